/*
 * Plays the game through the harness. newRun gives a run with a live timer, and heldRun gives a
 * run whose ticks the test makes one at a time with step(). Most tests set a canvas field or a
 * sprite position directly, run one or a few steps and read the result back through reflection.
 * That way each rule of play is checked on its own: jumping, ducking, coins, obstacles, the
 * power-up ride, the truck and its animals, the HUD bar and the level milestones. Rules that
 * depend on time are reached by setting a tick counter just short of its limit.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class PlayTest extends GameHarness {

    @Test
    public void newGameLeftAloneEndsAndFireSavesTheScoreAndGoesToTheMenu() throws Exception {
        newRun();
        // Pressing 0 in newRun takes the canvas straight into play, state 2.
        assertEquals(2, canvas.state);
        assertTrue(canvas.started);
        // In play the screen shows the off-screen buffer that the loop draws each tick.
        Recorder playing = new Recorder();
        canvas.paint(playing);
        assertEquals(1, playing.images);
        // No key is pressed, and the test allows 30 s for the runner, left alone, to lose every
        // life.
        waitForState(canvas, 10, 30000);
        int score = canvas.score;
        assertTrue(score > 0);
        Recorder g = new Recorder();
        canvas.paint(g);
        // The game-over screen shows both totals, and cash stays 0 because nothing was bought or
        // collected in this check.
        assertTrue(g.strings.contains("Cash : 0"));
        assertTrue(g.strings.contains("Score : " + score));

        // FIRE on the game-over screen saves the score and returns to the menu; since this class's
        // JVM started with an empty store, exactly one HighScore record should exist.
        press(action(Canvas.FIRE));
        assertEquals(8, canvas.state);
        ScoreStore store = new ScoreStore();
        store.open("HighScore");
        Vector records = store.readAll();
        store.close();
        assertEquals(1, records.size());
        assertEquals(score, Integer.parseInt((String) records.elementAt(0)));
    }

    @Test
    public void upJumpsUntilReleasedAndDownDucksUntilReleased() throws Exception {
        heldRun();
        Sprite man = (Sprite) get("manSprite");
        // The ground height is read after heldRun's eight steps, once the runner has settled.
        int groundY = man.getY();
        // Holding UP for two ticks lifts the runner, since a smaller y is higher on screen.
        canvas.keyPressed(action(Canvas.UP));
        step();
        step();
        assertTrue(man.getY() < groundY);
        canvas.keyReleased(action(Canvas.UP));
        // After release the runner falls back; the loop stops at 8 ticks so a runner that never
        // lands fails the check rather than hanging.
        for (int i = 0; i < 8 && man.getY() != groundY; i++) {
            step();
        }
        assertEquals(groundY, man.getY());

        // Holding 8 for one tick shows frame 11, the duck frame, and the frame changes again one
        // tick after release.
        canvas.keyPressed(Canvas.KEY_NUM8);
        step();
        assertEquals(11, man.getFrame());
        canvas.keyReleased(Canvas.KEY_NUM8);
        step();
        assertTrue(man.getFrame() != 11);

        // The QWERTY letters on the 2 and 8 keys end the jump and the duck on release too.
        canvas.keyPressed('t');
        step();
        canvas.keyReleased('t');
        // jumpHeld and ducking change on the key event itself, with no tick in between.
        assertFalse(getBool("jumpHeld"));
        canvas.keyPressed('b');
        assertTrue(getBool("ducking"));
        canvas.keyReleased('b');
        assertFalse(getBool("ducking"));
    }

    @Test
    public void aCoinPaysByRunnersAndShowsItsPopupBriefly() throws Exception {
        heldRun();
        Sprite man = (Sprite) get("manSprite");
        // The same first coin is reused each round by making it visible and placing it on the
        // runner.
        Sprite coin = (Sprite) ((Vector) get("coins")).elementAt(0);
        for (int lives = 1; lives <= 3; lives++) {
            // Pay is 50 per runner: lives 1, 2 and 3 give +50, +100 and +150.
            canvas.lives = lives;
            int cash = getInt("cash");
            // popupCounter is zeroed so the popup's short life is counted from this catch.
            canvas.popupCounter = 0;
            coin.setVisible(true);
            coin.setPosition(man.getX() + 15, man.getY() + 10);
            step();
            assertEquals(cash + 50 * lives, getInt("cash"));
            assertFalse(canvas.noScorePopup);
            Recorder g = new Recorder();
            canvas.paintScene(g);
            assertTrue(g.strings.contains("+" + 50 * lives));
            // FrameTask raises popupCounter on each of these three steps, and after them
            // noScorePopup is set, so the popup has gone.
            step();
            step();
            step();
            assertTrue(canvas.noScorePopup);
        }
    }

    @Test
    public void theScoreBandChoosesTheNextObstacle() throws Exception {
        heldRun();
        Sprite first = (Sprite) ((Vector) get("obstacles")).elementAt(0);
        // Each score is paired with the image expected for the next obstacle. For example, 100
        // gives obstacleBImage and 200 gives spikeBallBImage, while both 350 and 150 give
        // obstacleImage.
        int[] scores = {100, 200, 350, 150};
        String[] images = {"obstacleBImage", "spikeBallBImage", "obstacleImage", "obstacleImage"};
        int[] frames = {1, 4, 1, 1};
        for (int i = 0; i < scores.length; i++) {
            canvas.lives = 3;
            canvas.score = scores[i];
            canvas.scoreTicks = 0;
            set("platform1X", new Integer(-getInt("platform1Width") - 20));
            // Placing the platform 20 pixels past its own width off the left edge makes this tick
            // recycle it and choose a new first obstacle.
            step();
            // The sprite's width is one frame of its image, so the image width is divided by the
            // frame count: 4 for the spike ball and 1 for the others.
            assertEquals("score " + scores[i], ((Image) get(images[i])).getWidth() / frames[i], first.getWidth());
        }
    }

    @Test
    public void anObstacleCostsARunnerAndCallsTheRocketUnlessDuckedUnder() throws Exception {
        heldRun();
        Sprite man = (Sprite) get("manSprite");
        Sprite obstacle = (Sprite) ((Vector) get("obstacles")).elementAt(0);
        Image obs = (Image) get("obstacleImage");
        canvas.lives = 2;
        // While 8 is held, an obstacleImage at the runner's height passes without costing a life.
        canvas.keyPressed(Canvas.KEY_NUM8);
        obstacle.setImage(obs, obs.getWidth(), obs.getHeight());
        obstacle.setVisible(true);
        obstacle.setPosition(man.getX() + 15, man.getY());
        step();
        assertEquals(2, canvas.lives);
        canvas.keyReleased(Canvas.KEY_NUM8);

        Image obsB = (Image) get("obstacleBImage");
        obstacle.setImage(obsB, obsB.getWidth(), obsB.getHeight());
        obstacle.setVisible(true);
        obstacle.setPosition(man.getX() + 15, man.getY());
        // An obstacleBImage cannot be ducked under: it costs one of the two runners and brings the
        // rocket on screen.
        step();
        assertEquals(1, canvas.lives);
        assertTrue(getBool("rocketDeployed"));
        assertTrue(((Sprite) get("rocketSprite")).isVisible());
    }

    @Test
    public void after200TicksACoinReturnsAsThePowerUpWhoseRideLasts50TicksOrEndsOnFire() throws Exception {
        heldRun();
        Sprite man = (Sprite) get("manSprite");
        Sprite coin = (Sprite) ((Vector) get("coins")).elementAt(0);
        // FrameTask raises rocketTimer before the loop reads it, so 199 reaches the loop as 200
        // and the coin returns as a plain coin.
        canvas.rocketTimer = 199;
        coin.setPosition(-40, coin.getY());
        step();
        assertEquals(((Image) get("coinImage")).getWidth(), coin.getWidth());
        // Starting from 200, the loop sees 201, so the coin returns as the power-up and the
        // counter is reset to 0.
        canvas.rocketTimer = 200;
        coin.setPosition(-40, coin.getY());
        step();
        assertEquals(((Image) get("powerImage")).getWidth(), coin.getWidth());
        assertEquals(0, canvas.rocketTimer);

        coin.setVisible(true);
        coin.setPosition(man.getX() + 15, man.getY() + 10);
        // Touching the power-up starts the ride. rideTimer then drops by one on each tick, and the
        // ride still holds after 50 steps but ends on the 51st.
        step();
        assertTrue(canvas.ridingRocket);
        for (int i = 0; i < 50; i++) {
            step();
        }
        assertTrue(canvas.ridingRocket);
        step();
        assertFalse(canvas.ridingRocket);

        canvas.ridingRocket = true;
        // FIRE ends a ride at once, without waiting for a tick.
        press(action(Canvas.FIRE));
        assertFalse(canvas.ridingRocket);
    }

    @Test
    public void theTruckComesAfterFiveToSevenRecycledPlatforms() throws Exception {
        heldRun();
        // The number of recycled platforms due before the truck is drawn between 5 and 7.
        int due = getInt("platformsBeforeTruck");
        assertTrue(due >= 5 && due <= 7);
        int recycled = 0;
        while (!getBool("truckMoving") && recycled < 10) {
            canvas.lives = 3;
            set("platform1X", new Integer(-getInt("platform1Width") - 20));
            step();
            recycled++;
        }
        // The truck starts on the recycle after the count is reached; for example, a count of 6
        // gives 7 recycles. The loop stops at 10 so a truck that never comes fails the check
        // rather than hanging.
        assertEquals(due + 1, recycled);
    }

    /** Brings the truck beside the runner with the given animal and presses 0. */
    private void offerAnimal(int frame) throws Exception {
        // The truck is lined up with the runner's x and the animal frame is chosen before 0 is
        // pressed, so the press finds the truck beside the runner.
        Sprite man = (Sprite) get("manSprite");
        Sprite truck = (Sprite) get("truckSprite");
        set("truckMoving", Boolean.TRUE);
        truck.setPosition(man.getX(), truck.getY());
        ((Sprite) get("animalSprite")).setFrame(frame);
        press(Canvas.KEY_NUM0);
    }

    private void waitForCatch(final int caught) throws Exception {
        // A catch finishes over several ticks, so the helper steps up to 30 times until the count
        // reaches the expected value.
        for (int i = 0; i < 30 && getInt("animalsCaught") < caught; i++) {
            step();
        }
        assertEquals(caught, getInt("animalsCaught"));
    }

    @Test
    public void zeroBesideTheTruckCatchesItsAnimalForItsPriceOrTheKey() throws Exception {
        heldRun();
        set("cash", new Integer(100));
        // With 100 cash, animal 0 cannot be bought: the miss is flagged and no cash is spent.
        offerAnimal(0);
        assertTrue(getBool("catchMissed"));
        assertFalse(canvas.catchPressed);
        assertEquals(100, getInt("cash"));

        set("cash", new Integer(2500));
        // With 2500 cash, animal 1 leaves 500, so its price is 2000.
        offerAnimal(1);
        assertTrue(canvas.catchPressed);
        assertEquals(500, getInt("cash"));
        waitForCatch(1);
        assertEquals(1, getInt("animal1Count"));
        // The HUD icon for animal 1 changes frame one tick after the catch.
        step();
        assertEquals(3, ((Sprite[]) get("hudAnimalSprites"))[1].getFrame());

        set("keyCollected", Boolean.TRUE);
        // Holding the key pays for animal 3 instead of cash, and the key is used up.
        offerAnimal(3);
        assertTrue(canvas.catchPressed);
        assertFalse(getBool("keyCollected"));
        waitForCatch(2);
        assertEquals(1, getInt("animal3Count"));
        assertEquals(1000, getInt("cash"));
    }

    @Test
    public void theFifthCatchSpeedsUpAndTheEighthEndsTheGameWithTheCompletionText() throws Exception {
        heldRun();
        // The catch that brings animalsCaught from 4 to 5 raises the scroll speed by one.
        int speed = getInt("scrollSpeed");
        set("animalsCaught", new Integer(4));
        set("cash", new Integer(2000));
        offerAnimal(1);
        waitForCatch(5);
        assertEquals(speed + 1, getInt("scrollSpeed"));

        set("animalsCaught", new Integer(7));
        set("cash", new Integer(2000));
        // The catch that brings the count from 7 to 8 ends the run within five ticks and shows
        // completion text 28.
        offerAnimal(1);
        waitForCatch(8);
        for (int i = 0; i < 5 && canvas.state == 2; i++) {
            step();
        }
        assertEquals(10, canvas.state);
        Recorder g = new Recorder();
        canvas.paint(g);
        assertTrue(g.strings.contains(GameBaseCanvas.messages[28]));
    }

    @Test
    public void theHudBarFillsOnMultiplesOf25AndItsRunnerGivesOneBack() throws Exception {
        heldRun();
        canvas.lives = 1;
        int fill = getInt("hudFillHeight");
        // A score of 26 is not a multiple of 25, so the fill stays the same; 25 is a multiple and
        // adds one to it.
        canvas.score = 26;
        canvas.scoreTicks = 0;
        step();
        assertEquals(fill, getInt("hudFillHeight"));
        canvas.score = 25;
        canvas.scoreTicks = 0;
        step();
        assertEquals(fill + 1, getInt("hudFillHeight"));

        set("hudBarFillY", new Integer(getInt("hudBarY") + 2));
        // With the fill 2 pixels from the bar's top, the bar fills within 20 ticks and gives back
        // a runner, raising lives from 1 to 2 and showing backMan1Sprite.
        for (int i = 0; i < 20 && canvas.lives == 1; i++) {
            step();
        }
        assertEquals(2, canvas.lives);
        assertTrue(((Sprite) get("backMan1Sprite")).isVisible());
    }

    @Test
    public void progressRaisesTheLevelOnceAtEachMilestone() throws Exception {
        heldRun();
        int[] milestones = {150, 300, 600, 1000, 3000};
        for (int i = 0; i < milestones.length; i++) {
            int level = canvas.level;
            // FrameTask raises progress to the milestone itself. After the step, progress is one
            // past the milestone, one more than the tick alone adds, and the level has risen once.
            canvas.progress = milestones[i] - 1;
            step();
            assertEquals(level + 1, canvas.level);
            assertEquals(milestones[i] + 1, canvas.progress);
        }
        int level = canvas.level;
        // Progress of 160 becomes 161 after the step, which is not a milestone, so the level stays
        // the same.
        canvas.progress = 160;
        step();
        assertEquals(level, canvas.level);
    }
}
