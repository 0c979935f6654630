package cello.lui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.EventObject;
import javax.swing.Scrollable;
import javax.swing.Timer;

/**
 * An lComponent that serves as a viewport of an
 * arbitrarily large view. The position and size
 * of the view can be controlled.
 */
public class lViewport extends lComponent
	implements ActionListener,LayoutManager,ComponentListener{

	/**
	 * Indicates if the view's location was altered
	 * since the last paint; a moved view may then be
	 * blitted from the backing store.
	 */
	protected boolean scrollUnderway = false;

	/**
	 * Indicates if the view's size was set explicitly.
	 * If false, getViewSize returns the view's
	 * preferred size.
	 */
	protected boolean isViewSizeSet = false;

	/*
	 * The backing store image is used
	 * if scrollMode is BACKINGSTORE_SCROLL_MODE.
	 */
	private transient boolean repaintAll;
	private transient boolean waitingForRepaint;
	/* The image cannot be scrolled with the graphics.copyArea */
	private transient boolean imageChanged = false; 
	protected transient Image backingStoreImage = null;
	protected Point lastPaintPosition = null;

	public static final int BLIT_SCROLL_MODE = 1;
	public static final int BACKINGSTORE_SCROLL_MODE = 2;
	public static final int SIMPLE_SCROLL_MODE = 0;

	private int scrollMode = BLIT_SCROLL_MODE;
	/**
	 * Kept in step with scrollMode by setScrollMode. The initializer reads scrollMode, so it must
	 * stay declared after scrollMode.
	 */
	protected boolean backingStore =
		(scrollMode == BACKINGSTORE_SCROLL_MODE);


	/**
	 * Fractions of the scrollable range (view size minus extent); 0.5 centers. With a view 1000
	 * wide and an extent 400 wide, pos_x 0.5 gives x = 300.
	 */
	double	pos_x	=	0.5;
	double	pos_y	=	0.5;

	boolean	zoomablePositionHandling=false;


	EventObject changeEvent;

	private transient Timer repaintTimer;

	/**
		 * Resets the location/size of the child component (the "view")
	* when the viewport's size changes.
		*
		* if zoomablePositionHandling is true, the users requested
	* center position will be reestablished.
		*/
	public void componentResized(ComponentEvent event){
		// Cleared so the next paint does not blit the backing store from the old position.
		scrollUnderway = false;
		// reestablish the center
		if(zoomablePositionHandling){
			Dimension extentSize=getExtentSize();
			Dimension viewSize=getViewSize();
			Point pos=new Point((int)((viewSize.width-extentSize.width)*pos_x),
								(int)((viewSize.height-extentSize.height)*pos_y));
			// The extent or view size changed, so old pixels cannot be shifted; the next
			// backing-store paint redraws fully instead of using copyArea.
			imageChanged=true;
			// Uses the internal setter so pos_x and pos_y keep the requested fractions rather than
			// being recomputed from the rounded point.
			setViewPositionI(pos);
			repaint();
		}
		fireStateChanged();
		revalidate();
	}

	/**
	 * Forces the view at the center
	 */
	public void centerView(){
		Dimension extentSize=getExtentSize();
		Dimension viewSize=getViewSize();
		pos_x	=	0.5;
		pos_y	=	0.5;
		setViewPositionI(new Point((int)((viewSize.width-extentSize.width)*pos_x),
								   (int)((viewSize.height-extentSize.height)*pos_y)));
	}

	public void componentHidden(ComponentEvent event){}
	public void componentMoved(ComponentEvent event){}

	/**
	 * Specify the position of the view.
	 */
	public void setCenter(double x,double y){
		pos_x=x;
		pos_y=y;
	}

	public void setZoomablePositionHandling(boolean b){
		zoomablePositionHandling=b;
	}
	public boolean getZoomablePositionHandling(){
		return zoomablePositionHandling;
	}

	public void componentShown(ComponentEvent event){}
	/**
		 * Adds a ChangeListener to this Viewport.  ChangeEvent's are generated
	* when the window is moved, as a result of calls to setViewPosition
	* or setExtentSize, [re]shape.
		*/
	public void addChangeListener(ChangeListener listener) {
		listenerList.add(ChangeListener.class, listener);
	}
	public void removeChangeListener(ChangeListener listener)
	{
		listenerList.remove (ChangeListener.class, listener);
	}

	protected void fireStateChanged()
	{
		Object[] l = listenerList.getListenerList();
		// The listener list holds (class, listener) pairs. Walking from the end in steps of two
		// notifies the most recently added listener first.
		for (int i = l.length-2; i>=0; i-=2) {
			if ( l[i] == ChangeListener.class ) {
				// One event object is created lazily and reused for every notification.
				if (changeEvent == null) changeEvent = new EventObject(this);
				((ChangeListener)l[i+1]).stateChanged(changeEvent);
			}
		}
	}

	//
	// Following are the factor methods that handle scrolling or blitting.

	/**
	 * Return the delta used to adjust one of the axes when
	 * scrollRectToVisible is called.
	 */
	private int positionAdjustment(int extent, int childLoc, int pointLoc) {
		if (pointLoc >= 0 && (childLoc + pointLoc) <= extent) {
			return 0;
		} else if (pointLoc <= 0 && (childLoc + pointLoc) >= extent) {
			return 0;
		} else if (pointLoc > 0 && childLoc <= extent) {
			return -pointLoc + (extent - childLoc);
		} else if (pointLoc >= 0 && childLoc >= extent) {
			return -pointLoc;
		} else if (pointLoc <= 0 && childLoc <= extent) {
			return -pointLoc;
		} else if (pointLoc < 0 && childLoc >= extent) {
			return -pointLoc + (extent - childLoc);
		}
		return 0;
	}
	/**
	 * Scroll the view so that <code>contentsRect</code> becomes visible.
	 * This method returns true if an adjustment
	 * was made or false if the view has not been scrolled.
	 */
	public boolean scrollRectToVisible(Rectangle contentsRect)
	{
		Component view;
		Point viewPos;

		if ( (view = getView()) == null) {
			return false;
		}

		if (!view.isValid()) {
			view.validate();
		}

		int dx=0, dy=0;

		viewPos = getViewPosition();
		Dimension extent = getExtentSize();
		int startX = viewPos.x;
		int startY = viewPos.y;

		// The offsets are relative to the current view position. A result of 0 means that axis
		// already shows the rectangle.
		dx = positionAdjustment(extent.width, contentsRect.width,
								contentsRect.x - startX);
		dy = positionAdjustment(extent.height, contentsRect.height,
								contentsRect.y - startY);

		if ((dx != 0) || (dy != 0)) {
			Dimension viewSize = view.getSize();
			viewPos.x -= dx;
			viewPos.y -= dy;

			/* Keep viewPos within the view's bounds. */
			if (view.isValid()) {
				if (viewPos.x + extent.width > viewSize.width) {
					viewPos.x = Math.max(0, viewSize.width - extent.width);
				} else if (viewPos.x < 0) {
					viewPos.x = 0;
				}
				if (viewPos.y + extent.height > viewSize.height) {
					viewPos.y = Math.max(0, viewSize.height - extent.height);
				} else if (viewPos.y < 0) {
					viewPos.y = 0;
				}
			}
			// Clamping can cancel the whole adjustment; no move is made and no event is fired.
			if ((viewPos.x == startX) && (viewPos.y == startY)) {
				return false;
			} else {
				setViewPosition(viewPos);
				// After an explicit scroll, the next paint redraws fully instead of blitting.
				scrollUnderway = false;
				return true;
			}
		}
		return false;
	}

	/**
	 * Translate the view coordinates to be relative
	 * to this viewport, generally views are positioned with
	 * a negative X,Y coordinate but this method will return
	 * a zero based coordinate.
	 */
	public Rectangle getViewRect() {
		return new Rectangle(getViewPosition(),getExtentSize());
	}
	/**
	 * Return the current size of this viewport's view coordinates.
	 * @see #setViewSize
	 */
	public Dimension getViewSize() {
		Component v = getView();
		if (v == null) {
			return new Dimension(0,0);
		}
		else if (isViewSizeSet) {
			return v.getSize();
		}
		else {
			return v.getPreferredSize();
		}
	}
	/**
	 * Specifies the coordinates of the viewport's upper left corner in
	 * the coordinate space of the view.
	 */
	private void setViewPositionI(final Point p){

		Component view;
		if ((view = getView()) == null) {
			return;
		}
		// The view's location is the negated view position; position (300,0) puts the view at
		// (-300,0).
		int x = -p.x, y = -p.y;
		Rectangle r = view.getBounds();
		int oldX = r.x, oldY = r.y;

		if ((oldX != x) || (oldY != y)) {
			scrollUnderway = true;
			view.setLocation(x,y);
			repaintAll = false;
			fireStateChanged();
		}
	}
	public void setViewPosition(Point p){
		// Also reverse-computes the center fractions. Example: p.x 300 with a difference of 600
		// gives pos_x 0.5. On an axis where view and extent are equal, the old fraction is kept to
		// avoid dividing by zero.
		setViewPositionI(p);
		if(zoomablePositionHandling){
			Dimension extentSize=getExtentSize();
			Dimension viewSize=getViewSize();
			int dif_x,dif_y;
			dif_x=viewSize.width-extentSize.width;
			dif_y=viewSize.height-extentSize.height;
			if(dif_x!=0){
				pos_x=(double)p.x/(double)dif_x;
			}
			if(dif_y!=0){
				pos_y=(double)p.y/(double)dif_y;
			}
		}
	}
	/**
	 * Return the current location of the view coordinate system's
	 * origin, relative to the viewport's upper left corner.
	 * @see #setViewPosition
	 */
	public Point getViewPosition() {
		Component v = getView();
			if (v != null) {
				Point location = v.getLocation();
				location.x = -location.x;
				location.y = -location.y;
				return location;
			}
			else {
				return new Point(0,0);
			}
	}
	/**
	 * Returns the position of the viewport's center in view coordinates.
	 */
	public Point getCenterLocation(){
		Point	p	=	getViewPosition();
		Dimension d=	getExtentSize();
		// The shift by one halves the extent. An extent of 400x300 adds (200,150).
		p.translate(d.width>>1,d.height>>1);
		return p;
	}
	/**
	 * Returns the available <em>extent</em> size, the viewport rectangle by default.
	 *
	 * @return the extent size
	 * @see #setExtentSize
	 */
	public Dimension getExtentSize() {
		return getSize();
	}
	/**
	 * Convert a view dimension to a viewport dimension.
	 */
	public Dimension toViewCoordinates(Dimension size) {
		return new Dimension(size);
	}

	/**
	 * Convert a view point to a viewport point.
	 */
	public Point toViewCoordinates(Point p) {
		return new Point(p);
	}

	/**
	 * Sets the size of the viewport, in its own coordinate system,
	 * and fire a state changed event.
	 * @param newExtent The new size of the viewport.
	 */
	public void setExtentSize(Dimension newExtent) {
		// An unchanged size fires no event.
		if(!newExtent.equals(getExtentSize())){
			setSize(newExtent);
			fireStateChanged();
		}
	}
	/**
	 * Sets the size of the view.  This does not affect the
	 * views preferredSize.
	 *
	 * @see #getViewSize
	 */
	public void setViewSize(Dimension newSize) {
		Component view = getView();
		if ((view != null) && (!newSize.equals(view.getSize()))) {
			scrollUnderway = false;
			view.setSize(newSize);
			// From now on getViewSize reports the actual size instead of the preferred size.
			isViewSizeSet = true;
			fireStateChanged();
		}
	}

	/**
	 * Creates an empty viewport that lays out its own view.
	 * @see #setView
	 */
	public lViewport() {
		// The viewport is its own layout manager; layoutContainer positions and sizes the single
		// view.
		setLayout(this);
		setOpaque(true);
	}
	/**
	 * Create a viewport with the specified view for its child.
	 */
	public lViewport(Component view) {
		this();
		setView(view);
	}
	public void addLayoutComponent(String name,Component c){}
	public void removeLayoutComponent(Component c){}
	public Dimension preferredLayoutSize(Container parent) {
		Component view = getView();
		if (view == null)
			return new Dimension(0,0);
		else if (view instanceof Scrollable)
			return ((Scrollable)view).getPreferredScrollableViewportSize();
		else
			return view.getPreferredSize();
	}
	public Dimension minimumLayoutSize(Container parent) {
		return new Dimension(4,4);
	}
	public void layoutContainer(Container parent) {
		Component view = getView();

		if(view == null) {
			return;
		}

		Dimension viewPreferredSize = view.getPreferredSize();
		Dimension vpSize = getSize();
		Dimension extentSize = toViewCoordinates(vpSize);
		Dimension viewSize = new Dimension(viewPreferredSize);

		Point viewPosition = getViewPosition();

		/* If the new viewport size would leave empty space to the
		* right of the view, right justify the view or left justify
		* the view when the width of the view is smaller than the
		* container.
		*/
		if(viewPosition.x + extentSize.width > viewSize.width) {
			viewPosition.x = Math.max(0, viewSize.width - extentSize.width);
		}

		/* If the new viewport size would leave empty space below the
		* view, bottom justify the view or top justify the view when
		* the height of the view is smaller than the container.
		*/
		if(viewPosition.y + extentSize.height > viewSize.height) {
			viewPosition.y = Math.max(0, viewSize.height - extentSize.height);
		}

		// A view at the origin that is smaller than the viewport is stretched to fill it.
		if(viewPosition.x == 0 && vpSize.width > viewPreferredSize.width) {
			viewSize.width = vpSize.width;
		}

		if(viewPosition.y == 0 && vpSize.height > viewPreferredSize.height) {
			viewSize.height = vpSize.height;
		}

		// The internal setter leaves pos_x and pos_y untouched during layout.
		setViewPositionI(viewPosition);
		setViewSize(viewSize);
	}

	/**
	 * Returns the viewport's child, or null if there is none.
	 */
	public Component getView() {
		try {
			// Only the first child counts as the view. An empty container throws, which here means
			// there is no view.
			return getComponent(0);
		} catch (ArrayIndexOutOfBoundsException e) {
			return null;
		}
	}

	public void remove(Component c) {
		c.removeComponentListener(this);
		super.remove(c);
	}

	/**
	 * Removes the old view from the viewport before adding the
	 * new <code>view</code>.
	 * @see #getView
	 */
	public void setView(Component view) {
		int	n=getComponentCount();
		// Removes children from the last index down, so remaining indices stay valid. Removing by
		// component also drops this viewport's component listener.
		for(int	i=n;--i>=0;){
			remove(getComponent(i));
		}
		isViewSizeSet = false;
		if (view != null) {
			// Appends directly through addImpl, at index -1.
			super.addImpl(view,null,-1);
			view.addComponentListener(this);
		}
		revalidate();
		repaint();
	}

	/**
	 * Called by the repaint timer; repaints if a full
	 * repaint is still awaited.
	 */
	public void actionPerformed(ActionEvent e){
		if(waitingForRepaint){
			repaint();
		}
	}
	/**
	 * paint restarts this timer after a partial-clip repaint; actionPerformed then repaints if a
	 * full repaint is still awaited.
	 */
	private Timer createRepaintTimer() {
		Timer timer = new Timer(300, this);
		timer.setRepeats(false);
		return timer;
	}

	/*
	 * Return the "view" location, the point that appears in the upper left
	 * corner.
	 */
	private Point getViewLocation()
	{
		Component view = getView();
		if (view != null) {
			return view.getLocation();
		} else {
			return new Point(0, 0);
		}
	}
	/*
	 * Create and return a graphics object that renders to the
	 * backing store image.
	 */
	private Graphics getBackingStoreGraphics(final Graphics g)
	{
		if (backingStoreImage == null) {
			return null;
		}
		Graphics bsg =  backingStoreImage.getGraphics();
		// Copies color, font and clip from g, so drawing into the image matches drawing to the
		// screen.
		bsg.setColor(g.getColor());
		bsg.setFont(g.getFont());
		bsg.setClip(g.getClipBounds());
		return bsg;
	}
	/*
	 * Paint the backing store's image into g.
	 */
	private void paintViaBackingStore(Graphics g)
	{
		Graphics bsg = getBackingStoreGraphics(g);

		try {
			super.paint(bsg);
			if (backingStoreImage != null) {
				g.drawImage(backingStoreImage, 0, 0, this);
			}
		} finally {
			bsg.dispose();
		}
	}
	/*
	 * Paint the backing store's image into g.
	 */
	private void paintViaBackingStore(Graphics g, Rectangle clip)
	{
		Graphics bsg = getBackingStoreGraphics(g);

		try {
			super.paint(bsg);
			// The whole image is rendered first, then only the original clip is copied to the
			// screen.
			g.setClip(clip);
			if (backingStoreImage != null) {
				g.drawImage(backingStoreImage, 0, 0, this);
			}
		} finally {
			bsg.dispose();
		}
	}
	/**
	 * When the viewport is moved up, right, left or down by
	 * a small amount (a few pixels) and doesn't hit any of
	 * the bounds we can blit the part showing in the viewport
	 * and paint only the corresponding exposed region.
	 */
	protected boolean computeBlit(int dx, int dy,
						 Point blitFrom, Point blitTo, Dimension blitSize,
						 Rectangle blitPaint, Rectangle backingStorePaint)
	{
		int dxAbs = Math.abs(dx);
		int dyAbs = Math.abs(dy);

		Dimension extentSize=getExtentSize();
		if (dx == 0 &&
			dy != 0 &&
			dyAbs < extentSize.height) {
			if (dy < 0) {
				blitFrom.y = -dy;
				blitTo.y = 0;
				// The view moved up, so the exposed strip is at the bottom. With height 100 and dy
				// -10, it is y 90, height 10.
				blitPaint.y = extentSize.height + dy;
			}
			else {
				blitFrom.y = 0;
				blitTo.y = dy;
				blitPaint.y = 0;
			}
			blitFrom.x = blitTo.x = blitPaint.x = 0;
			blitSize.width =  extentSize.width;
			blitSize.height = extentSize.height - dyAbs;
			blitPaint.width = extentSize.width;
			blitPaint.height = dyAbs;
			return true;
		}
		else if (dy == 0 && dx != 0 &&
					  dxAbs < extentSize.width) {
			if (dx < 0) {
				blitFrom.x = -dx;
				blitTo.x = 0;
				blitPaint.x = extentSize.width + dx;
			}
			else {
				blitFrom.x = 0;
				blitTo.x = dx;
				blitPaint.x = 0;
			}
			blitFrom.y = blitTo.y = blitPaint.y = 0;
			blitSize.width =  extentSize.width - dxAbs;
			blitSize.height = extentSize.height;
			blitPaint.y = 0;
			blitPaint.width = dxAbs;
			blitPaint.height = extentSize.height;
			return true;
		}
		else if (dx != 0 &&
						  dy != 0 &&
						  dyAbs < extentSize.height &&
						  dxAbs < extentSize.width) {
			blitSize.height = extentSize.height - dyAbs;
			blitSize.width =  extentSize.width - dxAbs;

			if (dy < 0) {
				blitFrom.y = -dy;
				blitTo.y = 0;
				blitPaint.y = extentSize.height + dy;
			}
			else {
				blitFrom.y = 0;
				blitTo.y = dy;
				blitPaint.y = 0;
			}
			blitPaint.x = 0;
			blitPaint.width = extentSize.width;
			blitPaint.height = dyAbs;

			if (dx < 0) {
				blitFrom.x = -dx;
				blitTo.x = 0;
				backingStorePaint.x = extentSize.width + dx;
			}
			else {
				blitFrom.x = 0;
				blitTo.x = dx;
				backingStorePaint.x = 0;
			}
			backingStorePaint.y = 0;
			backingStorePaint.width = dxAbs;
			// The vertical strip only covers rows not already in the horizontal strip, so no area
			// is painted twice.
			backingStorePaint.height =
				extentSize.height - blitPaint.height;
			if(dy > 0){
				backingStorePaint.y += blitPaint.height;
			}
			return true;
		}
		return false;
	}
	/**
	 * Forwards repaint requests to the parent, translated
	 * into the parent's coordinates.
	 */
	public void repaint(long tm,int x,int y,int width,int height){
		Component parent = getParent();
		if (parent != null){
			// Repaints are routed through the parent, offset by this viewport's location, so the
			// parent repaints the area too.
			parent.repaint(tm,x + getX(), y + getY(), width, height);
		}else{
			super.repaint(tm,x,y,width,height);
		}
	}
	public void paint(Graphics g)
	{
		int	w	=	getWidth();
		int h	=	getHeight();

		if(w<=0 || h<=0){
			return ;
		}

		// A repaint that covers only part of the viewport leaves a full repaint pending; the timer
		// forces one later. A full-size clip cancels the wait.
		if (repaintAll) {
			repaintAll = false;
			Rectangle cr = g.getClipBounds();
			if (cr.width < getWidth() || cr.height < getHeight()) {
				waitingForRepaint = true;
				if (repaintTimer == null) {
					repaintTimer = createRepaintTimer();
				}
				repaintTimer.stop();
				repaintTimer.start();
			} else {
				if(repaintTimer != null){
					repaintTimer.stop();
				}
				waitingForRepaint = false;
			}
		} else if(waitingForRepaint){
			Rectangle cr = g.getClipBounds();
			if (cr.width >= getWidth() && cr.height >= getHeight()) {
				waitingForRepaint = false;
				if(repaintTimer != null){
					repaintTimer.stop();
				}
			}
		}

		Component	c	=	getView();
		// The backing store is used only in BACKINGSTORE_SCROLL_MODE; isBlitting is true only in
		// BLIT_SCROLL_MODE, so it never vetoes here.
		if (backingStore && !isBlitting() && c != null) {
			Rectangle bounds = c.getBounds();
			if (!isOpaque()) {
				g.clipRect(0, 0, bounds.width, bounds.height);
			}
			if (backingStoreImage == null) {
				// The image is created lazily at the current size; reshape drops it when the size
				// changes, so it is rebuilt at the new size.
				backingStoreImage = createImage(w, h);
				Rectangle paintClipRect = g.getClipBounds();
				// With a partial clip the whole image is still rendered, so the store stays
				// complete; only the requested clip reaches the screen.
				if (paintClipRect.width == w && paintClipRect.height == h) {
					paintViaBackingStore(g);
				}else {
					if(!isOpaque()){
						g.setClip(0, 0, Math.min(bounds.width,w), Math.min(bounds.height, h));
					}else{
						g.setClip(0, 0, w, h);
					}
					paintViaBackingStore(g, paintClipRect);
				}
			} else if (scrollUnderway && !lastPaintPosition.equals(getViewLocation())) {
				Point blitFrom = new Point(),
					  blitTo = new Point();
				Dimension blitSize = new Dimension();
				Rectangle blitPaint = new Rectangle();
				Rectangle backingStorePaint = new Rectangle();

				Point newLocation = getViewLocation();
				// These are location deltas, the negated change in view position.
				int dx = newLocation.x - lastPaintPosition.x;
				int dy = newLocation.y - lastPaintPosition.y;

				boolean canBlit;
				if (!imageChanged) {
					canBlit = computeBlit(dx, dy, blitFrom, blitTo, blitSize,
												blitPaint, backingStorePaint);
				} else {
					canBlit = false;
				}
				imageChanged = false;

				if (!canBlit) {
					paintViaBackingStore(g);
				} else {
					int dX = blitTo.x - blitFrom.x;
					int dY = blitTo.y - blitFrom.y;
					Rectangle gClipRect = g.getClipBounds();

					// g's clip is widened before deriving the store graphics, which copies it, so
					// copyArea is not cut off. g's clip is then restored.
					g.setClip(0, 0, w, h);
					Graphics bsg = getBackingStoreGraphics(g);
					try { 
						bsg.copyArea(blitFrom.x, blitFrom.y, blitSize.width, blitSize.height, dX, dY);
						g.setClip(gClipRect.x, gClipRect.y, gClipRect.width, gClipRect.height);
						// Only the exposed strips are repainted by the view, limited to its
						// bounds.
						bsg.setClip(bounds.intersection(blitPaint));
						super.paint(bsg);
						if (backingStorePaint.width > 0 && backingStorePaint.height > 0) {
							bsg.setClip(bounds.intersection(backingStorePaint));
							super.paint(bsg);
						}
						g.drawImage(backingStoreImage, 0, 0, this);
					} finally {
						bsg.dispose();
					}
				}
			} else {
				paintViaBackingStore(g);
			}
			// Records the location for the next paint's delta.
			lastPaintPosition = getViewLocation();
			scrollUnderway = false;
		} else {
			Rectangle clipR, cb;
			clipR = g.getClipBounds();
			// Painting is limited to the viewport's own area within the incoming clip; the
			// caller's clip is restored afterwards.
			cb = new Rectangle(new Point(0, 0), getSize());
			// Without a clip, as in an offscreen image, the whole viewport is painted.
			if (clipR != null) cb = clipR.intersection(cb);
			if (!cb.isEmpty()) {
				g.setClip(cb);
				super.paint(g);
				g.setClip(clipR);
			}
			lastPaintPosition = getViewLocation();
		}
	}
	public void reshape(int x,int y,int w,int h){
		// The backing image is dropped before resizing and rebuilt on the next paint. Moving
		// without resizing keeps it and fires no event.
		boolean changed = (getWidth() != w) || (getHeight() != h);
		if(changed){
			backingStoreImage = null;
		}
		super.reshape(x,y,w,h);
		if(changed){
			fireStateChanged();
		}
	}
	public void setEnabled(boolean b){
		super.setEnabled(b);
		if(getView()!=null){
			// The view follows the viewport's enabled state.
			getView().setEnabled(b);
		}
	}
	/**
	 * The scroll mode, which can be set to either
	 * SIMPLE_SCROLL_MODE, BLIT_SCROLL_MODE or BACKINGSTORE_SCROLL_MODE.
	* In BLIT_SCROLL_MODE  (the default),
	 * if the viewport's view is a lComponent with
	 * <code>isOpaque()</code> == true then the view will be scrolled with
	 * Graphics.copyArea.  In BACKINGSTORE_SCROLL_MODE
	 * the viewport will maintain an offscreen buffer (a "backing
	 * store") for its contents.  Painting is done
	 * on a scrolled blit of the backing store and on exposed
	 * areas by the view.  In SIMPLE_SCROLL_MODE the viewport will
	 * repaint its entire view whenever it is scrolled.
	 */
	public void setScrollMode(int mode){
		scrollMode = mode;
		backingStore = (scrollMode == BACKINGSTORE_SCROLL_MODE);
	}
	public int getScrollMode(){
		return scrollMode;
	}
	private final boolean isBlitting(){
		Component	c	=	getView();
		return ((scrollMode==BLIT_SCROLL_MODE)&&
				(c instanceof lComponent)&&((lComponent)c).isOpaque());
	}

}
