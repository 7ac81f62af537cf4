import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Model read from a GOB resource: one command byte, then big-endian ints. A vertex is 3 ints. A
 * face is 9 ints plus the current color in slot 9.
 */
public class GobModel {
	int[][] vertices;
	
	int[][] normals;
	int[][] faces;
	
	int[] position = new int[3];
	int rotX, rotY, rotZ;
	
	private static final String GFX_PATH = "/gfx";
	
	/**
	 * Creates a pseudo-model from a GOB(vector) file
	 */
	public GobModel(String filename) throws IOException {
		load(filename);
	}
	
	private void load(String filename) throws IOException {
		// Open gob file
		InputStream input = getClass().getResourceAsStream(GFX_PATH + "/" + filename);
		if (input == null)
			throw new IOException("No model " + filename);
		DataInputStream in = new DataInputStream(input);
		
		// Read until end of file
		byte commandByte;
		boolean reading = true;
		int currentColor = 0;
		Vector vertexVector = new Vector(), faceVector = new Vector();
		while (reading) {
			// Read command byte
			try {
				// Any read error, including end of stream, ends parsing, and everything read so
				// far is kept.
				commandByte = in.readByte();
			} catch (Exception e) {
				break;
			}
			
			switch (commandByte) {
			// Renderer uses face slots 0..2 as vertex indices and 6..8 as the face normal.
			case 'f':
				// Face
				int[] face = readFace(in);
				
				// Add current color to face data, although it's not included in file
				face[9] = currentColor;
				
				faceVector.addElement(face);
				break;
			case 'v':
				// Vertex
				vertexVector.addElement(readVertex(in));
				break;
			case 10:
				// Newline, ignore
				break;
			// The color applies only to faces that come after it; faces before any 'c' get 0.
			case 'c':
				// Color for the following faces
				currentColor = readColor(in);
				break;
			default:
				// Unknown bytes are reported and skipped one by one, so stray bytes do not stop
				// the load.
				System.out.println("UNKNOWN GOB COMMAND '" + commandByte + "' (" + Integer.toHexString(commandByte) + ")");
			}
		}
		in.close();
		
		// Move data from vectors into arrays
		vertices = new int[vertexVector.size()][];
		for(int vertexCnt=0; vertexCnt<vertexVector.size(); vertexCnt++)
			vertices[vertexCnt] = (int[])vertexVector.elementAt(vertexCnt);
		
		faces = new int[faceVector.size()][];
		for(int faceCnt=0; faceCnt<faceVector.size(); faceCnt++)
			faces[faceCnt] = (int[])faceVector.elementAt(faceCnt);
	}
	
	/************************************************************************************
	* Static Helper Functions
	************************************************************************************/
	/**
	 * Reads a vertex from GOB file...all values are fixed
	 */
	private static int[] readVertex(DataInputStream in) throws IOException {
		int[] vertex = new int[3];
		for(int ii=0; ii<vertex.length; ii++) {
			vertex[ii] = in.readInt();
		}
		
		return vertex;
	}
	
	private static int readColor(DataInputStream in) throws IOException {
		return in.readInt();
	}
	
	/**
	 * Reads a face from the GOB file; the last slot is left for the color.
	 */
	private static int[] readFace(DataInputStream in) throws IOException {
		// Ten slots: nine ints from the file, with slot 9 left for the caller to fill with the
		// color.
		int[] face = new int[10];
		
		// Read all values
		for(int ii=0; ii<face.length - 1; ii++) {
			face[ii] = in.readInt();
		}
		
		return face;
	}
	
	public String toString() {
		return faces.length + " polys @[" + FixedMath.toFixedString(position[0]) + "," + FixedMath.toFixedString(position[1])+ "," + FixedMath.toFixedString(position[2]) + "]";
	}
}
