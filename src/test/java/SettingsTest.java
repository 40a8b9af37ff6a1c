/*
 * Seeds a high score, then opens settings (state 11) as menu item 5. Toggling sound writes it to
 * settingsSpider, and loadSettings reads it back. Reset score empties the table and its store, and
 * a further option returns to the menu at item 5.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SettingsTest {

    @Test
    public void soundIsStoredAndReadBackAndResetScoreEmptiesTheTable() throws Exception {
        Phone.startToMenu();
        GameCanvas.scoreSlot = 0;
        GameCanvas.saveHighScores(500);
        Phone.canvas.loadHighScores();
        assertEquals(500, GameCanvas.highScores[0]);

        for (int i = 0; i < 4; i++) {
            Phone.key(Canvas.KEY_NUM8);
        }
        Phone.press("Select");
        assertEquals(11, GameCanvas.screenState);
        Phone.press("Select");
        assertFalse(GameCanvas.soundOn);
        RecordStore settings = RecordStore.openRecordStore("settingsSpider", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(settings.getRecord(1)));
        // Skips the record's marker; the int after it is 2 once sound is off.
        in.readBoolean();
        assertEquals(2, in.readInt());
        settings.closeRecordStore();
        // Set back to on, so loadSettings must read the stored value to turn it off again.
        GameCanvas.soundOn = true;
        Phone.canvas.loadSettings();
        assertFalse(GameCanvas.soundOn);

        Phone.key(Canvas.KEY_NUM8);
        Phone.press("Select");
        assertEquals(12, GameCanvas.screenState);
        assertEquals(0, GameCanvas.highScores[0]);
        assertEquals("***", GameCanvas.highScoreNames[0]);
        // Opened with create set, so the count can be read even if the reset removed the store.
        assertEquals(0, RecordStore.openRecordStore("spiderScore1", true).getNumRecords());
        Phone.press("Menu");
        assertEquals(2, GameCanvas.screenState);

        Phone.key(Canvas.KEY_NUM8);
        Phone.press("Select");
        Phone.key(Canvas.KEY_NUM2);
        Phone.press("Select");
        assertEquals(2, GameCanvas.screenState);
        assertEquals(5, Phone.get("menuState"));
    }
}
