import javax.microedition.lcdui.Graphics;

class SpiderSprite {

    public int x = 0;
    public int y = 2;
    public boolean facingLeft = false;
    public boolean swinging = false;
    public boolean stunned = false;
    public boolean pendingDrop = false;
    public int swingFrame = 0;
    public int walkFrame = 0;
    public int jumpFrame = 0;
    public int poseTimer = 0;
    public int swingOffset = 0;
    public int jumpHeight = 20;
    public int state = 0;
    public int maxSwing = 70;
    GameCanvas game;

    public SpiderSprite(GameCanvas game) {
        this.game = game;
    }

    public void paint(Graphics g) {
        // Turn around at either end of the swing range
        if (this.swingOffset >= this.maxSwing && !this.facingLeft) {
            this.facingLeft = true;
        } else if (this.swingOffset <= 0 && this.facingLeft) {
            this.facingLeft = false;
        }
        // A running pose timer forces the pose state until armed is set, which cancels the pose.
        if (this.poseTimer != 0) {
            if (!GameCanvas.armed) {
                this.state = 5;
            } else {
                this.poseTimer = 0;
            }
        }

        switch (this.state) {
            case 1:
                drawSwing(g);
                break;
            case 2:
                drawIdle(g);
                break;
            case 3:
                drawWalk(g);
                break;
            case 4:
                drawJump(g);
                break;
            case 5:
                drawPose(g);
        }
    }

    private void drawSwing(Graphics g) {
        if (!this.facingLeft) {
            this.swingOffset += 5;
            g.setClip(this.x, this.y, 21, 39);
            // The strip holds four 21-pixel frames; shifting left by 21 times the frame shows one
            // through the 21x39 clip.
            g.drawImage(GameCanvas.villiWalkImage, this.x - 21 * this.swingFrame, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            this.swingOffset -= 5;
            g.setClip(this.x, this.y, 21, 39);
            // The mirrored strip starts at the last frame, so frame 0 sits at offset -63 (three
            // frames of 21).
            g.drawImage(GameCanvas.villiWalkFlipImage, this.x - 63 + 21 * this.swingFrame, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // Swing frames cycle 0 to 3.
        this.swingFrame += 1;
        if (this.swingFrame >= 4) {
            this.swingFrame = 0;
        }
    }

    private void drawIdle(Graphics g) {
        if (!this.facingLeft) {
            g.setClip(this.x, this.y, 26, 37);
            g.drawImage(GameCanvas.villiFightImage, this.x, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            g.setClip(this.x, this.y, 26, 37);
            // The mirrored strip is 104 pixels wide; -78 shows its last 26-pixel frame, the mirror
            // of frame 0.
            g.drawImage(GameCanvas.villiFightFlipImage, this.x - 78, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    private void drawPose(Graphics g) {
        this.poseTimer += 1;
        // Counts to 26 frames and then resets to 0, which ends the forced pose in paint.
        if (this.poseTimer > 25) {
            this.poseTimer = 0;
        }
        if (!this.facingLeft) {
            g.setClip(this.x, this.y, 21, 39);
            g.drawImage(GameCanvas.villiWalkImage, this.x - 21, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // Draws white zigzag lines over the sprite; the left-facing set is shifted 3 pixels
            // right to match the mirrored body.
            g.setColor(254, 254, 254);
            g.drawLine(this.x + 4, this.y + 6 + 2, this.x + 10 + 4, this.y + 10 + 6);
            g.drawLine(this.x + 5 + 4, this.y + 6 + 5, this.x + 4, this.y + 10 + 6);
            g.drawLine(this.x + 4, this.y + 10 + 6, this.x + 10 + 4, this.y + 10 + 10 + 6);
            g.drawLine(this.x + 10 + 4, this.y + 10 + 6, this.x + 4, this.y + 10 + 10 + 6);
            g.drawLine(this.x + 4, this.y + 10 + 10 + 6 - 2, this.x + 10 + 4, this.y + 10 + 10 + 10 + 6);
            g.drawLine(this.x + 10 + 4, this.y + 10 + 10 + 6, this.x + 4 + 2, this.y + 10 + 10 + 10 + 6);
        } else {
            g.setClip(this.x, this.y, 21, 39);
            g.drawImage(GameCanvas.villiWalkFlipImage, this.x - 42, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.setColor(254, 254, 254);
            g.drawLine(this.x + 7 + 2, this.y + 6 + 2, this.x + 10 + 7, this.y + 10 + 6);
            g.drawLine(this.x + 5 + 7, this.y + 6 + 5, this.x + 7, this.y + 10 + 6);
            g.drawLine(this.x + 7, this.y + 10 + 6, this.x + 10 + 7, this.y + 10 + 10 + 6);
            g.drawLine(this.x + 10 + 7, this.y + 10 + 6, this.x + 7, this.y + 10 + 10 + 6);
            g.drawLine(this.x + 7, this.y + 10 + 10 + 6 - 2, this.x + 8 + 7, this.y + 10 + 10 + 7 + 6);
            g.drawLine(this.x + 10 + 7, this.y + 10 + 10 + 6, this.x + 7 - 2, this.y + 10 + 10 + 10 + 6);
        }
    }

    private void drawWalk(Graphics g) {
        if (!this.facingLeft) {
            g.setClip(this.x, this.y, 26, 37);
            g.drawImage(GameCanvas.villiFightImage, this.x - 26 * this.walkFrame, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            g.setClip(this.x, this.y, 26, 37);
            g.drawImage(GameCanvas.villiFightFlipImage, this.x + 26 * this.walkFrame - 78, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // Both branches advance, so walkFrame simply alternates 0 and 1.
        if (GameCanvas.frameCounter2 % 6 == 0 && this.walkFrame == 0) {
            this.walkFrame += 1;
        } else {
            this.walkFrame += 1;
        }
        if (this.walkFrame > 1) {
            this.walkFrame = 0;
        }
    }

    private void drawJump(Graphics g) {
        if (this.pendingDrop) {
            // A pending drop costs 5 height once, so 20 at difficulty 1 reaches 0 after four
            // drops.
            this.jumpHeight -= 5;
            this.pendingDrop = false;
        }
        if (!this.facingLeft) {
            g.setClip(this.x, this.y, 26, 37);
            // Jump frames start at the third 26-pixel frame, offset 52.
            g.drawImage(GameCanvas.villiFightImage, this.x - 52 - 26 * this.jumpFrame, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            g.setClip(this.x, this.y, 26, 37);
            g.drawImage(GameCanvas.villiFightFlipImage, this.x + 52 + 26 * this.jumpFrame - 78, this.y, 4 | 0x10);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // The frame advances only on even counter values, so each jump frame shows for about two
        // ticks.
        if (GameCanvas.frameCounter2 % 2 == 0) {
            this.jumpFrame += 1;
        }
        // With height left, a normal jump ends after one frame; at exactly 10 it runs two frames.
        // At 0 or below it runs two frames and scores.
        if (this.jumpHeight > 0) {
            if (this.jumpHeight == 10) {
                if (this.jumpFrame > 1) {
                    this.jumpFrame = 0;
                    this.walkFrame = 0;
                    this.stunned = false;
                    GameCanvas.armed = false;
                }
            } else if (this.jumpFrame > 0) {
                this.jumpFrame = 0;
                this.walkFrame = 0;
                this.stunned = false;
                GameCanvas.armed = false;
            }
        } else if (this.jumpFrame > 1) {
            // Used up: award points
            this.jumpFrame = 0;
            this.walkFrame = 0;
            this.stunned = false;
            GameCanvas.armed = false;
            GameCanvas.score += 10;
        }
    }

    public void reset() {
        // Difficulties outside 1 to 3 keep the previous jumpHeight.
        if (GameCanvas.difficulty == 1) {
            this.jumpHeight = 20;
        } else if (GameCanvas.difficulty == 2) {
            this.jumpHeight = 30;
        } else if (GameCanvas.difficulty == 3) {
            this.jumpHeight = 40;
        }
        this.state = 1;
        this.stunned = false;
        this.swinging = false;
    }
}
