package cello.lui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * lPanel is the most simple container object available. It only groups other
 * objects together and provides a simple Layout option. Most containers have a
 * background and other graphics while this one is empty and invisible by
 * default.
 */
public class lPanel extends lComponent {
    // Name of panel
    public String id = toString();

    public lPanel() {
        super();
        setOpaque(false);
    }

    // Fills only the clipped area with the defined background
    public void paintBackground(Graphics g, Dimension size) {
	// Only draw if opaque
	Rectangle r = g.getClipBounds();
	// getClipBounds returns null when no clip is set, and then nothing is painted. Only the
	// clipped area is filled. Tiling from origin 0,0 keeps the image pattern aligned across
	// partial repaints.
	if (isOpaque() && r != null)
	{
	    g.setColor(lUIDefaults.baseColor);
	    g.fillRect(r.x, r.y, r.width, r.height);
	    if (lUIDefaults.backgroundImage != null)
		drawClippedTiledImage(g, r, lUIDefaults.backgroundImage, 0, 0);
	}
    }
	
    public boolean wantsMouseInput() { return(false); }
}
