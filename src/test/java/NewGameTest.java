/*
 * Walks the New game screen, state 501. Load saved game with nothing saved shows a message, then
 * the choice again. Start new game with progress saved warns first (state 503). The difficulty
 * screen (state 502) starts the intro at the chosen difficulty.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewGameTest {

    @Test
    public void chooseGameWarnsBeforeErasingProgressAndDifficultyStartsTheIntro() {
        Phone.startToMenu();
        Phone.press("Select");
        assertEquals(501, GameCanvas.screenState);
        assertEquals("[Select, Menu]", Phone.labels().toString());

        // nothing saved yet: the message shows, then the choice again
        Phone.key(Canvas.KEY_NUM8);
        Phone.press("Select");
        assertTrue(GameCanvas.noSaveMessage);
        assertEquals(501, GameCanvas.screenState);
        Phone.await("the choice again", () -> !GameCanvas.noSaveMessage);

        GameCanvas.saveProgress(3, 120, 2);
        Phone.canvas.loadProgress();
        Phone.key(Canvas.KEY_NUM8);
        Phone.press("Select");
        assertEquals(503, GameCanvas.screenState);
        // Moving down and selecting on the warning returns to the choice without starting a game.
        Phone.key(Canvas.KEY_NUM8);
        Phone.press("Select");
        assertEquals(501, GameCanvas.screenState);
        Phone.key(Canvas.KEY_NUM8);
        Phone.press("Select");
        Phone.press("Select");
        assertEquals(502, GameCanvas.screenState);

        // From the first difficulty, 2 wraps up to the third, Hard.
        Phone.key(Canvas.KEY_NUM2);
        Phone.press("Select");
        assertEquals(3, GameCanvas.difficulty);
        assertEquals(499, GameCanvas.screenState);
        assertEquals("[Pause]", Phone.labels().toString());
    }
}
