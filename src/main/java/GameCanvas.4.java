import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable, CommandListener {

    /**
     * Plays the lever sound in the gate scene, and only when soundOn is set.
     */
    SoundManager controller;
    static Image cursorImage;
    static Image platformTileImage;
    static Image box1Image;
    static Image box2Image;
    static Image gateImage;
    /**
     * Kept between 0 and screenWidth by drawScreenState.
     */
    static int bonusCounter = 0;
    static Image hostageImage;
    static Image tileImage;
    static Image roofImage;
    static Image doorImage;
    public static int screenWidth;
    public static int screenHeight;
    static int screenState = -2;
    static int score = 0;
    static int timeBonus = 0;
    static int hitCount = 0;
    private int scrollX = 0;
    private int scrollY = 0;
    //====== Sound ======
    static boolean soundOn = true;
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
    SpiderSprite animatorA = new SpiderSprite(this);
    SpiderSprite animatorB = new SpiderSprite(this);
    SpiderSprite animatorC = new SpiderSprite(this);
    SpiderSprite animatorD = new SpiderSprite(this);
    SpiderSprite animatorE = new SpiderSprite(this);
    SpiderSprite animatorF = new SpiderSprite(this);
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
    static int platform2Dummy = 250;
    static int platform4Dummy = 290;
    static int platform4W = 32;
    static int platform4Y = -237;
    static int platform4X = 12;
    static int platform4H = -76;
    static int platform4MinX = 190;
    static int platform4MaxX = 324;
    static int platform5W = 32;
    static int platform5Y = -236;
    static int platform5X = 120;
    static int platform5H = -76;
    static int platform5MinX = 200;
    static int platform3X = 258;
    static int platform3W = 32;
    static int platform3Y = -210;
    static int platform3WidthX = 268;
    static int platform3H = -76;
    static int platform3MinX = 190;
    static int platform2MaxX = 220;
    static int platform2H = 28;
    static int platform2Y = -162;
    static int platform2W = 98;
    static int platform2HeightDummy = -76;
    static int platform1MinY = 180;
    static int platform1MaxX = 350;
    static int platform1H = 28;
    static int platform1Y = -294;
    static int platform1W = 133;
    static int platform1HeightDummy = -76;
    static boolean platformOneActive;
    static boolean platformTwoActive;
    static boolean platformThreeActive;
    static boolean platformFourActive;
    static boolean platformFiveActive;
    static boolean firstVisitOne = true;
    static boolean firstVisitTwo = true;
    static boolean firstVisitThree = true;
    static boolean firstVisitFour = true;
    static boolean firstVisitFive = true;
    static int minHeight = 40;
    static int maxFallLimit = -1880;
    static boolean exiting;
    static int cameraX = 0;
    static int cameraShift = 0;
    static int floorLevel = -136;
    static int animFrame2 = 0;
    static int timeLeft = 50;
    static boolean jumping;
    static boolean actionFired;
    private boolean actionPressed;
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
    /**
     * One flag per coin: true while the coin is still waiting to be collected.
     */
    static boolean[] actorDone = new boolean[5];
    static int armOffsetX = 0;
    static int difficulty = 1;
    int hitFlag = 0;
    byte hazardFlag = 0;
    int moveState = 0;
    int introY = 55;
    boolean advanceRequested;
    boolean animating;
    int velocityX = 0;
    int velocityY = 0;
    boolean gapFilledB;
    boolean gapFilledC;
    int dropOffset = -50;
    static int counter;

    private void drawCityBackdrop(Graphics graphics) {
        int x;
        int y;

        graphics.setColor(0, 49, 109);
        // The sky is filled first. Each later rectangle paints one building shape over it in one
        // of four shades.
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

        // This last fill repaints everything from y = 131 downward in the sky colour, covering the
        // lower parts of the buildings drawn above.
        graphics.setColor(0, 49, 109);
        graphics.fillRect(0, 65 * 2 + 1, screenWidth, screenHeight - 121);
    }

    private void drawExitArea(Graphics graphics, int phase) {

        // These limits and the floor level are set every time this area is drawn, overriding
        // whatever the previous screen left behind.
        minHeight = 40;
        maxFallLimit = -1720;
        floorLevel = -56;

        graphics.setColor(10, 31, 94); //empty background
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        drawCityBackdrop(graphics);

        // Columns overlap, because x = (col - 1) * w - col * w * 3 / 5 steps by about 2/5 of the
        // tile width. For a width of 20, col 1 is at -12 and col 2 at -4, an 8 pixel step. col * w
        // * 3 is computed before the division, so the result truncates toward zero.
        for (int col = 46; col >= -1; col--) {
            graphics.drawImage(roofImage,
                    (col - 1) * roofImage.getWidth() - col * roofImage.getWidth() * 3 / 5 + scrollX + cameraShift, screenHeight - roofImage.getHeight() + scrollY + 57,
                    Graphics.TOP | Graphics.LEFT);
        }
        drawRoofBand(graphics, scrollX, scrollY, maxSpeed + 400);
        // Each phase draws the five platforms in its own order and with its own x offsets. Every
        // call returns the platform's new active flag, which is stored straight back so the
        // hostage and actor blocks below see this frame's state.
        if (phase == 1) {
            // timeBonus is recomputed from hitCount on every frame of an active phase. It only
            // becomes a score value when the exit condition below fires.
            timeBonus = 3000 - hitCount;
            platformOneActive = drawMovingPlatform(graphics, 1550, platform1H, platform1Y - 5, platform1W, platform1HeightDummy, platform1MinY, platform1MaxX, 1, platformOneActive);
            platformTwoActive = drawMovingPlatform(graphics, 1180, platform2H + 3, platform2Y - 1, platform2W, platform2HeightDummy, platform3MinX, platform2MaxX, 2, platformTwoActive);
            platformThreeActive = drawMovingPlatform(graphics, 780, platform3W, platform3Y - 1, platform3WidthX, platform3H, platform5MinX, platform3X, 3, platformThreeActive);
            platformFiveActive = drawMovingPlatform(graphics, 345, platform5W + 2, platform5Y - 1, platform5X, platform5H, platform4MinX, platform4MaxX, 5, platformFiveActive);
            platformFourActive = drawMovingPlatform(graphics, 20, platform4W, platform4Y - 6, platform4X, platform4H, platform2Dummy, platform4Dummy, 4, platformFourActive);
        } else if (phase == 3) {
            timeBonus = 3000 - hitCount;
            platformTwoActive = drawMovingPlatform(graphics, 1550, platform2H, platform2Y - 2, platform2W, platform2HeightDummy, platform3MinX, platform2MaxX, 2, platformTwoActive);
            platformOneActive = drawMovingPlatform(graphics, 1180, platform1H + 3, platform1Y - 6, platform1W, platform1HeightDummy, platform1MinY, platform1MaxX, 1, platformOneActive);
            platformThreeActive = drawMovingPlatform(graphics, 780, platform3W, platform3Y - 1, platform3WidthX, platform3H, platform5MinX, platform3X, 3, platformThreeActive);
            platformFourActive = drawMovingPlatform(graphics, 345, platform4W - 3, platform4Y - 4, platform4X, platform4H, platform2Dummy, platform4Dummy, 4, platformFourActive);
            platformFiveActive = drawMovingPlatform(graphics, 20, platform5W, platform5Y - 1, platform5X, platform5H, platform4MinX, platform4MaxX, 5, platformFiveActive);
        }

        if (platformOneActive == true) {
            if (firstVisitOne == true) {

                firstVisitOne = false;
            }
            // The can* flag is cleared on the first overlap, so goalLimit and the 20 point reward
            // are counted only once per hostage. The same flag also stops the hostage from being
            // drawn afterwards.
            if (hitTest(levelX1 - 20, levelY1, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (canJump == true) {
                    goalLimit++;
                    hostageRescuedFlag = true;
                    score += 20;
                }
                canJump = false;
            }
            if (canJump == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + levelX1,
                        scrollY + levelY1,
                        Graphics.TOP | Graphics.LEFT);
            }

            // An actor is updated while jumpHeight is positive, or once it is at 0 in state 4.
            // Only that second case marks the level as cleared.
            if (animatorA.jumpHeight > 0) {
                updateActor(graphics, animatorA, obstacleX1, obstacleW1);
            } else if (animatorA.jumpHeight == 0 && animatorA.state == 4) {
                updateActor(graphics, animatorA, obstacleX1, obstacleW1);
                levelCleared = true;
            }
            // animatorF is tied to the first platform as well, so that platform can clear the
            // level through either of two actors.
            if (animatorF.jumpHeight > 0) {
                updateActor(graphics, animatorF, obstacleX6, obstacleW6);
            } else if (animatorF.jumpHeight == 0 && animatorF.state == 4) {

                updateActor(graphics, animatorF, obstacleX6, obstacleW6);
                levelCleared = true;
            }
        }
        if (platformTwoActive == true) {
            if (firstVisitTwo == true) {

                firstVisitTwo = false;
            }
            if (hitTest(levelX2 - 20, levelY2, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (canDuck == true) {
                    goalLimit++;
                    hostageRescuedFlag = true;
                    score += 20;
                }
                canDuck = false;
            }
            if (canDuck == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + levelX2,
                        scrollY + levelY2,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (animatorB.jumpHeight > 0) {
                updateActor(graphics, animatorB, obstacleX2, obstacleW2);
            } else if (animatorB.jumpHeight == 0 && animatorB.state == 4) {
                updateActor(graphics, animatorB, obstacleX2, obstacleW2);
                levelCleared = true;
            }
        }
        if (platformThreeActive == true) {
            if (firstVisitThree == true) {

                firstVisitThree = false;
            }
            if (hitTest(levelX3 - 20, levelY3, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (canSwing == true) {
                    goalLimit++;
                    hostageRescuedFlag = true;
                    score += 20;
                }
                canSwing = false;
            }
            if (canSwing == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + levelX3,
                        scrollY + levelY3,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (animatorC.jumpHeight > 0) {

                updateActor(graphics, animatorC, obstacleX3, obstacleW3);
            } else if (animatorC.jumpHeight == 0 && animatorC.state == 4) {

                updateActor(graphics, animatorC, obstacleX3, obstacleW3);
                levelCleared = true;
            }
        }
        if (platformFourActive == true) {
            if (firstVisitFour == true) {

                firstVisitFour = false;
            }
            if (hitTest(levelX4 - 20, levelY4, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (canRun == true) {
                    goalLimit++;
                    hostageRescuedFlag = true;
                    score += 20;
                }

                canRun = false;
            }
            if (canRun == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + levelX4,
                        scrollY + levelY4,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (animatorD.jumpHeight > 0) {
                // Unlike the other actors, animatorD takes frameCounter as its x value instead of
                // an obstacle x field.
                updateActor(graphics, animatorD, frameCounter, obstacleW4);
            } else if (animatorD.jumpHeight == 0 && animatorD.state == 4) {
                updateActor(graphics, animatorD, frameCounter, obstacleW4);
                levelCleared = true;
            }
        }
        if (platformFiveActive == true) {
            if (firstVisitFive == true) {

                firstVisitFive = false;
            }
            if (hitTest(levelX5 - 20, levelY5, hostageImage.getWidth(), hostageImage.getHeight())) {
                if (canAttack == true) {
                    goalLimit++;
                    hostageRescuedFlag = true;
                    score += 20;
                }

                canAttack = false;
            }
            if (canAttack == true) {
                graphics.drawImage(hostageImage, cameraShift + scrollX + levelX5,
                        scrollY + levelY5,
                        Graphics.TOP | Graphics.LEFT);
            }
            if (animatorE.jumpHeight > 0) {
                // animatorE is passed obstacleY5 where the other actors get a width field.
                updateActor(graphics, animatorE, obstacleX5, obstacleY5);
            } else if (animatorE.jumpHeight == 0 && animatorE.state == 4) {
                updateActor(graphics, animatorE, obstacleX5, obstacleY5);
                levelCleared = true;
            }
        }
        //Coin
        if (hitTest(coinX - 10, coinY, cursorImage.getWidth(), cursorImage.getHeight())) {
            if (actorDone[0] == true) {
                coins++;
            }
            actorDone[0] = false;
        }
        if (actorDone[0] == true) {

            graphics.drawImage(cursorImage, cameraShift + scrollX + coinX,
                    scrollY + coinY,
                    Graphics.TOP | Graphics.LEFT);
        }
        //coin 2
        if (hitTest(coinX2 - 10, coinY2, cursorImage.getWidth(), cursorImage.getHeight())) {
            if (actorDone[1] == true) {
                coins++;
            }
            actorDone[1] = false;
        }
        if (actorDone[1] == true) {

            graphics.drawImage(cursorImage, cameraShift + scrollX + coinX2,
                    scrollY + coinY2,
                    Graphics.TOP | Graphics.LEFT);
        }
        //coin3
        if (hitTest(coinX3 - 10, coinY3, cursorImage.getWidth(), cursorImage.getHeight())) {
            if (actorDone[2] == true) {
                coins++;
            }
            actorDone[2] = false;
        }
        if (actorDone[2] == true) {

            graphics.drawImage(cursorImage, cameraShift + scrollX + coinX3,
                    scrollY + coinY3,
                    Graphics.TOP | Graphics.LEFT);
        }
        //coin 4
        if (hitTest(coinX4 - 10, coinY4, cursorImage.getWidth(), cursorImage.getHeight())) {
            if (actorDone[3] == true) {
                coins++;
            }
            actorDone[3] = false;
        }
        if (actorDone[3] == true) {

            graphics.drawImage(cursorImage, cameraShift + scrollX + coinX4,
                    scrollY + coinY4,
                    Graphics.TOP | Graphics.LEFT);
        }
        //coin 5
        if (hitTest(coinX5 - 10, coinY5, cursorImage.getWidth(), cursorImage.getHeight())) {
            if (actorDone[4] == true) {
                coins++;
            }
            actorDone[4] = false;
        }
        if (actorDone[4] == true) {

            graphics.drawImage(cursorImage, cameraShift + scrollX + coinX5,
                    scrollY + coinY5,
                    Graphics.TOP | Graphics.LEFT);
        }
        // Exit door
        graphics.setColor(255, 255, 255);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL));

        // The exit door sits at a fixed level x of 1790, scrolled with scrollX and cameraShift
        // like everything else in the level.
        graphics.drawString("Exit", scrollX + 1790 + cameraShift, scrollY + 100,
                Graphics.TOP | Graphics.LEFT);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(scrollX + 1790 + cameraShift, scrollY + 110, 20, gateImage.getHeight() + 8);
        graphics.setColor(192, 192, 192);
        graphics.drawRect(scrollX + 1790 + cameraShift, scrollY + 110, 20, gateImage.getHeight() + 8);
        graphics.drawRect(scrollX + 1792 + cameraShift, scrollY + 112, 16, gateImage.getHeight() + 6);

        // The level is left only once every hostage has been collected and cameraX has reached 16.
        // The remaining bonus is scaled down by 100 and floored at zero, then added to the score.
        // For example, hitCount 1200 gives (3000 - 1200) / 100 = 18 points. Any hitCount above
        // 3000 gives 0.
        if (goalLimit >= hostageTotal
                && cameraX >= 16) {

            timeBonus /= 100;
            if (timeBonus <= 0) {
                timeBonus = 0;
            }
            animFrame2 = 0;
            dropOffset = -50;
            screenState = 7;
            exiting = true;
            score += timeBonus;
        }
    }

    private void drawScreenState(Graphics graphics) {

        // The floor level is chosen from moveState before drawing. A door in the gate scene may
        // still move it to -136 during the same frame.
        if (moveState == 4 || moveState == 0) {
            floorLevel = -222;
        } else if (moveState == 5) {
            floorLevel = -138;
        }

        graphics.setColor(10, 31, 94); //empty background
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        // bonusCounter is kept between 0 and screenWidth. Negative values are clamped to 0, and
        // values past the width wrap back to 0 rather than stopping at the edge.
        if (bonusCounter < 0) {
            bonusCounter = 0;
        }
        if (bonusCounter > screenWidth) {
            bonusCounter = 0;
        }
        // When advanceRequested is set, the branch assigns the next scene and scroll position. The
        // increment after the branch then adds one more step.
        if (moveState == 0) {
            drawStartScreen(graphics);
            if (advanceRequested) {
                moveState = 4;
                scrollY = -218;
                scrollX = 0;
                cameraX = 0;
                jumping = false;
            }
        } else if (moveState == 4) {
            drawGateScene(graphics);
            if (advanceRequested) {
                moveState = 5;
                scrollY = -36;
                scrollX = -36;
                cameraX = 0;
                jumping = false;
            }
        } else if (moveState == 5) {
            drawExitScene(graphics);
            if (advanceRequested) {
                moveState = 0;
                scrollY = -36;
                scrollX = -36;
                cameraX = 0;
                jumping = false;
            }
        }
        // Because this runs after the branch has already assigned a new moveState, an advance from
        // 0 ends at 5. An advance from 4 ends at 0, since 6 wraps, and an advance from 5 ends at
        // 1.
        if (advanceRequested == true) {
            moveState++;
        }
        // Any value above 5 wraps back to the start screen.
        if (moveState > 5) {
            moveState = 0;
        }

    }

    private void drawStartScreen(Graphics graphics) {
        // The start screen uses its own height and fall limits. These static fields are shared
        // with the other scenes, so every scene sets them again when it draws.
        minHeight = 76;
        maxFallLimit = -76;
        graphics.setColor(172, 152, 141); //empty background
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        //----brick wall
        for (int i = 0; i < 21; i++) {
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
        graphics.drawImage(platformTileImage, 20, scrollY + screenHeight - platformTileImage.getHeight() + 200 + 4,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(platformTileImage, -30, scrollY + screenHeight - platformTileImage.getHeight() + 200 + 4,
                Graphics.TOP | Graphics.LEFT);
        //bottom
        for (int i = 5; i > -1; i--) {
            graphics.drawImage(platformTileImage, cameraShift + scrollX + -150 + i * (platformTileImage.getWidth() - 10), scrollY + box2Image.getHeight() + 200 + 4,
                    Graphics.TOP | Graphics.LEFT);
        }
        //top
        for (int i = 5; i > -1; i--) {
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
        graphics.drawImage(doorImage, cameraShift
                + scrollX + 60, scrollY + 281 + 4, Graphics.TOP | Graphics.LEFT);
        // The door's hit box is in level coordinates. Pressing the action key while overlapping it
        // switches to the gate scene, with a fixed scroll position and a leftward velocity of -24.
        if (hitTest(56, 285, 16, 33)) {
            if (actionPressed == true) {
                moveState = 4;
                animating = true;
                velocityX = -24;
                velocityY = 0;
                scrollY = -222;
                scrollX = 65;
            }

            // The prompt is drawn on every frame the player overlaps the door, whether or not the
            // key was pressed.
            graphics.setColor(255, 255, 255);
            graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                    Font.SIZE_SMALL));
            graphics.drawString("Press 2 to enter", screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
        }
    }

    private void drawGateScene(Graphics graphics) {
        minHeight = 60;
        maxFallLimit = -560;

        graphics.setColor(127, 127, 77); //empty background
        // Only a 128 by 128 area is cleared here, not the full screen size.
        graphics.fillRect(0, 0, 128, 128);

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

        drawBrickWall(graphics, 40 + 1, 232 + 5, 3, 5);

        // The clip trims this tile to 8 pixels narrower than its image. The clip is reset to the
        // full screen straight afterwards, because Graphics keeps its clip and would otherwise cut
        // off every later draw.
        graphics.setClip(cameraShift + scrollX + 30 - 2, scrollY + 50 + 182 - 5,
                platformTileImage.getWidth() - 8, platformTileImage.getHeight());
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + 30 - 4, scrollY + 50 + 182 - 5,
                Graphics.TOP | Graphics.LEFT);
        graphics.setClip(0, 0, screenWidth, screenHeight);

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
        drawBrickWall(graphics, 518, -40, 4, 10);
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + 130 + 70, scrollY + 176 + 7,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(platformTileImage,
                cameraShift + scrollX + 130 + 0, scrollY + 176 + 7,
                Graphics.TOP | Graphics.LEFT);
        drawPlatform(graphics, 130, 176, 1, 145, 0, false, false, false);
        drawPlatform(graphics, 280, 246, 1, 0, 65, true, true, gapFilledB);
        drawSoldiers(graphics, 310, 225, 1, 1);
        drawSoldiers(graphics, 200, 295, 0, 2);

        for (int i = 2; i > -5; i--) {
            graphics.drawImage(platformTileImage,
                    cameraShift + scrollX + 310 + i * 70 - 15, scrollY + 20,
                    Graphics.TOP | Graphics.LEFT);
        }
        // The returned flags are stored so that the next frame's drawPlatform call for the second
        // platform receives gapFilledB.
        gapFilledB = drawSolidPlatform(graphics, 310, 60, -10, -124, -180, -180, -180, true, false);

        gapFilledC = drawSolidPlatform(graphics, 200, 70, 25, -193, -250, -228, -228, true, false);

        clampToLedge(graphics, 0, 36, -52, -133, -250, -222, -222, true, false);
        clampToLedge(graphics, 426, -15, -120, 117, -250, -222, -222, true, false);
        // The hostage here shares canJump and levelX1/levelY1 with the first platform of the exit
        // area. Collecting it in either place removes it from both.
        if (hitTest(levelX1 - 15,
                levelY1, hostageImage.getWidth(),
                hostageImage.getHeight())) {
            if (canJump == true) {
                goalLimit++;
                hostageRescuedFlag = true;
                score += 20;
            }
            canJump = false;
        }
        if (canJump == true) {
            //Clip the hostage image
            graphics.setClip(cameraShift + scrollX + levelX1,
                    scrollY + levelY1 + 3, hostageImage.getWidth(), hostageImage.getHeight());
            graphics.drawImage(hostageImage, cameraShift + scrollX + levelX1,
                    scrollY + levelY1 + 3,
                    Graphics.TOP | Graphics.LEFT);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        }

        // The swing limit is set on every frame before the update, so each actor uses this scene's
        // value.
        animatorA.maxSwing = 30;
        if (animatorA.jumpHeight > 0) {
            updateActor(graphics, animatorA, obstacleX1, obstacleW1 + 3);
        } else if (animatorA.jumpHeight == 0 && animatorA.state == 4) {
            updateActor(graphics, animatorA, obstacleX1, obstacleW1 + 3);
            levelCleared = true;
        }
        animatorB.maxSwing = 50;
        if (animatorB.jumpHeight > 0) {
            // While jumping, animatorB is given an x that is 20 further than the one used in its
            // state 4 case.
            updateActor(graphics, animatorB, obstacleX2 + 20, obstacleW2);
        } else if (animatorB.jumpHeight == 0 && animatorB.state == 4) {
            updateActor(graphics, animatorB, obstacleX2, obstacleW2);
            levelCleared = true;
        }
        animatorC.maxSwing = 60;
        if (animatorC.jumpHeight > 0) {
            updateActor(graphics, animatorC, obstacleX3, obstacleW3);
        } else if (animatorC.jumpHeight == 0 && animatorC.state == 4) {
            updateActor(graphics, animatorC, obstacleX3, obstacleW3);
            levelCleared = true;
        }
        //switch
        if (hitTest(460, 103, 18, 15) && actionFired == false) {
            actionFired = true;
            timeLeft = 50;
            if (timeLeft >= 50) {
                timeLeft = 50;
            }
            if (soundOn) {
                controller.playLeverSound();
            }
        }

        // The switch marker is drawn only until it has been triggered. It is positioned with
        // scrollX alone, without cameraShift.
        if (actionFired == false) {
            graphics.setColor(255, 98, 98);

            //the switch          
            graphics.fillRect(
                    480 + scrollX, scrollY - 80 + 200 - 14,
                    12, 6);
            graphics.fillRect(
                    483 + scrollX, scrollY - 80 + 200 - 17,
                    6, 12);
        }
        // These clamps keep the gate scene's scroll inside its bounds: x no lower than -560, and y
        // between -218 and 34.
        if (scrollX < -560) {
            scrollX = -560;
        }
        if (scrollY > 34) {
            scrollY = 34;
        }
        if (scrollY < -218) {
            scrollY = -218;
        }
        // The left door returns to the start screen with its own fixed scroll position.
        if (hitTest(-20, 318 - doorImage.getHeight(), doorImage.getWidth(), doorImage.getHeight())) {

            if (actionPressed == true) {
                moveState = 0;
                animating = true;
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

        // The right door leads to scene 5 and sets floorLevel directly, so the new floor applies
        // from this frame on.
        if (hitTest(370, 318 - doorImage.getHeight(), doorImage.getWidth(), doorImage.getHeight())) {

            if (actionPressed == true) {
                moveState = 5;
                animating = true;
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
}
