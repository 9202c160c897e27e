import java.util.TimerTask;

/**
 * One game tick every time the timer runs it: advances the game's tick counters, then asks the
 * run loop for one tick through redrawPending.
 */
public class FrameTask extends TimerTask {

    private SampleGameCanvas game;

    public FrameTask(SampleGameCanvas game) {
        this.game = game;
    }

    public void run() {
        SampleGameCanvas g = this.game;
        g.progress++;
        g.tickCounter++;
        g.scoreTicks++;
        g.messageTimer++;
        g.rocketTimer++;
        g.popupCounter++;
        g.catchTimer++;
        // rideTimer is the only counter that counts down, and only while riding; the two below
        // advance only while their phase is on.
        if (g.ridingRocket) {
            g.rideTimer--;
        }
        if (g.cageReleasing) {
            g.cageTimer++;
        }
        if (g.clearingObstacles) {
            g.clearingTimer++;
        }
        // Set last: the loop reads the counters after it sees this volatile field change.
        g.redrawPending = 1;
    }
}
