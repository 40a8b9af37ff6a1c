/*
 * Moves the main menu's highlight from item 1: up wraps to 7, down wraps back to 1, and two more
 * downs reach 3. Select then opens that item's screen, state 8.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainMenuTest {

    @Test
    public void highlightWrapsOverSevenItemsAndSelectOpensTheItem() {
        Phone.startToMenu();
        Phone.key(Canvas.KEY_NUM2);
        assertEquals(7, Phone.get("menuState"));
        Phone.key(Canvas.KEY_NUM8);
        assertEquals(1, Phone.get("menuState"));
        Phone.key(Canvas.KEY_NUM8);
        Phone.key(Canvas.KEY_NUM8);
        assertEquals(3, Phone.get("menuState"));
        Phone.press("Select");
        assertEquals(8, GameCanvas.screenState);
    }
}
