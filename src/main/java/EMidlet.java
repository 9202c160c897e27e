import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game: it makes one SampleGameCanvas and shows it.
 */
public class EMidlet extends MIDlet {

    private SampleGameCanvas canvas;

    /** Creates the canvas on the first start and makes it current on every start. */
    public void startApp() {
        // A later startApp, after a pause, reuses this canvas, so the game keeps its state instead
        // of being rebuilt.
        if (this.canvas == null) {
            this.canvas = new SampleGameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    public void pauseApp() {
    }

    /** The canvas stops its players and timer before it calls this. */
    public void destroyApp(boolean unconditional) {
    }
}
