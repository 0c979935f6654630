/*
 * A saturation and brightness picker for one hue, with saturation rising from left to right,
 * brightness rising from bottom to top, and a ring marking the current point. paintContents
 * chooses a render size, regenerateMIS allocates an image source of that size, and
 * regeneratePixels fills it by converting HSV to RGB. Hue, color and enabled-state changes go
 * through startThread, which renders on a background thread running run(). The object's monitor
 * keeps paint from replacing pixels, mis or lastSize during a rendering pass, and threadGo lets a
 * new request cut short a pass in progress. getColor and getColorInt cache their results until
 * hue, saturation or brightness changes.
 */
package cello.lui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.util.EventObject;

import cello.lui.tools.lDehighlight;

///
/// lColorBoxSB
///
public class lColorBoxSB extends lComponent implements Runnable {
  private MemoryImageSource mis;
  int[] pixels;
  Image memimg;
  /**
   * Resolution of the pixel buffer rather than of the box; null until the first paint.
   */
  Dimension lastSize;
  // hue saturation brightness
  float hue = 0.0f;
  float saturation = 0.0f;
  float brightness = 0.0f;
  protected boolean     pressed = false;
  /**
   * The worker that is currently rendering; run() keeps looping only while it is this thread, and
   * threadGo is the pending-render flag.
   */
  Thread drawThread = null;
  boolean threadGo = false;
  EventObject changeEvent;

  /**
   * Bounds of the marker at the last paint, repainted when the marker moves so the old ring is
   * erased.
   */
  protected Rectangle lastRect = null;

  /**
   * When not null, setColor passes the derived hue to this hue control.
   */
  lColorBoxH cbh = null;

  public lColorBoxSB() {
    this(0.0f);
  }

  public lColorBoxSB(float initialHue) {
    super();

    this.hue = initialHue;
    
    enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
  }

  //
  // Size
  //

  public Dimension getMaximumSize() {
    return getPreferredSize();
  }

  public Dimension getMinimumSize() {
    return new Dimension(32, 32);
  }

  public void addChangeListener(ChangeListener l) {
    listenerList.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l) {
    listenerList.remove(ChangeListener.class, l);
  }

  /**
   * Walks listenerList pairs from last to first and reuses one lazily created EventObject.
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

  protected void regenerateMIS() {
    if (lastSize == null) {
      return;
    }
    int width = lastSize.width;
    int height = lastSize.height;
    // A zero-area size leaves mis and memimg as they were.
    if (width * height <= 0) return;
    
    pixels = new int[width * height];
    mis = new MemoryImageSource(width, height, pixels, 0, width);
    mis.setAnimated(true);
    mis.setFullBufferUpdates(true);
    memimg = createImage(mis);

    regeneratePixels(enabled);
  }

  /**
   * Busy loop that yields every turn and renders whenever threadGo is set; it ends once a full
   * pass sets drawThread to null.
   */
  public void run() {
    while (Thread.currentThread() == drawThread) {
      if (threadGo) {
        regeneratePixels(enabled);
      }
      Thread.yield();
    }
  }
  
  /**
   * Creates a worker only if none exists. Setting threadGo either starts the worker rendering or
   * makes a pass already in progress abort and restart. It is set before the lock is taken, so a
   * pass that is running ends early; a worker that is just finishing its last pass has cleared
   * drawThread by the time the lock is free, and a new one is made.
   */
  protected void startThread() {
    threadGo = true;
    synchronized (this) {
      if (drawThread == null) {
        drawThread = new Thread(this);
        drawThread.start();
      }
    }
  }

  /**
   * Runs under the lock, so pixels, mis and lastSize are not replaced by paintContents during a
   * pass.
   */
  protected synchronized void regeneratePixels(boolean enabled) {
    if (mis == null) {
      regenerateMIS();
      return;
    }

    // cached mis and prefs
    // generate sb mask from hue
    threadGo = false;

    int width = lastSize.width;
    int height = lastSize.height;
    float r = 0.0f, g = 0.0f, b = 0.0f;
    
    // Hue is wrapped into [0,1) and scaled to six sectors; hue 1.25 gives h 1.5, sector i 1 and
    // fraction f 0.5.
    float h = (hue - (float) Math.floor(hue)) * 6.0f;
    float f = h - (float) Math.floor(h);

    int i = (int)h;
    for(int y = height; --y >= 0; ) {
      // Brightness grows upward: with height 100, bottom row 99 gets 0.01 and top row 0 gets 1.0.
      float br = (height - y) / (float) height;

      for(int x = width; --x >= 0; ) {
        if (threadGo) return;
        // Saturation runs from 0 in the left column to (width-1)/width in the right one.
        float sat = x / (float) width;
  
        switch (i) {
        case 0:
          r = br;
          g = br * (1.0f - sat * (1.0f - f));
          b = br * (1.0f - sat);
          break;
        case 1:
          r = br * (1.0f - sat * f);
          g = br;
          b = br * (1.0f - sat);
          break;
        case 2:
          r = br * (1.0f - sat);
          g = br;
          b = br * (1.0f - sat * (1.0f - f));
          break;
        case 3:
          r = br * (1.0f - sat);
          g = br * (1.0f - sat * f);
          b = br;
          break;
        case 4:
          r = br * (1.0f - sat * (1.0f - f));
          g = br * (1.0f - sat);
          b = br;
          break;
        case 5:
          r = br;
          g = br * (1.0f - sat);
          b = br * (1.0f - sat * f);
          break;
        }

        int c = 0;
        // In the zero-saturation column the pixel is a gray of level br, rounded to the nearest
        // byte.
        if (sat == 0) {
          c = (int) (255 * br + 0.5f);
          c = 0xff000000 | (c << 16) | (c << 8) | (c << 0);
        } else {
          c = 0xff000000 |
              ((int)(r * 255 + 0.5f) << 16) | ((int)(g * 255 + 0.5f) << 8) | ((int)(b * 255 + 0.5f) << 0);
        }
        if (!enabled) c = lDehighlight.getDehighlight(c);
        pixels[x + (y * width)] = c;
      }
    }
    // Reached only after a complete pass; clearing drawThread lets run() exit, and the next
    // startThread creates a new worker.
    drawThread = null;
    mis.newPixels();
    repaint();
  }

  public void setEnabled(boolean newValue) {
    if (newValue != enabled) {
      super.setEnabled(newValue);
      startThread();
    }
  }

  /**
   * Renders at half the box size, so 200x120 gives 100x60; if either half exceeds 256, the box
   * size capped at 256 is used instead, so 600x100 gives 256x100. drawImage then stretches the
   * result over the box.
   */
  public void paintContents(Graphics g, Dimension size) {
    // scale mis
    Dimension newSize = new Dimension(size.width >> 1, size.height >> 1);
    if (newSize.width > 256 || newSize.height > 256) {
      newSize = new Dimension(Math.min(size.width, 256), Math.min(size.height, 256));
    }
    // Holding the lock keeps the worker from filling the old buffer while it is replaced.
    synchronized (this) {
      if (lastSize == null || !newSize.equals(lastSize)) {
        lastSize = newSize;
        regenerateMIS();
      }
    }

    if (memimg != null) {
      // memimg stays null until a size with some area arrives.
      g.drawImage(memimg, 0, 0, size.width, size.height, lUIDefaults.baseColor, this);
    }

    // draw marker
    int width = size.width;
    // 9/2 is 4 in integer math; saturation 0.5 in a box 200 pixels wide puts the inner ring's left
    // edge at 96, and the outer ring starts one pixel up and left.
    int cx = (int) (saturation * width) - (9 / 2);
    int height = size.height;
    int cy = height - (int) (brightness * height) - (9 / 2);
    g.setColor(enabled ? Color.white : lUIDefaults.lightColor);
    int shiftx = cx - 1;
    int shifty = cy - 1;
    g.drawOval(cx, cy, 9, 9);

    g.setColor(enabled ? Color.black : lUIDefaults.shadeColor);
    g.drawOval(shiftx, shifty, 11, 11);

    // Covers the outer ring plus a margin, and setSaturation, setBrightness and updateMouse
    // repaint it later.
    lastRect = new Rectangle(shiftx, shifty, 11 + 3, 11 + 3);
  }

  /**
   * Uses the same geometry as paintContents, with the current values and component size, to find
   * the marker's new area.
   */
  protected Rectangle calculateRect() {
    Dimension size = getSize();
    int cx = (int) (saturation * size.width) - (9 / 2) - 1;
    int cy = size.height - (int) (brightness * size.height) - (9 / 2) - 1;
    return new Rectangle(cx, cy, 11 + 3, 11 + 3);
  }
  
  /**
   * Re-renders the plane but leaves saturation and brightness unchanged and notifies no listeners.
   */
  public void setHue(float newValue) {
    if (this.hue != newValue) {
      this.hue = newValue;
      currentColor = null;
      currentColorIntSet = false;
      startThread();
      repaint();
    }
  }

  /**
   * Raises zero saturation or brightness to 1, where the current color would otherwise stay gray
   * or black whatever the hue, and notifies listeners.
   */
  void setHue(lColorBoxH cbh, float newValue) {
    if (this.hue != newValue) {
      this.hue = newValue;
      if (saturation <= 0.0f) saturation = 1.0f;
      if (brightness <= 0.0f) brightness = 1.0f;
      currentColor = null;
      currentColorIntSet = false;
      startThread();
      repaint();
      fireStateChanged();
    }
  }

  public float getHue() {
    return hue;
  }

  /**
   * Nothing is clamped or notified here; the key handler clamps the value and calls
   * fireStateChanged itself.
   */
  public void setSaturation(float newValue) {
    if (this.saturation != newValue) {
      this.saturation = newValue;
      currentColor = null;
      currentColorIntSet = false;
      Rectangle r = calculateRect();
      // Repaints only the old and the new marker areas, not the whole plane. Before the first
      // paint there is no old marker.
      if (lastRect != null) repaint(lastRect.x, lastRect.y, lastRect.width, lastRect.height);
      repaint(r.x, r.y, r.width, r.height);
    }
  }

  public float getSaturation() {
    return saturation;
  }

  public void setBrightness(float newValue) {
    if (this.brightness != newValue) {
      this.brightness = newValue;
      currentColor = null;
      currentColorIntSet = false;
      Rectangle r = calculateRect();
      if (lastRect != null) repaint(lastRect.x, lastRect.y, lastRect.width, lastRect.height);
      repaint(r.x, r.y, r.width, r.height);
    }
  }

  public float getBrightness() {
    return brightness;
  }
  
  /**
   * null means getColor recomputes; the int form is cached separately and flagged by
   * currentColorIntSet.
   */
  Color currentColor = null;
  int currentColorInt = 0;
  boolean currentColorIntSet = false;
  
  public Color getColor() {
    if (currentColor == null) {
      return currentColor = Color.getHSBColor(hue, saturation, brightness);
    }
    else {
      return currentColor;
    }
  }

  public int getColorInt() {
    if (!currentColorIntSet) {
      currentColorIntSet = true;
      // HSBtoRGB returns an opaque ARGB int, which later setColor calls compare against.
      return currentColorInt = Color.HSBtoRGB(hue, saturation, brightness);
    }
    else {
      return currentColorInt;
    }
  }
  
  public void setColor(Color color) {
    setColor(color.getRGB());
    // Set after the int overload, which clears currentColor, so the given Color object becomes the
    // cached one.
    currentColor = color;
  }

  public void setColor(int color) {
    // Compared against the last int set or computed while it is still valid, so repeated calls
    // with the same color do nothing.
    if (currentColorIntSet && color == currentColorInt) return;
    float[] c = Color.RGBtoHSB(((color >> 16)) & 0xff, ((color >> 8)) & 0xff, (color) & 0xff, null);
    saturation = c[1];
    brightness = c[2];
    // A gray or black color keeps the old hue, so setting 0xff808080 changes only saturation (to
    // 0) and brightness.
    if (brightness != 0 && saturation != 0) {
      // can't change hue if b/s is 0
      hue = c[0];
      if (cbh != null) cbh.setHue(hue);
    }              
    // regen pixels
    currentColor = null;
    currentColorInt = color;
    currentColorIntSet = true;
    // The plane is re-rendered even when the hue is unchanged.
    startThread();

    repaint();
  }

  public void updateMouse(MouseEvent e, boolean full) {
    Dimension size = getSize();
    int x0 = Math.min(Math.max(e.getX(), 0), size.width - 1);
    int y0 = Math.min(Math.max(e.getY(), 0), size.height - 1);
    // The clamped point maps onto [0,1] at both ends: width 201 and x 100 give saturation 0.5, and
    // the bottom row gives brightness 0.
    float s = x0 / (float) (size.width - 1);
    float b = (size.height - y0 - 1) / (float) (size.height - 1);
    if (s != saturation || b != brightness) {
      saturation = s;
      brightness = b;
      currentColor = null;
      currentColorIntSet = false;
      fireStateChanged();

      Rectangle r = calculateRect();
      repaint(lastRect.x, lastRect.y, lastRect.width, lastRect.height);
      repaint(r.x, r.y, r.width, r.height);
    }
    else
    if (full) {
      repaint();
    }
  }

  //
  // Events
  //

  public void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);

    if (!enabled)
      return;

    switch (e.getID()) {
      // pressed ties drags and the release to a press that started here.
      case MouseEvent.MOUSE_PRESSED:
        pressed = true;
        cancelFocusScroll();
        this.requestFocus();
        updateMouse(e, false);
        break;

      case MouseEvent.MOUSE_RELEASED:
        if (pressed) {
          pressed = false;
          updateMouse(e, false);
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
          updateMouse(e, false);
        break;
    }
  }

  /**
   * Only arrow key presses are handled; releases and other keys return false.
   */
  public boolean processComponentKeyEvent(KeyEvent e) {
    if (!enabled)
      return false;

    switch (e.getID()) {
      case KeyEvent.KEY_PRESSED: {
        switch (e.getKeyCode()) {
          case KeyEvent.VK_RIGHT:
            // Arrow keys step saturation or brightness by 0.01, within 0 to 1.
            setSaturation(Math.min(saturation + 0.01f, 1.0f));
            fireStateChanged();
            return true;

          case KeyEvent.VK_LEFT:
            setSaturation(Math.max(saturation - 0.01f, 0.0f));
            fireStateChanged();
            return true;

          case KeyEvent.VK_UP :
            setBrightness(Math.min(brightness + 0.01f, 1.0f));
            fireStateChanged();
            return true;
          case KeyEvent.VK_DOWN:
            setBrightness(Math.max(brightness - 0.01f, 0.0f));
            fireStateChanged();
            return true;
        }
        break;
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
