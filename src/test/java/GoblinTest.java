/*
 * Resumes a game saved at level 4, which lands on the boss stage, level 5, and lets the boss land
 * a blow. It then hits on each of the boss's swings until the stage ends in state 61. Last it
 * checks the reset progress, a single win sound, and an empty name saved at the top of the table.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoblinTest {

    @Test
    public void theBossHurtsUntilHitFacingItThenTheWinResetsProgressAndOffersTheTable() throws Exception {
        Phone.startToMenu();
        Phone.loadGame(4, 100, 2);
        Phone.await("the goblin stage", () -> GameCanvas.screenState == 5);
        assertEquals(5, GameCanvas.currentLevel);
        Phone.await("the landing", () -> !GameCanvas.atStart);
        // past the thugs, where the boss swings in
        Phone.place(-300, GameCanvas.floorLevel);
        Phone.await("the boss's blow", () -> GameCanvas.playerHealth < 50);
        // One blow takes 8 from the full 50.
        assertEquals(50 - 8, GameCanvas.playerHealth);
        int[] winSounds = {0};
        // Swaps in a sound manager that counts win sounds instead of playing them.
        Phone.canvas.soundManager = new SoundManager(Phone.midlet) {
            public void playWinSound() {
                winSounds[0]++;
            }
        };

        while (GameCanvas.screenState == 5) {
            // Waiting for swing frame 7, and then for any other frame, gives each swing one press
            // of 7.
            Phone.await("the boss's swing", () -> GameCanvas.goblinFrame == 7 || GameCanvas.screenState != 5);
            Phone.key(Canvas.KEY_NUM7);
            Phone.await("the next swing", () -> GameCanvas.goblinFrame != 7 || GameCanvas.screenState != 5);
        }
        assertEquals(61, GameCanvas.screenState);
        assertTrue(GameCanvas.goblinHealth <= 0);
        int score = GameCanvas.score;
        assertTrue(score >= 100 + 50);
        Phone.await("the win screen", () -> !GameCanvas.winFlag);
        // The progress store holds level, score and lives in that order: level 0, score 0 and 3
        // lives.
        assertArrayEquals(new int[] {0, 0, 3}, Phone.records("levelScore"));
        // the win sound plays once, not on every paint of the win screen
        Phone.await("more paints of the win screen", () -> Phone.canvas.dropOffset > -30);
        assertEquals(1, winSounds[0]);

        Phone.press("Select");
        assertTrue(Phone.midlet.display.getCurrent() instanceof Form);
        // Save with no name typed
        Phone.press("Save");
        assertEquals(12, GameCanvas.screenState);
        assertEquals("", GameCanvas.highScoreNames[0]);
        assertEquals(score, GameCanvas.highScores[0]);
    }
}
