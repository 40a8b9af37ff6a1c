import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable, CommandListener {
    static Image backBuffer = null;
    static int screenState = -2;
    public static int screenWidth;
    public static int screenHeight;
    private int scrollX = 0;
    private int scrollY = 0;
    static int horizontalSpeed = 0;
    static int cameraX = 0;
    static int floorLevel = -120 - 16;
    int dropOffset = -50;
    int hitFlag = 0;
    private byte menuSelection = 1;
    private static int animTick = 0;
    static int animFrame2 = 0;
    static int bannerTimer = 0;
    static byte endCounter = 0;
    public static byte loadProgress = 0;
    int introY = 55;
    byte frameStep = 1;
    boolean animating;
    static int timeLeft = 50;
    static boolean dead = false;
    static boolean compactMenu = false;
    static boolean soundOn = true;
    static boolean finished = false;
    static boolean waitingForPrompt = false;
    static int attempts = 3;
    static int score = 0;
    byte gameOverSteps = 0;
    static int difficulty = 1;
    static int level = 0;
    static int currentScore = 0;
    static int currentLives = 3;
    static int counter;
    static Image cursorImage;
    static Image goblinImage;
    static Image goblinFlipImage;
    static Image idleImage;
    static Image goblinSprite;
    static Image buttonImage;
    static Image firstLogoImage;
    static Image secondLogoImage;
    static Image backgroundImage;
    static Image blockImage;
    static Image slideImage;
    static Image freeImage;
    static Image gateImage;
    static Image platformTileImage;
    static Image loadingImage;
    SoundManager controller;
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
    protected Command continueCommand;

    protected void paint(Graphics graphics) {
        Graphics displayGraphic;
        displayGraphic = graphics;
        // When backBuffer exists, everything is drawn off screen and copied in one step at the
        // end. Without one, drawing goes straight to the display Graphics.
        if (backBuffer != null) {
            graphics = backBuffer.getGraphics();
        }
        graphics.setClip(0, 0, screenWidth, screenHeight);
        switch (screenState) {
            case 999:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(freeImage, (screenWidth / 2) - (freeImage.getWidth() / 2), (screenHeight / 2) - (freeImage.getHeight() / 2) - 20, Graphics.TOP | Graphics.LEFT);
                break;
            case -1:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(secondLogoImage, (screenWidth / 2) - (secondLogoImage.getWidth() / 2), (screenHeight / 2) - (secondLogoImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                break;
            case -2:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.drawImage(firstLogoImage, (screenWidth / 2) - (firstLogoImage.getWidth() / 2), (screenHeight / 2) - (firstLogoImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                break;

            case 0:
                graphics.setColor(0, 0, 0);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                graphics.setClip(0, 0, screenWidth, screenHeight);
                graphics.drawImage(buttonImage, (screenWidth / 2) - (buttonImage.getWidth() / 2), (screenHeight / 2) - (buttonImage.getHeight() / 2), Graphics.TOP | Graphics.LEFT);
                graphics.setColor(255, 255, 255);
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                graphics.drawString("Licensed and", screenWidth / 2, 9, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("Developed by", screenWidth / 2, 21, Graphics.HCENTER | Graphics.TOP);
                break;
            case 1:
                if (loadingImage != null) {
                    graphics.drawImage(loadingImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                // loading progress bar
                if (loadProgress < 18) {
                    graphics.setColor(255, 255, 255);
                    graphics.fillRect(5, 120, 115, 6);
                    graphics.setColor(255, 0, 0);
                    // Filled width is 115 * loadProgress / 18 + 5, so at loadProgress 0 it is 5
                    // pixels and at 17 it is 113. The multiply comes before the divide so integer
                    // division does not cut every partial step to zero.
                    graphics.fillRect(5, 120, 115 * loadProgress / 18 + 5, 6);
                    graphics.setColor(255, 255, 0);
                    graphics.drawRect(5, 120, 115, 6);
                }
                // This runs on every repaint once loading reaches 18, so the title music call and
                // addCommand repeat each frame while this screen stays up.
                if (loadProgress >= 18) {
                    if (soundOn) {
                        controller.playTitleMusic();
                    }
                    addCommand(continueCommand);
                }
                break;
            case 499:
                drawIntro(graphics);
                break;
            case 2:
            case 20:
                graphics.setColor(120, 12, 33);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                int menuX = 33;
                int menuY = compactMenu ? 6 : 10;

                graphics.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                int startIndex = compactMenu ? 1 : 2; // index of first item to display

                // The loop runs from startIndex to the array length inclusive and reads
                // mainMenuItems[i - 1]. With compactMenu the list starts at "Continue"; without
                // it, it starts at "New game", so "Continue" is hidden when there is nothing to
                // resume.
                for (int i = startIndex; i <= mainMenuItems.length; i++) {
                    graphics.setColor(255, 255, 255); // normal text color
                    // menuSelection counts from 1 among the visible rows, not from the array
                    // start. Without compactMenu, selection 1 is "New game" (i = 2), so the same
                    // selection value points to a different item in each layout.
                    int visibleIndex = i - startIndex + 1;
                    if (visibleIndex == menuSelection) {
                        graphics.setColor(255, 255, 153); // highlighted color
                        graphics.drawString(mainMenuItems[i - 1], menuX, menuY, Graphics.TOP
                                | Graphics.LEFT);
                        graphics.drawImage(cursorImage, menuX - 16, menuY - 4, Graphics.TOP |
                                Graphics.LEFT);
                    } else {
                        graphics.drawString(mainMenuItems[i - 1], menuX, menuY, Graphics.TOP
                                | Graphics.LEFT);
                    }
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
                drawPromptScreen(graphics);
                break;

            case 5:
                try {
                    if (!animating) {
                        updateFrame(graphics);
                    } else {
                        graphics.setColor(0, 0, 0);
                        graphics.fillRect(0, 0, screenWidth, screenHeight);
                        cameraX = 400;
                        animTick++;
                        // animFrame2 advances every second paint, and once it passes 4 it wraps to
                        // 2. This cycles frames 2 to 4 and never shows 0 or 1 here.
                        if (animTick == 2) {
                            animFrame2++;
                            animTick = 0;
                        }
                        dropOffset = dropOffset + 4;
                        if (animFrame2 > 4) {
                            animFrame2 = 2;
                        }
                        for (int i = 0; i < 7; i++) {
                            for (int j = 0; j < 2; j++) {
                                graphics.drawImage(blockImage, i * 21, 45 + j * 18, Graphics.TOP | Graphics.LEFT);
                            }
                        }

                        // The loop counts i = 1 then 0, drawing tiles at x = 53 and x = -11 on two
                        // rows (y 35 and 80).
                        for (int i = 1; i > -1; i--) {
                            graphics.drawImage(platformTileImage, i * 64 - 15 + 4, 35, Graphics.TOP | Graphics.LEFT);
                            graphics.drawImage(platformTileImage, i * 64 - 15 + 4, 80, Graphics.TOP | Graphics.LEFT);
                        }

                        // The clip is one 24x29 cell wide and moves with dropOffset. Shifting the
                        // sheet left by 24 * animFrame2 brings frame animFrame2 into that window,
                        // for example frame 3 starting at x = -72 + dropOffset.
                        graphics.setClip(0 + dropOffset, 54, 24, 29);
                        graphics.drawImage(idleImage, 0 - (24 * animFrame2) + dropOffset, 54, Graphics.TOP | Graphics.LEFT);
                        graphics.setClip(0, 0, screenWidth, screenHeight);
                        // This walk-in ends once dropOffset passes the screen width, growing by 4
                        // per frame from its start value. It then hands control to updateFrame on
                        // the next paint and puts cameraX back to 0.
                        if (dropOffset > screenWidth) {
                            dropOffset = 0;
                            animating = false;
                            cameraX = 0;
                        }
                    }
                } catch (Exception ex) {
                    // drawing errors are ignored for this frame
                }
                break;
            case 6:
                // While attempts remain, this screen resets the death banner and the 50-unit timer
                // on each repaint and asks for Select. When none remain it shows Game Over and
                // drops the compact menu, so "Continue" will not be offered.
                if (attempts > 0) {
                    waitingForPrompt = false;
                    dead = true;
                    bannerTimer = 25;
                    timeLeft = 50;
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
                // gameOverSteps limits the lose sound to once per stay on this screen, because
                // paint runs many times.
                if (soundOn && gameOverSteps == 0) {
                    controller.playLoseSound();
                    gameOverSteps++;
                }
                break;
            case 61:
                // playedWinSound is a local reset to false on every paint, so it does not stop the
                // win sound from playing again on each repaint.
                boolean playedWinSound = false;
                graphics.setColor(10, 31, 50);
                graphics.fillRect(0, 0, screenWidth, screenHeight);
                // The goblin images are swapped for the background only while dropOffset is at or
                // below -49, its start value. Since dropOffset then grows by 4 per paint, the load
                // is tried just on the first frame. The gc calls follow so freed images can be
                // reclaimed before the large image is held.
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

                animFrame2++;
                if (animFrame2 > 4) {
                    animFrame2 = 1;
                }

                dropOffset = dropOffset + 4;
                graphics.setColor(255, 255, 255);
                horizontalSpeed--;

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

                // On completion, progress is saved as level 0, score 0 and 3 lives, so the next
                // start begins fresh. finished is cleared so the save happens only once.
                if (finished) {
                    // Game completed!
                    level = 0;
                    currentScore = 0;
                    currentLives = 3;
                    saveProgress(0, 0, 3);
                    finished = false;
                }

                if (soundOn && !playedWinSound) {
                    controller.playWinSound();
                    playedWinSound = true;
                }
                compactMenu = false;
                break;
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

    private void drawIntro(Graphics graphics) {
        graphics.setColor(10, 31, 50); // background color
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // The intro pushes the camera far out of range, and the other screens set their own
        // cameraX values.
        cameraX = -99999;
        hitFlag++;

        // hitFlag counts paints through the intro in 30-frame scenes: 0 city, 30 text, 60 and 90
        // scrolling scenes, 120 goblin, 150 drop, 180 level card, 210 start. Goblin images load
        // exactly at 120, the first frame that draws goblinImage and goblinFlipImage.
        if (hitFlag == 120) {
            loadGoblinImages();
        }
        // horizontalSpeed is kept within -128 to 128 by resetting it to 0 whenever it goes out of
        // range, since several scenes decrement it every frame.
        if (horizontalSpeed < -128) {
            horizontalSpeed = 0;
        }
        if (horizontalSpeed > 128) {
            horizontalSpeed = 0;
        }
        // The panel is skipped only for frames 60 to 119, where drawScrollingScene paints the
        // background instead.
        if ((hitFlag >= 60 && hitFlag < 120) == false) {
            drawIntroPanel(graphics);
        }

        if (hitFlag < 30) {
            horizontalSpeed -= 1;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, screenHeight - 35, screenWidth, 65);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("New York City", screenWidth / 2, screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
        } else if (hitFlag >= 30 && hitFlag < 60) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, screenHeight - 35, screenWidth, 65);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("While the city was ", 1, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("asleep..", 1, screenHeight - 15, Graphics.TOP | Graphics.LEFT);
        } else if (hitFlag >= 60 && hitFlag < 90) {
            scrollX = 25;
            scrollY = -75;
            drawScrollingScene(graphics, 1);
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
        } else if (hitFlag >= 90 && hitFlag < 120) {
            scrollX = -1680;
            scrollY = -60;
            drawScrollingScene(graphics, 1);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, 10);
            graphics.fillRect(0, screenHeight - 35, screenWidth, 65);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                    Font.SIZE_SMALL));
            graphics.drawString("... and are causing ", 1, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("mayhem in the city.", 1, screenHeight - 20, Graphics.TOP
                    | Graphics.LEFT);
        } else if (hitFlag >= 120 && hitFlag < 150) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, screenWidth, 10);
            graphics.fillRect(0, screenHeight - 35, screenWidth, 65);
            // The clip is a 30x37 window that moves 3 pixels per frame. The flipped goblin image
            // is drawn 80 pixels left of that window, so its x offset into the sheet stays fixed
            // while the window slides: at frame 130 the window is at x = 30 and the image at x =
            // -50.
            graphics.setClip((hitFlag - 120) * 3, (screenHeight - goblinImage.getHeight() + scrollY) - 20, 30, 37);
            graphics.drawImage(goblinFlipImage, -80 + (hitFlag - 120) * 3, (screenHeight - goblinImage.getHeight() + scrollY) - 20, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString("Only one man can save", 1, screenHeight - 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("them from The Goblin.", 1, screenHeight - 20, Graphics.TOP
                    | Graphics.LEFT);
            // dropOffset is reset to 0 here so that the drop scene at frame 150 starts from a
            // known offset and moves 6 pixels per frame (up to 174 by frame 179).
            dropOffset = 0;
        } else if (hitFlag >= 150 && hitFlag < 180) {

            frameStep++;
            animFrame2++;
            // animFrame2 cycles 1 to 3 for the 18-pixel sprite cells. The sheet offset of 18 - 18
            // * animFrame2 shows cell animFrame2 - 1 inside the 18x29 clip.
            if (animFrame2 > 3) {
                animFrame2 = 1;
            }
            if (frameStep > 5) {
                frameStep = 1;
            }
            dropOffset = dropOffset + 6;
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, screenHeight - 35 + dropOffset, screenWidth, 65);

            graphics.setColor(255, 255, 255);
            // frameStep wraps back to 1 after passing 5, so it stays between 1 and 5 and this
            // check is always true.
            if (frameStep < 7) {
                graphics.setColor(255, 255, 255);
                graphics.drawLine(12 - frameStep * 2 + dropOffset, 73, ((2 * screenWidth / 3) - 14 + (0 - (14 * frameStep)) + dropOffset), 0);
            }
            graphics.setClip(0 + dropOffset, 70, 18, 29);
            graphics
                    .drawImage(goblinSprite, 0 - (18 * animFrame2) + 18 + dropOffset, 70, Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0 - dropOffset, screenWidth, 30);
            horizontalSpeed--;

        } else if (hitFlag >= 180 && hitFlag < 210) {
            graphics.setColor(0, 0, 0);
            graphics.fillRoundRect((screenWidth / 2) - 45, (screenHeight / 2) - 10 + 30, screenHeight / 2 + 30, 30, 10, 10);
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            graphics.drawString(" Level: 1", ((screenWidth / 2) - 31), (screenHeight / 2) - 7 + 30, Graphics.TOP | Graphics.LEFT);
            graphics.drawString("28th Street", (screenWidth / 2) - 31, screenHeight / 2 - 7 + 45, Graphics.TOP | Graphics.LEFT);
        } else if (hitFlag >= 210) {
            if (goblinImage != null) {
                goblinImage = null;
            }
            Runtime.getRuntime().gc();
            System.gc();
            resetLevel();
            saveProgress(level, currentScore, currentLives);

            screenState = 5;
            frameStep = 1;
        }
    }
}
