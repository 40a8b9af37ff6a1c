import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas
  extends Canvas
  implements Runnable, CommandListener
{
  protected Command
    nextLevelCommand,
    pauseCommand;
  static Image
    platformEdgeImage,         /* Platform edge */
    platformTileImage,         /* Platform tile */
    box1Image,                 /* Soldier sprite 1 */
    box2Image,                 /* Soldier sprite 2 */
    baseImage,                 /* Ground tile */
    wallImage;                 /* Building texture */
  static int
    cloudX = 0,                /* Background scroll X */
    bgY = 0;                   /* Background Y */
  static Image
    background,                /* Background texture */
    charImage,
    hostage,                   /* Hostage sprite */
    blockImage,                /* Brick wall tile */
    doorImage;                 /* Door image */
  static public int
    screenWidth,               /* Screen Width */
    screenHeight;              /* Screen Height */
  static int
    screenState = -2,          /* Game state */
    score = 0,
    timeBonus = 0,
    hitCount = 0;
  private int
    shiftX = 0,                /* Horizontal scroll */
    shiftY = 0;                /* Vertical scroll */
  static boolean
    opening = true;
  static boolean
    rescuedHostage;
  static int
    hostageH = 0;              /* Hostages in the level */
  static boolean
    loadAnims = true;          /* Hostage still waiting to be rescued */
  static int
    rescuedH = 0;              /* Hostages rescued */
  static boolean
    showAdvance;
  SpiderSprite
    spotlight1 = new SpiderSprite(this),
    spotlight2 = new SpiderSprite(this),
    spotlight3 = new SpiderSprite(this),
    spotlight4 = new SpiderSprite(this),
    spotlight5 = new SpiderSprite(this),
    spotlight6 = new SpiderSprite(this);
  static int
    minHeight = 40,
    maxFallLimit = -1880;
  static boolean
    exiting;
  static int
    cameraX = 0,
    fallCounter = 0,
    cameraShift = 0,
    floorLevel = -136,         /* Current floor Y */
    jumpCounter = 0,
    jumped = 0,
    snapTime = 0,
    gravTime = 0,              /* Fall counter */
    health = 50;
  static boolean
    facingLeft,
    climbing,                  /* Hanging on a ledge */
    onTop,
    attacking,
    hurt,
    actionStop;
  private boolean
    action,                    /* Action key (2) pressed */
    action2,
    createHit,
    actionHeld;
  static boolean
    invincible;
  static int
    explodeX = 0,
    explodeY = 0,
    awayNow = 16,
    goblinHealth = 50,
    frame = 0,
    beatGoblin = 0;
  static boolean
    done,
    advance;
  static Image
    goblinImage,
    goblinFlipImage,
    cloudImage,
    railImage,
    railShadowImage;
  static boolean
    levelFinished;
  static int
    gameMode = 1;
  int
    stepCount = 0,
    jumpState = 0,
    barAnimY = 55;
  boolean
    moveHim;
  int
    movePoint2 = 0,
    movePoint = 0;
  boolean
    onTopBlock,
    onMidBlock,
    onLowBlock;
  byte
    boardType;
  byte
    nextLevel = 0;
  int
    boxY = -50;
  static int
    index;

  private void drawExitScene(Graphics g) {
    minHeight = 30;
    maxFallLimit = -560;
    g.setColor(127, 127, 77);
    g.fillRect(0, 0, 128, 128);
    g.drawImage(doorImage, 20 + shiftX + cameraShift, shiftY + 204, Graphics.TOP | Graphics.LEFT);
    g.drawImage(doorImage, 585 + shiftX + cameraShift, shiftY + 6, Graphics.TOP | Graphics.LEFT);
    g.setColor(255, 255, 255);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    g.drawString("Exit", 596 + shiftX + cameraShift, shiftY - 6, Graphics.TOP | Graphics.HCENTER);
    // The ground row is drawn 31 times, 100 px apart, starting at x = -120, so it spans world x
    // -120 to about 2980.
    for(int i=30; i > -1; i--) {
      g.drawImage(baseImage, -120 + shiftX + cameraShift + i * 100, 237 + shiftY, Graphics.TOP | Graphics.LEFT);
    }
    this.drawBrickWall(g, 618, 50, 5, 7);
    this.drawPlatform(g, 320, 110, 2, 190, 0, false, false, onMidBlock);
    this.drawPlatform(g, 400, 40, 4, 250, 0, false, false, onTopBlock);
    this.drawPlatform(g, 240, 20, 0, 190, 0, false, false, false);
    this.drawPlatform(g, 10, 20, 1, 190, 0, false, false, false);
    this.drawPlatform(g, 190, 165, 0, 0, 45, true, true, false);
    this.drawSoldiers(g, 470, 215, 1, 2);
    this.drawSoldiers(g, 360, 90, 1, 1);
    this.drawSoldiers(g, 433, 20, 1, 1);
    onTopBlock = this.drawSolidPlatform(g, 373, 0, -70, 81, 20, 57, 60, true, false);
    onLowBlock = this.drawSolidPlatform(g, 410, 0, -70, -114, -175, -136, -136, true, false);
    onMidBlock = this.drawSolidPlatform(g, 300, 0, -70, 11, -50, -13, -11, true, false);
    if(shiftY < 20) {
      this.clampToLedge(g, 560, 16, -100, 167, -213, -138, -138, true, false);
    }
    // The rescue is scored once: loadAnims drops to false on the first touch, so later frames in
    // the hitbox add nothing to rescuedH or score.
    if(this.hitTest(30, -14, hostage.getWidth(), hostage.getHeight())) {
      if(loadAnims) {
        rescuedH++;
        rescuedHostage = true;
        score += 20;
      }
      loadAnims = false;
    }
    if(loadAnims) {
      // The clip is narrowed to the hostage sprite so only its own rectangle is painted, then
      // reset to the full screen for the drawing that follows.
      g.setClip(cameraShift + shiftX + 30 + 20, shiftY - 104 + 105, hostage.getWidth(), hostage.getHeight());
      g.drawImage(hostage, cameraShift + shiftX + 30 + 20, shiftY - 104 + 105, Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, screenWidth, screenHeight);
    }
    spotlight4.maxSwing = 70;

    // A jump2 above zero draws the goblin normally; at exactly zero it is drawn only in jumpState
    // 4, which also raises showAdvance. A negative jump2 draws nothing.
    if(spotlight4.jump2 > 0) {
      drawGoblin(g, spotlight4, 580, 6);
    } else if(spotlight4.jump2 == 0) {
      if(spotlight4.jumpState == 4) {
        drawGoblin(g, spotlight4, 580, 6);
        showAdvance = true;
      }
    }
    spotlight5.maxSwing = 50;

    if(spotlight5.jump2 > 0) {
      drawGoblin(g, spotlight5, 480, 74);
    } else if(spotlight5.jump2 == 0) {
      if(spotlight5.jumpState == 4) {
        drawGoblin(g, spotlight5, 480, 74);
        showAdvance = true;
      }
    }
    spotlight6.maxSwing = 70;

    if(spotlight6.jump2 > 0) {
      drawGoblin(g, spotlight6, 100, -14);
    } else if(spotlight6.jump2 == 0) {
      if(spotlight6.jumpState == 4) {
        drawGoblin(g, spotlight6, 100, -14);
        showAdvance = true;
      }
    }
    // Past the far end of the scene the vertical scroll is held in two bands: a value between 10
    // and 25 snaps to 10, and one below -130 is held at -130.
    if (shiftX < -530) {
      if (shiftY > 10 && shiftY < 25) {
        shiftY = 10;
      } else if (shiftY < -130) {
        shiftY = -130;
      }
    }
    /* Entry door */
    if (this.hitTest(20, 202, doorImage.getWidth(), doorImage.getHeight())) {
      if (action) {
        jumpState = 4;
        moveHim = true;
        movePoint2 = -10;
        movePoint = 0;
        // Entering the door teleports the view by setting the scroll directly; jumpState 4 makes
        // drawPlatform use its other clampToLedge branch.
        shiftX = -312;
        shiftY = -218;
      }
      g.setColor(0, 0, 0);
      g.setColor(255, 255, 255);
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
      g.drawString("Press 2 to enter", screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
    }
    /* Exit door */
    if (this.hitTest(585, 6, doorImage.getWidth(), doorImage.getHeight())) {
      if (rescuedH < hostageH) {
        g.setColor(0, 0, 0);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        // Singular and plural wording; with 3 hostages and 2 rescued this reads "1 hostage left".
        if (hostageH - rescuedH == 1) {
          g.drawString(hostageH - rescuedH + " hostage left", 25, 70, Graphics.TOP | Graphics.LEFT);
        } else {
          g.drawString(hostageH - rescuedH + " hostages left", 25, 70, Graphics.TOP | Graphics.LEFT);
        }
      } else {
        g.setColor(0, 0, 0);
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        g.drawString("Press 2 to exit", screenWidth / 2, 70, Graphics.TOP | Graphics.HCENTER);
        if (action) {
          // The running bonus is reduced to hundreds before it is scored, e.g. 2750 becomes 27; a
          // negative result is floored at 0 so the bonus never lowers the score.
          timeBonus /= 100;
          if (timeBonus <= 0) {
            timeBonus = 0;
          }
          snapTime = 0;
          boxY = -50;
          // State 7 with exiting set hands control to the exit sequence; boxY and snapTime are
          // reset so that sequence starts from its first frame.
          screenState = 7;
          exiting = true;
          score += timeBonus;
        }
      }
    }
  }



  private void drawBrickWall(Graphics g, int wallX, int wallY, int wallHeight, int wallWidth) {
    int clipX = wallX + shiftX + cameraShift - 20;
    int clipY = wallY + shiftY - 10;
    // The clip is one tile wider than the wall so the left offset of 20 px does not cut off the
    // first column.
    g.setClip(clipX, clipY, blockImage.getWidth() * (wallHeight + 1), 50 * wallWidth + 10);
    for(int i = 0; i < wallHeight; i++) {
      // Each wallWidth unit is drawn as three tile rows, while the texture pass below uses one 80
      // px image per unit.
      for(int j = 0; j < wallWidth*3; j++) {
        g.drawImage(blockImage, wallX + (i * blockImage.getWidth()) + shiftX + cameraShift, wallY + (j * blockImage.getHeight()) + shiftY, Graphics.TOP | Graphics.LEFT);
      }
    }
    g.setClip(0, 0, screenWidth, screenHeight);
    // The texture pass is two wallImage columns side by side, shifted 12 px left of the tiles.
    g.setClip(wallX + shiftX + cameraShift - 12, wallY + shiftY - 10, wallImage.getWidth() + 2, 80 * wallWidth + 10);
    for(int i = 0; i < wallWidth; i++) {
      g.drawImage(wallImage, wallX + shiftX + cameraShift - 12, wallY + (i * 80) + shiftY - 10, Graphics.TOP | Graphics.LEFT);
      g.drawImage(wallImage, wallX + shiftX + cameraShift + wallImage.getWidth() - 12, wallY + (i * 80) + shiftY - 10, Graphics.TOP | Graphics.LEFT);
    }
    g.setClip(0, 0, screenWidth, screenHeight);
  }
  private void drawPlatform(Graphics g, int platX, int platY, int platLength, int ropeLength, int idle, boolean drawLeftSide, boolean drawRightSide, boolean moveRope) {
    if(drawLeftSide) {
      g.drawImage(platformEdgeImage, platX + shiftX + cameraShift, platY + shiftY, Graphics.TOP | Graphics.LEFT);
    }
    if(drawRightSide) {
      // The right edge sits just past the last tile at 70 * (platLength + 1); its top 7 px are
      // clipped away so it lines up under the tile surface.
      g.setClip(platX + shiftX + cameraShift + (70 * (platLength + 1)), platY + shiftY + 7, platformEdgeImage.getWidth(), platformEdgeImage.getHeight() - 7);
      g.drawImage(platformEdgeImage, platX + shiftX + cameraShift + (70 * (platLength + 1)), platY + shiftY + 7, Graphics.TOP | Graphics.LEFT);
      g.setClip(0, 0, screenWidth, screenHeight);
    }
    // Tiles are 70 px apart, so platLength 2 draws three tiles covering 210 px.
    for(int i=platLength; i > -1; i--) {
      g.drawImage(platformTileImage, platX + shiftX + cameraShift + (i * 70), platY + shiftY, Graphics.TOP | Graphics.LEFT);
    }
    g.setColor(0xE7E7E7); //silver
    // Two 2 px ropes hang from 15 px inside each end of the platform up to ropeLength above it;
    // the darker line beside each gives it a shaded edge.
    g.fillRect(platX + shiftX + cameraShift + 15, platY + shiftY - ropeLength, 2, ropeLength);
    g.fillRect(platX + shiftX + cameraShift - 15 + (70 * (platLength + 1)), platY + shiftY - ropeLength, 2, ropeLength);
    g.setColor(0x555555);
    g.drawLine(platX + shiftX + cameraShift + 15 + 1, platY + shiftY - ropeLength, platX + shiftX + cameraShift + 15 + 1, platY + shiftY);
    g.drawLine(platX + shiftX + cameraShift - 15 + (70 * (platLength + 1)) + 1, platY + shiftY - ropeLength, platX + shiftX + cameraShift - 15 + (70 * (platLength + 1)) + 1, platY + shiftY);
    // jumpState 4 uses fixed ledge limits and a floor of -222; other states use limits scaled by
    // the tile width and a floor of -138.
    if(jumpState == 4) {
      this.clampToLedge(g, platX, 68, -(55*(platLength+1))+(platLength*8), (94-platY), (100-platY-40-idle), -222, -222, false, moveRope);
    } else {
      // Only the low platform at (190, 165) in jumpState 5 gets a 4 px wider left limit and a
      // narrower hang band.
      if(jumpState == 5 && platX == 190 && platY == 165) {
        this.clampToLedge(g, platX-56, 10, -(platformTileImage.getWidth() * (platLength + 1)) + (platLength * 12) - 4, (100 - platY-3), (100 - platY - 35 - idle), -138, -138, false, moveRope);
      } else {
        this.clampToLedge(g, platX-56, 8, -(platformTileImage.getWidth() * (platLength + 1)) + (platLength * 12), (100 - platY-3), (100 - platY - 35 - idle), -138, -138, false, moveRope);
      }
      g.setColor(255, 255, 0);
      g.drawRect(8, -(platformTileImage.getWidth() * (platLength + 1)) + (platLength * 12), (100 - platY-3), (100 - platY - 35 - idle));
    }
  }
  private void drawSoldiers(Graphics g, int posX, int posY, int length, int type) {
    for(int i=length;i>-1;i--) {
      if(type==1) {
        g.drawImage(box1Image, posX + shiftX + cameraShift + ((i * box1Image.getWidth()) - 10), posY + shiftY, Graphics.TOP | Graphics.LEFT);
      } else if(type==2) {
        g.drawImage(box2Image, posX + shiftX + cameraShift + ((i * box2Image.getWidth()) - 10), posY + shiftY, Graphics.TOP | Graphics.LEFT);
      }
    }
  }
  /* Keeps the player against a ledge, lets him grab it and sets the floor level under it. */
  private void clampToLedge(Graphics g, int xExact, int levelWidth, int leftSide, int ropeLength, int startY, int yLevelL1, int yLevelL2, boolean drawArm, boolean moveRope) {
    // Limits are measured in scroll space, so a larger world x gives a more negative limit; the
    // player is inside when shiftX - cameraX lies between rightLimit and leftLimit.
    int leftLimit = levelWidth - xExact;
    int rightLimit = leftSide - xExact;
    int rxX = xExact + cameraShift;
    // All handling below runs only while the player is within the vertical band of the ledge and
    // no more than 25 px past its left limit.
    if ((-shiftY > (-ropeLength) - 8) && (-shiftY < -startY) && (shiftX - cameraX >= rightLimit) && (shiftX - cameraX <= leftLimit + 25)) {
      // Running into the near side below the top pushes the view back 20 px, and the clouds 5 px,
      // so the player cannot walk through the ledge.
      if ((shiftX - cameraX < rightLimit + 20) && (shiftX - cameraX > rightLimit) && (shiftY + 20 > ropeLength) && (!facingLeft) && (!actionStop) && (!createHit)) {
        shiftX -= 20;
        cloudX -= 5;
      }
      if (shiftX - cameraX < rightLimit) {
        if ((shiftY > -132) && (!createHit)) {
          floorLevel = yLevelL2;
        }
      } else if ((shiftX - cameraX >= rightLimit) && (shiftX - cameraX <= leftLimit)) {
        if ((!climbing) && (!onTop)) {
          // Over the ledge, standing above its top raises the floor to the ledge top but never
          // lowers an already higher floor; below it the lower floor applies.
          if (-shiftY < -ropeLength + 5) {
            if (ropeLength > floorLevel) {
              floorLevel = ropeLength;
            }
          }
          else {
            floorLevel = yLevelL1;
          }
        } else {
          if ((-shiftY < -ropeLength + 25) && (ropeLength > floorLevel)) {
            floorLevel = ropeLength;
          }
        }
      } else if ((shiftX - cameraX >= leftLimit) && (shiftY > -132) && (!createHit)) {
        floorLevel = yLevelL1;
      }
      // A grab counts only within 13 px of the edge being faced; it clears all jump and fall
      // counters so the hang starts from rest.
      if ((createHit) || (actionStop)) {
        if (!facingLeft) {
          if ((shiftX - cameraX <= leftLimit) && (shiftX - cameraX >= leftLimit - 13) && (shiftY < ropeLength) && (shiftY > startY)) {
            createHit = false;
            actionHeld = false;
            actionStop = false;
            jumpCounter = 0;
            fallCounter = 0;
            jumped = 0;
            climbing = true;
          }
        } else if ((shiftX - cameraX >= rightLimit) && (shiftX - cameraX <= rightLimit + 13) && (shiftY < ropeLength) && (shiftY > startY)) {
          createHit = false;
          actionHeld = false;
          actionStop = false;
          jumpCounter = 0;
          fallCounter = 0;
          jumped = 0;
          climbing = true;
        }
      }
      // While hanging the player is snapped flush to the edge; the left side keeps a 4 px gap.
      if ((shiftY < ropeLength) && (shiftY > startY - 5) && (climbing)) {
        if ((shiftX - cameraX >= rightLimit) && (shiftX - cameraX < rightLimit + 13)) {
          shiftX = rightLimit;
        }
        if ((shiftX - cameraX <= leftLimit) && (shiftX - cameraX > leftLimit - 13)) {
          shiftX = leftLimit - 4;
        }
      }
      // Hanging ends once shiftY leaves the band 17 px below the top; if the action key alone is
      // pressed at that point the player is placed on top.
      if ((climbing) && (!moveRope)) {
        if ((shiftY < ropeLength - 17) && (shiftY > startY + 5)) {
          climbing = true;
        } else {
          climbing = false;
          gravTime = 0;
          if ((shiftY >= ropeLength - 17) && (!actionStop) && (!createHit) && (!actionHeld) && (!action2) && (action)) {
            onTop = true;
          }
        }
      }

      if ((drawArm) && (shiftY < ropeLength - 25) && (shiftY > startY - 5)) {
        if ((shiftX - cameraX >= rightLimit) && (shiftX - cameraX < rightLimit + 13)) {
          shiftX = rightLimit;
        }
        if ((shiftX - cameraX <= leftLimit) && (shiftX - cameraX > leftLimit - 13)) {
          shiftX = leftLimit;
        }
      }
    }
  }

  /* Solid block: sets the floor level, clamps the player at its sides; returns whether the player is within it. */
  private boolean drawSolidPlatform(Graphics g, int platX, int platWidth2, int star, int ropeLength, int idle, int yLevelL3, int yLevelL2, boolean isWallBlock,boolean harm) {
    // The top is lowered by 3 px so the player stands slightly into the block surface.
    ropeLength -= 3;
    int leftLimit = platWidth2 - platX;
    int rightLimit = star - platX;
    int drawX = platX + cameraShift;
    if ((-shiftY > (-ropeLength) - 8) && (-shiftY < -idle - 20) && (shiftX - cameraX >= rightLimit) && (shiftX - cameraX <= leftLimit + 25)) {
      if ((shiftX - cameraX < rightLimit + 20) && (shiftX - cameraX > rightLimit -5) && (shiftY + 20 > ropeLength) && (!facingLeft) && (!actionStop) && (!createHit) && (!harm)) {
        shiftX -= 20;
      }

      if (shiftX - cameraX < rightLimit) {
        if ((shiftY > -132) && (!createHit)) {
          floorLevel = yLevelL2;
        }
      } else if ((shiftX - cameraX >= rightLimit) && (shiftX - cameraX <= leftLimit)) {
        if ((!climbing) && (!onTop)) {
          // Unlike the ledge, the block top applies from 55 px below it and replaces the floor
          // without comparing heights.
          if (-shiftY < -ropeLength + 55) {
            floorLevel = ropeLength;
          }
          else {
            floorLevel = yLevelL3;
          }
        } else {
          if ((-shiftY < -ropeLength + 25) && (ropeLength > floorLevel)) {
            floorLevel = ropeLength;
          }
        }
      } else if ((shiftX - cameraX >= leftLimit) && (shiftY > -132) && (!createHit)) {
        floorLevel = yLevelL3;
      }
      if ((shiftY < ropeLength) && (shiftY > idle - 5) && (climbing)) {
        if ((shiftX - cameraX >= rightLimit) && (shiftX - cameraX < rightLimit + 13)) {
          shiftX = rightLimit;
        }
        if ((shiftX - cameraX <= leftLimit) && (shiftX - cameraX > leftLimit - 13)) {
          shiftX = leftLimit - 1;
        }
      }
      if (climbing) {
        // Hanging on a block also ends once shiftY drops to the level floor yLevelL2.
        if ((shiftY < ropeLength - 10) && (shiftY > idle + 5) && (shiftY > yLevelL2)) {
          climbing = true;
        } else {
          climbing = false;
          gravTime = 0;
          if ((shiftY >= ropeLength - 20) && (!actionStop) && (!createHit) && (!actionHeld) && (!action2) && (action)) {
            onTop = true;
          }
        }
      }

      // Wall blocks push a walking player out: 3 px beyond the near side, or to 20 px past the far
      // limit.
      if ((isWallBlock) && (!climbing) && (!onTop) && (!createHit) && (shiftY < ropeLength - 20) && (shiftY > idle - 5)) {
        if ((shiftX - cameraX >= rightLimit) && (shiftX - cameraX < rightLimit + 13)) {
          shiftX = rightLimit - 3;
        }
        if ((shiftX - cameraX <= leftLimit + 20) && (shiftX - cameraX > leftLimit - 25 + 20) && (!climbing) && (!onTop)) {
          shiftX = leftLimit + 20;
        }
      }
      // Once the floor is set, a player at or above it is dropped onto it. The condition is false
      // only when climbing and onTop are both set.
      if (((!climbing) || (!onTop)) && (shiftX - cameraX >= rightLimit + 5) && (shiftY <= floorLevel)) {
        shiftY = floorLevel;
      }
    }

    // The same band test as the entry check, run after the scroll has been adjusted, so the result
    // reflects the corrected position.
    if ((-shiftY > (-ropeLength) - 8) && (-shiftY < -idle - 20) && (shiftX - cameraX >= rightLimit) && (shiftX - cameraX <= leftLimit + 25)) {
      return true;
    }
    return false;
  }
  /* Draws a panel of the given type while it is on screen and handles standing and hanging on it. */
  private boolean drawMovingPlatform(Graphics g, int topLeftX, int width, int height, int ropeLength, int idle, int yLevelL3, int extraLength, int type, boolean moveRope) {
    int leftLimit = width - topLeftX;
    int rightLimit = height - topLeftX;
    int panelX = topLeftX + cameraShift;
    boolean flag;
    // The panel is handled only while it lies between extraLength and yLevelL3 of the view;
    // otherwise only the roof band is drawn and false is returned.
    if ((shiftX <= yLevelL3 - panelX) && (shiftX > -extraLength - panelX)) {
      flag = true;
      switch (type) {
        case 1:
        case 4:
          drawRightPanel(g, shiftX, shiftY, panelX);
          break;
        case 2:
          // boardType picks the board variant before drawGameBoard is called; types 1 and 4 share
          // the right panel.
          boardType = 0;
          drawGameBoard(g, shiftX, shiftY, panelX);
          break;
        case 3:
          boardType = 2;
          drawGameBoard(g, shiftX, shiftY, panelX);
          break;
        case 5:
          drawLeftPanel(g, shiftX, shiftY, panelX);
          break;
        default:
          break;
      }
      if ((shiftX < rightLimit + 20) && (shiftX > rightLimit) && (shiftY + 20 > ropeLength) && (!facingLeft) && (!actionStop) && (!createHit)) {
        shiftX -= 20;
        cloudX -= 5;
      }
      if (shiftX - cameraX < rightLimit) {
        if ((shiftY > rightLimit + 5) && (!createHit)) {
          floorLevel = idle;
        }
      } else if ((shiftX - cameraX >= rightLimit) && (shiftX - cameraX <= leftLimit)) {
        // Inside the panel the floor depends only on the sign of shiftY: above 0 it is the panel
        // top, otherwise the idle level.
        if (shiftY < 0) {
          floorLevel = idle;
        } else {
          floorLevel = ropeLength;
        }
      } else if ((shiftX - cameraX >= leftLimit) && (shiftY > -132) && (!createHit)) {
        floorLevel = idle;
      }
      if ((createHit) || (actionStop)) {
        if (!facingLeft) {
          if ((shiftX - cameraX <= leftLimit) && (shiftX - cameraX >= leftLimit - 13) && (shiftY < ropeLength) && (shiftY > idle)) {
            createHit = false;
            actionHeld = false;
            actionStop = false;
            jumpCounter = 0;
            fallCounter = 0;
            jumped = 0;
            climbing = true;
          }
        } else if ((shiftX - cameraX >= rightLimit) && (shiftX - cameraX <= rightLimit + 13) && (shiftY < ropeLength) && (shiftY > idle)) {
          createHit = false;
          actionHeld = false;
          actionStop = false;
          jumpCounter = 0;
          fallCounter = 0;
          jumped = 0;
          climbing = true;
        }
      }
      if ((shiftY < ropeLength) && (shiftY > idle - 5) && (climbing) && (shiftX - cameraX >= rightLimit) && (shiftX - cameraX < rightLimit + 13)) {
        shiftX = rightLimit;
      }
      if (climbing) {
        if ((shiftY < ropeLength - 20) && (shiftY > idle)) {
          climbing = true;
        } else {
          climbing = false;
          gravTime = 0;
          if (shiftY >= ropeLength - 20) {
            onTop = true;
          }
        }
      }
    } else {
      flag = false;
    }
    // The roof band is drawn every frame, whether or not the panel is in range.
    drawRoofBand(g, shiftX, shiftY, panelX);
    return flag;
  }



  private void drawNightScene(Graphics g) {
    // The bonus counts down from 3000 by each hit taken and is recomputed every frame, so it only
    // becomes fixed when the level ends.
    timeBonus = 3000 - hitCount;
    minHeight = 200;
    maxFallLimit = -188;
    floorLevel = -46;
    g.setColor(5,6,50);
    g.fillRect(0,0,screenWidth,screenHeight);
    // The background wraps back to 0 once it has scrolled a full screen width either way; three
    // copies 128 px apart cover the gap.
    if (cloudX < -screenWidth) {
      cloudX = 0;
    }
    if (cloudX > screenWidth) {
      cloudX = 0;
    }
    g.drawImage(background, cloudX - 128, bgY + 13, Graphics.TOP | Graphics.LEFT);
    g.drawImage(background, cloudX + 0, bgY + 13, Graphics.TOP | Graphics.LEFT);
    g.drawImage(background, cloudX + 128, bgY + 13, Graphics.TOP | Graphics.LEFT);
    for(int j=35; j >= -5; j--) {
      g.drawImage(cloudImage, (j * cloudImage.getWidth()) + shiftX + cameraShift, 13 + background.getHeight() + shiftY + 40, Graphics.TOP | Graphics.LEFT);
    }
    for(int z=-2; z < 18; z++) {
      g.drawImage(railImage, shiftX + cameraShift + 350 - (40 * z), screenHeight - railImage.getHeight() + shiftY + 20 + 20 + 25, Graphics.TOP | Graphics.LEFT);
      g.drawImage(railShadowImage, shiftX + cameraShift + 350 - 41 - (40 * z), screenHeight - railImage.getHeight() + shiftY + 20 + 20 - 22 + 30, Graphics.TOP | Graphics.LEFT);
    }
    spotlight2.maxSwing = 70;
    if (spotlight2.jump2 > 0) {
      drawGoblin(g, spotlight2, 20, 110);
    } else if (spotlight2.jump2 == 0) {
      // A goblin in jumpState 4 with jump2 at 0 adds to beatGoblin on every frame it is drawn, not
      // just once.
      if(spotlight2.jumpState == 4) {
        drawGoblin(g, spotlight2, 20, 110);
        showAdvance = true;
        beatGoblin++;
      }
    }
    spotlight1.maxSwing = 70;
    if (spotlight1.jump2 > 0) {
      drawGoblin(g, spotlight1, 100, 110);
    } else if (spotlight1.jump2 == 0) {
      if(spotlight1.jumpState == 4) {
        drawGoblin(g, spotlight1, 100, 110);
        showAdvance = true;
        beatGoblin++;
      }
    }
    spotlight3.maxSwing = 70;
    if (spotlight3.jump2 > 0) {
      drawGoblin(g, spotlight3, 180, 110);
    } else if (spotlight3.jump2 == 0) {
      if(spotlight3.jumpState == 4) {
        drawGoblin(g, spotlight3, 180, 110);
        showAdvance = true;
        beatGoblin++;
      }
    }
    spotlight4.maxSwing = 70;
    if (spotlight4.jump2 > 0) {
      drawGoblin(g, spotlight4, 260, 110);
    } else if (spotlight4.jump2 == 0) {
      if(spotlight4.jumpState == 4) {
        drawGoblin(g, spotlight4, 260, 110);
        showAdvance = true;
      }
    }
    // The boss becomes active only after the player has scrolled more than 120 px into the scene.
    if (shiftX < -120) {
      advance = true;
    }
    if (!done) {
      if (!opening && advance) {
        advanceSwing();
        // awayNow 15 to 31 draws the flipped image 90 px further left, so the goblin faces the
        // other way while it is in that part of its cycle.
        if (awayNow >= 15 && awayNow < 32) {
          g.setClip(cameraX + cameraShift + 95 + explodeX, screenHeight - goblinImage.getHeight() + shiftY -50 + explodeY, 30, 37);
          g.drawImage(goblinFlipImage, cameraX + cameraShift + 110 -90 + explodeX, screenHeight - goblinImage.getHeight() + shiftY -50 + explodeY, Graphics.TOP | Graphics.LEFT);
          g.setClip(0, 0, screenWidth, screenHeight);
        } else {
          g.setClip(cameraX + cameraShift + 110 + explodeX, screenHeight - goblinImage.getHeight() + shiftY -50 + explodeY, 30, 37);
          g.drawImage(goblinImage, cameraX + cameraShift + 110 + explodeX, screenHeight - goblinImage.getHeight() + shiftY -50 + explodeY, Graphics.TOP | Graphics.LEFT);
          g.setClip(0, 0, screenWidth, screenHeight);
        }
      }
      /* Goblin strikes: hurts the player unless he attacks facing it */
      if (!invincible && awayNow == 8) {
        if (!createHit && !actionStop) {
          if (!facingLeft) {
            if (!attacking) {
              hurt = true;
              health -= 8;
            }
          } else {
            hurt = true;
            health -= 8;
          }
        }
        // An attack facing right lands at the same frame and ends the fight; done switches to the
        // alternate cycle, whose image shows on even frames only.
        if (!facingLeft && attacking) {
          goblinHealth -= 5;
          done = true;
        }
      }
    } else {
        advanceSwingAlt();
          if (frame % 2 == 0) {
            g.setClip(cameraX + cameraShift + 95 + explodeX, screenHeight - goblinImage.getHeight() + shiftY -50 + explodeY, 25, 31);
            g.drawImage(goblinImage, cameraX + cameraShift + 110 -90 + explodeX, screenHeight - goblinImage.getHeight() + shiftY -50 + explodeY, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, screenWidth, screenHeight);
          }
    }
    // The boss's horizontal offset is kept between -64 and 50.
    if (cameraX <= -64) {
      cameraX = -64;
    }
    if (cameraX >= 50) {
      cameraX = 50;
    }
    // The level ends only after the boss's health is gone and at least 7 frames of the alternate
    // cycle have passed.
    if (goblinHealth <= 0 && frame >= 7) {
      timeBonus /= 100;
      if (timeBonus <= 0) {
        timeBonus = 0;
      }
      snapTime = 0;
      score += timeBonus;
      score += 50;
      boxY = -50;
      // The pause command is swapped for the next-level command while state 61 is shown.
      this.removeCommand(pauseCommand);
      this.addCommand(nextLevelCommand);
      screenState = 61;
      nextLevel = 1;
      levelFinished = true;
    }
  }


}
