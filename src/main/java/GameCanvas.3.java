import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable, CommandListener
{

    protected Command nextLevelCommand;
    protected Command pauseCommand;
    SoundManager controller;
    static Image cursorImage;
    static Image slideImage;
    static int bonusCounter = 0;
    static int levelOffset = 0;
    static Image characterImage;
    static Image idleImage;
    static Image jumpImage;
    static Image crawlUpImage;
    static Image climbUpImage;
    static Image goblinSprite;
    static Image fightImage;
    static Image coinImage;
    static Image crouchImage;
    static Image jumpFlipImage;
    static Image crawlUpFlipImage;
    static Image climbUpFlipImage;
    static Image duckImage;
    static Image dropImage;
    static Image flagImage;
    static Image enterLevelImage;
    public static int screenWidth;
    public static int screenHeight;
    static int screenState = -2;
    static int hitCount = 0;
    private int scrollX = 0;
    private int scrollY = 0;
    static boolean soundOn = true;
    static boolean atStart = true;
    static byte endCounter = 0;
    static boolean hostageRescuedFlag;
    static int hostageTotal = 0;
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
    static boolean hitLeftWall;
    static boolean hitRightWall;
    public static int currentLevel2 = 1;
    static int minHeight = 40;
    static int maxFallLimit = -1880;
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
    static boolean striking;
    static boolean bouncing;
    static boolean collecting;
    private boolean isStuck;
    private boolean isJumping;
    private boolean actionPressed;
    private boolean altPressed;
    private boolean attacking;
    private boolean climbing;
    static int attempts = 3;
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
    static int coins = 5;
    static int bannerTimer = 0;
    static boolean dead;
    static int armOffsetX = 0;
    static int enemyHealth = 50;
    static boolean ending;
    static Image goblinImage;
    static Image goblinIconImage;
    static int difficulty = 1;
    int hitFlag = 0;
    byte gameOverSteps = 0;
    /**
     * Draws the player at a fixed screen spot (x 50, y 70 plus cameraX and cameraShift), picking
     * one pose by priority: climbing, attacking, atStart, bouncing, armed, striking, jumping,
     * collecting, falling, then walking or idle. The flipped branch mirrors the same order with
     * the flipped sheets.
     */
    private void drawPlayer(Graphics g) {
        if (directionFlipped) {
            if (climbing) {
                g.setColor(0xFF, 0xFF, 0xFF);
                if (jumpTimer < 3) {
                    // The rope line is drawn only for the first three climb steps; from jumpTimer
                    // 3 on, the sprite is shown without it.
                    g.drawLine(55 + jumpTimer * 2 + cameraX + GameCanvas.cameraShift, 70, 15 + airTime + cameraX + GameCanvas.cameraShift, 0);
                }
                // The clip is one frame wide (18 px) at the player's fixed spot; shifting the
                // sheet left by 18 per jumpTimer step shows the next frame, so jumpTimer must stay
                // in 0..3 or the window lands off the sheet.
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 18, 29);
                g.drawImage(duckImage, -22 + 18 * jumpTimer + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (attacking) {
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                if (hitTimer < 2) {
                    g.drawImage(jumpFlipImage, 26 + 24 * hitTimer + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawImage(jumpFlipImage, 26 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                }
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (GameCanvas.atStart) {
                g.setColor(0xFF, 0xFF, 0xFF);
                g.drawLine(62 + cameraX + GameCanvas.cameraShift, 0, 62 + cameraX + GameCanvas.cameraShift, 80);
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(enterLevelImage, 26 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (bouncing) {
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(jumpFlipImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (armed) {
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 29, 31);
                // Frames are 29 px wide. The sheet is placed so that frame frameTick lines up with
                // the clip; with frameTick 0 the sheet's left edge sits at 50 - width + 29.
                g.drawImage(dropImage, 50 - fightImage.getWidth() + 29 + 29 * frameTick + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                // armed lasts two drawn frames: frameTick goes 0, 1, then resets to 0 and clears
                // armed. Because the counter advances here, the animation's timing depends on how
                // often this method is called.
                frameTick++;
                if (frameTick > 1) {
                    armed = false;
                    frameTick = 0;
                }
            } else if (striking) {
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 29, 26);
                g.drawImage(dropImage, 50 - fightImage.getWidth() + 29 + 29 * dropFrame + cameraX + GameCanvas.cameraShift, 39, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                // Striking runs three frames (dropFrame 0, 1, 2), pushing the player 2 px each
                // frame. At a wall, the push moves cameraX instead of scrollX.
                dropFrame++;
                if (!hitLeftWall) {
                    if (!hitRightWall) {
                        scrollX -= 2;
                    } else {
                        cameraX += 2;
                    }
                }
                if (GameCanvas.soundOn) {
                    // The hit sound plays on every strike frame, so it plays three times per
                    // strike.
                    controller.playHitSound();
                }

                if (dropFrame > 2) {
                    striking = false;
                    dropFrame = 0;
                }
            } else if (jumping) {
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 18, 36);
                g.drawImage(crawlUpFlipImage, 14 + 18 * fallSpeed + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else if (collecting && GameCanvas.coins >= 0) {
                // The shot line grows by 15 px per frame and ends after coinFrame passes 5, which
                // gives six frames; the flipped branch draws it leftwards.
                coinFrame++;
                g.drawImage(flagImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xCC, 0xCC, 0xCC);
                g.drawLine(50 + cameraX + GameCanvas.cameraShift, 70 + 8, (50 + cameraX + GameCanvas.cameraShift) - 15 * coinFrame, 70 + 8);

                if (coinFrame > 5) {
                    coinFrame = 0;
                    collecting = false;
                }
            } else if (falling) {
                // Falling ends after a single frame, since fallFrame becomes 1 and then resets. It
                // also clears jumping and drops scrollY by 20 in that same frame.
                fallFrame++;
                scrollX += 18;
                bonusCounter++;
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(climbUpFlipImage, 26 + 24 * fallFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                if (fallFrame > 0) {
                    fallFrame = 0;
                    falling = false;
                    jumping = false;
                    scrollY += 20;
                }
            } else if (isStuck) {

                // Walk cycle: animFrame2 loops 2, 3, 4 after its first pass. Offset -44 +
                // 24*animFrame2 picks the frame; for example, 3 gives 28.
                animFrame2++;
                if (animFrame2 > 4) {
                    animFrame2 = 2;
                }

                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(crouchImage, -44 + 24 * animFrame2 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            } else {
                g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
                g.drawImage(crouchImage, -46 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                // The idle pose is where leftover action timers are reset. Any state not cleared
                // here can carry over into the next action.
                attacking = false;
                climbing = false;
                hitTimer = 0;
                airTime = 0;
                jumpTimer = 0;
            }
        } else if (climbing) {
            g.setColor(0xFF, 0xFF, 0xFF);
            if (jumpTimer < 3) {
                g.drawLine(62 - jumpTimer * 2 + cameraX + GameCanvas.cameraShift, 70 + 3, 2 * GameCanvas.screenWidth / 3 + airTime + cameraX + GameCanvas.cameraShift, 0);
            }
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 18, 29);
            g.drawImage(goblinSprite, 50 - 18 * jumpTimer + 18 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (attacking) {
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            if (hitTimer < 2) {
                g.drawImage(jumpImage, 50 - 24 * hitTimer + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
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
        } else if (bouncing) {
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            g.drawImage(jumpImage, 50 + cameraX + GameCanvas.cameraShift - 24, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (armed) {
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 29, 31);
            g.drawImage(fightImage, 50 - 29 * frameTick + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            frameTick++;

            if (frameTick > 1) {
                armed = false;
                frameTick = 0;
            }
        } else if (striking) {
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 29, 26);
            g.drawImage(fightImage, 50 - 29 * dropFrame + cameraX + GameCanvas.cameraShift, 70 - 31, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            dropFrame++;
            if (!hitRightWall) {
                if (!hitLeftWall) {
                    scrollX += 2;
                } else {
                    cameraX -= 2;
                }
            }
            if (GameCanvas.soundOn) {
                controller.playHitSound();
            }

            if (dropFrame > 2) {
                striking = false;
                dropFrame = 0;
            }
        } else if (jumping) {
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 18, 36);
            g.drawImage(crawlUpImage, 50 - 18 * fallSpeed + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else if (collecting && GameCanvas.coins >= 0) {
            coinFrame++;
            g.drawImage(coinImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setColor(0xCC, 0xCC, 0xCC);
            g.drawLine(50 + 20 + cameraX + GameCanvas.cameraShift, 70 + 8, 50 + 20 + cameraX + GameCanvas.cameraShift + 15 * coinFrame, 70 + 8);

            if (coinFrame > 5) {
                coinFrame = 0;
                collecting = false;
            }
        } else if (falling) {
            fallFrame++;
            scrollX -= 10;
            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            g.drawImage(climbUpImage, 50 - 24 * fallFrame + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (fallFrame > 0) {
                fallFrame = 0;
                falling = false;
                jumping = false;
                scrollY += 20;
            }
        } else if (isJumping) {
            animFrame2++;
            if (animFrame2 > 4) {
                animFrame2 = 2;
            }

            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            g.drawImage(idleImage, 50 - 24 * animFrame2 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {

            g.setClip(50 + cameraX + GameCanvas.cameraShift, 70, 24, 29);
            g.drawImage(idleImage, 50 + cameraX + GameCanvas.cameraShift, 70, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            attacking = false;
            climbing = false;
            hitTimer = 0;
            airTime = 0;
            jumpTimer = 0;
        }
    }
    private void updateFrame(Graphics g) {
        // scrollX past minHeight means the left edge of the level is reached. cameraX then moves
        // the player on screen instead of scrolling. cameraX is snapped back to 0 only when the
        // player has moved off that edge and is not at the other wall.
        if (scrollX > minHeight) {
            if (cameraX > 0) {
                hitLeftWall = false;
                if (!hitRightWall) {
                    cameraX = 0;
                }
            } else {
                hitLeftWall = true;
            }
        } else {
            hitLeftWall = false;
        }
        // maxFallLimit (-1880) is the matching right-edge limit for scrollX.
        if (scrollX < maxFallLimit) {

            if (cameraX < 0) {
                hitRightWall = false;
                if (!hitLeftWall) {
                    cameraX = 0;
                }
            } else {
                hitRightWall = true;
            }
        } else {
            hitRightWall = false;
        }
        // Keeps cameraX within -64..50, so the player sprite never leaves the visible band.
        if (cameraX <= -64) {
            cameraX = -64;
        }
        if (cameraX >= 50) {
            cameraX = 50;
        }
        // Walking is ignored during jump, strike, climb and armed, so those actions keep their own
        // motion.
        if ((!jumping && !GameCanvas.striking) && (!climbing && !armed)) {
            if (isStuck) {
                if (!hitLeftWall) {
                    if (!hitRightWall) {
                        scrollX += 8;
                        bonusCounter += 2;
                        // cameraShift is clamped to 0 or 10, which gives a 10 px look-ahead in the
                        // facing direction.
                        GameCanvas.cameraShift += 10;
                        if (GameCanvas.cameraShift >= 10) {
                            GameCanvas.cameraShift = 10;
                        }
                    }
                } else {
                    // At the left edge, walking moves the player sprite instead of the level.
                    cameraX -= 8;
                    if (cameraX <= -64) {
                        cameraX = -64;
                    }
                }
                if (hitRightWall) {
                    cameraX -= 8;
                    if (cameraX >= 50) {
                        cameraX = 50;
                    }
                }
                directionFlipped = true;
            } else if (isJumping) {
                if (!hitLeftWall) {
                    if (!hitRightWall) {
                        scrollX -= 8;
                        bonusCounter -= 2;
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
                if (hitRightWall) {
                    cameraX += 8;
                    if (cameraX >= 50) {
                        cameraX = 50;
                    }
                }
                directionFlipped = false;
            }
        }

        if (jumping) {
            // While jumping, up and down move scrollY by 5. levelOffset tracks scrollY/5, and
            // fallSpeed cycles through 1 and 2 as the two jump frames.
            if (actionPressed) {
                scrollY += 5;
                levelOffset++;
                fallSpeed++;
                if (fallSpeed > 2) {
                    fallSpeed = 1;
                }
            } else if (altPressed) {
                scrollY -= 5;
                levelOffset--;
                fallSpeed++;
                if (fallSpeed > 2) {
                    fallSpeed = 1;
                }
            }
        }
        // The player leaves the ground when not attacking or jumping and scrollY is at or above
        // floorLevel. Bouncing then lowers scrollY by 10 per frame until it reaches floorLevel
        // (-136), where levelOffset is set to -136/5 = -27.
        if ((!attacking && !GameCanvas.jumping)) {
            if (scrollY >= floorLevel) {
                bouncing = true;
            } else {
                bouncing = false;
            }
        }
        if (bouncing) {
            scrollY -= 10;
            levelOffset -= 2;
            if (scrollY <= floorLevel) {
                scrollY = floorLevel;
                levelOffset = floorLevel / 5;
                bouncing = false;
            }
        }
        // An attack raises scrollY by 9 for three frames (27 px), then turns into bouncing to come
        // back down. A strike cancels it at once.
        if (attacking) {
            if (!striking) {
                if (!climbing) {
                    hitTimer++;
                    if (hitTimer <= 3) {
                        scrollY += 9;
                        levelOffset++;
                    } else {
                        attacking = false;
                        hitTimer = 0;
                        bouncing = true;
                    }
                }
                if (hitTimer >= 4) {
                    attacking = false;
                    hitTimer = 0;
                }
            } else {
                attacking = false;
                hitTimer = 0;
            }
        }
        // A climb lasts four frames, and airTime moves the rope end 9 px per frame, up to ±180.
        // The player moves 12 px per frame in the facing direction, or cameraX moves instead at a
        // wall.
        if (climbing) {
            jumpTimer++;
            if (jumpTimer >= 4) {
                climbing = false;
                airTime = 0;
                jumpTimer = 0;
            }
            if (!directionFlipped) {
                airTime -= 9;
                if (airTime <= -180) {
                    airTime = -180;
                }
                if (!hitLeftWall) {
                    if (!hitRightWall) {
                        scrollX -= 12;
                        bonusCounter -= 3;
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
                if (hitRightWall) {
                    cameraX += 12;
                    if (cameraX >= 50) {
                        cameraX = 50;
                    }
                }
            } else {
                airTime += 9;
                if (airTime >= 180) {
                    airTime = 180;
                }
                if (!hitLeftWall) {
                    if (!hitRightWall) {
                        scrollX += 12;
                        bonusCounter += 3;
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
                if (hitRightWall) {
                    cameraX -= 12;
                    if (cameraX >= 50) {
                        cameraX = 50;
                    }
                }
            }
        }

        // Level 4 has no branch, so nothing is drawn behind the player on that level.
        if (GameCanvas.currentLevel2 == 1) {
            drawLevel(g, GameCanvas.currentLevel2);
        } else if (GameCanvas.currentLevel2 == 2) {
            drawLevelTwo(g);
        } else if (GameCanvas.currentLevel2 == 3) {
            drawLevel(g, GameCanvas.currentLevel2);
        } else if (GameCanvas.currentLevel2 == 5) {
            drawNightScene(g);
        }

        // The entry pose ends once the player takes any action or lands on floorLevel.
        if (GameCanvas.atStart) {
            if (attacking || climbing || isStuck || isJumping || jumping || falling || striking || armed) {
                GameCanvas.atStart = false;
            }
            if (scrollY == floorLevel) {
                GameCanvas.atStart = false;
            }
        }
        frameCounter2++;

        hitCount++;
        // After a hit, dead counts bannerTimer down, and the player blinks until it runs out.
        if (GameCanvas.dead) {
            bannerTimer--;
            if (bannerTimer <= 0) {
                GameCanvas.dead = false;
            }
        }

        // the player blinks (drawn every other frame) while the timer runs
        if (!GameCanvas.dead) {
            drawPlayer(g);
        } else if (frameCounter2 % 2 == 0) {
            drawPlayer(g);
        }



        // coins is clamped at 0 before being shown. Clearing collecting stops the shot animation
        // once ammo is gone.
        if (coins < 0) {
            coins = 0;
            collecting = false;
        }
        g.setColor(0xFF, 0xFF, 0xFF);
        g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
        g.setColor(0xFF, 0xFF, 0xFF);
        g.drawImage(cursorImage, screenWidth - cursorImage.getWidth() - 26, 4, Graphics.TOP | Graphics.LEFT);
        g.drawString(": " + coins, screenWidth - 26, 7, Graphics.TOP | Graphics.LEFT);
        if (GameCanvas.ending) {
            g.drawImage(goblinImage, -96, 29, 4 | 16);
            g.drawImage(goblinIconImage, 0, 20, 4 | 16);
            g.setColor(0x00, 0x00, 0x37);
            // Enemy health bar: a dark frame 27 px wide holds a green fill enemyHealth/2 px wide,
            // so full health (50) gives 25 px.
            g.fillRoundRect(goblinIconImage.getWidth(), 27, 27, 7, 5, 5);
            g.setColor(0x00, 0xFF, 0x00);
            g.fillRoundRect(2 + goblinIconImage.getWidth(), 27, GameCanvas.enemyHealth / 2, 5, 5, 5);
        }
        // The rescue banner runs for 12 frames. The "+20" text rises 2 px per frame for six
        // frames, then the remaining count (or the exit prompt) shows, and after that the flag and
        // counter reset. The hurt sound plays only on the first frame.
        if (GameCanvas.hostageRescuedFlag) {
            endCounter++;
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
            System.out.println(" " + endCounter);
            if (GameCanvas.soundOn == true && endCounter == 1) {
                controller.playHurtSound();
                isJumping = false;
                isStuck = false;
            }
            if (endCounter <= 6) {
                g.drawString("       +20", 30 + cameraX + GameCanvas.cameraShift, 50 + (10 - endCounter * 2), Graphics.TOP | Graphics.LEFT);

            } else if (endCounter > 6 && endCounter <= 12) {
                if (hostageTotal - GameCanvas.goalLimit >= 1) {
                    g.drawString("" + (GameCanvas.hostageTotal - GameCanvas.goalLimit) + " to go", 40 + cameraX + GameCanvas.cameraShift + 30, 50 + (10 - endCounter * 2), Graphics.TOP | Graphics.LEFT);
                } else {
                    g.drawString(" Go to exit", 30 + cameraX, 50 + (10 - endCounter * 2), Graphics.TOP | Graphics.LEFT);
                }
            } else if (endCounter > 12) {
                GameCanvas.hostageRescuedFlag = false;
                endCounter = 0;
            }


        }
        // The "+10" banner runs for six frames, but the overlay sound is triggered on every one of
        // those frames.
        if (GameCanvas.levelCleared) {
            bonusCounter2++;
            g.setColor(255, 255, 255);
            g.setFont(Font.getFont(0, 0, Font.SIZE_SMALL));
            if (GameCanvas.soundOn == true) {
                controller.playHitOverlay();
            }
            if (bonusCounter2 <= 6) {
                g.drawString("       +10", 30 + cameraX + GameCanvas.cameraShift, 50 + (10 - bonusCounter2 * 2), Graphics.TOP | Graphics.LEFT);
            } else {
                GameCanvas.levelCleared = false;
                bonusCounter2 = 0;
            }
        }
        g.setClip(0, 0, 20, 20);
        g.drawImage(characterImage, 0, 0, 4 | 16);
        g.setClip(0, 0, screenWidth, screenHeight);
        // Once time runs out, the game-over screen (state 6) starts only after dropFrame passes 1.
        // It swaps the pause command for the next-level command and takes one attempt. Otherwise
        // the remaining time is drawn as a red bar timeLeft/2 px wide.
        if (timeLeft <= 0) {
            if (dropFrame > 1) {
                if (timeLeft <= 0) {
                    attempts--;
                }
                removeCommand(pauseCommand);
                addCommand(nextLevelCommand);
                screenState = 6;
                gameOverSteps = 0;
            }
        } else {
            g.setColor(255, 0, 0);
            g.fillRoundRect(20, 7, GameCanvas.timeLeft / 2, 5, 5, 5);
        }
        g.setColor(0xFF, 0xFF, 0xFF);
        g.drawString(": " + attempts, 45, 7, Graphics.TOP | Graphics.LEFT);
    }
    /**
     * Sets the scenery layout shared by stages 1 and 3. Only the exit, pit and wall sizes differ
     * between them; any other stage keeps those values from before.
     */
    public void configureStage(int stage) {

        GameCanvas.hostageTotal = 5;
        GameCanvas.maxSpeed = 1550;
        GameCanvas.gapX = 92;
        GameCanvas.gapY = -56;
        GameCanvas.spikeX = 120;
        GameCanvas.spikeY = -56;
        GameCanvas.boxX = 268;
        GameCanvas.boxY = -56;
        GameCanvas.ledgeX = 268;
        GameCanvas.ledgeY = -56;
        GameCanvas.barX = 92;
        GameCanvas.barY = -56;
        GameCanvas.dropW = 52;
        GameCanvas.dropX = -65;
        GameCanvas.ropeW = 55;
        GameCanvas.ropeY = -97;
        GameCanvas.platH = 55;
        GameCanvas.platY = -96;
        GameCanvas.groundY = 130;
        GameCanvas.wallX = 180;
        GameCanvas.ropeX = 144;
        GameCanvas.ropeLength = 186;
        GameCanvas.platX = 146;
        GameCanvas.platW = 186;
        GameCanvas.ledgeW = 142;
        GameCanvas.exitX = 194;
        if (stage == 1) {
            GameCanvas.exitW = 53;
            GameCanvas.exitY = -100;
            GameCanvas.pitX = 132;
            GameCanvas.pitW = 138;
            GameCanvas.wallW = 52;
            GameCanvas.wallY = -99;
        } else if (stage == 3) {
            GameCanvas.exitW = 47;
            GameCanvas.exitY = -100;
            GameCanvas.pitX = 132;
            GameCanvas.pitW = 148;
            GameCanvas.wallW = 63;
            GameCanvas.wallY = -100;
        }
    }
    /**
     * Places the hostages (levelX/Y), obstacles and five coins for the level. Level 2 sets only a
     * few of them and leaves the rest as they were, so their values carry over from the previous
     * level.
     */
    private void initLevelObjects(int level) {
        if (level == 1) {
            GameCanvas.hostageTotal = 5;
            GameCanvas.levelX1 = 1708;
            GameCanvas.levelY1 = 125;
            GameCanvas.levelX2 = 1337;
            GameCanvas.levelY2 = 125;
            GameCanvas.levelX3 = 955;
            GameCanvas.levelY3 = 125;
            GameCanvas.levelX4 = -20;
            GameCanvas.levelY4 = 125;
            GameCanvas.levelX5 = 400;
            GameCanvas.levelY5 = -50;
            GameCanvas.obstacleX1 = 1760;
            GameCanvas.obstacleW1 = 119;
            GameCanvas.obstacleX2 = 1370;
            GameCanvas.obstacleW2 = 119;
            GameCanvas.obstacleX3 = 960;
            GameCanvas.obstacleW3 = 119;
            GameCanvas.frameCounter = 80;
            GameCanvas.obstacleW4 = 119;
            GameCanvas.obstacleX5 = 435;
            GameCanvas.obstacleY5 = -59;
            GameCanvas.obstacleX6 = 1680;
            GameCanvas.obstacleW6 = 119;
            GameCanvas.coinX = 140;
            GameCanvas.coinY = 125;
            GameCanvas.coinX2 = 460;
            GameCanvas.coinY2 = 55;
            GameCanvas.coinX3 = 930;
            GameCanvas.coinY3 = 80;
            GameCanvas.coinX4 = 1250;
            GameCanvas.coinY4 = 125;
            GameCanvas.coinX5 = 1500;
            GameCanvas.coinY5 = 125;

        } else if (level == 2) {
            GameCanvas.hostageTotal = 2;
            GameCanvas.levelX1 = 180;
            GameCanvas.levelY1 = 152;
            GameCanvas.obstacleX1 = 190;
            GameCanvas.obstacleW1 = 142;
            GameCanvas.obstacleX2 = 400;
            GameCanvas.obstacleW2 = 215;
            GameCanvas.obstacleX3 = 415;
            GameCanvas.obstacleW3 = 284;

        } else if (level == 3) {
            GameCanvas.hostageTotal = 5;
            GameCanvas.levelX1 = 1337;
            GameCanvas.levelY1 = 125;
            GameCanvas.levelX2 = 1708;
            GameCanvas.levelY2 = 125;
            GameCanvas.levelX3 = 955;
            GameCanvas.levelY3 = 125;
            GameCanvas.levelX5 = 80;
            GameCanvas.levelY5 = -50;
            GameCanvas.levelX4 = 340;
            GameCanvas.levelY4 = 125;
            GameCanvas.obstacleX1 = 1370;
            GameCanvas.obstacleW1 = 119;
            GameCanvas.obstacleX2 = 1760;
            GameCanvas.obstacleW2 = 119;
            GameCanvas.obstacleX3 = 960;
            GameCanvas.obstacleW3 = 119;
            GameCanvas.obstacleX5 = 90;
            GameCanvas.obstacleY5 = -59;
            GameCanvas.frameCounter = 415;
            GameCanvas.obstacleW4 = 119;
            GameCanvas.obstacleX6 = 1270;
            GameCanvas.obstacleW6 = 119;
            GameCanvas.coinX = 100;
            GameCanvas.coinY = 125;
            GameCanvas.coinX2 = 500;
            GameCanvas.coinY2 = 55;
            GameCanvas.coinX3 = 930;
            GameCanvas.coinY3 = 70;
            GameCanvas.coinX4 = 1250;
            GameCanvas.coinY4 = 125;
            GameCanvas.coinX5 = 1730;
            GameCanvas.coinY5 = 125;

        }
    }
}
