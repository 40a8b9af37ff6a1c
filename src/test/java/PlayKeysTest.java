/*
 * Drives the play keys on easy level 1, placing the player by scroll position between steps. 4 and
 * 6 walk and turn, 9 spins a web and 7 hits. 5 jumps, a second 5 swings onto the next building's
 * wall, and then 2 and 8 climb while hanging.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayKeysTest {

    @Test
    public void keysWalkJumpSwingCrawlHitAndSpinWeb() {
        Phone.startToMenu();
        Phone.newGame(1);
        // a web icon lies at the foot of the first building
        int webs = GameCanvas.webs;
        Phone.place(-87, -56);
        Phone.frame();
        assertEquals(webs + 1, GameCanvas.webs);

        Phone.place(-258, -56);
        Phone.hold(Canvas.KEY_NUM4, 3);
        // Three frames at 8 pixels each, and walking left raises scrollX.
        assertTrue(Phone.get("scrollX") >= -258 + 3 * 8);
        assertTrue(GameCanvas.directionFlipped);
        Phone.place(-258, -56);
        Phone.hold(Canvas.KEY_NUM6, 3);
        assertTrue(Phone.get("scrollX") <= -258 - 3 * 8);
        assertFalse(GameCanvas.directionFlipped);

        Phone.key(Canvas.KEY_NUM9);
        // The shot spends the web picked up earlier, so the count falls back to its starting
        // value.
        assertEquals(webs, GameCanvas.webs);
        Phone.await("the web shot", () -> !GameCanvas.shootingWeb);
        Phone.key(Canvas.KEY_NUM7);
        Phone.await("the hit", () -> !GameCanvas.hitting);

        Phone.place(-258, -56);
        Phone.key(Canvas.KEY_NUM5);
        // The jump lifts scrollY above the ground's -56.
        assertTrue(Phone.get("scrollY") > -56);
        Phone.key(Canvas.KEY_NUM5);
        assertTrue(Phone.get("scrollX") <= -258 - 12);
        // the swing ends on the next building's wall
        Phone.await("the grab", () -> GameCanvas.hanging);
        int y = Phone.get("scrollY");
        Phone.hold(Canvas.KEY_NUM2, 2);
        assertTrue(Phone.get("scrollY") >= y + 10);
        y = Phone.get("scrollY");
        Phone.hold(Canvas.KEY_NUM8, 2);
        assertTrue(Phone.get("scrollY") <= y - 10);
    }
}
