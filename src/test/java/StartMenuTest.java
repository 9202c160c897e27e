/*
 * Drives the game canvas through the harness, then checks the start-up state sequence, the menu
 * rows painted first, and how the menu keys move, wrap and select rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartMenuTest extends GameHarness {

    @Test
    public void startShowsLogoThenSplashThenMenuWithNewGameSelected() throws Exception {
        assertEquals("[12, 9, 8]", startStates.toString());
        assertEquals(2, canvas.menuSelection);
        Recorder g = new Recorder();
        canvas.paint(g);
        assertEquals("[New Game, Help, Options, High Score, Credits, Quit]", g.strings.toString());
        assertFalse(g.strings.contains(GameBaseCanvas.messages[0]));
    }

    @Test
    public void menuKeysMoveAndWrapSkippingResumeAndFireEntersTheRow() throws Exception {
        int down = action(Canvas.DOWN);
        int up = action(Canvas.UP);
        StringBuffer seen = new StringBuffer();
        for (int i = 0; i < 6; i++) {
            press(i % 2 == 0 ? down : Canvas.KEY_NUM8);
            seen.append(canvas.menuSelection);
        }
        // Down and key 8 alternate, stepping 3 through 7 and then wrapping to 2, never below it.
        assertEquals("345672", seen.toString());
        press(up);
        assertEquals(7, canvas.menuSelection);
        press(Canvas.KEY_NUM2);
        assertEquals(6, canvas.menuSelection);
        // Four steps up from 6 reach 2, with no wrap on the way.
        for (int i = 0; i < 4; i++) {
            press(up);
        }
        assertEquals(2, canvas.menuSelection);

        // Fire on row 3 gives state 3, and firing again returns to state 8, the last start-up
        // state.
        press(down);
        press(action(Canvas.FIRE));
        assertEquals(3, canvas.state);
        press(action(Canvas.FIRE));
        assertEquals(8, canvas.state);
        press(down);
        press(down);
        // Two downs from 2 reach row 4, and key 5 selects it like fire.
        press(Canvas.KEY_NUM5);
        assertEquals(5, canvas.state);
    }
}
