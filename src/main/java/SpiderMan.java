/*
 * Runs the game as a MIDlet: startApp shows the GameCanvas, and showHighScore swaps in a form
 * where the player types a name. commandAction handles the form's Save command, which is typed
 * BACK. When screenState is 12, it sets the state back to 2. Otherwise it writes the name into the
 * high score table of the current difficulty through GameCanvas statics. Either way the canvas is
 * shown again.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class SpiderMan extends MIDlet implements CommandListener {

    public Display display = Display.getDisplay(this);
    public GameCanvas canvas = new GameCanvas(this);
    TextField nameField;
    private Form scoreForm;
    private Command saveCommand;

    public void showHighScore() {
        this.scoreForm = new Form("    High score    ");
        this.scoreForm.append("Enter your name");
        // The name is capped at 3 characters, and constraint 0 allows any input.
        this.nameField = new TextField("", "", 3, 0);
        this.scoreForm.append(this.nameField);
        // Typed BACK so that the type check in commandAction accepts it.
        this.saveCommand = new Command("Save", Command.BACK, 1);
        this.scoreForm.addCommand(this.saveCommand);
        this.scoreForm.setCommandListener(this);
        this.display.setCurrent(this.scoreForm);
    }

    protected void startApp() {
        this.display.setCurrent(this.canvas);
    }

    public void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        System.gc();
        this.display.setCurrent(null);
    }

    public void exit() {
        // destroyApp is called by hand because notifyDestroyed does not make the platform call it.
        destroyApp(true);
        notifyDestroyed();
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command.getCommandType() == Command.BACK) {
            if (GameCanvas.screenState == 12) {
                GameCanvas.screenState = 2;
                this.canvas.repaint();
                // Blocks until the pending repaint has been painted, so the canvas has drawn state
                // 2 before lowScreenRes is cleared.
                this.canvas.serviceRepaints();
                GameCanvas.lowScreenRes = false;
            } else {
                // Store the entered name in the high score table of the current difficulty
                GameCanvas.defaultName = this.nameField.getString();
                // difficulty is 1-based and the table index 0-based, so difficulty 2 writes slot
                // 1.
                GameCanvas.scoreSlot = GameCanvas.difficulty - 1;
                GameCanvas.saveHighScores(GameCanvas.highScores[GameCanvas.difficulty - 1]);
                // Reloads so the canvas shows the table that was just saved.
                this.canvas.loadHighScores();
                GameCanvas.screenState = 12;
                this.canvas.removeCommand(this.canvas.selectCommand);
                this.canvas.addCommand(this.canvas.menuCommand);
                GameCanvas.lowScreenRes = false;
            }
            this.display.setCurrent(this.canvas);
        }
        System.gc();
    }
}
