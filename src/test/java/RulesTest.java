/*
 * On hard, checks the level-end rules. Past 3000 level ticks the time bonus is 0. A web count
 * below 3 is raised to 3 on level 2, and a count of 12 carries into level 3 unchanged.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class RulesTest {

    @Test
    public void timeBonusStopsAtZeroAndWebsAreToppedUpToTheDifficultyButNeverCut() {
        Phone.startToMenu();
        Phone.newGame(3);
        assertEquals(3, GameCanvas.difficulty);
        assertEquals(3, GameCanvas.webs);

        // a slow level 1: past 3000 frames the bonus is nothing
        GameCanvas.levelTicks = 3500;
        GameCanvas.webs = 1;
        Phone.walkOutOfTheExit();
        assertEquals(0, GameCanvas.timeBonus);
        assertEquals(0, GameCanvas.score);
        Phone.await("level 2", () -> GameCanvas.screenState == 5);
        assertEquals(3, GameCanvas.webs);

        // level 2's exit door, with more webs than the minimum
        Phone.placeAtTheExitDoor();
        GameCanvas.hostagesFreed = 2;
        GameCanvas.webs = 12;
        // Pressing 2 at the door with both hostages free leaves through the level intro for level
        // 3.
        Phone.key(Canvas.KEY_NUM2);
        Phone.await("level 3", () -> GameCanvas.screenState == 5 && GameCanvas.currentLevel == 3);
        assertEquals(12, GameCanvas.webs);
    }
}
