/*
 * Runs a side-scrolling action game on a fixed 128 by 130 canvas. A single paint method draws the
 * splash, menus, intro, gameplay and transitions by switching on the static screenState, while
 * commandAction and keyPressed change screens and set input flags. All game state sits in static
 * fields that every method shares. Each gameplay paint calls updateFrame, which applies movement
 * and then draws the level; the level's panel, platform and ledge routines also rewrite floorLevel
 * and clamp the scroll, and the player, thugs and HUD are drawn after them. An inner loader thread
 * shows the logos, loads images and then starts the canvas's own repaint loop, and progress,
 * settings and high scores are kept as small marker-plus-value records in RMS record stores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Implements Runnable so the loader can start a thread running run() as the repaint loop, and
 * CommandListener so soft-key commands reach commandAction; the constructor registers itself with
 * setCommandListener.
 */
class GameCanvas extends Canvas implements Runnable, CommandListener {

    /**
     * Owner object. This class calls its exit() from the exit confirmation and its showHighScore()
     * when a finished game beats the stored score, and passes it to each SoundManager it creates.
     */
    public SpiderMan spiderMan;
    /**
     * Press latch: keyPressed handles a key only while this is 0 and then sets it to 1, and
     * keyReleased or keyRepeated clears it. A press is therefore acted on once, and a second press
     * before release only triggers the repaint at the end of keyPressed.
     */
    private int keyLock = 0;
    // Key codes
    protected int keyFire;
    /**
     * keyLeft, keyRight, keyUp and keyDown hold the fixed codes -3, -4, -1 and -2 set in the
     * constructor; keyReleased also compares against those literal values.
     */
    protected int keyLeft;
    protected int keyRight;
    protected int keyUp;
    protected int keyDown;
    // Commands
    protected Command startCommand;
    /**
     * Commands are created once in the constructor and then added and removed as screenState
     * changes, so each screen shows only the soft keys that commandAction handles there.
     */
    protected Command selectCommand;
    protected Command menuCommand;
    protected Command nextCommand;
    protected Command moreCommand;
    protected Command pauseCommand;
    protected Command yesCommand;
    protected Command noCommand;
    // Main menu items
    static final String[] mainMenuItems = {
        "Continue",
        "New game",
        "Help",
        "Game controls",
        "High score",
        "Settings",
        "About",
        "Exit"
    };
    // UI
    private Thread animationThread;
    /**
     * Delay between frames of the repaint loop in run(). drawLevelIntro sets it to 200 on its
     * first paint to slow the level transition, and back to 80 when play resumes.
     */
    public static int sleepMillis = 80;
    private static String[] menuLabels;
    /**
     * Created by loadImages on the loader thread, so it is null until loading has started; the
     * Start command, and with it every menu and game screen, appears only after that point.
     */
    SoundManager soundManager;
    /**
     * Shared icon: the highlight marker on every menu screen, the HUD web-counter icon and the
     * image of each web pickup in the rooftop levels.
     */
    static Image webIconImage;

    /**
     * Rows of the settings screen (state 11). In commandAction, menuState 1 toggles and saves
     * sound, 2 deletes the stored high scores and 3 goes back to the menu.
     */
    static final String[] settingsItems = {
        "Sound",
        "Reset score",
        "Menu"
    };
    /**
     * Chooses between the two main-menu layouts. True (state 20, reached by Pause or hideNotify)
     * shows all eight rows starting with "Continue"; false (state 2) skips "Continue" and shows
     * seven. menuState numbers the visible rows, so the same item has a row number one higher in
     * the compact layout.
     */
    static boolean compactMenu;
    static boolean lowScreenRes;
    /**
     * Off-screen image created only when isDoubleBuffered() returns true. paint then draws into it
     * and copies it to the screen at the end; otherwise paint draws straight to the Graphics it is
     * given.
     */
    static Image backBuffer = null;
    /**
     * The constructor fixes the screen at 128 by 130, and the layout math in this class reads
     * these fields; a few fills use a literal 128 instead.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Screen selector read by paint, commandAction and keyPressed. Values used here: -2 and -1
     * logos, 0 license logo, 1 loading and title, 2 and 20 main menu, 3 help, 5 play, 6 life lost
     * or game over, 61 win, 7 level transition, 8 controls, 10 about, 11 settings, 12 high scores,
     * 499 intro, 501 new or load, 502 difficulty, 503 overwrite warning and 999 exit confirmation.
     */
    static int screenState = -2;
    /**
     * 1-based highlighted row of whichever menu screenState shows. One field serves every menu, so
     * each transition in commandAction sets it to the row that should be lit on the next screen.
     */
    private byte menuState = 1;
    /**
     * Three slots at index difficulty - 1 (easy, medium, hard). The constructor seeds them with 0
     * and "***", and loadHighScores then fills them from the three record stores.
     */
    public static String[] highScoreNames;
    public static int[] highScores;
    /**
     * Running score: +20 per hostage, the time bonus at each level end and +50 for the boss.
     * resetLevel sets it to 0, and a continued game restores it from savedScore.
     */
    static int score = 0;
    /**
     * While a rooftop or boss level runs, this holds 3000 - levelTicks and is recomputed every
     * frame. At a level end it is divided by 100, floored at 0 and added to score. initLevel sets
     * it to 0.
     */
    static int timeBonus = 0;
    /**
     * Gameplay frames since initLevel, counted in updateFrame. Each frame costs 1 point of the raw
     * time bonus, which comes to one final bonus point per 100 frames.
     */
    static int levelTicks = 0;
    /**
     * World scroll of the view. Walking left adds 8 to scrollX and walking right subtracts 8, so
     * larger values mean the player is further left. scrollY grows as the player climbs or jumps,
     * and falling lowers it to floorLevel; world objects are drawn at their y plus scrollY.
     */
    private int scrollX = 0;
    private int scrollY = 0;
    /**
     * Sound switch, loaded from the settings store (a stored 1 means on) and toggled from
     * settings. The sound calls in this class check it first.
     */
    static boolean soundOn = true;
    /**
     * True at each level start, when the player is drawn on the entry line. updateFrame clears it
     * on the first movement or action, or once scrollY has settled on floorLevel.
     */
    static boolean atStart = true;
    private static int animTick = 0;
    /**
     * Frame counter of the "+20" rescue banner. updateFrame steps it while hostageRescuedFlag is
     * set and zeroes both after frame 12.
     */
    static byte rescueBannerFrame = 0;
    /**
     * Raised by every hostage rescue; updateFrame then runs the banner and clears the flag. A
     * second rescue while the banner is running does not restart the count.
     */
    static boolean hostageRescuedFlag;
    /**
     * Number of hostages that must be freed before an exit works: 5 on levels 1 and 3 and on the
     * boss stage, 2 on level 2.
     */
    static int hostageTotal = 0;
    /**
     * One flag per hostage, true while the hostage is still held. The first touch clears it, so
     * the hostage is counted and scored once and is no longer drawn; initLevel sets all five back
     * to true.
     */
    static boolean hostage1Held = true;
    static boolean hostage2Held = true;
    static boolean hostage3Held = true;
    static boolean hostage4Held = true;
    static boolean hostage5Held = true;
    /**
     * Hostages freed on the current level. The exits and the "to go" banner compare it with
     * hostageTotal, and initLevel zeroes it.
     */
    static int hostagesFreed = 0;
    /**
     * World positions of the five hostages, set per level by initLevelObjects. The hit test
     * subtracts 20 from the x (15 in the gate room).
     */
    static int hostageX1 = 0;
    static int hostageY1 = 0;
    static int hostageX2 = 0;
    static int hostageY2 = 0;
    static int hostageX3 = 0;
    static int hostageY3 = 0;
    static int hostageX4 = 0;
    static int hostageY4 = 0;
    static int hostageX5 = 0;
    static int hostageY5 = 0;
    /**
     * Set while a defeated thug is in state 4; updateFrame then shows the "+10" banner for six
     * frames.
     */
    static boolean thugBeaten;
    static int thugBannerFrame = 0;
    /**
     * Six reusable enemies owned by this canvas. Each level draws them through updateThug at its
     * own offsets, and initLevel calls reset() on all of them.
     */
    SpiderSprite thug1 = new SpiderSprite(this);
    SpiderSprite thug2 = new SpiderSprite(this);
    SpiderSprite thug3 = new SpiderSprite(this);
    SpiderSprite thug4 = new SpiderSprite(this);
    SpiderSprite thug5 = new SpiderSprite(this);
    SpiderSprite thug6 = new SpiderSprite(this);
    // Images
    static Image sideWindowImage;
    static Image platformEdgeImage;
    static Image platformTileImage;
    static Image box1Image;
    static Image box2Image;
    static Image baseImage;
    static Image wallImage;
    static Image slideImage;
    /**
     * Background parallax offset. Walking changes it by 2 for every 8 of scrollX and a swing by 3
     * for every 12, so the background moves at a quarter of the scroll speed. Each draw routine
     * wraps it back to 0 when it leaves that routine's range.
     */
    static int tileOffsetX = 0;
    /**
     * Vertical parallax offset. Jumps, falls and crawling move it, landing sets it to floorLevel /
     * 5, and the boss stage background uses it.
     */
    static int tileOffsetY = 0;
    static Image gateImage;
    static Image tileImage;
    static Image windowLightImage;
    static Image windowDarkImage;
    static Image frontWallImage;


    /**
     * Shared backdrop for the boss stage, the level transition and the win screen. Those screens
     * load it on demand, and both the level-one and the goblin unloaders clear it.
     */
    static Image backgroundImage;
    static Image logoImage;
    static Image titleLogo;
    static Image publisherLogo;
    static Image sideWallImage;
    static Image splashImage;
    /**
     * Loading-bar progress, written by loadImages on the loader thread and read by paint in state
     * 1. At 18 the bar disappears and paint adds the Start command.
     */
    public static byte loadingStep = 0;
    // Level state
    static int thugX1 = 0;
    /**
     * thugX1 to thugY6 are world anchors for the six thugs on the rooftop levels and in level 2's
     * gate room, set by initLevelObjects. The exit room and the boss stage pass fixed offsets
     * instead.
     */
    static int thugY1 = 0;
    static int thugX2 = 0;
    static int thugY2 = 0;
    static int thugX3 = 0;
    static int thugY3 = 0;
    static int thugX4 = 0;
    static int thugY4 = 0;
    static int thugX5 = 0;
    static int thugY5 = 0;
    static int thugX6 = 0;
    static int thugY6 = 0;
    /**
     * Base x of the long roof band across the rooftop level. drawRooftopLevel passes it plus 400,
     * and configureStage resets it to 1550.
     */
    static int roofBandX = 1550;
    /**
     * Panel geometry passed to drawPanel, six values per panel. MaxScreenX and Length bound the
     * scroll window in which the panel is handled, LeftEdge and RightEdge give the range over its
     * roof, and RoofY and GroundY are the two floor levels. configureStage overwrites most of
     * these before use.
     */
    static int panel4MaxScreenX = 250;
    static int panel4Length = 290;
    static int panel4LeftEdge = 32;
    static int panel4RightEdge = -237;
    static int panel4RoofY = 12;
    static int panel4GroundY = -76;
    static int panel5MaxScreenX = 190;
    static int panel5Length = 324;
    static int panel5LeftEdge = 32;
    static int panel5RightEdge = -236;
    static int panel5RoofY = 120;
    static int panel5GroundY = -76;
    static int panel3MaxScreenX = 200;
    static int panel3Length = 258;
    static int panel3LeftEdge = 32;
    static int panel3RightEdge = -210;
    static int panel3RoofY = 268;
    static int panel3GroundY = -76;
    static int panel2MaxScreenX = 190;
    static int panel2Length = 220;
    static int panel2LeftEdge = 28;
    static int panel2RightEdge = -162;
    static int panel2RoofY = 98;
    static int panel2GroundY = -76;
    static int panel1MaxScreenX = 180;
    static int panel1Length = 350;
    static int panel1LeftEdge = 28;
    static int panel1RightEdge = -294;
    static int panel1RoofY = 133;
    static int panel1GroundY = -76;
    // Controls
    static boolean panel1InView;
    /**
     * panel1InView to panel5InView hold what drawPanel returned this frame. The hostage and thug
     * checks for a panel run only while its flag is true, so objects off screen are not updated.
     */
    static boolean panel2InView;
    static boolean panel3InView;
    static boolean panel4InView;
    static boolean panel5InView;
    /**
     * Each flag is cleared the first time its panel is in view; initLevel does not set them back.
     */
    static boolean panel1Unseen = true;
    static boolean panel2Unseen = true;
    static boolean panel3Unseen = true;
    static boolean panel4Unseen = true;
    static boolean panel5Unseen = true;
    /**
     * Set by updateFrame once scrollX has passed leftScrollLimit or rightScrollLimit. While either
     * flag is set, walking and swinging move the player on screen through cameraX instead of
     * scrolling the world.
     */
    static boolean atLeftEdge;
    static boolean atRightEdge;
    /**
     * Level in play: 1, 2, 3 and then 5 for the boss stage, because initLevel advances 1 to 2, 2
     * to 3 and 3 to 5. updateFrame has no branch for 4.
     */
    public static int currentLevel = 1;
    /**
     * Scroll bounds for updateFrame's edge logic. Every level and room routine rewrites both on
     * each frame it draws.
     */
    static int leftScrollLimit = 40;
    static int rightScrollLimit = -1880;
    /**
     * Set when a level ends, or when a saved game is continued. The next initLevel then swaps
     * image sets, moves currentLevel on and clears the flag.
     */
    static boolean exiting;
    /**
     * Player's screen offset from the fixed x of 50, used only while the scroll is pinned at a
     * level edge. updateFrame and the boss stage clamp it to -64..50; the intro parks it at -99999
     * and the walk-in at 400.
     */
    static int cameraX = 0;
    /**
     * Horizontal shift of the rope's top end during a swing: 9 px per frame, up to ±180.
     * drawPlayer adds it to the far end of the rope line.
     */
    static int ropeEndX = 0;
    /**
     * Extra 0..10 px shift added to the player and to every world drawing. Walking or swinging
     * left pushes it to 10 and walking or swinging right to 0, so the view leads slightly in the
     * direction of travel.
     */
    static int cameraShift = 0;
    /**
     * Lowest scrollY the player can fall to. The level routines rewrite it each frame from the
     * surface under the player, and falling stops there.
     */
    static int floorLevel = -136;
    /**
     * Per-action animation counters. Each action's code in updateFrame or drawPlayer advances its
     * own counter and clears the action flag once the counter passes its last frame.
     */
    static int jumpFrame = 0;
    static int swingFrame = 0;
    static int hitFrame = 0;
    static int webShotFrame = 0;
    static int hurtFrame = 0;
    public static int frameCounter = 0;
    static int walkFrame = 0;
    static int crawlFrame = 0;
    static int climbFrame = 0;
    /**
     * Starts at 50 and is refilled to 50 by a new level, the lose screen and the levers. A thug
     * punch takes 5 (8 on hard) and a goblin strike takes 8. The HUD bar is half this value wide.
     */
    static int playerHealth = 50;
    /**
     * True when the player faces left. It selects the mirrored sprite sheets, the direction of
     * swings and web shots, and which thugs can fight the player.
     */
    static boolean directionFlipped;
    static boolean hanging;
    static boolean climbingUp;
    static boolean hitting;
    static boolean hurt;
    static boolean falling;
    static boolean shootingWeb;
    /**
     * Set by touching the level's lever. It refills health to 50 once and hides the lever marker
     * until initLevel clears it.
     */
    static boolean leverPulled;
    /**
     * Input state: keyPressed sets these, keyReleased clears the walking and held flags, and
     * updateFrame and drawPlayer read them once per frame. The movement code itself ends jumping
     * and swinging.
     */
    private boolean walkingLeft;
    private boolean walkingRight;
    private boolean upHeld;
    private boolean jumping;
    private boolean swinging;
    private boolean downHeld;
    /**
     * Level to resume with "Load saved game". It is loaded from the progress store, updated by
     * drawLevelIntro to the next level and set to 0 after a win; resuming needs a value above 1.
     */
    static int savedLevel = 0;
    static int savedScore = 0;
    static int savedLives = 3;
    /**
     * Webs left. Each shot costs one and each pickup adds one. resetLevel sets it to 8, 5 or 3 by
     * difficulty, and initLevel only raises it to that minimum.
     */
    static int webs = 5;
    /**
     * World positions of the five web pickups, placed by initLevelObjects for levels 1 and 3.
     */
    static int webX1 = 0;
    static int webY1 = 0;
    static int webX2 = 0;
    static int webY2 = 0;
    static int webX3 = 0;
    static int webY3 = 0;
    static int webX4 = 0;
    static int webY4 = 0;
    static int webX5 = 0;
    static int webY5 = 0;
    /**
     * Lives left. updateFrame takes one when health runs out, and at 0 the lose screen shows Game
     * Over.
     */
    static int attempts = 3;
    /**
     * One visibility flag per web pickup. The first touch clears it, so each pickup adds a single
     * web, and initLevel resets all five to true.
     */
    static boolean[] webPickupShown = new boolean[5];
    /**
     * Invulnerability frames after a lost life. The lose screen sets this to 25 together with
     * blinking. While blinking, thugs and the goblin cannot hurt the player, and the player is
     * drawn on even frames only.
     */
    static int blinkTimer = 0;
    static boolean blinking;
    /**
     * Offset of the goblin from its anchor, written by advanceGoblin and advanceGoblinRecoil.
     */
    static int goblinX = 0;
    static int goblinY = 0;
    /**
     * Step in advanceGoblin's 35-step path. It starts at 16, so the first attack begins from the
     * hold position.
     */
    static int goblinFrame = 16;
    /**
     * Boss health, set to 50 by initLevel. Each landed player hit removes 5, so ten hits empty it.
     */
    static int goblinHealth = 50;
    static int goblinRecoilFrame = 0;
    /**
     * Counts the boss-stage frames in which thug 1, 2 or 3 is drawn in state 4 with no health.
     */
    static int beatenThugCount = 0;
    /**
     * True while the goblin plays its recoil after a hit; advanceGoblinRecoil clears it after 8
     * steps.
     */
    static boolean goblinRecoiling;
    /**
     * Set once scrollX passes -120 on the boss stage. From then on the goblin moves and attacks
     * and its health bar is drawn; initLevel clears the flag.
     */
    static boolean bossActive;
    // Sprites
    static Image iconImage;
    static Image hostageImage;
    static Image runImage;
    static Image jumpImage;
    static Image crawlUpImage;
    static Image climbUpImage;
    static Image swingImage;
    static Image fightImage;
    static Image webImage;
    public static Image villiWalkImage;
    public static Image villiFightImage;
    static Image runFlipImage;
    static Image jumpFlipImage;
    static Image crawlUpFlipImage;
    static Image climbUpFlipImage;
    static Image swingFlipImage;
    static Image fightFlipImage;
    static Image webFlipImage;
    static Image enterLevelImage;
    public static Image villiWalkFlipImage;
    public static Image villiFightFlipImage;
    static Image goblinImage;
    static Image goblinFlipImage;
    static Image goblinIconImage;
    static Image wavesImage;
    static Image woodStandImage;
    static Image woodBaseImage;
    static Image roofImage;
    static Image floorImage;
    static Image doorImage;
    static Image railingImage;
    static Image ledgeImage;
    static Image blockImage;
    static Image backdropImage;
    /**
     * Set when the boss is beaten. The win screen then saves an empty progress record once and
     * clears the flag.
     */
    static boolean winFlag;
    // State
    static boolean noSaveMessage;
    /**
     * 1 easy, 2 medium, 3 hard. It picks the high-score slot (difficulty - 1), sets the web
     * allowance, and on hard makes thug punches cost 8 instead of 5.
     */
    static int difficulty = 1;
    static Image freeImage;
    /**
     * Second SoundManager, made in the constructor and separate from soundManager, which
     * loadImages creates later.
     */
    private SoundManager menuHelper = null;
    // Movement
    byte introSwingStep = 1;
    /**
     * Paints since the intro started. drawIntro picks the scene from it, and resetLevel returns it
     * to 0.
     */
    int introFrame = 0;
    byte hazardFlag = 0;
    boolean pathA = true;
    boolean pathB = true;
    boolean pathC = true;
    /**
     * Which room of level 2 is drawn: 0 the start room, 4 the gate room, 5 the exit room. The
     * doors change it directly.
     */
    int level2Scene = 0;
    int introY = 55;
    /**
     * One-step request to move to the next level-2 room. drawLevelTwo acts on it and clears it in
     * the same frame.
     */
    boolean advanceRequested;
    /**
     * When set, the play state shows the short walk-in animation instead of running updateFrame.
     * Doors set it, and the animation clears it once the sprite leaves the screen.
     */
    boolean walkingIn;
    int velocityX = 0;
    int velocityY = 0;
    /**
     * Results of drawSolidPlatform from the previous frame. They are fed to drawPlatform as its
     * moveRope argument, which that method passes on to clampToLedge as keepHanging.
     */
    boolean onBlockA;
    boolean onBlockB;
    boolean onBlockC;
    boolean airborne;
    boolean grounded;
    /**
     * Set by drawPanel just before drawMiddlePanel: 2 for a panel of type 3, which enables the
     * lever there, and 0 for type 2.
     */
    byte boardVariant;
    byte finishFlag = 0;
    /**
     * Lose-sound latch for state 6. updateFrame zeroes it when it switches to that state, and
     * paint counts the one play.
     */
    byte loseSoundPlays = 0;
    /**
     * Shared animation offset for the walk-in, the intro's drop scene, the level transition and
     * the win screen. A value of -50 marks the first frame of the transition and win screens.
     */
    int dropOffset = -50;
    /**
     * Frame of the rope line during the level transition, 1 to 5.
     */
    byte transitionFrame = 1;
    /**
     * Set by the level image loaders when their loads finish; drawLevelIntro returns to play only
     * once it is true.
     */
    boolean imagesLoaded;
    boolean imagesUnloaded;
    /**
     * noSaveMessage is raised when "Load saved game" is picked with no save. drawSelectMenu counts
     * these ticks and clears the message after 16 paints.
     */
    static byte noSaveMessageTicks = 0;
    /**
     * Current page of the help screen (0 to 3) and of the about screen (0 to 4). More steps them,
     * and both are zeroed when their screen closes.
     */
    int helpPage = 0;
    int aboutPage = 0;
    // Record store
    static RecordStore recordStore = null;
    /**
     * One shared handle: each load or save method opens its store into recordStore and closes it
     * before returning, unless an exception ends the method first. recordStoreNames holds the
     * three high-score stores, one per difficulty.
     */
    static String[] recordStoreNames;
    /**
     * Store names for progress (level, score, lives) and for settings.
     */
    static String levelScoreKey;
    static String defaultName = "***";
    static String settingsKey;
    static int soundSetting;
    static int loadedLevel;
    static int loadedScore;
    static int loadedLives;
    static int highScoreValue;
    static String highScoreName = "***";
    static byte[] progressRecord2;
    static byte[] progressRecord1;
    static byte[] progressRecord3;
    static byte[] settingsRecord;
    static byte[] scoreRecord1;
    static byte[] scoreRecord2;
    /**
     * Record ids of the progress, settings and score records. Each save recreates its store before
     * adding, so the ids start again from the first id a new RMS store hands out (1) and line up
     * with these starting values.
     */
    static int progressRecordId1 = 1;
    static int progressRecordId2 = 2;
    static int progressRecordId3 = 3;
    static int settingsRecordId = 1;
    static int scoreRecordId1 = 1;
    static int scoreRecordId2 = 2;
    /**
     * Value saved for sound: 1 for on, 2 for off.
     */
    static int soundValue = 1;
    /**
     * Index into recordStoreNames that saveHighScores writes to; it starts at 1.
     */
    static int scoreSlot = 1;

    /**
     * Sets the screen size and key codes, reads the stored data and creates the commands, then
     * hands off to SplashLoader, whose thread does the slow image loading.
     */
    public GameCanvas(SpiderMan spiderMan) {
        this.spiderMan = spiderMan;
        // Helper sound object owned by the canvas from the start; the one used for play is created
        // later in loadImages.
        menuHelper = new SoundManager(spiderMan);

        // Fixed logical screen size; the drawing code uses these fields rather than getWidth or
        // getHeight.
        screenWidth = 128;
        screenHeight = 130;
        // keyFire is set from the FIRE game action, while the other keys use fixed negative codes.
        keyFire = getKeyCode(FIRE);
        keyLeft = -3;
        keyRight = -4;
        keyUp = -1;
        keyDown = -2;


        // These defaults stand only if loadProgress fails before copying its values; with a
        // readable store it overwrites all three.
        savedLevel = 0;
        savedScore = 0;
        savedLives = 3;

        // One store name per difficulty, used by loadHighScores, saveHighScores and clearRecords.
        recordStoreNames = new String[3];
        recordStoreNames[0] = "spiderScore1";
        recordStoreNames[1] = "spiderScore2";
        recordStoreNames[2] = "spiderScore3";

        settingsKey = "settingsSpider";
        levelScoreKey = "levelScore";

        // loadProgress and loadSettings need only the names above. loadHighScores writes into
        // highScores and highScoreNames, so those arrays are created before it runs.
        loadProgress();
        loadSettings();

        highScores = new int[3];
        highScoreNames = new String[3];
        highScores[0] = 0;
        highScores[1] = 0;
        highScores[2] = 0;
        highScoreNames[0] = "***";
        highScoreNames[1] = "***";
        highScoreNames[2] = "***";
        // Replaces the "***" and 0 defaults with stored values wherever a store has records.
        loadHighScores();

        // No command is added yet: paint adds Start once loading finishes, and commandAction swaps
        // the rest.
        try {
            startCommand = new Command("Start", Command.SCREEN, 1);
            moreCommand = new Command("More", Command.SCREEN, 1);
            pauseCommand = new Command("Pause", Command.SCREEN, 1);
            selectCommand = new Command("Select", Command.SCREEN, 1);
            menuCommand = new Command("Menu", Command.SCREEN, 2);
            nextCommand = new Command("Next", Command.SCREEN, 1);

            yesCommand = new Command("Yes", Command.SCREEN, 1);
            noCommand = new Command("No", Command.SCREEN, 1);


            setCommandListener(this);
        } catch (Exception e) {
        }

        // Only a double-buffered canvas gets a back buffer; paint checks it for null.
        if (isDoubleBuffered()) {
            backBuffer = Image.createImage(screenWidth, screenHeight);
        }
        // Starts the logo and loading thread. The constructor returns while that thread runs.
        new SplashLoader(this);
    }

    /**
     * Soft-key handler. Each branch sets the next screenState, picks the menuState to highlight
     * there, and swaps commands so that only those valid on the new screen are shown. A command
     * that does not match the current screenState does nothing.
     */
    public void commandAction(Command c, Displayable d) {

        // Leaves the title screen for the full menu. The splash image is dropped first to free
        // memory.
        if (c == startCommand) {
            if (soundOn == true) {
                soundManager.stopAll();
            }
            // The title picture is painted only in state 1, so it can be released here.
            splashImage = null;
            System.gc();
            Runtime.getRuntime().gc();
            // State 2 is the full seven-row menu; compactMenu is false at this point.
            screenState = 2;
            removeCommand(startCommand);
            addCommand(selectCommand);
        } else if (c == yesCommand) {
            // Yes acts only on the exit confirmation.
            if (screenState == 999) {
                try {
                    spiderMan.exit();
                } catch (Exception e) {
                }
            }
        } else if (c == moreCommand) {
            // Help has four pages, 0 to 3. More on the last page returns to the menu with Help
            // highlighted (index 2, or 3 in the compact menu) and takes More and Menu away.
            if (screenState == 3) {
                if (helpPage < 3) {
                    helpPage = helpPage + 1;
                } else {
                    helpPage = 0;
                    screenState = compactMenu ? 20 : 2;
                    menuState = (byte) (compactMenu ? 3 : 2);
                    removeCommand(moreCommand);
                    removeCommand(menuCommand);
                    addCommand(selectCommand);
                }
            } else if (screenState == 10) {
                if (aboutPage < 4) {
                    aboutPage = aboutPage + 1;
                } else {
                    aboutPage = 0;
                    screenState = compactMenu ? 20 : 2;
                    menuState = (byte) (compactMenu ? 7 : 6);
                    removeCommand(moreCommand);
                    removeCommand(menuCommand);
                    addCommand(selectCommand);
                }
            }
        } else if (c == noCommand) {
            // No returns from the exit confirmation to whichever menu layout is active.
            if (screenState == 999) {
                screenState = compactMenu ? 20 : 2;
                removeCommand(yesCommand);
                removeCommand(noCommand);
                addCommand(selectCommand);
                return;
            }
            return;
        } else if (c == menuCommand) {
            if (screenState == 3) {
                if (helpPage < 4) {
                    screenState = compactMenu ? 20 : 2;
                    menuState = (byte) (compactMenu ? 3 : 2);
                    helpPage = 0;
                    removeCommand(moreCommand);
                    removeCommand(menuCommand);
                    addCommand(selectCommand);
                }
            } else if (screenState == 10) {
                if (aboutPage < 5) {
                    screenState = compactMenu ? 20 : 2;
                    menuState = (byte) (compactMenu ? 7 : 6);
                    aboutPage = 0;
                    removeCommand(moreCommand);
                    removeCommand(menuCommand);
                    addCommand(selectCommand);
                }
            } else if (screenState == 8) {
                screenState = compactMenu ? 20 : 2;
                menuState = (byte) (compactMenu ? 4 : 3);
                removeCommand(menuCommand);
                addCommand(selectCommand);
                return;
            } else if (screenState == 12) {
                screenState = compactMenu ? 20 : 2;
                menuState = (byte) (compactMenu ? 5 : 4);
                removeCommand(menuCommand);
                addCommand(selectCommand);
                return;
            } else if (screenState == 501) {
                menuState = 1;
                screenState = compactMenu ? 20 : 2;
                removeCommand(menuCommand);
            } else if (screenState == 502) {
                screenState = compactMenu ? 20 : 2;
                removeCommand(menuCommand);
            } else if (screenState == 503) {
                screenState = compactMenu ? 20 : 2;
                removeCommand(menuCommand);
            }
        } else if (c == pauseCommand) {
            if (screenState == 5) {
                compactMenu = true;
                screenState = 20;
                menuState = 1;
                unloadGoblinImages();
                unloadLevelOneImages();
                unloadLevelTwoImages();
                removeCommand(pauseCommand);
                addCommand(selectCommand);
            }

        } else if (c == selectCommand) {
            switch (screenState) {
                // Full menu, rows 1 to 7: New game, Help, Game controls, High score, Settings,
                // About, Exit.
                case 2:
                    switch (menuState) {
                        // New game frees the level images, loads the player and thug sheets, and
                        // opens the new/load chooser with its Menu command.
                        case 1:
                            menuState = 1;
                            unloadGoblinImages();
                            unloadLevelOneImages();
                            unloadLevelTwoImages();
                            loadSpriteImages();
                            screenState = 501;
                            addCommand(menuCommand);
                            return;
                        case 2:
                            menuState = 2;
                            screenState = 3;
                            removeCommand(selectCommand);
                            addCommand(moreCommand);
                            addCommand(menuCommand);
                            break;
                        // Game controls keeps menuState 3, so Menu returns to this row.
                        case 3:
                            menuState = 3;
                            screenState = 8;
                            removeCommand(selectCommand);
                            addCommand(menuCommand);
                            return;
                        // High scores plays the hall music when sound is on.
                        case 4:
                            menuState = 4;
                            if (soundOn) {
                                soundManager.playHallMusic();
                            }
                            screenState = 12;
                            removeCommand(selectCommand);
                            addCommand(menuCommand);
                            return;
                        // Settings opens with its first row (sound) lit.
                        case 5:
                            menuState = 1;
                            screenState = 11;
                            break;
                        case 6:
                            menuState = 6;
                            screenState = 10;
                            removeCommand(selectCommand);
                            addCommand(moreCommand);
                            addCommand(menuCommand);
                            break;
                        // Exit asks for confirmation with Yes and No.
                        case 7:
                            screenState = 999;
                            removeCommand(selectCommand);
                            addCommand(yesCommand);
                            addCommand(noCommand);
                            break;
                    }
                    return;
                // Select on the life-lost screen. With attempts left, play continues where it
                // stopped and the level is not reset. Otherwise a score above this difficulty's
                // best is stored in memory, and the owner's showHighScore is called.
                case 6:
                    if (attempts > 0) {
                        screenState = 5;
                        removeCommand(selectCommand);
                        addCommand(pauseCommand);
                    } else if (score > highScores[difficulty - 1]) {
                        highScores[difficulty - 1] = score;
                        spiderMan.showHighScore();
                        screenState = 2;
                    } else {
                        screenState = 2;
                    }
                    return;

                // Settings actions, chosen by the highlighted row.
                case 11:
                    // The sound toggle is saved at once, and the screen stays so the new On/Off
                    // value shows.
                    if (menuState == 1) {
                        menuState = 1;
                        soundOn = !soundOn;
                        saveSettings();
                    } else if (menuState == 2) {
                        // Reset score deletes the three high-score stores, stopping at the first
                        // failure. loadHighScores then reopens them empty, and the loop below
                        // clears the in-memory table.
                        try {
                            int i = 0;
                            while (i < 3) {
                                RecordStore.deleteRecordStore(recordStoreNames[i]);
                                i++;
                            }
                        } catch (RecordStoreException rse) {
                        }
                        loadHighScores();
                        int i;
                        for (i = 0; i < 3; i++) {
                            highScores[i] = 0;
                            highScoreNames[i] = "***";
                        }

                        // Shows the emptied table with only a Menu command.
                        screenState = 12;
                        removeCommand(selectCommand);
                        addCommand(menuCommand);
                        return;
                    } else {
                        screenState = compactMenu ? 20 : 2;
                        menuState = (byte) (compactMenu ? 6 : 5);
                    }
                    return;
                // Compact menu (during a paused game), rows 1 to 8 with "Continue" first.
                case 20:
                    switch (menuState) {
                        // Continue reloads the images of the level in progress and returns to
                        // play. Levels 1 and 3 share the rooftop set, and 5 is the only level
                        // above 3 that initLevel produces.
                        case 1:
                            menuState = 1;
                            if (currentLevel == 1) {
                                loadLevelOneImages();
                                removeCommand(selectCommand);
                                addCommand(pauseCommand);
                            } else if (currentLevel == 2) {
                                loadLevelTwoImages();
                                removeCommand(selectCommand);
                                addCommand(pauseCommand);
                            } else if (currentLevel == 3) {
                                loadLevelOneImages();
                                removeCommand(selectCommand);
                                addCommand(pauseCommand);
                            } else if (currentLevel >= 4) {
                                loadGoblinImages();
                                removeCommand(selectCommand);
                                addCommand(pauseCommand);
                            }
                            // Play resumes with the game state exactly as the pause left it.
                            screenState = 5;
                            addCommand(pauseCommand);
                            return;
                        // New game from a paused game follows the same path as row 1 of the full
                        // menu.
                        case 2:
                            menuState = 1;
                            unloadGoblinImages();
                            unloadLevelOneImages();
                            unloadLevelTwoImages();
                            loadSpriteImages();
                            screenState = 501;
                            addCommand(menuCommand);
                            return;
                        // Help from the compact menu; menuState 3 is its row in this layout.
                        case 3:
                            menuState = 3;
                            screenState = 3;
                            removeCommand(selectCommand);
                            addCommand(moreCommand);
                            addCommand(menuCommand);
                            return;
                        case 4:
                            menuState = 4;
                            screenState = 8;
                            removeCommand(selectCommand);
                            addCommand(menuCommand);
                            return;
                        // High scores, like row 4 of the full menu.
                        case 5:
                            menuState = 5;
                            screenState = 12;
                            if (soundOn) {
                                soundManager.playHallMusic();
                            }
                            removeCommand(selectCommand);
                            addCommand(menuCommand);
                            return;
                        // Settings, opening on the sound row.
                        case 6:
                            menuState = 1;
                            screenState = 11;
                            return;
                        case 7:
                            menuState = 6;
                            screenState = 10;
                            removeCommand(selectCommand);
                            addCommand(moreCommand);
                            addCommand(menuCommand);
                            return;
                        // Exit asks for confirmation.
                        case 8:
                            screenState = 999;
                            addCommand(yesCommand);
                            removeCommand(selectCommand);
                            addCommand(noCommand);
                            return;
                        default:
                            return;
                    }
                // Win screen: a new best for this difficulty is stored in memory, then the full
                // menu is shown.
                case 61:
                    if (score > highScores[difficulty - 1]) {
                        highScores[difficulty - 1] = score;
                        spiderMan.showHighScore();
                        screenState = 2;
                    } else {
                        screenState = 2;
                    }
                    return;
                // New/load chooser (state 501): row 1 starts a new game, row 2 loads the saved
                // game.
                case 501:
                    switch (menuState) {
                        case 1:
                            menuState = 1;
                            // A saved level above 1 means a save exists that starting over would
                            // replace, so the warning screen (503) asks first. Otherwise the game
                            // is reset and the difficulty menu follows.
                            if (savedLevel > 1) {
                                screenState = 503;
                                removeCommand(menuCommand);
                            } else {
                                screenState = 502;
                                resetLevel();

                            }
                            break;
                        case 2:
                            // Item 2, continue: only allowed with a saved level above 1. The saved
                            // lives and score are restored and the game resumes at savedLevel -
                            // 1. Otherwise noSaveMessage is raised and the screen stays.
                            if (savedLevel > 1) {
                                unloadGoblinImages();
                                unloadLevelOneImages();
                                unloadLevelTwoImages();
                                attempts = savedLives;
                                // Example: savedLevel 3 sets currentLevel to 2, and the transition
                                // screen, with exiting set, then runs initLevel, which moves to
                                // level 3. A savedLevel of 4 gives 3, which initLevel turns into
                                // the boss stage, level 5.
                                currentLevel = savedLevel - 1;
                                score = savedScore;
                                dropOffset = -50;
                                timeBonus = 0;
                                exiting = true;
                                screenState = 7;

                                removeCommand(selectCommand);
                                removeCommand(menuCommand);
                                addCommand(pauseCommand);
                            } else {
                                noSaveMessage = true;
                                return;
                            }
                    }
                    return;
                // Difficulty menu: rows 1 to 3 set difficulty 1 to 3 and start the intro (state
                // 499). The intro's last step calls resetLevel again, so the web allowance matches
                // the difficulty picked here.
                case 502:
                    if (menuState == 1) {
                        difficulty = 1;
                        screenState = 499;
                        removeCommand(selectCommand);
                        removeCommand(menuCommand);
                        addCommand(pauseCommand);
                    } else if (menuState == 2) {
                        difficulty = 2;
                        screenState = 499;
                        removeCommand(selectCommand);
                        removeCommand(menuCommand);
                        addCommand(pauseCommand);
                    } else if (menuState == 3) {
                        difficulty = 3;
                        screenState = 499;
                        removeCommand(selectCommand);
                        removeCommand(menuCommand);
                        addCommand(pauseCommand);
                    }
                    break;
                // Warning screen: Yes resets the game and opens the difficulty menu, No goes back
                // to the chooser. Menu is added first because the chooser removed it when moving
                // here.
                case 503:
                    addCommand(menuCommand);
                    if (menuState == 1) {
                        screenState = 502;
                        resetLevel();

                    } else {
                        screenState = 501;
                    }
                    break;
                default:
                    return;
            }
        }
    }

    /**
     * Animation loop on the thread started by SplashLoader. It sleeps sleepMillis, requests a
     * repaint and waits for it with serviceRepaints, so the game logic inside paint runs once per
     * cycle. The loop has no exit.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(sleepMillis);
            } catch (Exception e) {
            }
            // serviceRepaints blocks until paint returns, so one frame never overlaps the next.
            repaint();
            serviceRepaints();
        }
    }

    // Load spider animation frames
    private void loadSpriteImages() {
        // Loads the player and thug sheets together with their mirrored copies, once per new game;
        // the level unloaders do not clear them. A failed load skips the rest of the list.
        try {
            // Spider frames
            runImage = Image.createImage("/spidy/run2.png");
            jumpImage = Image.createImage("/spidy/jump2.png");
            crawlUpImage = Image.createImage("/spidy/crawl_up.png");
            climbUpImage = Image.createImage("/spidy/climb_up.png");
            swingImage = Image.createImage("/spidy/swing3.png");
            fightImage = Image.createImage("/spidy/fight.png");
            webImage = Image.createImage("/spidy/web.png");
            enterLevelImage = Image.createImage("/spidy/enter_level.png");
            // Villain frames
            villiWalkImage = Image.createImage("/spidy/villi_walk.png");
            villiFightImage = Image.createImage("/spidy/villi_fight.png");
            // Flipped spider frames
            runFlipImage = Image.createImage("/spidy/run2_flip.png");
            jumpFlipImage = Image.createImage("/spidy/jump2_flip.png");
            crawlUpFlipImage = Image.createImage("/spidy/crawl_up_flip.png");
            climbUpFlipImage = Image.createImage("/spidy/climb_up_flip.png");
            swingFlipImage = Image.createImage("/spidy/swing3_flip.png");
            fightFlipImage = Image.createImage("/spidy/fight_flip.png");
            webFlipImage = Image.createImage("/spidy/web_flip.png");
            // Flipped villain frames
            villiWalkFlipImage = Image.createImage("/spidy/villi_walk_flip.png");
            villiFightFlipImage = Image.createImage("/spidy/villi_fight_flip.png");

            // Runs the collector after the loads to recover memory freed by the level unloads just
            // before.
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the loader thread while the loading screen (state 1) is shown. Each loadingStep++
     * followed by a repaint moves the bar, and some steps load nothing and only advance it. The
     * method ends at 18 whether or not a load threw, so paint can add Start.
     */
    private void loadImages() {
        // soundManager is created before loadingStep can reach 18, so it exists by the time Start,
        // and with it any sound call, is possible.
        soundManager = new SoundManager(spiderMan);
        loadingStep++;
        this.repaint();
        this.serviceRepaints();
        try {
            hostageImage = Image.createImage("/load/hostage1.png");
            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            iconImage = Image.createImage("/icon.png");
            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            webIconImage = Image.createImage("/load/web_icon.png");
            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            loadingStep++;
            this.repaint();


            // blockImage, doorImage and freeImage are kept for the whole run; none of the level
            // unloaders clears them.
            blockImage = Image.createImage("/leveltwo/wall.png");
            doorImage = Image.createImage("/load/door.png"); // door
            freeImage = Image.createImage("/3free.png");
            this.serviceRepaints();

            loadingStep++;
            this.repaint();

            this.serviceRepaints();

            loadingStep++;
            this.repaint();
            this.serviceRepaints();

        } catch (Exception e) {
        }
        // Jumps to the value paint waits for, even when the try block was left early.
        loadingStep = 18;
    }

    /**
     * Draws one frame for screenState, into backBuffer when there is one. Play (5), the transition
     * (7), the intro (499) and the lose and win screens also run game logic here, so each repaint
     * is one game tick.
     */
    protected void paint(Graphics graphics) {
        Graphics displayGraphic;
        displayGraphic = graphics;
        if (backBuffer != null) {
            graphics = backBuffer.getGraphics();
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        switch (screenState) {
            // Exit confirmation: a single picture above the centre, with Yes and No as commands.
            case 999:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(freeImage, (screenWidth / 2) - (freeImage.getWidth() / 2), (screenHeight / 2) - (freeImage.getHeight() / 2) - 20, Graphics.TOP | Graphics.LEFT);
                break;
            // Logo screens shown by SplashLoader; each draws its image centred on black.
            case -1:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(publisherLogo, (screenWidth / 2) - (publisherLogo.getWidth() / 2), (screenHeight / 2) - (publisherLogo.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                break;
            case -2:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(titleLogo, (screenWidth / 2) - (titleLogo.getWidth() / 2), (screenHeight / 2) - (titleLogo.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                break;

            // License screen: logoImage centred, with two lines of text at the top.
            case 0:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.drawImage(logoImage, (screenWidth / 2) - (logoImage.getWidth() / 2), (screenHeight / 2) - (logoImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                graphics.setColor(255, 255, 255);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                graphics.drawString("Licensed and", screenWidth / 2, 9, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("Developed by", screenWidth / 2, 21, Graphics.HCENTER | Graphics.TOP);
                break;
            // Loading and title screen. splashImage can still be null while it loads, hence the
            // check.
            case 1:
                if (splashImage != null) {
                    graphics.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // loading progress bar
                if (loadingStep < 18) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(5, 120, 115, 6);
                    graphics.setColor(255, 0, 0);
                    // Filled width is 115 * loadingStep / 18 + 5, so at loadingStep 0 it is 5
                    // pixels and at 17 it is 113. The multiply comes before the divide so integer
                    // division does not cut every partial step to zero.
                    graphics.fillRect(5, 120, 115 * loadingStep / 18 + 5, 6);
                    graphics.setColor(255, 255, 0);
                    graphics.drawRect(5, 120, 115, 6);
                }
                // Once loading is done, every repaint of this screen calls playBgMusic and
                // addCommand; the Start command then takes the game to the menu.
                if (loadingStep >= 18) {
                    if (soundOn) {
                        soundManager.playBgMusic();
                    }
                    addCommand(startCommand);
                }
                break;
            // Intro: drawIntro advances one scene frame per paint.
            case 499:
                drawIntro(graphics);
                break;
            // Both menu layouts share this code; compactMenu picks the first item and the top
            // margin.
            case 2:
            case 20:
                graphics.setColor(120, 12, 33);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                int menuX = 33;
                int menuY = compactMenu ? 6 : 10;

                graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                int startIndex = compactMenu ? 1 : 2; // index of first item to display

                // i is 1-based over mainMenuItems, so the label is mainMenuItems[i - 1]. Example:
                // in the full layout i runs 2 to 8 while visibleIndex runs 1 to 7.
                for (int i = startIndex; i <= mainMenuItems.length; i++) {
                    graphics.setColor(255, 255, 255); // normal text color
                    // menuState counts from 1 among the visible rows, not from the array
                    // start. Without compactMenu, selection 1 is "New game" (i = 2), so the same
                    // selection value points to a different item in each layout.
                    int visibleIndex = i - startIndex + 1;
                    if (visibleIndex == menuState) {
                        graphics.setColor(255, 255, 153); // highlighted color
                        graphics.drawString(mainMenuItems[i - 1], menuX, menuY, Graphics.TOP
                                | Graphics.LEFT);
                        graphics.drawImage(webIconImage, menuX - 16, menuY - 4, Graphics.TOP |
                                Graphics.LEFT);
                    } else {
                        graphics.drawString(mainMenuItems[i - 1], menuX, menuY, Graphics.TOP
                                | Graphics.LEFT);
                    }
                    // 14 px per row: eight compact rows fit from y 6 to 104, and seven full rows
                    // from y 10 to 94.
                    menuY += 14; // line spacing between menu items
                }

                break;
            case 10:
                drawAbout(graphics);
                break;
            case 3:
                drawHelpScreen(graphics);
                break;
            case 11:
                drawSettings(graphics);
                break;
            // Controls screen: fixed text listing the keys that keyPressed handles in play.
            case 8:
                graphics.setColor(120, 12, 33);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                int x = 2;
                int y = 24;
                int lineHeight = 12;
                graphics.setColor(255, 255, 255);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics.drawString("Game Controls", screenWidth / 2, 2, Graphics.HCENTER | Graphics.TOP);

                // === Column headers ===
                graphics.drawString("KEYS ", 20, 2 + 8, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("ACTION", screenWidth - 32, 2 + 8, Graphics.HCENTER | Graphics.TOP);

                // === Control Info ===
                graphics.setColor(255, 255, 153);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                graphics.drawString("  4       Move Left", x, y, Graphics.TOP | Graphics.LEFT);
                y += lineHeight;

                graphics.drawString("  6       Move Right", x, y, Graphics.TOP | Graphics.LEFT);
                y += lineHeight;

                graphics.drawString("  2       Crawl Up", x, y, Graphics.TOP | Graphics.LEFT);
                y += lineHeight;

                graphics.drawString("  8       Crawl Down", x, y, Graphics.TOP | Graphics.LEFT);
                y += lineHeight;

                graphics.drawString("  5       Jump", x, y, Graphics.TOP | Graphics.LEFT);
                y += lineHeight;

                graphics.drawString("  5 (in air)  Swing", x, y, Graphics.TOP | Graphics.LEFT);
                y += lineHeight;

                graphics.drawString("  7       Hit", x, y, Graphics.TOP | Graphics.LEFT);
                y += lineHeight;

                graphics.drawString("  9       Spin Web", x, y, Graphics.TOP | Graphics.LEFT);
                break;

            case 12:
                drawHighScores(graphics);
                break;
            case 501:
                drawSelectMenu(graphics);
                break;
            case 503:
                drawWarningScreen(graphics);
                break;
            case 502:
                drawDifficultyMenu(graphics);
                break;

            // Play: updateFrame runs the tick unless a door walk-in is showing. Exceptions from
            // either are swallowed, so a failing frame does not stop the loop.
            case 5:
                try {
                    if (!walkingIn) {
                        updateFrame(graphics);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        cameraX = 400;
                        animTick++;
                        // walkFrame advances every second paint, and once it passes 4 it wraps to
                        // 2. This cycles frames 2 to 4 and never shows 0 or 1 here.
                        if (animTick == 2) {
                            walkFrame++;
                            animTick = 0;
                        }
                        // The walk-in moves 4 px per paint and ends once dropOffset passes
                        // screenWidth; updateFrame takes over on the next paint.
                        dropOffset = dropOffset + 4;
                        if (walkFrame > 4) {
                            walkFrame = 2;
                        }
                        // Fixed 7 by 2 grid of block tiles, 21 px across and 18 px down, forming
                        // the corridor wall.
                        for (int i = 0; i < 7; i++) {
                            for (int j = 0; j < 2; j++) {
                                graphics.drawImage(blockImage, i * 21, 45 + j * 18, Graphics.TOP | Graphics.LEFT);
                            }
                        }

                        // Two rail tiles, at y 35 and y 80, frame the corridor; they are drawn
                        // from right to left.
                        for (int i = 1; i > -1; i--) {
                            graphics.drawImage(platformTileImage, i * 64 - 15 + 4, 35, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(platformTileImage, i * 64 - 15 + 4, 80, Graphics.TOP | Graphics.LEFT);
                        }

                        // The clip is one 24x29 cell wide and moves with dropOffset. Shifting the
                        // sheet left by 24 * walkFrame brings frame walkFrame into that window,
                        // for example frame 3 starting at x = -72 + dropOffset.
                        graphics.setClip(0 + dropOffset, 54, 24, 29);
                        graphics.drawImage(runImage, 0 - (24 * walkFrame) + dropOffset, 54, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        // dropOffset is left at 0 here; the transition and win screens set it to
                        // -50 themselves.
                        if (dropOffset > screenWidth) {
                            dropOffset = 0;
                            walkingIn = false;
                            cameraX = 0;
                        }
                    }
                } catch (Exception ex) {
                    // drawing errors are ignored for this frame
                }
                break;
            case 6:
                // While attempts remain, this screen starts the blinking, refills the 50-unit health
                // on each repaint and asks for Select. When none remain it shows Game Over and
                // drops the compact menu, so "Continue" will not be offered.
                if (attempts > 0) {
                    noSaveMessage = false;
                    blinking = true;
                    blinkTimer = 25;
                    playerHealth = 50;
                    graphics.setColor(255, 255, 255);
                    graphics.fillRoundRect((screenWidth / 2) - 47, (screenHeight / 2) - 5, 90, 30, 10, 10);
                    graphics.setColor(0, 0, 0);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.drawString("Press 'Select'", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
                    graphics.drawString("to continue", (screenWidth / 2), (screenHeight / 2) + 15, Graphics.HCENTER
                            | Graphics.TOP);
                } else {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect((screenWidth / 2) - 30, (screenHeight / 2) - 5, 60, 20);
                    graphics.setColor(0, 0, 0);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.drawString(" Game Over ", (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.TOP);
                    compactMenu = false;
                }
                // loseSoundPlays limits the lose sound to once per stay on this screen, because
                // paint runs many times.
                if (soundOn && loseSoundPlays == 0) {
                    soundManager.playLoseSound();
                    loseSoundPlays++;
                }
                break;
            case 61:
                // dropOffset is -50 only on this screen's first paint (it grows by 4 per paint), so
                // the win sound plays once, not again on each repaint.
                boolean playedWinSound = dropOffset > -50;
                graphics.setColor(10, 31, 50);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                // First paint of the win screen only: frees the boss images, then loads the
                // backdrop, which the unload has just removed.
                if (dropOffset < (-50 + 1)) {
                    try {
                        unloadGoblinImages();
                        if (backgroundImage == null) {
                            backgroundImage = Image.createImage("/load/bgback2.png");
                            Runtime.getRuntime().gc();
                            System.gc();
                        }
                    } catch (Exception ex) {
                        System.out.println("Here" + ex);
                    }
                }
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(backgroundImage, 0, 13, Graphics.TOP | Graphics.LEFT);

                walkFrame++;
                if (walkFrame > 4) {
                    walkFrame = 1;
                }

                dropOffset = dropOffset + 4;
                graphics.setColor(255, 255, 255);
                tileOffsetX--;

                graphics.setColor(0, 0, 0);
                graphics.fillRoundRect((screenWidth / 2) - 55, (screenHeight / 2) + 10, 110, 50, 10, 10);
                graphics.setColor(255, 255, 255);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                graphics
                        .drawString("  Congratulations!", (screenWidth / 2) - 65 + 5, (screenHeight / 2) - 7 + 23, Graphics.TOP
                                | Graphics.LEFT);
                graphics.drawString("  Spider-Man saves", (screenWidth / 2) - 65 + 5, (screenHeight / 2) - 7 + 35, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawString("      the day!", (screenWidth / 2) - 65 + 5, (screenHeight / 2) - 7 + 47, Graphics.TOP
                        | Graphics.LEFT);
                graphics.drawString("     Score: " + score, (screenWidth / 2) - 65 + 5, (screenHeight / 2) - 7 + 59, Graphics.TOP
                        | Graphics.LEFT);

                // A saved level of 0 sends the chooser straight to a new game, since loading needs
                // a level above 1.
                if (winFlag) {
                    // Game completed!
                    savedLevel = 0;
                    savedScore = 0;
                    savedLives = 3;
                    saveProgress(0, 0, 3);
                    winFlag = false;
                }

                if (soundOn && !playedWinSound) {
                    soundManager.playWinSound();
                }
                // The next menu is the full one, without "Continue".
                compactMenu = false;
                break;
            // Level transition (drawLevelIntro); an error only costs this frame.
            case 7:
                try {
                    drawLevelIntro(graphics);
                } catch (Exception ex) {
                    // drawing errors are ignored for this frame
                }
                break;

        }
        // Copy the back buffer to the screen
        if (graphics != displayGraphic) {
            displayGraphic.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Opening story for state 499, one step per paint. The scene is chosen from introFrame, and
     * the last one resets the level, saves progress and starts play.
     */
    private void drawIntro(Graphics graphics) {
        graphics.setColor(10, 31, 50); // background color
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // With cameraX at -99999, the player's test point lies far off the map, so the hit tests
        // run by drawRooftopLevel in the scroll scenes match nothing: no rescue, pickup, thug
        // contact or exit fires during the intro. resetLevel sets cameraX back to 0 through
        // initLevel.
        cameraX = -99999;
        introFrame++;

        // introFrame counts paints through the intro in 30-frame scenes: 0 city, 30 text, 60 and 90
        // scrolling scenes, 120 goblin, 150 drop, 180 level card, 210 start. Goblin images load
        // exactly at 120, the first frame that draws goblinImage and goblinFlipImage.
        if (introFrame == 120) {
            loadGoblinImages();
        }
        // tileOffsetX is kept within -128 to 128 by resetting it to 0 whenever it goes out of
        // range, since several scenes decrement it every frame.
        if (tileOffsetX < -128) {
            tileOffsetX = 0;
        }
        if (tileOffsetX > 128) {
            tileOffsetX = 0;
        }
        // The panel is skipped only for frames 60 to 119, where drawRooftopLevel paints the
        // background instead.
        if ((introFrame >= 60 && introFrame < 120) == false) {
            drawCityBackdrop(graphics);
        }

        // First scene: the skyline drifts left 1 px per frame above a caption bar.
        if (introFrame < 30) {
            tileOffsetX -= 1;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, screenHeight - 35, screenWidth, 65);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("New York City", screenWidth / 2, screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
        } else if (introFrame >= 30 && introFrame < 60) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, screenHeight - 35, screenWidth, 65);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("While the city was ", 1, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("asleep..", 1, screenHeight - 15, Graphics.TOP | Graphics.LEFT);
        } else if (introFrame >= 60 && introFrame < 90) {
            // Fixed view of the start of the rooftop level, which drawRooftopLevel draws with its
            // panels and thugs.
            scrollX = 25;
            scrollY = -75;
            drawRooftopLevel(graphics, 1);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, 10);
            graphics.fillRect(0, screenHeight - 35, screenWidth, 65);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                    Font.SIZE_SMALL));
            graphics.drawString("Green Goblin's thugs ", 1, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("have kidnapped ", 1, screenHeight - 20, Graphics.TOP
                    | Graphics.LEFT);
            graphics.drawString("innocent citizens..", 1, screenHeight - 10, Graphics.TOP
                    | Graphics.LEFT);
        } else if (introFrame >= 90 && introFrame < 120) {
            // Fixed view near the far end of the rooftop level, by the exit.
            scrollX = -1680;
            scrollY = -60;
            drawRooftopLevel(graphics, 1);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, 10);
            graphics.fillRect(0, screenHeight - 35, screenWidth, 65);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                    Font.SIZE_SMALL));
            graphics.drawString("... and are causing ", 1, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("mayhem in the city.", 1, screenHeight - 20, Graphics.TOP
                    | Graphics.LEFT);
        } else if (introFrame >= 120 && introFrame < 150) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, 10);
            graphics.fillRect(0, screenHeight - 35, screenWidth, 65);
            // The goblin slides right 3 px per frame inside a 30 by 37 clip that moves with it;
            // the sheet is offset -80 px so that the clip shows a single frame.
            graphics.setClip((introFrame - 120) * 3, (screenHeight - goblinImage.getHeight() + scrollY) - 20, 30, 37);
            graphics.drawImage(goblinFlipImage, -80 + (introFrame - 120) * 3, (screenHeight - goblinImage.getHeight() + scrollY) - 20, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("Only one man can save", 1, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("them from The Goblin.", 1, screenHeight - 20, Graphics.TOP
                    | Graphics.LEFT);
            // Zeroed on every frame of this scene, so the next scene's drop starts from 0.
            dropOffset = 0;
        } else if (introFrame >= 150 && introFrame < 180) {

            introSwingStep++;
            walkFrame++;
            // walkFrame cycles 1 to 3 for the 18-pixel sprite cells. The sheet offset of 18 - 18
            // * walkFrame shows cell walkFrame - 1 inside the 18x29 clip.
            if (walkFrame > 3) {
                walkFrame = 1;
            }
            if (introSwingStep > 5) {
                introSwingStep = 1;
            }
            // 6 px per frame: over the 30 frames of this scene the swing crosses 180 px, past the
            // 128 px screen, while the caption bar slides down and the top bar slides up.
            dropOffset = dropOffset + 6;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, screenHeight - 35 + dropOffset, screenWidth, 65);

            graphics.setColor(255, 255, 255);
            // introSwingStep wraps back to 1 after passing 5, so it stays between 1 and 5 and this
            // check is always true.
            if (introSwingStep < 7) {
                graphics.setColor(255, 255, 255);
                graphics.drawLine(12 - introSwingStep * 2 + dropOffset, 73, ((2 * screenWidth / 3) - 14 + (0 - (14 * introSwingStep)) + dropOffset), 0);
            }
            graphics.setClip(0 + dropOffset, 70, 18, 29);
            graphics
                    .drawImage(swingImage, 0 - (18 * walkFrame) + 18 + dropOffset, 70, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0 - dropOffset, screenWidth, 30);
            tileOffsetX--;

        } else if (introFrame >= 180 && introFrame < 210) {
            graphics.setColor(0, 0, 0);
            // Level card for level 1.
            graphics.fillRoundRect((screenWidth / 2) - 45, (screenHeight / 2) - 10 + 30, screenHeight / 2 + 30, 30, 10, 10);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString(" Level: 1", ((screenWidth / 2) - 31), (screenHeight / 2) - 7 + 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("28th Street", (screenWidth / 2) - 31, screenHeight / 2 - 7 + 45, Graphics.TOP | Graphics.LEFT);
        } else if (introFrame >= 210) {
            // At frame 210 the goblin sheet is released before play, the level state is reset and
            // the current saved values are written back.
            if (goblinImage != null) {
                goblinImage = null;
            }
            Runtime.getRuntime().gc();
            System.gc();
            // resetLevel also loads the rooftop images and sets introFrame back to 0.
            resetLevel();
            saveProgress(savedLevel, savedScore, savedLives);

            screenState = 5;
            introSwingStep = 1;
        }
    }

    /**
     * Draws the player at a fixed screen spot (x 50, y 70 plus cameraX and cameraShift), picking
     * one pose by priority: swinging, jumping, atStart, falling, hitting, hurt, hanging,
     * shootingWeb, climbingUp, then walking or idle. The flipped branch mirrors the same order with
     * the flipped sheets.
     */
    private void drawPlayer(Graphics g) {
        // Facing left: the mirrored sheets run in reverse order, so frame offsets grow with the
        // counter where the right-facing branch subtracts.
        if (directionFlipped) {
            // Swing pose; updateFrame advances the counters, not this method.
            if (swinging) {
                g.setColor(0xFF, 0xFF, 0xFF);
                if (swingFrame < 3) {
                    // The rope line is drawn only for the first three swing steps; from swingFrame
                    // 3 on, the sprite is shown without it.
                    g.drawLine(55 + swingFrame * 2 + cameraX + GameCanvas.cameraShift, 70, 15 + ropeEndX + cameraX + GameCanvas.cameraShift, 0);
                }
                // The clip is one frame wide (18 px) at the player's fixed spot; shifting the
                // sheet left by 18 per swingFrame step shows the next frame, so swingFrame must stay
                // in 0..3 or the window lands off the sheet.
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 18, 29);
                g.drawImage(swingFlipImage, -22 + 18 * swingFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (jumping) {
                // Jump pose: frames 0 and 1 follow jumpFrame, and later jump frames keep showing
                // the first frame.
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                if (jumpFrame < 2) {
                    g.drawImage(jumpFlipImage, 26 + 24 * jumpFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(jumpFlipImage, 26 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (GameCanvas.atStart) {
                // Entry pose at the level start: a vertical web line from the top of the screen
                // down to the player.
                g.setColor(0xFF, 0xFF, 0xFF);
                g.drawLine(62 + cameraX + GameCanvas.cameraShift, 0, 62 + cameraX + GameCanvas.cameraShift, 80);
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(enterLevelImage, 26 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (falling) {
                // A fall shows one fixed frame of the jump sheet.
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(jumpFlipImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (hitting) {
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 29, 31);
                // Frames are 29 px wide. The sheet is placed so that frame hitFrame lines up with
                // the clip; with hitFrame 0 the sheet's left edge sits at 50 - width + 29.
                g.drawImage(fightFlipImage, 50 - fightImage.getWidth() + 29 + 29 * hitFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                // hitting lasts two drawn frames: hitFrame goes 0, 1, then resets to 0 and clears
                // hitting. Because the counter advances here, the animation's timing depends on how
                // often this method is called.
                hitFrame++;
                if (hitFrame > 1) {
                    hitting = false;
                    hitFrame = 0;
                }
            } else if (hurt) {
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 29, 26);
                g.drawImage(fightFlipImage, 50 - fightImage.getWidth() + 29 + 29 * hurtFrame + cameraX + GameCanvas.cameraShift, 39, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                // The hurt pose runs three frames (hurtFrame 0, 1, 2), pushing the player 2 px each
                // frame. At a wall, the push moves cameraX instead of scrollX.
                hurtFrame++;
                if (!atLeftEdge) {
                    if (!atRightEdge) {
                        scrollX -= 2;
                    } else {
                        cameraX += 2;
                    }
                }
                if (GameCanvas.soundOn) {
                    // The hit sound plays on every hurt frame, so it plays three times per
                    // blow.
                    soundManager.playHitSound();
                }

                if (hurtFrame > 2) {
                    hurt = false;
                    hurtFrame = 0;
                }
            } else if (hanging) {
                // Hanging on a wall: crawlFrame, stepped by updateFrame while up or down is held,
                // picks the 18 px frame.
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 18, 36);
                g.drawImage(crawlUpFlipImage, 14 + 18 * crawlFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (shootingWeb && GameCanvas.webs >= 0) {
                // The shot line grows by 15 px per frame and ends after webShotFrame passes 5, which
                // gives six frames; the flipped branch draws it leftwards.
                webShotFrame++;
                g.drawImage(webFlipImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xCC, 0xCC, 0xCC);
                g.drawLine(50 + cameraX + GameCanvas.cameraShift, 70 + 8, (50 + cameraX + GameCanvas.cameraShift) - 15 * webShotFrame, 70 + 8);

                if (webShotFrame > 5) {
                    webShotFrame = 0;
                    shootingWeb = false;
                }
            } else if (climbingUp) {
                // Climbing up ends after a single frame, since climbFrame becomes 1 and then resets. It
                // also clears hanging and drops scrollY by 20 in that same frame.
                climbFrame++;
                // A left-facing climb moves scrollX 18 and the parallax 1 toward the wall; the
                // right-facing climb moves scrollX 10 the other way.
                scrollX += 18;
                tileOffsetX++;
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(climbUpFlipImage, 26 + 24 * climbFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                if (climbFrame > 0) {
                    climbFrame = 0;
                    climbingUp = false;
                    hanging = false;
                    scrollY += 20;
                }
            } else if (walkingLeft) {

                // Walk cycle: walkFrame loops 2, 3, 4 after its first pass. Offset -44 +
                // 24*walkFrame picks the frame; for example, 3 gives 28.
                walkFrame++;
                if (walkFrame > 4) {
                    walkFrame = 2;
                }

                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(runFlipImage, -44 + 24 * walkFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else {
                // Idle: also clears any leftover jump or swing state, so the next action starts
                // from frame 0.
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(runFlipImage, -46 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                jumping = false;
                swinging = false;
                jumpFrame = 0;
                ropeEndX = 0;
                swingFrame = 0;
            }
        } else if (swinging) {
            g.setColor(0xFF, 0xFF, 0xFF);
            if (swingFrame < 3) {
                // The rope runs from the player's hand to a point two thirds across the top edge,
                // shifted by ropeEndX as the swing goes on.
                g.drawLine(62 - swingFrame * 2 + cameraX + GameCanvas.cameraShift, 70 + 3, 2 * GameCanvas.screenWidth / 3 + ropeEndX + cameraX + GameCanvas.cameraShift, 0);
            }
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 18, 29);
            // Frame swingFrame of the 18 px sheet sits at offset 50 + 18 - 18 * swingFrame; for
            // example, frame 2 puts the sheet at x 32.
            g.drawImage(swingImage, 50 - 18 * swingFrame + 18 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (jumping) {
            // Right-facing jump: frames 0 and 1 follow jumpFrame, and later frames keep the first
            // one.
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            if (jumpFrame < 2) {
                g.drawImage(jumpImage, 50 - 24 * jumpFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(jumpImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (GameCanvas.atStart) {
            g.setColor(0xFF, 0xFF, 0xFF);
            g.drawLine(62 + cameraX + GameCanvas.cameraShift, 0, 62 + cameraX + GameCanvas.cameraShift, 80);
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            g.drawImage(enterLevelImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (falling) {
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            // A fall shows the second 24 px frame of the jump sheet.
            g.drawImage(jumpImage, 50 + cameraX + GameCanvas.cameraShift - 24, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (hitting) {
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 29, 31);
            // Hit frames are 29 px wide; hitFrame 1 shifts the sheet 29 px left.
            g.drawImage(fightImage, 50 - 29 * hitFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            hitFrame++;

            if (hitFrame > 1) {
                hitting = false;
                hitFrame = 0;
            }
        } else if (hurt) {
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 29, 26);
            // The hurt frames are on the sheet's second row, so the sheet is raised 31 px and
            // clipped to 26 px of height.
            g.drawImage(fightImage, 50 - 29 * hurtFrame + cameraX + GameCanvas.cameraShift, 70 - 31, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            hurtFrame++;
            // Facing right, the hurt push moves the player 2 px left (scrollX goes up); at the
            // left wall cameraX moves instead.
            if (!atRightEdge) {
                if (!atLeftEdge) {
                    scrollX += 2;
                } else {
                    cameraX -= 2;
                }
            }
            if (GameCanvas.soundOn) {
                soundManager.playHitSound();
            }

            if (hurtFrame > 2) {
                hurt = false;
                hurtFrame = 0;
            }
        } else if (hanging) {
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 18, 36);
            // Right-facing crawl frames, stepped by crawlFrame.
            g.drawImage(crawlUpImage, 50 - 18 * crawlFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (shootingWeb && GameCanvas.webs >= 0) {
            webShotFrame++;
            g.drawImage(webImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xCC, 0xCC, 0xCC);
            // The web line starts 20 px in front of the player and grows 15 px per frame; on the
            // sixth frame it is 90 px long.
            g.drawLine(50 + 20 + cameraX + GameCanvas.cameraShift, 70 + 8, 50 + 20 + cameraX + GameCanvas.cameraShift + 15 * webShotFrame, 70 + 8);

            if (webShotFrame > 5) {
                webShotFrame = 0;
                shootingWeb = false;
            }
        } else if (climbingUp) {
            climbFrame++;
            // The climb moves the view 10 px so the player ends up past the ledge edge.
            scrollX -= 10;
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            g.drawImage(climbUpImage, 50 - 24 * climbFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (climbFrame > 0) {
                climbFrame = 0;
                climbingUp = false;
                hanging = false;
                scrollY += 20;
            }
        } else if (walkingRight) {
            // Walk cycle 2, 3, 4 on the 24 px sheet; frame 3, for example, puts the sheet at 50 -
            // 72 = -22.
            walkFrame++;
            if (walkFrame > 4) {
                walkFrame = 2;
            }

            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            g.drawImage(runImage, 50 - 24 * walkFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {

            // Idle frame 0, with the same clearing of jump and swing state as the mirrored branch.
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            g.drawImage(runImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            jumping = false;
            swinging = false;
            jumpFrame = 0;
            ropeEndX = 0;
            swingFrame = 0;
        }
    }

    /**
     * One gameplay tick. It settles the edge flags and clamps cameraX, applies walking, crawling,
     * falling, jumping and swinging to the scroll, then draws the level, whose routines also
     * rewrite floorLevel and may catch or push the player. After that it draws the player, the HUD
     * and the banners, and checks for a lost life. The level is drawn after the movement so its
     * clamps act on this frame's position.
     */
    private void updateFrame(Graphics g) {
        // scrollX past leftScrollLimit means the left edge of the level is reached. cameraX then moves
        // the player on screen instead of scrolling. cameraX is snapped back to 0 only when the
        // player has moved off that edge and is not at the other wall.
        if (scrollX > leftScrollLimit) {
            if (cameraX > 0) {
                atLeftEdge = false;
                if (!atRightEdge) {
                    cameraX = 0;
                }
            } else {
                atLeftEdge = true;
            }
        } else {
            atLeftEdge = false;
        }
        // rightScrollLimit (-1880) is the matching right-edge limit for scrollX.
        if (scrollX < rightScrollLimit) {

            // Past the right limit the flag is set while cameraX is not negative; once cameraX
            // goes negative it is snapped back to 0, unless the player is at the left edge.
            if (cameraX < 0) {
                atRightEdge = false;
                if (!atLeftEdge) {
                    cameraX = 0;
                }
            } else {
                atRightEdge = true;
            }
        } else {
            atRightEdge = false;
        }
        // Keeps the player within -64..50 px of the fixed screen x of 50.
        if (cameraX <= -64) {
            cameraX = -64;
        }
        if (cameraX >= 50) {
            cameraX = 50;
        }
        // Walking is ignored while hanging, hurt, swinging or hitting, so those actions keep their own
        // motion.
        if ((!hanging && !GameCanvas.hurt) && (!swinging && !hitting)) {
            // Walking left in the open scrolls the world 8 px and the parallax 2 px, and takes
            // cameraShift straight to its maximum of 10.
            if (walkingLeft) {
                if (!atLeftEdge) {
                    if (!atRightEdge) {
                        scrollX += 8;
                        tileOffsetX += 2;
                        GameCanvas.cameraShift += 10;
                        if (GameCanvas.cameraShift >= 10) {
                            GameCanvas.cameraShift = 10;
                        }
                    }
                } else {
                    // At the left wall the player walks on screen instead, down to cameraX -64.
                    cameraX -= 8;
                    if (cameraX <= -64) {
                        cameraX = -64;
                    }
                }
                // At the right wall, walking left moves the on-screen player back toward the
                // middle.
                if (atRightEdge) {
                    cameraX -= 8;
                    if (cameraX >= 50) {
                        cameraX = 50;
                    }
                }
                directionFlipped = true;
            } else if (walkingRight) {
                // Walking right mirrors walking left: scroll -8, parallax -2, cameraShift down to
                // 0.
                if (!atLeftEdge) {
                    if (!atRightEdge) {
                        scrollX -= 8;
                        tileOffsetX -= 2;
                        GameCanvas.cameraShift -= 10;
                        if (GameCanvas.cameraShift <= 0) {
                            GameCanvas.cameraShift = 0;
                        }
                    }
                } else {
                    cameraX += 8;
                    if (cameraX <= -64) {
                        cameraX = -64;
                    }
                }
                if (atRightEdge) {
                    cameraX += 8;
                    if (cameraX >= 50) {
                        cameraX = 50;
                    }
                }
                directionFlipped = false;
            }
        }

        if (hanging) {
            // While hanging, up and down move scrollY by 5. tileOffsetY tracks scrollY/5, and
            // crawlFrame cycles through 1 and 2 as the two crawl frames.
            if (upHeld) {
                scrollY += 5;
                tileOffsetY++;
                crawlFrame++;
                if (crawlFrame > 2) {
                    crawlFrame = 1;
                }
            } else if (downHeld) {
                scrollY -= 5;
                tileOffsetY--;
                crawlFrame++;
                if (crawlFrame > 2) {
                    crawlFrame = 1;
                }
            }
        }
        // The player leaves the ground when not jumping or hanging and scrollY is at or above
        // floorLevel. Falling then lowers scrollY by 10 per frame until it reaches floorLevel
        // (-136), where tileOffsetY is set to -136/5 = -27.
        if ((!jumping && !GameCanvas.hanging)) {
            if (scrollY >= floorLevel) {
                falling = true;
            } else {
                falling = false;
            }
        }
        // A fall drops 10 px per frame. Example: from scrollY -30, landing on the rooftop floor of
        // -56 takes three frames (-40, -50, then -60 clamped to -56).
        if (falling) {
            scrollY -= 10;
            tileOffsetY -= 2;
            if (scrollY <= floorLevel) {
                scrollY = floorLevel;
                tileOffsetY = floorLevel / 5;
                falling = false;
            }
        }
        // A jump raises scrollY by 9 for three frames (27 px), then turns into falling to come
        // back down. Getting hurt cancels it at once.
        if (jumping) {
            // Jump ticks are skipped while a swing runs; the swing code below moves the player
            // instead.
            if (!hurt) {
                if (!swinging) {
                    jumpFrame++;
                    if (jumpFrame <= 3) {
                        scrollY += 9;
                        tileOffsetY++;
                    } else {
                        jumping = false;
                        jumpFrame = 0;
                        falling = true;
                    }
                }
                if (jumpFrame >= 4) {
                    jumping = false;
                    jumpFrame = 0;
                }
            } else {
                jumping = false;
                jumpFrame = 0;
            }
        }
        // A swing lasts four frames, and ropeEndX moves the rope end 9 px per frame, up to ±180.
        // The player moves 12 px per frame in the facing direction, or cameraX moves instead at a
        // wall.
        if (swinging) {
            // swingFrame counts 1, 2, 3 and the swing ends at 4; the movement below still runs on
            // that last frame.
            swingFrame++;
            if (swingFrame >= 4) {
                swinging = false;
                ropeEndX = 0;
                swingFrame = 0;
            }
            // Facing right, the swing scrolls 12 px to the right and bends the rope end back;
            // facing left does the reverse.
            if (!directionFlipped) {
                ropeEndX -= 9;
                if (ropeEndX <= -180) {
                    ropeEndX = -180;
                }
                if (!atLeftEdge) {
                    if (!atRightEdge) {
                        scrollX -= 12;
                        tileOffsetX -= 3;
                        GameCanvas.cameraShift -= 10;
                        if (GameCanvas.cameraShift <= 0) {
                            GameCanvas.cameraShift = 0;
                        }
                    }
                } else {
                    cameraX += 12;
                    if (cameraX <= -64) {
                        cameraX = -64;
                    }
                }
                if (atRightEdge) {
                    cameraX += 12;
                    if (cameraX >= 50) {
                        cameraX = 50;
                    }
                }
            } else {
                ropeEndX += 9;
                if (ropeEndX >= 180) {
                    ropeEndX = 180;
                }
                if (!atLeftEdge) {
                    if (!atRightEdge) {
                        scrollX += 12;
                        tileOffsetX += 3;
                        GameCanvas.cameraShift += 10;
                        if (GameCanvas.cameraShift >= 10) {
                            GameCanvas.cameraShift = 10;
                        }
                    }
                } else {
                    cameraX -= 12;
                    if (cameraX <= -64) {
                        cameraX = -64;
                    }
                }
                if (atRightEdge) {
                    cameraX -= 12;
                    if (cameraX >= 50) {
                        cameraX = 50;
                    }
                }
            }
        }

        // Draws the world for the current level; the boss stage is level 5, and no level here uses
        // 4.
        if (GameCanvas.currentLevel == 1) {
            drawRooftopLevel(g, GameCanvas.currentLevel);
        } else if (GameCanvas.currentLevel == 2) {
            drawLevelTwo(g);
        } else if (GameCanvas.currentLevel == 3) {
            drawRooftopLevel(g, GameCanvas.currentLevel);
        } else if (GameCanvas.currentLevel == 5) {
            drawGoblinLevel(g);
        }

        // The entry pose ends with any action, or once the player has landed on the floor.
        if (GameCanvas.atStart) {
            if (jumping || swinging || walkingLeft || walkingRight || hanging || climbingUp || hurt || hitting) {
                GameCanvas.atStart = false;
            }
            if (scrollY == floorLevel) {
                GameCanvas.atStart = false;
            }
        }
        frameCounter++;

        // levelTicks feeds the time bonus that the level routines compute.
        levelTicks++;
        // After a hit, blinking counts blinkTimer down, and the player blinks until it runs out.
        if (GameCanvas.blinking) {
            blinkTimer--;
            if (blinkTimer <= 0) {
                GameCanvas.blinking = false;
            }
        }

        // the player blinks (drawn every other frame) while the timer runs
        if (!GameCanvas.blinking) {
            drawPlayer(g);
        } else if (frameCounter % 2 == 0) {
            drawPlayer(g);
        }



        // webs is clamped at 0 before being shown. Clearing shootingWeb stops the shot animation
        // once the webs are gone.
        if (webs < 0) {
            webs = 0;
            shootingWeb = false;
        }
        g.setColor(0xFF, 0xFF, 0xFF);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xFF, 0xFF, 0xFF);
        // Web counter in the top-right corner.
        g.drawImage(webIconImage, screenWidth - webIconImage.getWidth() - 26, 4, Graphics.TOP | Graphics.LEFT);
        g.drawString(": " + webs, screenWidth - 26, 7, Graphics.TOP | Graphics.LEFT);
        // Boss HUD, drawn only once the goblin is active.
        if (GameCanvas.bossActive) {
            g.drawImage(goblinImage, -96, 29, Graphics.TOP | Graphics.LEFT);
            g.drawImage(goblinIconImage, 0, 20, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x00, 0x00, 0x37);
            // Enemy health bar: a dark frame 27 px wide holds a green fill goblinHealth/2 px wide,
            // so full health (50) gives 25 px.
            g.fillRoundRect(goblinIconImage.getWidth(), 27, 27, 7, 5, 5);
            g.setColor(0x00, 0xFF, 0x00);
            g.fillRoundRect(2 + goblinIconImage.getWidth(), 27, GameCanvas.goblinHealth / 2, 5, 5, 5);
        }
        // The rescue banner runs for 12 frames. The "+20" text rises 2 px per frame for six
        // frames, then the remaining count (or the exit prompt) shows, and after that the flag and
        // counter reset. The hurt sound plays, and walking stops, only on the first frame.
        if (GameCanvas.hostageRescuedFlag) {
            // Counts banner frames; the "+20" text rises from y 58 on frame 1 to y 48 on frame 6.
            rescueBannerFrame++;
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            System.out.println(" " + rescueBannerFrame);
            if (rescueBannerFrame == 1) {
                if (GameCanvas.soundOn == true) {
                    soundManager.playHurtSound();
                }
                walkingRight = false;
                walkingLeft = false;
            }
            if (rescueBannerFrame <= 6) {
                g.drawString("       +20", 30 + cameraX + GameCanvas.cameraShift, 50 + (10 - rescueBannerFrame * 2), Graphics.TOP | Graphics.LEFT);

            } else if (rescueBannerFrame > 6 && rescueBannerFrame <= 12) {
                // Example: with hostageTotal 5 and 3 freed the banner shows "2 to go"; with all
                // freed it shows the exit prompt.
                if (hostageTotal - GameCanvas.hostagesFreed >= 1) {
                    g.drawString("" + (GameCanvas.hostageTotal - GameCanvas.hostagesFreed) + " to go", 40 + cameraX + GameCanvas.cameraShift + 30, 50 + (10 - rescueBannerFrame * 2), Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawString(" Go to exit", 30 + cameraX, 50 + (10 - rescueBannerFrame * 2), Graphics.TOP | Graphics.LEFT);
                }
            } else if (rescueBannerFrame > 12) {
                GameCanvas.hostageRescuedFlag = false;
                rescueBannerFrame = 0;
            }


        }
        // Shows the "+10" banner for six frames, then clears the flag. The hit sound is called on
        // each banner frame.
        if (GameCanvas.thugBeaten) {
            thugBannerFrame++;
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            if (GameCanvas.soundOn == true) {
                soundManager.playHitOverlay();
            }
            if (thugBannerFrame <= 6) {
                g.drawString("       +10", 30 + cameraX + GameCanvas.cameraShift, 50 + (10 - thugBannerFrame * 2), Graphics.TOP | Graphics.LEFT);
            } else {
                GameCanvas.thugBeaten = false;
                thugBannerFrame = 0;
            }
        }
        // Player portrait in the top-left corner, clipped to 20 by 20.
        g.setClip(0, 0, 20, 20);
        g.drawImage(iconImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Once health runs out, the game-over screen (state 6) starts only after hurtFrame passes 1.
        // It swaps the pause command for the Select command and takes one attempt. Otherwise
        // the remaining health is drawn as a red bar playerHealth/2 px wide.
        if (playerHealth <= 0) {
            if (hurtFrame > 1) {
                if (playerHealth <= 0) {
                    attempts--;
                }
                removeCommand(pauseCommand);
                addCommand(selectCommand);
                screenState = 6;
                loseSoundPlays = 0;
            }
        } else {
            g.setColor(255, 0, 0);
            g.fillRoundRect(20, 7, GameCanvas.playerHealth / 2, 5, 5, 5);
        }
        g.setColor(0xFF, 0xFF, 0xFF);
        // Lives remaining, shown beside the health bar.
        g.drawString(": " + attempts, 45, 7, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Sets the scenery layout shared by stages 1 and 3. Only the edges of panels 1 and 4 and the
     * length of panel 5 differ between them; any other stage keeps those values from before.
     */
    public void configureStage(int stage) {

        // hostageTotal is set to 5 here for every stage; initLevelObjects, which initLevel calls
        // right after, lowers it to 2 for level 2.
        GameCanvas.hostageTotal = 5;
        GameCanvas.roofBandX = 1550;
        // Roof and ground levels of all five panels. The ground level of -56 matches the rooftop
        // floorLevel that drawRooftopLevel sets.
        GameCanvas.panel4RoofY = 92;
        GameCanvas.panel4GroundY = -56;
        GameCanvas.panel5RoofY = 120;
        GameCanvas.panel5GroundY = -56;
        GameCanvas.panel3RoofY = 268;
        GameCanvas.panel3GroundY = -56;
        GameCanvas.panel2RoofY = 268;
        GameCanvas.panel2GroundY = -56;
        GameCanvas.panel1RoofY = 92;
        GameCanvas.panel1GroundY = -56;
        // Edges of panels 5, 3 and 2, the same on both rooftop stages.
        GameCanvas.panel5LeftEdge = 52;
        GameCanvas.panel5RightEdge = -65;
        GameCanvas.panel3LeftEdge = 55;
        GameCanvas.panel3RightEdge = -97;
        GameCanvas.panel2LeftEdge = 55;
        GameCanvas.panel2RightEdge = -96;
        // Scroll windows and lengths, the same for panels 1 to 4 on both stages.
        GameCanvas.panel4MaxScreenX = 130;
        GameCanvas.panel4Length = 180;
        GameCanvas.panel3MaxScreenX = 144;
        GameCanvas.panel3Length = 186;
        GameCanvas.panel2MaxScreenX = 146;
        GameCanvas.panel2Length = 186;
        GameCanvas.panel1MaxScreenX = 142;
        GameCanvas.panel1Length = 194;
        // Stages 1 and 3 differ only in these six values. Example: stage 1 gives panel 1 a left
        // edge of 53, so with its level x of 1550, drawPanel's leftLimit is 53 - 1550 = -1497.
        if (stage == 1) {
            GameCanvas.panel1LeftEdge = 53;
            GameCanvas.panel1RightEdge = -100;
            GameCanvas.panel5MaxScreenX = 132;
            GameCanvas.panel5Length = 138;
            GameCanvas.panel4LeftEdge = 52;
            GameCanvas.panel4RightEdge = -99;
        } else if (stage == 3) {
            GameCanvas.panel1LeftEdge = 47;
            GameCanvas.panel1RightEdge = -100;
            GameCanvas.panel5MaxScreenX = 132;
            GameCanvas.panel5Length = 148;
            GameCanvas.panel4LeftEdge = 63;
            GameCanvas.panel4RightEdge = -100;
        }
    }

    /**
     * Places the hostages, thugs and five web pickups for the level. Level 2 sets only a
     * few of them and leaves the rest as they were, so their values carry over from the previous
     * level.
     */
    private void initLevelObjects(int level) {
        // Level 1 coordinates are world x and y offsets, and scrollX + x is the screen x. Hostage
        // 5 and thug 5 sit higher (y -50 and -59) than the others (125 and 119).
        if (level == 1) {
            GameCanvas.hostageTotal = 5;
            GameCanvas.hostageX1 = 1708;
            GameCanvas.hostageY1 = 125;
            GameCanvas.hostageX2 = 1337;
            GameCanvas.hostageY2 = 125;
            GameCanvas.hostageX3 = 955;
            GameCanvas.hostageY3 = 125;
            GameCanvas.hostageX4 = -20;
            GameCanvas.hostageY4 = 125;
            GameCanvas.hostageX5 = 400;
            GameCanvas.hostageY5 = -50;
            GameCanvas.thugX1 = 1760;
            GameCanvas.thugY1 = 119;
            GameCanvas.thugX2 = 1370;
            GameCanvas.thugY2 = 119;
            GameCanvas.thugX3 = 960;
            GameCanvas.thugY3 = 119;
            GameCanvas.thugX4 = 80;
            GameCanvas.thugY4 = 119;
            GameCanvas.thugX5 = 435;
            GameCanvas.thugY5 = -59;
            GameCanvas.thugX6 = 1680;
            GameCanvas.thugY6 = 119;
            GameCanvas.webX1 = 140;
            GameCanvas.webY1 = 125;
            GameCanvas.webX2 = 460;
            GameCanvas.webY2 = 55;
            GameCanvas.webX3 = 930;
            GameCanvas.webY3 = 80;
            GameCanvas.webX4 = 1250;
            GameCanvas.webY4 = 125;
            GameCanvas.webX5 = 1500;
            GameCanvas.webY5 = 125;

        } else if (level == 2) {
            // Level 2's exit room places hostage 2 and thugs 4 to 6 at fixed coordinates inside
            // drawExitScene, so only hostage 1 and thugs 1 to 3 are set here, for the gate room.
            GameCanvas.hostageTotal = 2;
            GameCanvas.hostageX1 = 180;
            GameCanvas.hostageY1 = 152;
            GameCanvas.thugX1 = 190;
            GameCanvas.thugY1 = 142;
            GameCanvas.thugX2 = 400;
            GameCanvas.thugY2 = 215;
            GameCanvas.thugX3 = 415;
            GameCanvas.thugY3 = 284;

        } else if (level == 3) {
            // Level 3 reuses level 1's slots with several positions swapped and its own pickup
            // layout.
            GameCanvas.hostageTotal = 5;
            GameCanvas.hostageX1 = 1337;
            GameCanvas.hostageY1 = 125;
            GameCanvas.hostageX2 = 1708;
            GameCanvas.hostageY2 = 125;
            GameCanvas.hostageX3 = 955;
            GameCanvas.hostageY3 = 125;
            GameCanvas.hostageX5 = 80;
            GameCanvas.hostageY5 = -50;
            GameCanvas.hostageX4 = 340;
            GameCanvas.hostageY4 = 125;
            GameCanvas.thugX1 = 1370;
            GameCanvas.thugY1 = 119;
            GameCanvas.thugX2 = 1760;
            GameCanvas.thugY2 = 119;
            GameCanvas.thugX3 = 960;
            GameCanvas.thugY3 = 119;
            GameCanvas.thugX5 = 90;
            GameCanvas.thugY5 = -59;
            GameCanvas.thugX4 = 415;
            GameCanvas.thugY4 = 119;
            GameCanvas.thugX6 = 1270;
            GameCanvas.thugY6 = 119;
            GameCanvas.webX1 = 100;
            GameCanvas.webY1 = 125;
            GameCanvas.webX2 = 500;
            GameCanvas.webY2 = 55;
            GameCanvas.webX3 = 930;
            GameCanvas.webY3 = 70;
            GameCanvas.webX4 = 1250;
            GameCanvas.webY4 = 125;
            GameCanvas.webX5 = 1730;
            GameCanvas.webY5 = 125;

        }
    }

    /**
     * Paints a fixed skyline from filled rectangles in a handful of blues and purples. Nothing
     * here depends on the scroll, so it stays still behind the level; most values are written as
     * grid units times 2.
     */
    private void drawCityBackdrop(Graphics graphics) {
        int x;
        int y;

        // Sky fill first; the rectangles below overlap in draw order, each later one on top.
        graphics.setColor(0, 49, 109);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        graphics.setColor(61, 48, 87);
        graphics.fillRect(2 * 2, 57 - 16, 5 * 2, 5 * 2);

        graphics.setColor(61, 48, 87);
        graphics.fillRect(0, 25 * 2, 9 * 2, 44 * 2);

        graphics.setColor(37, 79, 129);
        graphics.fillRect(17, 104 - 70, 2 * 2, 52 * 2);

        graphics.setColor(37, 79, 129);
        graphics.fillRect(23, 125 - 106, 2 * 2, 10 * 2 + 1);

        graphics.setColor(0, 40, 89);
        graphics.fillRect(19, 17 * 2, 14, 52 * 2);

        graphics.setColor(0, 40, 89);
        graphics.fillRect(2 * 16 + 1, 47, 2 * 2, screenHeight - (47 - 10));

        graphics.setColor(61, 48, 87);
        graphics.fillRect(18 * 2 + 1, 12 * 2 + 16, 2 * 2, screenHeight - 15 * 2);

        graphics.setColor(24, 0, 73);
        graphics.fillRect(20 * 2 + 1, 12 * 2 + 16, 2 * 2, screenHeight - 15 * 2);

        graphics.setColor(0, 40, 89);
        graphics.fillRect(27 * 2 + 1, 15 * 2 + 1, 7 * 2 + 1, 3 * 2);

        graphics.setColor(61, 48, 87);
        graphics.fillRect(25 * 2 + 1, 15 * 2 + 1, 1 + 2, 2 * 2 + 1);

        graphics.setColor(61, 48, 87);
        graphics.fillRect(23 * 2, 18 * 2, 2 * 2, 2 * 2);

        graphics.setColor(0, 40, 89);
        x = 24 * 2 + 1;
        y = 18 * 2;
        graphics.fillRect(x, y, 15 * 2, 5 * 2);

        graphics.setColor(0, 40, 89);
        graphics.fillRect(22 * 2 + 1, 20 * 2, 2 * 2, screenHeight - 15 * 2);

        graphics.setColor(24, 0, 73);
        x = 20 * 2 + 9;
        y = 20 * 2;
        graphics.fillRect(x, y, 17 * 2, screenHeight - 15 * 2);

        graphics.setColor(0, 40, 89);
        graphics.fillRect(34 * 2 + 1, 23 * 2, 11 * 2 + 1, screenHeight - 18 * 2);

        graphics.setColor(37, 79, 129);
        graphics.fillRect(44 * 2, 8 * 2, 2 * 2, screenHeight - 3 * 2);

        graphics.setColor(24, 0, 73);
        graphics.fillRect(45 * 2 + 1, 8 * 2, 12 * 2, screenHeight - 3 * 2);

        graphics.setColor(61, 48, 87);
        graphics.fillRect(57 * 2, 20 * 2 + 1, 7 * 2, screenHeight - (15 * 2 + 1));

        graphics.setColor(37, 79, 129);
        graphics.fillRect(59 * 2, 22 * 2, 1 * 2 + 1, screenHeight - 17 * 2);

        graphics.setColor(0, 49, 109);
        graphics.fillRect(0, 65 * 2 + 1, screenWidth, screenHeight - 121);
    }

    /**
     * Draws levels 1 and 3 and the intro's scroll scenes, and applies their rules: scroll limits
     * and floor, the roof rows and roof band, and five building panels through drawPanel. Then it
     * handles the hostages and thugs of panels in view, the five web pickups and the exit.
     */
    private void drawRooftopLevel(Graphics graphics, int level) {

        // These limits and the -56 floor are reset every frame; the panels then raise floorLevel
        // where the player stands on a roof.
        leftScrollLimit = 40;
        rightScrollLimit = -1720;
        floorLevel = -56;

        graphics.setColor(10, 31, 94); //empty background
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        drawCityBackdrop(graphics);

        // x = (col - 1) * w - col * w * 3 / 5, so neighbouring columns are about two fifths of a
        // tile width apart and overlap. The 48 tiles (col 46 down to -1) are drawn from right to
        // left.
        for (int col = 46; col >= -1; col--) {
            graphics.drawImage(roofImage,
                    (col - 1) * roofImage.getWidth() - col * roofImage.getWidth() * 3 / 5 + scrollX + cameraShift, screenHeight - roofImage.getHeight() + scrollY + 57,
                    Graphics.TOP | Graphics.LEFT);
        }
        // The roof band starts from world x roofBandX + 400, which is 1950 with the value
        // configureStage sets.
        drawRoofBand(graphics, scrollX, scrollY, roofBandX + 400);
        // Each level draws the five panels in its own order and with its own x offsets. Every
        // call returns the panel's in-view flag, which is stored straight back so the
        // hostage and thug blocks below see this frame's state.
        if (level == 1) {
            // timeBonus is recomputed from levelTicks on every frame of the level. It only
            // becomes a score value when the exit condition below fires.
            timeBonus = 3000 - levelTicks;
            // Level 1 panel order from the right end of the world: panels 1, 2, 3, 5 and 4 at
            // world x 1550, 1180, 780, 345 and 20.
            panel1InView = drawPanel(graphics, 1550, panel1LeftEdge, panel1RightEdge - 5, panel1RoofY, panel1GroundY, panel1MaxScreenX, panel1Length, 1, panel1InView);
            panel2InView = drawPanel(graphics, 1180, panel2LeftEdge + 3, panel2RightEdge - 1, panel2RoofY, panel2GroundY, panel2MaxScreenX, panel2Length, 2, panel2InView);
            panel3InView = drawPanel(graphics, 780, panel3LeftEdge, panel3RightEdge - 1, panel3RoofY, panel3GroundY, panel3MaxScreenX, panel3Length, 3, panel3InView);
            panel5InView = drawPanel(graphics, 345, panel5LeftEdge + 2, panel5RightEdge - 1, panel5RoofY, panel5GroundY, panel5MaxScreenX, panel5Length, 5, panel5InView);
            panel4InView = drawPanel(graphics, 20, panel4LeftEdge, panel4RightEdge - 6, panel4RoofY, panel4GroundY, panel4MaxScreenX, panel4Length, 4, panel4InView);
        } else if (level == 3) {
            // Level 3 uses the same five world positions with the panels shuffled, so the building
            // types appear in a different order.
            timeBonus = 3000 - levelTicks;
            panel2InView = drawPanel(graphics, 1550, panel2LeftEdge, panel2RightEdge - 2, panel2RoofY, panel2GroundY, panel2MaxScreenX, panel2Length, 2, panel2InView);
            panel1InView = drawPanel(graphics, 1180, panel1LeftEdge + 3, panel1RightEdge - 6, panel1RoofY, panel1GroundY, panel1MaxScreenX, panel1Length, 1, panel1InView);
            panel3InView = drawPanel(graphics, 780, panel3LeftEdge, panel3RightEdge - 1, panel3RoofY, panel3GroundY, panel3MaxScreenX, panel3Length, 3, panel3InView);
            panel4InView = drawPanel(graphics, 345, panel4LeftEdge - 3, panel4RightEdge - 4, panel4RoofY, panel4GroundY, panel4MaxScreenX, panel4Length, 4, panel4InView);
            panel5InView = drawPanel(graphics, 20, panel5LeftEdge, panel5RightEdge - 1, panel5RoofY, panel5GroundY, panel5MaxScreenX, panel5Length, 5, panel5InView);
        }

        // Panel 1 holds hostage 1, thug 1 and thug 6; the checks below run only while this panel
        // is in view.
        if (panel1InView == true) {
            if (panel1Unseen == true) {

                panel1Unseen = false;
            }
            // The hostage*Held flag is cleared on the first overlap, so hostagesFreed and the 20 point reward
            // are counted only once per hostage. The same flag also stops the hostage from being
            // drawn afterwards.
            if (hitTest(hostageX1 - 20, hostageY1, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (hostage1Held == true) {
                    hostagesFreed++;
                    hostageRescuedFlag = true;
                    score += 20;
                }
                hostage1Held = false;
            }
            if (hostage1Held == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + hostageX1,
                        scrollY + hostageY1,
                        Graphics.TOP | Graphics.LEFT);
            }

            // A thug is updated while health is positive, or once it is at 0 in state 4.
            // Only that second case marks the level as cleared.
            if (thug1.health > 0) {
                updateThug(graphics, thug1, thugX1, thugY1);
            } else if (thug1.health == 0 && thug1.state == 4) {
                updateThug(graphics, thug1, thugX1, thugY1);
                thugBeaten = true;
            }
            // thug6 is tied to the first panel as well, so that panel can clear the
            // level through either of two thugs.
            if (thug6.health > 0) {
                updateThug(graphics, thug6, thugX6, thugY6);
            } else if (thug6.health == 0 && thug6.state == 4) {

                updateThug(graphics, thug6, thugX6, thugY6);
                thugBeaten = true;
            }
        }
        if (panel2InView == true) {
            if (panel2Unseen == true) {

                panel2Unseen = false;
            }
            if (hitTest(hostageX2 - 20, hostageY2, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (hostage2Held == true) {
                    hostagesFreed++;
                    hostageRescuedFlag = true;
                    score += 20;
                }
                hostage2Held = false;
            }
            if (hostage2Held == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + hostageX2,
                        scrollY + hostageY2,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (thug2.health > 0) {
                updateThug(graphics, thug2, thugX2, thugY2);
            } else if (thug2.health == 0 && thug2.state == 4) {
                updateThug(graphics, thug2, thugX2, thugY2);
                thugBeaten = true;
            }
        }
        if (panel3InView == true) {
            if (panel3Unseen == true) {

                panel3Unseen = false;
            }
            if (hitTest(hostageX3 - 20, hostageY3, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (hostage3Held == true) {
                    hostagesFreed++;
                    hostageRescuedFlag = true;
                    score += 20;
                }
                hostage3Held = false;
            }
            if (hostage3Held == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + hostageX3,
                        scrollY + hostageY3,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (thug3.health > 0) {

                updateThug(graphics, thug3, thugX3, thugY3);
            } else if (thug3.health == 0 && thug3.state == 4) {

                updateThug(graphics, thug3, thugX3, thugY3);
                thugBeaten = true;
            }
        }
        if (panel4InView == true) {
            if (panel4Unseen == true) {

                panel4Unseen = false;
            }
            if (hitTest(hostageX4 - 20, hostageY4, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (hostage4Held == true) {
                    hostagesFreed++;
                    hostageRescuedFlag = true;
                    score += 20;
                }

                hostage4Held = false;
            }
            if (hostage4Held == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + hostageX4,
                        scrollY + hostageY4,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (thug4.health > 0) {
                updateThug(graphics, thug4, thugX4, thugY4);
            } else if (thug4.health == 0 && thug4.state == 4) {
                updateThug(graphics, thug4, thugX4, thugY4);
                thugBeaten = true;
            }
        }
        if (panel5InView == true) {
            if (panel5Unseen == true) {

                panel5Unseen = false;
            }
            if (hitTest(hostageX5 - 20, hostageY5, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (hostage5Held == true) {
                    hostagesFreed++;
                    hostageRescuedFlag = true;
                    score += 20;
                }

                hostage5Held = false;
            }
            if (hostage5Held == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + hostageX5,
                        scrollY + hostageY5,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (thug5.health > 0) {
                updateThug(graphics, thug5, thugX5, thugY5);
            } else if (thug5.health == 0 && thug5.state == 4) {
                updateThug(graphics, thug5, thugX5, thugY5);
                thugBeaten = true;
            }
        }
        //Web 1
        if (hitTest(webX1 - 10, webY1, webIconImage.getWidth(), webIconImage.getHeight())) {
            // Web pickups are checked every frame, not only while a panel is in view; the hit box
            // starts 10 px left of the drawn icon.
            if (webPickupShown[0] == true) {
                webs++;
            }
            webPickupShown[0] = false;
        }
        if (webPickupShown[0] == true) {

            graphics.drawImage(webIconImage, cameraShift + scrollX + webX1,
                    scrollY + webY1,
                    Graphics.TOP | Graphics.LEFT);
        }
        //Web 2
        if (hitTest(webX2 - 10, webY2, webIconImage.getWidth(), webIconImage.getHeight())) {
            if (webPickupShown[1] == true) {
                webs++;
            }
            webPickupShown[1] = false;
        }
        if (webPickupShown[1] == true) {

            graphics.drawImage(webIconImage, cameraShift + scrollX + webX2,
                    scrollY + webY2,
                    Graphics.TOP | Graphics.LEFT);
        }
        //Web 3
        if (hitTest(webX3 - 10, webY3, webIconImage.getWidth(), webIconImage.getHeight())) {
            if (webPickupShown[2] == true) {
                webs++;
            }
            webPickupShown[2] = false;
        }
        if (webPickupShown[2] == true) {

            graphics.drawImage(webIconImage, cameraShift + scrollX + webX3,
                    scrollY + webY3,
                    Graphics.TOP | Graphics.LEFT);
        }
        //Web 4
        if (hitTest(webX4 - 10, webY4, webIconImage.getWidth(), webIconImage.getHeight())) {
            if (webPickupShown[3] == true) {
                webs++;
            }
            webPickupShown[3] = false;
        }
        if (webPickupShown[3] == true) {

            graphics.drawImage(webIconImage, cameraShift + scrollX + webX4,
                    scrollY + webY4,
                    Graphics.TOP | Graphics.LEFT);
        }
        //Web 5
        if (hitTest(webX5 - 10, webY5, webIconImage.getWidth(), webIconImage.getHeight())) {
            if (webPickupShown[4] == true) {
                webs++;
            }
            webPickupShown[4] = false;
        }
        if (webPickupShown[4] == true) {

            graphics.drawImage(webIconImage, cameraShift + scrollX + webX5,
                    scrollY + webY5,
                    Graphics.TOP | Graphics.LEFT);
        }
        // Exit door
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL));

        // Exit at world x 1790: a label and a black door with two grey outlines, sized from
        // gateImage.
        graphics.drawString("Exit", scrollX + 1790 + cameraShift, scrollY + 100,
                Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(scrollX + 1790 + cameraShift, scrollY + 110, 20, gateImage.getHeight() + 8);
        graphics.setColor(192, 192, 192);
        graphics.drawRect(scrollX + 1790 + cameraShift, scrollY + 110, 20, gateImage.getHeight() + 8);
        graphics.drawRect(scrollX + 1792 + cameraShift, scrollY + 112, 16, gateImage.getHeight() + 6);

        // The level is left only once every hostage has been collected and cameraX has reached 16.
        // The remaining bonus is scaled down by 100 and floored at zero, then added to the score.
        // For example, levelTicks 1200 gives (3000 - 1200) / 100 = 18 points. Any levelTicks above
        // 3000 gives 0.
        if (hostagesFreed >= hostageTotal
                && cameraX >= 16) {

            timeBonus /= 100;
            if (timeBonus <= 0) {
                timeBonus = 0;
            }
            walkFrame = 0;
            dropOffset = -50;
            // State 7 with exiting set runs the transition, which saves progress and then calls
            // initLevel to move to the next level.
            screenState = 7;
            exiting = true;
            score += timeBonus;
        }
    }

    /**
     * Level 2 is three rooms, and level2Scene picks which one to draw. Doors inside each room set
     * level2Scene, the scroll and walkingIn directly, so after the walk-in the next frame draws
     * the new room.
     */
    private void drawLevelTwo(Graphics graphics) {

        // The floor level is chosen from level2Scene before drawing. A door in the gate scene may
        // still move it to -136 during the same frame.
        if (level2Scene == 4 || level2Scene == 0) {
            // Rooms 0 and 4 use a floor of -222, room 5 a floor of -138.
            floorLevel = -222;
        } else if (level2Scene == 5) {
            floorLevel = -138;
        }

        graphics.setColor(10, 31, 94); //empty background
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // tileOffsetX is kept between 0 and screenWidth. Negative values are clamped to 0, and
        // values past the width wrap back to 0 rather than stopping at the edge.
        if (tileOffsetX < 0) {
            tileOffsetX = 0;
        }
        if (tileOffsetX > screenWidth) {
            tileOffsetX = 0;
        }
        // When advanceRequested is set, the branch assigns the next scene and scroll position.
        if (level2Scene == 0) {
            // Start room; its door leads to the gate room.
            drawStartScreen(graphics);
            if (advanceRequested) {
                level2Scene = 4;
                scrollY = -218;
                scrollX = 0;
                cameraX = 0;
                hanging = false;
            }
        } else if (level2Scene == 4) {
            // Gate room; its doors lead back to the start room or on to the exit room.
            drawGateScene(graphics);
            if (advanceRequested) {
                level2Scene = 5;
                scrollY = -36;
                scrollX = -36;
                cameraX = 0;
                hanging = false;
            }
        } else if (level2Scene == 5) {
            // Exit room; its doors lead back to the gate room or end the level.
            drawExitScene(graphics);
            if (advanceRequested) {
                level2Scene = 0;
                scrollY = -36;
                scrollX = -36;
                cameraX = 0;
                hanging = false;
            }
        }
        // The branch has already assigned the next scene (0 to 4, 4 to 5, 5 to 0), so the request
        // is only cleared here, and one request advances one scene.
        if (advanceRequested == true) {
            advanceRequested = false;
        }
        // Keeps level2Scene within the values handled above.
        if (level2Scene > 5) {
            level2Scene = 0;
        }

    }

    private void drawStartScreen(Graphics graphics) {
        // Narrow room: the scroll may move only between 76 and -76.
        leftScrollLimit = 76;
        rightScrollLimit = -76;
        graphics.setColor(172, 152, 141); //empty background
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        //----brick wall
        for (int i = 0; i < 21; i++) {
            // 21 columns by 3 rows of wall tiles, 18 px across and 38 px down.
            for (int row = 0; row < 3; row++) {
                graphics.drawImage(tileImage,
                        cameraShift + scrollX + -140 + i * 18, scrollY + 200 + 4 + 0 + row * 38,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        //end brick wall       

        //The Bridges
        graphics.drawImage(platformTileImage, 70, scrollY + screenHeight - platformTileImage.getHeight() + 200 + 4,
                Graphics.TOP | Graphics.LEFT);
        // The three bridge tiles are drawn at fixed screen x, so they do not scroll sideways with
        // the room.
        graphics.drawImage(platformTileImage, 20, scrollY + screenHeight - platformTileImage.getHeight() + 200 + 4,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(platformTileImage, -30, scrollY + screenHeight - platformTileImage.getHeight() + 200 + 4,
                Graphics.TOP | Graphics.LEFT);
        //bottom
        for (int i = 5; i > -1; i--) {
            // Six floor tiles, each overlapping the next by 10 px.
            graphics.drawImage(platformTileImage, cameraShift + scrollX + -150 + i * (platformTileImage.getWidth() - 10), scrollY + box2Image.getHeight() + 200 + 4,
                    Graphics.TOP | Graphics.LEFT);
        }
        //top
        for (int i = 5; i > -1; i--) {
            // Two rows of type 1 boxes, the second 144 px to the right of the first, then a row of
            // type 2 boxes 288 px to the right.
            graphics.drawImage(box1Image,
                    cameraShift + scrollX + -150 + i * box1Image.getWidth() + 144, scrollY + 7 + 200 + 3,
                    Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(box1Image,
                    cameraShift + scrollX + -150 + i * box1Image.getWidth(), scrollY + 7 + 200 + 3,
                    Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 5; i > -1; i--) {
            graphics.drawImage(box2Image,
                    cameraShift + scrollX + -150 + i * box2Image.getWidth() + 144 + 144, scrollY + 7 + 200 + 3,
                    Graphics.TOP | Graphics.LEFT);
        }
        // Door at world (60, 285); its hit box below sits 4 px to the left of it.
        graphics.drawImage(doorImage, cameraShift
                + scrollX + 60, scrollY + 281 + 4, Graphics.TOP | Graphics.LEFT);
        if (hitTest(56, 285, 16, 33)) {
            // Pressing 2 at the door (upHeld) moves to the gate room, plays the walk-in and places
            // the view at the gate room's left door.
            if (upHeld == true) {
                level2Scene = 4;
                walkingIn = true;
                velocityX = -24;
                velocityY = 0;
                scrollY = -222;
                scrollX = 65;
            }

            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                    Font.SIZE_SMALL));
            graphics.drawString("Press 2 to enter", screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void drawGateScene(Graphics graphics) {
        // Scroll range of the gate room, from 60 at the left wall to -560 at the right.
        leftScrollLimit = 60;
        rightScrollLimit = -560;

        graphics.setColor(127, 127, 77); //empty background
        graphics.fillRect(0, 0, 128, 128);

        // Right door at world x 370, leading to the exit room.
        graphics.drawImage(doorImage,
                cameraShift + scrollX + 350 + 20, scrollY + 318 - doorImage.getHeight(),
                Graphics.TOP | Graphics.LEFT);

        //bridge
        for (int i = 5; i > -1; i--) {
            //top
            graphics.drawImage(platformTileImage,
                    cameraShift + scrollX + 98 + i * 70, scrollY + 318 + platformTileImage.getHeight() - 5,
                    Graphics.TOP | Graphics.LEFT);
            //bottom
            graphics.drawImage(platformTileImage,
                    cameraShift + scrollX + 98 + i * 70, scrollY + 318,
                    Graphics.TOP | Graphics.LEFT);
        }

        // Wall block near the left: 3 tile columns and 5 groups of rows.
        drawBrickWall(graphics, 40 + 1, 232 + 5, 3, 5);

        // Clips a rail tile to 8 px less than its width so it ends at the wall.
        graphics.setClip(cameraShift + scrollX + 30 - 2, scrollY + 50 + 182 - 5,
                platformTileImage.getWidth() - 8, platformTileImage.getHeight());
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + 30 - 4, scrollY + 50 + 182 - 5,
                Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, screenWidth, screenHeight);

        // Left door at world x -20, leading back to the start room.
        graphics.drawImage(doorImage,
                cameraShift + scrollX + -40 + 20, scrollY + 318 - doorImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + -155 + 110, scrollY + platformTileImage.getHeight() - 5 + 318,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + -155 + 0 + 40, scrollY + platformTileImage.getHeight() - 5 + 318,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + -155 + 110, scrollY + 318,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + -155 + 0 + 40, scrollY + 318,
                Graphics.TOP | Graphics.LEFT);
        // Tall wall on the right side of the room: 4 columns and 10 row groups.
        drawBrickWall(graphics, 518, -40, 4, 10);
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + 130 + 70, scrollY + 176 + 7,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + 130 + 0, scrollY + 176 + 7,
                Graphics.TOP | Graphics.LEFT);
        // Upper walkway of two tiles at (130, 176) with 145 px ropes and no end posts;
        // drawPlatform also makes it a ledge.
        drawPlatform(graphics, 130, 176, 1, 145, 0, false, false, false);
        // Lower platform at (280, 246) with end posts and no ropes; its moveRope comes from last
        // frame's onBlockB.
        drawPlatform(graphics, 280, 246, 1, 0, 65, true, true, onBlockB);
        drawBoxes(graphics, 310, 225, 1, 1);
        drawBoxes(graphics, 200, 295, 0, 2);

        for (int i = 2; i > -5; i--) {
            graphics.drawImage(platformTileImage,
                    cameraShift + scrollX + 310 + i * 70 - 15, scrollY + 20,
                    Graphics.TOP | Graphics.LEFT);
        }
        // The returned flags are stored so that the next frame's drawPlatform call for the second
        // platform receives onBlockB.
        onBlockB = drawSolidPlatform(graphics, 310, 60, -10, -124, -180, -180, -180, true, false);

        // Block at world x 200, with a floor of -228 beside it.
        onBlockC = drawSolidPlatform(graphics, 200, 70, 25, -193, -250, -228, -228, true, false);

        // Invisible ledges at each end of the room set the room floor to -222 and hold the player
        // at the walls.
        clampToLedge(graphics, 0, 36, -52, -133, -250, -222, -222, true, false);
        clampToLedge(graphics, 426, -15, -120, 117, -250, -222, -222, true, false);
        // The hostage here shares hostage1Held and hostageX1/hostageY1 with the first platform of the exit
        // area. Collecting it in either place removes it from both.
        if (hitTest(hostageX1 - 15,
                hostageY1, hostageImage.getWidth(),
                hostageImage.getHeight())) {
            if (hostage1Held == true) {
                hostagesFreed++;
                hostageRescuedFlag = true;
                score += 20;
            }
            hostage1Held = false;
        }
        if (hostage1Held == true) {
            //Clip the hostage image
            graphics.setClip(cameraShift + scrollX + hostageX1,
                    scrollY + hostageY1 + 3, hostageImage.getWidth(), hostageImage.getHeight());
            graphics.drawImage(hostageImage, cameraShift + scrollX + hostageX1,
                    scrollY + hostageY1 + 3,
                    Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }

        // The swing limit is set on every frame before the update, so each thug uses this scene's
        // value.
        thug1.patrolRange = 30;
        // Gate-room thugs use the anchors from initLevelObjects, with thug 1 drawn 3 px lower to
        // line up with the hostage's platform.
        if (thug1.health > 0) {
            updateThug(graphics, thug1, thugX1, thugY1 + 3);
        } else if (thug1.health == 0 && thug1.state == 4) {
            updateThug(graphics, thug1, thugX1, thugY1 + 3);
            thugBeaten = true;
        }
        thug2.patrolRange = 50;
        if (thug2.health > 0) {
            // While it has health, thug2 is given an x that is 20 further than the one used in its
            // state 4 case.
            updateThug(graphics, thug2, thugX2 + 20, thugY2);
        } else if (thug2.health == 0 && thug2.state == 4) {
            updateThug(graphics, thug2, thugX2, thugY2);
            thugBeaten = true;
        }
        thug3.patrolRange = 60;
        if (thug3.health > 0) {
            updateThug(graphics, thug3, thugX3, thugY3);
        } else if (thug3.health == 0 && thug3.state == 4) {
            updateThug(graphics, thug3, thugX3, thugY3);
            thugBeaten = true;
        }
        //switch
        if (hitTest(460, 103, 18, 15) && leverPulled == false) {
            // Lever at world (460, 103): touching it refills health once per level and plays the
            // lever sound.
            leverPulled = true;
            playerHealth = 50;
            if (playerHealth >= 50) {
                playerHealth = 50;
            }
            if (soundOn) {
                soundManager.playLeverSound();
            }
        }

        // Lever marker, a red cross at world x 480, drawn until the lever is pulled.
        if (leverPulled == false) {
            graphics.setColor(255, 98, 98);

            //the switch          
            graphics.fillRect(
                    480 + scrollX, scrollY - 80 + 200 - 14,
                    12, 6);
            graphics.fillRect(
                    483 + scrollX, scrollY - 80 + 200 - 17,
                    6, 12);
        }
        // Hard bounds for this room: scrollX no less than -560, and scrollY between -218 and 34.
        if (scrollX < -560) {
            scrollX = -560;
        }
        if (scrollY > 34) {
            scrollY = 34;
        }
        if (scrollY < -218) {
            scrollY = -218;
        }
        if (hitTest(-20, 318 - doorImage.getHeight(), doorImage.getWidth(), doorImage.getHeight())) {

            // Up at the left door returns to the start room with a walk-in.
            if (upHeld == true) {
                level2Scene = 0;
                walkingIn = true;
                velocityX = -10;
                velocityY = 0;
                scrollX = -12;
                scrollY = -216;

            }
            graphics.setColor(0, 0, 0);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("Press 2 to enter", screenWidth / 2,
                    70, Graphics.TOP | Graphics.HCENTER);
        }

        if (hitTest(370, 318 - doorImage.getHeight(), doorImage.getWidth(), doorImage.getHeight())) {

            // Up at the right door goes to the exit room. floorLevel is set equal to the new
            // scrollY of -136, so the player starts standing on that room's floor.
            if (upHeld == true) {
                level2Scene = 5;
                walkingIn = true;
                velocityX = -10;
                velocityY = 0;
                scrollX = 32;
                scrollY = -136;
                floorLevel = -136;
            }
            graphics.setColor(0, 0, 0);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM,
                    Font.STYLE_PLAIN, Font.SIZE_SMALL));
            graphics.drawString("Press 2 to enter", screenWidth / 2,
                    70, Graphics.TOP | Graphics.HCENTER);
        }

    }

    private void drawExitScene(Graphics g) {
        // Scroll range of the exit room.
        leftScrollLimit = 30;
        rightScrollLimit = -560;
        g.setColor(127, 127, 77);
        g.fillRect(0, 0, 128, 128);
        // Two doors: the entry at world (20, 204) leads back to the gate room, and the exit at
        // (585, 6) is labelled above.
        g.drawImage(doorImage, 20 + scrollX + cameraShift, scrollY + 204, Graphics.TOP | Graphics.LEFT);
        g.drawImage(doorImage, 585 + scrollX + cameraShift, scrollY + 6, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Exit", 596 + scrollX + cameraShift, scrollY - 6, Graphics.TOP | Graphics.HCENTER);
        // Floor strip of 31 base tiles 100 px apart, starting at world x -120.
        for(int i=30; i > -1; i--) {
            g.drawImage(baseImage, -120 + scrollX + cameraShift + i * 100, 237 + scrollY, Graphics.TOP | Graphics.LEFT);
        }
        // Wall at the far right: 5 columns and 7 row groups.
        this.drawBrickWall(g, 618, 50, 5, 7);
        // Platforms of 3, 5, 1 and 2 tiles at different heights; the first two take last frame's
        // block results as moveRope.
        this.drawPlatform(g, 320, 110, 2, 190, 0, false, false, onBlockB);
        this.drawPlatform(g, 400, 40, 4, 250, 0, false, false, onBlockA);
        this.drawPlatform(g, 240, 20, 0, 190, 0, false, false, false);
        this.drawPlatform(g, 10, 20, 1, 190, 0, false, false, false);
        // The low platform at (190, 165) has end posts, and drawPlatform gives it its own ledge
        // limits.
        this.drawPlatform(g, 190, 165, 0, 0, 45, true, true, false);
        this.drawBoxes(g, 470, 215, 1, 2);
        this.drawBoxes(g, 360, 90, 1, 1);
        this.drawBoxes(g, 433, 20, 1, 1);
        // Three solid blocks; their results feed the platforms above on the next frame.
        onBlockA = this.drawSolidPlatform(g, 373, 0, -70, 81, 20, 57, 60, true, false);
        onBlockC = this.drawSolidPlatform(g, 410, 0, -70, -114, -175, -136, -136, true, false);
        onBlockB = this.drawSolidPlatform(g, 300, 0, -70, 11, -50, -13, -11, true, false);
        // The far-right ledge applies only while the player is below scrollY 20.
        if(scrollY < 20) {
            this.clampToLedge(g, 560, 16, -100, 167, -213, -138, -138, true, false);
        }
        // The rescue is scored once: hostage2Held drops to false on the first touch, so later frames in
        // the hitbox add nothing to hostagesFreed or score.
        if(this.hitTest(30, -14, hostageImage.getWidth(), hostageImage.getHeight())) {
            // Hostage 2 is drawn at world (50, 1), while its hit box is at (30, -14).
            if(hostage2Held) {
                hostagesFreed++;
                hostageRescuedFlag = true;
                score += 20;
            }
            hostage2Held = false;
        }
        if(hostage2Held) {
            g.setClip(cameraShift + scrollX + 30 + 20, scrollY - 104 + 105, hostageImage.getWidth(), hostageImage.getHeight());
            g.drawImage(hostageImage, cameraShift + scrollX + 30 + 20, scrollY - 104 + 105, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        // Exit-room thugs stand at fixed world points: thug 4 by the exit at (580, 6), thug 5 at
        // (480, 74) and thug 6 near the entry at (100, -14).
        thug4.patrolRange = 70;

        // A health above zero draws the thug normally; at exactly zero it is drawn only in state
        // 4, which also raises thugBeaten. A negative health draws nothing.
        if(thug4.health > 0) {
            updateThug(g, thug4, 580, 6);
        } else if(thug4.health == 0) {
            if(thug4.state == 4) {
                updateThug(g, thug4, 580, 6);
                thugBeaten = true;
            }
        }
        thug5.patrolRange = 50;

        if(thug5.health > 0) {
            updateThug(g, thug5, 480, 74);
        } else if(thug5.health == 0) {
            if(thug5.state == 4) {
                updateThug(g, thug5, 480, 74);
                thugBeaten = true;
            }
        }
        thug6.patrolRange = 70;

        if(thug6.health > 0) {
            updateThug(g, thug6, 100, -14);
        } else if(thug6.health == 0) {
            if(thug6.state == 4) {
                updateThug(g, thug6, 100, -14);
                thugBeaten = true;
            }
        }
        // Near the far right wall, scrollY is held at 10 inside the 10..25 band, and at -130 below
        // that.
        if (scrollX < -530) {
            if (scrollY > 10 && scrollY < 25) {
                scrollY = 10;
            } else if (scrollY < -130) {
                scrollY = -130;
            }
        }
        /* Entry door */
        if (this.hitTest(20, 202, doorImage.getWidth(), doorImage.getHeight())) {
            // Up at the entry door returns to the gate room at its right door.
            if (upHeld) {
                level2Scene = 4;
                walkingIn = true;
                velocityX = -10;
                velocityY = 0;
                // Entering the door teleports the view by setting the scroll directly; level2Scene 4 makes
                // drawPlatform use its other clampToLedge branch.
                scrollX = -312;
                scrollY = -218;
            }
            g.setColor(0, 0, 0);
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            g.drawString("Press 2 to enter", screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
        }
        /* Exit door */
        if (this.hitTest(585, 6, doorImage.getWidth(), doorImage.getHeight())) {
            // Example: with hostageTotal 2 and 1 freed the message reads "1 hostage left".
            if (hostagesFreed < hostageTotal) {
                g.setColor(0, 0, 0);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                if (hostageTotal - hostagesFreed == 1) {
                    g.drawString(hostageTotal - hostagesFreed + " hostage left", 25, 70, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawString(hostageTotal - hostagesFreed + " hostages left", 25, 70, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                g.setColor(0, 0, 0);
                g.setColor(255, 255, 255);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                g.drawString("Press 2 to exit", screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
                // With all hostages freed, up at the exit ends the level, and the time bonus is
                // scaled the same way as at the rooftop exit.
                if (upHeld) {
                    timeBonus /= 100;
                    if (timeBonus <= 0) {
                        timeBonus = 0;
                    }
                    walkFrame = 0;
                    dropOffset = -50;
                    // State 7 with exiting set hands control to the exit sequence; dropOffset and walkFrame are
                    // reset so that sequence starts from its first frame.
                    screenState = 7;
                    exiting = true;
                    score += timeBonus;
                }
            }
        }
    }

    /**
     * Draws a wall of block tiles, wallHeight columns wide and wallWidth * 3 tiles tall, then two
     * columns of side images, wallWidth of them stacked 80 px apart, along its left edge.
     */
    private void drawBrickWall(Graphics g, int wallX, int wallY, int wallHeight, int wallWidth) {
        int clipX = wallX + scrollX + cameraShift - 20;
        int clipY = wallY + scrollY - 10;
        // The clip is one tile wider than the columns and 10 px taller than 50 * wallWidth, so
        // tiles below that are cut off.
        g.setClip(clipX, clipY, blockImage.getWidth() * (wallHeight + 1), 50 * wallWidth + 10);
        for(int i = 0; i < wallHeight; i++) {
            for(int j = 0; j < wallWidth*3; j++) {
                g.drawImage(blockImage, wallX + (i * blockImage.getWidth()) + scrollX + cameraShift, wallY + (j * blockImage.getHeight()) + scrollY, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
        // A second clip limits the side images to the strip starting 12 px left of the wall.
        g.setClip(wallX + scrollX + cameraShift - 12, wallY + scrollY - 10, wallImage.getWidth() + 2, 80 * wallWidth + 10);
        for(int i = 0; i < wallWidth; i++) {
            g.drawImage(wallImage, wallX + scrollX + cameraShift - 12, wallY + (i * 80) + scrollY - 10, Graphics.TOP | Graphics.LEFT);
            g.drawImage(wallImage, wallX + scrollX + cameraShift + wallImage.getWidth() - 12, wallY + (i * 80) + scrollY - 10, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Draws a rail platform of platLength + 1 tiles 70 px apart, optional end posts, and two ropes
     * ropeLength px tall above it, then registers the platform as a ledge through clampToLedge.
     */
    private void drawPlatform(Graphics g, int platX, int platY, int platLength, int ropeLength, int idle, boolean drawLeftSide, boolean drawRightSide, boolean moveRope) {
        if(drawLeftSide) {
            g.drawImage(platformEdgeImage, platX + scrollX + cameraShift, platY + scrollY, Graphics.TOP | Graphics.LEFT);
        }
        if(drawRightSide) {
            g.setClip(platX + scrollX + cameraShift + (70 * (platLength + 1)), platY + scrollY + 7, platformEdgeImage.getWidth(), platformEdgeImage.getHeight() - 7);
            g.drawImage(platformEdgeImage, platX + scrollX + cameraShift + (70 * (platLength + 1)), platY + scrollY + 7, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        for(int i=platLength; i > -1; i--) {
            g.drawImage(platformTileImage, platX + scrollX + cameraShift + (i * 70), platY + scrollY, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(0xE7E7E7); //silver
        // Ropes 15 px in from each end, each a light 2 px bar with a dark line beside it.
        g.fillRect(platX + scrollX + cameraShift + 15, platY + scrollY - ropeLength, 2, ropeLength);
        g.fillRect(platX + scrollX + cameraShift - 15 + (70 * (platLength + 1)), platY + scrollY - ropeLength, 2, ropeLength);
        g.setColor(0x555555);
        g.drawLine(platX + scrollX + cameraShift + 15 + 1, platY + scrollY - ropeLength, platX + scrollX + cameraShift + 15 + 1, platY + scrollY);
        g.drawLine(platX + scrollX + cameraShift - 15 + (70 * (platLength + 1)) + 1, platY + scrollY - ropeLength, platX + scrollX + cameraShift - 15 + (70 * (platLength + 1)) + 1, platY + scrollY);
        // level2Scene 4 uses fixed ledge limits and a floor of -222; other states use limits scaled by
        // the tile width and a floor of -138.
        if(level2Scene == 4) {
            // Gate-room limits. Example: (130, 176) with platLength 1 gives leftEdge 68, rightEdge
            // -(55 * 2) + 8 = -102, topY 94 - 176 = -82 and bottomY 100 - 176 - 40 = -116, so with
            // levelX 130 the limits are -62 and -232.
            this.clampToLedge(g, platX, 68, -(55*(platLength+1))+(platLength*8), (94-platY), (100-platY-40-idle), -222, -222, false, moveRope);
        } else {
            // Only the low platform at (190, 165) in level2Scene 5 gets a 4 px wider left limit and a
            // narrower hang band.
            if(level2Scene == 5 && platX == 190 && platY == 165) {
                this.clampToLedge(g, platX-56, 10, -(platformTileImage.getWidth() * (platLength + 1)) + (platLength * 12) - 4, (100 - platY-3), (100 - platY - 35 - idle), -138, -138, false, moveRope);
            } else {
                // Exit-room limits use the real tile width. levelX is platX - 56, and the hang
                // band is 32 px tall (topY is 97 - platY, bottomY is 65 - platY - idle).
                this.clampToLedge(g, platX-56, 8, -(platformTileImage.getWidth() * (platLength + 1)) + (platLength * 12), (100 - platY-3), (100 - platY - 35 - idle), -138, -138, false, moveRope);
            }
            g.setColor(255, 255, 0);
            g.drawRect(8, -(platformTileImage.getWidth() * (platLength + 1)) + (platLength * 12), (100 - platY-3), (100 - platY - 35 - idle));
        }
    }

    private void drawBoxes(Graphics g, int posX, int posY, int length, int type) {
        // Draws length + 1 boxes side by side, each 10 px left of its slot; a type other than 1 or
        // 2 draws nothing.
        for(int i=length;i>-1;i--) {
            if(type==1) {
                g.drawImage(box1Image, posX + scrollX + cameraShift + ((i * box1Image.getWidth()) - 10), posY + scrollY, Graphics.TOP | Graphics.LEFT);
            } else if(type==2) {
                g.drawImage(box2Image, posX + scrollX + cameraShift + ((i * box2Image.getWidth()) - 10), posY + scrollY, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /* Keeps the player against a ledge, lets him grab it and sets the floor level under it. */
    private void clampToLedge(Graphics g, int levelX, int leftEdge, int rightEdge, int topY, int bottomY, int yLevelL1, int yLevelL2, boolean holdAtEdge, boolean keepHanging) {
        // Limits are measured in scroll space, so a larger world x gives a more negative limit; the
        // player is inside when scrollX - cameraX lies between rightLimit and leftLimit.
        int leftLimit = leftEdge - levelX;
        // Example: the gate room's left ledge (levelX 0, leftEdge 36, rightEdge -52) has limits of
        // -52 and 36 in terms of scrollX - cameraX.
        int rightLimit = rightEdge - levelX;
        int rxX = levelX + cameraShift;
        // Active only inside the ledge's band: scrollY below topY + 8 and above bottomY, and
        // horizontally from rightLimit to 25 px past leftLimit.
        if ((-scrollY > (-topY) - 8) && (-scrollY < -bottomY) && (scrollX - cameraX >= rightLimit) && (scrollX - cameraX <= leftLimit + 25)) {
            // Walking right within 20 px past the right limit, near the top, nudges the player 20
            // px further right.
            if ((scrollX - cameraX < rightLimit + 20) && (scrollX - cameraX > rightLimit) && (scrollY + 20 > topY) && (!directionFlipped) && (!falling) && (!jumping)) {
                scrollX -= 20;
                tileOffsetX -= 5;
            }
            // Beyond the right limit the floor drops to yLevelL2, unless the player is jumping or
            // already below -132.
            if (scrollX - cameraX < rightLimit) {
                if ((scrollY > -132) && (!jumping)) {
                    floorLevel = yLevelL2;
                }
            } else if ((scrollX - cameraX >= rightLimit) && (scrollX - cameraX <= leftLimit)) {
                // On the ledge and not hanging: within 5 px below its top, the top becomes the
                // floor if it is higher than the current floor; lower down, the floor is yLevelL1.
                if ((!hanging) && (!climbingUp)) {
                    if (-scrollY < -topY + 5) {
                        if (topY > floorLevel) {
                            floorLevel = topY;
                        }
                    }
                    else {
                        floorLevel = yLevelL1;
                    }
                } else {
                    // While hanging or climbing, the top becomes the floor once the player is
                    // within 25 px of it.
                    if ((-scrollY < -topY + 25) && (topY > floorLevel)) {
                        floorLevel = topY;
                    }
                }
            } else if ((scrollX - cameraX >= leftLimit) && (scrollY > -132) && (!jumping)) {
                // Left of the ledge the floor is yLevelL1.
                floorLevel = yLevelL1;
            }
            // A jump or fall that reaches the edge the player faces, within 13 px and between top
            // and bottom, grabs it: all motion stops and hanging starts.
            if ((jumping) || (falling)) {
                if (!directionFlipped) {
                    if ((scrollX - cameraX <= leftLimit) && (scrollX - cameraX >= leftLimit - 13) && (scrollY < topY) && (scrollY > bottomY)) {
                        jumping = false;
                        swinging = false;
                        falling = false;
                        jumpFrame = 0;
                        ropeEndX = 0;
                        swingFrame = 0;
                        hanging = true;
                    }
                } else if ((scrollX - cameraX >= rightLimit) && (scrollX - cameraX <= rightLimit + 13) && (scrollY < topY) && (scrollY > bottomY)) {
                    jumping = false;
                    swinging = false;
                    falling = false;
                    jumpFrame = 0;
                    ropeEndX = 0;
                    swingFrame = 0;
                    hanging = true;
                }
            }
            // While hanging, the player is snapped onto the nearer edge.
            if ((scrollY < topY) && (scrollY > bottomY - 5) && (hanging)) {
                if ((scrollX - cameraX >= rightLimit) && (scrollX - cameraX < rightLimit + 13)) {
                    scrollX = rightLimit;
                }
                if ((scrollX - cameraX <= leftLimit) && (scrollX - cameraX > leftLimit - 13)) {
                    // The left-edge snap leaves a 4 px gap.
                    scrollX = leftLimit - 4;
                }
            }
            // Hanging ends once scrollY leaves the band 17 px below the top; if the action key alone is
            // pressed at that point the player is placed on top.
            if ((hanging) && (!keepHanging)) {
                if ((scrollY < topY - 17) && (scrollY > bottomY + 5)) {
                    hanging = true;
                } else {
                    hanging = false;
                    crawlFrame = 0;
                    if ((scrollY >= topY - 17) && (!falling) && (!jumping) && (!swinging) && (!downHeld) && (upHeld)) {
                        climbingUp = true;
                    }
                }
            }

            // holdAtEdge keeps a standing player out of the ledge's sides while more than 25 px
            // below its top.
            if ((holdAtEdge) && (scrollY < topY - 25) && (scrollY > bottomY - 5)) {
                if ((scrollX - cameraX >= rightLimit) && (scrollX - cameraX < rightLimit + 13)) {
                    scrollX = rightLimit;
                }
                if ((scrollX - cameraX <= leftLimit) && (scrollX - cameraX > leftLimit - 13)) {
                    scrollX = leftLimit;
                }
            }
        }
    }

    /* Solid block: sets the floor level, clamps the player at its sides; returns whether the player is within it. */
    private boolean drawSolidPlatform(Graphics g, int levelX, int leftEdge, int rightEdge, int topY, int bottomY, int yLevelL3, int yLevelL2, boolean isWallBlock,boolean harm) {
        // topY is lowered by 3 before any test, so the surface sits 3 px below the value passed
        // in.
        topY -= 3;
        // Example: the gate room block (levelX 310, leftEdge 60, rightEdge -10, topY -124) gives
        // leftLimit -250, rightLimit -320 and a working top of -127.
        int leftLimit = leftEdge - levelX;
        int rightLimit = rightEdge - levelX;
        int drawX = levelX + cameraShift;
        // The same band as in clampToLedge, except the bottom is 20 px higher (scrollY must be
        // above bottomY + 20).
        if ((-scrollY > (-topY) - 8) && (-scrollY < -bottomY - 20) && (scrollX - cameraX >= rightLimit) && (scrollX - cameraX <= leftLimit + 25)) {
            if ((scrollX - cameraX < rightLimit + 20) && (scrollX - cameraX > rightLimit -5) && (scrollY + 20 > topY) && (!directionFlipped) && (!falling) && (!jumping) && (!harm)) {
                scrollX -= 20;
            }

            if (scrollX - cameraX < rightLimit) {
                if ((scrollY > -132) && (!jumping)) {
                    floorLevel = yLevelL2;
                }
            } else if ((scrollX - cameraX >= rightLimit) && (scrollX - cameraX <= leftLimit)) {
                if ((!hanging) && (!climbingUp)) {
                    if (-scrollY < -topY + 55) {
                        floorLevel = topY;
                    }
                    else {
                        floorLevel = yLevelL3;
                    }
                } else {
                    if ((-scrollY < -topY + 25) && (topY > floorLevel)) {
                        floorLevel = topY;
                    }
                }
            } else if ((scrollX - cameraX >= leftLimit) && (scrollY > -132) && (!jumping)) {
                floorLevel = yLevelL3;
            }
            if ((scrollY < topY) && (scrollY > bottomY - 5) && (hanging)) {
                if ((scrollX - cameraX >= rightLimit) && (scrollX - cameraX < rightLimit + 13)) {
                    scrollX = rightLimit;
                }
                if ((scrollX - cameraX <= leftLimit) && (scrollX - cameraX > leftLimit - 13)) {
                    scrollX = leftLimit - 1;
                }
            }
            if (hanging) {
                // Hanging on a block also ends once scrollY drops to the level floor yLevelL2.
                if ((scrollY < topY - 10) && (scrollY > bottomY + 5) && (scrollY > yLevelL2)) {
                    hanging = true;
                } else {
                    hanging = false;
                    crawlFrame = 0;
                    if ((scrollY >= topY - 20) && (!falling) && (!jumping) && (!swinging) && (!downHeld) && (upHeld)) {
                        climbingUp = true;
                    }
                }
            }

            if ((isWallBlock) && (!hanging) && (!climbingUp) && (!jumping) && (scrollY < topY - 20) && (scrollY > bottomY - 5)) {
                if ((scrollX - cameraX >= rightLimit) && (scrollX - cameraX < rightLimit + 13)) {
                    scrollX = rightLimit - 3;
                }
                if ((scrollX - cameraX <= leftLimit + 20) && (scrollX - cameraX > leftLimit - 25 + 20) && (!hanging) && (!climbingUp)) {
                    scrollX = leftLimit + 20;
                }
            }
            // Once the floor is set, a player at or above it is dropped onto it. The condition is false
            // only when hanging and climbingUp are both set.
            if (((!hanging) || (!climbingUp)) && (scrollX - cameraX >= rightLimit + 5) && (scrollY <= floorLevel)) {
                scrollY = floorLevel;
            }
        }

        if ((-scrollY > (-topY) - 8) && (-scrollY < -bottomY - 20) && (scrollX - cameraX >= rightLimit) && (scrollX - cameraX <= leftLimit + 25)) {
            return true;
        }
        return false;
    }

    /* Draws a panel of the given type while it is on screen and handles standing and hanging on it. */
    private boolean drawPanel(Graphics g, int levelX, int leftEdge, int rightEdge, int roofY, int groundY, int maxScreenX, int panelLength, int type, boolean wasInView) {
        int leftLimit = leftEdge - levelX;
        int rightLimit = rightEdge - levelX;
        int panelX = levelX + cameraShift;
        boolean flag;
        // The panel is handled only while its screen x lies above -panelLength and at most maxScreenX;
        // otherwise only the roof band is drawn and false is returned.
        if ((scrollX <= maxScreenX - panelX) && (scrollX > -panelLength - panelX)) {
            flag = true;
            switch (type) {
                case 1:
                case 4:
                    drawRightPanel(g, scrollX, scrollY, panelX);
                    break;
                case 2:
                    // boardVariant picks the board variant before drawMiddlePanel is called; types 1 and 4 share
                    // the right panel.
                    boardVariant = 0;
                    drawMiddlePanel(g, scrollX, scrollY, panelX);
                    break;
                case 3:
                    boardVariant = 2;
                    drawMiddlePanel(g, scrollX, scrollY, panelX);
                    break;
                case 5:
                    drawLeftPanel(g, scrollX, scrollY, panelX);
                    break;
                default:
                    break;
            }
            if ((scrollX < rightLimit + 20) && (scrollX > rightLimit) && (scrollY + 20 > roofY) && (!directionFlipped) && (!falling) && (!jumping)) {
                scrollX -= 20;
                tileOffsetX -= 5;
            }
            if (scrollX - cameraX < rightLimit) {
                if ((scrollY > rightLimit + 5) && (!jumping)) {
                    floorLevel = groundY;
                }
            } else if ((scrollX - cameraX >= rightLimit) && (scrollX - cameraX <= leftLimit)) {
                // Inside the panel the floor depends only on the sign of scrollY: above 0 it is the panel
                // top, otherwise the ground level.
                if (scrollY < 0) {
                    floorLevel = groundY;
                } else {
                    floorLevel = roofY;
                }
            } else if ((scrollX - cameraX >= leftLimit) && (scrollY > -132) && (!jumping)) {
                floorLevel = groundY;
            }
            if ((jumping) || (falling)) {
                if (!directionFlipped) {
                    if ((scrollX - cameraX <= leftLimit) && (scrollX - cameraX >= leftLimit - 13) && (scrollY < roofY) && (scrollY > groundY)) {
                        jumping = false;
                        swinging = false;
                        falling = false;
                        jumpFrame = 0;
                        ropeEndX = 0;
                        swingFrame = 0;
                        hanging = true;
                    }
                } else if ((scrollX - cameraX >= rightLimit) && (scrollX - cameraX <= rightLimit + 13) && (scrollY < roofY) && (scrollY > groundY)) {
                    jumping = false;
                    swinging = false;
                    falling = false;
                    jumpFrame = 0;
                    ropeEndX = 0;
                    swingFrame = 0;
                    hanging = true;
                }
            }
            if ((scrollY < roofY) && (scrollY > groundY - 5) && (hanging) && (scrollX - cameraX >= rightLimit) && (scrollX - cameraX < rightLimit + 13)) {
                scrollX = rightLimit;
            }
            if (hanging) {
                if ((scrollY < roofY - 20) && (scrollY > groundY)) {
                    hanging = true;
                } else {
                    hanging = false;
                    crawlFrame = 0;
                    if (scrollY >= roofY - 20) {
                        climbingUp = true;
                    }
                }
            }
        } else {
            flag = false;
        }
        drawRoofBand(g, scrollX, scrollY, panelX);
        return flag;
    }

    private void drawGoblinLevel(Graphics g) {
        timeBonus = 3000 - levelTicks;
        leftScrollLimit = 200;
        rightScrollLimit = -188;
        floorLevel = -46;
        g.setColor(5,6,50);
        g.fillRect(0,0,screenWidth,screenHeight);
        if (tileOffsetX < -screenWidth) {
            tileOffsetX = 0;
        }
        if (tileOffsetX > screenWidth) {
            tileOffsetX = 0;
        }
        g.drawImage(backgroundImage, tileOffsetX - 128, tileOffsetY + 13, Graphics.TOP | Graphics.LEFT);
        g.drawImage(backgroundImage, tileOffsetX + 0, tileOffsetY + 13, Graphics.TOP | Graphics.LEFT);
        g.drawImage(backgroundImage, tileOffsetX + 128, tileOffsetY + 13, Graphics.TOP | Graphics.LEFT);
        for(int j=35; j >= -5; j--) {
            g.drawImage(wavesImage, (j * wavesImage.getWidth()) + scrollX + cameraShift, 13 + backgroundImage.getHeight() + scrollY + 40, Graphics.TOP | Graphics.LEFT);
        }
        for(int z=-2; z < 18; z++) {
            g.drawImage(woodStandImage, scrollX + cameraShift + 350 - (40 * z), screenHeight - woodStandImage.getHeight() + scrollY + 20 + 20 + 25, Graphics.TOP | Graphics.LEFT);
            g.drawImage(woodBaseImage, scrollX + cameraShift + 350 - 41 - (40 * z), screenHeight - woodStandImage.getHeight() + scrollY + 20 + 20 - 22 + 30, Graphics.TOP | Graphics.LEFT);
        }
        thug2.patrolRange = 70;
        if (thug2.health > 0) {
            updateThug(g, thug2, 20, 110);
        } else if (thug2.health == 0) {
            // A thug in state 4 with health at 0 adds to beatenThugCount on every frame it is drawn, not
            // just once.
            if(thug2.state == 4) {
                updateThug(g, thug2, 20, 110);
                thugBeaten = true;
                beatenThugCount++;
            }
        }
        thug1.patrolRange = 70;
        if (thug1.health > 0) {
            updateThug(g, thug1, 100, 110);
        } else if (thug1.health == 0) {
            if(thug1.state == 4) {
                updateThug(g, thug1, 100, 110);
                thugBeaten = true;
                beatenThugCount++;
            }
        }
        thug3.patrolRange = 70;
        if (thug3.health > 0) {
            updateThug(g, thug3, 180, 110);
        } else if (thug3.health == 0) {
            if(thug3.state == 4) {
                updateThug(g, thug3, 180, 110);
                thugBeaten = true;
                beatenThugCount++;
            }
        }
        thug4.patrolRange = 70;
        if (thug4.health > 0) {
            updateThug(g, thug4, 260, 110);
        } else if (thug4.health == 0) {
            if(thug4.state == 4) {
                updateThug(g, thug4, 260, 110);
                thugBeaten = true;
            }
        }
        if (scrollX < -120) {
            bossActive = true;
        }
        if (!goblinRecoiling) {
            if (!atStart && bossActive) {
                advanceGoblin();
                // goblinFrame 15 to 31 draws the flipped image 90 px further left, so the goblin faces the
                // other way while it is in that part of its cycle.
                if (goblinFrame >= 15 && goblinFrame < 32) {
                    g.setClip(cameraX + cameraShift + 95 + goblinX, screenHeight - goblinImage.getHeight() + scrollY -50 + goblinY, 30, 37);
                    g.drawImage(goblinFlipImage, cameraX + cameraShift + 110 -90 + goblinX, screenHeight - goblinImage.getHeight() + scrollY -50 + goblinY, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, screenWidth, screenHeight);
                } else {
                    g.setClip(cameraX + cameraShift + 110 + goblinX, screenHeight - goblinImage.getHeight() + scrollY -50 + goblinY, 30, 37);
                    g.drawImage(goblinImage, cameraX + cameraShift + 110 + goblinX, screenHeight - goblinImage.getHeight() + scrollY -50 + goblinY, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
            }
            /* Goblin strikes: hurts the player unless he attacks facing it */
            if (!blinking && goblinFrame == 8) {
                if (!jumping && !falling) {
                    if (!directionFlipped) {
                        if (!hitting) {
                            hurt = true;
                            playerHealth -= 8;
                        }
                    } else {
                        hurt = true;
                        playerHealth -= 8;
                    }
                }
                // A hit facing right lands at the same frame and costs the goblin 5 health;
                // goblinRecoiling switches to the recoil cycle, whose image shows on even frames only.
                if (!directionFlipped && hitting) {
                    goblinHealth -= 5;
                    goblinRecoiling = true;
                }
            }
        } else {
            advanceGoblinRecoil();
            if (goblinRecoilFrame % 2 == 0) {
                g.setClip(cameraX + cameraShift + 95 + goblinX, screenHeight - goblinImage.getHeight() + scrollY -50 + goblinY, 25, 31);
                g.drawImage(goblinImage, cameraX + cameraShift + 110 -90 + goblinX, screenHeight - goblinImage.getHeight() + scrollY -50 + goblinY, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }
        if (cameraX <= -64) {
            cameraX = -64;
        }
        if (cameraX >= 50) {
            cameraX = 50;
        }
        // The level ends only after the boss's health is gone and at least 7 frames of the recoil
        // cycle have passed.
        if (goblinHealth <= 0 && goblinRecoilFrame >= 7) {
            timeBonus /= 100;
            if (timeBonus <= 0) {
                timeBonus = 0;
            }
            walkFrame = 0;
            score += timeBonus;
            score += 50;
            dropOffset = -50;
            // The pause command is swapped for the Select command while state 61 is shown.
            this.removeCommand(pauseCommand);
            this.addCommand(selectCommand);
            screenState = 61;
            finishFlag = 1;
            winFlag = true;
        }
    }

    // Steps the goblin's attack path: its x offset in goblinX, its y offset in goblinY.
    private void advanceGoblin() {
        goblinFrame++;
        // Values outside 1 to 35 match no case and leave the pose unchanged. goblinFrame starts at
        // 16, so the first call continues from the hold phase at step 17.
        switch (goblinFrame) {
            case 1:
                goblinX = 0;
                goblinY = 0;
                break;
            case 2:
                goblinX = -3;
                goblinY = 3;
                break;
            case 3:
                goblinX = -6;
                goblinY = 6;
                break;
            case 4:
                goblinX = -8;
                goblinY = 8;
                break;
            case 5:
                goblinX = -12;
                goblinY = 12;
                break;
            case 6:
                goblinX = -20;
                goblinY = 20;
                break;
            case 7:
                goblinX = -30;
                goblinY = 30;
                break;
            case 8:
                goblinX = -45;
                goblinY = 45;
                break;
            case 9:
                goblinX = -55;
                goblinY = 40;
                break;
            case 10:
                goblinX = -60;
                goblinY = 30;
                break;
            case 11:
                goblinX = -67;
                goblinY = 23;
                break;
            case 12:
                goblinX = -75;
                goblinY = 15;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                goblinX = -90;
                goblinY = 0;
                break;
            case 19:
                goblinX = -82;
                goblinY = 0;
                break;
            case 20:
                goblinX = -75;
                goblinY = 0;
                break;
            case 21:
                goblinX = -67;
                goblinY = 0;
                break;
            case 22:
                goblinX = -60;
                goblinY = 0;
                break;
            case 23:
                goblinX = -52;
                goblinY = 0;
                break;
            case 24:
                goblinX = -45;
                goblinY = 0;
                break;
            case 25:
                goblinX = -37;
                goblinY = 0;
                break;
            case 26:
                goblinX = -30;
                goblinY = 0;
                break;
            case 27:
                goblinX = -22;
                goblinY = 0;
                break;
            case 28:
                goblinX = -15;
                goblinY = 0;
                break;
            case 29:
                goblinX = -7;
                goblinY = 0;
                break;
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                goblinX = 0;
                goblinY = 0;
                break;
            case 35:
                goblinX = 0;
                goblinY = 0;
                goblinFrame = 0;
                break;
        }
    }

    // The goblin's short recoil after a blow; resets both counters when done.
    private void advanceGoblinRecoil() {
        goblinRecoilFrame++;
        switch (goblinRecoilFrame) {
            case 1:
                goblinX = -45;
                goblinY = 45;
                break;
            case 2:
                goblinX = -45;
                goblinY = 45;
                break;
            case 3:
                goblinX = -30;
                goblinY = 30;
                break;
            case 4:
                goblinX = -30;
                goblinY = 30;
                break;
            case 5:
                goblinX = -15;
                goblinY = 15;
                break;
            case 6:
                goblinX = -15;
                goblinY = 15;
                break;
            case 7:
                goblinX = 0;
                goblinY = 0;
                break;
            case 8:
                goblinX = 0;
                goblinY = 0;
                goblinFrame = 0;
                goblinRecoilFrame = 0;
                goblinRecoiling = false;
                break;
        }
    }

    private void loadLevelOneImages() {
        try {
            if (logoImage == null) {
                logoImage = Image.createImage("/load/logo.png");
            }
            if (windowLightImage == null) {
                windowLightImage = Image.createImage("/levelone/window_light1.png");
            }
            if (windowDarkImage == null) {
                windowDarkImage = Image.createImage("/levelone/window_dark1.png");
            }
            if (frontWallImage == null) {
                frontWallImage = Image.createImage("/levelone/frontwall1.png");
            }
            // slideImage shares the same image object as frontWallImage. Unloading frontWallImage does not
            // clear slideImage, so that object stays reachable.
            slideImage = frontWallImage;
            if (sideWallImage == null) {
                sideWallImage = Image.createImage("/levelone/sidewall1.png");
            }
            if (railingImage == null) {
                railingImage = Image.createImage("/levelone/railing1.png");
            }
            if (gateImage == null) {
                gateImage = Image.createImage("/levelone/gate2.png");
            }
            if (ledgeImage == null) {
                ledgeImage = Image.createImage("/levelone/roof1.png");
            }
            if (roofImage == null) {
                roofImage = Image.createImage("/levelone/roof.png");
            }
            if (backdropImage == null) {
                backdropImage = Image.createImage("/levelone/wallside.png");
            }
            if (floorImage == null) {
                floorImage = Image.createImage("/levelone/frontdesg.png");
            }
            if (tileImage == null) {
                tileImage = Image.createImage("/leveltwo/wall3.png");
            }
            if (sideWindowImage == null) {
                sideWindowImage = Image.createImage("/levelone/sidewindow2.png");
            }
            System.gc();
            imagesLoaded = true;
        } catch (Exception e) {
        }
    }

    private void unloadLevelOneImages() {
        try {
            if (logoImage != null) {
                logoImage = null;
            }
            if (windowLightImage != null) {
                windowLightImage = null;
            }
            if (windowDarkImage != null) {
                windowDarkImage = null;
            }
            if (frontWallImage != null) {
                frontWallImage = null;
            }
            if (sideWallImage != null) {
                sideWallImage = null;
            }
            if (railingImage != null) {
                railingImage = null;
            }
            if (ledgeImage != null) {
                ledgeImage = null;
            }
            if (roofImage != null) {
                roofImage = null;
            }
            if (gateImage != null) {
                gateImage = null;
            }
            if (backdropImage != null) {
                backdropImage = null;
            }
            if (floorImage != null) {
                floorImage = null;
            }
            if (tileImage != null) {
                tileImage = null;
            }
            if (sideWindowImage != null) {
                sideWindowImage = null;
            }
            if (backgroundImage != null) {
                backgroundImage = null;
            }
            System.gc();
            Runtime.getRuntime().gc();
            imagesUnloaded = true;
        } catch (Exception e) {
        }
    }

    private void loadLevelTwoImages() {
        try {
            if (tileImage == null) {
                tileImage = Image.createImage("/leveltwo/wall3.png");
            }
            if (platformTileImage == null) {
                platformTileImage = Image.createImage("/leveltwo/rail_0.png");
            }
            if (box1Image == null) {
                box1Image = Image.createImage("/leveltwo/box1_0.png");
            }
            if (box2Image == null) {
                box2Image = Image.createImage("/leveltwo/box2_0.png");
            }
            if (baseImage == null) {
                baseImage = Image.createImage("/leveltwo/base_1.png");
            }
            if (wallImage == null) {
                wallImage = Image.createImage("/leveltwo/wallside.png");
            }
            if (platformEdgeImage == null) {
                platformEdgeImage = Image.createImage("/leveltwo/railvertical.png");
            }
            imagesLoaded = true;
        } catch (Exception e) {
        }
    }

    private void unloadLevelTwoImages() {
        try {
            if (tileImage != null) {
                tileImage = null;
            }
            if (platformTileImage != null) {
                platformTileImage = null;
            }
            if (box1Image != null) {
                box1Image = null;
            }
            if (box2Image != null) {
                box2Image = null;
            }
            if (baseImage != null) {
                baseImage = null;
            }
            if (wallImage != null) {
                wallImage = null;
            }
            if (platformEdgeImage != null) {
                platformEdgeImage = null;
            }
            System.gc();
            Runtime.getRuntime().gc();
            imagesUnloaded = true;
        } catch (Exception e) {
        }
    }

    private void loadGoblinImages() {
        try {
            if (goblinImage == null) {
                goblinImage = Image.createImage("/goblin/goblin7.png");
            }
            if (goblinFlipImage == null) {
                goblinFlipImage = Image.createImage("/goblin/goblin7_flip.png");
            }
            if (woodStandImage == null) {
                woodStandImage = Image.createImage("/goblin/woodstand_0.png");
            }
            if (woodBaseImage == null) {
                woodBaseImage = Image.createImage("/goblin/woodbase_0.png");
            }
            if (wavesImage == null) {
                wavesImage = Image.createImage("/goblin/wavesX.png");
            }
            backgroundImage = Image.createImage("/load/bgback2.png");
            Runtime.getRuntime().gc();
            System.gc();
            if (goblinIconImage == null) {
                goblinIconImage = Image.createImage("/goblin_icon.png");
            }
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
        }
        // imagesLoaded is set even when a load throws, so the goblin stage can start with some
        // images still null.
        imagesLoaded = true;
    }

    private void unloadGoblinImages() {
        try {
            if (goblinImage != null) {
                goblinImage = null;
            }
            if (goblinFlipImage != null) {
                goblinFlipImage = null;
            }
            if (backgroundImage != null) {
                backgroundImage = null;
            }
            if (woodStandImage != null) {
                woodStandImage = null;
            }
            if (woodBaseImage != null) {
                woodBaseImage = null;
            }
            if (wavesImage != null) {
                wavesImage = null;
            }
            if (goblinIconImage != null) {
                goblinIconImage = null;
            }
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
        }
    }

    private void drawLevelIntro(Graphics graphics) {
        if (dropOffset < (-49)) {
            sleepMillis = 200;
            try {
                unloadLevelTwoImages();
                unloadLevelOneImages();

                if (backgroundImage == null) {
                    backgroundImage = Image.createImage("/load/bgback2.png");
                    Runtime.getRuntime().gc();
                    System.gc();
                }
            } catch (Exception e) {
            }
            // Saves currentLevel + 1 as the level to resume. For example, after level 2 ends the
            // saved level is 3.
            if (currentLevel < 4) {
                savedLevel = currentLevel + 1;
                savedScore = score;
                savedLives = attempts;
                saveProgress(savedLevel, savedScore, savedLives);
            }
        }
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        graphics.drawImage(backgroundImage, 0, 13, Graphics.TOP | Graphics.LEFT);
        walkFrame++;
        transitionFrame++;
        // walkFrame cycles from 1 to 3 and transitionFrame from 1 to 5. The line is drawn only
        // while transitionFrame is below 4.
        if (walkFrame > 3) {
            walkFrame = 1;
        }
        if (transitionFrame > 5) {
            transitionFrame = 1;
        }
        if (dropOffset <= (-30)) {
            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect(9, screenHeight / 2 - 10 + 30, 115, 20, 10, 10);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("Saving game data.. ", 12, (screenHeight / 2 - 7) + 33, Graphics.TOP | Graphics.LEFT);
        }
        else if ((dropOffset > (-30)) && (dropOffset < 0)) {
            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect(screenWidth / 2 - 48, screenHeight / 2 - 10 + 20, 105, 36, 10, 10);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("Level Over ", screenWidth / 2 - 43, screenHeight / 2 - 7 + 23, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Time Bonus: " + timeBonus, screenWidth / 2 - 43, screenHeight / 2 - 7 + 33, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("Score: " + score, screenWidth / 2 - 43, screenHeight / 2 - 7 + 43, Graphics.TOP | Graphics.LEFT);
        }
        else if ((dropOffset > 0) && (dropOffset < screenWidth)) {
            if (transitionFrame < 4) {
                graphics.setColor(255, 255, 255);
                graphics.drawLine(0 + 12 - transitionFrame * 2 + dropOffset, 73, 0 + 2 * screenWidth / 3 - 14 + (0 - 14 * transitionFrame) + dropOffset, 0);
            }
            // The clip is 18 pixels wide and the sprite is shifted by 18 * walkFrame, so only one
            // frame of the strip is shown, cycling through frames 1 to 3.
            graphics.setClip(0 + dropOffset, 70, 18, 29);
            graphics.drawImage(swingImage, 0 - 18 * walkFrame + 18 + dropOffset, 70, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }
        else if ((dropOffset >= screenWidth) && (dropOffset < (screenWidth + 100))) {
            switch (currentLevel) {
                case 3:
                    graphics.setColor(0, 0, 0);
                    graphics.fillRoundRect(screenWidth / 2 - 37, screenHeight / 2 - 10 + 30, 80, 30, 10, 10);
                    graphics.setColor(255, 255, 255);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.drawString("   Level: " + (currentLevel + 1), screenWidth / 2 - 37, (screenHeight / 2 - 7) + 33, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString("Goblin's Den", screenWidth / 2 - 33, (screenHeight / 2 - 7) + 45, Graphics.TOP | Graphics.LEFT);
                    break;
                case 1:
                    graphics.setColor(0, 0, 0);
                    graphics.fillRoundRect(5, screenHeight / 2 - 10 + 30, 120, 30, 10, 10);
                    graphics.setColor(255, 255, 255);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.drawString("   Level: " + (currentLevel + 1), 25, (screenHeight / 2 - 7) + 33, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(" Brooklyn Warehouse", 6, (screenHeight / 2 - 7) + 47, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2:
                    graphics.setColor(0, 0, 0);
                    graphics.fillRoundRect(screenWidth / 2 - 30, screenHeight / 2 - 10 + 30, 55, 30, 10, 10);
                    graphics.setColor(255, 255, 255);
                    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    graphics.drawString(" Level: " + (currentLevel + 1), screenWidth / 2 - 32, (screenHeight / 2 - 7) + 33, Graphics.TOP | Graphics.LEFT);
                    graphics.drawString(" Harlem", screenWidth / 2 - 25, (screenHeight / 2 - 7) + 45, Graphics.TOP | Graphics.LEFT);
                    break;
            }
        }
        else if (dropOffset > (screenWidth + 100)) {
            initLevel();
            if (imagesLoaded) {
                sleepMillis = 80;
                screenState = 5;
            }
            transitionFrame = 1;
        }
        dropOffset += 8;
    }

    public void resetLevel() {
        winFlag = false;
        loadLevelOneImages();
        currentLevel = 1;
        scrollX = -30;
        scrollY = 108;
        floorLevel = (-136);
        introY = 50;
        atStart = true;
        hazardFlag = 0;
        tileOffsetX = 0;
        tileOffsetY = 0;
        attempts = 3;
        score = 0;
        timeBonus = 0;
        initLevel();
        if (difficulty == 1) {
            webs = 8;
        }
        else if (difficulty == 2) {
            webs = 5;
        }
        else if (difficulty == 3) {
            webs = 3;
        }
        compactMenu = false;
        walkingIn = false;
        introFrame = 0;
    }

    private void initLevel() {
        hostagesFreed = 0;
        playerHealth = 50;
        dropOffset = (-50);
        imagesLoaded = false;
        imagesUnloaded = false;
        if (exiting) {
            // Leaving the current level: swap its images for the next one's.
            switch (currentLevel) {
                case 1:
                    scrollY = (-150);
                    scrollX = 12;
                    level2Scene = 0;
                    try {
                        imagesUnloaded = false;
                        imagesLoaded = false;
                        // Unloading sets imagesUnloaded to true, and the next set is loaded only after that
                        // succeeds. If the unload throws, imagesUnloaded stays false, nothing new is
                        // loaded, and imagesLoaded stays false.
                        unloadLevelOneImages();
                        if (imagesUnloaded) {
                            loadLevelTwoImages();
                        }
                    } catch (Exception e) {
                    }
                    currentLevel = 2;
                    break;
                case 2:
                    scrollX = -246;
                    tileOffsetY = -30;
                    scrollY = 156;
                    try {
                        imagesUnloaded = false;
                        imagesLoaded = false;
                        unloadLevelTwoImages();
                        if (imagesUnloaded) {
                            loadLevelOneImages();
                        }
                    } catch (Exception e) {
                    }
                    currentLevel = 3;
                    break;
                case 3:
                    scrollX = 176;
                    scrollY = 36;
                    tileOffsetY = 10;
                    try {
                        imagesUnloaded = false;
                        imagesLoaded = false;
                        unloadLevelOneImages();
                        unloadLevelTwoImages();
                        if (imagesUnloaded) {
                            loadGoblinImages();
                        }
                    } catch (Exception e) {
                    }
                    // Level 3 advances to 5, not 4, so the intro's currentLevel < 4 check skips
                    // saving for the goblin stage.
                    currentLevel = 5;
                    break;
            }
            exiting = false;
        }
        hazardFlag = 0;
        hanging = false;
        swinging = false;
        jumping = false;
        swinging = false;
        walkingLeft = false;
        walkingRight = false;
        climbingUp = false;
        hitting = false;
        hurt = false;
        swingFrame = 0;
        directionFlipped = false;
        cameraX = 0;
        atStart = true;
        levelTicks = 0;
        timeBonus = 0;
        bossActive = false;
        leverPulled = false;
        goblinHealth = 50;
        if (difficulty == 1) {
            if (webs < 8) {
                webs = 8;
            }
        }
        else if (difficulty == 2) {
            if (webs < 5) {
                webs = 5;
            }
        }
        else if (difficulty == 3) {
            if (webs < 3) {
                webs = 3;
            }
        }
        hostage1Held = true;
        hostage2Held = true;
        hostage3Held = true;
        hostage4Held = true;
        hostage5Held = true;
        thug1.reset();
        thug2.reset();
        thug3.reset();
        thug4.reset();
        thug5.reset();
        thug6.reset();
        // Every web pickup is shown again at the start of a level.
        for (int i = 0; i < 5; i++) {
            webPickupShown[i] = true;
        }
        configureStage(currentLevel);
        initLevelObjects(currentLevel);
    }

    // Positions and paints a thug, then resolves its contact with the player.
    private void updateThug(Graphics graphics, SpiderSprite thug, int offsetX, int offsetY) {
        thug.x = offsetX + scrollX + cameraShift - thug.patrolOffset;
        thug.y = offsetY + scrollY;
        thug.paint(graphics);
        if (!blinking) {
            if (!hanging) {
                // Contact is checked only when the player is alive and on the ground, and only
                // while the thug is within rows 30 to 110. In every other case the thug goes
                // back to state 1.
                if (thug.y >= 30 && thug.y <= 110) {
                    if (!thug.facingLeft && !directionFlipped) {
                        thug.fighting = false;
                        if (!thug.beingHit) {
                            // The player's x, 50 + cameraX + cameraShift, must lie within 26
                            // pixels behind the thug, measured from the side the thug faces.
                            if ((50 + cameraX + cameraShift <= thug.x) && 50 + cameraX + cameraShift >= thug.x - 26) {
                                if (difficulty == 3) {
                                    // On difficulty 3, hurtFrame 1 gives state 2 and everything
                                    // else gives state 3. On lower difficulties state 2 appears
                                    // only after the player has been hit.
                                    if (hurtFrame > 0 && hurtFrame < 2) {
                                        thug.state = 2;
                                    }
                                    else if (hurtFrame == 0) {
                                        thug.state = 3;
                                    }
                                    else {
                                        thug.state = 3;
                                    }
                                }
                                else if (!hurt) {
                                    thug.state = 3;
                                }
                                else {
                                    thug.state = 2;
                                }
                                thug.fighting = true;
                                // A hit lands only on the thug's punch frame 1 and only if the
                                // player is not hitting. It costs 8 health on difficulty 3 or
                                // higher and 5 otherwise.
                                if (thug.punchFrame == 1 && !hitting) {
                                    if (difficulty >= 3) {
                                        playerHealth -= 8;
                                    }
                                    else {
                                        playerHealth -= 5;
                                    }
                                    hitting = false;
                                    hurt = true;
                                    jumping = false;
                                    swinging = false;
                                    jumpFrame = 0;
                                    ropeEndX = 0;
                                    swingFrame = 0;
                                }
                                if (hitting) {
                                    if (difficulty >= 3) {
                                        // On difficulty 3 or higher a hitting player stuns the
                                        // thug only on even ticks, so it takes longer than on
                                        // lower difficulties.
                                        if (hitFrame % 2 == 0) {
                                            thug.pendingHit = true;
                                            thug.beingHit = true;
                                            thug.fighting = false;
                                        }
                                    }
                                    else {
                                        thug.pendingHit = true;
                                        thug.beingHit = true;
                                        thug.fighting = false;
                                    }
                                }
                            }
                        }
                        else {
                            thug.state = 4;
                        }
                    }
                    else if (thug.facingLeft && directionFlipped) {
                        thug.fighting = false;
                        if (!thug.beingHit) {
                            if (50 + cameraX + cameraShift >= thug.x && 50 + cameraX + cameraShift <= thug.x + 26) {
                                if (difficulty == 3) {
                                    if (hurtFrame > 0 && hurtFrame < 2) {
                                        thug.state = 2;
                                    }
                                    else if (hurtFrame == 0) {
                                        thug.state = 3;
                                    }
                                    else {
                                        thug.state = 3;
                                    }
                                }
                                else if (!hurt) {
                                    thug.state = 3;
                                }
                                else {
                                    thug.state = 2;
                                }
                                thug.fighting = true;
                                if (thug.punchFrame == 1 && !hitting) {
                                    if (difficulty >= 3) {
                                        playerHealth -= 8;
                                    }
                                    else {
                                        playerHealth -= 5;
                                    }
                                    hitting = false;
                                    jumping = false;
                                    swinging = false;
                                    jumpFrame = 0;
                                    ropeEndX = 0;
                                    swingFrame = 0;
                                    hurt = true;
                                }
                                if (hitting) {
                                    if (difficulty >= 3) {
                                        if (hitFrame % 2 == 0) {
                                            thug.pendingHit = true;
                                            thug.beingHit = true;
                                            thug.fighting = false;
                                        }
                                    }
                                    else {
                                        thug.pendingHit = true;
                                        thug.beingHit = true;
                                        thug.fighting = false;
                                    }
                                }
                            }
                        }
                        else {
                            thug.state = 4;
                        }
                    }
                    else {
                        thug.fighting = false;
                        thug.state = 1;
                    }
                }
                else {
                    thug.fighting = false;
                    thug.state = 1;
                }
            }
            else {
                thug.fighting = false;
                thug.state = 1;
            }
        }
        else {
            thug.fighting = false;
            thug.state = 1;
        }
        if (!thug.fighting && !thug.beingHit) {
            thug.state = 1;
            // The web's range grows by 15 pixels for each webShotFrame. It is checked ahead of the
            // player in the facing direction, with a 26-pixel gap when facing right. The first
            // thug within range is caught in the web and clears shootingWeb.
            if (shootingWeb) {
                if (thug.y >= 50 && thug.y <= 90) {
                    if (directionFlipped) {
                        if (50 + cameraX + cameraShift > thug.x && 24 + cameraX + cameraShift - 15 * webShotFrame < thug.x) {
                            thug.punchFrame = 0;
                            thug.state = 5;
                            webShotFrame = 0;
                            shootingWeb = false;
                        }
                    }
                    else if (50 + cameraX + cameraShift + 15 + 11 < thug.x && 50 + cameraX + cameraShift + 15 + 11 + 15 * webShotFrame > thug.x) {
                        thug.punchFrame = 0;
                        thug.state = 5;
                        webShotFrame = 0;
                        shootingWeb = false;
                    }
                }
            }
        }
    }

    private void drawRoofBand(Graphics graphics, int offsetX, int offsetY, int baseX) {
        int band = 20 + 3;
        for (int index = 0; index < 13; index++) {
            graphics.drawImage(roofImage, baseX - 82 - 36 * index + offsetX, 102 + band + offsetY + 10, Graphics.TOP | Graphics.LEFT);
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        for (int index = 0; index < 11; index++) {
            graphics.drawImage(gateImage, baseX - gateImage.getWidth() - gateImage.getWidth() * index + offsetX + 2, 96 + band + offsetY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the lever board and also runs the lever hit check. It changes leverPulled, playerHealth
     * and boardVariant, so painting has side effects.
     */
    private void drawMiddlePanel(Graphics screen, int offsetX, int offsetY, int panelX)
    {
        int baseY = -148;

        //  Boundary brick: Here, the image is being clipped and drawn
        screen.setClip(panelX + 2 + offsetX, baseY - 25 + offsetY + 304 - 22, 66, 45);
        screen.drawImage(sideWindowImage, panelX + 2 + offsetX, baseY - 25 + offsetY + 304 - 25, Graphics.TOP|Graphics.LEFT);
        screen.setClip(0, 0, screenWidth, screenHeight);


        //  Left Boundary Bricks: Here, the image is being clipped and drawn
        screen.setClip(panelX + 2 + offsetX, baseY - 25 + offsetY, 66, 327);
        for (int i = 0; i < 8; i++)
        {
            screen.drawImage(sideWindowImage, panelX + 2 + offsetX, baseY - 25 + offsetY + i * 38, Graphics.TOP|Graphics.LEFT);
        }
        screen.setClip(0, 0, screenWidth, screenHeight);


        //  Main Board: Here, the area is being clipped and filled
        screen.setClip(panelX + 24 + offsetX, baseY - 17 + offsetY, 128, 320);
        screen.setColor(0xac9d95);
        screen.fillRect(panelX + 24 + offsetX, baseY + offsetY - 17, 7 * tileImage.getWidth(), 9 * tileImage.getHeight());
        screen.setClip(0, 0, screenWidth, screenHeight);


        //  Now, side panels are added here
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 44 * i + offsetX, baseY - 13 + offsetY, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 14 + 44 * i + offsetX, baseY - 13 + offsetY, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 44 * i + offsetX, baseY - 13 + offsetY + tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 14 + 44 * i + offsetX, baseY - 13 + offsetY + tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 44 * i + offsetX, baseY - 13 + offsetY + 2 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 14 + 44 * i + offsetX, baseY - 13 + offsetY + 2 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 44 * i + offsetX, baseY - 13 + offsetY + 3 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 14 + 44 * i + offsetX, baseY - 13 + offsetY + 3 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 44 * i + offsetX, baseY - 13 + offsetY + 4 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 14 + 44 * i + offsetX, baseY - 13 + offsetY + 4 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 44 * i + offsetX, baseY - 13 + offsetY + 5 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 14 + 44 * i + offsetX, baseY - 13 + offsetY + 5 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 44 * i + offsetX, baseY - 13 + offsetY + 6 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 14 + 44 * i + offsetX, baseY - 13 + offsetY + 6 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 44 * i + offsetX, baseY - 13 + offsetY + 7 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 14 + 44 * i + offsetX, baseY - 13 + offsetY + 7 * tileImage.getHeight() + 1, Graphics.TOP|Graphics.LEFT);
        }



        for (int i = 3; i >= 0; i--)
        {
            screen.drawImage(ledgeImage, panelX + 3 + 32 * i + offsetX, baseY - 26 + offsetY, Graphics.TOP|Graphics.LEFT);
        }

        //  Here, the button is being drawn with shaded rectangles
        screen.drawImage(logoImage, panelX + 1 + 52 + offsetX - 20, baseY + offsetY - 26 - logoImage.getHeight() - 10, Graphics.TOP|Graphics.LEFT);
        screen.setColor(0x808080);
        screen.fillRect(panelX + 1 + 52 + offsetX - 20, baseY + offsetY - 36, logoImage.getWidth(), 6);
        screen.fillRect(panelX + 1 + 52 + offsetX - 12, baseY + offsetY - 30, 6, 6);
        screen.fillRect(panelX + 1 + 52 + offsetX + logoImage.getWidth() - 30, baseY + offsetY - 30, 6, 6);
        screen.setColor(0x804000);
        screen.drawRect(panelX + 1 + 52 + offsetX - 20, baseY + offsetY - 36, logoImage.getWidth(), 6);
        screen.drawRect(panelX + 1 + 52 + offsetX - 12, baseY + offsetY - 30, 6, 6);
        screen.drawRect(panelX + 1 + 52 + offsetX + logoImage.getWidth() - 30, baseY + offsetY - 30, 6, 6);
        // Fires once when the probe point lies inside the lever area. Its y is baseY - 30 +
        // offsetY, so with baseY = -148 it needs offsetY from 228 to 268 to land in
        // 50..90. Its x is 50 + cameraX + cameraShift, which must fall within the 30 px up to
        // panelX + 71 + offsetX.
        if (baseY - 16 - 6 + offsetY - 8 >= 50 && baseY - 16 - 6 + offsetY - 8 <= 90 && 50 + cameraX + cameraShift <= panelX + 1 + 70 + offsetX && 50 + cameraX + cameraShift >= panelX + 1 + 70 + offsetX - 30 && !leverPulled && boardVariant == 2)
        {
            leverPulled = true;
            playerHealth = 50;
            if (playerHealth >= 50)
            {
                playerHealth = 50;
            }
            if (soundOn)
                this.soundManager.playLeverSound();
        }
        // This must stay after the hit check. Moving it earlier would let boardVariant be cleared
        // before the hit check could ever see 2.
        if (!leverPulled && boardVariant == 2)
        {
            screen.setColor(0xff6262);
            screen.fillRect(panelX + 1 + 70 + offsetX, baseY - 16 - 6 + offsetY - 8, 12, 6);
            screen.fillRect(panelX + 1 + 73 + offsetX, baseY - 16 + offsetY - 17, 6, 12);
            // The red marker is drawn before boardVariant drops to 0, so it shows only on frames where
            // boardVariant arrived as 2 and nothing has fired. On the frame that fires, the check
            // above has already set leverPulled, so the marker is skipped.
            boardVariant = 0;
        }
    }







    /**
     * Draws the middle board shifted by offsetX, offsetY and panelX. All
     * positions are hand-placed pixel offsets from y = 6.
     */
    private void drawRightPanel(Graphics screen, int offsetX, int offsetY, int panelX)
    {
        int x, y;

        //  Drawing the side panels
        x = panelX;
        y = 6;
        screen.drawImage(sideWallImage, x + offsetX, y - 5 + offsetY + 0, Graphics.TOP|Graphics.LEFT);
        screen.drawImage(sideWallImage, x + offsetX, y - 5 + offsetY + 140 - 69, Graphics.TOP|Graphics.LEFT);
        screen.drawImage(sideWallImage, x + offsetX, y - 5 + offsetY + 70 - 12, Graphics.TOP|Graphics.LEFT);




        //  Drawing main board
        screen.setClip(0, 0, screenWidth, screenHeight);
        screen.setClip(panelX + 22 + offsetX, y + offsetY, 135, 149);
        screen.setColor(0xa35f67);
        screen.fillRect(panelX + 22 + offsetX, y + offsetY + 5, 7 * frontWallImage.getWidth() + 5, 9 * frontWallImage.getHeight());
        screen.setClip(0, 0, screenWidth, screenHeight);



        int i, j;
        for (i = 0; i < 3; i++)
            for (j = 0; j < 1; j++)
        {
            screen.drawImage(windowDarkImage, panelX + 25 + 45 * i + offsetX, y + 7 + j * 16 + offsetY + 5 + 5, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowLightImage, panelX + 25 + 20 + 45 * i + offsetX, y + 7 + j * 16 + offsetY + 5 + 5, Graphics.TOP|Graphics.LEFT);
        }
        for (i = 0; i < 3; i++)
            for (j = 1; j < 2; j++)
        {
            screen.drawImage(windowDarkImage, panelX + 25 + 45 * i + offsetX, y + 23 + j * 18 + offsetY + 5, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowLightImage, panelX + 25 + 20 + 45 * i + offsetX, y + 23 + j * 18 + offsetY +5, Graphics.TOP|Graphics.LEFT);
        }
        for (i = 0; i < 3; i++)
            for (j = 2; j < 3; j++)
        {
            screen.drawImage(windowDarkImage, panelX + 25 + 45 * i + offsetX, y + 30 + j * 20 + offsetY + 15 - 18 + 5, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowLightImage, panelX + 25 + 20 + 45 * i + offsetX, y + 30 + j * 20 + offsetY + 15 - 18+ 5, Graphics.TOP|Graphics.LEFT);
        }
        for (i = 0; i < 3; i++)
            for (j = 2; j < 3; j++)
        {
            screen.drawImage(windowDarkImage, panelX + 25 + 45 * i + offsetX, y + 30 + j * 22 + offsetY + 15 + 10 + 5, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowLightImage, panelX + 25 + 20 + 45 * i + offsetX, y + 30 + j * 22 + offsetY + 15 + 10 + 5, Graphics.TOP|Graphics.LEFT);
        }

        screen.drawImage(railingImage, panelX + 70 + offsetX, y + 14 + offsetY + 3 + 5, Graphics.TOP|Graphics.LEFT);
        screen.drawImage(railingImage, panelX + 108 + offsetX, y + 14 + offsetY + 3 + 5, Graphics.TOP|Graphics.LEFT);
        screen.drawImage(railingImage, panelX + 25 + offsetX, y + 78 + offsetY + 12 - 18 + 5, Graphics.TOP|Graphics.LEFT);

        screen.drawImage(ledgeImage, panelX + 2 + 99 + offsetX + 5 - 4, y - 5 + offsetY, Graphics.TOP|Graphics.LEFT);
        for (i = 2; i >= 0; i--)
        {
            screen.drawImage(ledgeImage, panelX + 2 + 33 * i + offsetX, y - 5 + offsetY, Graphics.TOP|Graphics.LEFT);
        }
    }






    private void drawLeftPanel(Graphics screen, int offsetX, int offsetY, int panelX)
    {
        int x, y;

        //  Drawing the backdrop
        x = panelX + 2;
        y = - 3;
        screen.drawImage(backdropImage, x + offsetX, y - 25 + offsetY + 0, Graphics.TOP|Graphics.LEFT);

        //  Here, the floors are being drawn
        screen.setClip(0, 0, screenWidth, screenHeight);
        screen.setClip(panelX + 23 + offsetX, y + offsetY - 16, 95, 175);
        for (int i = 0; i < 6; i++)
        {
            screen.drawImage(floorImage, panelX + 23 + offsetX + i * floorImage.getWidth(), y + offsetY - 16, Graphics.TOP|Graphics.LEFT);
        }
        screen.setColor(0x585538);
        screen.fillRect(panelX + 24 + offsetX, y - 16 + floorImage.getHeight() + offsetY, 6 * blockImage.getWidth() - 10, 4 * blockImage.getHeight());
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 30 * i + offsetX, y - 16 + floorImage.getHeight() + offsetY, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 15 + 30 * i + offsetX, y - 16 + floorImage.getHeight() + offsetY, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 30 * i + offsetX, y - 16 + floorImage.getHeight() + 22 + offsetY + 10, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 15 + 30 * i + offsetX, y - 16 + floorImage.getHeight() + 22 + offsetY + 10, Graphics.TOP|Graphics.LEFT);
        }
        screen.setColor(0x585538);
        screen.fillRect(panelX + 23 + offsetX, y + 54 + floorImage.getHeight() + offsetY, 6 * blockImage.getWidth() - 10, 2 * blockImage.getHeight());
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 30 * i + offsetX, y + 54 + floorImage.getHeight() + offsetY, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 15 + 30 * i + offsetX, y + 54 + floorImage.getHeight() + offsetY, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 6; i++)
        {
            screen.drawImage(floorImage, panelX + 23 + offsetX + i * floorImage.getWidth(), y + offsetY + 85, Graphics.TOP|Graphics.LEFT);
        }
        screen.setColor(0x585538);
        screen.fillRect(panelX + 24 + offsetX, y + 85 + floorImage.getHeight() + offsetY, 6 * blockImage.getWidth() - 10, 3 * blockImage.getHeight());
        for (int i = 0; i < 3; i++)
        {
            screen.drawImage(windowLightImage, panelX + 28 + 30 * i + offsetX, y + 94 + floorImage.getHeight() + offsetY - 7, Graphics.TOP|Graphics.LEFT);
            screen.drawImage(windowDarkImage, panelX + 28 + 15 + 30 * i + offsetX, y + 94 + floorImage.getHeight() + offsetY - 7, Graphics.TOP|Graphics.LEFT);
        }
        for (int i = 0; i < 6; i++)
        {
            screen.drawImage(floorImage, panelX + 23 + offsetX + i * floorImage.getWidth(), y + offsetY + 148, Graphics.TOP|Graphics.LEFT);
        }
        screen.drawImage(doorImage, panelX + 23 + offsetX, y + offsetY + 125, Graphics.TOP|Graphics.LEFT);
        screen.drawImage(doorImage, panelX + 97 + offsetX, y + offsetY + 125, Graphics.TOP|Graphics.LEFT);


        screen.setClip(0, 0, screenWidth, screenHeight);
        for (int i = 2; i >= 0; i--)
        {
            screen.drawImage(ledgeImage, panelX + 1 + 32 * i + offsetX, y - 26 + offsetY, Graphics.TOP|Graphics.LEFT);
        }
    }






    //  This function is used for detecting hits only
    private boolean hitTest(int x, int y, int width, int height)
    {
        if ((50 + cameraX >= scrollX + x) && (50 + cameraX <= scrollX + x + width)
                && (70 >= scrollY + y) && (70 <= scrollY + y + height))
        {
            return true;
        }

        if ((50 + cameraX >= scrollX + x) && (50 + cameraX <= scrollX + x + width)
                && (70 >= scrollY + y) && (70 <= scrollY + y + height)
                && (50 + cameraX + 20 >= scrollX + x) && (50 + cameraX + 20 <= scrollX + x + width)
                && (100 >= scrollY + y) && (100 <= scrollY + y + height))
        {
            return true;
        }

        return false;
    }



    private void drawSelectMenu(Graphics g)
    {
        g.setColor(0x780c21);
        g.fillRect(0, 0, screenWidth, screenHeight);

        int y = 45;
        int x = 10;
        int vGap = 15;
        int indent = 9;

        indent += 10;

        // title
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Choose game", screenWidth / 2, 5, Graphics.TOP|Graphics.HCENTER);

        if (noSaveMessage == false)
        {
            // main menu
            g.setColor(0xffffff);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("Start new game", x + indent, y, Graphics.TOP|Graphics.LEFT);

            g.drawString("Load saved game", x + indent, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);

            g.setColor(0xffff99);
            if (menuState == 1)
            {
                g.drawString("Start new game", x + indent, y, Graphics.TOP|Graphics.LEFT);
                g.drawImage(webIconImage, x, y - 3, Graphics.TOP|Graphics.LEFT);
            }
            else if (menuState == 2)
            {
                g.drawString("Load saved game", x + indent, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
                g.drawImage(webIconImage, x, y + 1 * vGap - 3, Graphics.TOP|Graphics.LEFT);
            }
        }
        else
        {
            noSaveMessageTicks ++;

            g.setColor(0xffff99);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.drawString("No saved game", x + indent, y, Graphics.TOP|Graphics.LEFT);

            if (noSaveMessageTicks > 15)
            {
                noSaveMessageTicks = 0;
                noSaveMessage = false;
            }


        }
    }



    private void drawWarningScreen(Graphics g)
    {
        g.setColor(0x780c21);
        g.fillRect(0, 0, screenWidth, screenHeight);

        int y = 37;
        int x = 3;
        int vGap = 13;
        int indent = 22;

        // title
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Warning", screenWidth / 2, 5, Graphics.TOP|Graphics.HCENTER);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Starting a new game  ", 0 + x, y - 1 * vGap, Graphics.TOP|Graphics.LEFT);
        g.drawString("will erase your ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
        g.drawString("saved game.", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
        g.drawString("Continue?", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);

        // main menu
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Yes", x + indent, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);

        g.drawString("No", x + indent, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);

        g.setColor(0xffff99);
        if (menuState == 1)
        {
            g.drawString("Yes", x + indent, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawImage(webIconImage, x, y + 3 * vGap - 3, Graphics.TOP|Graphics.LEFT);
        }
        else if (menuState == 2)
        {
            g.drawString("No", x + indent, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawImage(webIconImage, x, y + 4 * vGap - 3, Graphics.TOP|Graphics.LEFT);
        }


    }

    private void drawDifficultyMenu(Graphics g)
    {
        g.setColor(0x780c21);
        g.fillRect(0, 0, screenWidth, screenHeight);

        int y = 35;
        int x = 15;
        int vGap = 15;
        int indent = 9;
        indent += 10;

        // title
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Difficulty", screenWidth / 2, 5, Graphics.TOP|Graphics.HCENTER);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        // main menu
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Easy", x + indent, y, Graphics.TOP|Graphics.LEFT);

        g.drawString("Medium", x + indent, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);

        g.drawString("Hard", x + indent, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);

        g.setColor(0xffff99);
        if (menuState == 1)
        {
            g.drawString("Easy", x + indent, y, Graphics.TOP|Graphics.LEFT);
            g.drawImage(webIconImage, x, y - 3, Graphics.TOP|Graphics.LEFT);
        }
        else if (menuState == 2)
        {
            g.drawString("Medium", x + indent, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawImage(webIconImage, x, y + 1 * vGap - 3, Graphics.TOP|Graphics.LEFT);
        }
        else
        {
            g.drawString("Hard", x + indent, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawImage(webIconImage, x, y + 2 * vGap - 3, Graphics.TOP|Graphics.LEFT);
        }

    }

    private void drawHelpScreen(Graphics g)
    {
        g.setColor(0x780c21);
        g.fillRect(0, 0, screenWidth, screenHeight);

        int y = 16;
        int x = 2;
        int vGap = 13;

        // title
        g.setColor(0xffffff);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.drawString("Help", screenWidth / 2, 2, Graphics.TOP|Graphics.HCENTER);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xffff99);
        if (helpPage == 0)
        {
            g.drawString("In his attempt to ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("conquer the world, ", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Green Goblin is ", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("getting his thugs to ", 0 + x, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("kidnap citizens of ", 0 + x, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("the city and he is ", 0 + x, y + 5 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("demanding a high ", 0 + x, y + 6 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("ransom for their ", 0 + x, y + 7 * vGap, Graphics.TOP|Graphics.LEFT);
        }
        else if (helpPage == 1)
        {
            g.drawString("safe return. ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Spider-Man must go ", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("through the city ", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("finding these  ", 0 + x, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("hostages and free  ", 0 + x, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("them from their  ", 0 + x, y + 5 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("captors. Each time  ", 0 + x, y + 6 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Spider-Man rescues", 0 + x, y + 7 * vGap, Graphics.TOP|Graphics.LEFT);
        }
        else if (helpPage == 2)
        {
            g.drawString("the hostages, Green ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Goblin gets more ", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("furious and bids ", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("revenge by kidnapping ", 0 + x, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("more people and ", 0 + x, y + 4 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("holding them in ", 0 + x, y + 5 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("different areas of ", 0 + x, y + 6 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("the city. Catch ", 0 + x, y + 7 * vGap, Graphics.TOP|Graphics.LEFT);
        }
        else if (helpPage == 3)
        {
            g.drawString("up with The Green ", 0 + x, y + 0 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("Goblin, foil his ", 0 + x, y + 1 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("plan, and save ", 0 + x, y + 2 * vGap, Graphics.TOP|Graphics.LEFT);
            g.drawString("the city.", 0 + x, y + 3 * vGap, Graphics.TOP|Graphics.LEFT);
        }

    }




    private void drawHighScores(Graphics g) {
        int stripeHeight = 13;
        int screenPaddings = 16;
        int slotOffset = 15;


        // Background color
        g.setColor(120, 12, 33);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(0xffff99);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.drawString("High score", screenWidth / 2, 3, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Name         Score", slotOffset, 3 + stripeHeight * 1, Graphics.LEFT | Graphics.TOP);
        g.drawString("Easy", slotOffset, 1 + stripeHeight * 3, Graphics.LEFT | Graphics.TOP);
        g.drawString("Medium", slotOffset, 1 + stripeHeight * 5, Graphics.LEFT | Graphics.TOP);
        g.drawString("Hard", slotOffset, 1 + stripeHeight * 7, Graphics.LEFT | Graphics.TOP);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));


        g.drawString("" + highScoreNames[0] + " :         " + highScores[0], slotOffset, 1 + stripeHeight * 4, Graphics.LEFT | Graphics.TOP);
        g.drawString("" + highScoreNames[1]  + " :         " + highScores[1] , slotOffset, 1 + stripeHeight * 6, Graphics.LEFT | Graphics.TOP);
        g.drawString("" + highScoreNames[2]  + " :         " + highScores[2], slotOffset, 1 + stripeHeight * 8, Graphics.LEFT | Graphics.TOP);

    }



    public void drawSettings (Graphics g) {
        // draw menu options
        int sndON = 33;

        int stripeHeight = 24;
        int soundIncrement = 14;



        // Background color

        g.setColor(120, 12, 33);
        g.fillRect(0, 0, screenWidth, screenHeight);



        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));

        String targetSound = "On";


        if (soundOn == false) {
            targetSound = "Off";
        }

        // Offset for rendering menu options

        for (int i = 1; i <= settingsItems.length; i++) {
            g.setColor(0xFFFFFF);
            if (i == menuState) {
                g.setColor(0xffff99);
                // menuState is 1-based, so entry i uses settingsItems[i - 1].
                g.drawString(settingsItems[i - 1], 33, stripeHeight, Graphics.LEFT | Graphics.TOP);
                g.drawImage(webIconImage, 33 - 16, stripeHeight - 3, Graphics.LEFT | Graphics.TOP);
            } else {
                g.drawString(settingsItems[i - 1], 33, stripeHeight, Graphics.LEFT | Graphics.TOP);
            }
            stripeHeight += soundIncrement;
        }

        if (menuState == 1)
        { g.setColor(0xffff99); }
        else  {g.setColor(0xFFFFFF); }

        g.drawString( targetSound , sndON + 35, 24, Graphics.LEFT | Graphics.TOP );

        g.setColor(0xffffff);
        g.      drawString("Settings",  screenWidth / 2, 4, Graphics.TOP | Graphics.HCENTER);

    }






    private void drawAbout(Graphics g) {
        int nextRow = 16;
        int sx = 3;

        int textHeight = 13;

        g.setColor(120, 12, 33);
        g.fillRect(0, 0, screenWidth, screenHeight);


        g.setColor(0xffffff);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.drawString("About", screenWidth / 2, 2, Graphics.TOP | Graphics.HCENTER);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.setColor(0xffff99);

        if (aboutPage == 0) {
            g.drawString("Spider-Man v 1.1,  ", sx, nextRow, Graphics.LEFT | Graphics.TOP);
            g.drawString("Build 2 8/12/03", sx, nextRow + (1 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("Samplesoft Co. ", sx, nextRow  + (2 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("Copyright 2003  ", sx, nextRow  + (3 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("Customer support: ", sx, nextRow  + (4 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("spiderman@samplesoft ", sx, nextRow  + (5 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString(".example ", sx, nextRow  + (6 * textHeight), Graphics.LEFT | Graphics.TOP);
        }
        else if (aboutPage == 1) {
            g.drawString("www.samplesoft.example/ ", sx, nextRow, Graphics.LEFT | Graphics.TOP);
            g.drawString("spider-man ", sx, nextRow + (1 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("All rights reserved. ", sx, nextRow  + (2 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("BRIGHTSTAR, Spider-Man  ", sx, nextRow  + (3 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("and all related ", sx, nextRow  + (4 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("characters: TM & (c) ", sx, nextRow  + (5 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("2003 Brightstar   ", sx, nextRow  + (6 * textHeight), Graphics.LEFT | Graphics.TOP);
        }
        else if (aboutPage == 2) {
            g.drawString("Media Group. ", sx, nextRow, Graphics.LEFT | Graphics.TOP);
            g.drawString("All rights reserved. ", sx, nextRow + (1 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("www.brightstar.example.   ", sx, nextRow  + (2 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("This wireless product ", sx, nextRow  + (3 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("is produced under   ", sx, nextRow  + (4 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("license from Brightstar   ", sx, nextRow  + (5 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("Media Group. (c) ", sx, nextRow  + (6 * textHeight), Graphics.LEFT | Graphics.TOP);
        }
        else if (aboutPage == 3) {
            g.drawString("2003 Northpeak Co. ", sx, nextRow, Graphics.LEFT | Graphics.TOP);
            g.drawString("and its affiliates.  ", sx, nextRow + (1 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("All rights reserved.  ", sx, nextRow  + (2 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("Northpeak is a  ", sx, nextRow  + (3 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("registered trademark  ", sx, nextRow  + (4 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("of Northpeak Co. ", sx, nextRow  + (5 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("and its affiliates.   ", sx, nextRow  + (6 * textHeight), Graphics.LEFT | Graphics.TOP);
        }
        else if (aboutPage == 4) {
            g.drawString("All rights reserved.  ", sx, nextRow, Graphics.LEFT | Graphics.TOP);
            g.drawString("All other trademarks   ", sx, nextRow + (1 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("and trade names  ", sx, nextRow  + (2 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("are the property of ", sx, nextRow  + (3 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("their respective ", sx, nextRow  + (4 * textHeight), Graphics.LEFT | Graphics.TOP);
            g.drawString("owners.", sx, nextRow  + (5 * textHeight), Graphics.LEFT | Graphics.TOP);
        }

    }

    public void hideNotify() {
        // Leaving the screen during play (state 5) switches to state 20, swaps the pause command
        // for selectCommand and repaints.
        if (screenState == 5) {

            compactMenu = true;
            screenState = 20;
            removeCommand(pauseCommand);
            addCommand(selectCommand);
            repaint();
            serviceRepaints();
        }

        repaint();
        serviceRepaints();
    }

    /**
     * Control keypressed handler
     */
    protected void keyPressed(int keycode) {

        if (keyLock == 0) {
            keyLock = 1;

            if (screenState != 5) {
                // Menu events
                if (keycode == keyUp || keycode == Canvas.KEY_NUM2) {
                    switch (screenState) {
                        case 20 :
                            if (menuState <= 1)
                                menuState = 8;
                            else
                                menuState--;
                            return;
                        case 502 :
                            if (menuState <= 1)
                                menuState = 3;
                            else
                                menuState--;
                            return;
                        case 11 :
                            if (menuState <= 1)
                                menuState = 3;
                            else
                                menuState--;
                            return;

                        case 503 :
                            if (menuState <= 1)
                                menuState = 2;
                            else
                                menuState--;
                            return;
                        case 501 :
                            if (menuState <= 1)
                                menuState = 2;
                            else
                                menuState--;
                            return;

                        case 2 :
                            if (menuState <= 1)
                                menuState = 7;
                            else
                                menuState--;
                            return;
                    }
                }

                else if (keycode == keyDown || keycode == Canvas.KEY_NUM8) {
                    switch (screenState) {
                        case 2 :
                            if (menuState >= 7)
                                menuState = 1;
                            else
                                menuState++;
                            return;

                        case 20 :
                            if (menuState >= 8)
                                menuState = 1;
                            else
                                menuState++;
                            return;


                        case 11 :
                            if (menuState >= 3)
                                menuState = 1;
                            else
                                menuState++;
                            return;

                        case 502 :
                            if (menuState >= 3)
                                menuState = 1;
                            else
                                menuState++;
                            return;

                        case 501 :
                            if (menuState >= 2)
                                menuState = 1;
                            else
                                menuState++;
                            return;

                        case 503 :
                            if (menuState >= 2)
                                menuState = 1;
                            else
                                menuState++;
                            return;
                    }

                }

                else if (keycode == KEY_NUM5 && screenState == 499) {
                    // fire key
                    resetLevel();
                    saveProgress(savedLevel, savedScore, savedLives);
                    screenState = 5;
                }

            } else { // Game events
                // In game state, a press of keyUp while hanging only sets upHeld; otherwise
                // it takes the same jump/swing/fall path as KEY_NUM5 below.
                if (keycode == keyUp) {
                    if (hanging) {
                        upHeld = true;

                    } else {

                        if (!(jumping))
                        {
                            if (!(hanging) ) {
                                if (!(hurt)) {
                                    jumping = true;
                                }

                                // A fall is ended here and turned into a swing with a three-step
                                // jumpFrame.
                                if ((falling))
                                {
                                    falling = false;
                                    swinging = true;
                                    jumpFrame = 3;
                                }
                            }

                            else  {
                                hanging = false;
                                falling = true;
                                if (directionFlipped) {
                                    // Leaping off a wall toggles directionFlipped and shifts scrollX by 13
                                    // the opposite way, so two leaps return scrollX to its start.
                                    scrollX = scrollX - 13;
                                    directionFlipped = false;
                                } else {
                                    scrollX = scrollX + 13;
                                    directionFlipped = true;
                                }


                            }
                        }
                        else {
                            swinging = true;
                        }
                    }
                }

                if (keycode == keyDown) {
                    if (hanging)
                        downHeld = true;
                    else
                        if (!(jumping) && !(hanging) && !falling && !(climbingUp) && !hurt) {
                            shootingWeb = true;
                            // webs is decremented with no lower bound, so repeated presses can drive
                            // it below zero.
                            webs = webs - 1;
                        }

                }
                if (keycode == Canvas.KEY_NUM2 || keycode == KEY_NUM2) {
                    upHeld = true;
                }
                if (keycode == Canvas.KEY_NUM8 || keycode == KEY_NUM8) {
                    downHeld = true;
                }
                if (keycode == Canvas.KEY_NUM5 || keycode == KEY_NUM5) {
                    if (!(jumping))
                    {
                        if (!(hanging)) {
                            if (!(hurt)) {
                                jumping = true;
                            }

                            if ((falling))
                            {
                                falling = false;
                                swinging = true;
                                jumpFrame = 3;
                            }
                        }

                        else  {
                            hanging = false;
                            falling = true;
                            if (directionFlipped) {
                                scrollX = scrollX - 13;
                                directionFlipped = false;
                            } else {
                                scrollX = scrollX + 13;
                                directionFlipped = true;
                            }



                        }
                    }
                    else {
                        swinging = true;
                    }

                }



                // Horizontal movement flags are ignored while shootingWeb is set.
                if ((keycode == keyLeft || keycode == Canvas.KEY_NUM4) && !shootingWeb)
                {   walkingLeft = true; }
                if ((keycode == keyRight ||  keycode == Canvas.KEY_NUM6) && !shootingWeb)
                {   walkingRight = true; }
                if ((keycode == Canvas.KEY_NUM7 || keycode == KEY_NUM7) && !jumping && !hanging && !falling && !climbingUp && !hurt) {
                    hitting = true;
                    shootingWeb = false;
                }

                if (keycode == Canvas.KEY_NUM9 || keycode == KEY_NUM9) {
                    if (!(jumping) && !(hanging) && !(falling) && !(climbingUp) && !hurt )

                    {
                        shootingWeb = true;
                        webs = webs - 1;
                    }

                }
            }
        }

        repaint();
        serviceRepaints();
    }


    protected void keyRepeated(int keycode) {
        keyLock = 0;
    }


    protected void keyReleased(int keycode) {
        keyLock = 0;

        if (keycode == -1 || keycode == keyUp || keycode == Canvas.KEY_NUM2 || keycode == KEY_NUM2)
        {   upHeld = false;  }

        if (keycode == -2 ||  keycode == keyDown || keycode == Canvas.KEY_NUM8 || keycode == KEY_NUM8)
        { downHeld = false;  }
        if (keycode == -3 || keycode == keyLeft || keycode == Canvas.KEY_NUM4 || keycode == KEY_NUM4 )
        {   walkingLeft = false;
            walkFrame = 0; }
        if (keycode == -4 || keycode == keyRight || keycode == Canvas.KEY_NUM6 || keycode == KEY_NUM6 )
        {   walkingRight = false;
            walkFrame = 0; }

    }



    public void clearRecords() {
        try {
            for (int i = 0; i < 3; i++) {
                RecordStore.deleteRecordStore(recordStoreNames[i]);
            }
        }
        catch (RecordStoreException e) {
            // do nothing
        }
    }


    public void loadSettings() {
        try {
            soundSetting = 1;
            recordStore = RecordStore.openRecordStore(settingsKey, true); // Settings

            if (recordStore.getNumRecords() > 0) {

                settingsRecord = recordStore.getRecord(settingsRecordId);
                DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(settingsRecord));

                inputStream.readBoolean();
                soundSetting = inputStream.readInt();

                recordStore.closeRecordStore();

            } else {
                soundSetting = 1;
                recordStore.closeRecordStore();
            }
            if (soundSetting == 1) { soundOn = true; }
            else soundOn = false;
        }
        catch (RecordStoreException e) {
            // do nothing
        }
        catch (IOException io) {
        }

    }



    static void saveSettings() {

        if (soundOn) soundValue = 1;
        else soundValue = 2;

        try {
            recordStore = RecordStore.openRecordStore(settingsKey, true);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);

            try {

                outputStream.writeBoolean(true);
                outputStream.writeInt(soundValue);

                settingsRecord = byteArrayOutputStream.toByteArray();

                if (recordStore.getNumRecords() == 0) {
                    settingsRecordId = recordStore.addRecord(settingsRecord, 0, settingsRecord.length);
                } else {
                    recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore(settingsKey);
                    recordStore = RecordStore.openRecordStore(settingsKey, true);


                    settingsRecordId = recordStore.addRecord(settingsRecord, 0, settingsRecord.length);
                }

                settingsRecord = recordStore.getRecord(settingsRecordId);
                DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(settingsRecord));

                inputStream.readBoolean();
                soundSetting = inputStream.readInt();

                recordStore.closeRecordStore();
            }

            catch (IOException io) {
                // do nothing
            }
        }
        catch (RecordStoreNotFoundException e) {
            // do nothing
        }

        catch (RecordStoreException e) {
            // do nothing
        }

    }



    public void loadHighScores() {
        try {
            for (int i = 0; i < 3; i++) {

                highScoreValue = 0;
                highScoreName = "***";

                recordStore = RecordStore.openRecordStore(recordStoreNames[i], true);
                if (recordStore.getNumRecords() > 0) {

                    scoreRecord1 = recordStore.getRecord(scoreRecordId1);
                    DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(scoreRecord1));

                    inputStream.readBoolean();

                    highScoreValue = inputStream.readInt();

                    scoreRecord2 = recordStore.getRecord(scoreRecordId2);
                    DataInputStream inputStream2 = new DataInputStream(new ByteArrayInputStream(scoreRecord2));

                    inputStream2.readBoolean();
                    highScoreName = inputStream2.readUTF();
                    recordStore.closeRecordStore();

                } else {
                    highScoreName = "***";
                    highScoreValue = 0;
                    recordStore.closeRecordStore();
                }

                highScores[i] =  highScoreValue;
                highScoreNames[i] =  highScoreName;

            }
        }
        catch (RecordStoreException e) {
            // do nothing
        }
        catch (IOException io) {
            // do nothing
        }

    }

    static void saveHighScores(int highScoreValueP) {

        highScoreName = defaultName;

        try {

            recordStore = RecordStore.openRecordStore(
                    recordStoreNames[scoreSlot], true);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);

            ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
            DataOutputStream outputStream2 = new DataOutputStream(byteArrayOutputStream2);

            try {


                outputStream.writeBoolean(true);
                outputStream.writeInt(highScoreValueP);
                scoreRecord1 = byteArrayOutputStream.toByteArray();

                outputStream2.writeBoolean(true);
                outputStream2.writeUTF(highScoreName);
                scoreRecord2 = byteArrayOutputStream2.toByteArray();


                if (recordStore.getNumRecords() == 0) {
                    scoreRecordId1 = recordStore.addRecord(scoreRecord1, 0, scoreRecord1.length);
                    scoreRecordId2 = recordStore.addRecord(scoreRecord2, 0, scoreRecord2.length);
                } else {
                    recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore(recordStoreNames[scoreSlot]);
                    recordStore = RecordStore.openRecordStore(recordStoreNames[scoreSlot], true);

                    scoreRecordId1 = recordStore.addRecord(scoreRecord1, 0, scoreRecord1.length);
                    scoreRecordId2 = recordStore.addRecord(scoreRecord2, 0, scoreRecord2.length);

                }
                recordStore.closeRecordStore();

            }
            catch (IOException io) {
                // do nothing
            }
        }
        catch (RecordStoreNotFoundException e) {
            // do nothing
        }

        catch (RecordStoreException e) {
            // do nothing
        }

    }


    public void loadProgress() {
        try {

            // With no saved progress, level, score and lives all become 0, so savedLives is 0
            // after a first run.
            loadedLevel = 0;
            loadedScore = 0;
            loadedLives = 0;
            recordStore = RecordStore.openRecordStore(levelScoreKey, true);

            if (recordStore.getNumRecords() > 0) {

                progressRecord1 = recordStore.getRecord(progressRecordId1);
                DataInputStream inputStream = new DataInputStream(new ByteArrayInputStream(progressRecord1));

                inputStream.readBoolean();
                loadedLevel = inputStream.readInt();

                progressRecord2 = recordStore.getRecord(progressRecordId2);
                DataInputStream inputStream2 = new DataInputStream(new ByteArrayInputStream(progressRecord2));

                inputStream2.readBoolean();
                loadedScore = inputStream2.readInt();

                progressRecord3 = recordStore.getRecord(progressRecordId3);
                DataInputStream inputStream3 = new DataInputStream(new ByteArrayInputStream(progressRecord3));

                inputStream3.readBoolean();
                loadedLives = inputStream3.readInt();

                recordStore.closeRecordStore();

            } else {

                loadedScore = 0;
                loadedLevel = 0;
                loadedLives = 0;
                recordStore.closeRecordStore();

            }
            savedLevel = loadedLevel;
            savedScore = loadedScore;
            savedLives = loadedLives;


        }

        catch (RecordStoreException e) {
        }
        catch (IOException io) {
        }

    }


    static void saveProgress(int iL , int sc, int cl) {

        try {
            recordStore = RecordStore.openRecordStore(levelScoreKey, true);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(byteArrayOutputStream);

            ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
            DataOutputStream outputStream2 = new DataOutputStream(byteArrayOutputStream2);

            ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream();
            DataOutputStream outputStream3 = new DataOutputStream(byteArrayOutputStream3);


            try {
                outputStream.writeBoolean(true);

                outputStream.writeInt(iL);
                progressRecord1 = byteArrayOutputStream.toByteArray();

                outputStream2.writeBoolean(true);

                outputStream2.writeInt(sc);
                progressRecord2 = byteArrayOutputStream2.toByteArray();


                outputStream3.writeBoolean(true);

                outputStream3.writeInt(cl);
                progressRecord3 = byteArrayOutputStream3.toByteArray();


                if (recordStore.getNumRecords() == 0) {
                    progressRecordId1 = recordStore.addRecord(progressRecord1, 0, progressRecord1.length);
                    progressRecordId2 = recordStore.addRecord(progressRecord2, 0, progressRecord2.length);
                    progressRecordId3 = recordStore.addRecord(progressRecord3, 0, progressRecord3.length);

                } else {
                    recordStore.closeRecordStore();
                    RecordStore.deleteRecordStore(levelScoreKey);
                    recordStore = RecordStore.openRecordStore(levelScoreKey, true);

                    progressRecordId1 = recordStore.addRecord(progressRecord1, 0, progressRecord1.length);
                    progressRecordId2 = recordStore.addRecord(progressRecord2, 0, progressRecord2.length);
                    progressRecordId3 = recordStore.addRecord(progressRecord3, 0, progressRecord3.length);

                }
                recordStore.closeRecordStore();
            }

            catch (IOException io) {
                // do nothing
            }
        }
        catch (RecordStoreNotFoundException e) {
            // do nothing
        }

        catch (RecordStoreException e) {
            // do nothing
        }

    }

    /**
     * Splash screen thread
     */
    class SplashLoader implements Runnable
    {
        Thread loaderThread;
        GameCanvas owner;

        public SplashLoader(GameCanvas pIO)
        {
            owner = pIO;
            // The loader thread starts before the logo images below are created, so run() may
            // repaint while titleLogo and publisherLogo are still null.
            loaderThread = new Thread(this);
            loaderThread.start();



            try
            {


                titleLogo = Image.createImage("/load/Marvel4.png");
                publisherLogo = Image.createImage("/load/Activision5.png");

                logoImage = Image.createImage("/load/logo.png");

            }
            catch (Exception e)
            {
                // do nothing
            }
        }

        public void run()
        {
            try
            {

                // First logo
                screenState = -2;

                owner.repaint();
                owner.serviceRepaints();

                Thread.sleep(3000);
                titleLogo = null;

                System.gc();
                Runtime.getRuntime().gc();

                // Second logo
                screenState = -1;

                owner.repaint();
                owner.serviceRepaints();

                Thread.sleep(2000);
                publisherLogo = null;

                System.gc();
                Runtime.getRuntime().gc();

                screenState = 0;

                owner.repaint();
                owner.serviceRepaints();

                logoImage = null;
                Runtime.getRuntime().gc();
                System.gc();

                Thread.sleep(1500);

                splashImage = Image.createImage("/load/Title_1.png");

                System.gc();
                Runtime.getRuntime().gc();

            }
            catch (Exception e)
            {
                // do nothing
            }

            screenState = 1;
            loadImages();
            // Force garbage collection
            System.gc();
            Runtime.getRuntime().gc();

            owner.animationThread = new Thread(owner);
            owner.animationThread.start();

        }
    }
}
