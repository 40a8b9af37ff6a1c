/*
 * Draws one patrolling enemy and advances its animation, once per paint call. paint first flips
 * the facing at the patrol ends and applies the web hold, then dispatches on state to one draw
 * routine. Each routine clips to a single frame cell, offsets a sprite strip so the wanted frame
 * lands under the clip, then restores the full-screen clip. The sprite reads and writes GameCanvas
 * statics: hitting, frameCounter, score, difficulty and the images. drawHurt takes health when
 * pendingHit is set and adds score once health is used up.
 */
import javax.microedition.lcdui.Graphics;

class SpiderSprite {

    public int x = 0;
    public int y = 2;
    public boolean facingLeft = false;
    public boolean fighting = false;
    public boolean beingHit = false;
    public boolean pendingHit = false;
    public int patrolFrame = 0;
    public int punchFrame = 0;
    public int hurtFrame = 0;
    /**
     * Non-zero while the sprite is webbed; drawWebbed counts it up.
     */
    public int webbedTimer = 0;
    /**
     * Distance walked along the patrol, moved 5 per patrol frame. With patrolRange 70, the turn
     * comes after 14 frames each way, because paint checks the bound before drawPatrol moves the
     * offset.
     */
    public int patrolOffset = 0;
    public int health = 20;
    /**
     * Selects the draw routine in paint: 1 patrol, 2 guard, 3 punch, 4 hurt, 5 webbed.
     */
    public int state = 0;
    public int patrolRange = 70;
    GameCanvas game;

    public SpiderSprite(GameCanvas game) {
        this.game = game;
    }

    public void paint(Graphics g) {
        // Turn around at either end of the patrol range
        if (this.patrolOffset >= this.patrolRange && !this.facingLeft) {
            this.facingLeft = true;
        } else if (this.patrolOffset <= 0 && this.facingLeft) {
            this.facingLeft = false;
        }
        // A running webbed timer holds the thug in the web until hitting is set, which frees it.
        if (this.webbedTimer != 0) {
            if (!GameCanvas.hitting) {
                this.state = 5;
            } else {
                this.webbedTimer = 0;
            }
        }

        // Values other than 1 to 5, including the initial 0, draw nothing.
        switch (this.state) {
            case 1:
                drawPatrol(g);
                break;
            case 2:
                drawGuard(g);
                break;
            case 3:
                drawPunch(g);
                break;
            case 4:
                drawHurt(g);
                break;
            case 5:
                drawWebbed(g);
        }
    }

    private void drawPatrol(Graphics g) {
        if (!this.facingLeft) {
            this.patrolOffset += 5;
            g.setClip(this.x, this.y, 21, 39);
            // The walk image is a strip of four 21-pixel frames. Shifting it left by 21 per frame
            // puts frame n under the clip; for example, frame 2 is drawn at x - 42.
            g.drawImage(GameCanvas.villiWalkImage, this.x - 21 * this.patrolFrame, this.y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            this.patrolOffset -= 5;
            g.setClip(this.x, this.y, 21, 39);
            // The mirrored strip runs in reverse, so frame 0 is the cell at 63 and frame 3 is the
            // cell at 0.
            g.drawImage(GameCanvas.villiWalkFlipImage, this.x - 63 + 21 * this.patrolFrame, this.y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // Patrol frames cycle 0 to 3.
        this.patrolFrame += 1;
        if (this.patrolFrame >= 4) {
            this.patrolFrame = 0;
        }
    }

    private void drawGuard(Graphics g) {
        if (!this.facingLeft) {
            g.setClip(this.x, this.y, 26, 37);
            g.drawImage(GameCanvas.villiFightImage, this.x, this.y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            g.setClip(this.x, this.y, 26, 37);
            // Offset 78 selects the last 26-pixel cell of the mirrored strip, which mirrors cell 0
            // of the right-facing image.
            g.drawImage(GameCanvas.villiFightFlipImage, this.x - 78, this.y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    private void drawWebbed(Graphics g) {
        this.webbedTimer += 1;
        // Counts to 26 frames and then resets to 0, which ends the web hold in paint.
        if (this.webbedTimer > 25) {
            this.webbedTimer = 0;
        }
        if (!this.facingLeft) {
            g.setClip(this.x, this.y, 21, 39);
            // Holds walk frame 1. The left-facing branch uses offset 42, which is the mirror of
            // the same frame.
            g.drawImage(GameCanvas.villiWalkImage, this.x - 21, this.y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.setColor(254, 254, 254);
            // Six near-white lines cross over the body to draw the web. They start 4 pixels in
            // from the left edge of the cell here, and 7 pixels in for the left-facing branch.
            g.drawLine(this.x + 4, this.y + 6 + 2, this.x + 10 + 4, this.y + 10 + 6);
            g.drawLine(this.x + 5 + 4, this.y + 6 + 5, this.x + 4, this.y + 10 + 6);
            g.drawLine(this.x + 4, this.y + 10 + 6, this.x + 10 + 4, this.y + 10 + 10 + 6);
            g.drawLine(this.x + 10 + 4, this.y + 10 + 6, this.x + 4, this.y + 10 + 10 + 6);
            g.drawLine(this.x + 4, this.y + 10 + 10 + 6 - 2, this.x + 10 + 4, this.y + 10 + 10 + 10 + 6);
            g.drawLine(this.x + 10 + 4, this.y + 10 + 10 + 6, this.x + 4 + 2, this.y + 10 + 10 + 10 + 6);
        } else {
            g.setClip(this.x, this.y, 21, 39);
            g.drawImage(GameCanvas.villiWalkFlipImage, this.x - 42, this.y, Graphics.TOP | Graphics.LEFT);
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

    private void drawPunch(Graphics g) {
        if (!this.facingLeft) {
            g.setClip(this.x, this.y, 26, 37);
            g.drawImage(GameCanvas.villiFightImage, this.x - 26 * this.punchFrame, this.y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            g.setClip(this.x, this.y, 26, 37);
            // Mirrored strip: punchFrame 0 shows the cell at 78, and punchFrame 1 shows the cell
            // at 52.
            g.drawImage(GameCanvas.villiFightFlipImage, this.x + 26 * this.punchFrame - 78, this.y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // Both branches advance, so punchFrame simply alternates 0 and 1.
        if (GameCanvas.frameCounter % 6 == 0 && this.punchFrame == 0) {
            this.punchFrame += 1;
        } else {
            this.punchFrame += 1;
        }
        if (this.punchFrame > 1) {
            this.punchFrame = 0;
        }
    }

    private void drawHurt(Graphics g) {
        if (this.pendingHit) {
            // A pending hit costs 5 health once, so 20 at difficulty 1 reaches 0 after four
            // hits.
            this.health -= 5;
            this.pendingHit = false;
        }
        if (!this.facingLeft) {
            g.setClip(this.x, this.y, 26, 37);
            // Hurt frames start at the third 26-pixel frame, offset 52.
            g.drawImage(GameCanvas.villiFightImage, this.x - 52 - 26 * this.hurtFrame, this.y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            g.setClip(this.x, this.y, 26, 37);
            // This works out to x - 26 + 26 * hurtFrame, so hurt frame 0 shows the cell at 26 and
            // hurt frame 1 the cell at 0.
            g.drawImage(GameCanvas.villiFightFlipImage, this.x + 52 + 26 * this.hurtFrame - 78, this.y, Graphics.TOP | Graphics.LEFT);
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
        // The frame advances only on even counter values, so each hurt frame shows for about two
        // ticks.
        if (GameCanvas.frameCounter % 2 == 0) {
            this.hurtFrame += 1;
        }
        // With health left, a normal hit ends after one frame; at exactly 10 it runs two frames.
        // At 0 or below it runs two frames and scores.
        if (this.health > 0) {
            // At difficulty 1, the second hit leaves health at 10, so that hit's animation needs
            // two advances of hurtFrame before the flags clear.
            if (this.health == 10) {
                if (this.hurtFrame > 1) {
                    this.hurtFrame = 0;
                    this.punchFrame = 0;
                    this.beingHit = false;
                    GameCanvas.hitting = false;
                }
            } else if (this.hurtFrame > 0) {
                this.hurtFrame = 0;
                this.punchFrame = 0;
                this.beingHit = false;
                GameCanvas.hitting = false;
            }
        } else if (this.hurtFrame > 1) {
            // Used up: award points
            this.hurtFrame = 0;
            this.punchFrame = 0;
            this.beingHit = false;
            GameCanvas.hitting = false;
            // Adds 10 for each completed final hurt animation; health is left at or below 0.
            GameCanvas.score += 10;
        }
    }

    /**
     * Prepares the sprite for a new patrol. It sets health from difficulty, sets state to 1 and
     * clears both combat flags. Position, patrolOffset, the frame counters and webbedTimer are
     * left unchanged.
     */
    public void reset() {
        // Difficulties outside 1 to 3 keep the previous health.
        if (GameCanvas.difficulty == 1) {
            this.health = 20;
        } else if (GameCanvas.difficulty == 2) {
            // 30 and 40 take six and eight hits of 5.
            this.health = 30;
        } else if (GameCanvas.difficulty == 3) {
            this.health = 40;
        }
        this.state = 1;
        this.beingHit = false;
        this.fighting = false;
    }
}
