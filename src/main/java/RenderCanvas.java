import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * GameCanvas driven by its own thread, one frame per loop, with frames held to at least 33 ms.
 */
public class RenderCanvas extends GameCanvas implements Runnable {
	static final int FRAME_TIME_MS = 33;
	
	// FPS counters
	int frameCount=0, accumulatedMs=0, fps=0;
	volatile boolean stopped = false;
	
	// Renderer context
	int objectIndex, renderMode;
	Renderer renderer;
	
	public RenderCanvas(int objIndex, int rendMode) {
		// true suppresses key events for game keys on this canvas.
		super(true);
		
		// Store param
		objectIndex = objIndex;
		renderMode  = rendMode;
	}
	
	public void startRendering() {
		// Start the beast
		addCommand(new Command("Back", Command.BACK, 0));
		// Each call starts another rendering thread; VectorDemo calls it once per canvas.
		new Thread(this).start();
	}
	
	public void stop() {
		// run checks this only at the end of a frame, so one more frame may still be drawn.
		stopped = true;
	}

	//-------------------------- RUNNABLE METHODS ------------------------
	/** Main rendering loop */
	public void run()
	{
		// Rendering times...
		long lastTimeMs;
		long now;
		int deltaMs;
		
		// Setup rendering context
		Graphics g = getGraphics();
		lastTimeMs = System.currentTimeMillis();
		
		// Built on the render thread, covering the whole canvas at its current size.
		renderer = new Renderer(g, 0, 0, getWidth(), getHeight(), objectIndex, renderMode);
		
		// Setup models
		if (!renderer.loadModels())
			return;
		
		// Main loop
		while (true)	
		{
			// Calculate delta timestep
			now = System.currentTimeMillis();
			deltaMs = (int)(now - lastTimeMs);
			lastTimeMs = now;
			
			// Update model rotation
			GobModel model = (GobModel)renderer.models.elementAt(0);
			// Adds 1966 * deltaMs, about 0.03 degrees per ms; 33 ms adds 64878, about 0.99
			// degrees.
			model.rotX += (int)(((long)1966 * (long)(deltaMs << 16)) >> 16);
			model.rotY += (int)(((long)1966 * (long)(deltaMs << 16)) >> 16);
			model.rotZ += (int)(((long)1966 * (long)(deltaMs << 16)) >> 16);
			
			// Render
			drawFrame(g, deltaMs);
			
			// Count FPS
			countFrames(deltaMs);
			
			// Sleeps
			try {
				// Regulate frame time: sleep out what is left of this frame's FRAME_TIME_MS
				deltaMs = (int)(System.currentTimeMillis() - now);
				if (deltaMs < FRAME_TIME_MS)
					Thread.sleep(FRAME_TIME_MS-deltaMs);
			} catch (Exception e) {
			}
			
			// Allow app to make update calculations between frames
			update();
			
			// Finally, stop rendering if client requested
			if (stopped)
				break;
		}
	}
	
	/** Update calculations */
	private void update()
	{
		
	}
	
	/** Displays the frame and its FPS to screen... */
	private void drawFrame(Graphics g, int deltaMs)
	{
		// Now render
		renderer.render();
		
		// XOR inverts the RGB so the text contrasts with the fill; setColor ignores the high byte.
		g.setColor(0xFFFFFFFF^renderer.color);
		g.drawString(fps + " fps", 1, 1, Graphics.TOP | Graphics.LEFT);
		
		// Force update to screen
		flushGraphics();
	}
	
	/** Counts frames per second */
	private void countFrames(int deltaMs)
	{
		frameCount ++;
		accumulatedMs += deltaMs;
		if (accumulatedMs >= 1000) {
			// Frames over elapsed time, averaged across at least one second; 31 frames in 1023 ms
			// gives 30.
			fps = (frameCount*1000/accumulatedMs);
			accumulatedMs = 0;
			frameCount    = 0;
		}
	}
}
