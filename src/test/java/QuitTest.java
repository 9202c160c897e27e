/*
 * Checks that the menu's Quit row ends both the MIDlet and the canvas's run loop.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest extends GameHarness {

    @Test
    public void quitFromTheMenuEndsTheRunLoopAndTheMidlet() throws Exception {
        // With no game kept, UP from row 2 lands on row 7, the Quit row, rather than on Resume.
        press(action(Canvas.UP));
        assertEquals(7, canvas.menuSelection);
        press(action(Canvas.FIRE));
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        }, 5000);
        assertFalse(getBool("running"));
    }
}
