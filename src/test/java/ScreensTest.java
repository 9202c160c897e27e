/*
 * Walks the menu's screens for help, options, high score and credits, entering each one as a
 * player would, and also tests the text wrapper those screens draw with. Screens are checked
 * through the Recorder, using the strings painted and the y of each arrow region, which shows
 * whether the scroll arrows are drawn on the 240-pixel-high device. The options test puts in its
 * own volume controls to read the levels the canvas sets. The high-score test writes to this JVM's
 * HighScore store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

public class ScreensTest extends GameHarness {

    /** From the menu, moves the selection to the row of the given state and enters it. */
    private static void enter(int state) throws Exception {
        // Menu rows follow the state numbers from row 2, New Game, so reaching state 3 takes one
        // DOWN press and state 6 takes four.
        canvas.state = 8;
        canvas.menuSelection = 2;
        for (int i = 2; i < state; i++) {
            press(action(Canvas.DOWN));
        }
        press(action(Canvas.FIRE));
        assertEquals(state, canvas.state);
    }

    private static Recorder paint() {
        Recorder g = new Recorder();
        canvas.paint(g);
        return g;
    }

    /**
     * The arrows are drawn 30 pixels from the top and from the bottom of the 240-pixel-high
     * device.
     */
    private static final Integer UP_ARROW = new Integer(30);
    private static final Integer DOWN_ARROW = new Integer(240 - 30);

    @Test
    public void helpScrollsALineAtATimeWithinItsLengthAndOpensAtTheTop() throws Exception {
        enter(3);
        Recorder g = paint();
        assertTrue(g.strings.contains(GameBaseCanvas.messages[2]));
        // Help opens at its first line, with only the down arrow showing.
        assertEquals("Run as far as you can.", g.strings.elementAt(0));
        assertFalse(g.regionYs.contains(UP_ARROW));
        assertTrue(g.regionYs.contains(DOWN_ARROW));

        // UP at offset 0 stays at 0.
        press(action(Canvas.UP));
        assertEquals(0, getInt("scrollOffset"));
        press(action(Canvas.DOWN));
        assertEquals(1, getInt("scrollOffset"));
        // The last offset is lineCount minus visibleLines; for example, 12 lines with 8 visible
        // stop at 4. The three extra presses show that the offset is held there, and at that
        // offset only the up arrow shows.
        int last = getInt("lineCount") - getInt("visibleLines");
        assertTrue(last > 1);
        for (int i = 0; i < last + 3; i++) {
            press(action(Canvas.DOWN));
        }
        assertEquals(last, getInt("scrollOffset"));
        g = paint();
        assertTrue(g.regionYs.contains(UP_ARROW));
        assertFalse(g.regionYs.contains(DOWN_ARROW));

        // Pound and 5 both leave help for the menu, and entering help again starts back at offset
        // 0.
        press(Canvas.KEY_POUND);
        assertEquals(8, canvas.state);
        enter(3);
        assertEquals(0, getInt("scrollOffset"));
        press(Canvas.KEY_NUM5);
        assertEquals(8, canvas.state);
    }

    /** MicroEmulator's MIDI VolumeControl keeps no level, so the test hands in one that does. */
    private static class Volume implements VolumeControl {
        /**
         * -1 marks that no level has been set yet.
         */
        int level = -1;

        public int setLevel(int level) {
            this.level = level;
            return level;
        }

        public int getLevel() {
            return this.level;
        }

        public void setMute(boolean mute) {
        }

        public boolean isMuted() {
            return false;
        }
    }

    @Test
    public void optionsStepTheVolumeBetween0And5AndSetBothPlayers() throws Exception {
        Volume menu = new Volume();
        Volume bg = new Volume();
        canvas.menuVolume = menu;
        canvas.bgVolume = bg;
        enter(4);
        // The volume opens at 5, the top, where RIGHT has no effect. Each step is 20 on the
        // players' 0 to 100 scale, so 4 gives 80 on both players.
        assertEquals(5, canvas.volumeLevel);
        press(action(Canvas.RIGHT));
        assertEquals(5, canvas.volumeLevel);
        press(action(Canvas.LEFT));
        assertEquals(4, canvas.volumeLevel);
        assertEquals(80, menu.level);
        assertEquals(80, bg.level);
        // Six LEFT presses from 4 stop at 0, and a level of 0 also turns sound off; one RIGHT from
        // there gives 20 and turns sound back on.
        for (int i = 0; i < 6; i++) {
            press(action(Canvas.LEFT));
        }
        assertEquals(0, canvas.volumeLevel);
        assertEquals(0, menu.level);
        assertFalse(getBool("soundEnabled"));
        press(action(Canvas.RIGHT));
        assertEquals(1, canvas.volumeLevel);
        assertEquals(20, menu.level);
        assertEquals(20, bg.level);
        assertTrue(getBool("soundEnabled"));
        press(action(Canvas.FIRE));
        assertEquals(8, canvas.state);
    }

    @Test
    public void highScoreShowsZerosThenTheBestSavedScorePaddedInOneRecord() throws Exception {
        enter(5);
        // With no records, the score shows as five zeros.
        assertTrue(paint().strings.contains("00000"));
        // Scores are padded to five digits, so 7 shows as 00007, and each higher score replaces
        // the one shown.
        int[] scores = {7, 42, 150, 1234, 12345};
        String[] shown = {"00007", "00042", "00150", "01234", "12345"};
        for (int i = 0; i < scores.length; i++) {
            // Each paint of this screen reads the records, then empties the list it read them into.
            canvas.score = scores[i];
            canvas.saveHighScore();
            assertTrue(shown[i], paint().strings.contains(shown[i]));
        }
        // A lower score, 500, leaves 12345 shown, and the store still holds one record.
        canvas.score = 500;
        canvas.saveHighScore();
        assertTrue(paint().strings.contains("12345"));
        ScoreStore store = new ScoreStore();
        store.open("HighScore");
        assertEquals(1, store.readAll().size());
        store.close();
        press(action(Canvas.FIRE));
        assertEquals(8, canvas.state);
    }

    @Test
    public void creditsShowItsTitleAndTextAndScroll() throws Exception {
        enter(6);
        Recorder g = paint();
        assertTrue(g.strings.contains(GameBaseCanvas.messages[5]));
        // Credits open on their title and text; FIRE returns to the menu and resets the offset,
        // ready for the next screen.
        assertEquals("Sample Game", g.strings.elementAt(0));
        press(action(Canvas.DOWN));
        assertEquals(1, getInt("scrollOffset"));
        press(action(Canvas.FIRE));
        assertEquals(8, canvas.state);
        assertEquals(0, getInt("scrollOffset"));
    }

    @Test
    public void drawTextBreaksAtAmpersandsAtTheWidthAndCutsLongWordsWithAHyphen() throws Exception {
        Font font = canvas.boldFont;
        Recorder g = new Recorder();
        // The fourth argument is taken from the 320-pixel width, so 20 leaves room for both parts,
        // and the & alone forces the break between ab and cd.
        canvas.drawText(g, "ab&cd", font, 20, 0, 0, 0, 0);
        assertEquals("[ab, cd]", g.strings.toString());

        String words = "one two three four five six seven eight";
        g = new Recorder();
        // 320 - 100 leaves rows at most 100 pixels wide. Joining the rows with single spaces gives
        // back the sentence, so each break falls at a space and drops only that space.
        canvas.drawText(g, words, font, 320 - 100, 0, 0, 0, 0);
        assertTrue(g.strings.size() > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < g.strings.size(); i++) {
            String row = (String) g.strings.elementAt(i);
            assertTrue(row, font.stringWidth(row) <= 100);
            joined.append(i > 0 ? " " : "").append(row);
        }
        assertEquals(words, joined.toString());

        String word = "abcdefghijklmnopqrstuvwxyz";
        g = new Recorder();
        // A word too wide for one row is cut with a trailing hyphen. Removing the hyphens and
        // joining the rows gives back the word, so no letter is lost or repeated.
        canvas.drawText(g, word, font, 320 - 60, 0, 0, 0, 0);
        Vector rows = g.strings;
        String first = (String) rows.elementAt(0);
        assertTrue(first.endsWith("-"));
        assertTrue(font.stringWidth(first.substring(0, first.length() - 1)) <= 50);
        joined = new StringBuffer();
        for (int i = 0; i < rows.size(); i++) {
            String row = (String) rows.elementAt(i);
            joined.append(row.endsWith("-") ? row.substring(0, row.length() - 1) : row);
        }
        assertEquals(word, joined.toString());
    }
}
