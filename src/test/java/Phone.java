import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts SpiderMan in MicroEmulator headless, inside this JVM (one start a JVM: the game keeps its
 * state in statics), and drives it the way the phone does: commands and key presses go through the
 * phone's event thread, between two paints of the animation thread.
 */
class Phone {

    static SpiderMan midlet;
    static GameCanvas canvas;

    /** Starts the MIDlet and waits until the loading screen has finished. */
    static void start() {
        // The system class loader runs the MIDlet, so GameCanvas statics read here are the game's
        // own; record stores live in memory.
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "SpiderMan"});
        await("the loading screen", () -> GameCanvas.screenState == 1 && GameCanvas.loadingStep == 18);
        midlet = (SpiderMan) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
    }

    /** Starts the MIDlet and presses Start, which opens the main menu. */
    static void startToMenu() {
        start();
        // Start shows only once loading is done, and press fails if it is not on the soft keys
        // yet.
        await("Start", () -> labels().contains("Start"));
        press("Start");
    }

    /**
     * From the main menu: New game, Start new game, the difficulty (1 Easy, 2 Medium, 3 Hard),
     * then 5 skips the intro; returns once level 1 is in play.
     */
    static void newGame(int difficulty) {
        press("Select");
        press("Select");
        for (int i = 1; i < difficulty; i++) {
            key(Canvas.KEY_NUM8);
        }
        press("Select");
        key(Canvas.KEY_NUM5);
        // Wait one frame so play has begun on return.
        frame();
    }

    /** From the main menu, with this progress saved: New game, Load saved game. */
    static void loadGame(int level, int score, int lives) {
        GameCanvas.saveProgress(level, score, lives);
        // Reload so the canvas sees the progress just written.
        canvas.loadProgress();
        press("Select");
        key(Canvas.KEY_NUM8);
        press("Select");
    }

    /** Waits for the next frame of play (or for play to end). */
    static void frame() {
        // Read before waiting; the wait also ends when play leaves state 5, so a round that ends
        // does not wait out the minute.
        int f = GameCanvas.frameCounter;
        await("a frame of play", () -> GameCanvas.frameCounter != f || GameCanvas.screenState != 5);
    }

    /** Holds a key down for some frames of play; the press itself paints the first of them. */
    static void hold(int keyCode, int frames) {
        onPhone(() -> canvas.keyPressed(keyCode));
        // Starts at 1 because the press paints the first frame, so frames = 3 waits twice.
        for (int i = 1; i < frames; i++) {
            frame();
        }
        onPhone(() -> canvas.keyReleased(keyCode));
    }

    /** Puts the player at this scroll position, between two paints. */
    static void place(int scrollX, int scrollY) {
        // Both set in one event, so no paint sees one scroll changed without the other.
        onPhone(() -> {
            set("scrollX", scrollX);
            set("scrollY", scrollY);
        });
    }

    /** On a rooftop level (1 or 3), with every hostage free, walks out through the exit door. */
    static void walkOutOfTheExit() {
        place(-1721, -56);
        GameCanvas.hostagesFreed = GameCanvas.hostageTotal;
        hold(Canvas.KEY_NUM6, 3);
        await("the level intro", () -> GameCanvas.screenState == 7);
    }

    /** On level 2, puts the player on the exit scene's high platform by the exit door. */
    static void placeAtTheExitDoor() {
        onPhone(() -> {
            canvas.level2Scene = 5;
            GameCanvas.floorLevel = 57;
            set("scrollX", -543);
            set("scrollY", 57);
        });
    }

    /** The ints of a record store written as the game writes them: a boolean marker, then the int. */
    static int[] records(String store) throws RecordStoreException, IOException {
        RecordStore rs = RecordStore.openRecordStore(store, false);
        int[] values = new int[rs.getNumRecords()];
        for (int i = 0; i < values.length; i++) {
            // Record ids start at 1.
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(i + 1)));
            if (!in.readBoolean()) {
                throw new IOException("record " + (i + 1) + " has no marker");
            }
            values[i] = in.readInt();
        }
        rs.closeRecordStore();
        return values;
    }

    /** The labels of the commands the current screen shows on its soft keys. */
    static List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (Command c : commands()) {
            labels.add(c.getLabel());
        }
        return labels;
    }

    /** Presses the soft key that carries the command of this label; fails if none shows it. */
    static void press(String label) {
        Displayable screen = midlet.display.getCurrent();
        // Commands on the canvas go to the canvas; on any other screen, such as the name form,
        // they go to the MIDlet.
        CommandListener listener = screen == canvas ? canvas : midlet;
        for (Command c : commands()) {
            if (c.getLabel().equals(label)) {
                onPhone(() -> listener.commandAction(c, screen));
                return;
            }
        }
        fail(label + " is not on the soft keys: " + labels());
    }

    @SuppressWarnings("unchecked")
    private static List<Command> commands() {
        try {
            // Displayable offers no public list of its commands, so getCommands is reached by
            // reflection.
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            // A copy, so iterating it is unaffected by commands changing on the screen.
            return new ArrayList<>((List<Command>) m.invoke(midlet.display.getCurrent()));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void key(int keyCode) {
        onPhone(() -> {
            // Press and release in one event, between two paints.
            canvas.keyPressed(keyCode);
            canvas.keyReleased(keyCode);
        });
    }

    /** Runs this on the phone's event thread, as the phone runs key and command events, and waits. */
    static void onPhone(Runnable event) {
        CountDownLatch done = new CountDownLatch(1);
        midlet.display.callSerially(() -> {
            try {
                event.run();
            } finally {
                // Counted down in finally, so an event that throws still ends the wait.
                done.countDown();
            }
        });
        // Polled through await, so a stuck event fails after a minute instead of hanging.
        await("the phone's event thread", () -> done.getCount() == 0);
    }

    /** Waits, up to a minute, for the game to reach a condition. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Reads one of GameCanvas's private fields, such as menuState. */
    static int get(String field) {
        try {
            return ((Number) field(field).get(canvas)).intValue();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void set(String field, int value) {
        try {
            field(field).setInt(canvas, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        // Only fields declared on GameCanvas itself, not inherited ones.
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
