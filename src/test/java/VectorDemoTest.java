/*
 * Drives the VectorDemo MIDlet in a headless MicroEmulator: the settings form shows its defaults,
 * Run opens a canvas that keeps turning the chosen model, Back returns to the same form and stops
 * the turning, and Exit ends the MIDlet.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet's jobs as MicroEmulator runs it.
 */
public class VectorDemoTest {
	/**
	 * Non-null once the emulator has started, which is what makes later startEmulator calls return
	 * early.
	 */
	static VectorDemo midlet;

	@BeforeClass
	public static void startEmulator() throws Exception {
		// Once per test JVM: RendererTest needs the emulator's device too.
		if (midlet != null)
			return;
		System.setProperty("java.awt.headless", "true");
		// The system class loader loads the MIDlet class, so the cast to VectorDemo below matches
		// the test's own class.
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "VectorDemo"});
		midlet = (VectorDemo)MIDletBridge.getCurrentMIDlet();
	}

	/** Waits up to two seconds for the display to show a screen of the given class. */
	static Object shown(Class type) throws Exception {
		for (int tries = 0; tries < 100 && !type.isInstance(Display.getDisplay(midlet).getCurrent()); tries++)
			Thread.sleep(20);
		// After a timeout, a screen of another class makes cast throw ClassCastException, while no
		// screen at all gives null.
		return type.cast(Display.getDisplay(midlet).getCurrent());
	}

	@Test
	public void startRunBackExit() throws Exception {
		SettingsForm form = (SettingsForm)shown(SettingsForm.class);
		assertEquals(SettingsForm.CUBE_INDEX, form.getObjectIndex());
		assertEquals(SettingsForm.FLAT_SHADED, form.getRendererIndex());

		form.objectChoice.setSelectedIndex(SettingsForm.SAUCER_INDEX, true);
		form.rendererChoice.setSelectedIndex(SettingsForm.WIREFRAME, true);
		midlet.commandAction(new Command("Run", Command.OK, 1), form);
		RenderCanvas canvas = (RenderCanvas)shown(RenderCanvas.class);
		// The canvas can be current before its renderer exists or has models, so this polls for up
		// to two more seconds.
		for (int tries = 0; tries < 100 && (canvas.renderer == null || canvas.renderer.models.isEmpty()); tries++)
			Thread.sleep(20);
		GobModel model = (GobModel)canvas.renderer.models.elementAt(0);
		assertEquals(SettingsForm.WIREFRAME, canvas.renderer.renderMode);
		assertEquals(16, model.faces.length);
		int turned = model.rotY;
		// Over 1.1 seconds the model must have turned, and 33 ms frames cap the rate near 1000 /
		// 33 ≈ 30.
		Thread.sleep(1100);
		assertTrue(model.rotY > turned);
		// Frames are held to at least 33 ms.
		assertTrue(canvas.fps > 0 && canvas.fps <= 31);

		midlet.commandAction(new Command("Back", Command.BACK, 0), canvas);
		assertSame(form, shown(SettingsForm.class));
		// The pause lets a frame already under way finish before rotY is sampled.
		Thread.sleep(100);
		turned = model.rotY;
		Thread.sleep(200);
		assertEquals(turned, model.rotY);

		midlet.commandAction(new Command("Exit", Command.EXIT, 0), form);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
