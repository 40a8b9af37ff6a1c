/*
 * Starts an easy game and steps onto a hostage on level 1, which counts as freed and scores 20. It
 * then shows that the exit door keeps the level in play until hostagesFreed reaches hostageTotal.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HostageExitTest {

    @Test
    public void aHostageTouchedIsFreedAndTheExitWantsThemAll() {
        Phone.startToMenu();
        Phone.newGame(1);
        Phone.place(-897, -56);
        Phone.frame();
        assertEquals(1, GameCanvas.hostagesFreed);
        assertEquals(20, GameCanvas.score);
        assertTrue(GameCanvas.hostageRescuedFlag);
        assertFalse(GameCanvas.hostage3Held);

        // at the exit door with four still held
        Phone.place(-1721, -56);
        Phone.hold(Canvas.KEY_NUM6, 8);
        assertEquals(5, GameCanvas.screenState);
        assertTrue(GameCanvas.cameraX >= 16);

        GameCanvas.hostagesFreed = GameCanvas.hostageTotal;
        // Once every hostage counts as freed, the next frames leave play for the level intro,
        // state 7.
        Phone.frame();
        Phone.frame();
        assertEquals(7, GameCanvas.screenState);
    }
}
