/*
 * Starts a new easy game and lets the intro (state 499) run without skipping. Nothing is saved
 * before it, the goblin image is loaded once introFrame passes 120, and level 1 then starts with
 * three progress records stored.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class IntroTest {

    @Test
    public void introScenesRunThenLevelOneStartsWithTheProgressSaved() throws Exception {
        Phone.startToMenu();
        // These three Selects pick New game, Start new game, then Easy.
        Phone.press("Select");
        Phone.press("Select");
        Phone.press("Select");
        assertEquals(499, GameCanvas.screenState);
        assertEquals(0, RecordStore.openRecordStore("levelScore", false).getNumRecords());

        Phone.await("the intro's goblin scene", () -> Phone.canvas.introFrame > 120);
        assertNotNull(GameCanvas.goblinFlipImage);
        Phone.await("level 1", () -> GameCanvas.screenState == 5);
        assertEquals(1, GameCanvas.currentLevel);
        assertEquals(0, Phone.canvas.introFrame);
        assertEquals("[Pause]", Phone.labels().toString());
        assertEquals(3, Phone.records("levelScore").length);
    }
}
