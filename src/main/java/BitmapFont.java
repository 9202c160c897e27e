import javax.microedition.lcdui.Image;

/**
 * A font drawn from an image of its characters. The game only builds one; nothing draws with it.
 */
public class BitmapFont {

    private Image image;
    private String characters;
    private int spacing;

    /**
     * Keeps the three arguments as given; nothing here checks them or reads the image.
     */
    public BitmapFont(Image image, String characters, int spacing) {
        this.image = image;
        this.characters = characters;
        this.spacing = spacing;
    }
}
