/*
 * Opens the exit prompt (state 999) as menu item 7, reached by one press of 2 wrapping up from
 * item 1. No returns to the menu, and Yes ends the MIDlet, so the emulator stops reporting it as
 * current.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

public class ExitTest {

    @Test
    public void noReturnsToTheMenuAndYesEndsTheMidlet() {
        Phone.startToMenu();
        Phone.key(Canvas.KEY_NUM2);
        Phone.press("Select");
        assertEquals(999, GameCanvas.screenState);
        Phone.press("No");
        assertEquals(2, GameCanvas.screenState);
        assertEquals("[Select]", Phone.labels().toString());

        Phone.press("Select");
        Phone.press("Yes");
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
