/*
 * Starting stays on the loading screen (state 1) until the Start command appears, and Start opens
 * the main menu with item 1 highlighted.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest {

    @Test
    public void startLeavesTheLoadingScreenForTheMainMenu() {
        Phone.start();
        assertEquals(1, GameCanvas.screenState);
        Phone.await("Start", () -> Phone.labels().contains("Start"));
        Phone.press("Start");
        assertEquals(2, GameCanvas.screenState);
        assertEquals(1, Phone.get("menuState"));
    }
}
