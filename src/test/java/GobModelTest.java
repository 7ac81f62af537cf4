import static org.junit.Assert.*;

import org.junit.Test;

public class GobModelTest {
	@Test
	public void cube() throws Exception {
		GobModel cube = new GobModel("cube.gob");
		assertEquals(8, cube.vertices.length);
		assertEquals(12, cube.faces.length);
		// Two triangles a side, each side in the colour of its own 'c'.
		int[] colors = { 0xFF0000, 0x00C000, 0x0000FF, 0xFFC000, 0x00C0C0, 0xC000C0 };
		for (int faceCnt = 0; faceCnt < 12; faceCnt++)
			assertEquals(colors[faceCnt / 2], cube.faces[faceCnt][9]);
	}

	@Test
	public void recordsAndSkippedBytes() throws Exception {
		// A newline, a vertex, an unknown byte, a face, a colour, a face.
		GobModel model = new GobModel("test.gob");
		assertEquals(1, model.vertices.length);
		assertArrayEquals(new int[] { 65536, 131072, 196608 }, model.vertices[0]);
		assertEquals(2, model.faces.length);
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 0 }, model.faces[0]);
		assertEquals(0x123456, model.faces[1][9]);
	}
}
