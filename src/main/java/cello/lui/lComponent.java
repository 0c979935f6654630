package cello.lui;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.Hashtable;
import javax.swing.event.EventListenerList;

public class lComponent
    extends Container
    implements ChangeListener
{
/**
 * Sets component background as opaque. If the component is opaque then {@link #paintBackground(Graphics,Dimension)} will be called before {@link #paintContents(Graphics,Dimension)}.
 */
protected boolean opaque = true;
protected boolean over   = false;
/**
 * Flag which indicates, if this component currently has focus.
 */
public    boolean focus  = false;
/**
 * Flag which indicates, if this component is enabled.
 */
public    boolean enabled  = true;
/**
 *  used to implement the {@link #isDoubleBuffered()} method.
 */
protected boolean is_double_buffered = false;
protected Image     double_buffer;
protected Dimension double_buffer_size;

// workaround generating mouse enter/exit events while dragging on pre-Java2 VMs
protected boolean mouse_was_contained = false;
// set when the VM itself reported a release or exit
protected boolean mouse_contained_dirty = true;
protected lComponent mouse_other_contain = null;

public lRootPanel root = null;

/**
 * Sets the font to be used for text in the component. If component uses text, this is probably used for the text.
 */
public void setFont(Font font) { this.font = font; }

public Font getFont() { return font; }

Font font;
Insets insets;
Dimension preferredSize, minimumSize, maximumSize;

protected EventListenerList listenerList = new EventListenerList();

/**
 * Constructs new component. Sets the font to {@link lUIDefaults#defaultFont}.
 */
public lComponent()
{
   initialize();
}


// setters/getters

/**
 * If set true, the {@link #paintBackground(Graphics,Dimension)} method will be called before the contents are painted.
 * @see #setDoubleBuffered(boolean)
 */
public void setOpaque(boolean opaque) { this.opaque = opaque; }
/**
 * Returns true, if item has opaque background.
 * @see #setOpaque(boolean)
 */
public boolean isOpaque() { return opaque; }

/**
 * Enables or disables the component. Disabling clears the hover state and transfers the focus away.
 */
public void setEnabled(boolean enabled)
{
   if (this.enabled != enabled)
   {
      this.enabled = enabled;
      // Disabling clears hover and passes focus on; enabling only repaints.
      if (!enabled)
      {
	 over = false;
	 if (this.focus) transferFocus();
      }
      repaint();
   }
}

/**
 * Returns true, if the component is enabled.
 * @see #setEnabled
 */
public boolean isEnabled() { return enabled; }

protected final void initialize()
{
   this.setFont(lUIDefaults.defaultFont);
}

Color backgroundColor = null;

public Color getBackground()
{
   // A null background falls back to lUIDefaults.baseColor each time it is read.
   return backgroundColor==null?lUIDefaults.baseColor:backgroundColor;
}

public void setBackground(Color color)
{
   backgroundColor = color;
}


public Color getForeground()
{
   // Always the shared text color, whatever foreground was set.
   return lUIDefaults.textColor;
}

// static drawing methods

protected static final void drawRect3D(Graphics g, int x, int y, int w, int h, Color topLeft, Color bottomRight, boolean _raised)
{
   // Covers w+1 by h+1 pixels, like Graphics.drawRect. raised puts topLeft on the top and left
   // edges; otherwise the two colors swap.
   Color oldColor = g.getColor();
   g.setColor(_raised?topLeft:bottomRight);
   g.drawLine(x, y, x, y+h);
   g.drawLine(x+1, y, x+w-1, y);
   g.setColor(_raised?bottomRight:topLeft);
   g.drawLine(x+1, y+h, x+w, y+h);
   g.drawLine(x+w, y, x+w, y+h-1);
   g.setColor(oldColor);
}

/**
 * Draws text string with one underlined character.
 * @param g Graphics to paint with.
 * @param metrics FontMetrics of the component's font.
 * @param text String to be draw.
 * @param x X coordinate of the start of the painted text.
 * @param y Y coordinate of the baseline of the painted text.
 * @param mnemonic The character to be underlined.
 * @param index Which occurrence of the mnemonic character to underline, counted from zero; negative for none.
 */
protected static final void drawMnemonic(Graphics g, FontMetrics metrics, String text,
                                         int x, int y, char mnemonic, int index)
{
   // The text is always drawn; the underline is added only if the chosen occurrence exists.
   g.drawString(text, x, y);

   int where = -1, stringpos = 0;

   if (index < 0) return;
   // Finds occurrence number index of mnemonic. For example, in "a-b-c" with '-' and index 1,
   // where becomes 3. It returns without underlining if there are fewer occurrences.
   do
   {
      if ((where = text.indexOf(mnemonic, where+1)) == -1) return;
   } while (stringpos++ < index);
   int offset = 0;
   if (where > 0)
      offset = metrics.stringWidth(text.substring(0, where));
   // The underline sits one pixel below the baseline and spans the mnemonic's width, starting
   // after the width of the preceding text.
   g.drawLine(x+offset, y+1, x+(offset+metrics.charWidth(mnemonic)-1), y+1);
}

/**
 * Draws the image multiple times, to tile the clip rect area.
 * @param g Graphics to draw on.
 * @param clip Rectangle to tile an image in.
 * @param image Image to be tiled.
 * @param dx Horizontal tiling offset; not applied.
 * @param dy Vertical tiling offset; not applied.
 */
protected final void drawClippedTiledImage(Graphics g, Rectangle clip, Image image,
                                           int dx, int dy)
{
   int x0 = clip.x;
   int y0 = clip.y;
   int xmax = clip.x+clip.width;
   int ymax = clip.y+clip.height;
   int imageWidth = image.getWidth(null);
   int imageHeight = image.getHeight(null);
   // AWT reports -1 for a dimension that is not yet known, so nothing is drawn until the image has
   // loaded.
   if (imageWidth < 0 || imageHeight < 0)
      return;
   // Tiles lie on a grid from the origin: the first row and column start at the multiple of the
   // image size at or before the clip.
   for (int y = y0-y0%imageHeight; y < ymax; y += imageHeight)
   {
      int miny = 0;
      int maxy = imageHeight;
      if (y < y0)
         miny = clip.y-y;
      if (y+imageHeight > ymax)
         maxy = ymax-y;
      // A tile with nothing inside the clip gets miny > maxy and is skipped. Starting on the grid,
      // every row overlaps a clip of positive height: clip.y 250 and height 100 start at y 200,
      // giving miny 50 against maxy 100.
      if (miny > maxy)
         continue;
      for (int x = x0-x0%imageWidth; x < xmax; x += imageWidth)
      {
         int minx = 0;
         int maxx = imageWidth;
         if (x < x0)
            minx = clip.x-x;
         if (x+imageWidth > xmax)
            maxx = xmax-x;
         if (minx > maxx)
            continue;
         // Source and destination rectangles are the same size, so each tile is copied unscaled
         // and cut to the part inside the clip.
         g.drawImage(image, x+minx, y+miny, x+maxx, y+maxy,
                     minx, miny, maxx, maxy, this);
      }
   }
}

/**
 * Draws the image streched along its diagonal, so that a rectangle is painted.
 * @param g Graphics to draw on.
 * @param clip Rectangle to paint an image in.
 * @param image Image to be scaled.
 * @param image_width The width of the image.
 * @param image_height The height of the image.
 * @param comp_width  Width of a rectangle to paint in.
 * @param comp_height Height of a rectangle to paint in.
 * @return Region actually drawn, in component coordinates, followed by the source region in image coordinates if the image is scaled. Can be null.
 */
protected final int[] drawClippedScaledImage(Graphics g, Rectangle clip, Image image, int image_width, int image_height, int comp_width, int comp_height)
{
   int xmin = clip.x;
   int ymin = clip.y;
   int xmax = clip.x+clip.width;
   int ymax = clip.y+clip.height;
   if (xmin < 0) xmin = 0;
   if (ymin < 0) ymin = 0;
   if (xmax > comp_width)  xmax = comp_width;
   if (ymax > comp_height) ymax = comp_height;
   // The clip is first clamped to the component, so a clip wholly outside it yields null and draws
   // nothing.
   if (xmin >= xmax || ymin >= ymax) return null;

   if (image_width == comp_width && image_height == comp_height)
   {
      g.drawImage(image, xmin, ymin, xmax, ymax, xmin, ymin, xmax, ymax, this);
      return new int[] {xmin, ymin, xmax, ymax};
   }
   else
   {
      // The *_n values are destination pixels and the *src values are image pixels. They start
      // equal to the clipped range, which is only right when there is no scaling on that axis.
      int minxsrc = xmin, minx_n = xmin;
      int minysrc = ymin, miny_n = ymin;
      int maxxsrc = xmax, maxx_n = xmax;
      int maxysrc = ymax, maxy_n = ymax;
      if (image_width!=comp_width)
      {
         minxsrc = minxsrc*image_width/comp_width;
         minx_n  = minxsrc*comp_width/image_width;
         if (minx_n>xmin)
         {
            minxsrc--;
            // Keeps the widened source range inside the image; maxxsrc is likewise capped at
            // image_width.
            if (minxsrc < 0) minxsrc++;
            minx_n  = minxsrc*comp_width/image_width;
         }
         // Source bounds are rounded outward to whole image pixels so the scaled destination still
         // covers the clip. With image 100 wide, component 300 and xmax 200: maxxsrc 66 maps back
         // to 198 < 200, so it grows to 67, which maps to 201.
         maxxsrc = maxxsrc*image_width/comp_width;
         maxx_n  = maxxsrc*comp_width/image_width;
         if (maxx_n<xmax)
         {
            maxxsrc++;
            if (maxxsrc > image_width) maxxsrc--;
            maxx_n  = maxxsrc*comp_width/image_width;
         }
      }
      if (image_height!=comp_height)
      {
         minysrc = minysrc*image_height/comp_height;
         miny_n = minysrc*comp_height/image_height;
         if (miny_n>ymin)
         {
            minysrc--;
            if (minysrc < 0) minysrc++;
            miny_n  = minysrc*comp_height/image_height;
         }
         maxysrc = maxysrc*image_height/comp_height;
         maxy_n  = maxysrc*comp_height/image_height;
         if (maxy_n<ymax)
         {
            maxysrc++;
            if (maxysrc > image_height) maxysrc--;
            maxy_n  = maxysrc*comp_height/image_height;
         }
      }
      // Rounding can collapse the source range to nothing; null then signals that nothing was
      // drawn.
      if (minxsrc >= maxxsrc || minysrc >= maxysrc) return null;
      g.drawImage(image, minx_n, miny_n, maxx_n, maxy_n, minxsrc, minysrc, maxxsrc, maxysrc, this);
      return new int[] {minx_n, miny_n, maxx_n, maxy_n, minxsrc, minysrc, maxxsrc, maxysrc};
   }
}

public void revalidate()  { invalidate(); repaint(); }

// contents functions

public void updateRootPanel(lRootPanel new_root)
{
   // attention: may not call overridden methods:
   // root-panel not already assigned
   // children of other type of root-panel

   if (root == new_root) return;
   root = new_root;
   Component comp = null;
   int i = getComponentCount();
   // Propagates the new root to every lComponent descendant. The equality check at the top stops
   // the walk at subtrees that already have it.
   while (--i >= 0)
   {
      if ((comp=getComponent(i)) instanceof lComponent)
         ((lComponent)comp).updateRootPanel(new_root);
   }
}

protected void addImpl(Component comp, Object constraints, int index)
{
   // Children added under a known root inherit it at once, so their getRootPanel needs no parent
   // walk.
   super.addImpl(comp, constraints, index);
   // automatic update of root components
   if (root != null && comp instanceof lComponent)
     ((lComponent)comp).updateRootPanel(root);
}

public lRootPanel getRootPanel()
{
   // Without an assigned root, the parent chain is searched each time and the result is not
   // cached.
   if (root != null) return root;
   Component ancestor = this;
   while (ancestor != null)
   {
      if (ancestor instanceof lRootPanel) return (lRootPanel)ancestor;
      ancestor = ancestor.getParent();
   }
   return null;
}

// the insets and size

/**
 * Sets the Insets of the component.
 */
public void setInsets(Insets insets) { this.insets = insets; }

/**
 * Returns the insets of this component. If component has custom insets, super.getInsets is not called.
 * <dl compact>
 *  <dt><b>See also:</b>
 *  <dd>{@link #setInsets(Insets)}.
 * </dl>
 */
public Insets getInsets() { if (insets != null) return insets; else return super.getInsets(); }

/**
 * Paints the area of the component specified by the {@link #getInsets()} method.
 */
public void repaintContents()
{
   Insets i = getInsets();
   Dimension s = getSize();
   repaint(i.left, i.top, s.width-i.left-i.right, s.height-i.top-i.bottom);
}

/**
 * Paints the area of the component, relative to the area specified by the {@link #getInsets()} method.
 */
public void repaintContents(int x, int y, int w, int h)
{
   // x and y are relative to the content origin, inside the insets.
   Insets i = getInsets();
   repaint(x+i.left, y+i.top, w, h);
}

/**
 * Computes the width and height of the insets of a component.
 */
public Dimension getInsetSize()
{
   Insets i = this.getInsets();
   return new Dimension(i.left+i.right, i.top+i.bottom);
}

/**
 * Sets the size of a component, which will be used as preferred size of a component. Preferred size is used mainly be Java layout managers.
 * @see #setPreferredSize(int,int)
 * @see #getPreferredSize()
 * @see #setMinimumSize
 * @see #setMaximumSize
 */
public void setPreferredSize(Dimension size)
{
   preferredSize = size;
}

/**
 * Sets the size of a component, which will be used as preferred size of a component.
 */
public void setPreferredSize(int width, int height)
{
   setPreferredSize(new Dimension(width, height));
}

public Dimension getPreferredSize()
{
   if (preferredSize != null)
      return preferredSize;
   return super.getPreferredSize();
}

/**
 * Sets the size of a component, which will be used as maximum size of a component. Maximum size is used mainly by Java layout managers.
 * @see #setPreferredSize(int,int)
 * @see #getPreferredSize()
 * @see #setMinimumSize
 * @see #setMaximumSize
 */
public void setMaximumSize(Dimension size)
{
   maximumSize = size;
}

/**
 * Sets the size of a component, which will be used as maximum size of a component.
 */
public void setMaximumSize(int width, int height)
{
   setMaximumSize(new Dimension(width, height));
}

public Dimension getMaximumSize()
{
   if (maximumSize != null)
      return maximumSize;
   return super.getMaximumSize();
}

/**
 * Sets the size of a component, which will be used as minimum size of a component. Minimum size is used mainly by Java layout managers.
 * @see #setPreferredSize(int,int)
 * @see #getPreferredSize()
 * @see #setMinimumSize
 * @see #setMaximumSize
 */
public void setMinimumSize(Dimension size)
{
   minimumSize = size;
}

/**
 * Sets the size of a component, which will be used as minimum size of a component.
 */
public void setMinimumSize(int width, int height)
{
   setMinimumSize(new Dimension(width, height));
}

public Dimension getMinimumSize()
{
   if (minimumSize != null)
      return minimumSize;
   return super.getMinimumSize();
}

// conventient methods

public int getX() { return getLocation().x; }
public int getY() { return getLocation().y; }

/**
 * Returns the size of the visible area of the component. This method tries to determine the visible area of the component. If it is wrapped into a lViewport, that determines the visible size, or the complete size.
 */
public Dimension getVisibleSize()
{
   // Inside a viewport this is the viewport's extent rather than the full component size.
   lViewport v = getlViewport();
   if (v != null) return v.getExtentSize();
   else           return getSize();
}

/**
 * If this component is of type <dfn>lViewport</dfn>, this is returned; otherwise its parent, if that is a <dfn>lViewport</dfn>.
 */
public lViewport getlViewport()
{
   if (this instanceof lViewport)
      return (lViewport)this;
   if (getParent() instanceof lViewport)
      return (lViewport)getParent();
   return null;
}

/**
 * Returns the <dfn>lScrollPane</dfn> that directly contains the viewport returned by {@link #getlViewport()}, if any.
 */
public lScrollPane getlScrollPane()
{
   lViewport v = getlViewport();
   if (v != null && v.getParent() instanceof lScrollPane)
      return (lScrollPane)v.getParent();
   return null;
}

/**
 * Returns the width of the visible area of the component
 * @see #getVisibleSize()
 */
public int getVisibleWidth() { return getVisibleSize().width; }

/**
 * Returns the height of the visible area of the component
 * @see #getVisibleSize()
 */
public int getVisibleHeight() { return getVisibleSize().height; }

public int getWidth() { return getSize().width; }
public int getHeight() { return getSize().height; }

protected void createPWA()
{
   if (lUIDefaults.java_1_4) createPWA2();
}

// registers a mouse wheel adapter via reflection, so the class still loads on older VMs
private final void createPWA2()
{
   try
   {
      // Only components implementing PseudoWheelListener get a wheel adapter. Reflection keeps the
      // wheel classes out of linking on VMs without them, and any failure is ignored.
      if (! (this instanceof PseudoWheelListener)) return;

      Method m = Component.class.getMethod("addMouseWheelListener", new Class[] { Class.forName("java.awt.event.MouseWheelListener") });
      m.invoke(this, new Object[] { new PseudoWheelAdapter((PseudoWheelListener)this) });
   }
   catch (Exception e) { }
}

/**
 * Gives the space actually available for contents, this is the size of the component minus the insets, which are returned by the {@link #getInsets()} metod.
 */
public Dimension getContentSize()
{
   Dimension s = getSize();
   Insets i = getInsets();
   return new Dimension(s.width-i.left-i.right, s.height-i.top-i.bottom);
}

/**
 * Stores the intersection in 'in' and returns it; it never returns null. An empty result becomes
 * 0,0,0,0. For example, 0,0,10,10 against 5,5,10,10 gives 5,5,5,5.
 */
public static final Rectangle computeIntersection(int x,int y,int width,int height,Rectangle in )
{
   int x1 = (x > in.x) ? x : in.x;
   int x2 = (x + width < in.x + in.width) ? x + width : in.x +in.width;
   int y1 = (y > in.y) ? y : in.y;
   int y2 = (y + height < in.y + in.height) ? y + height : in.y + in.height;

   in.x = x1;
   in.y = y1;
   in.width = x2 - x1;
   in.height = y2 - y1;

   if (in.width < 0 || in.height < 0)
   {
      in.height = in.width = in.y = in.x = 0;
   }
   return in;
}

// paint methods

/**
 * Repaints the entire component right now in the current thread.
 * @see #repaintNow(int,int,int,int)
 */
public void repaintNow()
{
   Dimension s = getSize();

   Graphics g = getGraphics();
   if (g == null) return;
   g.setClip(new Rectangle(0, 0, s.width, s.height));
   paint(g);
   g.dispose();
}

/**
 * Repaints right now given region of component right now in the current thread.
 * @see #repaintNow()
 */
public void repaintNow(int x, int y, int w, int h)
{
   Dimension s = getSize();
   Rectangle r = computeIntersection(x, y, w, h, new Rectangle(0, 0, s.width, s.height));
   if (r == null || r.width < 0 || r.height < 0) return;

   // Walks up to the nearest lRootPanel, or the topmost parent, translating the region at each
   // step. Painting from there also redraws whatever overlaps this component.
   Component c = this;

   while (c.getParent() != null && !(c instanceof lRootPanel))
   {
      Point p = c.getLocation();
      r.translate(p.x, p.y);
      c = c.getParent();
   }

   // r is now in the coordinates of c

   Graphics g = c.getGraphics();
   if (g == null) return;

   g.setClip(r);
   c.paint(g);
   g.dispose();
}

/**
 * Paints the component. Uses double buffering if enabled.
 * @see #paintBackground(Graphics,Dimension)
 * @see #paintContents(Graphics,Dimension)
 * @see #setDoubleBuffered(boolean)
 */
public void paint(Graphics g)
{
   int x0 = 0, x1 = 0, y0 = 0, y1 = 0;
   Graphics g2 = g;

   if (g == null) return;

   Dimension    s = getSize();

   // double buffering
   if (is_double_buffered && s.width>0 && s.height>0)
   {
      try   {
         Rectangle r = g2.getClipBounds();

         if (double_buffer == null || !double_buffer_size.equals(s))
         {
            double_buffer = createImage(s.width, s.height);
            double_buffer_size = s;
         }
         if (r != null)
         {
            x0 = r.x; y0 = r.y;
            x1 = r.x+r.width; y1 = r.y+r.height;
         }

         g2 = double_buffer.getGraphics();
         if (r != null)
            g2.setClip(x0, y0, r.width, r.height);
      } catch (OutOfMemoryError e) { double_buffer = null; }
   }

   // actual painting

   if (isOpaque()) paintBackground(g2, s);
   super.paint(g2);
   Insets i = getInsets();
   boolean wi = (i.left > 0 || i.right > 0 || i.top > 0 || i.bottom>0);
   paintBorder(g2, s);
   Rectangle oldClip = null;
   // Contents are clipped to the inset area and translated, so paintContents works in content
   // coordinates starting at 0,0. The old clip is restored afterwards.
   if (wi)
   {
      oldClip = g2.getClipBounds();
      g2.clipRect(i.left, i.top, s.width-i.left-i.right, s.height-i.top-i.bottom);
      g2.translate(i.left, i.top);
   }
   paintContents(g2, getContentSize());
   if (wi)
   {
      g2.translate(-i.left, -i.top);
      g2.setClip(oldClip);
   }

   if (is_double_buffered && double_buffer!=null)
   {
      g2.dispose();
      // Only the clip rectangle of the back buffer is copied to the real graphics.
      g.drawImage(double_buffer, x0, y0, x1, y1, x0, y0, x1, y1, this);
   }
}

/**
 * Repaints the component by calling the {@link #paint(java.awt.Graphics)} method.
 */
public void update(Graphics g) { paint(g); }

/**
 * Paints background of the component only (without the border). It is only called if the component is {@link #isOpaque() opaque}.
 */
protected void paintBackground(Graphics g, Dimension s) {}

/**
 * Called to paint the component. Does nothing by default.
 */
protected void paintContents(Graphics g, Dimension s) {}

/**
 * Paints components border.
 * @see #setBorder
 */
protected void paintBorder(Graphics g, Dimension size)
{
   if (border != null)
      border.draw(g, size, enabled);
}

/**
 * Sets components border. The border becomes part of the insets.
 * @see #addBorder(lBorder)
 * @see #getInsetSize()
 */
public void setBorder(lBorder newBorder)
{
   if (border != newBorder)
   {
      // Listeners are registered only on borders that report they can change; the old border's
      // listener is removed first.
      if (border != null && border.canChange())
         border.removeChangeListener(this);
      border = newBorder;
      if (newBorder != null)
      {
         // The border's insets replace any insets set before.
         setInsets(border.getInsets());
         if (border.canChange())
            border.addChangeListener(this);
      }
      // Without a border the component has no custom insets.
      else setInsets(null);
      revalidate();
   }
}

/**
 * Sets additional border to components border.
 * @see #setBorder
 */
public void addBorder(lBorder newBorder)
{
   if (border == null)
      setBorder(newBorder);
   else setBorder(new CompoundBorder(newBorder, border));
}

protected lBorder border = null;

public lBorder getBorder() { return border; }

public void stateChanged(EventObject e)
{
   // Only changes from the current border are applied; its insets are reread and the layout
   // invalidated.
   if (e.getSource() == border)
   {
      setInsets(border.getInsets());
      revalidate();
   }
}

/**
 * Returns a FontMetrics for determining sizes, cached per font.
 * @param font Font to get FontMetrics to.
 * @return The FontMetrics to the specified font.
 */
public FontMetrics getFontMetrics2(Font font)
{
   // The cache is static and keyed by Font, so all components share one set of metrics per font.
   FontMetrics f = (FontMetrics)metrics2.get(font);
   if (f != null) return f;

   // Falls back to the parent's graphics, then to the toolkit, so metrics are available before the
   // component can be drawn on. The borrowed graphics is always disposed.
   Graphics g = this.getGraphics();
   if (g == null && getParent() != null)
      g = getParent().getGraphics();
   if (g != null)
   {
      try {
	 f = g.getFontMetrics(font);
	 metrics2.put(font, f);
	 return f;
      } finally { g.dispose(); }
   }

   f = getToolkit().getFontMetrics(font);
   metrics2.put(font, f);
   return f;
}

static Hashtable metrics2 = new Hashtable();

/**
   Sets component double buffering.

   <br><br>Double buffering draws the component contents in memory first.
   This reduces flickering but also increases processing time of each repaint.
   It adds a back buffer of full component size,
   which affects memory requirements for each component.

   <br><br>By default, double buffering is disabled.
*/
public void setDoubleBuffered(boolean _is_double_buffered) { is_double_buffered = _is_double_buffered; }
public boolean isDoubleBuffered() { return is_double_buffered; }

// focus functions

protected boolean cancelFocus = false;
protected boolean disableMouseHack = false;

/**
 * Makes the next call of {@link #scrollFocus(FocusEvent)} skip scrolling the enclosing viewport. The flag is reset by that call.
 */
public void cancelFocusScroll() { cancelFocus = true; }

/**
 * Returns true if scrolling to this component has been marked as cancelled.
 */
public boolean isFocusScrollCancelled() { return cancelFocus; }

/**
 * Scrolls the closest enclosing viewport to make this component visible. If <code>isFocusScrollCancelled()</code> is true, the flag is reset to false and the method returns without scrolling.
 */
protected void scrollFocus(FocusEvent e)
{
   if (cancelFocus)
   {
      cancelFocus = false;
      return;
   }
   // Only focus-traversable components and scroll panes scroll the view into place.
   if (!isFocusTraversable() && !(this instanceof lScrollPane)) return;

   // for viewport containers, use their parents bounds
   Component comp = this;
   if (comp.getParent() instanceof lViewport)
   {
      comp = comp.getParent();
      if (comp.getParent() instanceof lScrollPane)
	 comp = comp.getParent();
   }

   Rectangle r = comp.getBounds();
   int levels = 3;

   // Looks at most three ancestors above comp for a viewport. r is in comp's parent's coordinates,
   // and it moves into each panel's parent until it is in the coordinates of the viewport's view.
   while (--levels >= 0)
   {
      if (comp.getParent() != null)
      {
	 comp = comp.getParent();
	 if (comp == null) return;
	 if (comp instanceof lViewport)
	 {
	    ((lViewport)comp).scrollRectToVisible(r);
	    return;
	 }
	 if (!(comp.getParent() instanceof lViewport))
	    r.translate(comp.getX(), comp.getY());
      }
   }
   // no viewport found within three parents
}

public void processKeyEvent(KeyEvent e)
{
   // The root panel gets the first chance at the key. If it declines, the event bubbles through
   // lComponent ancestors until one handles it, stopping at the first non-lComponent.
   lRootPanel root = getRootPanel();
   if (root == null || !root.processPriorityKeyEvent(e))
   {
      super.processKeyEvent(e);
      Component comp = this;
      while (!((lComponent)comp).processComponentKeyEvent(e))
      {
	 comp = comp.getParent();
	 if (comp == null || !(comp instanceof lComponent)) return;
      }
   }
}

protected boolean processComponentKeyEvent(KeyEvent e) { return false; }

// mouse support

public void processMouseEvent(MouseEvent e)
{
   super.processMouseEvent(e);

   if (lUIDefaults.java_2) return;
   switch (e.getID())
   {
   // Real release or exit events mark the state dirty so the drag workaround does not send its own
   // duplicates.
   case MouseEvent.MOUSE_RELEASED:
   case MouseEvent.MOUSE_EXITED:
      mouse_contained_dirty = true;
      break;
   }
}

public boolean contains(int x, int y)
{
   // Inside a viewport, hits are tested against the viewport area, so parts scrolled out of view
   // do not take the mouse.
   if (getParent() instanceof lViewport)
   {
      Point p = this.getLocation();
      return getParent().contains(x+p.x, y+p.y);
   }
   else
      return super.contains(x, y);
}

/**
 * By default only leaf components are picked as targets of synthesized drag events.
 */
public boolean wantsMouseInput() { return getComponentCount() == 0; }

public void processMouseMotionEvent(MouseEvent e)
{
   super.processMouseMotionEvent(e);
   if (lUIDefaults.java_2 || disableMouseHack) return;
   // Only on older VMs: while dragging, AWT sends no enter or exit events, so they are synthesized
   // here from the drag position.
   if (e.getID() == MouseEvent.MOUSE_DRAGGED)
   {
      boolean contains = super.contains(e.getPoint());
      if (contains && !mouse_was_contained)
      {
	 mouse_was_contained = true;
	 if (mouse_other_contain != null)
	 {
	    mouse_other_contain.processMouseEvent(new MouseEvent(
	       mouse_other_contain, MouseEvent.MOUSE_EXITED, e.getWhen(), e.getModifiers(),
	       e.getX(), e.getY(), e.getClickCount(),
	       e.isPopupTrigger()));
	    mouse_other_contain = null;
	 }
	 // A real release or exit since the last synthetic event sets mouse_contained_dirty. In that
	 // case the synthetic event is suppressed so the component does not see a duplicate.
	 if (!mouse_contained_dirty)
	 {
	    processMouseEvent(new MouseEvent(
	       e.getComponent(), MouseEvent.MOUSE_ENTERED, e.getWhen(), e.getModifiers(),
	       e.getX(), e.getY(), e.getClickCount(),
	       e.isPopupTrigger()));
	 }
	 mouse_contained_dirty = false;
      }
      else if (!contains)
      {
	 if (mouse_was_contained)
	 {
	    mouse_was_contained = false;
	    if (!mouse_contained_dirty)
	    {
	       processMouseEvent(new MouseEvent(
		  e.getComponent(), MouseEvent.MOUSE_EXITED, e.getWhen(), e.getModifiers(),
		  e.getX(), e.getY(), e.getClickCount(),
		  e.isPopupTrigger()));
	    }
	    mouse_contained_dirty = false;
	 }
	 // The point is translated up one parent at a time. At each level the search descends to the
	 // deepest lComponent under the point, and targetPoint ends up in that component's
	 // coordinates.
	 Component comp = this, target = null;
	 Point targetPoint = null;
	 Point p = e.getPoint();
	 boolean posted = false;
	 while (comp != null)
	 {
	    Point location = comp.getLocation();
	    p.translate(location.x, location.y);
	    comp = comp.getParent();
	    if (comp == null) break;
	    if (comp instanceof Container)
	    {
	       target = comp;
	       targetPoint = new Point(p.x, p.y);
	       // descend to the deepest lComponent under the point
	       while (((Container)target).getComponentCount() > 0)
	       {
		  Component child = ((Container)target).getComponentAt(targetPoint);
		  if (child != null && child instanceof lComponent && child != target)
		  {
		     target = child;
		     location = target.getLocation();
		     targetPoint.translate(-location.x, -location.y);
		  }
		  else
		  {
		     if (target instanceof lComponent)
		     {
			if (((lComponent)target).wantsMouseInput())
			   break; // take it
			// else drop it
		     }
		     target = null;
		     break;
		  }
	       }
	       // No lComponent wanting input at this level, so the search tries the next parent up.
	       // Reaching this component or a non-lComponent ends the search.
	       if (target == null) continue;
	       else if (target == this || !(target instanceof lComponent)) break;
	       // mouse_other_contain holds the one other component that received a synthetic ENTERED.
	       // It gets moves while the drag stays over it. When the target changes it gets EXITED,
	       // and the new target gets ENTERED.
	       if (mouse_other_contain == target)
	       {
		  // mouse contained in other component
		  mouse_other_contain.processMouseMotionEvent(new MouseEvent(
		     mouse_other_contain, MouseEvent.MOUSE_MOVED, e.getWhen(), e.getModifiers(),
		     targetPoint.x, targetPoint.y, e.getClickCount(),
		     e.isPopupTrigger()));
		  posted = true;
		  break;
	       }
	       else if (mouse_other_contain == null)
	       {
		  mouse_other_contain = (lComponent)target;
		  mouse_other_contain.processMouseEvent(new MouseEvent(
		     mouse_other_contain, MouseEvent.MOUSE_ENTERED, e.getWhen(), e.getModifiers(),
		     targetPoint.x, targetPoint.y, e.getClickCount(),
		     e.isPopupTrigger()));
		  posted = true;
		  break;
	       }
	       else if (mouse_other_contain != null)
	       {
		  mouse_other_contain.processMouseEvent(new MouseEvent(
		     mouse_other_contain, MouseEvent.MOUSE_EXITED, e.getWhen(), e.getModifiers(),
		     targetPoint.x, targetPoint.y, e.getClickCount(),
		     e.isPopupTrigger()));
		  mouse_other_contain = (lComponent)target;
		  mouse_other_contain.processMouseEvent(new MouseEvent(
		     mouse_other_contain, MouseEvent.MOUSE_ENTERED, e.getWhen(), e.getModifiers(),
		     targetPoint.x, targetPoint.y, e.getClickCount(),
		     e.isPopupTrigger()));
		  posted = true;
		  break;
	       }
	    }
	 }
	 // The drag is over nothing that wants input, so the last synthesized target gets its EXITED.
	 if (!posted && mouse_other_contain != null)
	 {
	    mouse_other_contain.processMouseEvent(new MouseEvent(
	       mouse_other_contain, MouseEvent.MOUSE_EXITED, e.getWhen(), e.getModifiers(),
	       e.getX(), e.getY(), e.getClickCount(),
	       e.isPopupTrigger()));
	    mouse_other_contain = null;
	 }
      }
   }
}

static Frame root_frame = null;

static Frame getRootFrame()
{
   if (root_frame != null) return root_frame;
   return root_frame = new lFrame();
}

static Window getComponentWindow(Component c)
{
   // With no Frame or Dialog ancestor, a single shared hidden lFrame is used as owner and created
   // on first need.
   if (c == null) return getRootFrame();
   else if (c instanceof Frame || c instanceof Dialog)
      return (Window)c;
   else return getComponentWindow(c.getParent());
}

/**
 * Sets Windows location relative to the other component.
 * Window is centered on the screen, if the other component is not on screen.
 * Otherwise it is centered over the other component and kept within the screen;
 * if it would extend below the screen, it is placed beside the component.
 * @param win Window. Can be of type Frame or Dialog.
 * @param comp Other component to set location relative to.
 */
public static void setWindowLocationRelativeTo(Window win, Component comp)
{
   Component fWin = null;

   if (comp != null)
   {
      // get the enclosing frame
      if (comp instanceof Window || comp instanceof Applet)
	 fWin = comp;
      else
      {
	 Component ancestor = comp.getParent();
	 while (ancestor != null)
	 {
	    if (ancestor instanceof Window || ancestor instanceof Applet)
	    {
	       fWin = ancestor;
	       break;
	    }
	    ancestor = ancestor.getParent();
	 }
      }
   }

   // Evaluates as (comp != null && !comp.isShowing()) || fWin == null || !fWin.isShowing(). A null
   // comp also leads here, since fWin stays null.
   if (comp != null && !comp.isShowing() || fWin == null || !fWin.isShowing())
   {
      Dimension s = win.getSize();
      Dimension d = win.getToolkit().getScreenSize();
      win.setLocation((d.width - s.width)/2, (d.height - s.height) / 2);
   }
   else
   {
      Dimension s = comp.getSize();
      Point     p;

      // Summing locations up to and including the window gives screen coordinates, because a
      // window's location is on screen. An applet's location is relative to its host, so the
      // screen position is asked for directly.
      if (!(fWin instanceof Applet))
      {
	 p = new Point(0, 0);
	 Component ancestor = comp;
	 while (ancestor != null)
	 {
	    Point location = ancestor.getLocation();
	    p.x += location.x; p.y += location.y;
	    if (ancestor == fWin) break;
	    ancestor = ancestor.getParent();
	 }
      }
      else
	 p = comp.getLocationOnScreen();

      Rectangle b = win.getBounds();

      // Centers over comp; the shift applies to the whole difference. For example, comp at 100,100
      // of size 200x100 and window 300x200 give 50,50.
      int X = p.x+(s.width-b.width >> 1);
      int Y = p.y+(s.height-b.height >> 1);
      // check for some bounds

      Dimension d = win.getToolkit().getScreenSize();

      // If the window would extend below the screen, it is pinned to the bottom. It goes right of
      // comp when comp starts in the left half of the screen, otherwise left of it.
      if (Y+b.height > d.height)
      {
	 Y = d.height - b.height;
	 X = p.x < d.width>>1 ? p.x+s.width : p.x - b.width;
      }
      if (X+b.width > d.width)
	 X = d.width - b.width;
      // Final clamp keeps the top-left corner on screen, even when the window is larger than the
      // screen.
      if (X < 0) X = 0;
      if (Y < 0) Y = 0;

      win.setLocation(X, Y);
   }
}

public boolean isFocusTraversable() { return false; }

}
