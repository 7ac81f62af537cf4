/*
 * Starts on the settings form and switches between it and a render canvas through one command
 * listener, which tells commands apart by type. Run builds a fresh RenderCanvas from the current
 * choices and starts its thread; Back stops that canvas and returns to the form; Exit ends the
 * MIDlet.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class VectorDemo extends MIDlet implements CommandListener {
	// Screens
	SettingsForm settingsForm = new SettingsForm("VectorDemo (mdoe 2005)");
	RenderCanvas canvas;
	
	/** Creates a new instance of VectorDemo */
	public VectorDemo() {
		
	}
	
	//-------------------------------- MIDlet methods --------------------------------------------
	public void startApp() {
		Display display = Display.getDisplay(this);
		display.setCurrent(settingsForm);
		settingsForm.setCommandListener(this);
		
	}
	
	public void pauseApp() {
		
	}
	
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	
	public void commandAction(Command command, Displayable displayable) {
		Display display = Display.getDisplay(this);
		
		// Exit
		if (command.getCommandType() == Command.EXIT) {
			destroyApp(true);
		} else if (command.getCommandType() == Command.OK) {
			// Start!
			
			// Create canvas
			canvas = new RenderCanvas(settingsForm.getObjectIndex(), settingsForm.getRendererIndex());
			canvas.startRendering();
			// Without this listener, the Back command added by startRendering would never reach
			// commandAction.
			canvas.setCommandListener(this);
			
			// Switch display to canvas thing...
			display.setCurrent(canvas);
		} else if (command.getCommandType() == Command.BACK) {
			// Stop canvas and go back to settings
			canvas.stop();
			display.setCurrent(settingsForm);
		}
	}
}
