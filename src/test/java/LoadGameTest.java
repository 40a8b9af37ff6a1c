/*
 * Saves level 3, score 250 and two lives, then loads them from the New game screen. The level
 * intro (state 7) comes first, then level 3 resumes with that score and attempt count.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoadGameTest {

    @Test
    public void loadSavedGameResumesTheSavedLevelScoreAndLivesThroughTheLevelIntro() {
        Phone.startToMenu();
        Phone.loadGame(3, 250, 2);
        assertEquals(7, GameCanvas.screenState);
        assertEquals("[Pause]", Phone.labels().toString());
        Phone.await("level 3", () -> GameCanvas.screenState == 5);
        assertEquals(3, GameCanvas.currentLevel);
        assertEquals(250, GameCanvas.score);
        assertEquals(2, GameCanvas.attempts);
    }
}
