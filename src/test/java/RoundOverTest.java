/*
 * Resumes at the boss stage with three lives and no score. Each round lowers health to one blow so
 * the boss ends it, and attempts count down from 2 to 0. While attempts remain, Select restarts
 * with full health; after the last, it goes to the main menu.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RoundOverTest {

    @Test
    public void anEmptyHealthBarCostsAnAttemptUntilGameOverReturnsToTheMenu() {
        Phone.startToMenu();
        Phone.loadGame(4, 0, 3);
        Phone.await("the goblin stage", () -> GameCanvas.screenState == 5);
        Phone.await("the landing", () -> !GameCanvas.atStart);
        // under the boss, with health for one blow less than its own
        Phone.place(-300, GameCanvas.floorLevel);
        for (int left = 2; left >= 0; left--) {
            Phone.await("the blinking to stop", () -> !GameCanvas.blinking);
            // The boss's blows take 8, so the next one it lands empties the bar.
            GameCanvas.playerHealth = 8;
            Phone.await("the round to end with " + left + " left", () -> GameCanvas.screenState == 6);
            assertEquals(left, GameCanvas.attempts);
            assertEquals("[Select]", Phone.labels().toString());
            Phone.press("Select");
            if (left > 0) {
                assertEquals(5, GameCanvas.screenState);
                assertEquals(50, GameCanvas.playerHealth);
                assertEquals("[Pause]", Phone.labels().toString());
            }
        }
        // game over, and no score beats the empty table
        assertEquals(2, GameCanvas.screenState);
        assertEquals(Phone.canvas, Phone.midlet.display.getCurrent());
        assertEquals("[Select]", Phone.labels().toString());
    }
}
