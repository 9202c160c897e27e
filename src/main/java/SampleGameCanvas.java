/*
 * Runs a side-scrolling runner on a MIDP canvas where the player jumps between two platforms that
 * are endlessly recycled, avoids obstacles, collects coins, keys and rocket pickups, and buys or
 * unlocks animals carried in by a truck. initLevel must run first because it loads the images and
 * builds every sprite and both vectors that tick, paintScene and checkCollisions read. tick moves
 * the world, re-rolls whichever platform has scrolled off the left edge, calls checkCollisions to
 * apply pickups, hits and landings, then draws through paintScene. Nearly all game state lives in
 * fields shared by these methods and the key handlers, while score, lives, progress, level, state
 * and started come from GameBaseCanvas. startTimer schedules a FrameTask every 100 ms, and
 * endRound stops that timer. saveGame and loadGame keep a fifteen-record snapshot in the
 * "SampleGame" store, and loadGame deletes it after reading, so a save is restored only once.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.control.VolumeControl;

/**
 * Runner canvas. Each timer tick moves the world, recycles the two platforms, applies hits
 * and pickups, then draws everything through paintScene.
 */
public final class SampleGameCanvas extends GameBaseCanvas {

    /**
     * exitApp uses this to destroy the application and tell the platform it has ended.
     */
    private EMidlet midlet;

    // Player, obstacle and scenery images
    private Image manImage = null;                      // Main player character sprite sheet
    /**
     * initLevel splits it into six columns for backMan1Sprite, and paintScene swaps it into the
     * HUD icon when the player is on one life.
     */
    private Image manB1Image = null;                    // Second runner sprite sheet
    /**
     * initLevel splits it into six columns for backMan2Sprite, and paintScene uses it for the HUD
     * icon when the player is on two lives.
     */
    private Image manM1Image = null;                    // Third runner sprite sheet
    /**
     * checkCollisions recognises this obstacle only by its full image width, and touching it
     * always costs a life.
     */
    private Image obstacleBImage = null;
    /**
     * Duckable obstacle: it costs a life only when the player is not ducking. paintScene finds it
     * for the down hint by height, and it is the only obstacle kind that gets a companion sprite.
     */
    private Image obstacleImage = null;
    private Image layoutImage = null;                   // Bottom HUD layout image
    /**
     * checkCollisions shows each companion only while its obstacle is visible, has this obstacle's
     * width and has reached the right screen edge.
     */
    private Image splashObstacleImage = null;           // Companion image placed beside an obs.png obstacle
    /**
     * Divided into spikeBallFrames columns, so its single-frame width is what checkCollisions
     * compares against to recognise a spike ball.
     */
    private Image spikeBallBImage = null;               // Animated spike ball sprite sheet
    /**
     * Used only once score passes stage5Score. Its frame width, the image width over 5, is what
     * identifies a spike hit.
     */
    private Image spikeImage = null;                    // Spike sprite sheet (5 frames)
    /**
     * Pickups are told apart by width, so a sprite whose width equals this image's width is
     * treated as a coin.
     */
    private Image coinImage = null;                     // Point-giving collectible coin
    /**
     * A recycled coin becomes this pickup once rocketTimer passes 200. Touching it starts a rocket
     * ride at once with rideTimer at 50.
     */
    private Image powerImage = null;                    // Rocket power-up pickup
    /**
     * Swapped in for a coin only on the first recycle after a truck, when no key has spawned yet
     * and the wanted animal's frame is above 2.
     */
    private Image keyImage = null;                      // Key pickup that frees a caged animal
    /**
     * Loaded at half height so it holds two stacked tile frames: frame 0 goes on the 2000-wide
     * platform and frame 1 on the 600-wide entry platformWidths[1].
     */
    private Image whiteFramesImage = null;              // Platform top tiles (2 frames)
    /**
     * Both background sprites use this strip, and tick leapfrogs them to make the scroll endless.
     */
    private Image whiteBgImage = null;                  // Scrolling background strip
    /**
     * Split into five columns, so a sprite using it reports a frame sequence length of 5. That is
     * what sends tick into its death animation branch instead of the running branch.
     */
    private Image manFallImage = null;                  // Player falling sprite sheet

    int frameCounter = 0;
    /**
     * checkCollisions advances multi-frame obstacles only when this exceeds 1, and resets it to 0
     * each time it does.
     */
    int tickCounter = 0;                                // Paces the animation of multi-frame obstacles
    /**
     * In tick's death branch this climbs from 0 to 5 and is copied into the sprite frame while the
     * frame is below 5.
     */
    private int manFallFrame = 0;                       // Current fall animation frame index
    /**
     * Both platforms add one here each time they are recycled.
     */
    private int platformsPassed = 0;                    // Number of platforms recycled
    /**
     * tick ends the ride as soon as this drops below zero and then restores it to 50. paintScene
     * draws the bar 50 pixels wide when it is full.
     */
    int rideTimer = 50;                                 // Remaining rocket ride time, also the width of its bar
    /**
     * Used both as the column count for the spike ball sheet and as a test: a sprite with exactly
     * this many frames is animated on every checkCollisions call.
     */
    private int spikeBallFrames = 4;                    // Number of animation frames in the spike ball sprite sheet
    /**
     * initLevel places the first coin at getWidth() plus this value, and tick subtracts
     * scrollSpeed from it each tick.
     */
    private int bgScrollX = 120;                        // Horizontal offset of the first coin, reduced by the scroll
    /**
     * Coin rows sit at coinBaseY minus a multiple of this: with 128 and 16, a power-up lands at Y
     * 112 or 96, and a coin or key at 96, 80 or 64.
     */
    private int coinSpacing = 16;                       // Vertical step between coin rows
    /**
     * Cycles 0 through 7 over the running frames of manSprite and is reset when it reaches 8.
     */
    private int runFrame;                               // Current frame index for the running animation
    int bonusCounter = 0;
    /**
     * A descent moves the sprites only once fallFrameCounter is at least this value, 2 here.
     * Setting fallFrameCounter to it makes the drop start on the next tick.
     */
    private int landingFrame = 2;
    /**
     * paintScene clears the coin popup once this passes 2.
     */
    int popupCounter = 0;                               // Timer for showing the coin popups
    int hudTimer = 0;
    /**
     * Reset to 0 on every life lost to an obstacle, a bad landing or a fall.
     */
    int hitCooldown = 0;

    // Progress thresholds for platform size variety
    private int easyProgressLimit = 0;
    /**
     * initLevel sets the easy, medium and hard limits to 100, 500 and 1000, and tick compares
     * super.progress against them when it sizes a recycled platform.
     */
    private int mediumProgressLimit = 0;
    private int hardProgressLimit = 0;

    // Grey level of the platform bodies
    private int platform1Shade = 0;
    /**
     * paintScene resets both shades to 0 every frame before filling the platform bodies, so the
     * bodies are drawn black.
     */
    private int platform2Shade = 255;

    // Score thresholds that unlock obstacle types
    private int stage1Score = 0;
    /**
     * initLevel sets the five stages to 50, 150, 300, 400 and 500. The tests in tick are strict on
     * both sides, so at exactly 150 no branch matches and the obstacle keeps its earlier image and
     * position.
     */
    private int stage2Score = 0;
    private int stage3Score = 0;
    private int stage4Score = 0;
    private int stage5Score = 0;
    /**
     * initLevel sets this to 15, the fifth caught animal adds 1, and the final death sets it to 0
     * to freeze the world.
     */
    private int scrollSpeed = 1;                        // Speed at which the world scrolls each frame

    // Character screen positions
    private int manStartX = 15;
    /**
     * Computed by initLevel so the player starts three sprite heights above the first platform and
     * drops onto it. Lost runners are reset to this height.
     */
    private int manStartY;
    /**
     * initLevel recomputes this so the first follower stands just left of the player.
     */
    private int backMan1X = 15;
    /**
     * initLevel recomputes this so the second follower stands just left of the first.
     */
    private int backMan2X;

    /**
     * Only the first coinCount entries of coins are animated, painted and checked. initLevel sets
     * it to 1.
     */
    private int coinCount = 1;
    /**
     * initLevel sets this to 2, matching both the two obstacle slots and the length of
     * obstacleHit.
     */
    private int obstacleCount = 1;

    /**
     * Reset to 0 when a rocket leaves the right edge and when a power-up is spawned.
     */
    int rocketTimer = 0;                                // Ticks until a coin is replaced by a power-up
    /**
     * resetLevel sets this to 400 and initLevel to 0.
     */
    int hudMessageTimer = 0;
    int scoreTicks = 0;                                 // Ticks that add one point to the score
    int idleTimer = 0;
    /**
     * initLevel sets this to 30. It is the per-tick step of a jump, of a descent, of a dying
     * player and of the dropping HUD icon.
     */
    private int fallSpeed = 0;                          // Pixels moved per tick while jumping or falling
    /**
     * Cleared on each tick of an upward jump.
     */
    int landedTicks = 0;
    /**
     * Counts jump ticks. The first tick shows frame 8 and later ticks frame 9, and a descent waits
     * until this reaches landingFrame.
     */
    private int fallFrameCounter = 0;

    /**
     * Resting height of the first follower, set by initLevel and restored by resetLevel.
     */
    private int backMan1Y;
    /**
     * Resting height of the second follower, set by initLevel and restored by resetLevel.
     */
    private int backMan2Y;

    /**
     * Each tip in paintScene shows only while this sits inside a 19-value window, such as 201 to
     * 219.
     */
    int messageTimer = 0;                               // Drives the timed tip messages

    // Second platform position and geometry
    private int platform2X = getWidth() - 50;
    private int platform2Y = getHeight() - 100;
    /**
     * Width in pixels, always taken from platformWidths when the platform is recycled or reset.
     */
    private int platform2Width = 250;
    /**
     * Height of the platform body. The platform's top Y is the canvas height minus this.
     */
    private int platform2Height = 100;

    // First platform position and geometry
    private int platform1Width = 300;
    /**
     * Width of the first platform. Recycling replaces it with a platformWidths entry, or the 2000
     * entry while a truck is coming.
     */
    private int platform1Height = 100;
    private int platform1X = 0;
    /**
     * Top edge of the first platform. Landings, obstacle placement and the top tile all key off
     * this.
     */
    private int platform1Y = getHeight() - 100;

    /**
     * Any of these widths counts as a "short" platform in checkCollisions, which handles it apart
     * from the platformWidths entries.
     */
    private int[] shortPlatformWidths = { 733, 613, 733, 613, 733, 613 };

    /**
     * Index 0, 2000, is the long start and truck platform. Index 1 picks tile frame 0 in the else
     * of the first-width check, and the last three entries are the medium-tier choices.
     */
    private int[] platformWidths = { 2000, 600, 666, 666, 600, 600 };

    // Fixed positioning margin used for many sprite offsets
    private int edgeMargin = 2;

    private int coinBaseY = 128;                        // Base Y from which coin rows are placed upwards

    /**
     * Index 4, 65, is the start and truck height. The medium tier draws from indices 3 to 5,
     * giving 98, 65 or 85.
     */
    private int[] platformHeights = { 39, 52, 91, 98, 65, 85 };

    /**
     * A recycled platform is placed at the far end of the other one plus one of these: platform2X
     * 400, width 600 and gap 45 put platform1X at 1045.
     */
    private int[] platformGaps = { 45, 50, 10, 15, 45, 50, 10 };   // Possible gaps between platforms

    // Rocket resting position
    private int rocketStartX = 40;
    /**
     * The rocket returns to (rocketStartX, rocketStartY) when it flies off the right edge.
     */
    private int rocketStartY = 40;

    // HUD bar drawing geometry and position
    private int hudBarX = 30;
    /**
     * The extra-runner bar is drawn as a 7 by 22 outline at (hudBarX, hudBarY). Its fill grows
     * upward from Y hudBarTop plus hudBarY, which is 29.
     */
    private int hudBarY = 6;
    private int hudFillHeight = 0;                      // Height of the filled portion of the HUD bar
    /**
     * hudBarFillY is reset to this plus hudBarY whenever the bar empties, in resetLevel,
     * initLevel, newGame and paintScene.
     */
    private int hudBarTop = 23;
    private int hudBarFillY = hudBarTop + hudBarY;      // Top Y of the HUD bar fill

    private int splashOffsetX = 30;                     // X offset of the companion sprite from its obstacle
    private int jumpTopY = 30;                          // Highest Y the player can jump to

    /**
     * While clearingObstacles is set, tick keeps hiding obstacles until this passes 50.
     */
    int clearingTimer = 0;
    /**
     * highScore holds the best stored score that loadHighScore parsed. At hintStage 0 the jump tip
     * can be shown, and the value is saved in record 13.
     */
    int highScore, hintStage;

    // Gameplay flags
    private boolean jumpHeld = false;                   // True while the jump key is held
    /**
     * Set when a jump ends or the player leaves a platform. It lets the player fall and re-enables
     * landing checks, and a landing clears it.
     */
    private boolean descending = false;
    /**
     * Ensures a fall between platforms is charged only once. It stays set until the player is
     * respawned above the screen.
     */
    private boolean fallCounted = false;
    private boolean drawBackground = true;              // Clear the screen with white before drawing
    /**
     * Cleared by initLevel.
     */
    private boolean paused = false;
    /**
     * initLevel clears this. When set, checkCollisions swaps the landing rules: regular widths
     * cost a life and short widths can be landed on.
     */
    private boolean tutorialMode = true;
    /**
     * initLevel sets this, so regular platform widths can be landed on and short widths cost a
     * life.
     */
    private boolean stompEnabled = false;
    /**
     * Each flag is cleared when its platform is recycled, so each obstacle costs at most one life
     * per pass.
     */
    private boolean[] obstacleHit = { false, false };   // Per-obstacle hit flags
    /**
     * Set when the last life is lost or the eighth animal is caught. tick then either starts the
     * death animation or ends the round.
     */
    boolean manFalling = false;
    boolean noScorePopup = true;                        // Hides the coin popups
    /**
     * While true, the runners are hidden and held at a fixed height; rideTimer counts the ride
     * down.
     */
    boolean ridingRocket = false;                       // True while the player rides the rocket
    /**
     * Set the first time the rocket is visible while the player is not riding, after which the
     * ride hint is never drawn again.
     */
    private boolean hintShown = false;
    private boolean hudIconActive = false;              // True while the HUD runner icon drops into the scene
    /**
     * Set when the round ends. It stops scoring and tips and makes paintScene draw the result
     * popup.
     */
    private boolean gameOver = false;
    /**
     * While set, a visible rocket moves 10 pixels right every tick until it leaves the screen.
     */
    private boolean rocketRetreating = false;
    /**
     * Set by any life loss. It skips landing checks, drives the lost-runner drop animation in tick
     * and stays set until a respawn clears it.
     */
    private boolean hitThisFrame = false;
    /**
     * Set by an obstacle hit. The player then sinks fallSpeed pixels per tick, is skipped by
     * landing checks and is painted after the platforms.
     */
    private boolean manDying = false;
    /**
     * A fall that happens while followers are visible is charged here, and the next
     * checkCollisions call takes off the life.
     */
    private boolean pendingLifeLoss = false;
    /**
     * Set on every life loss and cleared only by initLevel.
     */
    boolean hitFlag = false;
    /**
     * Set when the HUD icon delivers an extra runner and cleared by initLevel.
     */
    boolean levelUpFlag = false;
    /**
     * Held while DOWN, 8 or 'b' is down. It forces frame 11 and lets the player pass obs.png
     * obstacles.
     */
    private boolean ducking = false;
    /**
     * Set when a hit leaves lives above zero. The rocket then flies in from the left, and touching
     * it starts a ride.
     */
    private boolean rocketDeployed = false;
    /**
     * Set when the player drops below the screen, so obstacles are hidden until clearingTimer
     * passes 50.
     */
    boolean clearingObstacles = false;
    /**
     * While set, gameplay keys in state 2 are ignored and FIRE at hintStage 0 restarts the timer
     * instead.
     */
    boolean transition;

    // Sprites
    private Sprite manSprite;
    /**
     * First follower. It is visible when the player has at least two lives.
     */
    private Sprite backMan1Sprite;
    /**
     * Second follower. It is visible only at three lives.
     */
    private Sprite backMan2Sprite;
    private Sprite hudIconSprite;                       // HUD runner icon that drops in when a runner is gained
    private Sprite rocketSprite;                        // Rocket that picks up the player after a hit

    private Sprite groundSprite1;                       // Top tile of the first platform
    private Sprite groundSprite2;                       // Top tile of the second platform
    private Sprite lostRunnerSprite;                    // Runner that drops off the screen after a hit

    // Background scrolling sprites
    private Sprite backgroundSprite1;
    private Sprite backgroundSprite2;

    private Sprite splashSprite1;                       // Companion sprite of the first obstacle
    private Sprite splashSprite2;                       // Companion sprite of the second obstacle

    /**
     * The last coin initLevel created. tick declares a local of the same name that hides this
     * field.
     */
    private Sprite coinSprite;
    /**
     * Scratch reference that initLevel uses while building the obstacles vector.
     */
    private Sprite obstacleSprite;

    /**
     * Index 0 always belongs to the first platform and index 1 to the second, matching obstacleHit
     * and the two companion sprites.
     */
    private Vector obstacles;                           // Obstacles on the two platforms
    /**
     * initLevel adds coinCount sprites, and tick reuses them by swapping images when one leaves
     * the screen.
     */
    private Vector coins;

    // HUD animal display
    private Sprite[] hudAnimalSprites = new Sprite[8];

    // Animal truck mechanic
    private Sprite truckSprite;
    /**
     * Five columns. Reaching frame 4 completes a catch, and newly arrived trucks reset it to frame
     * 0.
     */
    private Sprite truckCageSprite;
    /**
     * A three by three grid of frames whose frame number sets the price: 0 costs 5000, 1 costs
     * 2000, 2 costs 7500, and any frame above 2 needs a key.
     */
    private Sprite animalSprite;
    private Sprite blinkSprite;                         // Blinking marker over the wanted animal's HUD slot
    /**
     * Set in tick after the right number of platform recycles. It forces the next first platform
     * to be 2000 wide with no obstacle.
     */
    private boolean truckMoving = false;                // True while an animal truck is in the level
    /**
     * Set once the truck reaches the player. tick clears it and sends the truck away after
     * cageTimer passes 20.
     */
    boolean cageReleasing = false;
    boolean catchPressed = false;                       // True while the cage animation runs after a catch
    /**
     * Set by touching a key and cleared when a key-priced animal is caught. While it is unset, a
     * new truck allows another key to spawn.
     */
    private boolean keyCollected = false;
    private boolean catchMissed = false;                // True when a catch was tried without enough cash or key
    /**
     * Set once an obs.png obstacle passes the player, after which the down-arrow hint is no longer
     * drawn.
     */
    private boolean downHintShown = false;

    /**
     * Cleared while a jump is held and set again on descent, but the landing block in
     * checkCollisions runs only while it is set.
     */
    private boolean allowCollision = true;

    /**
     * Once cageReleasing is set and this passes 20, tick stops the truck.
     */
    int cageTimer = 0;
    private int platformCycle = 0;                      // Platforms recycled since the last truck
    /**
     * The cage advances one frame each time this passes 1 during a catch.
     */
    int catchTimer;
    /**
     * Index into the active frame map for the next animal. Reaching 8 ends the game.
     */
    private int animalsCaught = 0;
    /**
     * Earned from coins and key-animal catches, and spent on animals with frames 0, 1 and 2.
     */
    private int cash = 0;
    /**
     * Per-animal catch counts keyed by animal frame. Any count above 0 switches that animal's HUD
     * slot to its lit frame.
     */
    private int animal3Count = 0;
    private int animal4Count = 0;
    private int animal0Count = 0;
    private int animal1Count = 0;
    private int animal5Count = 0;
    private int animal7Count = 0;
    private int animal6Count = 0;
    /**
     * Limits keys to one per truck cycle. A new truck resets it only when the last key was not
     * collected.
     */
    private int keysSpawned = 0;
    private int animalOrder;                            // Selects one of the animal frame orders (0-4)
    /**
     * Each map lists the animal frame for the next catch by animalsCaught (0-7). animalOrder picks
     * the map.
     */
    private int[] frameMapA = { 4, 3, 7, 0, 6, 1, 5, 2 };
    /**
     * Every map ends in 2, so the 7500 animal is always the eighth and final catch, and every
     * other frame appears exactly once before it.
     */
    private int[] frameMapB = { 3, 7, 4, 6, 0, 5, 1, 2 };
    private int[] frameMapC = { 7, 4, 6, 0, 1, 3, 5, 2 };
    private int[] frameMapD = { 6, 4, 0, 1, 3, 7, 5, 2 };
    private int[] frameMapE = { 5, 0, 1, 7, 4, 3, 6, 2 };

    // HUD: animal slot positions
    private int[] hudAnimalX = { 0, 40, 79, 122, 160, 203, 243, 282 };
    /**
     * setupHud sets this so the slots sit half the HUD image height above the bottom of the
     * screen.
     */
    private int hudAnimalY = 0;
    private int platformsBeforeTruck = 0;               // Platforms to recycle before the next truck
    /**
     * The HUD sheet has 16 frames in pairs: the even frame of each pair is the dim slot and the
     * next odd frame is the lit one.
     */
    private int[] hudAnimalFrames = { 14, 2, 4, 6, 8, 10, 12, 0 };  // Starting sprite frame per HUD animal slot
    /**
     * Chosen from messages when a catch finishes and drawn beside the truck.
     */
    private String caughtAnimalName = null;

    /**
     * Every use takes Math.abs(random.nextInt() % n), which yields 0 to n-1.
     */
    private Random random;

    /**
     * Reads any saved game records here so savedRecords is non-null, which loadGame requires
     * before it will read the store.
     */
    public SampleGameCanvas(EMidlet midlet) {
        this.midlet = midlet;
        scoreStore.open("SampleGame");
        savedRecords = scoreStore.readAll();
        scoreStore.close();
        random = new Random();
    }

    /**
     * Creates and realizes one MIDI player for the menu and one for the background, each from
     * /sound. A failure in one is printed and does not stop the other.
     */
    public final void initGame() {
        String filename = "menu.mid";
        InputStream is = getClass().getResourceAsStream("/sound/" + filename);
        try {
            menuPlayer = Manager.createPlayer(is, "audio/midi");
            menuPlayer.realize();

            menuVolume = (VolumeControl) menuPlayer.getControl("VolumeControl");
            // VolumeControl takes 0 to 100, so a volumeLevel of 5 maps to the top level, 100.
            menuVolume.setLevel(volumeLevel * 20);
        } catch (MediaException me) {
            me.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        filename = "bg.mid";
        is = getClass().getResourceAsStream("/sound/" + filename);
        try {
            bgPlayer = Manager.createPlayer(is, "audio/midi");
            bgPlayer.realize();

            bgVolume = (VolumeControl) bgPlayer.getControl("VolumeControl");
            // Same scaling as the menu player, so both tracks share one volume setting.
            bgVolume.setLevel(volumeLevel * 20);
        } catch (MediaException me) {
            me.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the end-of-game panel only when no lives remain. It also hides the wanted-animal
     * marker and stops the truck. Any exception is swallowed, so a missing popUp.png leaves the
     * panel undrawn.
     */
    public final void paintResultPopup(Graphics g) {
        try {
            if (lives <= 0) {
                blinkSprite.setVisible(false);
                truckMoving = false;
                g.setColor(255, 255, 255);
                g.setFont(this.plainFont);

                g.drawImage(Image.createImage("/popUp.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                // Picks one message when fewer than all eight animals were caught and another when
                // the collection is complete.
                if (this.animalsCaught < 8) {
                    drawText(g, "" + messages[10], this.boldFont, 30, getHeight() / 4, 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                } else {
                    drawText(g, "" + messages[28], this.boldFont, 30, getHeight() / 4, 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                }
                drawText(g, "Cash : " + this.cash, this.boldFont, 30, (getHeight() / 3) + (2 * this.boldFont.getHeight()), 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                drawText(g, "Score : " + this.score, this.boldFont, 30, (getHeight() / 3) + (3 * this.boldFont.getHeight()), 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                drawText(g, "" + messages[29], this.boldFont, 30, (getHeight() / 3) + (5 * this.boldFont.getHeight()), 0, this.textColor, Graphics.TOP | Graphics.LEFT);

                // Requests another repaint so the panel keeps showing while the timer is stopped.
                repaint();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sets the animal in the truck to the frame for the next catch. Example: with animalOrder 2
     * and animalsCaught 3, frameMapC[3] gives frame 0. It must not run with animalsCaught at 8,
     * and tick avoids that by ending the game first.
     */
    private void updateAnimalFrame() {
        if (animalOrder == 0) {
            this.animalSprite.setFrame(frameMapA[this.animalsCaught]);
        } else if (animalOrder == 1) {
            this.animalSprite.setFrame(frameMapB[this.animalsCaught]);
        } else if (animalOrder == 2) {
            this.animalSprite.setFrame(frameMapC[this.animalsCaught]);
        } else if (animalOrder == 3) {
            this.animalSprite.setFrame(frameMapD[this.animalsCaught]);
        } else if (animalOrder == 4) {
            this.animalSprite.setFrame(frameMapE[this.animalsCaught]);
        }
    }

    /**
     * Advances the game one step in a fixed order: death handling, rocket animation, HUD bar,
     * score, respawn, player motion, rocket ride, scrolling, platform recycling, collisions, truck
     * and catch logic, and hit animation. Coins are animated even before the game starts, and
     * paintScene is called last. Any exception is printed and the rest of the tick is skipped.
     */
    public final void tick(Graphics g) {
        int i;
        try {
            if (this.started) {
                // Final-life handling: a player killed by an obstacle switches to the five-frame
                // fall sheet and freezes scrolling, which sends later ticks into the
                // death-animation branch. A player out of lives without an obstacle hit, such as
                // after the eighth catch, ends the round right away.
                if (this.state == 2 && !this.popupVisible && !this.suspended && this.manFalling && lives <= 0) {
                    if (this.manDying) {
                        this.manSprite.setImage(this.manFallImage, this.manFallImage.getWidth() / 5, this.manFallImage.getHeight());
                        this.manSprite.setFrame(0);
                        this.scrollSpeed = 0;
                        this.manFallFrame = 0;
                        hitThisFrame = false;
                        manFalling = false;
                    } else if (this.manFalling) {
                        transition = true;
                        hitThisFrame = false;
                        manFalling = false;
                        gameOver = true;
                        this.descending = true;
                        lives = 0;
                        endRound();
                    }
                }

                // Frames 0 to 2 are the flying loop, and frame 3 is reserved for the parked or
                // retreating pose.
                if (this.rocketSprite.isVisible()) {
                    this.rocketSprite.nextFrame();
                    if (this.rocketSprite.getFrame() > 2) {
                        this.rocketSprite.setFrame(0);
                    }
                }

                // While under three lives, each tick with a score that is a multiple of 25
                // (including 0) grows the fill by one row. Starting at Y 29, it takes 21 such
                // ticks to reach Y 8, which paintScene treats as full.
                if (lives < 3 && score % 25 == 0 && this.hudBarFillY >= hudBarY + 3) {
                    this.hudBarFillY--;
                    this.hudFillHeight++;
                }

                // The rocket ride scores a point for every scoreTicks step; on foot it takes two.
                if (!gameOver) {
                    if (ridingRocket) {
                        if (scoreTicks > 0) {
                            score += 1;
                            scoreTicks = 0;
                        }
                    } else if (scoreTicks > 1) {
                        score += 1;
                        scoreTicks = 0;
                    }
                }

                // Once the player has dropped below the screen and lives remain, they respawn half
                // a screen above the top. Their followers are hidden to match the remaining lives,
                // and the fall flags are cleared for the next fall.
                if (this.manSprite.getY() > getHeight() && !this.manFalling) {
                    manFalling = true;
                    clearingObstacles = true;

                    // Put the player back on top and hide runners according to the remaining lives
                    if (lives > 0) {
                        this.manSprite.setPosition(manSprite.getX(), -getHeight() / 2);
                        pendingLifeLoss = false;
                        hitThisFrame = false;
                        if (this.manDying) {
                            this.manDying = false;
                        }
                        fallCounted = false;
                        if (lives == 2) {
                            this.backMan2Sprite.setVisible(false);
                            this.backMan1Sprite.setVisible(true);
                        }
                        if (lives == 1) {
                            this.backMan2Sprite.setVisible(false);
                            this.backMan1Sprite.setVisible(false);
                        }
                        manFalling = false;
                    }
                }

                // A held jump suspends landing checks so the player can rise through a platform
                // edge. Descending turns the checks back on.
                if (jumpHeld) {
                    allowCollision = false;
                }
                if (descending) {
                    allowCollision = true;
                }

                // Only the twelve-frame running sheet has more than five frames. The five-frame
                // death sheet falls through to the else branch below.
                if (this.manSprite.getFrameSequenceLength() > 5) {
                    if (this.jumpHeld) {
                        fallFrameCounter++;
                        if (this.fallFrameCounter < 2) {
                            this.manSprite.setFrame(8);
                            this.backMan1Sprite.setFrame(4);
                            this.backMan2Sprite.setFrame(4);
                        } else {
                            this.manSprite.setFrame(9);
                            this.backMan1Sprite.setFrame(5);
                            this.backMan2Sprite.setFrame(5);
                        }
                        // Rises up to fallSpeed pixels but never above jumpTopY. With fallSpeed
                        // 30, jumpTopY 30 and Y 100, the player reaches 70, then 40, then 30,
                        // where the jump turns into a descent.
                        for (i = 0; i < this.fallSpeed; i++) {
                            if (this.manSprite.getY() > this.jumpTopY) {
                                this.manSprite.move(0, -1);
                                this.backMan1Sprite.move(0, -1);
                                this.backMan2Sprite.move(0, -1);
                            } else {
                                this.jumpHeld = false;
                                this.descending = true;
                            }
                        }
                        // Only the man uses frame 10 for the fall, and the followers keep their
                        // last jump frame, 5.
                        landedTicks = 0;
                    } else if (this.descending) {
                        this.manSprite.setFrame(10);
                        this.backMan1Sprite.setFrame(5);
                        this.backMan2Sprite.setFrame(5);

                        // Movement waits until fallFrameCounter reaches landingFrame. After a
                        // short tap that left it at 1, the descent does not move until something
                        // sets it to 2.
                        for (i = 0; i < this.fallSpeed; i++) {
                            if (this.fallFrameCounter > this.landingFrame - 1) {
                                this.manSprite.move(0, 1);
                                this.backMan1Sprite.move(0, 1);
                                this.backMan2Sprite.move(0, 1);
                            }
                        }
                    } else {
                        // Running loops the man through frames 0 to 7 and each visible follower
                        // through 0 to 3.
                        if (this.runFrame == 8) {
                            this.runFrame = 0;
                        }
                        this.manSprite.setFrame(runFrame);
                        this.runFrame++;
                        if (this.backMan1Sprite.isVisible()) {
                            this.backMan1Sprite.nextFrame();
                        }
                        if (this.backMan2Sprite.isVisible()) {
                            this.backMan2Sprite.nextFrame();
                        }
                        if (this.backMan1Sprite.getFrame() > 3) {
                            this.backMan1Sprite.setFrame(0);
                        }
                        if (this.backMan2Sprite.getFrame() > 3) {
                            this.backMan2Sprite.setFrame(0);
                        }
                    }
                    // Ducking overrides whichever frame the jump, fall or run logic chose above.
                    if (this.ducking) {
                        this.manSprite.setFrame(11);
                    }

                    // An obstacle hit makes the player sink every tick. Landings are skipped while
                    // manDying, so the sprite falls off the screen and triggers the respawn above.
                    if (this.manDying) {
                        this.manSprite.move(0, fallSpeed);
                    }

                    // The HUD icon drops at the same speed until paintScene sees it pass the
                    // player's height.
                    if (this.hudIconActive) {
                        hudIconSprite.move(0, this.fallSpeed);
                    }
                } else {
                    // Death animation: frames 0 to 4 play one per tick, and on the fifth tick
                    // frame 4 is above 3, so the round ends and the timer stops.
                    if (this.manSprite.getFrame() < 5) {
                        this.manSprite.setFrame(this.manFallFrame);
                    }
                    if (this.manFallFrame < 5) {
                        this.manFallFrame++;
                    }
                    if (this.manSprite.getFrame() > 3) {
                        transition = true;
                        manFalling = false;
                        gameOver = true;
                        this.descending = true;
                        endRound();
                    }
                }

                // Riding: the runners are pinned at fixed heights and hidden behind the rocket.
                // When rideTimer drops below zero the ride ends and the player falls.
                if (ridingRocket) {
                    this.manSprite.setPosition(manSprite.getX(), 40);
                    this.backMan1Sprite.setPosition(backMan1Sprite.getX(), 50);
                    this.backMan2Sprite.setPosition(backMan2Sprite.getX(), 60);
                    rocketSprite.setVisible(true);
                    // Keeps the rocket just under the pinned player at the left, so the hidden
                    // runners appear to ride it.
                    rocketSprite.setPosition(rocketStartX, this.manSprite.getY() + 10);
                    this.manSprite.setVisible(false);
                    this.backMan1Sprite.setVisible(false);
                    this.backMan2Sprite.setVisible(false);

                    if (rideTimer < 0) {
                        ridingRocket = false;
                        this.descending = true;
                        rideTimer = 50;
                    }
                } else if (!ridingRocket && rocketDeployed) {
                    this.rocketRetreating = false;
                    this.rocketSprite.setVisible(true);
                    this.rocketSprite.setFrame(3);
                    if (rocketSprite.getX() + (rocketSprite.getWidth() / 2) < manSprite.getX()) {
                        this.rocketSprite.move(12, 0);
                    }
                    if (manSprite.collidesWith(rocketSprite, true) && rocketDeployed) {
                        rideTimer = 50;
                        ridingRocket = true;
                        rocketDeployed = false;
                    }
                } else if (!ridingRocket && !rocketDeployed) {
                    this.rocketRetreating = true;
                    this.rocketSprite.setFrame(3);
                    this.manSprite.setVisible(true);
                    if (lives == 2) {
                        this.backMan1Sprite.setVisible(true);
                    }
                    if (lives == 3) {
                        this.backMan1Sprite.setVisible(true);
                        this.backMan2Sprite.setVisible(true);
                    }
                }

                if (this.rocketSprite.isVisible()) {
                    if (this.rocketRetreating) {
                        rocketSprite.move(10, 0);
                    }
                    // Once past the right edge, the rocket is parked hidden at its start position
                    // and the power-up countdown starts again.
                    if (rocketSprite.getX() > getWidth()) {
                        this.rocketTimer = 0;
                        this.rocketSprite.setFrame(0);
                        rocketSprite.setVisible(false);
                        this.rocketSprite.setPosition(rocketStartX, rocketStartY);
                    }
                }

                // Every world element moves left by the same amount, so the player's screen x
                // never changes and scrollSpeed alone sets the pace.
                bgScrollX -= scrollSpeed;
                platform1X -= scrollSpeed;
                platform2X -= scrollSpeed;

                groundSprite1.setPosition(platform1X, platform1Y);
                groundSprite2.setPosition(platform2X, platform2Y);

                backgroundSprite1.move(-scrollSpeed, 0);
                backgroundSprite2.move(-scrollSpeed, 0);

                for (i = 0; i < this.obstacles.size(); i++) {
                    ((Sprite) this.obstacles.elementAt(i)).move(-scrollSpeed, 0);
                }

                this.splashSprite1.move(-scrollSpeed, 0);
                this.splashSprite2.move(-scrollSpeed, 0);

                // When a background strip has fully left the screen, it is moved to the right end
                // of the other one, so the two strips leapfrog without a gap.
                if (backgroundSprite1.getX() + backgroundSprite1.getWidth() < 0) {
                    backgroundSprite1.setPosition(backgroundSprite2.getX() + backgroundSprite2.getWidth(), backgroundSprite1.getY());
                }
                if (backgroundSprite2.getX() + backgroundSprite2.getWidth() < 0) {
                    backgroundSprite2.setPosition(backgroundSprite1.getX() + backgroundSprite1.getWidth(), backgroundSprite2.getY());
                }

                for (i = 0; i < this.coins.size(); i++) {
                    Sprite coinSprite = (Sprite) this.coins.elementAt(i);
                    coinSprite.move(-scrollSpeed, 0);

                    // A coin that has left the screen is reused rather than replaced, and it
                    // reappears 0 to 49 pixels beyond the right edge.
                    if (coinSprite.getX() + coinSprite.getWidth() < 0) {
                        // After rocketTimer passes 200 the coin becomes a rocket power-up placed
                        // one or two rows high. With coinBaseY 128 and spacing 16 that is Y 112 or
                        // 96.
                        if (this.rocketTimer > 200) {
                            coinSprite.setImage(this.powerImage, this.powerImage.getWidth(), this.powerImage.getHeight());
                            coinSprite.setPosition(Math.abs(random.nextInt() % 50) + getWidth(), this.coinBaseY - (Math.abs(random.nextInt() % 2) + 1) * coinSpacing);
                            this.rocketTimer = 0;
                        } else {
                            // On the first recycle after a truck cycle, if no key has spawned and
                            // the animal needs a key, the coin becomes a key. Otherwise it is a
                            // plain coin two to four rows high.
                            if (this.platformCycle == 1 && keysSpawned <= 0 && this.animalSprite.getFrame() > 2) {
                                keysSpawned++;
                                coinSprite.setImage(this.keyImage, this.keyImage.getWidth(), this.keyImage.getHeight());
                            } else {
                                coinSprite.setImage(this.coinImage, this.coinImage.getWidth(), this.coinImage.getHeight());
                            }
                            coinSprite.setPosition(Math.abs(random.nextInt() % 50) + getWidth(), this.coinBaseY - (Math.abs(random.nextInt() % 3) + 2) * coinSpacing);
                        }
                        coinSprite.setVisible(true);
                    }
                }

                // The first platform has scrolled fully off the left edge. It is rebuilt beyond
                // the second platform with a new size, tile frame and obstacle.
                if (platform1X + platform1Width < 0) {
                    this.platformCycle++;
                    this.platformsPassed++;

                    // After platformsBeforeTruck recycles (5-7), a truck is sent. A key not yet
                    // collected may spawn again.
                    if (this.platformCycle > this.platformsBeforeTruck) {
                        // Draws the next truck interval again, 5, 6 or 7 recycles.
                        platformsBeforeTruck = Math.abs(random.nextInt() % 3) + 5;
                        if (!this.keyCollected) {
                            keysSpawned = 0;
                        }
                        truckMoving = true;
                        platformCycle = 0;
                    }

                    // Restores the two-frame tile sheet so frame changes below index into its two
                    // halves.
                    this.groundSprite1.setImage(this.whiteFramesImage, this.whiteFramesImage.getWidth(), this.whiteFramesImage.getHeight() / 2);
                    platform1X = platform2X + platform2Width + platformGaps[Math.abs(random.nextInt() % (platformGaps.length - 1))];
                    this.platform1Shade = 0;

                    // Larger progress unlocks more size variety. Example: at progress 700 the
                    // medium tier applies, so the height is one of 98, 65 or 85 and the width one
                    // of 666, 600 or 600.
                    if (super.progress > this.hardProgressLimit) {
                        this.platform1Height = this.platformHeights[Math.abs(random.nextInt() % 6)];
                        this.platform1Width = this.platformWidths[Math.abs(random.nextInt() % 6)];
                    } else if (super.progress > this.mediumProgressLimit) {
                        this.platform1Height = this.platformHeights[Math.abs(random.nextInt() % 3) + 3];
                        this.platform1Width = this.platformWidths[Math.abs(random.nextInt() % 3) + 3];
                    } else {
                        if (super.progress > this.easyProgressLimit) {
                            this.platform1Height = this.platformHeights[Math.abs(random.nextInt() % 3) + 3];
                        }
                        this.platform1Width = this.platformWidths[Math.abs(random.nextInt() % 3)];
                    }
                    // While a truck is due, the platform is forced to 2000 wide and 65 high,
                    // giving the truck a long flat stretch.
                    if (truckMoving) {
                        this.platform1Width = this.platformWidths[0];
                        this.platform1Height = this.platformHeights[4];
                    }
                    platform1Y = getHeight() - platform1Height;
                    // Frees this platform's obstacle to cost a life again on its new pass.
                    obstacleHit[0] = false;

                    Sprite firstObstacle = (Sprite) this.obstacles.elementAt(0);

                    // The obstacle image depends on the score band. Example: a score of 200 lies
                    // between 150 and 300, so a spike ball is centred on the platform.
                    if (score > stage1Score && score < stage2Score) {
                        firstObstacle.setImage(this.obstacleBImage, this.obstacleBImage.getWidth(), this.obstacleBImage.getHeight());
                        firstObstacle.setPosition(platform1X + (platform1Width / 2), platform1Y - firstObstacle.getHeight() + edgeMargin);
                    } else if (score > stage2Score && score < stage3Score) {
                        firstObstacle.setImage(this.spikeBallBImage, this.spikeBallBImage.getWidth() / this.spikeBallFrames, this.spikeBallBImage.getHeight());
                        firstObstacle.setPosition(platform1X + (platform1Width / 2), platform1Y - firstObstacle.getHeight() + edgeMargin);
                    } else if (score > stage3Score && score < stage4Score) {
                        firstObstacle.setImage(this.obstacleImage, this.obstacleImage.getWidth(), this.obstacleImage.getHeight());
                        firstObstacle.setPosition(platform1X + (platform1Width / 3), platform1Y - this.obstacleImage.getHeight() + edgeMargin);
                        this.splashSprite1.setImage(this.splashObstacleImage, this.splashObstacleImage.getWidth(), this.splashObstacleImage.getHeight());
                        this.splashSprite1.setPosition(firstObstacle.getX() + this.splashOffsetX, platform1Y - this.splashSprite1.getHeight() + edgeMargin);
                    } else if (score > stage4Score && score < stage5Score) {
                        // Between stage 4 and stage 5 the obstacle is one of three kinds with
                        // equal chance, and the obs.png kind also places its companion
                        // splashOffsetX to its right.
                        int randFree = Math.abs(random.nextInt() % 3);

                        if (randFree == 0) {
                            firstObstacle.setImage(this.obstacleBImage, this.obstacleBImage.getWidth(), this.obstacleBImage.getHeight());
                            firstObstacle.setPosition(platform1X + (platform1Width / 2), platform1Y - firstObstacle.getHeight() + edgeMargin);
                        } else if (randFree == 1) {
                            firstObstacle.setImage(this.spikeBallBImage, this.spikeBallBImage.getWidth() / this.spikeBallFrames, this.spikeBallBImage.getHeight());
                            firstObstacle.setPosition(platform1X + (platform1Width / 2), platform1Y - firstObstacle.getHeight() + edgeMargin);
                        } else {
                            firstObstacle.setImage(this.obstacleImage, this.obstacleImage.getWidth(), this.obstacleImage.getHeight());
                            firstObstacle.setPosition(platform1X + (platform1Width / 3), platform1Y - this.obstacleImage.getHeight() + edgeMargin);
                            this.splashSprite1.setImage(this.splashObstacleImage, this.splashObstacleImage.getWidth(), this.splashObstacleImage.getHeight());
                            this.splashSprite1.setPosition(firstObstacle.getX() + this.splashOffsetX, platform1Y - this.splashSprite1.getHeight() + edgeMargin);
                        }
                    } else if (score > this.stage5Score) {
                        // Past stage 5 the single-frame spike sheet joins as a fourth choice.
                        int randRough = Math.abs(random.nextInt() % 4);
                        if (randRough == 0) {
                            firstObstacle.setImage(this.obstacleBImage, this.obstacleBImage.getWidth(), this.obstacleBImage.getHeight());
                            firstObstacle.setPosition(platform1X + (platform1Width / 2), platform1Y - firstObstacle.getHeight() + edgeMargin);
                        } else if (randRough == 1) {
                            firstObstacle.setImage(this.spikeBallBImage, this.spikeBallBImage.getWidth() / this.spikeBallFrames, this.spikeBallBImage.getHeight());
                            firstObstacle.setPosition(platform1X + (platform1Width / 2), platform1Y - firstObstacle.getHeight() + edgeMargin);
                        } else if (randRough == 2) {
                            firstObstacle.setImage(this.obstacleImage, this.obstacleImage.getWidth(), this.obstacleImage.getHeight());
                            firstObstacle.setPosition(platform1X + (platform1Width / 3), platform1Y - this.obstacleImage.getHeight() + edgeMargin);
                            this.splashSprite1.setImage(this.splashObstacleImage, this.splashObstacleImage.getWidth(), this.splashObstacleImage.getHeight());
                            this.splashSprite1.setPosition(firstObstacle.getX() + this.splashOffsetX, platform1Y - this.splashSprite1.getHeight() + edgeMargin);
                        } else {
                            firstObstacle.setImage(this.spikeImage, this.spikeImage.getWidth() / 5, this.spikeImage.getHeight());
                            firstObstacle.setPosition(platform1X + (platform1Width / 2), platform1Y - firstObstacle.getHeight() + edgeMargin);
                        }
                    }

                    // Two of the three random outcomes, 0 and 2, show the obstacle. A coming truck
                    // or a score below stage1Score always hides it.
                    if (score >= stage1Score && !truckMoving) {
                        int randVisible = Math.abs(random.nextInt() % 3);
                        if (randVisible != 0 && randVisible != 2) {
                            firstObstacle.setVisible(false);
                        } else {
                            firstObstacle.setVisible(true);
                        }
                    } else {
                        firstObstacle.setVisible(false);
                    }

                    // Widths matching platformWidths[0] or [1] pick top tile frame 0 or 1. Other
                    // widths keep the tile's current frame.
                    if (this.platform1Width == this.platformWidths[0]) {
                        this.groundSprite1.setFrame(0);
                    } else if (this.platform1Width == this.platformWidths[1]) {
                        this.groundSprite1.setFrame(1);
                    }

                    // Sets the tile's Y edgeMargin below the platform top, so a landing snaps the
                    // player's feet relative to the tile.
                    this.groundSprite1.setPosition(platform1X, platform1Y + edgeMargin);
                }

                // The second platform is recycled the same way as the first, but it never counts
                // toward platformCycle and is not reshaped for the truck.
                if (platform2X + platform2Width < 0) {
                    this.platformsPassed++;

                    // Placed after the first platform's far edge plus a random gap, keeping the
                    // two platforms in alternating order.
                    platform2X = platform1X + platform1Width + platformGaps[Math.abs(random.nextInt() % (platformGaps.length - 1))];
                    this.groundSprite2.setImage(this.whiteFramesImage, this.whiteFramesImage.getWidth(), this.whiteFramesImage.getHeight() / 2);
                    this.platform2Shade = 0;

                    if (super.progress > this.hardProgressLimit) {
                        this.platform2Height = this.platformHeights[Math.abs(random.nextInt() % 6)];
                        this.platform2Width = this.platformWidths[Math.abs(random.nextInt() % 6)];
                    } else if (super.progress > this.mediumProgressLimit) {
                        this.platform2Height = this.platformHeights[Math.abs(random.nextInt() % 3) + 3];
                        this.platform2Width = this.platformWidths[Math.abs(random.nextInt() % 3) + 3];
                    } else {
                        if (super.progress > this.easyProgressLimit) {
                            this.platform2Height = this.platformHeights[Math.abs(random.nextInt() % 3) + 3];
                        }
                        this.platform2Width = this.platformWidths[Math.abs(random.nextInt() % 3)];
                    }
                    this.platform2Y = getHeight() - platform2Height;
                    if (this.platform2Width == this.platformWidths[0]) {
                        this.groundSprite2.setFrame(0);
                    } else if (this.platform2Width == this.platformWidths[1]) {
                        this.groundSprite2.setFrame(1);
                    }
                    obstacleHit[1] = false;

                    Sprite secondObstacle = (Sprite) this.obstacles.elementAt(1);

                    // The image and band rules match the first obstacle. Some kinds sit three
                    // quarters of the way along this platform instead of at half or a third.
                    if (score > stage1Score && score < stage2Score) {
                        secondObstacle.setImage(this.obstacleBImage, this.obstacleBImage.getWidth(), this.obstacleBImage.getHeight());
                        secondObstacle.setPosition(platform2X + (3 * platform2Width / 4), platform2Y - secondObstacle.getHeight() + edgeMargin);
                    } else if (score > stage2Score && score < stage3Score) {
                        secondObstacle.setImage(this.spikeBallBImage, this.spikeBallBImage.getWidth() / this.spikeBallFrames, this.spikeBallBImage.getHeight());
                        secondObstacle.setPosition(platform2X + (platform2Width / 2), platform2Y - secondObstacle.getHeight() + edgeMargin);
                    } else if (score > stage3Score && score < stage4Score) {
                        secondObstacle.setImage(this.obstacleImage, this.obstacleImage.getWidth(), this.obstacleImage.getHeight());
                        secondObstacle.setPosition(platform2X + (platform2Width / 3), platform2Y - this.obstacleImage.getHeight() + edgeMargin);
                        this.splashSprite2.setImage(this.splashObstacleImage, this.splashObstacleImage.getWidth(), this.splashObstacleImage.getHeight());
                        this.splashSprite2.setPosition(secondObstacle.getX() + this.splashOffsetX, platform2Y - this.splashSprite1.getHeight() + edgeMargin);
                    } else if (score > stage4Score && score < stage5Score) {
                        int randFree = Math.abs(random.nextInt() % 3);

                        if (randFree == 0) {
                            secondObstacle.setImage(this.obstacleBImage, this.obstacleBImage.getWidth(), this.obstacleBImage.getHeight());
                            secondObstacle.setPosition(platform2X + (platform2Width / 2), platform2Y - secondObstacle.getHeight() + edgeMargin);
                        } else if (randFree == 1) {
                            secondObstacle.setImage(this.spikeBallBImage, this.spikeBallBImage.getWidth() / this.spikeBallFrames, this.spikeBallBImage.getHeight());
                            secondObstacle.setPosition(platform2X + (3 * platform2Width / 4), platform2Y - secondObstacle.getHeight() + edgeMargin);
                        } else {
                            secondObstacle.setImage(this.obstacleImage, this.obstacleImage.getWidth(), this.obstacleImage.getHeight());
                            secondObstacle.setPosition(platform2X + (platform2Width / 3), platform2Y - this.obstacleImage.getHeight() + edgeMargin);
                            this.splashSprite2.setImage(this.splashObstacleImage, this.splashObstacleImage.getWidth(), this.splashObstacleImage.getHeight());
                            this.splashSprite2.setPosition(secondObstacle.getX() + this.splashOffsetX, platform2Y - this.splashSprite1.getHeight() + edgeMargin);
                        }
                    } else if (score > this.stage5Score) {
                        int randRough = Math.abs(random.nextInt() % 4);
                        if (randRough == 0) {
                            secondObstacle.setImage(this.obstacleBImage, this.obstacleBImage.getWidth(), this.obstacleBImage.getHeight());
                            secondObstacle.setPosition(platform2X + (platform2Width / 2), platform2Y - secondObstacle.getHeight() + edgeMargin);
                        } else if (randRough == 1) {
                            secondObstacle.setImage(this.spikeBallBImage, this.spikeBallBImage.getWidth() / this.spikeBallFrames, this.spikeBallBImage.getHeight());
                            secondObstacle.setPosition(platform2X + (3 * platform2Width / 4), platform2Y - secondObstacle.getHeight() + edgeMargin);
                        } else if (randRough == 2) {
                            secondObstacle.setImage(this.obstacleImage, this.obstacleImage.getWidth(), this.obstacleImage.getHeight());
                            secondObstacle.setPosition(platform2X + (platform2Width / 3), platform2Y - this.obstacleImage.getHeight() + edgeMargin);
                            this.splashSprite2.setImage(this.splashObstacleImage, this.splashObstacleImage.getWidth(), this.splashObstacleImage.getHeight());
                            this.splashSprite2.setPosition(secondObstacle.getX() + this.splashOffsetX, platform2Y - this.splashSprite1.getHeight() + edgeMargin);
                        } else {
                            secondObstacle.setImage(this.spikeImage, this.spikeImage.getWidth() / 5, this.spikeImage.getHeight());
                            secondObstacle.setPosition(platform2X + (platform2Width / 3), platform2Y - secondObstacle.getHeight() + edgeMargin);
                        }
                    }

                    int randVisible;
                    // Shows the obstacle for random results 0 or 2 once score reaches stage1Score.
                    // Unlike the first platform, a coming truck does not hide it.
                    if (score >= stage1Score && ((randVisible = Math.abs(random.nextInt() % 3)) == 0 || randVisible == 2)) {
                        secondObstacle.setVisible(true);
                    } else {
                        secondObstacle.setVisible(false);
                    }

                    this.groundSprite2.setVisible(true);
                    this.groundSprite2.setPosition(platform2X, platform2Y + edgeMargin);
                }

                // After a fall off the screen, obstacles are hidden each tick until clearingTimer
                // passes 50.
                if (clearingObstacles) {
                    for (i = 0; i < this.obstacles.size(); i++) {
                        ((Sprite) this.obstacles.elementAt(i)).setVisible(false);
                    }
                }

                // Ends the obstacle clearing once clearingTimer passes 50, ready for the next
                // fall.
                if (clearingObstacles && clearingTimer > 50) {
                    clearingObstacles = false;
                    clearingTimer = 0;
                }

                // Runs after all movement so hits and landings test this tick's final positions.
                checkCollisions();

                // While a truck is out, the blinking marker sits 2 pixels above the HUD slot of
                // the wanted animal. For example, animal frame 0 maps to slot 2 and frame 2 to
                // slot 7.
                if (this.blinkSprite != null) {
                    if (this.truckMoving) {
                        this.blinkSprite.setVisible(true);
                        this.blinkSprite.nextFrame();

                        if (this.animalSprite.getFrame() == 0) {
                            this.blinkSprite.setPosition(this.hudAnimalSprites[2].getX(), this.hudAnimalSprites[2].getY() - 2);
                        } else if (this.animalSprite.getFrame() == 1) {
                            this.blinkSprite.setPosition(this.hudAnimalSprites[1].getX(), this.hudAnimalSprites[1].getY() - 2);
                        } else if (this.animalSprite.getFrame() == 3) {
                            this.blinkSprite.setPosition(this.hudAnimalSprites[3].getX(), this.hudAnimalSprites[3].getY() - 2);
                        } else if (this.animalSprite.getFrame() == 4) {
                            this.blinkSprite.setPosition(this.hudAnimalSprites[4].getX(), this.hudAnimalSprites[4].getY() - 2);
                        } else if (this.animalSprite.getFrame() == 5) {
                            this.blinkSprite.setPosition(this.hudAnimalSprites[0].getX(), this.hudAnimalSprites[0].getY() - 2);
                        } else if (this.animalSprite.getFrame() == 6) {
                            this.blinkSprite.setPosition(this.hudAnimalSprites[5].getX(), this.hudAnimalSprites[5].getY() - 2);
                        } else if (this.animalSprite.getFrame() == 7) {
                            this.blinkSprite.setPosition(this.hudAnimalSprites[6].getX(), this.hudAnimalSprites[6].getY() - 2);
                        } else if (this.animalSprite.getFrame() == 2) {
                            this.blinkSprite.setPosition(this.hudAnimalSprites[7].getX(), this.hudAnimalSprites[7].getY() - 2);
                        }
                    } else {
                        this.blinkSprite.setVisible(false);
                    }
                }

                // Each HUD slot shows its lit frame once that animal has been caught at least
                // once. Slot 7 lights only when all eight animals have been caught.
                if (this.hudAnimalSprites[3] != null) {
                    if (this.animal3Count > 0) {
                        this.hudAnimalSprites[3].setFrame(7);
                    } else {
                        this.hudAnimalSprites[3].setFrame(6);
                    }
                }
                if (this.hudAnimalSprites[4] != null) {
                    if (this.animal4Count > 0) {
                        this.hudAnimalSprites[4].setFrame(9);
                    } else {
                        this.hudAnimalSprites[4].setFrame(8);
                    }
                }
                if (this.hudAnimalSprites[6] != null) {
                    if (this.animal7Count > 0) {
                        this.hudAnimalSprites[6].setFrame(13);
                    } else {
                        this.hudAnimalSprites[6].setFrame(12);
                    }
                }
                if (this.hudAnimalSprites[5] != null) {
                    if (this.animal6Count > 0) {
                        this.hudAnimalSprites[5].setFrame(11);
                    } else {
                        this.hudAnimalSprites[5].setFrame(10);
                    }
                }
                if (this.hudAnimalSprites[1] != null) {
                    if (this.animal1Count > 0) {
                        this.hudAnimalSprites[1].setFrame(3);
                    } else {
                        this.hudAnimalSprites[1].setFrame(2);
                    }
                }
                if (this.hudAnimalSprites[0] != null) {
                    if (this.animal5Count > 0) {
                        this.hudAnimalSprites[0].setFrame(15);
                    } else {
                        this.hudAnimalSprites[0].setFrame(14);
                    }
                }
                if (this.hudAnimalSprites[2] != null) {
                    if (this.animal0Count > 0) {
                        this.hudAnimalSprites[2].setFrame(5);
                    } else {
                        this.hudAnimalSprites[2].setFrame(4);
                    }
                }
                if (this.hudAnimalSprites[7] != null) {
                    if (this.animalsCaught == 8) {
                        this.hudAnimalSprites[7].setFrame(1);
                    } else {
                        this.hudAnimalSprites[7].setFrame(0);
                    }
                }

                // About 20 ticks after reaching the player, the truck stops counting as present.
                // The branch below then drives it away whether or not a catch happened.
                if (this.cageReleasing && this.cageTimer > 20) {
                    this.truckMoving = false;
                    this.cageReleasing = false;
                    this.cageTimer = 0;
                }

                // During a catch the cage advances a frame every few ticks. On frame 4 the catch
                // counts, and key animals (frame above 2) add 500 cash and 100 score.
                if (this.catchPressed && this.catchTimer > 1) {
                    this.catchTimer = 0;
                    this.truckCageSprite.nextFrame();
                    if (this.truckCageSprite.getFrame() == 4) {
                        this.animalsCaught++;
                        // The fifth catch raises the world speed by one pixel per tick.
                        if (this.animalsCaught == 5) {
                            this.scrollSpeed++;
                        }
                        if (this.animalSprite.getFrame() > 2) {
                            this.cash += 500;
                            score += 100;
                        }

                        // The eighth catch ends the game as a win: zero lives with manDying clear
                        // makes the next tick end the round at once.
                        if (animalsCaught == 8) {
                            this.blinkSprite.setVisible(false);
                            this.truckMoving = false;
                            this.manDying = false;
                            lives = 0;
                            this.manFalling = true;
                        } else {
                            this.catchPressed = false;
                            this.animalSprite.setVisible(false);
                            this.truckMoving = false;
                            // Frame 2 has no name here because every frame map saves it for the
                            // eighth catch, which takes the branch above.
                            if (this.truckCageSprite.getFrame() == 4) {
                                if (this.animalSprite.getFrame() == 3) {
                                    this.caughtAnimalName = messages[33];
                                } else if (this.animalSprite.getFrame() == 4) {
                                    this.caughtAnimalName = messages[40];
                                } else if (this.animalSprite.getFrame() == 1) {
                                    this.caughtAnimalName = messages[36];
                                } else if (this.animalSprite.getFrame() == 0) {
                                    this.caughtAnimalName = messages[37];
                                } else if (this.animalSprite.getFrame() == 5) {
                                    this.caughtAnimalName = messages[41];
                                } else if (this.animalSprite.getFrame() == 6) {
                                    this.caughtAnimalName = messages[34];
                                } else if (this.animalSprite.getFrame() == 7) {
                                    this.caughtAnimalName = messages[35];
                                }
                            }

                            if (this.animalSprite.getFrame() == 0) {
                                this.animal0Count++;
                            } else if (this.animalSprite.getFrame() == 1) {
                                this.animal1Count++;
                            } else if (this.animalSprite.getFrame() == 3) {
                                this.animal3Count++;
                            } else if (this.animalSprite.getFrame() == 4) {
                                this.animal4Count++;
                            } else if (this.animalSprite.getFrame() == 5) {
                                this.animal5Count++;
                            } else if (this.animalSprite.getFrame() == 6) {
                                this.animal6Count++;
                            } else if (this.animalSprite.getFrame() == 7) {
                                this.animal7Count++;
                            }

                            // Loads the next animal from the frame map for the following truck.
                            this.updateAnimalFrame();
                        }
                    }
                }

                // With no truck due, the truck drives off right at scrollSpeed minus 10 pixels per
                // tick, 5 at speed 15. Off screen, it waits with the animal shown and the cage
                // reset.
                if (!this.truckMoving) {
                    this.catchMissed = false;
                    if (this.truckSprite.getX() < getWidth()) {
                        this.truckSprite.move(scrollSpeed - 10, 0);
                        this.truckCageSprite.move(scrollSpeed - 10, 0);
                        this.animalSprite.move(scrollSpeed - 10, 0);
                    } else {
                        this.animalSprite.setVisible(true);
                        this.truckCageSprite.setFrame(0);
                    }
                } else if (this.truckSprite.getX() < this.manSprite.getX() + this.manSprite.getWidth()) {
                    this.cageReleasing = true;
                } else if (platform1Width == platformWidths[0] && platform1X + (platform1Width / 10) < getWidth()) {
                    this.truckSprite.move(-scrollSpeed + 10, 0);
                    this.truckCageSprite.move(-scrollSpeed + 10, 0);
                    this.animalSprite.move(-scrollSpeed + 10, 0);
                }

                // A hit that leaves followers shows a runner dropping 15 pixels per tick. Once
                // below the screen, the lost follower is reset to its start spot and hidden.
                if (hitThisFrame) {
                    if (this.lives == 2) {
                        this.backMan2Sprite.setVisible(false);
                        this.backMan1Sprite.setVisible(false);
                        this.lostRunnerSprite.setVisible(true);
                        this.lostRunnerSprite.move(0, 15);
                        if (this.lostRunnerSprite.getY() > getHeight()) {
                            this.backMan2Sprite.setPosition(backMan2X, manStartY);
                            this.backMan2Sprite.setVisible(false);
                            this.lostRunnerSprite.setVisible(false);
                        }
                    } else if (lives == 1) {
                        this.backMan2Sprite.setVisible(false);
                        this.backMan1Sprite.setVisible(false);
                        this.lostRunnerSprite.setVisible(true);
                        this.lostRunnerSprite.move(0, 15);
                        if (this.lostRunnerSprite.getY() > getHeight()) {
                            this.backMan1Sprite.setPosition(backMan1X, manStartY);
                            this.backMan1Sprite.setVisible(false);
                            this.lostRunnerSprite.setVisible(false);
                        }
                    } else {
                        this.descending = true;
                    }
                }
            }
            // Animates only the last of the first coinCount coins. A single-frame coin's nextFrame
            // wraps straight back to frame 0.
            if (coins != null) {
                Sprite coinSprite = null;
                for (i = 0; i < this.coinCount; i++) {
                    coinSprite = (Sprite) this.coins.elementAt(i);
                }
                if (coinSprite.getFrameSequenceLength() > 0) {
                    coinSprite.nextFrame();
                }
            }

            // Drawing happens every tick, including before the start key has been pressed.
            paintScene(g);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one high score record, the best score, zero-padded to five digits, e.g. 7 becomes
     * "00007" and 150 becomes "00150".
     */
    public final void saveHighScore() {
        // Reloads the stored best first. A score that does not beat it returns without touching
        // the store, and a better one replaces the single record.
        this.loadHighScore();
        if (scores.size() > 0) {
            if (score <= highScore) {
                return;
            }
            scoreStore.deleteStore("HighScore");
        }
        scoreStore.open("HighScore");
        // Pads to five digits. Example: 4321 matches the under-10000 branch and is written as
        // "04321", while 99999 and above are written as is.
        if (score < 10) {
            scoreStore.write("0000" + String.valueOf(score));
        } else if (score < 100) {
            scoreStore.write("000" + String.valueOf(score));
        } else if (score > 99 && score < 1000) {
            scoreStore.write("00" + String.valueOf(score));
        } else if (score > 990 && score < 10000) {
            scoreStore.write("0" + String.valueOf(score));
        } else {
            scoreStore.write(String.valueOf(score));
        }
        scoreStore.close();
    }

    /**
     * Reads the "HighScore" store and parses its first record. An empty store leaves highScore
     * unchanged.
     */
    public final void loadHighScore() {
        scoreStore.open("HighScore");
        scores = scoreStore.readAll();
        scoreStore.close();

        if (scores != null && scores.size() > 0) {
            highScore = Integer.parseInt(scores.elementAt(0).toString());
        }
    }

    /**
     * Draws the whole frame back to front: background, obstacles, runners, platform bodies, HUD,
     * coins, rocket, tiles, truck, tips and popups. It also grants HUD extra runners and hides
     * finished score popups, so drawing changes game state. Any exception drops the rest of the
     * frame.
     */
    public final void paintScene(Graphics g) {
        try {
            if (drawBackground) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0, 0, 0);
            }

            // This grey fill covers the whole screen, so it always wins over the white clear
            // above.
            g.setColor(0xB8B8B8);
            g.fillRect(0, 0, getWidth(), getHeight());

            this.backgroundSprite1.paint(g);
            this.backgroundSprite2.paint(g);

            platform1Shade = 0;
            platform2Shade = 0;
            for (int o = 0; o < this.obstacles.size(); o++) {
                ((Sprite) this.obstacles.elementAt(o)).paint(g);
            }

            // A living player is drawn before the platform bodies. A dying player is drawn later
            // so they sink in front of them.
            if (!manDying) {
                this.manSprite.paint(g);
            }

            this.backMan1Sprite.paint(g);
            this.backMan2Sprite.paint(g);
            this.splashSprite1.paint(g);
            this.splashSprite2.paint(g);

            g.setColor(platform1Shade, platform1Shade, platform1Shade);
            g.fillRect(platform1X + edgeMargin, platform1Y + edgeMargin, platform1Width - (2 * edgeMargin), platform1Height);

            g.setColor(platform2Shade, platform2Shade, platform2Shade);
            g.fillRect(platform2X + edgeMargin, platform2Y + edgeMargin, platform2Width - (2 * edgeMargin), platform2Height);

            // HUD images are loaded from resources on every frame, and a failure here skips only
            // the HUD.
            try {
                g.drawImage(Image.createImage("/hud.png"), 5, 8, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x0FFFFFFF);
                g.setFont(this.plainFont);
                g.drawImage(Image.createImage("/icon/icon4.png"), 150, 8, Graphics.TOP | Graphics.LEFT);
                g.drawString("" + this.score, 175, 6, Graphics.TOP | Graphics.LEFT);
                g.drawImage(Image.createImage("/doller.png"), 60, 6, Graphics.TOP | Graphics.LEFT);
                g.drawString(" " + this.cash, 80, 7, 0);

                if (lives < 3) {
                    g.setColor(255, 255, 255);
                    g.drawRect(this.hudBarX, this.hudBarY, 7, 22);
                    g.setColor(255, 255, 255);
                    g.fillRect(this.hudBarX + 1, this.hudBarFillY - 1, 6, this.hudFillHeight);
                }

                this.hudIconSprite.paint(g);
            } catch (Exception eHud) {
            }

            // A full HUD bar sends a new runner down from the HUD
            if (hudBarFillY <= hudBarY + 2 && lives < 3 && !descending) {
                // The icon uses the sheet of the runner being restored: the first follower at one
                // life, the second at two.
                hudTimer = 0;
                hudBarFillY = hudBarTop + hudBarY;
                this.hudFillHeight = 0;
                if (lives == 1) {
                    this.hudIconSprite.setImage(this.manB1Image, this.manB1Image.getWidth() / 6, this.manB1Image.getHeight());
                } else if (lives == 2) {
                    this.hudIconSprite.setImage(this.manM1Image, this.manM1Image.getWidth() / 6, this.manM1Image.getHeight());
                }
                this.hudIconSprite.setVisible(true);
                this.hudIconActive = true;
            }

            // When the falling icon drops below the player's Y, one life is added, the matching
            // follower appears and the icon goes back to its HUD spot.
            if (lives < 3 && this.hudIconSprite.getY() > this.manSprite.getY() && hudIconActive) {
                levelUpFlag = true;
                hudTimer = 0;
                lives++;
                hudIconActive = false;
                this.hudIconSprite.setPosition(20, 3);
                if (lives == 2) {
                    this.backMan1Sprite.setVisible(true);
                } else if (lives == 3) {
                    this.backMan2Sprite.setVisible(true);
                }
                this.hudIconSprite.setVisible(false);
            }

            if (coins != null) {
                for (int i = 0; i < this.coinCount; i++) {
                    ((Sprite) this.coins.elementAt(i)).paint(g);
                }
            }

            // The ride bar shrinks with rideTimer: 50 fills the 50-pixel outline, and 25 shows
            // half.
            if (ridingRocket) {
                g.setColor(255, 255, 255);
                g.drawRect(9, rocketSprite.getY() - edgeMargin - 1, 50, 6);
                g.setColor(255, 255, 255);
                g.fillRect(10, rocketSprite.getY() - edgeMargin, rideTimer, 5);
            }

            if (this.popupCounter > 2) {
                this.popupCounter = 0;
                noScorePopup = true;
            }

            // The popup value matches what checkCollisions gave for a coin at the current lives:
            // 50, 100 or 150.
            if (!noScorePopup) {
                if (lives == 1) {
                    drawText(g, "+50", this.boldFont, this.manSprite.getX(), this.manSprite.getY() - (5 * edgeMargin), 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                } else if (lives == 2) {
                    drawText(g, "+100", this.boldFont, this.manSprite.getX(), this.manSprite.getY() - (5 * edgeMargin), 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                } else if (lives == 3) {
                    drawText(g, "+150", this.boldFont, this.manSprite.getX(), this.manSprite.getY() - (5 * edgeMargin), 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                }
            }

            // A new-best message shows in normal play only while the score is above 10 and at most
            // 19 points past the old best.
            if (state == 2 && score > highScore && score > 10 && !manFalling && !pendingLifeLoss && !this.popupVisible
                    && !this.suspended && !hitThisFrame && !ridingRocket && !gameOver && score < (highScore + 20)) {
                drawText(g, "" + messages[12], this.boldFont,
                        (getWidth() / 2), (getHeight() / 4) + this.boldFont.getHeight(), 0, this.textColor, Graphics.HCENTER | Graphics.BASELINE);
            }

            this.rocketSprite.paint(g);

            if (manDying) {
                this.manSprite.paint(g);
            }

            this.groundSprite1.paint(g);
            this.groundSprite2.paint(g);

            // The ride hint is drawn during the first ride. Once the rocket is seen without
            // riding, the hint is turned off for good.
            if (this.rocketSprite.isVisible() && !hintShown) {
                if (ridingRocket) {
                    drawText(g, "" + messages[13], this.boldFont,
                            0, this.rocketSprite.getY() + this.rocketSprite.getHeight() + this.boldFont.getHeight(), 0, this.textColor, Graphics.LEFT | Graphics.BASELINE);
                } else {
                    hintShown = true;
                }
            }

            this.truckSprite.paint(g);
            this.animalSprite.paint(g);
            this.truckCageSprite.paint(g);

            // Timed tips at messageTimer 201 to 219, then 601, 1101, 1601 and 4001, each 19 values
            // long. They are suppressed after game over.
            if (!gameOver && messageTimer > 200 && messageTimer < 220) {
                drawText(g, "" + messages[15], this.boldFont,
                        (getWidth() / 2), (getHeight() / 4) + (2 * this.boldFont.getHeight()), 0, this.textColor, Graphics.HCENTER | Graphics.TOP);
            }

            if (!gameOver && messageTimer > 600 && messageTimer < 620) {
                drawText(g, "" + messages[22], this.boldFont,
                        (getWidth() / 2), (getHeight() / 4) + (2 * this.boldFont.getHeight()), 0, this.textColor, Graphics.HCENTER | Graphics.TOP);
            }

            if (!gameOver && messageTimer > 1100 && messageTimer < 1120) {
                drawText(g, "" + messages[23], this.boldFont,
                        (getWidth() / 2), (getHeight() / 4) + (2 * this.boldFont.getHeight()), 0, this.textColor, Graphics.HCENTER | Graphics.TOP);
            }

            if (!gameOver && messageTimer > 1600 && messageTimer < 1620) {
                drawText(g, "" + messages[24], this.boldFont,
                        (getWidth() / 2), (getHeight() / 4) + (2 * this.boldFont.getHeight()), 0, this.textColor, Graphics.HCENTER | Graphics.TOP);
            }

            if (!gameOver && messageTimer > 4000 && messageTimer < 4020) {
                drawText(g, "" + messages[25], this.boldFont,
                        (getWidth() / 2), (getHeight() / 4) + (2 * this.boldFont.getHeight()), 0, this.textColor, Graphics.HCENTER | Graphics.TOP);
            }

            // Points a down arrow and hint at each on-screen obs.png obstacle (found by its
            // height) until the first one has passed the player.
            for (int o = 0; o < this.obstacles.size(); o++) {
                Sprite obstacle = (Sprite) this.obstacles.elementAt(o);

                if (!ridingRocket && !rocketDeployed && obstacle.isVisible() && obstacle.getHeight() == obstacleImage.getHeight()
                        && obstacle.getX() < getWidth() && obstacle.getX() > 0) {
                    if (!this.downHintShown) {
                        g.drawImage(Image.createImage("/down.png"), obstacle.getX(), obstacle.getY(), 0);
                        drawText(g, "" + messages[9], this.boldFont, 10,
                                obstacle.getY() + (obstacle.getHeight() / 2), 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                    }
                    if (obstacle.getX() < this.manSprite.getX()) {
                        this.downHintShown = true;
                    }
                }
            }

            g.setColor(255, 0, 0);

            // Shows the caught animal's name while the cage is on its final frame and the truck is
            // fully on screen.
            if (this.truckCageSprite.getFrame() == 4 && this.truckSprite.getX() + this.truckSprite.getWidth() < getWidth()) {
                drawText(g, this.caughtAnimalName + " " + messages[32], this.boldFont,
                        this.manSprite.getX() + (this.manSprite.getWidth() / 2), this.animalSprite.getY(), 0, this.textColor, Graphics.TOP | Graphics.LEFT);
            }

            // Prompts for the catch key while the truck is at the player and no catch is running.
            if (this.truckMoving && this.truckSprite.getX() < this.manSprite.getX() + this.manSprite.getWidth() && !this.catchPressed) {
                drawText(g, "" + messages[39], this.boldFont, 10,
                        this.truckSprite.getY() - this.boldFont.getHeight(), 0, this.textColor, Graphics.TOP | Graphics.LEFT);
            }

            // After a failed catch, the message states the price for frames 0 to 2 or a key
            // request for frames above 2.
            if (catchMissed) {
                if (this.animalSprite.getFrame() == 0) {
                    drawText(g, "" + messages[31] + " $5000..!!!!", this.boldFont,
                            0, platform1Y + 10, 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                } else if (this.animalSprite.getFrame() == 1) {
                    drawText(g, "" + messages[31] + " $2000..!!!!", this.boldFont,
                            0, platform1Y + 10, 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                } else if (this.animalSprite.getFrame() == 2) {
                    drawText(g, "" + messages[31] + " $7500..!!!!", this.boldFont,
                            0, platform1Y + 10, 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                } else if (this.animalSprite.getFrame() > 2) {
                    drawText(g, "" + messages[30], this.boldFont,
                            0, platform1Y + 10, 0, textColor, Graphics.TOP | Graphics.LEFT);
                }
            }

            // The HUD layout, blink marker and animal slots are hidden while the game is
            // suspended.
            if (!suspended) {
                g.drawImage(this.layoutImage, getWidth() / 2, getHeight() - this.layoutImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
                this.blinkSprite.paint(g);
                for (int i = 0; i < 8; i++) {
                    this.hudAnimalSprites[i].paint(g);
                }
            }

            // At hintStage 0, passing near the end of the first platform while high on screen
            // completes the tip. Before that, the jump tip shows once the player is 20 pixels past
            // its middle while on the ground.
            if (hintStage <= 0) {
                if (hintStage == 0 && this.manSprite.getX() > (this.platform1X + this.platform1Width - 20) && this.manSprite.getY() < getHeight() / 2) {
                    hintStage = 1;
                } else if (hintStage == 0 && this.manSprite.getX() > (this.platform1X + (this.platform1Width / 2) + 20) && !this.jumpHeld && !this.descending) {
                    drawText(g, "" + messages[42], this.boldFont,
                            0, this.manSprite.getY() - this.boldFont.getHeight(), 0, this.textColor, Graphics.TOP | Graphics.LEFT);
                }
            }

            if (gameOver && !popupVisible && !suspended) {
                paintResultPopup(g);
            }
            // Before the start key, a start popup is drawn over the running scene.
            if (!started) {
                g.drawImage(Image.createImage("/popUp.png"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                drawText(g, "" + messages[20], this.boldFont, 15, getHeight() / 5, 0, this.textColor, Graphics.TOP | Graphics.LEFT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies this tick's contacts: companion sprite visibility, pickups, obstacle hits, deferred
     * fall losses, then platform landings or falls. The landing block returns early in some
     * branches, so its order matters.
     */
    private void checkCollisions() {
        // A companion is shown only for an obs.png obstacle that is visible and has reached the
        // right screen edge, and it is hidden once its obstacle turns into another kind.
        Sprite obstacle = (Sprite) obstacles.elementAt(0);
        if (obstacle.isVisible() && obstacle.getWidth() == this.obstacleImage.getWidth()) {
            if (obstacle.getX() < getWidth()) {
                splashSprite1.setVisible(true);
            }
        } else if (obstacle.getX() < getWidth()) {
            splashSprite1.setVisible(false);
        }

        obstacle = (Sprite) obstacles.elementAt(1);
        if (obstacle.isVisible() && obstacle.getWidth() == this.obstacleImage.getWidth()) {
            if (obstacle.getX() < getWidth()) {
                splashSprite2.setVisible(true);
            }
        } else if (obstacle.getX() < getWidth()) {
            splashSprite2.setVisible(false);
        }

        for (int i = 0; i < this.coinCount; i++) {
            Sprite pickup = (Sprite) this.coins.elementAt(i);

            if (pickup.getFrameSequenceLength() > 0) {
                pickup.nextFrame();
            }

            // Pickups are told apart by sprite width, and the first matching branch wins. A coin
            // at three lives gives 150 cash and 150 score.
            if (manSprite.collidesWith(pickup, true)) {
                if (pickup.getWidth() == this.coinImage.getWidth()) {
                    pickup.setVisible(false);
                    noScorePopup = false;
                    if (lives == 3) {
                        this.cash += 150;
                        score += 150;
                    } else if (lives == 2) {
                        this.cash += 100;
                        score += 100;
                    } else {
                        this.cash += 50;
                        score += 50;
                    }
                } else if (pickup.getWidth() == this.powerImage.getWidth()) {
                    pickup.setVisible(false);
                    this.rideTimer = 50;
                    this.ridingRocket = true;
                } else if (pickup.getWidth() == this.coinImage.getWidth()) {
                    if (stompEnabled) {
                        pickup.setVisible(false);
                        noScorePopup = false;
                        if (lives == 3) {
                            this.cash += 150;
                            score += 150;
                        } else if (lives == 2) {
                            this.cash += 100;
                            score += 100;
                        } else {
                            this.cash += 50;
                            score += 50;
                        }
                    }
                } else if (pickup.getWidth() == this.keyImage.getWidth() && !this.keyCollected) {
                    pickup.setVisible(false);
                    this.keyCollected = true;
                }
            }
        }

        for (int o = 0; o < this.obstacles.size(); o++) {
            obstacle = (Sprite) obstacles.elementAt(o);

            // A spike ball advances every call. Other multi-frame sheets advance at most once per
            // tickCounter cycle, since each advance resets the counter.
            if (obstacle.getFrameSequenceLength() == this.spikeBallFrames) {
                obstacle.nextFrame();
            }

            if (obstacle.getFrameSequenceLength() > this.spikeBallFrames && tickCounter > 1) {
                obstacle.nextFrame();
                tickCounter = 0;
            }

            if (obstacle.getFrameSequenceLength() > 3 && tickCounter > 1) {
                obstacle.nextFrame();
                tickCounter = 0;
            }

            // A hit is counted once per obstacle per pass through obstacleHit. Every kind costs a
            // life, summons the rocket from the left if lives remain and starts the dying fall.
            if (obstacle.isVisible() && this.manSprite.collidesWith(obstacle, true) && !obstacleHit[o]) {
                if (obstacle.getWidth() == this.obstacleBImage.getWidth()) {
                    obstacleHit[o] = true;
                    lives--;
                    hitThisFrame = true;
                    hitFlag = true;
                    if (lives > 0 && !rocketDeployed) {
                        rocketDeployed = true;
                        this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                        this.rocketSprite.setVisible(true);
                    }
                    hitCooldown = 0;
                    manDying = true;
                    if (lives <= 0) {
                        manFalling = true;
                    }
                } else if (obstacle.getWidth() == this.obstacleImage.getWidth()) {
                    if (!this.ducking) {
                        obstacleHit[o] = true;
                        lives--;
                        hitThisFrame = true;
                        hitFlag = true;
                        if (lives > 0 && !rocketDeployed) {
                            rocketDeployed = true;
                            this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                            this.rocketSprite.setVisible(true);
                        }
                        hitCooldown = 0;
                        manDying = true;
                        if (lives <= 0) {
                            manFalling = true;
                        }
                    }
                } else if (obstacle.getWidth() == this.spikeBallBImage.getWidth() / this.spikeBallFrames) {
                    obstacleHit[o] = true;
                    lives--;
                    hitThisFrame = true;
                    hitFlag = true;
                    if (lives > 0 && !rocketDeployed) {
                        rocketDeployed = true;
                        this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                        this.rocketSprite.setVisible(true);
                    }
                    hitCooldown = 0;
                    manDying = true;
                    if (lives <= 0) {
                        manFalling = true;
                    }
                } else if (obstacle.getWidth() == this.spikeImage.getWidth() / 5) {
                    obstacleHit[o] = true;
                    lives--;
                    hitThisFrame = true;
                    hitFlag = true;
                    if (lives > 0 && !rocketDeployed) {
                        rocketDeployed = true;
                        this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                        this.rocketSprite.setVisible(true);
                    }
                    hitCooldown = 0;
                    manDying = true;
                    if (lives <= 0) {
                        manFalling = true;
                    }
                }
            }
        }

        // Feet position used by the landing tests below.
        int charBottom = this.manSprite.getY() + this.manSprite.getHeight();

        // Takes the life from a fall flagged on the previous call.
        if (pendingLifeLoss) {
            lives--;
            pendingLifeLoss = false;
        }

        // Landing logic runs only for a player who is neither hit nor dying and is not holding a
        // jump.
        if (!hitThisFrame && !manDying && allowCollision) {
            // The player is over the first platform when their right edge lies strictly inside it
            // and their feet are below its top.
            if (charBottom > this.platform1Y && this.manSprite.getX() + this.manSprite.getWidth() > platform1X && this.manSprite.getX() + this.manSprite.getWidth() < platform1X + platform1Width) {
                // Widths outside shortPlatformWidths are regular. Every platformWidths entry is
                // regular, so with these tables the else branch for short widths is not entered.
                if (platform1Width != this.shortPlatformWidths[0] && platform1Width != this.shortPlatformWidths[1] && platform1Width != this.shortPlatformWidths[2] && platform1Width != this.shortPlatformWidths[3] && platform1Width != this.shortPlatformWidths[4] && platform1Width != this.shortPlatformWidths[5]) {
                    if (platform1Width == this.platformWidths[0] || platform1Width == this.platformWidths[1] || platform1Width == this.platformWidths[2] || platform1Width == this.platformWidths[3] || platform1Width == this.platformWidths[4] || platform1Width == this.platformWidths[5]) {
                        // With tutorialMode set, touching a regular platform costs a life and
                        // starts an immediate descent.
                        if (tutorialMode && !hitThisFrame) {
                            this.descending = true;
                            lives--;
                            hitThisFrame = true;
                            hitFlag = true;
                            if (lives > 0 && !rocketDeployed) {
                                rocketDeployed = true;
                                this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                                this.rocketSprite.setVisible(true);
                            }
                            hitCooldown = 0;
                            fallFrameCounter = landingFrame;
                            return;
                        }
                        // A landing snaps the feet 3*edgeMargin/2 pixels into the tile. With
                        // edgeMargin 5 that is 7 pixels, so Y becomes the tile's Y minus the
                        // sprite height plus 7.
                        if (stompEnabled) {
                            // Land on top of the first platform
                            this.descending = false;
                            this.manSprite.setPosition(this.manSprite.getX(), this.groundSprite1.getY() - this.manSprite.getHeight() + 3 * edgeMargin / 2);
                            this.backMan1Sprite.setPosition(this.backMan1Sprite.getX(), this.groundSprite1.getY() - this.backMan1Sprite.getHeight() + 3 * edgeMargin / 2);
                            this.backMan2Sprite.setPosition(this.backMan2Sprite.getX(), this.groundSprite1.getY() - this.backMan2Sprite.getHeight() + 3 * edgeMargin / 2);
                        }
                    }
                } else {
                    // Short platforms follow the reverse rule: tutorialMode lands on them and
                    // stompEnabled charges a life.
                    if (tutorialMode) {
                        this.descending = false;
                        this.manSprite.setPosition(this.manSprite.getX(), this.groundSprite1.getY() - this.manSprite.getHeight() + 3 * edgeMargin / 2);
                        this.backMan1Sprite.setPosition(this.backMan1Sprite.getX(), this.groundSprite1.getY() - this.backMan1Sprite.getHeight() + 3 * edgeMargin / 2);
                        this.backMan2Sprite.setPosition(this.backMan2Sprite.getX(), this.groundSprite1.getY() - this.backMan2Sprite.getHeight() + 3 * edgeMargin / 2);
                        return;
                    }
                    if (stompEnabled && !hitThisFrame) {
                        this.descending = true;
                        lives--;
                        hitThisFrame = true;
                        hitFlag = true;
                        if (lives > 0 && !rocketDeployed) {
                            rocketDeployed = true;
                            this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                            this.rocketSprite.setVisible(true);
                        }
                        hitCooldown = 0;
                    }
                }
            } else if (charBottom > this.platform2Y && this.manSprite.getX() + this.manSprite.getWidth() > platform2X && this.manSprite.getX() + this.manSprite.getWidth() < platform2X + platform2Width) {
                if (platform2Width != this.shortPlatformWidths[0] && platform2Width != this.shortPlatformWidths[1] && platform2Width != this.shortPlatformWidths[2] && platform2Width != this.shortPlatformWidths[3] && platform2Width != this.shortPlatformWidths[4] && platform2Width != this.shortPlatformWidths[5]) {
                    if (platform2Width == this.platformWidths[0] || platform2Width == this.platformWidths[1] || platform2Width == this.platformWidths[2] || platform2Width == this.platformWidths[3] || platform2Width == this.platformWidths[4] || platform2Width == this.platformWidths[5]) {
                        if (tutorialMode && !hitThisFrame) {
                            this.descending = true;
                            lives--;
                            hitThisFrame = true;
                            hitFlag = true;
                            if (lives > 0 && !rocketDeployed) {
                                rocketDeployed = true;
                                this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                                this.rocketSprite.setVisible(true);
                            }
                            hitCooldown = 0;
                            fallFrameCounter = landingFrame;
                            return;
                        }
                        if (stompEnabled) {
                            // Land on top of the second platform
                            this.descending = false;
                            this.manSprite.setPosition(this.manSprite.getX(), this.groundSprite2.getY() - this.manSprite.getHeight() + 3 * edgeMargin / 2);
                            this.backMan1Sprite.setPosition(this.backMan1Sprite.getX(), this.groundSprite2.getY() - this.backMan1Sprite.getHeight() + 3 * edgeMargin / 2);
                            this.backMan2Sprite.setPosition(this.backMan2Sprite.getX(), this.groundSprite2.getY() - this.backMan2Sprite.getHeight() + 3 * edgeMargin / 2);
                        }
                    }
                } else {
                    if (tutorialMode) {
                        this.descending = false;
                        this.manSprite.setPosition(this.manSprite.getX(), this.groundSprite2.getY() - this.manSprite.getHeight() + 3 * edgeMargin / 2);
                        this.backMan1Sprite.setPosition(this.backMan1Sprite.getX(), this.groundSprite2.getY() - this.backMan1Sprite.getHeight() + 3 * edgeMargin / 2);
                        this.backMan2Sprite.setPosition(this.backMan2Sprite.getX(), this.groundSprite2.getY() - this.backMan2Sprite.getHeight() + 3 * edgeMargin / 2);
                        return;
                    }
                    if (stompEnabled && !hitThisFrame) {
                        this.descending = true;
                        lives--;
                        hitThisFrame = true;
                        hitFlag = true;
                        if (lives > 0 && !rocketDeployed) {
                            rocketDeployed = true;
                            this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                            this.rocketSprite.setVisible(true);
                        }
                        hitCooldown = 0;
                        fallFrameCounter = landingFrame;
                    }
                }
            } else {
                // Over neither platform: if followers remain and the player is below the screen,
                // the life is charged on the next call.
                if ((this.backMan1Sprite.isVisible() || this.backMan2Sprite.isVisible()) && manSprite.getY() > getHeight()) {
                    pendingLifeLoss = true;
                    hitFlag = true;
                    if (lives > 0 && !rocketDeployed) {
                        rocketDeployed = true;
                        this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                        this.rocketSprite.setVisible(true);
                    }
                    hitCooldown = 0;
                }

                // Not over a platform, so the player falls at once without waiting for
                // landingFrame.
                this.descending = true;
                fallFrameCounter = landingFrame;

                // Below both platform tops while outside the first platform costs one life, once,
                // via fallCounted.
                if ((platform1X + platform1Width <= this.manSprite.getX() + this.manSprite.getWidth()
                        || this.manSprite.getX() + this.manSprite.getWidth() < platform1X || this.manSprite.getX() < platform1X) && !fallCounted) {
                    // Both width branches charge the same one life once the feet are below both
                    // platform tops. fallCounted then blocks repeats until respawn.
                    if (platform1Width != this.platformWidths[0] && platform1Width != this.platformWidths[1]) {
                        if (this.manSprite.getY() + this.manSprite.getHeight() > this.platform1Y && this.manSprite.getY() + this.manSprite.getHeight() > this.platform2Y) {
                            lives--;
                            if (lives > 0 && !rocketDeployed) {
                                rocketDeployed = true;
                                this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                                this.rocketSprite.setVisible(true);
                            }
                            fallCounted = true;
                            hitThisFrame = true;
                        }
                    } else if (this.manSprite.getY() + this.manSprite.getHeight() > this.platform1Y && this.manSprite.getY() + this.manSprite.getHeight() > this.platform2Y) {
                        lives--;
                        if (lives > 0 && !rocketDeployed) {
                            rocketDeployed = true;
                            this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                            this.rocketSprite.setVisible(true);
                        }
                        fallCounted = true;
                        hitThisFrame = true;
                    }
                }

                // The same fall charge tested against the second platform, skipped if the first
                // test already counted the fall.
                if ((platform2X + platform2Width <= this.manSprite.getX() + this.manSprite.getWidth()
                        || this.manSprite.getX() + this.manSprite.getWidth() < platform2X || this.manSprite.getX() < platform2X) && !fallCounted) {
                    if (platform2Width != this.platformWidths[0] && platform2Width != this.platformWidths[1]) {
                        if (this.manSprite.getY() + this.manSprite.getHeight() > this.platform2Y && this.manSprite.getY() + this.manSprite.getHeight() > this.platform1Y) {
                            lives--;
                            if (lives > 0 && !rocketDeployed) {
                                rocketDeployed = true;
                                this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                                this.rocketSprite.setVisible(true);
                            }
                            fallCounted = true;
                            hitThisFrame = true;
                        }
                    } else if (this.manSprite.getY() + this.manSprite.getHeight() > this.platform2Y && this.manSprite.getY() + this.manSprite.getHeight() > this.platform1Y) {
                        lives--;
                        if (lives > 0 && !rocketDeployed) {
                            rocketDeployed = true;
                            this.rocketSprite.setPosition(-this.rocketSprite.getWidth(), this.rocketSprite.getY());
                            this.rocketSprite.setVisible(true);
                        }
                        fallCounted = true;
                        hitThisFrame = true;
                    }
                }
            }
        }
    }

    /**
     * Prepares another attempt after a round ends with lives left. It empties the HUD bar, hides
     * obstacles, shows followers for the remaining lives and restores the running sheet and
     * follower positions.
     */
    private void resetLevel() {
        hudFillHeight = 0;
        hudBarFillY = hudBarTop + hudBarY;
        for (int i = 0; i < obstacleCount; i++) {
            ((Sprite) obstacles.elementAt(i)).setVisible(false);
        }

        this.hudMessageTimer = 400;
        if (lives == 2) {
            this.backMan1Sprite.setVisible(true);
            this.backMan2Sprite.setVisible(false);
        } else if (lives == 1) {
            this.backMan1Sprite.setVisible(false);
            this.backMan2Sprite.setVisible(false);
        }
        // Swaps back from the five-frame death sheet so tick uses its running branch again.
        this.manSprite.setImage(this.manImage, manImage.getWidth() / 6, manImage.getHeight() / 2);

        this.backMan1Sprite.setPosition(backMan1X, backMan1Y);
        this.backMan2Sprite.setPosition(backMan2X, backMan2Y);
        this.jumpHeld = false;
        this.descending = false;
        transition = false;
    }

    /**
     * Builds a playable level from scratch: loads images, resets every flag and counter, lays out
     * two 2000-wide platforms, restores any saved game, and creates all sprites. An exception at
     * any point is swallowed and leaves the rest unbuilt.
     */
    public final void initLevel() {
        try {
            hudFillHeight = 0;
            hudBarFillY = this.hudBarTop + this.hudBarY;
            this.loadHighScore();
            // Drops the previous images and sprites before loading fresh copies.
            this.releaseImages();
            try {
                this.manImage = Image.createImage("/man.png");
                this.manB1Image = Image.createImage("/manB1.png");
                this.manM1Image = Image.createImage("/manM1.png");
                this.obstacleBImage = Image.createImage("/obsB.png");
                this.obstacleImage = Image.createImage("/obs.png");
                this.spikeBallBImage = Image.createImage("/spikeballB.png");
                this.spikeImage = Image.createImage("/spikeB.png");
                this.coinImage = Image.createImage("/coinB.png");
                this.powerImage = Image.createImage("/power.png");
                this.keyImage = Image.createImage("/key.png");
                this.whiteFramesImage = Image.createImage("/whiteFrames.png");
                this.whiteBgImage = Image.createImage("/whiteBg.png");
                this.manFallImage = Image.createImage("/manfall1.png");
                this.splashObstacleImage = Image.createImage("/splObs.png");
                this.layoutImage = Image.createImage("/layout.png");
            } catch (Exception ex) {
            }
            downHintShown = false;

            // The first truck comes after 5 to 7 platform recycles.
            this.platformsBeforeTruck = Math.abs(random.nextInt() % 3) + 5;

            this.allowCollision = true;
            this.platformCycle = 0;
            this.cageTimer = 0;
            this.truckMoving = false;
            this.cageReleasing = false;
            this.keyCollected = false;
            this.keysSpawned = 0;

            gameOver = false;
            this.fallCounted = false;
            rocketDeployed = false;
            pendingLifeLoss = false;
            hitFlag = false;
            levelUpFlag = false;
            hitThisFrame = false;
            this.popupVisible = false;
            this.suspended = false;
            jumpHeld = false;
            descending = false;
            drawBackground = true;
            paused = false;
            // These two settings pick the normal landing rules: regular widths can be landed on
            // and short widths cost a life.
            tutorialMode = false;
            stompEnabled = true;

            for (int i = 0; i < obstacleCount; i++) {
                this.obstacleHit[i] = false;
            }
            manFalling = false;
            noScorePopup = true;
            ridingRocket = false;
            hudIconActive = false;
            manDying = false;
            ducking = false;
            rocketRetreating = false;
            hintShown = false;
            clearingObstacles = false;

            this.landedTicks = 0;
            this.fallFrameCounter = 0;
            this.frameCounter = 0;
            tickCounter = 0;
            this.platformsPassed = 0;
            this.rideTimer = 50;
            spikeBallFrames = 4;
            this.manStartX = 15;
            this.coinCount = 1;
            this.obstacleCount = 2;
            this.hudMessageTimer = 0;
            this.scoreTicks = 0;
            this.idleTimer = 0;
            super.level = 0;
            super.progress = 0;

            this.platform1Shade = 0;
            this.platform2Shade = 255;
            rocketTimer = 0;
            bonusCounter = 0;
            this.landingFrame = 2;
            hudTimer = 0;
            hitCooldown = 0;
            clearingTimer = 0;

            // The first platform starts a fifth of the screen in, and the second follows after a
            // random gap. Both are 2000 wide and 65 high, so play begins on long ground.
            this.platform1X = getWidth() / 5;
            this.platform1Height = this.platformHeights[4];
            this.platform1Y = getHeight() - this.platform1Height;
            this.platform1Width = this.platformWidths[0];
            this.platform2X = this.platform1X + this.platform1Width + this.platformGaps[Math.abs(random.nextInt() % (this.platformGaps.length - 1))];
            this.platform2Height = this.platformHeights[4];
            this.platform2Y = getHeight() - this.platform2Height;
            this.platform2Width = this.platformWidths[0];

            // edgeMargin is raised from 2 to 5 here. Every sprite offset computed after this uses
            // 5.
            edgeMargin = 5;
            this.fallSpeed = 30;
            scrollSpeed = 15;
            this.easyProgressLimit = 100;
            this.mediumProgressLimit = 500;
            this.hardProgressLimit = 1000;
            this.rideTimer = 50;
            // Runs before the sprites are built, so restored lives decide which followers are
            // visible below. The stage thresholds are set after it, so a save cannot change them.
            loadGame();
            this.stage1Score = 50;
            this.stage2Score = 150;
            this.stage3Score = 300;
            this.stage4Score = 400;
            this.stage5Score = 500;
            messageTimer = 0;

            obstacles = new Vector();
            coins = new Vector();

            // Twelve frames, six columns by two rows, matching the run, jump, fall and duck frame
            // numbers that tick uses.
            this.manSprite = new Sprite(this.manImage, this.manImage.getWidth() / 6, this.manImage.getHeight() / 2);

            this.manStartX = (getWidth() / 5) + 10;
            // Starts the player three sprite heights above the platform, plus twice edgeMargin, so
            // they drop onto it on the first ticks.
            this.manStartY = this.platform1Y + (2 * edgeMargin) - 3 * this.manSprite.getHeight();
            this.manSprite.setPosition(this.manStartX, this.manStartY);

            this.backMan1Sprite = new Sprite(this.manB1Image, this.manB1Image.getWidth() / 6, this.manB1Image.getHeight());
            backMan1X = this.manStartX - this.backMan1Sprite.getWidth();
            backMan1Y = this.platform1Y + (2 * edgeMargin) - this.backMan1Sprite.getHeight();
            this.backMan1Sprite.setPosition(backMan1X, backMan1Y);
            // Only lives equal to 2 shows the first follower here. At three lives tick's idle
            // branch shows both followers on the next tick.
            if (lives == 2) {
                this.backMan1Sprite.setVisible(true);
            } else {
                this.backMan1Sprite.setVisible(false);
            }

            this.backMan2Sprite = new Sprite(this.manM1Image, this.manM1Image.getWidth() / 6, this.manM1Image.getHeight());
            backMan2X = this.backMan1Sprite.getX() - this.backMan2Sprite.getWidth();
            backMan2Y = this.platform1Y + (2 * edgeMargin) - this.backMan2Sprite.getHeight();
            this.backMan2Sprite.setPosition(backMan2X, backMan2Y);
            if (lives == 3) {
                this.backMan2Sprite.setVisible(true);
            } else {
                this.backMan2Sprite.setVisible(false);
            }

            this.groundSprite1 = new Sprite(this.whiteFramesImage, this.whiteFramesImage.getWidth(), this.whiteFramesImage.getHeight() / 2);
            this.groundSprite1.setVisible(true);
            this.groundSprite1.setFrame(1);
            this.groundSprite1.setPosition(platform1X, platform1Y + edgeMargin);

            this.groundSprite2 = new Sprite(this.whiteFramesImage, this.whiteFramesImage.getWidth(), this.whiteFramesImage.getHeight() / 2);
            this.groundSprite2.setVisible(true);
            this.groundSprite2.setFrame(1);
            this.groundSprite2.setPosition(platform2X, platform2Y + edgeMargin);

            // Both obstacles start as hidden obs.png sprites centred on their platforms, each with
            // a hidden companion. Recycling replaces them later.
            for (int i = 0; i < obstacleCount; i++) {
                if (i == 0) {
                    this.obstacleSprite = new Sprite(this.obstacleImage, this.obstacleImage.getWidth(), this.obstacleImage.getHeight());
                    this.obstacleSprite.setPosition(platform1X + (platform1Width / 2), platform1Y - this.obstacleSprite.getHeight() + edgeMargin);
                    this.splashSprite1 = new Sprite(this.splashObstacleImage, this.splashObstacleImage.getWidth(), this.splashObstacleImage.getHeight());
                    this.splashSprite1.setPosition(this.obstacleSprite.getX() + this.splashOffsetX, platform1Y - this.splashSprite1.getHeight() + edgeMargin);
                    this.splashSprite1.setVisible(false);
                } else {
                    this.obstacleSprite = new Sprite(this.obstacleImage, this.obstacleImage.getWidth(), this.obstacleImage.getHeight());
                    this.obstacleSprite.setPosition(platform2X + (platform2Width / 2), platform2Y - this.obstacleSprite.getHeight() + edgeMargin);
                    this.splashSprite2 = new Sprite(this.splashObstacleImage, this.splashObstacleImage.getWidth(), this.splashObstacleImage.getHeight());
                    this.splashSprite2.setPosition(this.obstacleSprite.getX() + this.splashOffsetX, platform2Y - this.splashSprite2.getHeight() + edgeMargin);
                    this.splashSprite2.setVisible(false);
                }

                this.obstacleSprite.setVisible(false);
                this.obstacles.addElement(this.obstacleSprite);
            }

            // Places each coin beyond the right edge, one or two rows above coinBaseY.
            for (int i = 0; i < this.coinCount; i++) {
                this.coinSprite = new Sprite(this.coinImage, this.coinImage.getWidth(), this.coinImage.getHeight());
                this.coinSprite.setPosition(getWidth() + this.bgScrollX, this.coinBaseY - (Math.abs(random.nextInt() % 2) + 1) * this.coinSpacing);
                this.coinSprite.setVisible(true);
                this.coins.addElement(this.coinSprite);
            }

            // The HUD icon copies the first follower and the lost-runner sprite copies the second,
            // so both start with the right size and frames.
            this.hudIconSprite = new Sprite(this.backMan1Sprite);
            this.hudIconSprite.setFrame(1);
            this.hudIconSprite.setPosition(20, 3);
            this.hudIconSprite.setVisible(false);

            this.lostRunnerSprite = new Sprite(this.backMan2Sprite);
            this.lostRunnerSprite.setFrame(1);
            this.lostRunnerSprite.setPosition(this.backMan1Sprite.getX(), this.backMan1Sprite.getY());
            this.lostRunnerSprite.setVisible(false);

            // Four frames: three flying frames and a parked frame 3.
            Image iRocket = Image.createImage("/rocket.png");
            this.rocketSprite = new Sprite(iRocket, iRocket.getWidth() / 4, iRocket.getHeight());
            this.rocketSprite.setVisible(false);
            this.rocketSprite.setPosition(this.rocketStartX, this.rocketStartY);
            this.rocketSprite.setFrame(0);

            setupHud();
            // Two background strips sit side by side, starting at x 0 and at the screen width,
            // ready for tick's leapfrogging.
            this.backgroundSprite1 = new Sprite(this.whiteBgImage);
            this.backgroundSprite2 = new Sprite(this.whiteBgImage);
            this.backgroundSprite1.setPosition(0, 0);
            this.backgroundSprite2.setPosition(this.getWidth(), 0);
            this.backgroundSprite1.setPosition(0, 0);
            this.backgroundSprite2.setPosition(this.getWidth(), 0);
            Image iTruckCage = Image.createImage("/truckCage.png");
            Image iAnimals = Image.createImage("/animals.png");

            this.truckSprite = new Sprite(Image.createImage("/truck.png"));
            this.truckCageSprite = new Sprite(iTruckCage, iTruckCage.getWidth() / 5, iTruckCage.getHeight());
            this.animalSprite = new Sprite(iAnimals, iAnimals.getWidth() / 3, iAnimals.getHeight() / 3);

            updateAnimalFrame();

            // The truck starts just right of the player on the first platform, with the cage 9
            // pixels above its top and the animal inside.
            truckSprite.setPosition(this.manSprite.getX() + this.manSprite.getWidth(), this.groundSprite1.getY() - this.truckSprite.getHeight());
            this.truckCageSprite.setPosition(truckSprite.getX(), this.truckSprite.getY() - 9);
            this.animalSprite.setPosition(this.truckCageSprite.getX(), this.truckCageSprite.getY());
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the HUD animal slots and the blink marker shown over the wanted animal's slot.
     */
    private void setupHud() throws IOException {
        Image hudAnimals = Image.createImage("/hudAnimals.png");
        // The HUD sheet has two rows, so one row's height sets the slot Y above the bottom of the
        // screen.
        this.hudAnimalY = this.getHeight() - hudAnimals.getHeight() / 2;
        for (int i = 0; i < 8; i++) {
            // Eight columns by two rows gives sixteen frames, and each slot starts on its dim
            // frame from hudAnimalFrames.
            this.hudAnimalSprites[i] = new Sprite(hudAnimals, hudAnimals.getWidth() / 8, hudAnimals.getHeight() / 2);
            this.hudAnimalSprites[i].setPosition(this.hudAnimalX[i], this.hudAnimalY);
            this.hudAnimalSprites[i].setFrame(hudAnimalFrames[i]);
        }

        Image iBlink = Image.createImage("/blink.png");
        this.blinkSprite = new Sprite(iBlink, iBlink.getWidth() / 2, iBlink.getHeight());
        this.blinkSprite.setVisible(false);
    }

    /**
     * Starts a fresh game: initLevel rebuilds the level and its loadGame consumes any saved game.
     * The assignments after it then reset score, lives, cash and catch state, so nothing from the
     * save carries over.
     */
    public final void newGame() {
        super.progress = 0;
        super.score = 0;
        super.lives = 1;
        super.started = false;
        this.cageTimer = 0;

        initLevel();

        transition = true;
        this.truckMoving = false;
        this.cageReleasing = false;
        this.catchPressed = false;
        this.keyCollected = false;
        this.catchMissed = false;
        this.cageTimer = 0;
        this.platformCycle = 0;
        this.catchTimer = 0;
        this.animalsCaught = 0;
        this.cash = 0;
        this.animal3Count = 0;
        this.animal4Count = 0;
        this.animal0Count = 0;
        this.animal1Count = 0;
        this.animal5Count = 0;
        this.animal7Count = 0;
        this.animal6Count = 0;
        this.keysSpawned = 0;
        super.progress = 0;
        super.score = 0;
        super.lives = 1;
        super.started = false;
        // The timer is started only if none is running, and the animal order is drawn at random
        // from 0 to 4 for this game.
        this.startTimer();
        super.level = 1;
        hudFillHeight = 0;
        hudBarFillY = this.hudBarTop + this.hudBarY;
        this.animalOrder = Math.abs(random.nextInt() % 5);
        this.updateAnimalFrame();
        transition = false;
    }

    /**
     * Drops references to the level's images, sprites and vectors so initLevel can rebuild them.
     * The vectors are emptied before being released.
     */
    private void releaseImages() {
        if (manImage != null) {
            manImage = null;
        }
        if (manB1Image != null) {
            manB1Image = null;
        }
        if (manM1Image != null) {
            manM1Image = null;
        }
        if (obstacleBImage != null) {
            obstacleBImage = null;
        }
        if (obstacleImage != null) {
            obstacleImage = null;
        }
        if (splashObstacleImage != null) {
            splashObstacleImage = null;
        }
        if (spikeBallBImage != null) {
            spikeBallBImage = null;
        }
        if (spikeImage != null) {
            spikeImage = null;
        }
        if (coinImage != null) {
            coinImage = null;
        }
        if (powerImage != null) {
            powerImage = null;
        }
        if (whiteFramesImage != null) {
            whiteFramesImage = null;
        }
        if (whiteBgImage != null) {
            whiteBgImage = null;
        }
        if (manFallImage != null) {
            manFallImage = null;
        }
        if (this.manSprite != null) {
            manSprite = null;
        }
        if (this.backMan1Sprite != null) {
            backMan1Sprite = null;
        }
        if (this.backMan2Sprite != null) {
            backMan2Sprite = null;
        }
        if (this.hudIconSprite != null) {
            hudIconSprite = null;
        }
        if (this.rocketSprite != null) {
            rocketSprite = null;
        }
        if (this.groundSprite1 != null) {
            groundSprite1 = null;
        }
        if (this.groundSprite2 != null) {
            groundSprite2 = null;
        }
        if (this.lostRunnerSprite != null) {
            lostRunnerSprite = null;
        }
        if (this.backgroundSprite1 != null) {
            backgroundSprite1 = null;
        }
        if (this.backgroundSprite2 != null) {
            backgroundSprite2 = null;
        }
        if (this.coins != null) {
            this.coins.removeAllElements();
            coins = null;
        }
        if (this.obstacles != null) {
            this.obstacles.removeAllElements();
            this.obstacles = null;
        }
        if (this.splashSprite1 != null) {
            this.splashSprite1 = null;
        }
        if (this.splashSprite2 != null) {
            this.splashSprite2 = null;
        }
    }

    /**
     * Raises the level while playing once progress passes 20 and reaches a milestone. Each
     * milestone value is then stepped past by one, so the level rises only once: progress 300
     * gives level plus one, then 301.
     */
    public final void checkMilestones() {
        if (!gameOver && this.started && !suspended && !popupVisible && super.progress > 20) {
            onProgressMilestone();
        }
        if (super.progress == 150) {
            super.progress = 151;
        } else if (super.progress == 300) {
            super.progress = 301;
        } else if (super.progress == 600) {
            super.progress = 601;
        } else if (super.progress == 1000) {
            super.progress = 1001;
        } else if (super.progress == 3000) {
            super.progress = 3001;
        }
    }

    /**
     * Raises the level once at each progress value that checkMilestones then steps past.
     */
    private void onProgressMilestone() {
        if (super.progress == 150 || super.progress == 300 || super.progress == 600
                || super.progress == 1000 || super.progress == 3000) {
            super.level++;
        }
    }

    /**
     * Does nothing if a timer is already running, so repeated calls never schedule two FrameTasks.
     * The task runs at once and then every 100 ms.
     */
    public final void startTimer() {
        if (gameTimer == null) {
            this.gameTimer = new Timer();
            super.frameTask = new FrameTask(this);
            this.gameTimer.schedule(frameTask, 0L, 100L);
        }
    }

    /**
     * Cancels the timer and clears the field so startTimer can create a new one.
     */
    public final void stopTimer() {
        if (gameTimer != null) {
            this.gameTimer.cancel();
            gameTimer = null;
        }
    }

    public final void pauseGame() {
        this.stopTimer();
    }

    public final void stopGame() {
        this.stopTimer();
    }

    /**
     * The round is over: ticks stop and state 10 shows the result popup until FIRE.
     */
    private void endRound() {
        this.stopTimer();
        state = 10;
    }

    /**
     * Handles key presses by state. In state 2 it handles catch, duck, jump, ride cancel, start,
     * restart and game-over keys, and in state 10 FIRE saves the score and either resets the level
     * or returns to state 8.
     */
    public final void handleKeyDown(int keyCode) {
        int action = getGameAction(keyCode);

        switch (this.state) {
            case 2:
                // Gameplay keys work only when not in transition, and only with the running sheet
                // active, which excludes the death animation.
                if (!transition) {
                    if (this.started && !this.suspended && !gameOver && this.manSprite.getFrameSequenceLength() > 5) {
                        // A catch needs key 0 or 'm', the truck at the player and no ride or catch
                        // in progress. Key animals need a held key; others need enough cash, and
                        // the price is deducted.
                        if ((keyCode == Canvas.KEY_NUM0 || keyCode == 'm') && !ridingRocket && !this.rocketDeployed && !this.catchPressed
                                && this.truckMoving && this.truckSprite.getX() < this.manSprite.getX() + this.manSprite.getWidth()) {
                            if (this.animalSprite.getFrame() > 2 && this.keyCollected) {
                                this.catchMissed = false;
                                this.keyCollected = false;
                                this.keysSpawned = 0;
                                this.catchPressed = true;
                            } else if (this.animalSprite.getFrame() == 0 && this.cash >= 5000) {
                                this.catchMissed = false;
                                this.cash -= 5000;
                                this.catchPressed = true;
                            } else if (this.animalSprite.getFrame() == 1 && this.cash >= 2000) {
                                this.catchMissed = false;
                                this.cash -= 2000;
                                this.catchPressed = true;
                            } else if (this.animalSprite.getFrame() == 2 && this.cash >= 7500) {
                                this.catchMissed = false;
                                this.cash -= 7500;
                                this.catchPressed = true;
                            } else {
                                this.catchMissed = true;
                            }
                        }

                        if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8 || keyCode == 'b') {
                            this.ducking = true;
                        }

                        // A jump can start only from the ground or a rise, not during a descent,
                        // and it resets the jump frame counter.
                        if ((action == Canvas.UP || keyCode == Canvas.KEY_NUM2 || keyCode == 't') && !descending) {
                            this.fallFrameCounter = 0;
                            this.jumpHeld = true;
                        }

                        if (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == 'g') {
                            cancelRocketRide();
                        }
                    }

                    // Key 0 or 'm' on the start popup begins play.
                    if (!this.suspended && !this.started && (keyCode == Canvas.KEY_NUM0 || keyCode == 'm')) {
                        this.started = true;
                        return;
                    }
                    break;
                }

                // During a transition, FIRE at hintStage 0 cancels any ride, marks the tip done
                // and restarts the timer.
                if ((action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == 'g') && !gameOver) {
                    System.out.println("try bool========" + gameOver);
                    if (hintStage == 0) {
                        cancelRocketRide();
                        this.hintStage = 1;
                        this.stopTimer();
                        this.startTimer();
                        transition = false;
                    }
                }

                // After game over in state 2, FIRE saves the high score. With no lives left it
                // deletes the saved game and goes to state 8; otherwise it resets the level.
                if (!this.suspended && !popupVisible && gameOver
                        && (action == Canvas.FIRE || keyCode == Canvas.KEY_NUM5 || keyCode == 'g')) {
                    saveHighScore();
                    if (lives <= 0) {
                        lives = 0;
                        menuSelection = 2;
                        scoreStore.open("SampleGame");
                        savedRecords = scoreStore.readAll();
                        scoreStore.close();
                        if (savedRecords.size() > 0) {
                            scoreStore.deleteStore("SampleGame");
                            savedRecords.removeAllElements();
                        }
                        score = 0;
                        transition = false;
                        state = 8;
                        repaint();
                        return;
                    }
                    resetLevel();
                    state = 2;
                    repaint();
                    return;
                }
                break;
            case 10:
                // Only FIRE, 5 or 'g' leave the result screen.
                if (action != Canvas.FIRE && keyCode != Canvas.KEY_NUM5 && keyCode != 'g') {
                    break;
                }
                saveHighScore();
                // With no lives left it returns to state 8, clears the score and any saved game,
                // and releases the level's images. Otherwise play resumes in state 2.
                if (lives <= 0) {
                    menuSelection = 2;
                    state = 8;
                    loadGame();
                    scoreStore.open("SampleGame");
                    savedRecords = scoreStore.readAll();
                    scoreStore.close();
                    if (savedRecords.size() > 0) {
                        scoreStore.deleteStore("SampleGame");
                        savedRecords.removeAllElements();
                    }
                    releaseImages();
                    score = 0;
                    return;
                }
                resetLevel();
                state = 2;
                break;
            default:
                break;
        }
    }

    // Cancels the rocket ride or a pending rocket pick-up
    private void cancelRocketRide() {
        // Drops out of a ride into a fall. A rocket still flying in stays deployed and can still
        // pick the player up.
        System.out.println("check tutorial");
        if (this.ridingRocket || this.rocketDeployed) {
            this.ridingRocket = false;
            this.descending = true;
        }
    }

    /**
     * Letting go of UP while rising ends the jump early and starts the descent. Releasing DOWN
     * ends the duck.
     */
    public final void handleKeyUp(int keyCode) {
        int action = getGameAction(keyCode);

        if (this.state == 2) {
            if ((action == Canvas.UP || keyCode == Canvas.KEY_NUM2 || keyCode == 't') && this.jumpHeld) {
                this.jumpHeld = false;
                this.descending = true;
            }
            if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8 || keyCode == 'b') {
                this.ducking = false;
            }
        }
    }

    /**
     * Replaces the saved game with 15 records. The order must match the indices read in loadGame.
     */
    public final void saveGame() {
        // Always clears the previous save first, then writes the snapshot only while lives remain,
        // so a lost game leaves no save.
        if (scoreStore != null) {
            scoreStore.open("SampleGame");
            savedRecords = scoreStore.readAll();
            scoreStore.close();

            if (savedRecords.size() > 0) {
                scoreStore.deleteStore("SampleGame");
                savedRecords.removeAllElements();
            }
            if (lives > 0) {
                scoreStore.open("SampleGame");
                scoreStore.write(String.valueOf(score));
                scoreStore.write(String.valueOf(lives));
                scoreStore.write(String.valueOf(this.animalsCaught));
                scoreStore.write(String.valueOf(this.animal3Count));
                scoreStore.write(String.valueOf(this.animal4Count));
                scoreStore.write(String.valueOf(this.animal6Count));
                scoreStore.write(String.valueOf(this.animal7Count));
                scoreStore.write(String.valueOf(this.animal0Count));
                scoreStore.write(String.valueOf(this.animal1Count));
                scoreStore.write(String.valueOf(hudFillHeight));
                scoreStore.write(String.valueOf(hudBarFillY));
                scoreStore.write(String.valueOf(cash));
                scoreStore.write(String.valueOf(this.animalOrder));
                scoreStore.write(String.valueOf(hintStage));
                scoreStore.write(String.valueOf(this.animal5Count));
                scoreStore.close();
            }
        }
    }

    /**
     * Restores the snapshot in the exact order saveGame wrote it, then deletes the store, so each
     * save is loaded at most once. Example: records "340" and "2" first give score 340 and lives
     * 2.
     */
    public final void loadGame() {
        if (scoreStore != null && savedRecords != null) {
            scoreStore.open("SampleGame");
            savedRecords = scoreStore.readAll();
            scoreStore.close();
            if (savedRecords.size() > 0) {
                score = Integer.parseInt(savedRecords.elementAt(0).toString());
                lives = Integer.parseInt(savedRecords.elementAt(1).toString());
                this.animalsCaught = Integer.parseInt(savedRecords.elementAt(2).toString());
                this.animal3Count = Integer.parseInt(savedRecords.elementAt(3).toString());
                this.animal4Count = Integer.parseInt(savedRecords.elementAt(4).toString());
                this.animal6Count = Integer.parseInt(savedRecords.elementAt(5).toString());
                this.animal7Count = Integer.parseInt(savedRecords.elementAt(6).toString());
                this.animal0Count = Integer.parseInt(savedRecords.elementAt(7).toString());
                this.animal1Count = Integer.parseInt(savedRecords.elementAt(8).toString());
                hudFillHeight = Integer.parseInt(savedRecords.elementAt(9).toString());
                hudBarFillY = Integer.parseInt(savedRecords.elementAt(10).toString());
                this.cash = Integer.parseInt(savedRecords.elementAt(11).toString());
                this.animalOrder = Integer.parseInt(savedRecords.elementAt(12).toString());
                this.hintStage = Integer.parseInt(savedRecords.elementAt(13).toString());
                this.animal5Count = Integer.parseInt(savedRecords.elementAt(14).toString());
            }

            scoreStore.deleteStore("SampleGame");
            savedRecords.removeAllElements();
        }
    }

    /**
     * Lets the application clean up, printing any failure, then tells the platform it has been
     * destroyed.
     */
    public final void exitApp() {
        try {
            midlet.destroyApp(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        midlet.notifyDestroyed();
    }
}
