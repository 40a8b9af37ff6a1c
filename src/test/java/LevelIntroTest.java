/*
 * Leaves level 1 at a set frame count and checks three things: the time bonus added to the score,
 * the level, score and lives saved once the title card has slid in, and level 2's start with its
 * webs and frame delay.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class LevelIntroTest {

    @Test
    public void theIntroSavesLevelScoreAndLivesAddsTheTimeBonusAndStartsLevelTwo() throws Exception {
        Phone.startToMenu();
        Phone.newGame(1);
        GameCanvas.levelTicks = 1150;
        // Set below the easy minimum so that the top-up on level 2 shows.
        GameCanvas.webs = 2;
        Phone.walkOutOfTheExit();

        // (3000 - about 1150 frames) / 100
        assertEquals(18, GameCanvas.timeBonus);
        assertEquals(18, GameCanvas.score);
        Phone.await("the title card", () -> Phone.canvas.dropOffset >= GameCanvas.screenWidth);
        assertArrayEquals(new int[] {2, 18, 3}, Phone.records("levelScore"));

        Phone.await("level 2", () -> GameCanvas.screenState == 5);
        assertEquals(2, GameCanvas.currentLevel);
        assertEquals(0, Phone.canvas.level2Scene);
        // webs are topped up to the easy minimum
        assertEquals(8, GameCanvas.webs);
        assertEquals(80, GameCanvas.sleepMillis);
    }
}
