/*
 * Checks the About screen, which is menu item 6 and screen state 10. More steps aboutPage from 1
 * to 4, and a fifth More returns to the menu with item 6 still highlighted. Menu returns at once
 * and resets the page to 0.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AboutTest {

    @Test
    public void moreTurnsFivePagesThenReturnsAndMenuReturnsAtOnce() {
        Phone.startToMenu();
        // From item 1, the first press of 2 wraps the highlight up to 7 and the second moves it to
        // 6.
        Phone.key(Canvas.KEY_NUM2);
        Phone.key(Canvas.KEY_NUM2);
        Phone.press("Select");
        assertEquals(10, GameCanvas.screenState);
        for (int page = 1; page <= 4; page++) {
            Phone.press("More");
            assertEquals(page, Phone.canvas.aboutPage);
        }
        Phone.press("More");
        assertEquals(2, GameCanvas.screenState);
        assertEquals(6, Phone.get("menuState"));
        assertEquals("[Select]", Phone.labels().toString());

        Phone.press("Select");
        Phone.press("More");
        Phone.press("Menu");
        assertEquals(2, GameCanvas.screenState);
        assertEquals(0, Phone.canvas.aboutPage);
        assertEquals("[Select]", Phone.labels().toString());
    }
}
