import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RulesTest {

    @Test
    public void timeBonusStopsAtZeroAndWebsAreToppedUpToTheDifficultyButNeverCut() {
        Phone.startToMenu();
        Phone.newGame(3);
        assertEquals(3, GameCanvas.difficulty);
        assertEquals(3, GameCanvas.coins);

        // a slow level 1: past 3000 frames the bonus is nothing
        Phone.place(-1721, -56);
        GameCanvas.goalLimit = GameCanvas.hostageTotal;
        GameCanvas.hitCount = 3500;
        GameCanvas.coins = 1;
        Phone.hold(Canvas.KEY_NUM6, 3);
        Phone.await("the level intro", () -> GameCanvas.screenState == 7);
        assertEquals(0, GameCanvas.timeBonus);
        assertEquals(0, GameCanvas.score);
        Phone.await("level 2", () -> GameCanvas.screenState == 5);
        assertEquals(3, GameCanvas.coins);

        // level 2's exit door, with more webs than the minimum
        Phone.onPhone(() -> {
            Phone.canvas.moveState = 5;
            GameCanvas.floorLevel = 57;
            Phone.set("scrollX", -543);
            Phone.set("scrollY", 57);
        });
        GameCanvas.goalLimit = 2;
        GameCanvas.coins = 12;
        Phone.key(Canvas.KEY_NUM2);
        Phone.await("level 3", () -> GameCanvas.screenState == 5 && GameCanvas.currentLevel2 == 3);
        assertEquals(12, GameCanvas.coins);
    }
}
