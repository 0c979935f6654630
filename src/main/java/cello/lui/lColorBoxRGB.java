/*
 * A slider for one 8-bit color channel, drawn as a gradient strip with a two-line marker and a
 * shadowed text of the label followed by the value. paintContents sizes a one-pixel-thick strip to
 * the component's length along the orientation, capped at 256 samples, and stretches it over the
 * whole box. regenerateMIS builds the image source over pixels, and regeneratePixels fills it with
 * a black-to-color ramp masked by color. Mouse and key input change value through setValue and
 * then call fireStateChanged, which notifies the ChangeListeners kept in listenerList; setValue
 * alone notifies no one.
 */
package cello.lui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.util.EventObject;

import cello.lui.tools.lDehighlight;

///
/// lColorBoxRGB
///
public class lColorBoxRGB extends lComponent implements Adjustable {
  /**
   * Image source over pixels; null until the first regenerateMIS with a positive stripLength, and
   * regeneratePixels builds it when it is still null.
   */
  private MemoryImageSource mis;
  int[] pixels;
  Image memimg;
  /**
   * Number of ramp samples, set by paintContents from the box length; zero until the first paint,
   * which makes regenerateMIS return without building anything.
   */
  int stripLength = 0;
  // rgb/alpha values
  int value = 0;
  protected boolean     pressed = false;
  AdjustmentListener    adjustmentListener;
  int                   orientation = HORIZONTAL;
  String label;

  // colors
  public static final int WHITE = 0xffffffff;
  public static final int RED   = 0xffff0000;
  public static final int GREEN = 0xff00ff00;
  public static final int BLUE  = 0xff0000ff;
  /**
   * ARGB mask ANDed with every gray ramp pixel, so RED keeps only the red byte and gives a
   * black-to-red strip, while WHITE keeps a plain gray ramp.
   */
  int color;
  
  EventObject changeEvent;

  int memimgWidth = 0;
  int memimgHeight = 0;
  
  protected int disabledMask = 0xffffffff;

  protected Font font;
  protected FontMetrics fontMetrics;

  /**
   * Marker position along the strip from the last paint; paintContents assigns it for the light
   * line and then increments it for the dark line.
   */
  int lastY = -1;

  public lColorBoxRGB(int color, int value) {
    this(color, value, "");
  }

  public lColorBoxRGB(int color, int value, String label) {
    super();

    this.color = color;
    this.value = value;
    this.label = label;

    // Enabling these event types makes AWT call the process methods below even when no listeners
    // are registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }

  /**
   * The strip is 1xN or Nx1 depending on orientation, so an existing image is rebuilt; before the
   * first paint, paintContents builds it instead.
   */
  public void setOrientation(int newValue) {
    if (orientation != newValue) {
      orientation = newValue;

      revalidate();

      if (mis != null)
        regenerateMIS();
    }
  }

  public int getOrientation() {
    return orientation;
  }

  public void addAdjustmentListener(AdjustmentListener l) {
    adjustmentListener = AWTEventMulticaster.add(adjustmentListener, l);
  }

  public void removeAdjustmentListener(AdjustmentListener l) {
    adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, l);
  }

  public void setMinimum(int newMinimum) {
  }

  public void setMaximum(int newMaximum) {
  }

  public void setUnitIncrement(int newIncrement) {
  }

  public void setBlockIncrement(int newIncrement) {
  }

  public void setVisibleAmount(int newAmount) {
  }

  public int getMinimum() {
    return 0;
  }

  public int getMaximum() {
    return 0;
  }

  public int getUnitIncrement() {
    return 0;
  }

  public int getBlockIncrement() {
    return 0;
  }

  public int getVisibleAmount() {
    return 0;
  }

  //
  // Size
  //

  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  public Dimension getMinimumSize() {
    return new Dimension(15, 15);
  }

  public void addChangeListener(ChangeListener l) {
    listenerList.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l) {
    listenerList.remove(ChangeListener.class, l);
  }

  /**
   * listenerList stores alternating class and listener entries, so the loop steps back two at a
   * time from the last pair; one EventObject is created lazily and reused for every notification.
   */
  protected void fireStateChanged() {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        if (changeEvent == null)
          changeEvent = new EventObject(this);
        ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
      }
    }
  }

  /**
   * Builds a 1xN or Nx1 image over pixels, with N being stripLength. Animated, full-buffer mode
   * makes newPixels() push the whole array.
   */
  protected void regenerateMIS() {
    if (stripLength <= 0) {
      return;
    }

    memimgWidth = 1;
    memimgHeight = 1;
    
    pixels = new int[stripLength];
    
    if (orientation == VERTICAL) {
      memimgHeight = stripLength;
    }
    else {
      memimgWidth = stripLength;
    }
    mis = new MemoryImageSource(memimgWidth, memimgHeight, pixels, 0, memimgWidth);
    // Animated, full-buffer mode lets regeneratePixels refill the same array and push it with
    // newPixels() instead of creating a new image.
    mis.setAnimated(true);
    mis.setFullBufferUpdates(true);
    memimg = createImage(mis);

    regeneratePixels(enabled);
  }

  protected void regeneratePixels(boolean enabled) {
    if (mis == null) {
      regenerateMIS();
      return;
    }

    // cached mis and prefs
    // generate color mask from r/g/w
    for (int y = stripLength; --y >= 0; ) {
      // Sample y gets gray level y*255/stripLength; with 256 samples, index 128 gives 127 and
      // index 255 gives 254.
      int c = y * 255 / stripLength;
      c = 0xff000000 | (c << 16) | (c << 8) | c;
      // Masking keeps only the channels set in color; with GREEN, gray 0xff7f7f7f becomes
      // 0xff007f00.
      c &= color;
      if (!enabled) c = lDehighlight.getDehighlight(c);
      pixels[y] = c;
    }
    mis.newPixels();
  }

  public void setEnabled(boolean newValue) {
    if (newValue != enabled) {
      super.setEnabled(newValue);
      // Uses newValue so the disabled look is applied; if there is no image yet, this reaches
      // regenerateMIS, which does nothing until a paint has set stripLength.
      regeneratePixels(newValue);
      repaint();
    }
  }

  /**
   * A horizontal box 400 pixels wide uses 256 samples, and drawImage stretches each one to about
   * 1.56 pixels.
   */
  public void paintContents(Graphics g, Dimension size) {
    // scale mis
    int stripLength = orientation == VERTICAL ? size.height : size.width;
    if (stripLength > 256) stripLength = 256;
    // The image is rebuilt only when the sample count changes, so repaints at the same size reuse
    // it.
    if (this.stripLength == -1 || this.stripLength != stripLength) {
      this.stripLength = stripLength;
      regenerateMIS();
    }

    g.drawImage(memimg, 0, 0, size.width, size.height, this);

    // draw slider
    if (enabled) g.setColor(Color.white);
    else g.setColor(lUIDefaults.lightColor);
    if (orientation == VERTICAL) {
      // The marker sits at value*length/256; value 128 in a box 200 pixels tall lands on row 100,
      // and the dark line follows on row 101.
      g.drawLine(0, lastY = (value * size.height) >> 8, size.width, lastY);
    }
    else {
      g.drawLine(lastY = (value * size.width) >> 8, 0, lastY, size.height);
    }
    if (enabled) g.setColor(Color.black);
    else g.setColor(lUIDefaults.shadeColor);
    if (orientation == VERTICAL) {
      g.drawLine(0, ++lastY, size.width, lastY);
    }
    else {
      g.drawLine(++lastY, 0, lastY, size.height);
    }

    // Font and metrics are fetched on the first paint and cached afterwards.
    if (font == null) font = getFont();
    if (font != null && fontMetrics == null) fontMetrics = getFontMetrics2(font);
    g.setFont(font);
    if (enabled) g.setColor(Color.black);
    else g.setColor(lUIDefaults.shadeColor);
    // The text is drawn twice, dark one pixel right and down and light on top, giving a shadowed
    // label.
    g.drawString(label + String.valueOf(value), 2, fontMetrics.getAscent());
    if (enabled) g.setColor(Color.white);
    else g.setColor(lUIDefaults.lightColor);
    g.drawString(label + String.valueOf(value), 1, fontMetrics.getAscent() - 1);
  }

  /**
   * Clamps to 0..255, so -5 becomes 0 and 300 becomes 255, and repaints only when the stored value
   * changes.
   */
  public void setValue(int newValue) {
    if (newValue < 0)
      newValue = 0;
    if (newValue > 255)
      newValue = 255;

    if (value != newValue) {
      value = newValue;
      repaintContents();
    }
  }

  public int getValue() {
    return value;
  }

  public void updateMouse(MouseEvent e) {
    Dimension size = getSize();
    // The pointer is clamped into [0, length-1] and scaled to 0..255; in a box 101 pixels wide, x
    // 50 gives 50*255/100 = 127.
    int n = Math.min(Math.max(orientation == VERTICAL ? e.getY() : e.getX(), 0), (orientation == VERTICAL ? size.height : size.width) - 1);
    n = (n * 255) / ((orientation == VERTICAL ? size.height : size.width) - 1);
    // Listeners are notified only when the mapped value differs from the current one.
    if (n != value) {
      setValue(n);
      fireStateChanged();
    }
  }

  //
  // Events
  //

  public void processMouseEvent(MouseEvent e) {
    // The superclass runs first, so its handling still sees events while this control is disabled.
    super.processMouseEvent(e);

    if (!enabled)
      return;

    switch (e.getID()) {
      case MouseEvent.MOUSE_PRESSED:
        // pressed ties drags and the release to a press that started here; a release with no
        // earlier press is ignored.
        pressed = true;
        cancelFocusScroll();
        // request focus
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

    switch (e.getID()) {
      case MouseEvent.MOUSE_DRAGGED:
        if (pressed)
          updateMouse(e);
        break;
    }
  }

  public boolean processComponentKeyEvent(KeyEvent e) {
    if (!enabled)
      return false;

    switch (e.getID()) {
      case KeyEvent.KEY_PRESSED: {
        switch (e.getKeyCode()) {
          case KeyEvent.VK_DOWN:
          case KeyEvent.VK_RIGHT:
            // Arrow keys act only along the orientation, with down or right raising the value and
            // up or left lowering it; the others fall through and return false.
            if ((e.getKeyCode() == KeyEvent.VK_DOWN && orientation == VERTICAL)
             || (e.getKeyCode() == KeyEvent.VK_RIGHT && orientation == HORIZONTAL)) {
              setValue(this.value + 1);
              fireStateChanged();
              return true;
            }
            break;

          case KeyEvent.VK_UP:
          case KeyEvent.VK_LEFT:
            if ((e.getKeyCode() == KeyEvent.VK_UP && orientation == VERTICAL)
             || (e.getKeyCode() == KeyEvent.VK_LEFT && orientation == HORIZONTAL)) {
              setValue(this.value - 1);
              fireStateChanged();
              return true;
            }
            break;
            
          // Page keys step by 16 whatever the orientation, and setValue clamps the result.
          case KeyEvent.VK_PAGE_UP:
            setValue(this.value - 0x10);
            fireStateChanged();
            return true;

          case KeyEvent.VK_PAGE_DOWN:
            setValue(this.value + 0x10);
            fireStateChanged();
            return true;
        }
        break;
      }

      // Home and End act on key release, and any other released key falls through to default and
      // returns false.
      case KeyEvent.KEY_RELEASED: {
        switch (e.getKeyCode()) {
          case KeyEvent.VK_END :
            setValue(255);
            fireStateChanged();
            return true;
            
          case KeyEvent.VK_HOME :
            setValue(0);
            fireStateChanged();
            return true;
        }
      }

      default:
        return false;
    }

    return false;
  }

  /**
   * Only an enabled control takes part in focus traversal.
   */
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
