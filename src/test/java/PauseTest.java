/*
 * Opens the pause menu (state 20) from level 1 in two ways: by the Pause command, and by another
 * screen taking the display. The pause menu uses the compact menu and frees the roof image while
 * paused. Select on item 1 restores the image and resumes the same level.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PauseTest {

    @Test
    public void pauseOrHidingOpensThePauseMenuAndContinueResumes() {
        Phone.startToMenu();
        Phone.newGame(1);
        assertEquals(5, GameCanvas.screenState);

        Phone.press("Pause");
        assertEquals(20, GameCanvas.screenState);
        assertTrue(GameCanvas.compactMenu);
        assertEquals(1, Phone.get("menuState"));
        assertNull(GameCanvas.roofImage);
        // Up from item 1 wraps to 8, the last of the pause menu's items.
        Phone.key(Canvas.KEY_NUM2);
        assertEquals(8, Phone.get("menuState"));
        // New game, then back to the pause menu
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM8);
        Phone.press("Select");
        assertEquals(501, GameCanvas.screenState);
        // Menu on a New game screen opened from the pause menu returns to the pause menu.
        Phone.press("Menu");
        assertEquals(20, GameCanvas.screenState);
        assertEquals("[Select]", Phone.labels().toString());

        Phone.press("Select");
        assertEquals(5, GameCanvas.screenState);
        assertEquals(1, GameCanvas.currentLevel);
        assertNotNull(GameCanvas.roofImage);
        assertEquals("[Pause]", Phone.labels().toString());

        // Another screen taking the display hides the canvas, and the game answers by pausing.
        Phone.midlet.display.setCurrent(new Form("Call"));
        Phone.await("the pause menu", () -> GameCanvas.screenState == 20);
        Phone.midlet.display.setCurrent(Phone.canvas);
        Phone.await("the canvas again", () -> Phone.midlet.display.getCurrent() == Phone.canvas);
        Phone.press("Select");
        assertEquals(5, GameCanvas.screenState);
    }
}
