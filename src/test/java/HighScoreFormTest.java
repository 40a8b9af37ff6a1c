/*
 * Ends a game at level 3 with no attempts left, so the score beats the empty table. It then types
 * a name in the form and saves it. Last it checks the table screen, the stored score, and the
 * return to the menu at item 4.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HighScoreFormTest {

    @Test
    public void aBeatenTableTakesANameAndShowsItThenMenuReturns() throws Exception {
        Phone.startToMenu();
        Phone.loadGame(3, 500, 1);
        Phone.await("level 3", () -> GameCanvas.screenState == 5);
        Phone.await("the landing", () -> !GameCanvas.atStart);
        // level 3 keeps a thug where level 1 has its third: walk into it
        Phone.place(-860, -56);
        // Pressing 6 without releasing it keeps the player walking into the thug until the round
        // ends.
        Phone.onPhone(() -> Phone.canvas.keyPressed(Canvas.KEY_NUM6));
        Phone.await("game over", () -> GameCanvas.screenState == 6);
        assertEquals(0, GameCanvas.attempts);
        int score = GameCanvas.score;

        Phone.onPhone(() -> Phone.canvas.keyReleased(Canvas.KEY_NUM6));
        Phone.press("Select");
        Phone.await("the name form", () -> Phone.midlet.display.getCurrent() instanceof Form);
        Phone.midlet.nameField.setString("SAM");
        Phone.press("Save");
        assertEquals(12, GameCanvas.screenState);
        Phone.await("the score table", () -> Phone.midlet.display.getCurrent() == Phone.canvas);
        assertEquals("SAM", GameCanvas.highScoreNames[0]);
        assertEquals(score, GameCanvas.highScores[0]);
        // The first record of spiderScore1 holds the top slot's score.
        assertEquals(score, Phone.records("spiderScore1")[0]);

        Phone.press("Menu");
        assertEquals(2, GameCanvas.screenState);
        assertEquals(4, Phone.get("menuState"));
    }
}
