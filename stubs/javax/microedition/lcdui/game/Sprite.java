package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the host's Sprite (MicroEmulator 2.0.4), which this class shadows: the build puts
 * it in target/classes, ahead of the MicroEmulator jar on the class path. The host's pixel-level
 * collidesWith finds a frame's column and row with the sheet's row count in place of its column
 * count, so for most frames it reads outside the image and throws; the game's pick-ups, hits and
 * rescue rocket then fail and the tick is cut short. This holds only the members the game calls,
 * with the default frame sequence, no transform and the reference pixel at the top left.
 */
public class Sprite extends Layer {

    private Image image;
    private int columns;
    private int frameCount;
    private int frame;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.setImage(image, frameWidth, frameHeight);
    }

    public Sprite(Sprite s) {
        super(s.getX(), s.getY(), s.getWidth(), s.getHeight(), s.isVisible());
        this.image = s.image;
        this.columns = s.columns;
        this.frameCount = s.frameCount;
        this.frame = s.frame;
    }

    /**
     * Cuts the new image into frames row by row. With fewer frames than before the current frame
     * goes back to 0; otherwise it stays.
     */
    public void setImage(Image image, int frameWidth, int frameHeight) {
        // This stub never checks the frame size. MIDP's Sprite throws IllegalArgumentException for
        // a frame size below 1 or an image not a whole multiple of it; here the remainder is
        // dropped, or a zero size divides by zero.
        int count = (image.getWidth() / frameWidth) * (image.getHeight() / frameHeight);
        if (count < this.frameCount) {
            this.frame = 0;
        }
        this.image = image;
        this.columns = image.getWidth() / frameWidth;
        this.frameCount = count;
        this.setSize(frameWidth, frameHeight);
    }

    public final int getFrame() {
        return this.frame;
    }

    public int getFrameSequenceLength() {
        return this.frameCount;
    }

    public void setFrame(int index) {
        if (index < 0 || index >= this.frameCount) {
            throw new IndexOutOfBoundsException("frame " + index);
        }
        this.frame = index;
    }

    public void nextFrame() {
        this.frame = (this.frame + 1) % this.frameCount;
    }

    public final void paint(Graphics g) {
        if (this.isVisible()) {
            // Transform 0 is TRANS_NONE.
            g.drawRegion(this.image, this.frameX(), this.frameY(), this.getWidth(), this.getHeight(), 0,
                    this.getX(), this.getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * True when both sprites are visible and their frames overlap; with pixelLevel, only where a
     * pixel that is not fully transparent in one meets such a pixel in the other.
     */
    public final boolean collidesWith(Sprite s, boolean pixelLevel) {
        if (!this.isVisible() || !s.isVisible()) {
            return false;
        }
        int left = Math.max(this.getX(), s.getX());
        int top = Math.max(this.getY(), s.getY());
        int right = Math.min(this.getX() + this.getWidth(), s.getX() + s.getWidth());
        int bottom = Math.min(this.getY() + this.getHeight(), s.getY() + s.getHeight());
        if (left >= right || top >= bottom) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = this.pixels(left, top, right - left, bottom - top);
        int[] theirs = s.pixels(left, top, right - left, bottom - top);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    /** The ARGB pixels of the current frame under the given screen rectangle. */
    private int[] pixels(int left, int top, int width, int height) {
        int[] argb = new int[width * height];
        this.image.getRGB(argb, 0, width, this.frameX() + left - this.getX(),
                this.frameY() + top - this.getY(), width, height);
        return argb;
    }

    private int frameX() {
        return (this.frame % this.columns) * this.getWidth();
    }

    private int frameY() {
        return (this.frame / this.columns) * this.getHeight();
    }
}
