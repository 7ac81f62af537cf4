/*
 * Projects and draws GOB models in 16.16 fixed point onto a Graphics area. The constructor fixes
 * the drawing area and derives the focal length. loadModels must then run once to load the chosen
 * model, place it and set the view scale, after which render can be called each frame. render
 * builds a rotation matrix from each model's rotX/rotY/rotZ, rotates every face's three vertices
 * and normal, divides by depth for perspective, culls, scales, flips to screen coordinates and
 * draws lines or filled triangles according to renderMode.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Renderer {
	Graphics g;
	Vector models;
	int[] offset;
	/**
	 * All geometry values are 16.16 fixed point; color is the 0xRRGGBB used to clear the area at
	 * the start of each frame.
	 */
	int   focal, viewScaleX, viewScaleY, originX, originY, width, height, centerX, centerY, color;
	int   objectIndex, renderMode;
	
	public Renderer(Graphics graphics, int originx, int originy, int rendererWidth, int rendererHeight, int objIndex, int rendMode) {
		// Renderer context
		g = graphics;
		originX = originx;
		originY = originy;
		width   = rendererWidth;
		height  = rendererHeight;
		// Integer halves, so for an odd size the center rounds down, e.g. width 177 gives centerX
		// 88.
		centerX = rendererWidth/2;
		centerY = rendererHeight/2;
		viewScaleX = 65536; // 1.0
		viewScaleY = 65536; // 1.0
		
		// Store param
		objectIndex = objIndex;
		renderMode  = rendMode;
		
		// Models
		setFov(80);
		System.out.println("New VR: " + rendererWidth + "x" + rendererHeight);
		models = new Vector();
		
		offset = new int[3];
	}
	
	public boolean loadModels() {
		GobModel model;
		
		// Load the desired model
		String name;
		// Any index other than CUBE_INDEX loads the saucer.
		if (objectIndex == SettingsForm.CUBE_INDEX) {
			name  = "cube.gob";
			color = 0xFFFFFF;
		} else {
			name  = "saucer.gob";
			color = 0xFFFFFF;
		}
		
		try {
			model = new GobModel(name);
			models.addElement(model);
		} catch (Exception e) {
			return false;
		}
		
		// Setup scene stuff
		offset[0] = 0;
		offset[1] = 0;
		offset[2] = 0;
		
		model.position[0] = 0;
		model.position[1] = 0;
		// Placing the model 10.0 units along z keeps the depth divisor in render positive for
		// vertices that lie within 10 units of the model's origin.
		model.position[2] = 10*65536;
		
		// Gives width/10 and height/10 pixels per projected unit, e.g. a 176-pixel width gives a
		// scale of 17.6.
		setViewScale(10, 10);
		
		// DEBUG
		System.out.println("CUBE: " + model);
		
		return true;
	}
	
	/**
	 * Renders everything in 'models' to destination Graphics.
	 * Nothing will appear on screen until flushGraphics().
	 */
	public void render()
	{
		// Fill with white
		g.setColor(color);
		// Clearing first is needed because faces are drawn straight over whatever the previous
		// frame left.
		g.fillRect(0, 0, width, height);
		
		// Preallocate objects
		int[] totalPosition = new int[3], 
			v1Trans = new int[3], v2Trans = new int[3], v3Trans = new int[3], 
			normTrans=new int[3], poly2d  = new int[3*2];
		
		// Draw all locally-stored models to screen
		for(int modelCnt=0; modelCnt<models.size(); modelCnt++) {
			// Get current model
			GobModel model = (GobModel)models.elementAt(modelCnt);
			int[][] vertices = model.vertices;
			int[][] faces    = model.faces;
			
			// Total position
			totalPosition[0] = offset[0] + model.position[0];
			totalPosition[1] = offset[1] + model.position[1];
			totalPosition[2] = offset[2] + model.position[2];

			// Precalculate rotation matrix stuff multiplications
			int a = model.rotY;   // yaw  (y-axis)
			int b = model.rotX;   // pitch(x-axis)
			int c = model.rotZ;   // roll (z-axis)
			// row 0
			int a00 = FixedMath.multiply(FixedMath.multiply(FixedMath.sin(a), FixedMath.sin(b)), FixedMath.sin(c))
				+ FixedMath.multiply(FixedMath.cos(a), FixedMath.cos(c)),
			a01 = FixedMath.multiply(FixedMath.cos(b), FixedMath.sin(c)),
			a02 = FixedMath.multiply(FixedMath.sin(a), FixedMath.cos(c))
				- FixedMath.multiply(FixedMath.multiply(FixedMath.cos(a), FixedMath.sin(b)), FixedMath.sin(c));
			// row 1
			int a10 = FixedMath.multiply(FixedMath.multiply(FixedMath.sin(a), FixedMath.sin(b)), FixedMath.cos(c))
				- FixedMath.multiply(FixedMath.cos(a), FixedMath.sin(c)),
			a11 = FixedMath.multiply(FixedMath.cos(b), FixedMath.cos(c)),
			a12 = 0
				- FixedMath.multiply(FixedMath.multiply(FixedMath.cos(a), FixedMath.sin(b)), FixedMath.cos(c))
				- FixedMath.multiply(FixedMath.sin(a), FixedMath.sin(c));
			// row 2
			int a20 = 0 - FixedMath.multiply(FixedMath.sin(a), FixedMath.cos(b)),
			a21 = FixedMath.sin(b),
			a22 = FixedMath.multiply(FixedMath.cos(a), FixedMath.cos(b));

			// Calculate translated vertices for local scene + model translation
			for(int faceCnt=0; faceCnt<faces.length; faceCnt++) {
				// Get current face
				int[] face = faces[faceCnt];
				
				// Get 3 verices
				int[] v1 = vertices[face[0]];
				int[] v2 = vertices[face[1]];
				int[] v3 = vertices[face[2]];
				
				// Calc vertices
				v1Trans[0] = FixedMath.multiply(v1[0], a00)  + FixedMath.multiply(v1[1], a01)  + FixedMath.multiply(v1[2], a02);
				v2Trans[0] = FixedMath.multiply(v2[0], a00)  + FixedMath.multiply(v2[1], a01)  + FixedMath.multiply(v2[2], a02);
				v3Trans[0] = FixedMath.multiply(v3[0], a00)  + FixedMath.multiply(v3[1], a01)  + FixedMath.multiply(v3[2], a02);
				// The normal gets the same rotation but no translation, so normTrans[2] measures
				// how far the face points along z.
				normTrans[0] = FixedMath.multiply(face[6], a00)+ FixedMath.multiply(face[7], a01)+ FixedMath.multiply(face[8], a02);
				v1Trans[1] = FixedMath.multiply(v1[0], a10)  + FixedMath.multiply(v1[1], a11)  + FixedMath.multiply(v1[2], a12);
				v2Trans[1] = FixedMath.multiply(v2[0], a10)  + FixedMath.multiply(v2[1], a11)  + FixedMath.multiply(v2[2], a12);
				v3Trans[1] = FixedMath.multiply(v3[0], a10)  + FixedMath.multiply(v3[1], a11)  + FixedMath.multiply(v3[2], a12);
				normTrans[1]=FixedMath.multiply(face[6], a10)+ FixedMath.multiply(face[7], a11)+ FixedMath.multiply(face[8], a12);
				v1Trans[2] = FixedMath.multiply(v1[0], a20) + FixedMath.multiply(v1[1], a21) + FixedMath.multiply(v1[2], a22);
				v2Trans[2] = FixedMath.multiply(v2[0], a20) + FixedMath.multiply(v2[1], a21) + FixedMath.multiply(v2[2], a22);
				v3Trans[2] = FixedMath.multiply(v3[0], a20) + FixedMath.multiply(v3[1], a21) + FixedMath.multiply(v3[2], a22);
				normTrans[2]=FixedMath.multiply(face[6], a20)+ FixedMath.multiply(face[7], a21)+ FixedMath.multiply(face[8], a22);
				
				// Update screen location
				poly2d[0] = FixedMath.divide(FixedMath.multiply((v1Trans[0] + totalPosition[0]), focal), (v1Trans[2] + totalPosition[2]));
				poly2d[1] = FixedMath.divide(FixedMath.multiply((v1Trans[1] + totalPosition[1]), focal), (v1Trans[2] + totalPosition[2]));
				poly2d[2] = FixedMath.divide(FixedMath.multiply((v2Trans[0] + totalPosition[0]), focal), (v2Trans[2] + totalPosition[2]));
				poly2d[3] = FixedMath.divide(FixedMath.multiply((v2Trans[1] + totalPosition[1]), focal), (v2Trans[2] + totalPosition[2]));
				poly2d[4] = FixedMath.divide(FixedMath.multiply((v3Trans[0] + totalPosition[0]), focal), (v3Trans[2] + totalPosition[2]));
				poly2d[5] = FixedMath.divide(FixedMath.multiply((v3Trans[1] + totalPosition[1]), focal), (v3Trans[2] + totalPosition[2]));
				
				// Cull back faces
				if (renderMode != SettingsForm.WIREFRAME && 
					FixedMath.multiply((poly2d[0] - poly2d[2]), (poly2d[5] - poly2d[3])) - 
					FixedMath.multiply((poly2d[1] - poly2d[3]), (poly2d[4] - poly2d[2])) > 0)
						continue;
				
				// Scale coordinates by view
				poly2d[0] = FixedMath.multiply(poly2d[0], viewScaleX);
				poly2d[1] = FixedMath.multiply(poly2d[1], viewScaleX);
				poly2d[2] = FixedMath.multiply(poly2d[2], viewScaleX);
				poly2d[3] = FixedMath.multiply(poly2d[3], viewScaleX);
				poly2d[4] = FixedMath.multiply(poly2d[4], viewScaleX);
				poly2d[5] = FixedMath.multiply(poly2d[5], viewScaleX);
				
				// Flip to bottom-left
				poly2d[0] = originX 
					  + centerX + FixedMath.round(poly2d[0]);
				poly2d[1] = originY 
					  - centerY + height - FixedMath.round(poly2d[1]); 
					  
				poly2d[2] = originX 
					  + centerX + FixedMath.round(poly2d[2]);
				poly2d[3] = originY 
					  - centerY + height - FixedMath.round(poly2d[3]); 
					  
				poly2d[4] = originX 
					  + centerX + FixedMath.round(poly2d[4]);
				poly2d[5] = originY 
					  - centerY + height - FixedMath.round(poly2d[5]); 
				
				// Set color based on renderer type
				int polyColor;
				if (renderMode == SettingsForm.FLAT_SHADED) {
					// Red, Green, and Blue are in 3 high bytes of integer
					int red  = (face[9] & 0x00FF0000) >> 16, 
					    green= (face[9] & 0x0000FF00) >> 8, 
					    blue = (face[9] & 0x000000FF);
					red <<= 16; green <<= 16; blue <<= 16;
					
					// Modulate for shading equation...(Z)
					red   = FixedMath.multiply(red, normTrans[2]);
					green = FixedMath.multiply(green, normTrans[2]);
					blue  = FixedMath.multiply(blue, normTrans[2]);
					red = FixedMath.round(red); green = FixedMath.round(green); blue = FixedMath.round(blue);
					
					// Color correction
					polyColor = (red << 16) | (green << 8) | blue;
				} else {
					polyColor = face[9];
				}
				
				// Draw
				g.setColor(polyColor);
				// Wireframe strokes the three edges; FILL and FLAT_SHADED both fill the triangle
				// and differ only in the color chosen above.
				if (renderMode == SettingsForm.WIREFRAME) {
					// Wireframe
					g.drawLine(poly2d[0], poly2d[1], poly2d[2], poly2d[3]);
					g.drawLine(poly2d[2], poly2d[3], poly2d[4], poly2d[5]);
					g.drawLine(poly2d[4], poly2d[5], poly2d[0], poly2d[1]);
				} else {
					// Flat color Fill
					g.fillTriangle(poly2d[0], poly2d[1], poly2d[2], poly2d[3], poly2d[4], poly2d[5]);
				}
			}
		}
	}
	
	private void applyTransform(int[] transform) {
		
	}
	
	public void setViewScale(int x, int y)
	{
		// Divides the area size by x and y in 16.16 form, e.g. width 176 and x 10 give 17.6,
		// stored as 1153433.
		viewScaleX = (int)(((long)(width << 16) << 32) / (long)(x << 16) >> 16);
		viewScaleY = (int)(((long)(height << 16) << 32) / (long)(y << 16) >> 16);
	}
	
	public void setFov(int angle_deg) {
		// width / (2 * tan(angle)) in fixed point
		focal = (int)(((long)(width << 16) << 32) / (int)((131072L * FixedMath.tan(angle_deg << 16)) >> 16) >> 16);
	}
}
