import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HelpTest {

    @Test
    public void moreTurnsFourPagesThenReturnsAndMenuReturnsAtOnce() {
        Phone.startToMenu();
        // Down once highlights item 2, which opens help, state 3.
        Phone.key(Canvas.KEY_NUM8);
        Phone.press("Select");
        assertEquals(3, GameCanvas.screenState);
        for (int page = 1; page <= 3; page++) {
            Phone.press("More");
            assertEquals(page, Phone.canvas.helpPage);
        }
        // A fourth More leaves page 3 and returns to the menu with item 2 still highlighted.
        Phone.press("More");
        assertEquals(2, GameCanvas.screenState);
        assertEquals(2, Phone.get("menuState"));
        assertEquals("[Select]", Phone.labels().toString());

        Phone.press("Select");
        Phone.press("More");
        Phone.press("Menu");
        assertEquals(2, GameCanvas.screenState);
        assertEquals(0, Phone.canvas.helpPage);
        assertEquals("[Select]", Phone.labels().toString());
    }
}
