import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Renderer drawing the cube into an image of the emulator's device, read back pixel by pixel.
 */
public class RendererTest {
	static final int SIZE = 176;

	@BeforeClass
	public static void startEmulator() throws Exception {
		VectorDemoTest.startEmulator();
	}

	static Image draw(int renderMode, int rotY) {
		Image image = Image.createImage(SIZE, SIZE);
		Renderer renderer = new Renderer(image.getGraphics(), 0, 0, SIZE, SIZE, SettingsForm.CUBE_INDEX, renderMode);
		assertTrue(renderer.loadModels());
		((GobModel)renderer.models.elementAt(0)).rotY = rotY;
		renderer.render();
		return image;
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xFFFFFF;
	}

	@Test
	public void drawingMethods() {
		// The near face (z = -1) is red, and the far one, culled, is green.
		int centre = SIZE / 2;
		Image filled = draw(SettingsForm.FILL, 0);
		assertEquals(0xFF0000, pixel(filled, centre, centre));

		// Turned 30 degrees, the near face is shaded by cos 30.
		int shaded = pixel(draw(SettingsForm.FLAT_SHADED, FixedMath.fromInt(30)), centre, centre);
		assertEquals(0, shaded & 0xFFFF);
		assertTrue(shaded > 0x800000 && shaded < 0xFF0000);

		// Off the diagonals and the outline, a wireframe face leaves the background.
		assertEquals(0xFF0000, pixel(filled, centre + 10, centre + 5));
		assertEquals(0xFFFFFF, pixel(draw(SettingsForm.WIREFRAME, 0), centre + 10, centre + 5));
	}
}
