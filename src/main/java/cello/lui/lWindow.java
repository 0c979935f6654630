package cello.lui;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

/**
 * lWindow is the window template in which other elements on the surface are
 * placed.
 */
public class lWindow extends Window {

	/**
	 * create an lWindow owned by a frame
	 */
	public lWindow(Frame frame) {
		super(frame);
	}
	/**
	 * create an lWindow owned by a window
	 */
	public lWindow(Window window) {
		super(window);
	}
	/**
	 * Calls paint directly, skipping the background clear done by the default update.
	 */
	public void update(Graphics g) { paint(g); }
}
