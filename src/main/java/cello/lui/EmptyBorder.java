package cello.lui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

/**
 * Insets of the same thickness on every side. With a colour it draws a frame of that colour as
 * thick as the insets; without one it draws nothing.
 */
public class EmptyBorder extends lBorder {

  protected Color color;

  protected int thickness;

  public EmptyBorder(int thickness) {
    this(null, thickness);
  }

  public EmptyBorder(Color color, int thickness) {
    super();
    this.color = color;
    this.thickness = thickness;
  }

  public void draw(Graphics g, Dimension size, boolean isEnabled) {
    if (color == null)
      return;
    g.setColor(color);
    // One rectangle per pixel of thickness, each one pixel further in.
    for (int i = 0; i < thickness; i++)
      g.drawRect(i, i, size.width - 1 - 2 * i, size.height - 1 - 2 * i);
  }

  public Insets getInsets() {
    return new Insets(thickness, thickness, thickness, thickness);
  }
}
