/*
 * Places the player by thug3 on easy level 1, webs it and checks it stays put for ten frames. It
 * then waits for the thug's blow and hits until the thug is beaten, which adds 10 to the score.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ThugTest {

    @Test
    public void aWebHoldsAThugThatThenHurtsAndHitsBeatItForTen() {
        Phone.startToMenu();
        Phone.newGame(1);
        SpiderSprite thug = Phone.canvas.thug3;
        Phone.place(-860, -56);

        Phone.key(Canvas.KEY_NUM9);
        Phone.await("the web to hold the thug", () -> thug.webbedTimer > 0);
        int x = thug.x;
        for (int i = 0; i < 10; i++) {
            Phone.frame();
        }
        assertEquals(x, thug.x);

        Phone.await("the thug's blow", () -> GameCanvas.playerHealth < 50);
        assertTrue(GameCanvas.hurt);

        int score = GameCanvas.score;
        // The loop also runs while the thug is in state 4, so hits go on until that state ends as
        // well as until health runs out.
        while (thug.health > 0 || thug.state == 4) {
            Phone.key(Canvas.KEY_NUM7);
            Phone.frame();
            assertEquals(5, GameCanvas.screenState);
        }
        assertEquals(score + 10, GameCanvas.score);
    }
}
