/*
 * Walks level 2 from a saved game. The start screen's door leads to scene 4, where the lever
 * restores full health. The right door leads to scene 5, whose exit door starts level 3 only when
 * both hostages are free.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class Level2Test {

    @Test
    public void doorsJoinTheScenesTheLeverHealsAndTheExitWantsBothHostages() {
        Phone.startToMenu();
        Phone.loadGame(2, 40, 3);
        Phone.await("level 2", () -> GameCanvas.screenState == 5);
        assertEquals(2, GameCanvas.currentLevel);
        Phone.await("the landing", () -> Phone.get("scrollY") == -222);

        // the start screen's door
        Phone.place(-14, -222);
        // Pressing 2 at a door goes through it, and the walk into the new scene must end before
        // the player is placed again.
        Phone.key(Canvas.KEY_NUM2);
        assertEquals(4, Phone.canvas.level2Scene);
        Phone.await("the walk in", () -> !Phone.canvas.walkingIn);

        // the lever, up by the gate scene's tall wall
        Phone.place(-419, -35);
        // Health is lowered first so that the lever's heal back to 50 shows.
        GameCanvas.playerHealth = 20;
        Phone.frame();
        assertEquals(50, GameCanvas.playerHealth);
        assertTrue(GameCanvas.leverPulled);

        // the gate scene's right door
        Phone.place(-328, -222);
        Phone.key(Canvas.KEY_NUM2);
        assertEquals(5, Phone.canvas.level2Scene);
        Phone.await("the walk in", () -> !Phone.canvas.walkingIn);

        // on the high platform by the exit door
        Phone.placeAtTheExitDoor();
        // With one of the two hostages freed, pressing 2 at the door leaves play running.
        GameCanvas.hostagesFreed = 1;
        Phone.key(Canvas.KEY_NUM2);
        assertEquals(5, GameCanvas.screenState);
        GameCanvas.hostagesFreed = 2;
        Phone.key(Canvas.KEY_NUM2);
        assertEquals(7, GameCanvas.screenState);
        Phone.await("level 3", () -> GameCanvas.screenState == 5);
        assertEquals(3, GameCanvas.currentLevel);
    }
}
