package cello.lui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.EventObject;

/**
 * Two borders in one: the outside border is drawn over the whole size and the inside one within
 * the outside's insets. A change of either part is passed on as a change of this border.
 */
public class CompoundBorder extends lBorder implements ChangeListener {

  protected lBorder outside;

  protected lBorder inside;

  public CompoundBorder(lBorder outside, lBorder inside) {
    super();
    this.outside = outside;
    this.inside = inside;
    if (outside.canChange())
      outside.addChangeListener(this);
    if (inside.canChange())
      inside.addChangeListener(this);
  }

  public void draw(Graphics g, Dimension size, boolean isEnabled) {
    outside.draw(g, size, isEnabled);
    Insets i = outside.getInsets();
    g.translate(i.left, i.top);
    inside.draw(g, new Dimension(size.width - i.left - i.right, size.height - i.top - i.bottom), isEnabled);
    g.translate(-i.left, -i.top);
  }

  public Insets getInsets() {
    Insets o = outside.getInsets();
    Insets i = inside.getInsets();
    return new Insets(o.top + i.top, o.left + i.left, o.bottom + i.bottom, o.right + i.right);
  }

  public boolean canChange() {
    return outside.canChange() || inside.canChange();
  }

  public void stateChanged(EventObject e) {
    fireStateChanged();
  }
}
