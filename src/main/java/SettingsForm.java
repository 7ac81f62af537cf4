/*
 * Collects the object and render-mode choices before a run through two exclusive choice groups,
 * which default to the cube and flat shading. The getters return the selected indices. The index
 * constants must match the positions in objectNames and rendererNames, because Renderer compares
 * the selected index against them.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

public class SettingsForm extends Form {
	// Objects
	public ChoiceGroup objectChoice = new ChoiceGroup("Objects", Choice.EXCLUSIVE, objectNames, null);
	public ChoiceGroup rendererChoice;
	
	static final String[] objectNames   = { "Cube", "Saucer" };
	public static final int CUBE_INDEX  = 0;
	public static final int SAUCER_INDEX= 1;
	
	// Renderer
	static final String[] rendererNames= { "Wireframe", "Fill", "Flat Shaded" };
	/**
	 * Renderer treats FILL as any mode that is neither WIREFRAME nor FLAT_SHADED.
	 */
	public static final int WIREFRAME  = 0;
	public static final int FILL       = 1;
	public static final int FLAT_SHADED= 2;
	
	public SettingsForm(String name) {
		super(name);
		
		objectChoice.setSelectedIndex(CUBE_INDEX, true);
		append(objectChoice);
		
		rendererChoice = new ChoiceGroup("Renderer Methods", Choice.EXCLUSIVE, rendererNames, null);
		rendererChoice.setSelectedIndex(FLAT_SHADED, true);
		append(rendererChoice);
		
		addCommand(new Command("Exit", Command.EXIT, 0));
		addCommand(new Command("Run",  Command.OK, 1));
	}
	
	public int getObjectIndex() {
		return objectChoice.getSelectedIndex();
	}
	
	public int getRendererIndex() {
		return rendererChoice.getSelectedIndex();
	}
}
