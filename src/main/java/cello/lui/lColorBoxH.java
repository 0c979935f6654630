package cello.lui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import cello.lui.tools.lDehighlight;

///
/// lColorBoxH
///
public class lColorBoxH extends lComponent {
  /**
   * Vertical strip of all hues, 0 at the top to 1 at the bottom, for the lColorBoxSB it belongs to.
   * A picked hue goes to the SB through its setHue(lColorBoxH, float).
   */
  lColorBoxSB sb;
  float hue = 0.0f;
  protected boolean pressed = false;

  /**
   * Pixel position of the marker line from the last paint.
   */
  int lastY = -1;

  public lColorBoxH(lColorBoxSB sb) {
    super();

    this.sb = sb;
    sb.cbh = this;
    this.hue = sb.getHue();

    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }

  //
  // Size
  //

  public Dimension getPreferredSize() {
    if (preferredSize != null)
      return preferredSize;
    Dimension size = getInsetSize();
    return new Dimension(size.width + 16, size.height + 128);
  }

  public Dimension getMinimumSize() {
    return new Dimension(15, 32);
  }

  /**
   * Moves the marker; the SB is not told.
   */
  public void setHue(float newValue) {
    if (hue != newValue) {
      hue = newValue;
      repaint();
    }
  }

  public void paintContents(Graphics g, Dimension size) {
    // One line per pixel row, at full saturation and brightness.
    for (int y = size.height; --y >= 0; ) {
      int c = Color.HSBtoRGB(y / (float) size.height, 1.0f, 1.0f);
      if (!enabled) c = lDehighlight.getDehighlight(c);
      g.setColor(new Color(c, true));
      g.drawLine(0, y, size.width, y);
    }

    // draw marker, a white line with a black one below it, as lColorBoxRGB draws its slider
    if (enabled) g.setColor(Color.white);
    else g.setColor(lUIDefaults.lightColor);
    g.drawLine(0, lastY = (int) (hue * (size.height - 1)), size.width, lastY);
    if (enabled) g.setColor(Color.black);
    else g.setColor(lUIDefaults.shadeColor);
    g.drawLine(0, ++lastY, size.width, lastY);
  }

  /**
   * Hands a new hue, clamped to 0..1, to the marker and the SB.
   */
  protected void pickHue(float newValue) {
    newValue = Math.min(Math.max(newValue, 0.0f), 1.0f);
    if (newValue != hue) {
      setHue(newValue);
      sb.setHue(this, newValue);
    }
  }

  public void updateMouse(MouseEvent e) {
    // The first row gives hue 0 and the last one hue 1.
    int height = getSize().height;
    pickHue(e.getY() / (float) (height - 1));
  }

  //
  // Events
  //

  public void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);

    if (!enabled)
      return;

    switch (e.getID()) {
      case MouseEvent.MOUSE_PRESSED:
        pressed = true;
        cancelFocusScroll();
        this.requestFocus();
        updateMouse(e);
        break;
      case MouseEvent.MOUSE_RELEASED:
        if (pressed) {
          pressed = false;
          updateMouse(e);
        }
        break;
    }
  }

  public void processMouseMotionEvent(MouseEvent e) {
    super.processMouseMotionEvent(e);

    if (!enabled)
      return;

    if (e.getID() == MouseEvent.MOUSE_DRAGGED && pressed)
      updateMouse(e);
  }

  public boolean processComponentKeyEvent(KeyEvent e) {
    if (!enabled || e.getID() != KeyEvent.KEY_PRESSED)
      return false;

    switch (e.getKeyCode()) {
      case KeyEvent.VK_UP:
        pickHue(hue - 0.01f);
        return true;
      case KeyEvent.VK_DOWN:
        pickHue(hue + 0.01f);
        return true;
    }
    return false;
  }

  public boolean isFocusTraversable() {
    return enabled;
  }

  public void processFocusEvent(FocusEvent e) {
    super.processFocusEvent(e);
    // update focus and over
    over = focus = (e.getID() == FocusEvent.FOCUS_GAINED);
    if (focus) {
      scrollFocus(e);
    }
    repaint();
  }
}
