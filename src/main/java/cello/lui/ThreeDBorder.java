package cello.lui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Sunken frame of nested shaded rectangles, one per pixel of thickness.
 */
public class ThreeDBorder extends lBorder {

  protected int thickness;

  public ThreeDBorder(int thickness) {
    super();
    this.thickness = thickness;
  }

  public void draw(Graphics g, Dimension size, boolean isEnabled) {
    // Not raised, so the shade falls on the top and left edges and the light on the others.
    for (int i = 0; i < thickness; i++)
      lComponent.drawRect3D(g, i, i, size.width - 1 - 2 * i, size.height - 1 - 2 * i,
          lUIDefaults.lightColor, lUIDefaults.shadeColor, false);
  }

  public Insets getInsets() {
    return new Insets(thickness, thickness, thickness, thickness);
  }
}
