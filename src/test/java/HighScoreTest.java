/*
 * Writes three names and scores through saveHighScores, choosing each slot with scoreSlot and
 * naming it with defaultName, then reloads the table. It then opens the table as menu item 4 and
 * checks each slot and the return to the menu.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HighScoreTest {

    @Test
    public void tableShowsTheStoredNamesAndScoresAndMenuReturns() {
        Phone.startToMenu();
        String[] names = {"EVA", "MAX", "ZOE"};
        for (int slot = 0; slot < 3; slot++) {
            GameCanvas.scoreSlot = slot;
            GameCanvas.defaultName = names[slot];
            GameCanvas.saveHighScores(100 * (slot + 1));
        }
        // as at start
        Phone.canvas.loadHighScores();

        // Three presses of 8 move the highlight from item 1 to item 4.
        for (int i = 0; i < 3; i++) {
            Phone.key(Canvas.KEY_NUM8);
        }
        Phone.press("Select");
        assertEquals(12, GameCanvas.screenState);
        for (int slot = 0; slot < 3; slot++) {
            assertEquals(names[slot], GameCanvas.highScoreNames[slot]);
            assertEquals(100 * (slot + 1), GameCanvas.highScores[slot]);
        }
        Phone.press("Menu");
        assertEquals(2, GameCanvas.screenState);
        assertEquals(4, Phone.get("menuState"));
    }
}
