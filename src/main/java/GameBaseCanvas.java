/*
 * Runs a full-screen game canvas as a numbered state machine covering the logo, splash, language,
 * menu, help, options, high-score, credits, play, pause and quit screens. The constructor finds
 * language resources and loads UI strings into the shared static messages array. It then reads the
 * saved score and lives through ScoreStore, calls initGame and starts the loop thread. run moves
 * through the timed screens and, during play, calls tick, checkMilestones and flushGraphics; paint
 * draws whichever screen state names, and keyPressed changes state, menu selection, volume and
 * scrolling. Subclasses supply the game itself through the abstract hooks, and the flags
 * suspended, popupVisible and hidden, shared by keys, paint and the loop, choose the overlay shown
 * during play.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Subclasses implement the abstract hooks below. initGame is called from this constructor, so it
 * runs before any subclass field initializers or subclass constructor body.
 */
public abstract class GameBaseCanvas extends GameCanvas implements Runnable {

    /** State 1 = Start Game 2 = In Game 3 = Help Screen 4 = Option Screen 5 = HighScore
     Screen 6 = Credits 7 = Quit Game 8 = Menu State 9 = Splash Screen 10 = Paused 11 = Language Screen 12 = Logo Screen **/
    public volatile int state;
    /**
     * Each index here also indexes the language name array in drawLanguageMenu, so the two must
     * stay in the same order. With a single entry, langCount can reach at most 1.
     */
    private static final String[] langFiles = {"/lan/lang.en"};
    /**
     * Holds the langFiles indexes that were found, packed at the front, with langCount giving how
     * many are valid; the five slots match the five names drawLanguageMenu can show.
     */
    private int[] availableLangs = {-1, -1, -1, -1, -1};
    private int langCount = 0;
    private int width, height;

    /**
     * Neither player is created in this class; every use here checks for null first, so the music
     * calls do nothing until a player is set.
     */
    Player menuPlayer = null, bgPlayer = null;
    /**
     * Static, so one set of strings is shared by every instance. Entries used here: 0 to 6 are
     * menu labels, 7 is the hidden-overlay text, 8 is the popup text, 14 is help, 16 is credits,
     * 18 and 19 are soft-key labels, and 21 is the high-score title.
     */
    protected static final String[] messages = new String[44];
    /** @field used for setting the default text color. */
    int textColor = 0xffffff;
    VolumeControl menuVolume, bgVolume;
    /**
     * lineCount and visibleLines are overwritten by every drawText call. The help and credits
     * screens read them for their arrows and scrolling, and scrollOffset counts whole rows.
     */
    private int languageCursor, lineCount, scrollOffset, visibleLines;
    private Sprite upArrow, downArrow;
    ScoreStore scoreStore;
    Vector savedRecords, scores;

    /**
     * redrawPending is only cleared in this class; the loop runs a tick only after something else
     * makes it positive. menuSelection is 1-based and doubles as the target state number when
     * confirmed.
     */
    volatile int savedScore, savedLives = 1, unusedCounter, redrawPending = 0, menuSelection;

    /**
     * messages is not loaded yet when this runs, so these entries start null, or hold strings left by
     * an earlier instance since messages is static. State 8 reassigns them from messages on every paint.
     */
    private String[] menuItems = { messages[0], messages[1],
             messages[2], messages[3], messages[4],messages[5],messages[6]};

    Timer gameTimer;
    TimerTask frameTask;

    /**
     * volumeLevel stays between 0 and 5; the option screen's keys move it one step at a time.
     */
    int spareValue, volumeLevel = 5;
    int lives, score, progress, level;
    /**
     * menuTop and lineHeight are recomputed on every menu paint, but arrowMargin copies the
     * initial 30 once and keeps it.
     */
    private int menuTop = 90, lineHeight =  30, arrowMargin = lineHeight;
    private boolean soundEnabled = true;

    private Image volumeFull, volumeEmpty;

    /**
     * hidden marks that the canvas lost focus during play or pause, popupVisible that the star
     * popup is open, and suspended that play is halted.
     */
    volatile boolean  hidden, popupVisible, suspended;
    boolean started = false;
    /** @field whether the loop should keep updating the game's state and repainting the display.*/
    private volatile boolean running = true;

    int spareTicks = 0;

    public Font plainFont, boldFont;
    private Font smallFont;

    /** Constructs the canvas, loads its resources and starts the main thread.*/
    public GameBaseCanvas() {
        // Passing false keeps key events flowing to keyPressed and keyReleased instead of
        // suppressing them for polling.
        super(false);
        setFullScreenMode(true);
        // Size is cached after entering full-screen mode; drawText and the menu use these cached
        // values while other drawing calls getWidth and getHeight directly.
        width = this.getWidth();
        height = this.getHeight();
        plainFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
        // Must run before the state choice below because it sets langCount, and with exactly one
        // language it also loads messages.
        detectLanguages();
        if (langCount==1) state = 12;
        else state = 11; //language screen only for mutlti language support

        scoreStore = new ScoreStore();
        savedRecords  =  new Vector();
        try {
            Image upArrowImg = Image.createImage("/up.png");
            Image downArrowImg = Image.createImage("/down.png");
            upArrow = new Sprite(upArrowImg, upArrowImg.getWidth(),
                    upArrowImg.getHeight());
            downArrow = new Sprite(downArrowImg, downArrowImg.getWidth(),
                    downArrowImg.getHeight());
            //place the arrow image in center of the screen horizontaly
            upArrow.setPosition(getWidth() / 2 - upArrow.getWidth() / 2, arrowMargin);
            // Both arrows use the same centred x. The down arrow's top sits arrowMargin pixels
            // above the bottom edge.
            downArrow.setPosition(getWidth() / 2 - upArrow.getWidth() / 2,
                    getHeight() - arrowMargin);
            volumeEmpty  = Image.createImage("/vol0.png");
            volumeFull = Image.createImage("/vol1.png");

        } catch (Exception e) {
            // A failure here leaves every image after the failing one null; the paint cases that
            // use them catch the resulting exceptions.
            e.printStackTrace();
        }
        try {
            Image fontImg = Image.createImage("/lan/font_bigB.png");
            new BitmapFont(fontImg, "1234567890", 0);
        } catch (Exception e) {
        }
        // Element 0 holds the saved score and element 1 the saved lives, both as decimal integer
        // text.
        if (scoreStore != null && savedRecords != null) {
            // The store is opened, read in full and closed again before anything else uses
            // savedRecords.
            scoreStore.open("SampleGame");
            savedRecords = scoreStore.readAll();
            scoreStore.close();
        }
        if ((savedRecords != null) && savedRecords.size() > 0) {
            // A store holding only one element, or text that is not an integer, throws here and
            // the constructor fails.
            savedScore = Integer.parseInt(savedRecords.elementAt(0).toString());
            savedLives = Integer.parseInt(savedRecords.elementAt(1).toString());
            // Saved lives preselect resume (state 1); otherwise new game (state 2).
            if (savedLives > 0) {
                menuSelection = 1;
            } else {
                menuSelection = 2;
            }
        } else {
            menuSelection = 2;
        }

        // The thread starts last, so the loop only ever sees a fully constructed base and an
        // initialised game.
        initGame();
        Thread t = new Thread(this);
        t.start();
    }

    private void loadStrings(String file) {
        InputStream fsIn = null;
        try {
            // A missing resource gives null; the first readUTF then throws inside the try, and
            // messages keeps its previous contents.
            fsIn = getClass().getResourceAsStream(file);
            DataInputStream dIn = new DataInputStream(fsIn);

            // The file must hold at least messages.length UTF strings in this order. A short file
            // stops reading at the failure, and the remaining entries keep their old values.
            for (int i = 0; i < messages.length; i++) {
                messages[i] = dIn.readUTF();
            }
        } catch (Exception E) {
        } finally {
            try {
                // Closing the underlying stream is enough, since the DataInputStream only wraps
                // it; a null stream throws here and is ignored.
                fsIn.close();
            } catch (Exception E) {
            }
        }
    }
    /** @method: detectLanguages
     * @purpose: check which languages are available in the .jar file (called from the constructor)
     */
    private void detectLanguages() {
        // A resource counts as present when it opens and one read call does not throw. An empty
        // file returns -1 without throwing and so still counts, while a missing one gives null and
        // is skipped.
        for (int i = 0; i < langFiles.length; ++i) {
            try {
                InputStream fsIn = getClass().getResourceAsStream(langFiles[i]);

                // test if file exists:
                fsIn.read();
                fsIn.close();
            } catch (Exception e) {
                continue;
            }
            availableLangs[langCount] = i;
            ++langCount;
        }
       // With several languages nothing is loaded yet; the language screen loads the choice when
       // fire is pressed.
       if (langCount == 1) {
            loadStrings(langFiles[availableLangs[0]]);
        }
    }

    /** Draws the language selection screen.
     * @param g graphics to draw on
     */

    private void drawLanguageMenu(Graphics g) {
        try {
            // Indexed by langFiles position through availableLangs, not by row number on screen.
            String[] lang = {"English", "Deutsch", "Español", "Italiano", "Français"};
            g.setColor(0x000000);

            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
            g.setColor(0x00000);

            for (int i = 0; i < langCount; i++) {
                g.setColor(0xffffff);
                // Rows start at a quarter of the height and sit 30 pixels apart; the highlight
                // below uses the same 30-pixel step plus 10.
                drawText(g, lang[availableLangs[i]] + "", plainFont, getWidth() / 2, getHeight() / 4 + (i * 30), 0, 0xffffff, Graphics.HCENTER | Graphics.TOP);


            }

            // Loaded on every paint; a missing image is ignored and only the names are shown.
            Image menuRect = Image.createImage("/menuRect.png");
            g.drawImage(menuRect, getWidth() / 2, getHeight() / 4 + (30 * languageCursor) + 10, Graphics.VCENTER | Graphics.HCENTER);

        } catch (Exception e) {
        }
    }

    /**
     * Wraps the text into rows no wider than width minus screenX, breaking at spaces, forcing a
     * break at each '&' (which is dropped) and hyphenating pieces too wide for a row. The rows are
     * then drawn shifted up by scrollOffset. It also sets lineCount and visibleLines for the
     * scrolling screens. Any exception draws nothing, for example screenX at or past the cached
     * width, where the capacity division below divides by zero.
     */
    public final void drawText(Graphics g, String string, Font font,
            int screenX, int screenY, int pixelLeft, int textColor, int flags) {
        try {
            int startIndex = 0;
            int pixelWidth = this.width - screenX;
            String[] rows;
            int strLen = string.length();
            // Starting capacity is three rows per screen-width of text, but never fewer than 5; it
            // doubles further down whenever it fills.
            int arrayLen = ((font.stringWidth(string) / pixelWidth) * 3);
            if (arrayLen < 5) {
                arrayLen = 5;
            }
            int idx = 0;
            int startsAt = 0;
            int endsAt = 0;
            int nextEnd = 0;
            // With no '&', andIndex is set to strLen, so when endsAt reaches the end the '&'
            // branch fires anyway and the last row is always emitted.
            int andIndex = string.indexOf('&');
            if (-1 == andIndex) {
                andIndex = strLen;
            }
            rows = new String[arrayLen];
            boolean andFound = false;
            do {
                // endsAt marks the end of the words already tested, and nextEnd marks the end of
                // one more word, or an earlier '&'. That longer span decides whether the next word
                // still fits on this row.
                endsAt = string.indexOf(' ', endsAt + 1);
                if (-1 == endsAt) {
                    endsAt = strLen;
                } else {
                    nextEnd = string.indexOf(' ', endsAt + 1);
                    if (-1 == nextEnd) {
                        nextEnd = strLen;
                    }
                    if (andIndex != strLen) {
                        int andIndexSpace = string.indexOf('&', endsAt + 1);
                        if (andIndexSpace < nextEnd) {
                            nextEnd = andIndexSpace;
                        }
                    }
                }
                // Example for "ab&cd": the first pass sets endsAt to 2 and emits "ab". The row
                // then restarts at 3, past the '&'. The second pass hits the strLen sentinel and
                // emits "cd".
                if (andIndex <= endsAt) {
                    andFound = true;
                    endsAt = andIndex;
                    andIndex = string.indexOf('&', andIndex + 1);
                    if (-1 == andIndex) {
                        andIndex = strLen;
                    }
                }
                if (((andFound == true) || pixelWidth < font.substringWidth(string, startsAt, nextEnd - startsAt))) {
                    andFound = false;
                    // When the current piece alone is too wide, characters are dropped until it
                    // fits in pixelWidth minus 10, which leaves room for the hyphen. The extra
                    // decrement cancels the increment below, so the next row starts at the first
                    // character that was cut.
                    if (pixelWidth < font.substringWidth(string, startsAt, endsAt - startsAt)) {
                        do {
                            --endsAt;
                        } while (pixelWidth - 10 < font.substringWidth(string,
                                startsAt, endsAt - startsAt));
                        rows[idx++] = string.substring(startIndex, endsAt)
                                + "-";
                        --endsAt;
                    } else {
                        // The row stops before the space at endsAt; the increment below skips that
                        // space.
                        rows[idx++] = string.substring(startIndex, endsAt);
                    }
                    // Grows by copying into a buffer twice the size once the last slot has been
                    // filled.
                    if (idx >= arrayLen) {
                        String[] tempArray = new String[arrayLen];
                        System.arraycopy(rows, 0, tempArray, 0, arrayLen);
                        arrayLen = arrayLen << 1;
                        rows = new String[arrayLen];
                        System.arraycopy(tempArray, 0, rows, 0, tempArray.length);
                    }
                    ++endsAt;
                    startIndex = endsAt;
                    startsAt = startIndex;
                }
            } while (endsAt < strLen);
            // Trims the array to the idx rows actually produced, so lineCount matches the row
            // count.
            String[] tempArray = new String[idx];
            System.arraycopy(rows, 0, tempArray, 0, idx);
            rows = tempArray;
            lineCount = rows.length;
            // Number of whole rows that fit between screenY and pixelLeft pixels above the bottom.
            visibleLines = (this.height - screenY - pixelLeft)
                    / font.getHeight();
            // Uses the same step of font height plus 1 as drawLines. For example, with
            // scrollOffset 2 and a font 15 pixels high, drawing starts 32 pixels above screenY,
            // and the first two rows fall outside the drawn band.
            int offset = scrollOffset * (font.getHeight() + 1);
            // Only rows whose top lies from screenY up to the bottom margin are drawn, so
            // scrolled-off rows disappear whole rather than clipped.
            drawLines(g, screenY, this.height - pixelLeft, font,
                    rows, textColor, screenX, screenY - offset, flags);
        } catch (Exception e) {
        }
    }

    /** Draws the lines whose y position lies between minY (inclusive) and maxY (exclusive). */
    private static int drawLines(Graphics g, int minY, int maxY, Font f,
            String[] lines, int color, int x, int y, int flags) {
        // Each row advances by the font height plus one pixel; the returned y is just below the
        // last row, whether drawn or not.
        int lineStep = f.getHeight() + 1;
        for (int i = 0; i < lines.length; i++) {
            if (minY <= y && y < maxY) {
                g.setFont(f);
                g.setColor(color);
                g.drawString(lines[i] + "", x, y, flags);
            }
            y += lineStep;
        }
        return y;
    }

    /**
     * Starts or stops the in-game music depending on the sound setting.
     */
    public final void playGameMusic() {
        try {
            if (soundEnabled) {
                if (bgPlayer == null) {
                    // Without a player there is nothing to start, even with sound on.
                    return;
                }
                bgPlayer.start();
            } else {
                if (bgPlayer != null) {
                    bgPlayer.stop();
                }
            }
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }
    /** Stops the menu music.
     */
    public final void stopMenuMusic() {
        try {
            if (menuPlayer != null) {
                menuPlayer.stop();
            }
        } catch (MediaException me) {
            me.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Stops the in-game music.
     */
    public final void stopGameMusic() {
        try {
            if (bgPlayer != null) {
                bgPlayer.stop();
            }
        } catch (MediaException me) {
            me.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from the constructor, before the loop thread exists.
     */
    abstract void initGame();

    public abstract void newGame();

    abstract void handleKeyDown(int keyCode);

    /**
     * Draws one frame into the off-screen Graphics from getGraphics; the loop then calls
     * checkMilestones and flushGraphics.
     */
    abstract void tick(Graphics g);

    public abstract void initLevel();

    abstract void startTimer();

    /**
     * Shown whenever play is suspended with neither the star popup nor the hidden overlay up.
     */
    abstract void paintResultPopup(Graphics g);

    abstract void pauseGame();

    /**
     * Must fill scores; the high-score screen reads it straight after and then empties it.
     */
    abstract void loadHighScore();

    abstract void saveGame();

    abstract void checkMilestones();

    abstract void exitApp();

    abstract void stopTimer();

    abstract void stopGame();

    /**
     * Draws the play field underneath every popup and overlay.
     */
    abstract void paintScene(Graphics g);

    /** @override method : paint
     * Handles the "painting" mechanism of the application.
     *
     * @param g Graphics object to paint on
     */
    public void paint(Graphics g) {
        // Most screens end with repaint, so they keep redrawing for as long as they are shown.
        switch (state) {
            // State 1 is only a transition into play. A game suspended to the menu is resumed;
            // otherwise initLevel runs. State then becomes 2 and the timer starts.
            case 1:
                popupVisible = false;
                stopMenuMusic();
                playGameMusic();
                // suspended is set by the star popup or by leaving to the menu, and clear while
                // playing.
                if (suspended) {
                    suspended = false;
                } else {
                    started = true;
                    initLevel();
                }
                // State is 2 before startTimer runs, so anything the timer triggers already sees
                // play.
                state = 2;
                startTimer();
                break;
            case 2:
                // The star popup draws the scene, then the popup image and messages[8] centred on
                // top.
                if (popupVisible && suspended) {
                    try {
                        paintScene(g);
                        g.setColor(0xffffff);

                        int xc = (this.getWidth() / 2);
                        int yc = (this.getHeight() / 2);
                        Image popup = Image.createImage("/popUp.png");

                        g.drawImage(popup, xc, yc, Graphics.VCENTER | Graphics.HCENTER);
                        drawText(g, messages[8] + "", boldFont,
                                getWidth() / 2, getHeight() / 2, 0, textColor,
                                Graphics.HCENTER | Graphics.TOP);
                        repaint();
                    } catch (Exception e) {
                    }
                }
                if (hidden) {
                    drawOverlay(g);
                }
                if (suspended && !popupVisible && !hidden) {
                    paintScene(g);
                    paintResultPopup(g);
                    repaint();
                }
                // During play GameCanvas's own paint shows the off-screen buffer that the loop
                // flushes.
                if (!suspended && !popupVisible && !hidden) {
                    super.paint(g);
                }
                break;
            case 3:
                g.setColor(0x000000);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                try {
                    // Text starts at x 20 and one fifth of the height, keeping 50 pixels clear at
                    // the bottom. The lineCount and visibleLines this sets decide the arrows just
                    // below.
                    drawText(g, messages[14], smallFont, 20,
                            this.getHeight() / 5, 50, 0xffffff,
                            Graphics.TOP | Graphics.LEFT);
                    if (scrollOffset > 0) {
                        upArrow.paint(g);
                    }
                    if (scrollOffset < lineCount - visibleLines) {
                        downArrow.paint(g);
                    }
                    g.drawString(messages[2] + "", getWidth() / 2, 5, Graphics.HCENTER |
                            Graphics.TOP);
                    repaint();
                } catch (Exception E) {
                }
                break;
            case 4:
                g.setColor(0x000000);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                try {
                    g.setColor(0x00000);
                    drawText(g, messages[4], plainFont,
                            getWidth() / 2, lineHeight, 0, 0xffffff,
                            Graphics.HCENTER | Graphics.TOP);
                    Image imgAudio = Image.createImage("/vol.png");
                    g.drawImage(imgAudio, this.getWidth() / 2 -
                            volumeEmpty.getWidth() / 2, this.getHeight() / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                    g.drawImage(volumeEmpty, this.getWidth() / 2 +
                            volumeEmpty.getWidth() / 3, this.getHeight() / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                    // The clip is 16 pixels wide per volume step, so volumeFull covers only that
                    // much of the empty bar: level 5 shows 80 pixels, and level 0 gives a
                    // zero-width clip and only the empty bar.
                    g.setClip(this.getWidth() / 2 - volumeEmpty.getWidth() / 5, this.getHeight() / 2 - 25, 16 * volumeLevel, 55);
                    g.drawImage(volumeFull, this.getWidth() / 2 +
                            volumeEmpty.getWidth() / 3, this.getHeight() / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                    repaint();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, this.getWidth(), this.getHeight());
                    g.setColor(0x00000);
                    drawText(g, messages[21], plainFont,
                            getWidth() / 2, lineHeight, 0, 0xffffff,
                            Graphics.HCENTER | Graphics.TOP);

                    // loadHighScore must leave scores non-null. It is emptied after drawing so each
                    // paint refills it.
                    loadHighScore();
                    g.setColor(0xffffff);
                    g.setFont(plainFont);

                    // Only the first entry of scores is ever shown, with "00000" standing in when
                    // there is none.
                    if (scores.size() == 0) {
                        g.drawString("00000", getWidth() / 2,
                                getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
                    } else if (scores.size() > 0) {
                        g.drawString(scores.elementAt(0).toString() + "", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    scores.removeAllElements();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                g.setColor(0x000000);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                try {
                    drawText(g, messages[16], smallFont, 20, this.getHeight() / 5, 50,
                            0xffffff, Graphics.TOP | Graphics.LEFT);
                    if (scrollOffset > 0) {
                        upArrow.paint(g);
                    }
                    if (scrollOffset < lineCount - visibleLines) {
                        downArrow.paint(g);
                    }
                    g.drawString(messages[5] + "", getWidth() / 2, 5, Graphics.HCENTER |
                            Graphics.TOP);
                    repaint();
                } catch (Exception E) {
                }

                break;


            case 7:
                // Quitting happens on the first paint after the menu sets state 7.
                quitGame();
                break;
            case 8:
                // Menu music is started or stopped on every menu paint, following soundEnabled.
                stopGameMusic();
                try {
                    if (soundEnabled) {
                        if (menuPlayer != null) {
                            menuPlayer.start();
                        }
                    } else {
                        if (menuPlayer != null) {
                            menuPlayer.stop();
                        }
                    }
                } catch (MediaException me) {
                    me.printStackTrace();
                }
                g.setColor(0x000000);
                try {
                    g.fillRect(0, 0, this.getWidth(), this.getHeight());
                    g.drawImage(Image.createImage("/menu.png"), 0, 0, Graphics.TOP | Graphics.LEFT);
                    menuItems[0] = messages[0];
                    menuItems[1] = messages[1];
                    menuItems[2] = messages[2];
                    // Indexes 3 and 4 are swapped so each row's label matches the state it leads
                    // to: messages[4] titles the option screen (state 4).
                    menuItems[3] = messages[4];
                    menuItems[4] = messages[3];
                    menuItems[5] = messages[5];
                    menuItems[6] = messages[6];
                    g.setColor(0xffffff);
                    g.setFont(plainFont);
                    // The menu hugs the bottom edge. For example, a height of 320 and a font 17
                    // pixels high give lineHeight 20 and menuTop 320 minus 7 times 20, which is
                    // 180.
                    lineHeight = plainFont.getHeight() + 3;
                    menuTop = getHeight() - (menuItems.length * lineHeight);

                    // Row 0, which leads to state 1, is drawn only when a game is suspended or
                    // saved data exists. Otherwise rows 1 to 6 keep their usual positions and row
                    // 0's slot stays blank.
                    if (suspended || savedRecords.size() > 0) {
                        for (int r = 0; r < menuItems.length; r++) {
                            g.drawImage(Image.createImage("/icon/icon" + r +
                                                ".png"), 25, menuTop + (lineHeight *
                                                r), Graphics.HCENTER | Graphics.TOP);
                            g.drawString(menuItems[r] + "", (width / 4), menuTop
                                    + (lineHeight * r), Graphics.TOP |
                                    Graphics.LEFT);

                        }
                    } else {
                        for (int k = 1; k < menuItems.length; k++) {
                            g.drawImage(Image.createImage("/icon/icon" + k +
                                    ".png"), 25, menuTop + (lineHeight * k),
                                    Graphics.HCENTER | Graphics.TOP);
                            g.drawString(menuItems[k] + "", (width / 4),
                                    menuTop + (lineHeight * k), Graphics.TOP |
                                    Graphics.LEFT);

                        }
                    }

                    Image menuRect = Image.createImage("/menuRect.png");
                    // Selection s highlights row s minus 1. With lineHeight 20, menuTop 180 and s
                    // 2, the highlight centres at 180 plus 40 minus 10 minus 3, which is 207,
                    // inside row 1's band of 200 to 220.
                    g.drawImage(menuRect, getWidth() / 2, menuTop + (menuSelection * lineHeight) - lineHeight / 2 - 3, Graphics.VCENTER | Graphics.HCENTER);

                    repaint();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 9:
                g.setColor(0xffffff);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                try {
                    Image imgSplash = Image.createImage("/splash.png");
                    g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                if (hidden) {
                    drawOverlay(g);
                } else {
                    // Paused and visible shows the result popup, while paused and hidden shows the
                    // resume or quit overlay.
                    paintResultPopup(g);
                }
                break;
            case 11:
                drawLanguageMenu(g);
                break;
            case 12:
                g.setColor(0xffffff);
                g.fillRect(0, 0, this.getWidth(), this.getHeight());
                try {
                    Image imgLogo = Image.createImage("/logo.png");
                    g.drawImage(imgLogo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shown after the canvas was hidden during play or pause. The soft-key labels match the keys:
     * star on the left resumes and pound on the right quits, as keyPressed handles them while
     * hidden.
     */
    private void drawOverlay(Graphics g) {
        int xc, yc;
        try {
            if (popupVisible || hidden) {
                paintScene(g);
            }
            xc = (this.getWidth() / 2);
            yc = (this.getHeight() / 2);
            Image popup = Image.createImage("/popUp.png");

            g.drawImage(popup, xc, yc, Graphics.VCENTER | Graphics.HCENTER);
            drawText(g, messages[7] + "", boldFont, getWidth() / 2,
                    getHeight() / 2, 0, textColor,
                    Graphics.HCENTER | Graphics.TOP);
            g.setFont(boldFont);
            g.setColor(textColor);
            g.drawString(messages[19] + "[*]", 0, getHeight() -
                    plainFont.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawString(messages[18] + "[#]", getWidth(), getHeight() -
                    plainFont.getHeight(), Graphics.RIGHT | Graphics.TOP);

            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**quitGame
     * @method: quitGame(clean up before quiting whole application)
     * */

    private void quitGame() {
        try {
            stopMenuMusic();
            stopGameMusic();
            stopGame();
            stopTimer();
            running = false;
            exitApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**hideNotify
     * @override method : hideNotify
     * Called when the canvas is hidden; pauses a running game and stops
     * the players.
     */
    public void hideNotify() {
        try {
            // A paused game is saved before pauseGame. A running game is saved only when
            // savedLives is zero or less.
            if (state == 10) {
                saveGame();
                pauseGame();
                hidden = true;
            }

            if (state == 2) {
                hidden = true;
                stopGame();
                stopTimer();
                if (savedLives <= 0) {
                    saveGame();
                }
            }
            if (menuPlayer != null) {
                stopMenuMusic();
            }
            if (bgPlayer != null) {
                stopGameMusic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks both the mapped game action and raw key codes, including the character codes 'u', 'j'
     * and 'g', so phone keypads and keyboards both work.
     */
    public void keyPressed(int keyCode) {
        int key = getGameAction(keyCode);
        try {
            if (state == 11) {
                if (key == Canvas.DOWN) {
                    // The cursor wraps over langFiles.length entries; with the single file it
                    // always stays at 0.
                    if (languageCursor > langFiles.length - 2) {
                        languageCursor = 0;
                    } else {
                        languageCursor++;
                    }
                }
                if (key == Canvas.UP) {
                    languageCursor--;
                    if (languageCursor < 0) {
                        languageCursor = langFiles.length - 1;
                    }
                }
                // After loading, state 12 lets the loop run the logo, then the splash, then the
                // menu.
                if (key == Canvas.FIRE) {
                    loadStrings(langFiles[availableLangs[languageCursor]]);
                    state = 12;
                }
                repaint();
            }

            if (state == 2) {
                // Star while hidden and not suspended resumes play and clears every flag. While
                // hidden and suspended it only removes the overlay, so the popup or result stays.
                // During normal play it opens the popup and halts music and timer. With the popup
                // open it closes it and restarts the timer.
                if (keyCode == Canvas.KEY_STAR || keyCode == 'u') {
                    System.out.println("KEY_STAR:" + keyCode);
                    if (hidden) {
                        if (suspended == false) {
                            startTimer();
                            suspended = false;
                            popupVisible = false;
                            hidden = false;
                            repaint();
                        } else {
                            hidden = false;
                            repaint();
                        }
                    } else if ((!popupVisible) && suspended == false) {
                        popupVisible = true;
                        suspended = true;
                        stopGameMusic();
                        stopTimer();
                        repaint();
                    } else if (popupVisible) {
                        startTimer();
                        popupVisible = false;
                        suspended = false;
                        repaint();
                    }
                }
                // Pound while hidden quits. During normal play it returns to the menu with
                // suspended set, so the menu offers row 0 and state 1 later resumes without
                // calling initLevel.
                if (keyCode == Canvas.KEY_POUND || keyCode == 'j') {
                    System.out.println("KEY_POUND:" + keyCode);
                    if (hidden) {
                        quitGame();
                        repaint();
                    } else if (!(suspended) && !(popupVisible)) {
                        suspended = true;
                        stopGameMusic();
                        state = 8;
                        repaint();
                        stopTimer();
                        stopGame();
                    }
                }

            }
        } catch (Exception e) {
        }
        // This switch sees the state as updated above, so a key that just changed the state is
        // also offered to the new state's case.
        switch (state) {
            case 10:

                if (keyCode == Canvas.KEY_STAR && hidden) {
                    hidden = false;
                }
                if (keyCode == Canvas.KEY_POUND && hidden) {
                    quitGame();
                }
                // No break follows, so a fire, 5 or g press in state 10 while not hidden falls
                // through to case 2 and goes to handleKeyDown. Every other key, and any key while
                // hidden, stops here.
                if ((key != Canvas.FIRE && keyCode != Canvas.KEY_NUM5 && keyCode != 'g') || hidden) {
                    break;
                }

            case 2:
                handleKeyDown(keyCode);
                break;
            case 3:
                if ((key == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) ||
                        keyCode == Canvas.KEY_POUND || keyCode == 'g') {
                    scrollOffset = 0;
                    state = 8;
                    repaint();
                }
                // Scrolling up needs both scrollOffset and visibleLines above zero; scrolling down
                // stops once the last row is visible.
                if (key == Canvas.UP && scrollOffset * visibleLines > 0) {
                    scrollOffset--;
                } else if (key == Canvas.DOWN && scrollOffset <
                        (lineCount - visibleLines)) {
                    scrollOffset++;
                }
                repaint();
                break;
            case 4:
                if (key == Canvas.FIRE || keyCode == Canvas.KEY_POUND ||
                        keyCode == 'g' || keyCode == Canvas.KEY_NUM5) {
                    state = 8;
                    repaint();
                }
                if (key == Canvas.LEFT) {
                    if (volumeLevel > 0) {
                        volumeLevel--;
                        if (menuPlayer != null) {
                            // volumeLevel stays between 0 and 5, and times 20 gives the 0 to 100
                            // range VolumeControl takes. menuVolume and bgVolume must be set
                            // whenever their players are.
                            menuVolume.setLevel(volumeLevel * 20);
                        }
                        if (bgPlayer != null) {
                            bgVolume.setLevel(volumeLevel * 20);
                        }
                    }
                    // Reaching level 0 turns sound off and stops both players; any step up turns
                    // sound back on.
                    if (volumeLevel == 0) {
                        soundEnabled = false;
                        stopMenuMusic();
                        stopGameMusic();
                    }
                    state = 4;
                    repaint();
                } else if (key == Canvas.RIGHT) {
                    if (volumeLevel < 5) {
                        soundEnabled = true;
                        volumeLevel++;
                        if (menuPlayer != null) {
                            menuVolume.setLevel(volumeLevel * 20);
                        }
                        if (bgPlayer != null) {
                            bgVolume.setLevel(volumeLevel * 20);
                        }
                    }
                    state = 4;
                    repaint();
                }
                break;
            case 5:
                if ((key == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) ||
                        keyCode == Canvas.KEY_POUND || keyCode == 'g') {
                    state = 8;
                    repaint();
                }
                break;
            case 6:
                if ((key == Canvas.FIRE) || (keyCode == Canvas.KEY_NUM5) ||
                        keyCode == Canvas.KEY_POUND || keyCode == 'g') {
                    scrollOffset = 0;
                    state = 8;
                    repaint();
                }
                if (key == Canvas.UP && scrollOffset * visibleLines > 0) {
                    scrollOffset--;
                } else if (key == Canvas.DOWN && scrollOffset <
                        (lineCount - visibleLines)) {
                    scrollOffset++;
                }
                repaint();
                break;
            case 8:
                if (key == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
                    // Without a suspended or saved game the selection cycles from 2 to 7 and skips
                    // the hidden row 0. Otherwise it cycles from 1 to 7, and 7 wraps back to the
                    // lowest value.
                    if (!suspended && savedRecords.size() <= 0) {
                        if (menuSelection > menuItems.length - 1) {
                            menuSelection = 2;
                        } else {
                            menuSelection++;
                        }
                    } else if (menuSelection > menuItems.length - 1) {
                        menuSelection = 1;
                    } else {
                        menuSelection++;
                    }
                }
                if (key == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
                    menuSelection--;
                    // Going up past the lowest allowed selection wraps to 7, the last row.
                    if (suspended || savedRecords.size() > 0) {
                        if (menuSelection <= 0) {
                            menuSelection = menuItems.length;
                        }
                    } else {
                        if (menuSelection < 2) {
                            menuSelection = menuItems.length;
                        }
                    }

                }
                // Confirmed selection with fire button / number 5 / g
                if (key == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 ||
                        keyCode == 'g') {
                    // Only a new game calls newGame; selection 1 goes to state 1, which resumes.
                    // Selection 7 leads to state 7, which quits on the next paint.
                    if (menuSelection == 2) {
                        newGame();
                    }
                    state = menuSelection;
                    stopMenuMusic();
                }
                break;
        }
    }

    /** @method:sleep
     *  @param ms millisconds.
     **/
    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /** @override method: run .
     * Loop run in the main game thread. Runs until quitGame clears
     * the running flag.
     */
    public void run() {
        // Every tick draws into this off-screen buffer, and flushGraphics pushes it to the screen.
        Graphics g = getGraphics();
        if (langCount == 1) {
            state = 12;
        } else {
            state = 11;
        }
        while (running) { //inLoop
            // Both checks run in the same pass, so the logo shows for 3500 ms and then the splash
            // for 2500 ms, and the menu appears about 6 seconds after start.
            if (state == 12) {
                sleep(3500);
                state = 9;
                repaint();
            }
            if (state == 9) {
                sleep(2500);
                state = 8;
                repaint();
            }
            // Pause keeps repainting so the paused popup or the hidden overlay stays drawn.
            if (state == 10) {
                repaint();
            }
            if (state == 2) {
                // The counter is cleared before tick, so a raise that arrives during the tick is
                // kept for the next pass.
                if (suspended == false && redrawPending > 0) {
                    redrawPending = 0;
                    tick(g);
                    checkMilestones();
                    flushGraphics();
                }
                // Suspended with no popup or overlay redraws the scene and the result popup
                // directly into the buffer.
                if (suspended && !(popupVisible) && !(hidden)) {
                    paintScene(g);
                    paintResultPopup(g);
                    repaint();
                }
                if (suspended && hidden) {
                    drawOverlay(g);
                    repaint();
                }
            }
        } //inLoop
    }

    /** @override method: keyReleased
     * Called when some key is released.
     *
     * @param keyCode
     */

    protected void keyReleased(int keyCode) {
        // Key releases reach the game only during unsuspended play, so a release after the popup
        // opens is dropped.
        if (state == 2) {
            if (suspended == false) {
                handleKeyUp(keyCode);
            }
        }
    }

    /**
     * Receives key releases from keyReleased only while play is running and not suspended.
     */
    abstract void handleKeyUp(int keyCode);
}
