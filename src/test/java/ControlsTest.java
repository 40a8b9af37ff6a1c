/*
 * Opens the controls screen (state 8) as menu item 3, reached by two presses of 8 from item 1. Its
 * only soft key, Menu, returns to the menu with item 3 still highlighted.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ControlsTest {

    @Test
    public void gameControlsShowsTheKeysAndMenuReturns() {
        Phone.startToMenu();
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM8);
        Phone.press("Select");
        assertEquals(8, GameCanvas.screenState);
        assertEquals("[Menu]", Phone.labels().toString());
        Phone.press("Menu");
        assertEquals(2, GameCanvas.screenState);
        assertEquals(3, Phone.get("menuState"));
        assertEquals("[Select]", Phone.labels().toString());
    }
}
