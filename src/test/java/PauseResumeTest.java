/*
 * Checks the three ways a run can be set aside and taken up again: the star key's pause popup, the
 * pound key's return to the menu and its Resume row, and the overlay shown after the canvas has
 * been hidden. A fourth test seeds the SampleGame record store and checks that a new canvas
 * restores that game exactly once. Each test starts from newRun, so the timer is running and the
 * state is 2. Whether the clock is stopped is judged by gameTimer and by whether progress still
 * grows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class PauseResumeTest extends GameHarness {

    /** State 1 sets state 2, then starts the timer. */
    private static void waitForPlay(final SampleGameCanvas c) throws Exception {
        // Both fields are checked because state 2 is set before the timer starts, so a check on
        // state alone could return too early, and the stopTimer that follows would then miss the
        // timer that starts next.
        waitFor("play", new Condition() {
            public boolean holds() {
                return c.state == 2 && c.gameTimer != null;
            }
        }, 10000);
    }

    @Test
    public void starPausesAndResumesWhereTheGameStood() throws Exception {
        // The 300 ms lets a few ticks run, so progress has moved before the pause.
        newRun();
        Thread.sleep(300);
        press(Canvas.KEY_STAR);
        // The one key press both shows the popup and clears gameTimer, and clearing gameTimer is
        // what stops the ticks.
        assertTrue(canvas.popupVisible);
        assertNull(canvas.gameTimer);
        // The 50 ms lets a tick that was already running finish before progress is sampled, so the
        // 300 ms wait that follows should see no change at all.
        Thread.sleep(50);
        int progress = canvas.progress;
        Thread.sleep(300);
        assertEquals(progress, canvas.progress);
        Recorder g = new Recorder();
        canvas.paint(g);
        assertTrue(g.strings.toString().indexOf("Paused") >= 0);

        // A second star press hides the popup and restarts the timer in place, so the state stays
        // 2 and never passes through the menu.
        press(Canvas.KEY_STAR);
        assertFalse(canvas.popupVisible);
        Thread.sleep(300);
        assertTrue(canvas.progress > progress);
        assertEquals(2, canvas.state);
    }

    @Test
    public void poundKeepsTheGameForTheMenusResumeRow() throws Exception {
        newRun();
        Thread.sleep(300);
        // Pound goes to the menu, state 8, and stops the timer, but the run itself is not thrown
        // away.
        press(Canvas.KEY_POUND);
        assertEquals(8, canvas.state);
        assertNull(canvas.gameTimer);
        Thread.sleep(50);
        // Score and cash are set while no tick can run, so the resumed game can be checked against
        // known values.
        canvas.score = 123;
        set("cash", new Integer(450));
        int x = getInt("platform1X");
        Recorder g = new Recorder();
        canvas.paint(g);
        // The first string painted is the Resume row, which appears because a run is being kept.
        assertEquals("Resume", g.strings.elementAt(0));

        // The menu is on row 2, so one UP press lands on row 1, the Resume row.
        press(action(Canvas.UP));
        assertEquals(1, canvas.menuSelection);
        press(action(Canvas.FIRE));
        waitForPlay(canvas);
        canvas.stopTimer();
        Thread.sleep(50);
        // A few ticks can run between waitForPlay and stopTimer, so the score may rise by up to 9,
        // but it is not reset to zero.
        assertTrue(canvas.score >= 123 && canvas.score < 133);
        assertEquals(450, getInt("cash"));
        // Platforms only scroll left, so an x at or below the old value and less than 200 further
        // left shows that the scene was kept and not rebuilt.
        assertTrue(getInt("platform1X") <= x && getInt("platform1X") > x - 200);

        // When the resumed game ends, the menu selects New Game, not the hidden Resume row.
        canvas.startTimer();
        // With no lives left, a falling runner should end the run, and state 10 is the game-over
        // screen.
        canvas.lives = 0;
        canvas.manFalling = true;
        waitForState(canvas, 10, 10000);
        press(action(Canvas.FIRE));
        assertEquals(8, canvas.state);
        assertEquals(2, canvas.menuSelection);
    }

    @Test
    public void aHiddenGameStopsThenShowsItsOverlayAndStarContinues() throws Exception {
        newRun();
        Thread.sleep(300);
        Display display = Display.getDisplay(midlet);
        // Showing another screen hides the canvas, and the test then waits until the canvas has
        // also stopped its timer.
        display.setCurrent(new Form("elsewhere"));
        waitFor("hidden", new Condition() {
            public boolean holds() {
                return canvas.hidden && canvas.gameTimer == null;
            }
        }, 5000);
        display.setCurrent(canvas);
        Recorder g = new Recorder();
        canvas.paint(g);
        // Once the canvas is shown again it paints the overlay with its two key labels and does
        // not resume by itself.
        assertTrue(g.strings.contains("Resume[*]"));
        assertTrue(g.strings.contains("Quit[#]"));

        press(Canvas.KEY_STAR);
        assertFalse(canvas.hidden);
        assertNotNull(canvas.gameTimer);
        int progress = canvas.progress;
        Thread.sleep(300);
        assertTrue(canvas.progress > progress);
    }

    @Test
    public void aSavedGamePreselectsResumeWhichRestoresItOnce() throws Exception {
        ScoreStore store = new ScoreStore();
        store.open("SampleGame");
        // score, lives, animalsCaught, animal 3, 4, 6, 7, 0 and 1 counts, hudFillHeight,
        // hudBarFillY, cash, animalOrder, hintStage, animal 5 count: saveGame's order.
        String[] saved = {"640", "2", "3", "1", "0", "1", "0", "0", "1", "4", "25", "3300", "2", "1", "1"};
        for (int i = 0; i < saved.length; i++) {
            store.write(saved[i]);
        }
        store.close();

        // The second canvas reads the store as it starts up, after the records above have been
        // written.
        final SampleGameCanvas second = new SampleGameCanvas(midlet);
        Display.getDisplay(midlet).setCurrent(second);
        waitForState(second, 8, 10000);
        // Because a saved game exists, the menu opens on row 1, Resume, rather than on row 2.
        assertEquals(1, second.menuSelection);
        second.keyPressed(Canvas.KEY_NUM5);
        waitForPlay(second);
        second.stopTimer();
        // As on resume, the few ticks before stopTimer may add up to 9 to the saved score of 640.
        assertTrue(second.score >= 640 && second.score < 650);
        assertEquals(2, second.lives);
        // Each value matches its place in the saved list: cash is the twelfth record, 3300,
        // animalsCaught the third, 3, animalOrder the thirteenth, 2, and the animal 5 count the
        // last, 1.
        assertEquals(3300, ((Integer) get(second, "cash")).intValue());
        assertEquals(3, ((Integer) get(second, "animalsCaught")).intValue());
        assertEquals(1, ((Integer) get(second, "animal6Count")).intValue());
        assertEquals(1, ((Integer) get(second, "animal5Count")).intValue());
        assertEquals(2, ((Integer) get(second, "animalOrder")).intValue());
        // animalOrder 2's order puts frame 0 fourth, after the three caught.
        assertEquals(0, ((Sprite) get(second, "animalSprite")).getFrame());

        store.open("SampleGame");
        // The store is empty after the restore, which is what makes the restore happen only once.
        assertEquals(0, store.readAll().size());
        store.close();
        // Saved again, the animal 5 catch is kept, last.
        second.saveGame();
        store.open("SampleGame");
        // Index 14 is the fifteenth record, the same slot that held the animal 5 count in the
        // seeded list.
        assertEquals("1", store.readAll().elementAt(14));
        // Deleting the store leaves no saved game behind for any later test in this JVM.
        store.deleteStore("SampleGame");
    }
}
