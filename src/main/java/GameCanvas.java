import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Canvas that drives the whole game: menu screens, level play and persistence. screenState selects
 * the screen and menuState the highlighted item on it; commandAction moves between them and run()
 * repaints on a fixed period.
 */
class GameCanvas extends Canvas implements Runnable, CommandListener {

    public SpiderMan spiderMan;
    private int menuScroll = 0;
    // Key codes
    protected int keyLeft;
    protected int keyRight;
    protected int keyUp;
    protected int keyDown;
    protected int altKey;
    // Commands
    protected Command continueCommand;
    protected Command nextLevelCommand;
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
    public static int sleepMillis = 80;
    private static String[] menuLabels;
    SoundManager soundManager;
    static Image cursorImage;

    static final String[] MENU_ITEMS = {
        "Sound",
        "Reset score",
        "Menu"
    };
    /**
     * Set once the game has been paused. After that every "back to menu" path goes to screen 20
     * instead of 2, and menu indexes shift by one to make room for the extra first item.
     */
    static boolean compactMenu;
    static Image backBuffer = null;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Starts at -2 and only becomes 2 once the Start command is chosen. Known screens: 2 and 20
     * menus, 3 help, 5 play, 6 and 61 round end, 7 resume, 8 controls, 10 about, 11 settings, 12
     * high score, 499 new game, 501 to 503 start choices, 999 exit prompt.
     */
    static int screenState = -2;
    /**
     * One-based index of the highlighted item on the current screen. commandAction reads it as a
     * menu position, so a reorder of the menu items has to be matched there.
     */
    private byte menuState = 1;
    public static String[] highScoreNames;
    public static int[] highScores;
    static int score = 0;
    static int timeBonus = 0;
    static int hitCount = 0;
    private int scrollX = 0;
    private int scrollY = 0;
    static boolean soundOn = true;
    static boolean atStart = true;
    private static int animTick = 0;
    static byte endCounter = 0;
    static boolean hostageRescuedFlag;
    static int hostageTotal = 0;
    static boolean canJump = true;
    static boolean canDuck = true;
    static boolean canSwing = true;
    static boolean canRun = true;
    static boolean canAttack = true;
    static int goalLimit = 0;
    static int levelX1 = 0;
    static int levelY1 = 0;
    static int levelX2 = 0;
    static int levelY2 = 0;
    static int levelX3 = 0;
    static int levelY3 = 0;
    static int levelX4 = 0;
    static int levelY4 = 0;
    static int levelX5 = 0;
    static int levelY5 = 0;
    static boolean levelCleared;
    static int bonusCounter2 = 0;
    /**
     * Six SpiderSprite helpers, each built with this canvas, so they exist before the constructor
     * body runs.
     */
    SpiderSprite animatorA = new SpiderSprite(this);
    SpiderSprite animatorB = new SpiderSprite(this);
    SpiderSprite animatorC = new SpiderSprite(this);
    SpiderSprite animatorD = new SpiderSprite(this);
    SpiderSprite animatorE = new SpiderSprite(this);
    SpiderSprite animatorF = new SpiderSprite(this);
    // Images
    static Image brickImage;
    static Image platformEdgeImage;
    static Image platformTileImage;
    static Image box1Image;
    static Image box2Image;
    static Image baseImage;
    static Image wallImage;
    static Image slideImage;
    static int tileOffsetX = 0;
    static int tileOffsetY = 0;
    static Image gateImage;
    static Image tileImage;
    static Image panelLeftImage;
    static Image panelRightImage;
    static Image cardImage;


    static Image backgroundImage;
    static Image buttonImage;
    static Image titleLogo;
    static Image publisherLogo;
    static Image sideImage;
    static Image splashImage;
    public static byte loadingStep = 0;
    // Level state
    static int obstacleX1 = 0;
    static int obstacleW1 = 0;
    static int obstacleX2 = 0;
    static int obstacleW2 = 0;
    static int obstacleX3 = 0;
    static int obstacleW3 = 0;
    static int frameCounter = 0;
    static int obstacleW4 = 0;
    static int obstacleX5 = 0;
    static int obstacleY5 = 0;
    static int obstacleX6 = 0;
    static int obstacleW6 = 0;
    static int maxSpeed = 1550;
    static int groundY = 250;
    static int wallX = 290;
    static int wallW = 32;
    static int wallY = -237;
    static int gapX = 12;
    static int gapY = -76;
    static int pitX = 190;
    static int pitW = 324;
    static int dropW = 32;
    static int dropX = -236;
    static int spikeX = 120;
    static int spikeY = -76;
    static int ropeX = 200;
    static int ropeLength = 258;
    static int ropeW = 32;
    static int ropeY = -210;
    static int boxX = 268;
    static int boxY = -76;
    static int platX = 190;
    static int platW = 220;
    static int platH = 28;
    static int platY = -162;
    static int ledgeX = 98;
    static int ledgeY = -76;
    static int ledgeW = 180;
    static int exitX = 350;
    static int exitW = 28;
    static int exitY = -294;
    static int barX = 133;
    static int barY = -76;
    // Controls
    static boolean leftHeld;
    static boolean rightHeld;
    static boolean upHeld;
    static boolean downHeld;
    static boolean fireHeld;
    static boolean pendingReset = true;
    static boolean pendingPause = true;
    static boolean pendingSound = true;
    static boolean pendingGame = true;
    static boolean pendingMenu = true;
    static boolean hitLeftWall;
    static boolean hitRightWall;
    public static int currentLevel2 = 1;
    static int minHeight = 40;
    static int maxFallLimit = -1880;
    static boolean exiting;
    static int cameraX = 0;
    static int airTime = 0;
    static int cameraShift = 0;
    static int floorLevel = -136;
    static int hitTimer = 0;
    static int jumpTimer = 0;
    static int frameTick = 0;
    static int coinFrame = 0;
    static int dropFrame = 0;
    public static int frameCounter2 = 0;
    static int animFrame2 = 0;
    static int fallSpeed = 0;
    static int fallFrame = 0;
    static int timeLeft = 50;
    static boolean directionFlipped;
    static boolean jumping;
    static boolean falling;
    static boolean armed;
    static boolean ropeGrabbed;
    static boolean hazardHit;
    static boolean collecting;
    static boolean actionFired;
    private boolean isStuck;
    private boolean isJumping;
    private boolean actionPressed;
    private boolean attacking;
    private boolean climbing;
    private boolean crawling;
    static int currentLevel = 0;
    static int currentScore = 0;
    static int currentLives = 3;
    static int coins = 5;
    static int coinX = 0;
    static int coinY = 0;
    static int coinX2 = 0;
    static int coinY2 = 0;
    static int coinX3 = 0;
    static int coinY3 = 0;
    static int coinX4 = 0;
    static int coinY4 = 0;
    static int coinX5 = 0;
    static int coinY5 = 0;
    static int attempts = 3;
    static boolean[] actorDone = new boolean[5];
    static int bannerTimer = 0;
    static boolean dead;
    static int armOffsetX = 0;
    static int armOffsetY = 0;
    static int animFrame = 16;
    static int ammo = 50;
    static int frame = 0;
    static int rescuedCount = 0;
    static boolean swingDone;
    static boolean ending;
    // Sprites
    static Image characterImage;
    static Image hostageImage;
    static Image idleImage;
    static Image jumpImage;
    static Image crawlUpImage;
    static Image climbUpImage;
    static Image goblinSprite;
    static Image fightImage;
    static Image coinImage;
    public static Image villiWalkImage;
    public static Image villiFightImage;
    static Image crouchImage;
    static Image jumpFlipImage;
    static Image crawlUpFlipImage;
    static Image climbUpFlipImage;
    static Image duckImage;
    static Image dropImage;
    static Image flagImage;
    static Image enterLevelImage;
    public static Image villiWalkFlipImage;
    public static Image villiFightFlipImage;
    static Image goblinImage;
    static Image goblinFlipImage;
    static Image goblinIconImage;
    static Image cloudImage;
    static Image railImage;
    static Image railShadowImage;
    static Image roofImage;
    static Image floorImage;
    static Image doorImage;
    static Image emblemImage;
    static Image ledgeImage;
    static Image blockImage;
    static Image backdropImage;
    static boolean winFlag;
    // State
    static boolean noSaveMessage;
    static int difficulty = 1;
    static Image freeImage;
    private SoundManager menuHelper = null;
    // Movement
    byte frameStep = 1;
    int hitFlag = 0;
    byte hazardFlag = 0;
    boolean pathA = true;
    boolean pathB = true;
    boolean pathC = true;
    int moveState = 0;
    int introY = 55;
    boolean stuckLeft;
    boolean stuckRight;
    int velocityX = 0;
    int velocityY = 0;
    boolean gapFilledA;
    boolean gapFilledB;
    boolean gapFilledC;
    boolean airborne;
    boolean grounded;
    byte moveDirection;
    byte finishFlag = 0;
    byte gameOverSteps = 0;
    int dropOffset = -50;
    byte transitionFrame = 1;
    boolean levelReady;
    boolean saved;
    static byte phase = 0;
    int helpPage = 0;
    int aboutPage = 0;
    // Record store
    static RecordStore recordStore = null;
    static String[] recordStoreNames;
    static String levelScoreKey;
    static String defaultName = "***";
    static String settingsKey;
    static int soundSetting;
    static int savedLevel;
    static int counter;
    static int savedLives;
    static int highScoreValue;
    static String highScoreName = "***";
    static byte[] progressRecord2;
    static byte[] progressRecord1;
    static byte[] progressRecord3;
    static byte[] settingsRecord;
    static byte[] scoreRecord1;
    static byte[] scoreRecord2;
    static int progressRecordId1 = 1;
    static int progressRecordId2 = 2;
    static int progressRecordId3 = 3;
    /**
     * Record ids are one-based, as RecordStore assigns them; each store has its own numbering, so
     * several stores can use id 1.
     */
    static int settingsRecordId = 1;
    static int scoreRecordId1 = 1;
    static int scoreRecordId2 = 2;
    static int soundValue = 1;
    static int scoreSlot = 1;

    /**
     * Sets the fixed screen size and key codes, reads saved progress and settings, then creates
     * the commands. loadProgress and loadSettings run before the high-score arrays are allocated,
     * so neither of them may touch highScores or highScoreNames.
     */
    public GameCanvas(SpiderMan spiderMan) {
        this.spiderMan = spiderMan;
        menuHelper = new SoundManager(this);

        // Hard-coded screen size; the back buffer below is created at this size, not the real
        // display size.
        screenWidth = 128;
        screenHeight = 130;
        // keyLeft is set from the FIRE game action, while the other keys use fixed negative codes.
        keyLeft = getKeyCode(FIRE);
        keyRight = -3;
        keyUp = -4;
        keyDown = -1;
        altKey = -2;


        currentLevel = 0;
        currentScore = 0;
        currentLives = 3;

        recordStoreNames = new String[3];
        recordStoreNames[0] = "spiderScore1";
        recordStoreNames[1] = "spiderScore2";
        recordStoreNames[2] = "spiderScore3";

        settingsKey = "settingsSpider";
        levelScoreKey = "levelScore";

        loadProgress();
        loadSettings();

        // Three slots, one per difficulty; the code indexes them with difficulty - 1, so
        // difficulty must stay in 1..3.
        highScores = new int[3];
        highScoreNames = new String[3];
        highScores[0] = 0;
        highScores[1] = 0;
        highScores[2] = 0;
        highScoreNames[0] = "***";
        highScoreNames[1] = "***";
        highScoreNames[2] = "***";

        // If command creation fails, the exception is swallowed, so some commands may be null and
        // the listener may be unset.
        try {
            continueCommand = new Command("Start", Command.SCREEN, 1);
            moreCommand = new Command("More", Command.SCREEN, 1);
            pauseCommand = new Command("Pause", Command.SCREEN, 1);
            nextLevelCommand = new Command("Select", Command.SCREEN, 1);
            menuCommand = new Command("Menu", Command.SCREEN, 2);
            nextCommand = new Command("Next", Command.SCREEN, 1);

            yesCommand = new Command("Yes", Command.SCREEN, 1);
            noCommand = new Command("No", Command.SCREEN, 1);


            setCommandListener(this);
        } catch (Exception e) {
        }

        // The off-screen image is only created on platforms that report double buffering, so
        // backBuffer stays null on the others.
        if (isDoubleBuffered()) {
            backBuffer = Image.createImage(screenWidth, screenHeight);
        }
    }

    /**
     * The same command can mean different things depending on screenState, and each branch swaps
     * the soft keys shown for the new screen. If a command is added twice or never removed, stray
     * keys are left behind.
     */
    public void commandAction(Command c, Displayable d) {

        // Start leaves the splash screen. The splash image is dropped and both gc calls are made
        // to free heap before the menu is drawn. soundManager must already be set, which
        // loadImages does.
        if (c == continueCommand) {
            if (soundOn == true) {
                soundManager.stopAll();
            }
            splashImage = null;
            System.gc();
            Runtime.getRuntime().gc();
            screenState = 2;
            removeCommand(continueCommand);
            addCommand(nextLevelCommand);
        } else if (c == yesCommand) {
            if (screenState == 999) {
                try {
                    spiderMan.exit();
                } catch (Exception e) {
                }
            }
        } else if (c == moreCommand) {
            // Help has four pages, 0 to 3. On the last page More is removed, and one more press
            // returns to the menu with Help highlighted (index 2, or 3 in the compact menu).
            if (screenState == 3) {
                if (helpPage < 2) {
                    helpPage = helpPage + 1;
                } else if (helpPage == 2) {
                    helpPage = helpPage + 1;
                    removeCommand(moreCommand);
                } else {
                    helpPage = 0;
                    screenState = compactMenu ? 20 : 2;
                    menuState = (byte) (compactMenu ? 3 : 2);
                    removeCommand(menuCommand);
                    addCommand(nextLevelCommand);
                }
            } else if (screenState == 10) {
                // About has five pages, 0 to 4, and otherwise behaves like help. It returns with
                // About highlighted (index 6, or 7 in the compact menu).
                if (aboutPage < 3) {
                    aboutPage = aboutPage + 1;
                } else if (aboutPage == 3) {
                    aboutPage = aboutPage + 1;
                    removeCommand(moreCommand);
                } else {
                    aboutPage = 0;
                    screenState = compactMenu ? 20 : 2;
                    menuState = (byte) (compactMenu ? 7 : 6);
                    removeCommand(menuCommand);
                    addCommand(nextLevelCommand);
                }
            }
        } else if (c == noCommand) {
            if (screenState == 999) {
                screenState = compactMenu ? 20 : 2;
                removeCommand(yesCommand);
                removeCommand(noCommand);
                addCommand(nextLevelCommand);
                return;
            }
            return;
        } else if (c == menuCommand) {
            if (screenState == 3) {
                // helpPage never goes past 3, and aboutPage never past 4, so these two guards
                // always pass.
                if (helpPage < 4) {
                    screenState = compactMenu ? 20 : 2;
                    menuState = (byte) (compactMenu ? 3 : 2);
                    helpPage = 0;
                    removeCommand(moreCommand);
                    removeCommand(menuCommand);
                    addCommand(nextLevelCommand);
                }
            } else if (screenState == 10) {
                if (aboutPage < 5) {
                    screenState = compactMenu ? 20 : 2;
                    menuState = (byte) (compactMenu ? 7 : 6);
                    aboutPage = 0;
                    removeCommand(moreCommand);
                    removeCommand(menuCommand);
                    addCommand(nextLevelCommand);
                }
            } else if (screenState == 8) {
                screenState = compactMenu ? 20 : 2;
                menuState = (byte) (compactMenu ? 4 : 3);
                removeCommand(menuCommand);
                addCommand(nextLevelCommand);
                return;
            } else if (screenState == 12) {
                screenState = compactMenu ? 20 : 2;
                menuState = (byte) (compactMenu ? 5 : 4);
                removeCommand(menuCommand);
                addCommand(nextLevelCommand);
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
            // Pausing only works during play. It switches to the compact menu and unloads all
            // level images to free heap. Resume has to reload them, which the screen 20 handler
            // does for item 1.
            if (screenState == 5) {
                compactMenu = true;
                screenState = 20;
                menuState = 1;
                unloadGoblinImages();
                unloadLevelOneImages();
                unloadLevelTwoImages();
                removeCommand(pauseCommand);
                addCommand(nextLevelCommand);
            }

        } else if (c == nextLevelCommand) {
            switch (screenState) {
                case 2:
                    // Item order follows mainMenuItems: 1 Continue, 2 New game, 3 Help, 4 Game
                    // controls, 5 High score, 6 Settings, 7 About, 8 Exit. Here item 1 opens
                    // screen 501 and items shift down by one from item 2, so the Exit prompt comes
                    // from item 7.
                    switch (menuState) {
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
                            removeCommand(nextLevelCommand);
                            addCommand(moreCommand);
                            addCommand(menuCommand);
                            break;
                        case 3:
                            menuState = 3;
                            screenState = 8;
                            removeCommand(nextLevelCommand);
                            addCommand(menuCommand);
                            return;
                        case 4:
                            menuState = 4;
                            if (soundOn) {
                                soundManager.playHallMusic();
                            }
                            screenState = 12;
                            removeCommand(nextLevelCommand);
                            addCommand(menuCommand);
                            return;
                        case 5:
                            menuState = 1;
                            screenState = 11;
                            break;
                        case 6:
                            menuState = 6;
                            screenState = 10;
                            removeCommand(nextLevelCommand);
                            addCommand(moreCommand);
                            addCommand(menuCommand);
                            break;
                        case 7:
                            screenState = 999;
                            removeCommand(nextLevelCommand);
                            addCommand(yesCommand);
                            addCommand(noCommand);
                            break;
                    }
                    return;
                case 6:
                    // Round over: play continues while attempts remain. Otherwise the score is
                    // stored as the high score for the current difficulty if it beats the old one.
                    if (attempts > 0) {
                        screenState = 5;
                        removeCommand(nextLevelCommand);
                        addCommand(pauseCommand);
                    } else if (score > highScores[difficulty - 1]) {
                        highScores[difficulty - 1] = score;
                        spiderMan.showHighScore();
                        screenState = 2;
                    } else {
                        screenState = 2;
                    }
                    return;

                // Settings: item 1 toggles sound and saves it at once; item 2 deletes all three
                // score stores and clears the in-memory table; any other item goes back to the
                // menu.
                case 11:
                    if (menuState == 1) {
                        menuState = 1;
                        soundOn = !soundOn;
                        saveSettings();
                    } else if (menuState == 2) {
                        // If a store is missing, deleteRecordStore throws and the loop stops, so
                        // the stores after it are not deleted.
                        try {
                            int i = 0;
                            while (i < 3) {
                                RecordStore.deleteRecordStore(recordStoreNames[i]);
                                i++;
                            }
                        } catch (RecordStoreException rse) {
                        }
                        // loadHighScores runs after the deletion, and its result is then
                        // overwritten with zeros and "***" in memory.
                        loadHighScores();
                        int i;
                        for (i = 0; i < 3; i++) {
                            highScores[i] = 0;
                            highScoreNames[i] = "***";
                        }

                        screenState = 12;
                        removeCommand(nextLevelCommand);
                        addCommand(menuCommand);
                        return;
                    } else {
                        screenState = compactMenu ? 20 : 2;
                        menuState = (byte) (compactMenu ? 6 : 5);
                    }
                    return;
                case 20:
                    switch (menuState) {
                        case 1:
                            menuState = 1;
                            // Resuming reloads the image set for the current level: levels 1 and 3
                            // share one set, 2 has its own, and 4 and above use the goblin set.
                            // For level 0 or below nothing is loaded. pauseCommand is then added
                            // again, and its earlier removal keeps that from being a duplicate.
                            if (currentLevel2 == 1) {
                                loadLevelOneImages();
                                removeCommand(nextLevelCommand);
                                addCommand(pauseCommand);
                            } else if (currentLevel2 == 2) {
                                loadLevelTwoImages();
                                removeCommand(nextLevelCommand);
                                addCommand(pauseCommand);
                            } else if (currentLevel2 == 3) {
                                loadLevelOneImages();
                                removeCommand(nextLevelCommand);
                                addCommand(pauseCommand);
                            } else if (currentLevel2 >= 4) {
                                loadGoblinImages();
                                removeCommand(nextLevelCommand);
                                addCommand(pauseCommand);
                            }
                            screenState = 5;
                            addCommand(pauseCommand);
                            return;
                        case 2:
                            menuState = 1;
                            unloadGoblinImages();
                            unloadLevelOneImages();
                            unloadLevelTwoImages();
                            loadSpriteImages();
                            screenState = 501;
                            return;
                        case 3:
                            menuState = 3;
                            screenState = 3;
                            removeCommand(nextLevelCommand);
                            addCommand(moreCommand);
                            addCommand(menuCommand);
                            return;
                        case 4:
                            menuState = 4;
                            screenState = 8;
                            removeCommand(nextLevelCommand);
                            addCommand(menuCommand);
                            return;
                        case 5:
                            menuState = 5;
                            screenState = 12;
                            if (soundOn) {
                                soundManager.playHallMusic();
                            }
                            removeCommand(nextLevelCommand);
                            addCommand(menuCommand);
                            return;
                        case 6:
                            menuState = 1;
                            screenState = 11;
                            return;
                        case 7:
                            menuState = 6;
                            screenState = 10;
                            removeCommand(nextLevelCommand);
                            addCommand(moreCommand);
                            addCommand(menuCommand);
                            return;
                        case 8:
                            screenState = 999;
                            addCommand(yesCommand);
                            removeCommand(nextLevelCommand);
                            addCommand(noCommand);
                            return;
                        default:
                            return;
                    }
                case 61:
                    if (score > highScores[difficulty - 1]) {
                        highScores[difficulty - 1] = score;
                        spiderMan.showHighScore();
                        screenState = 2;
                    } else {
                        screenState = 2;
                    }
                    return;
                case 501:
                    switch (menuState) {
                        case 1:
                            menuState = 1;
                            // Item 1, new game: if saved progress beyond level 1 exists, a
                            // confirmation screen (503) comes first; otherwise difficulty
                            // selection (502).
                            if (currentLevel > 1) {
                                screenState = 503;
                                removeCommand(menuCommand);
                            } else {
                                screenState = 502;
                                resetLevel();

                            }
                            break;
                        case 2:
                            // Item 2, continue: only allowed with a saved level above 1. The saved
                            // lives and score are restored and the game resumes at currentLevel -
                            // 1. Otherwise noSaveMessage is raised and the screen stays.
                            if (currentLevel > 1) {
                                unloadGoblinImages();
                                unloadLevelOneImages();
                                unloadLevelTwoImages();
                                attempts = currentLives;
                                currentLevel2 = currentLevel - 1;
                                score = currentScore;
                                dropOffset = -50;
                                timeBonus = 0;
                                exiting = true;
                                screenState = 7;

                                removeCommand(nextLevelCommand);
                                removeCommand(menuCommand);
                                addCommand(pauseCommand);
                            } else {
                                noSaveMessage = true;
                                return;
                            }
                    }
                    return;
                case 502:
                    // Difficulty is the one-based item index 1..3, which also picks the high-score
                    // slot.
                    if (menuState == 1) {
                        difficulty = 1;
                        screenState = 499;
                        removeCommand(nextLevelCommand);
                        removeCommand(menuCommand);
                        addCommand(pauseCommand);
                    } else if (menuState == 2) {
                        difficulty = 2;
                        screenState = 499;
                        removeCommand(nextLevelCommand);
                        removeCommand(menuCommand);
                        addCommand(pauseCommand);
                    } else if (menuState == 3) {
                        difficulty = 3;
                        screenState = 499;
                        removeCommand(nextLevelCommand);
                        removeCommand(menuCommand);
                        addCommand(pauseCommand);
                    }
                    break;
                case 503:
                    addCommand(menuCommand);
                    // Confirmation: item 1 discards progress and goes on to difficulty selection;
                    // any other answer goes back to screen 501.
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
     * Render loop. It never ends, so the thread must be a daemon-like background thread owned by
     * the MIDlet. The period is sleepMillis (80 ms, about 12 frames a second), plus the paint
     * time, since serviceRepaints blocks until painting is done.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(sleepMillis);
            } catch (Exception e) {
            }
            repaint();
            serviceRepaints();
        }
    }

    // Load spider animation frames
    private void loadSpriteImages() {
        try {
            // Spider frames
            idleImage = Image.createImage("/spidy/run2.png");
            jumpImage = Image.createImage("/spidy/jump2.png");
            crawlUpImage = Image.createImage("/spidy/crawl_up.png");
            climbUpImage = Image.createImage("/spidy/climb_up.png");
            goblinSprite = Image.createImage("/spidy/swing3.png");
            fightImage = Image.createImage("/spidy/fight.png");
            coinImage = Image.createImage("/spidy/web.png");
            enterLevelImage = Image.createImage("/spidy/enter_level.png");
            // Villain frames
            villiWalkImage = Image.createImage("/spidy/villi_walk.png");
            villiFightImage = Image.createImage("/spidy/villi_fight.png");
            // Flipped spider frames
            crouchImage = Image.createImage("/spidy/run2_flip.png");
            jumpFlipImage = Image.createImage("/spidy/jump2_flip.png");
            crawlUpFlipImage = Image.createImage("/spidy/crawl_up_flip.png");
            climbUpFlipImage = Image.createImage("/spidy/climb_up_flip.png");
            duckImage = Image.createImage("/spidy/swing3_flip.png");
            dropImage = Image.createImage("/spidy/fight_flip.png");
            flagImage = Image.createImage("/spidy/web_flip.png");
            // Flipped villain frames
            villiWalkFlipImage = Image.createImage("/spidy/villi_walk_flip.png");
            villiFightFlipImage = Image.createImage("/spidy/villi_fight_flip.png");

            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Loads startup assets and advances loadingStep, forcing a repaint after each step so the
     * loading bar moves. Some steps load nothing and only advance the bar.
     */
    private void loadImages() {
        soundManager = new SoundManager(spiderMan);
        loadingStep++;
        this.repaint();
        this.serviceRepaints();
        try {
            hostageImage = Image.createImage("/load/hostage1.png");
            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            characterImage = Image.createImage("/icon.png");
            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            loadingStep++;
            this.repaint();
            this.serviceRepaints();

            cursorImage = Image.createImage("/load/web_icon.png");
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
        // Forced to 18 whether or not loading succeeded, so the loading screen always finishes,
        // even if some images are still null.
        loadingStep = 18;
    }

}
