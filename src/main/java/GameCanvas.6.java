import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements Runnable, CommandListener {

	static boolean compactMenu;

	public static int sleepMillis = 80;

	static Image platformEdgeImage;

	static Image platformTileImage;

	static Image box1Image;

	static Image box2Image;

	static Image baseImage;

	static Image wallImage;

	static Image slideImage;

	static Image gateImage;

	static int bonusCounter = 0;

	static int levelOffset = 0;

	static Image backgroundImage;

	static Image buttonImage;

	static Image splashImage;

	static Image goblinSprite;

	static Image brickImage;

	static Image tileImage;

	static Image panelLeftImage;

	static Image panelRightImage;

	static Image cardImage;

	static Image sideImage;

	static Image emblemImage;

	static Image ledgeImage;

	static Image backdropImage;

	static Image roofImage;

	static Image floorImage;

	public static int screenWidth;

	public static int screenHeight;

	static int screenState = (-2);

	static int score = 0;

	static int timeBonus = 0;

	static int hitCount = 0;

	private int scrollX = 0;

	private int scrollY = 0;

	static boolean atStart = true;

	static boolean canJump = true;

	static boolean canDuck = true;

	static boolean canSwing = true;

	static boolean canRun = true;

	static boolean canAttack = true;

	static int goalLimit = 0;

	SpiderSprite animatorA = new SpiderSprite(this);

	SpiderSprite animatorB = new SpiderSprite(this);

	SpiderSprite animatorC = new SpiderSprite(this);

	SpiderSprite animatorD = new SpiderSprite(this);

	SpiderSprite animatorE = new SpiderSprite(this);

	SpiderSprite animatorF = new SpiderSprite(this);

	public static int currentLevel2 = 1;

	static boolean exiting;

	static int cameraX = 0;

	static int airTime = 0;

	static int cameraShift = 0;

	static int floorLevel = (-136);

	static int hitTimer = 0;

	static int jumpTimer = 0;

	static int frameTick = 0;

	static int coinFrame = 0;

	static int dropFrame = 0;

	public static int scrollPosition = 0;

	static int animFrame2 = 0;

	static int timeLeft = 50;

	static boolean directionFlipped;

	static boolean jumping;

	static boolean falling;

	static boolean armed;

	static boolean playerHit;

	static boolean collecting;

	static boolean actionFired;

	private boolean isStuck;

	private boolean isJumping;

	private boolean attacking;

	private boolean climbing;

	static int currentLevel = 0;

	static int currentScore = 0;

	static int currentLives = 3;

	static int lives = 5;

	static int attempts = 3;

	static boolean[] enemyDead = new boolean[5];

	static boolean dead;

	static int animFrame = 0;

	static int armOffsetY = 0;

	static int armOffsetX = 16;

	static int ammo = 50;

	static int swingBackTick = 0;

	static boolean swingDone;

	static boolean ending;

	static Image goblinImage;

	static Image goblinFlipImage;

	static Image goblinIconImage;

	static Image cloudImage;

	static Image railImage;

	static Image railShadowImage;

	static boolean finished;

	static int difficulty = 1;

	int hitFlag = 0;

	byte moveState = 0;

	int moveState2 = 0;

	int introY = 55;

	boolean animating;

	int dropOffset = (-50);

	byte transitionFrame = 1;

	boolean levelReady;

	boolean saved;

	static int stepCount;

	// Steps the full swing animation: angle in animFrame, arm offset in armOffsetY.
	private void advanceSwing() {
		armOffsetX++;
		// Values outside 1 to 35 match no case and leave the pose unchanged. armOffsetX starts at
		// 16, so the first call continues from the hold phase at step 17.
		switch (armOffsetX) {
			case 1:
				animFrame = 0;
				armOffsetY = 0;
				break;
			case 2:
				animFrame = -3;
				armOffsetY = 3;
				break;
			case 3:
				animFrame = -6;
				armOffsetY = 6;
				break;
			case 4:
				animFrame = -8;
				armOffsetY = 8;
				break;
			case 5:
				animFrame = -12;
				armOffsetY = 12;
				break;
			case 6:
				animFrame = -20;
				armOffsetY = 20;
				break;
			case 7:
				animFrame = -30;
				armOffsetY = 30;
				break;
			case 8:
				animFrame = -45;
				armOffsetY = 45;
				break;
			case 9:
				animFrame = -55;
				armOffsetY = 40;
				break;
			case 10:
				animFrame = -60;
				armOffsetY = 30;
				break;
			case 11:
				animFrame = -67;
				armOffsetY = 23;
				break;
			case 12:
				animFrame = -75;
				armOffsetY = 15;
				break;
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
				animFrame = -90;
				armOffsetY = 0;
				break;
			case 19:
				animFrame = -82;
				armOffsetY = 0;
				break;
			case 20:
				animFrame = -75;
				armOffsetY = 0;
				break;
			case 21:
				animFrame = -67;
				armOffsetY = 0;
				break;
			case 22:
				animFrame = -60;
				armOffsetY = 0;
				break;
			case 23:
				animFrame = -52;
				armOffsetY = 0;
				break;
			case 24:
				animFrame = -45;
				armOffsetY = 0;
				break;
			case 25:
				animFrame = -37;
				armOffsetY = 0;
				break;
			case 26:
				animFrame = -30;
				armOffsetY = 0;
				break;
			case 27:
				animFrame = -22;
				armOffsetY = 0;
				break;
			case 28:
				animFrame = -15;
				armOffsetY = 0;
				break;
			case 29:
				animFrame = -7;
				armOffsetY = 0;
				break;
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
				animFrame = 0;
				armOffsetY = 0;
				break;
			case 35:
				animFrame = 0;
				armOffsetY = 0;
				armOffsetX = 0;
				break;
		}
	}

	// Short swing back to rest; resets both swing counters when done.
	private void advanceSwingAlt() {
		swingBackTick++;
		switch (swingBackTick) {
			case 1:
				animFrame = -45;
				armOffsetY = 45;
				break;
			case 2:
				animFrame = -45;
				armOffsetY = 45;
				break;
			case 3:
				animFrame = -30;
				armOffsetY = 30;
				break;
			case 4:
				animFrame = -30;
				armOffsetY = 30;
				break;
			case 5:
				animFrame = -15;
				armOffsetY = 15;
				break;
			case 6:
				animFrame = -15;
				armOffsetY = 15;
				break;
			case 7:
				animFrame = 0;
				armOffsetY = 0;
				break;
			case 8:
				animFrame = 0;
				armOffsetY = 0;
				armOffsetX = 0;
				swingBackTick = 0;
				swingDone = false;
				break;
		}
	}

	private void loadLevelOneImages() {
		try {
			if (buttonImage == null) {
				buttonImage = Image.createImage("/load/logo.png");
			}
			if (panelLeftImage == null) {
				panelLeftImage = Image.createImage("/levelone/window_light1.png");
			}
			if (panelRightImage == null) {
				panelRightImage = Image.createImage("/levelone/window_dark1.png");
			}
			if (cardImage == null) {
				cardImage = Image.createImage("/levelone/frontwall1.png");
			}
			// slideImage shares the same image object as cardImage. Unloading cardImage does not
			// clear slideImage, so that object stays reachable.
			slideImage = cardImage;
			if (sideImage == null) {
				sideImage = Image.createImage("/levelone/sidewall1.png");
			}
			if (emblemImage == null) {
				emblemImage = Image.createImage("/levelone/railing1.png");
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
				// The level two wall tile is loaded here as well, so unloading level two also
				// clears an image that level one uses.
				tileImage = Image.createImage("/leveltwo/wall3.png");
			}
			if (brickImage == null) {
				brickImage = Image.createImage("/levelone/sidewindow2.png");
			}
			// The collector is asked to reclaim the previous set before play starts, since all
			// level images are kept in statics.
			System.gc();
			levelReady = true;
		} catch (Exception e) {
		}
	}

	private void unloadLevelOneImages() {
		try {
			if (buttonImage != null) {
				buttonImage = null;
			}
			if (panelLeftImage != null) {
				panelLeftImage = null;
			}
			if (panelRightImage != null) {
				panelRightImage = null;
			}
			if (cardImage != null) {
				cardImage = null;
			}
			if (sideImage != null) {
				sideImage = null;
			}
			if (emblemImage != null) {
				emblemImage = null;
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
			if (brickImage != null) {
				brickImage = null;
			}
			if (backgroundImage != null) {
				backgroundImage = null;
			}
			System.gc();
			Runtime.getRuntime().gc();
			saved = true;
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
			levelReady = true;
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
			saved = true;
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
			if (railImage == null) {
				railImage = Image.createImage("/goblin/woodstand_0.png");
			}
			if (railShadowImage == null) {
				railShadowImage = Image.createImage("/goblin/woodbase_0.png");
			}
			if (cloudImage == null) {
				cloudImage = Image.createImage("/goblin/wavesX.png");
			}
			// The background is reloaded on every call, without a null check, unlike the other
			// images.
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
		// levelReady is set even when a load throws, so the goblin stage can start with some
		// images still null.
		levelReady = true;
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
			if (railImage != null) {
				railImage = null;
			}
			if (railShadowImage != null) {
				railShadowImage = null;
			}
			if (cloudImage != null) {
				cloudImage = null;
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
		// The setup branch runs only on the first frame, because initLevel sets dropOffset to -50
		// and each frame adds 8. For example, -50 then -42, so the test is true just once.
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
			// Saves currentLevel2 + 1 as the level to resume. For example, after level 2 ends the
			// saved level is 3.
			if (currentLevel2 < 4) {
				currentLevel = currentLevel2 + 1;
				currentScore = score;
				currentLives = attempts;
				saveProgress(currentLevel, currentScore, currentLives);
			}
		}
		graphics.setColor(0, 0, 0);
		graphics.fillRect(0, 0, screenWidth, screenHeight);
		graphics.drawImage(backgroundImage, 0, 13, Graphics.TOP | Graphics.LEFT);
		animFrame2++;
		transitionFrame++;
		// animFrame2 cycles from 1 to 3 and transitionFrame from 1 to 5. The line is drawn only
		// while transitionFrame is below 4.
		if (animFrame2 > 3) {
			animFrame2 = 1;
		}
		if (transitionFrame > 5) {
			transitionFrame = 1;
		}
		if (dropOffset <= (-30)) {
			graphics.setColor(0, 0, 0);
			graphics.fillRoundRect(9, screenHeight / 2 - 10 + 30, 115, 20, 10, 10);
			graphics.setColor(255, 255, 255);
			graphics.setFont(Font.getFont(0, 1, 8));
			graphics.drawString("Saving game data.. ", 12, (screenHeight / 2 - 7) + 33, Graphics.TOP | Graphics.LEFT);
		}
		else if ((dropOffset > (-30)) && (dropOffset < 0)) {
			graphics.setColor(0, 0, 0);
			graphics.fillRoundRect(screenWidth / 2 - 48, screenHeight / 2 - 10 + 20, 105, 36, 10, 10);
			graphics.setColor(255, 255, 255);
			graphics.setFont(Font.getFont(0, 1, 8));
			graphics.drawString("Level Over ", screenWidth / 2 - 43, screenHeight / 2 - 7 + 23, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Time Bonus: " + timeBonus, screenWidth / 2 - 43, screenHeight / 2 - 7 + 33, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Score: " + score, screenWidth / 2 - 43, screenHeight / 2 - 7 + 43, Graphics.TOP | Graphics.LEFT);
		}
		else if ((dropOffset > 0) && (dropOffset < screenWidth)) {
			if (transitionFrame < 4) {
				graphics.setColor(255, 255, 255);
				graphics.drawLine(0 + 12 - transitionFrame * 2 + dropOffset, 73, 0 + 2 * screenWidth / 3 - 14 + (0 - 14 * transitionFrame) + dropOffset, 0);
			}
			// The clip is 18 pixels wide and the sprite is shifted by 18 * animFrame2, so only one
			// frame of the strip is shown, cycling through frames 1 to 3.
			graphics.setClip(0 + dropOffset, 70, 18, 29);
			graphics.drawImage(goblinSprite, 0 - 18 * animFrame2 + 18 + dropOffset, 70, Graphics.TOP | Graphics.LEFT);
			// The full-screen clip is restored so that later drawing is not cut to the sprite box.
			graphics.setClip(0, 0, screenWidth, screenHeight);
		}
		else if ((dropOffset >= screenWidth) && (dropOffset < (screenWidth + 100))) {
			switch (currentLevel2) {
				case 3:
					graphics.setColor(0, 0, 0);
					graphics.fillRoundRect(screenWidth / 2 - 37, screenHeight / 2 - 10 + 30, 80, 30, 10, 10);
					graphics.setColor(255, 255, 255);
					graphics.setFont(Font.getFont(0, 1, 8));
					graphics.drawString("   Level: " + (currentLevel2 + 1), screenWidth / 2 - 37, (screenHeight / 2 - 7) + 33, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("Goblin's Den", screenWidth / 2 - 33, (screenHeight / 2 - 7) + 45, Graphics.TOP | Graphics.LEFT);
					break;
				case 1:
					graphics.setColor(0, 0, 0);
					graphics.fillRoundRect(5, screenHeight / 2 - 10 + 30, 120, 30, 10, 10);
					graphics.setColor(255, 255, 255);
					graphics.setFont(Font.getFont(0, 1, 8));
					graphics.drawString("   Level: " + (currentLevel2 + 1), 25, (screenHeight / 2 - 7) + 33, Graphics.TOP | Graphics.LEFT);
					graphics.drawString(" Brooklyn Warehouse", 6, (screenHeight / 2 - 7) + 47, Graphics.TOP | Graphics.LEFT);
					break;
				case 2:
					graphics.setColor(0, 0, 0);
					graphics.fillRoundRect(screenWidth / 2 - 30, screenHeight / 2 - 10 + 30, 55, 30, 10, 10);
					graphics.setColor(255, 255, 255);
					graphics.setFont(Font.getFont(0, 1, 8));
					graphics.drawString(" Level: " + (currentLevel2 + 1), screenWidth / 2 - 32, (screenHeight / 2 - 7) + 33, Graphics.TOP | Graphics.LEFT);
					graphics.drawString(" Harlem", screenWidth / 2 - 25, (screenHeight / 2 - 7) + 45, Graphics.TOP | Graphics.LEFT);
					break;
			}
		}
		else if (dropOffset > (screenWidth + 100)) {
			initLevel();
			// The state changes to 5 only if the image load finished. Otherwise the intro keeps
			// running and calls initLevel again on each later frame.
			if (levelReady) {
				sleepMillis = 80;
				screenState = 5;
			}
			transitionFrame = 1;
		}
		// At 8 pixels per frame the intro passes through several phases in order: the save notice
		// (to -30), the score panel (to 0), the sprite run across the screen, the title card for
		// 100 pixels, and then level start.
		dropOffset += 8;
	}

	public void resetLevel() {
		finished = false;
		loadLevelOneImages();
		currentLevel2 = 1;
		// These starting coordinates apply to level 1. initLevel changes them only when exiting is
		// set.
		scrollX = -30;
		scrollY = 108;
		floorLevel = (-136);
		introY = 50;
		atStart = true;
		moveState = 0;
		bonusCounter = 0;
		levelOffset = 0;
		attempts = 3;
		score = 0;
		timeBonus = 0;
		initLevel();
		// The starting lives depend on difficulty: 8, 5 or 3 for difficulty 1, 2 or 3. Any other
		// difficulty keeps the previous value.
		if (difficulty == 1) {
			lives = 8;
		}
		else if (difficulty == 2) {
			lives = 5;
		}
		else if (difficulty == 3) {
			lives = 3;
		}
		compactMenu = false;
		animating = false;
		hitFlag = 0;
	}

	private void initLevel() {
		goalLimit = 0;
		timeLeft = 50;
		dropOffset = (-50);
		levelReady = false;
		saved = false;
		// Only a level exit swaps image sets; a plain restart keeps whatever images are loaded and
		// reuses the current level number.
		if (exiting) {
			// Leaving the current level: swap its images for the next one's.
			switch (currentLevel2) {
				case 1:
					scrollY = (-150);
					scrollX = 12;
					moveState2 = 0;
					try {
						saved = false;
						levelReady = false;
						// Unloading sets saved to true, and the next set is loaded only after that
						// succeeds. If the unload throws, saved stays false, nothing new is
						// loaded, and levelReady stays false.
						unloadLevelOneImages();
						if (saved) {
							loadLevelTwoImages();
						}
					} catch (Exception e) {
					}
					currentLevel2 = 2;
					break;
				case 2:
					scrollX = -246;
					levelOffset = -30;
					scrollY = 156;
					try {
						saved = false;
						levelReady = false;
						unloadLevelTwoImages();
						if (saved) {
							loadLevelOneImages();
						}
					} catch (Exception e) {
					}
					currentLevel2 = 3;
					break;
				case 3:
					scrollX = 176;
					scrollY = 36;
					levelOffset = 10;
					try {
						saved = false;
						levelReady = false;
						unloadLevelOneImages();
						unloadLevelTwoImages();
						if (saved) {
							loadGoblinImages();
						}
					} catch (Exception e) {
					}
					// Level 3 advances to 5, not 4, so the intro's currentLevel2 < 4 check skips
					// saving for the goblin stage.
					currentLevel2 = 5;
					break;
			}
			exiting = false;
		}
		moveState = 0;
		jumping = false;
		climbing = false;
		attacking = false;
		climbing = false;
		isStuck = false;
		isJumping = false;
		falling = false;
		armed = false;
		playerHit = false;
		jumpTimer = 0;
		directionFlipped = false;
		cameraX = 0;
		atStart = true;
		hitCount = 0;
		timeBonus = 0;
		ending = false;
		actionFired = false;
		ammo = 50;
		// Lives are topped up to the difficulty minimum but never reduced, so a surplus carries
		// over into the next level.
		if (difficulty == 1) {
			if (lives < 8) {
				lives = 8;
			}
		}
		else if (difficulty == 2) {
			if (lives < 5) {
				lives = 5;
			}
		}
		else if (difficulty == 3) {
			if (lives < 3) {
				lives = 3;
			}
		}
		canJump = true;
		canDuck = true;
		canSwing = true;
		canRun = true;
		canAttack = true;
		animatorA.reset();
		animatorB.reset();
		animatorC.reset();
		animatorD.reset();
		animatorE.reset();
		animatorF.reset();
		// Every enemy slot starts marked dead, and configureStage or configureLevel must revive
		// the ones the level uses.
		for (int i = 0; i < 5; i++) {
			enemyDead[i] = true;
		}
		// The stage is configured after the exit switch so that it uses the already advanced level
		// number.
		configureStage(currentLevel2);
		configureLevel(currentLevel2);
	}

	// Positions and paints an actor, then resolves its contact with the player.
	private void updateActor(Graphics graphics, SpiderSprite actor, int offsetX, int offsetY) {
		actor.x = offsetX + scrollX + cameraShift - actor.swingOffset;
		actor.y = offsetY + scrollY;
		actor.paint(graphics);
		if (!dead) {
			if (!jumping) {
				// Contact is checked only when the player is alive and on the ground, and only
				// while the actor is within rows 30 to 110. In every other case the actor goes
				// back to state 1.
				if (actor.y >= 30 && actor.y <= 110) {
					if (!actor.facingLeft && !directionFlipped) {
						actor.swinging = false;
						if (!actor.stunned) {
							// The player's x, 50 + cameraX + cameraShift, must lie within 26
							// pixels behind the actor, measured from the side the actor faces.
							if ((50 + cameraX + cameraShift <= actor.x) && 50 + cameraX + cameraShift >= actor.x - 26) {
								if (difficulty == 3) {
									// On difficulty 3, dropFrame 1 gives state 2 and everything
									// else gives state 3. On lower difficulties state 2 appears
									// only after the player has been hit.
									if (dropFrame > 0 && dropFrame < 2) {
										actor.state = 2;
									}
									else if (dropFrame == 0) {
										actor.state = 3;
									}
									else {
										actor.state = 3;
									}
								}
								else if (!playerHit) {
									actor.state = 3;
								}
								else {
									actor.state = 2;
								}
								actor.swinging = true;
								// A hit lands only on the actor's walk frame 1 and only if the
								// player is not armed. It costs 8 time units on difficulty 3 or
								// higher and 5 otherwise.
								if (actor.walkFrame == 1 && !armed) {
									if (difficulty >= 3) {
										timeLeft -= 8;
									}
									else {
										timeLeft -= 5;
									}
									armed = false;
									playerHit = true;
									attacking = false;
									climbing = false;
									hitTimer = 0;
									airTime = 0;
									jumpTimer = 0;
								}
								if (armed) {
									if (difficulty >= 3) {
										// On difficulty 3 or higher an armed player stuns the
										// actor only on even ticks, so it takes longer than on
										// lower difficulties.
										if (frameTick % 2 == 0) {
											actor.pendingDrop = true;
											actor.stunned = true;
											actor.swinging = false;
										}
									}
									else {
										actor.pendingDrop = true;
										actor.stunned = true;
										actor.swinging = false;
									}
								}
							}
						}
						else {
							actor.state = 4;
						}
					}
					else if (actor.facingLeft && directionFlipped) {
						actor.swinging = false;
						if (!actor.stunned) {
							if (50 + cameraX + cameraShift >= actor.x && 50 + cameraX + cameraShift <= actor.x + 26) {
								if (difficulty == 3) {
									if (dropFrame > 0 && dropFrame < 2) {
										actor.state = 2;
									}
									else if (dropFrame == 0) {
										actor.state = 3;
									}
									else {
										actor.state = 3;
									}
								}
								else if (!playerHit) {
									actor.state = 3;
								}
								else {
									actor.state = 2;
								}
								actor.swinging = true;
								if (actor.walkFrame == 1 && !armed) {
									if (difficulty >= 3) {
										timeLeft -= 8;
									}
									else {
										timeLeft -= 5;
									}
									armed = false;
									attacking = false;
									climbing = false;
									hitTimer = 0;
									airTime = 0;
									jumpTimer = 0;
									playerHit = true;
								}
								if (armed) {
									if (difficulty >= 3) {
										if (frameTick % 2 == 0) {
											actor.pendingDrop = true;
											actor.stunned = true;
											actor.swinging = false;
										}
									}
									else {
										actor.pendingDrop = true;
										actor.stunned = true;
										actor.swinging = false;
									}
								}
							}
						}
						else {
							actor.state = 4;
						}
					}
					else {
						actor.swinging = false;
						actor.state = 1;
					}
				}
				else {
					actor.swinging = false;
					actor.state = 1;
				}
			}
			else {
				actor.swinging = false;
				actor.state = 1;
			}
		}
		else {
			actor.swinging = false;
			actor.state = 1;
		}
		if (!actor.swinging && !actor.stunned) {
			actor.state = 1;
			// Collection range grows by 15 pixels for each coinFrame. It is checked ahead of the
			// player in the facing direction, with a 26-pixel gap when facing right. The first
			// actor within range takes the coin and clears collecting.
			if (collecting) {
				if (actor.y >= 50 && actor.y <= 90) {
					if (directionFlipped) {
						if (50 + cameraX + cameraShift > actor.x && 24 + cameraX + cameraShift - 15 * coinFrame < actor.x) {
							actor.walkFrame = 0;
							actor.state = 5;
							coinFrame = 0;
							collecting = false;
						}
					}
					else if (50 + cameraX + cameraShift + 15 + 11 < actor.x && 50 + cameraX + cameraShift + 15 + 11 + 15 * coinFrame > actor.x) {
						actor.walkFrame = 0;
						actor.state = 5;
						coinFrame = 0;
						collecting = false;
					}
				}
			}
		}
	}

	private void drawRoofBand(Graphics graphics, int offsetX, int offsetY, int baseX) {
		// The band height of 23 shifts the roof row down by 33 from the base line and the gate row
		// down by 23, so the gate row sits 10 pixels above the roof row.
		int band = 20 + 3;
		for (int index = 0; index < 13; index++) {
			graphics.drawImage(roofImage, baseX - 82 - 36 * index + offsetX, 102 + band + offsetY + 10, Graphics.TOP | Graphics.LEFT);
		}
		// The clip is reset before the gate row so that a clip left by an earlier draw does not
		// cut it off.
		graphics.setClip(0, 0, screenWidth, screenHeight);
		for (int index = 0; index < 11; index++) {
			graphics.drawImage(gateImage, baseX - gateImage.getWidth() - gateImage.getWidth() * index + offsetX + 2, 96 + band + offsetY, Graphics.TOP | Graphics.LEFT);
		}
	}
}
