import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Starts SpiderMan in MicroEmulator headless, inside this JVM (one start a JVM: the game keeps its
 * state in statics), and drives it the way the phone does: commands, key presses, waiting for the
 * animation thread's paints.
 */
class Phone {

    static SpiderMan midlet;
    static GameCanvas canvas;

    /** Starts the MIDlet and waits until the loading screen has finished. */
    static GameCanvas start() {
        Headless.main(new String[] {"--appclassloader", "system", "--rms", "memory", "SpiderMan"});
        await("the loading screen", () -> GameCanvas.screenState == 1 && GameCanvas.loadingStep == 18);
        midlet = (SpiderMan) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        return canvas;
    }

    /** Starts the MIDlet and presses Start, which opens the main menu. */
    static GameCanvas startToMenu() {
        start();
        await("Start", () -> labels().contains("Start"));
        press("Start");
        return canvas;
    }

    /** The labels of the commands the canvas shows on its soft keys. */
    static List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (Command c : commands()) {
            labels.add(c.getLabel());
        }
        return labels;
    }

    /** Presses the soft key that carries the command of this label; fails if none shows it. */
    static void press(String label) {
        for (Command c : commands()) {
            if (c.getLabel().equals(label)) {
                canvas.commandAction(c, canvas);
                return;
            }
        }
        fail(label + " is not on the soft keys: " + labels());
    }

    @SuppressWarnings("unchecked")
    private static List<Command> commands() {
        try {
            Method m = Displayable.class.getDeclaredMethod("getCommands");
            m.setAccessible(true);
            return new ArrayList<>((List<Command>) m.invoke(canvas));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void key(int keyCode) {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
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
            Field f = GameCanvas.class.getDeclaredField(field);
            f.setAccessible(true);
            return ((Number) f.get(canvas)).intValue();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
