import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet headless in this JVM, as the program starts on a phone, and gives the tests
 * its canvas, its keys and its private fields. Surefire gives each test class a JVM of its own,
 * so each class starts with an empty record store.
 */
public abstract class GameHarness {

    /**
     * Shared by every test in a class, so each test starts from wherever the last one left the
     * canvas; newRun and heldRun reset what a run needs.
     */
    static EMidlet midlet;
    static SampleGameCanvas canvas;
    /** The states the canvas passed through from its start to the menu. */
    static Vector startStates = new Vector();

    @BeforeClass
    public static void startMidlet() throws Exception {
        // The system class loader lets the tests reference and cast to the MIDlet's own classes.
        // The 320x240 screen fixes the widths and arrow positions ScreensTest checks.
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "320", "240", "EMidlet"});
        midlet = (EMidlet) MIDletBridge.getCurrentMIDlet();
        canvas = (SampleGameCanvas) get(midlet, "canvas");
        // Waits up to 12 s for the menu (state 8), recording each distinct state once, in order. A
        // slower start does not throw here; the last state seen is still added.
        long end = System.currentTimeMillis() + 12000;
        while (canvas.state != 8 && System.currentTimeMillis() < end) {
            Integer s = new Integer(canvas.state);
            if (startStates.isEmpty() || !startStates.lastElement().equals(s)) {
                startStates.addElement(s);
            }
            Thread.sleep(20);
        }
        startStates.addElement(new Integer(canvas.state));
    }

    static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    static Object get(String name) throws Exception {
        return get(canvas, name);
    }

    static int getInt(String name) throws Exception {
        return ((Integer) get(name)).intValue();
    }

    static boolean getBool(String name) throws Exception {
        return ((Boolean) get(name)).booleanValue();
    }

    static void set(String name, Object value) throws Exception {
        field(canvas.getClass(), name).set(canvas, value);
    }

    /**
     * Walks up the superclasses so fields the canvas inherits are found too.
     */
    private static Field field(Class c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Presses and releases a key, as the phone delivers it. */
    static void press(int keyCode) {
        // Calls the handlers on the test thread, so any state change they make has happened when
        // press returns.
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
    }

    static int action(int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    /**
     * A condition that already holds returns at once. The timeout throws AssertionError so JUnit
     * reports it as a failure.
     */
    static void waitFor(String what, Condition c, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    static void waitForState(final SampleGameCanvas c, final int state, long ms) throws Exception {
        waitFor("state " + state, new Condition() {
            public boolean holds() {
                return c.state == state;
            }
        }, ms);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /** Goes to the menu, then New Game and 0 as a player would; the clock keeps running. */
    static void newRun() throws Exception {
        Display display = Display.getDisplay(midlet);
        if (display.getCurrent() != canvas) {
            display.setCurrent(canvas);
            waitFor("the canvas on screen", new Condition() {
                public boolean holds() {
                    return canvas.isShown();
                }
            }, 5000);
        }
        // Stops the clock before forcing the menu state, so no tick runs while these fields are
        // half set.
        canvas.stopTimer();
        canvas.suspended = false;
        canvas.popupVisible = false;
        canvas.hidden = false;
        canvas.state = 8;
        canvas.menuSelection = 2;
        press(action(Canvas.FIRE));
        press(Canvas.KEY_NUM0);
    }

    /**
     * A run whose clock the test holds: the timer is stopped and each step() is one timer tick,
     * which the run loop turns into tick and checkMilestones.
     */
    static void heldRun() throws Exception {
        newRun();
        // Starting the run restarts the timer, so it is stopped again. The sleep lets a tick
        // already under way finish before redrawPending is cleared.
        canvas.stopTimer();
        Thread.sleep(150);
        canvas.redrawPending = 0;
        for (int i = 0; i < 8; i++) {
            step();
        }
    }

    static void step() throws Exception {
        new FrameTask(canvas).run();
        // The loop puts redrawPending back to 0 once it has run the tick, so each step is exactly
        // one tick. The extra 25 ms lets it finish that pass.
        waitFor("a tick", new Condition() {
            public boolean holds() {
                return canvas.redrawPending == 0;
            }
        }, 2000);
        Thread.sleep(25);
    }

    /** A Graphics that keeps the strings drawn, the y of each image region and an image count. */
    static class Recorder extends Graphics {
        Vector strings = new Vector();
        Vector regionYs = new Vector();
        int images;

        public void drawString(String s, int x, int y, int anchor) {
            strings.addElement(s);
        }

        public void drawRegion(Image src, int xs, int ys, int w, int h, int t, int x, int y, int a) {
            regionYs.addElement(new Integer(y));
        }

        public void setFont(Font font) {
        }

        public void setColor(int rgb) {
        }

        public void setColor(int r, int g, int b) {
        }

        public void fillRect(int x, int y, int w, int h) {
        }

        public void drawRect(int x, int y, int w, int h) {
        }

        public void setClip(int x, int y, int w, int h) {
        }

        public void drawImage(Image img, int x, int y, int anchor) {
            images++;
        }
    }
}
