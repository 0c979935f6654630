/*
 * Provides a scrolling container that lays out its own children: it installs itself as its layout
 * manager, and a viewport, a vertical bar, a horizontal bar and an optional lower-right corner are
 * registered under string keys through addLayoutComponent. When a bar's value changes, an
 * adjustment listener copies it into the viewport's view position. When the viewport reports a
 * change, syncScrollPaneWithViewport clamps the position and pushes value, extent and size back
 * into both bars. layoutContainer decides from each bar policy, the view's preferred size and any
 * Scrollable tracking flags which bars to show, and records the result in lastVSBNeeded and
 * lastHSBNeeded, which preferredLayoutSize later reads. Wheel, key, mouse and focus events are
 * steered to whichever bar can move, or to the view when it handles them itself.
 */
package cello.lui;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.Scrollable;

public class lScrollPane extends lComponent implements LayoutManager,
		PseudoWheelListener {

	// ************************** Fields ************************** //

	public static final String VIEWPORT = "VIEWPORT";
	public static final String VERTICAL_SCROLLBAR = "VERTICAL_SCROLLBAR";
	public static final String HORIZONTAL_SCROLLBAR = "HORIZONTAL_SCROLLBAR";
	public static final String LOWER_RIGHT_CORNER = "LOWER_RIGHT_CORNER";
	public static final String VERTICAL_SCROLLBAR_POLICY = "VERTICAL_SCROLLBAR_POLICY";
	public static final String HORIZONTAL_SCROLLBAR_POLICY = "HORIZONTAL_SCROLLBAR_POLICY";

	public static final int VERTICAL_SCROLLBAR_AS_NEEDED = 20;
	public static final int VERTICAL_SCROLLBAR_NEVER = 21;
	public static final int VERTICAL_SCROLLBAR_ALWAYS = 22;
	public static final int HORIZONTAL_SCROLLBAR_AS_NEEDED = 30;
	public static final int HORIZONTAL_SCROLLBAR_NEVER = 31;
	public static final int HORIZONTAL_SCROLLBAR_ALWAYS = 32;

	/**
	 * Zero matches no policy constant; the constructor replaces it at once through the setters.
	 */
	protected int verticalScrollBarPolicy = 0;
	protected int horizontalScrollBarPolicy = 0;
	protected lViewport viewport;
	protected lScrollBar vsb;
	protected lScrollBar hsb;
	protected Component lowerRight;
	/**
	 * When false, wheel events that the view does not handle itself are dropped instead of moving
	 * a bar.
	 */
	private boolean wheelScrollState = true;
	private boolean followFocusState = true;

	public String name = "";

	/**
	 * Bar visibility chosen by the most recent layoutContainer; preferredLayoutSize reads these
	 * instead of working the need out again, so a preferred size asked for before any layout
	 * counts no as-needed bar.
	 */
	protected boolean lastHSBNeeded;
	protected boolean lastVSBNeeded;

	// ************************** Constructor ************************** //

	public lScrollPane(Component view, int hsbPolicy, int vsbPolicy) {
		// The pane is its own LayoutManager, so each add with a key string below lands in
		// addLayoutComponent. Listeners go on last, in setupListeners, because the set* methods
		// attach listeners only to replacements of an existing viewport or bar.
		setLayout(this);
		setVerticalScrollBarPolicy(vsbPolicy);
		setHorizontalScrollBarPolicy(hsbPolicy);
		setViewport(new lViewport());
		setVerticalScrollBar(new ScrollBar(this, lScrollBar.VERTICAL));
		setHorizontalScrollBar(new ScrollBar(this, lScrollBar.HORIZONTAL));

		if (view != null) {
			setViewportView(view);
		}
		setupListeners();
	}

	/**
	 * Both bars default to appearing only when the view outgrows the viewport.
	 */
	public lScrollPane(Component view) {
		this(view, HORIZONTAL_SCROLLBAR_AS_NEEDED, VERTICAL_SCROLLBAR_AS_NEEDED);
	}

	// ************************** Listeners ************************** //

	protected ChangeListener createViewportChangeListener() {
		return new ViewportChangeHandler();
	}

	/**
	 * Clamps the view position into 0..size-extent on each axis before handing value, extent and
	 * size to the bar, so a bar never gets a value past its end; when the view is smaller than the
	 * extent, size-extent is negative and the value becomes 0. Example: extent 100, view height
	 * 300 and y 250 give min(250, 200) = 200. The viewport itself is not moved.
	 */
	protected void syncScrollPaneWithViewport() {
		lViewport viewport = getViewport();
		if (viewport != null) {
			Dimension extentSize = viewport.getExtentSize();
			Dimension size = viewport.getViewSize();
			Point p = viewport.getViewPosition();
			if (vsb != null) {
				int e = extentSize.height;
				int s = size.height;
				int v = Math.max(0, Math.min(p.y, s - e));
				vsb.setValues(v, e, s);
			}
			if (hsb != null) {
				int e = extentSize.width;
				int s = size.width;
				int v = Math.max(0, Math.min(p.x, s - e));
				hsb.setValues(v, e, s);
			}
		}
	}

	/**
	 * Scrolls by an offset, clamped the same way as syncScrollPaneWithViewport, updating the bars
	 * before moving the viewport. Needs a non-null viewport. An axis whose bar is null keeps its
	 * position, so its offset is ignored. Example: y 50 and Yoffset -80 give max(0, -30) = 0.
	 */
	public void translateViewPosition(int Xoffset, int Yoffset) {
		if(Xoffset == 0 && Yoffset == 0) return;
		lViewport viewport = getViewport();
		Dimension extentSize = viewport.getExtentSize();
		Dimension size = viewport.getViewSize();
		Point p = viewport.getViewPosition();
		if (vsb != null) {
			int e = extentSize.height;
			int s = size.height;
			int v = Math.max(0, Math.min(p.y+Yoffset, s - e));
			vsb.setValues(v, e, s);
			p.y = v;
		}
		if (hsb != null) {
			int e = extentSize.width;
			int s = size.width;
			int v = Math.max(0, Math.min(p.x+Xoffset, s - e));
			hsb.setValues(v, e, s);
			p.x = v;
		}
		viewport.setViewPosition(p);
	}

	/**
	 * Attaches to whatever the viewport and bar fields hold at this point, so it must run after
	 * they exist; focus, key and mouse events are enabled so the process* methods below receive
	 * them.
	 */
	protected void setupListeners() {
		AdjustmentListener vsbAdjustmentListener = createVSBAdjustmentListener();
		AdjustmentListener hsbAdjustmentListener = createHSBAdjustmentListener();
		ChangeListener viewportChangeListener = createViewportChangeListener();

		if (viewport != null) {
			viewport.addChangeListener(viewportChangeListener);
		}
		if (vsb != null) {
			vsb.addAdjustmentListener(vsbAdjustmentListener);
		}
		if (hsb != null) {
			hsb.addAdjustmentListener(hsbAdjustmentListener);
		}
		createPWA();
		enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK
				| AWTEvent.MOUSE_EVENT_MASK);
	}

	protected AdjustmentListener createHSBAdjustmentListener() {
		return new HSBAdjustmentListener();
	}

	protected AdjustmentListener createVSBAdjustmentListener() {
		return new VSBAdjustmentListener();
	}

	// ************************** set/get ************************** //

	public lScrollBar getHorizontalScrollBar() {
		return hsb;
	}

	/**
	 * add removes the bar this one replaces. A replacing bar gets the adjustment listener that
	 * setupListeners gave the first one.
	 */
	public void setHorizontalScrollBar(lScrollBar horizontalScrollBar) {
		if (hsb != null)
			horizontalScrollBar.addAdjustmentListener(createHSBAdjustmentListener());
		add(horizontalScrollBar, HORIZONTAL_SCROLLBAR);
		hsb = horizontalScrollBar;
		revalidate();
		repaint();
	}

	public lScrollBar getVerticalScrollBar() {
		return vsb;
	}

	public void setVerticalScrollBar(lScrollBar verticalScrollBar) {
		if (vsb != null)
			verticalScrollBar.addAdjustmentListener(createVSBAdjustmentListener());
		add(verticalScrollBar, VERTICAL_SCROLLBAR);
		vsb = verticalScrollBar;
		revalidate();
		repaint();
	}

	public int getVerticalScrollBarPolicy() {
		return verticalScrollBarPolicy;
	}

	public void setVerticalScrollBarPolicy(int vsbPolicy) {
		verticalScrollBarPolicy = vsbPolicy;
		revalidate();
		repaint();
	}

	public void setHorizontalScrollBarPolicy(int hsbPolicy) {
		horizontalScrollBarPolicy = hsbPolicy;
		revalidate();
		repaint();
	}

	public int getHorizontalScrollBarPolicy() {
		return horizontalScrollBarPolicy;
	}

	public lViewport getViewport() {
		return viewport;
	}

	/**
	 * Returns early for the same viewport so it is not added twice. Passing null removes the
	 * current viewport from the pane.
	 */
	public void setViewport(lViewport viewport) {
		if (this.viewport == viewport) {
			return;
		}
		lViewport oldViewport = this.viewport;
		if (viewport != null) {
			// add removes the old viewport; a replacing one gets the change listener that
			// setupListeners gave the first one.
			if (oldViewport != null)
				viewport.addChangeListener(createViewportChangeListener());
			add(viewport, VIEWPORT);
		} else if (oldViewport != null) {
			remove(oldViewport);
		}
		this.viewport = viewport;
		revalidate();
		repaint();
	}

	/**
	 * The lowerRight field is assigned by addLayoutComponent, not here, so the early return
	 * compares against the corner already installed.
	 */
	public void setCorner(Component corner) {
		if (lowerRight == corner) {
			return;
		}
		add(corner, LOWER_RIGHT_CORNER);
		revalidate();
		repaint();
	}

	/**
	 * Creates a viewport first when the pane has none, so the view is never set on a null
	 * viewport.
	 */
	public void setViewportView(Component view) {
		if (getViewport() == null) {
			setViewport(new lViewport());
		}
		getViewport().setView(view);
	}

	public boolean isWheelScrollingEnabled() {
		return wheelScrollState;
	}

	public void setWheelScrollingEnabled(boolean b) {
		wheelScrollState = b;
	}

	public boolean isFollowFocusEnabled() {
		return followFocusState;
	}

	public void setFollowFocusEnabled(boolean b) {
		followFocusState = b;
	}

	/**
	 * Passes the flag on to the bars and viewport; processMouseEvent, processComponentKeyEvent and
	 * isFocusTraversable also check the pane's own enabled flag.
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		if (vsb != null) {
			vsb.setEnabled(b);
		}
		if (hsb != null) {
			hsb.setEnabled(b);
		}
		if (viewport != null) {
			viewport.setEnabled(b);
		}
	}

	// ************************** Layout ************************** //

	protected Component addSingletonComponent(Component oldC, Component newC) {
		// Detaches the previous occupant of a slot from its parent before the new one takes its
		// place; when that parent is this pane, the removal reaches removeLayoutComponent, which
		// clears the field just before the caller reassigns it. Re-adding the same component
		// leaves it in place.
		if (oldC != null && oldC != newC) {
			oldC.getParent().remove(oldC);
		}
		return newC;
	}

	/**
	 * Each key holds one component at a time; an unknown key throws, and a component of the wrong
	 * type for the viewport or bar keys fails the cast.
	 */
	public void addLayoutComponent(String layoutKey, Component component) {
		if (layoutKey.equals(VIEWPORT)) {
			viewport = (lViewport) addSingletonComponent(viewport, component);
		} else if (layoutKey.equals(VERTICAL_SCROLLBAR)) {
			vsb = (lScrollBar) addSingletonComponent(vsb, component);
		} else if (layoutKey.equals(HORIZONTAL_SCROLLBAR)) {
			hsb = (lScrollBar) addSingletonComponent(hsb, component);
		} else if (layoutKey.equals(LOWER_RIGHT_CORNER)) {
			lowerRight = addSingletonComponent(lowerRight, component);
		} else {
			throw new IllegalArgumentException("invalid layout key "
					+ layoutKey);
		}
	}

	/**
	 * Clears only the field that refers to the removed component; any other component is ignored.
	 */
	public void removeLayoutComponent(Component component) {
		if (component == viewport) {
			viewport = null;
		} else if (component == vsb) {
			vsb = null;
		} else if (component == hsb) {
			hsb = null;
		} else if (component == lowerRight) {
			lowerRight = null;
		}
	}

	/**
	 * A size stored in preferredSize wins over the computed one.
	 */
	public Dimension getPreferredSize() {
		if (preferredSize != null) {
			return preferredSize;
		} else {
			return preferredLayoutSize(this);
		}
	}

	/**
	 * Sums the insets, the viewport's preferred size and the width or height of each bar that will
	 * show. An ALWAYS bar is always counted; an as-needed bar counts only if the last layout
	 * showed it and the view, when Scrollable, does not track the viewport along that axis.
	 * Example: insets of 2 on every side, a viewport of 200x100 and an ALWAYS vertical bar 16 wide
	 * give 2+2+200+16 = 220 by 2+2+100 = 104.
	 */
	public Dimension preferredLayoutSize(Container parent) {
		int vsbPolicy = getVerticalScrollBarPolicy();
		int hsbPolicy = getHorizontalScrollBarPolicy();
		Insets insets = parent.getInsets();
		int width = insets.left + insets.right;
		int height = insets.top + insets.bottom;
		Dimension viewSize = null;
		Dimension viewportExtentSize = null;
		Component view = null;
		if (viewport != null) {
			viewSize = viewport.getPreferredSize();
			viewportExtentSize = viewport.getViewSize();
			view = viewport.getView();
		}
		if (viewSize != null) {
			width += viewSize.width;
			height += viewSize.height;
		}
		if (vsb != null && vsbPolicy != VERTICAL_SCROLLBAR_NEVER) {
			if (vsbPolicy == VERTICAL_SCROLLBAR_ALWAYS) {
				width += vsb.getPreferredSize().width;
			} else if (viewportExtentSize != null && viewSize != null) {
				boolean canScroll = true;
				if (view instanceof Scrollable) {
					canScroll = !((Scrollable) view)
							.getScrollableTracksViewportHeight();
				}
				if (canScroll && lastVSBNeeded) {
					width += vsb.getPreferredSize().width;
				}
			}
		}
		if (hsb != null && hsbPolicy != HORIZONTAL_SCROLLBAR_NEVER) {
			if (hsbPolicy == HORIZONTAL_SCROLLBAR_ALWAYS) {
				height += hsb.getPreferredSize().height;
			} else if (viewportExtentSize != null && viewSize != null) {
				boolean canScroll = true;
				if (view instanceof Scrollable) {
					canScroll = !((Scrollable) view)
							.getScrollableTracksViewportWidth();
				}
				if (canScroll && lastHSBNeeded) {
					height += hsb.getPreferredSize().height;
				}
			}
		}
		return new Dimension(width, height);
	}

	/**
	 * Counts every bar whose policy is not NEVER, as-needed ones included. A vertical bar adds its
	 * width and raises the height to at least its own; a horizontal bar does the reverse.
	 */
	public Dimension minimumLayoutSize(Container parent) {
		int vsbPolicy = getVerticalScrollBarPolicy();
		int hsbPolicy = getHorizontalScrollBarPolicy();
		Insets insets = parent.getInsets();
		int width = insets.left + insets.right;
		int height = insets.top + insets.bottom;
		if (viewport != null) {
			Dimension viewSize = viewport.getMinimumSize();
			width += viewSize.width;
			height += viewSize.height;
		}
		if (vsb != null && vsbPolicy != VERTICAL_SCROLLBAR_NEVER) {
			Dimension viewSize = vsb.getMinimumSize();
			width += viewSize.width;
			height = Math.max(height, viewSize.height);
		}
		if (hsb != null && hsbPolicy != HORIZONTAL_SCROLLBAR_NEVER) {
			Dimension viewSize = hsb.getMinimumSize();
			width = Math.max(width, viewSize.width);
			height += viewSize.height;
		}
		return new Dimension(width, height);
	}

	/**
	 * Works on one rectangle, available, that starts as the inner area and shrinks as bars claim
	 * space. A first pass decides the vertical bar, then the horizontal one, and rechecks the
	 * vertical bar because the horizontal one took height. After the viewport gets its bounds, a
	 * Scrollable view is asked again, since its tracking answers may depend on the new size. Last,
	 * bars get bounds and visibility, and the result is stored for preferredLayoutSize.
	 */
	public void layoutContainer(Container parent) {
		int vsbPolicy = getVerticalScrollBarPolicy();
		int hsbPolicy = getHorizontalScrollBarPolicy();
		// Only the width and height of the bounds matter; x and y are replaced by the insets.
		Rectangle available = getBounds();

		Insets insets = parent.getInsets();
		available.x = insets.left;
		available.y = insets.top;
		available.width -= insets.left + insets.right;
		available.height -= insets.top + insets.bottom;
		Rectangle viewportRec = new Rectangle(0, available.y, 0, 0);
		Rectangle hsbRec = new Rectangle(0, 0, 0, 0);
		// Never written in this method or in the adjust helpers, so every inset term below adds
		// zero.
		Insets vsbInsets = new Insets(0, 0, 0, 0);

		Component view = viewport != null ? viewport.getView() : null;
		Dimension viewPreferredSize = view != null ? view.getPreferredSize()
				: new Dimension(0, 0);
		// The extent is the available size in view coordinates, which is compared with the view's
		// preferred size to decide whether a bar is needed.
		Dimension viewportExtentSize = viewport != null ? viewport
				.toViewCoordinates(available.getSize()) : new Dimension(0, 0);

		boolean viewTracksViewportWidth = false;
		boolean viewTracksViewportHeight = false;
		Scrollable snView = null;
		if (view instanceof Scrollable) {
			snView = (Scrollable) view;
			viewTracksViewportWidth = snView.getScrollableTracksViewportWidth();
			viewTracksViewportHeight = snView
					.getScrollableTracksViewportHeight();
		}

		Rectangle vsbRec = new Rectangle(0, available.y - vsbInsets.top, 0, 0);

		boolean vsbNeeded;
		if (vsbPolicy == VERTICAL_SCROLLBAR_ALWAYS) {
			vsbNeeded = true;
		} else if (vsbPolicy == VERTICAL_SCROLLBAR_NEVER) {
			vsbNeeded = false;
		} else {
			// A view that tracks the viewport height is sized to fit, so it never gets the bar
			// here. Example: preferred height 500 against an extent of 300 needs the bar.
			vsbNeeded = !viewTracksViewportHeight &&
					(viewPreferredSize.height > viewportExtentSize.height);
		}

		/*Reserve space for the vertical scroll bar when needed.*/
		if (vsb != null && vsbNeeded) 
		{
			// Takes the bar's width out of available and recomputes the extent, so the horizontal
			// check below sees the narrower viewport.
			adjustForVSB(true, available, vsbRec, vsbInsets);
			viewportExtentSize = viewport.toViewCoordinates(available
					.getSize());
		}

		boolean hsbNeeded;

		// Bounds the horizontal bar is given; its width is filled in after all passes, once
		// available has its final width.
		Rectangle hsbRecOfOnlyOneSBPresent = new Rectangle(available.x
				- vsbInsets.left, 0, 0, 0);

		if (hsbPolicy == HORIZONTAL_SCROLLBAR_ALWAYS) {
			hsbNeeded = true;
		} else if (hsbPolicy == HORIZONTAL_SCROLLBAR_NEVER) {
			hsbNeeded = false;
		} else {
			hsbNeeded = !viewTracksViewportWidth &&
					(viewPreferredSize.width > viewportExtentSize.width);
		}
		if (hsb != null && hsbNeeded) {
			// Example: available height 200 and a bar 16 high leave 184 and put the bar at y = top
			// + 184.
			adjustForHSB(true, available, hsbRecOfOnlyOneSBPresent, vsbInsets);
			/*
			 * The horizontal scroll bar took some height, so the vertical
			 * one may be needed now as well.
			 */
			if (vsb != null && !vsbNeeded &&
					vsbPolicy != VERTICAL_SCROLLBAR_NEVER) {
				viewportExtentSize = viewport.toViewCoordinates(available
						.getSize());
				vsbNeeded = (viewPreferredSize.height > viewportExtentSize.height);
				if (vsbNeeded) {
					adjustForVSB(true, available, vsbRec, vsbInsets);
				}
			}
		}
		if (viewport != null) {
			// The viewport is sized before the Scrollable view is asked again, so the view answers
			// against its new size.
			viewport.setBounds(available);
			if (snView != null) {
				viewportExtentSize = viewport.toViewCoordinates(available.getSize());
				boolean vsbNeededOld = vsbNeeded;
				boolean hsbNeededOld = hsbNeeded;
				viewTracksViewportWidth = snView.getScrollableTracksViewportWidth();
				viewTracksViewportHeight = snView.getScrollableTracksViewportHeight();

				/*
				 * If there's a vertical scrollbar and we need one, allocate
				 * space for it (we'll make it visible later). A vertical
				 * scrollbar is considered to be fixed width, resizable in height.
				 */
				if (vsb != null
						&& vsbPolicy == VERTICAL_SCROLLBAR_AS_NEEDED) {
					// Only the exact AS_NEEDED policy is reconsidered here; a change either takes
					// the bar's width away or gives it back through adjustForVSB(false).
					boolean newVsbNeeded = !viewTracksViewportHeight
							&& (viewPreferredSize.height > viewportExtentSize.height);
					if (newVsbNeeded != vsbNeeded) {
						vsbNeeded = newVsbNeeded;
						adjustForVSB(vsbNeeded, available, vsbRec, vsbInsets);
						viewportExtentSize = viewport.toViewCoordinates(available.getSize());
					}
				}
				// If there's a horizontal scrollbar and we need one, allocate
				// space for it (we'll make it visible later). A horizontal
				// scrollbar is considered to be fixed height, resizable in
				// width.
				if (hsb != null && hsbPolicy == HORIZONTAL_SCROLLBAR_AS_NEEDED) {
					// Same recheck for the horizontal bar; dropping it gives its height back to
					// available.
					boolean newHsbNeeded = !viewTracksViewportWidth
							&& (viewPreferredSize.width > viewportExtentSize.width);
					if (newHsbNeeded != hsbNeeded) {
						hsbNeeded = newHsbNeeded;
						adjustForHSB(hsbNeeded, available,
								hsbRecOfOnlyOneSBPresent, vsbInsets);

						/*
						 * The horizontal scroll bar took some height, so the
						 * vertical one may be needed now as well.
						 */

						if (vsb != null && !vsbNeeded
								&& vsbPolicy != VERTICAL_SCROLLBAR_NEVER) {
							viewportExtentSize = viewport.toViewCoordinates(available.getSize());
							vsbNeeded = (viewPreferredSize.height > viewportExtentSize.height);
							if (vsbNeeded) {
								adjustForVSB(true, available, vsbRec, vsbInsets);
							}
						}
					}
				}

				/*
				 * If we added space to the viewport, force a re-layout
				 */
				if ((hsbNeededOld != hsbNeeded) || (vsbNeededOld != vsbNeeded))
				{
					// Applies the widened or narrowed area, since the viewport was last sized
					// before these changes.
					viewport.setBounds(available);
				}
			}
		}
		/* Set the bounds of the remaining components.  The scrollbars
		 * are made invisible if they're not needed.
		 */
		vsbRec.height = available.height + vsbInsets.top + vsbInsets.bottom;
		// Like vsbRec.height just above, the horizontal bar spans only available's final width,
		// which already excludes the vertical bar, so the two bars leave a square where they meet.
		hsbRecOfOnlyOneSBPresent.width = available.width + vsbInsets.left + vsbInsets.right;
		hsbRec.height = available.height + vsbInsets.top + vsbInsets.bottom;
		hsbRec.y = available.y - vsbInsets.top;
		viewportRec.width = available.width + vsbInsets.left + vsbInsets.right;
		viewportRec.x = available.x - vsbInsets.left;

		
		boolean needsRevalidation = false;
		// A bar that is not needed is hidden but keeps its old bounds.
		if (vsb != null) {
			if (vsbNeeded) {
				vsb.setVisible(true);
				vsb.setBounds(vsbRec);
			} else {
				vsb.setVisible(false);
			}
			if (vsbNeeded != lastVSBNeeded) {
				needsRevalidation = true;
				lastVSBNeeded = vsbNeeded;
			}
		}

		if (hsb != null) {
			if (hsbNeeded) {
				hsb.setVisible(true);
				hsb.setBounds(hsbRecOfOnlyOneSBPresent);
			} else {
				hsb.setVisible(false);
			}
			if (hsbNeeded != lastHSBNeeded) {
				needsRevalidation = true;
				lastHSBNeeded = hsbNeeded;
			}
		}
		// When either bar changed visibility, the pane's container is validated so its layout can
		// pick up a preferred size that now counts or drops that bar.
		if (needsRevalidation) {
			if (parent.getParent() != null) {
				parent.getParent().validate();
			}
		}
		// The corner takes the vertical bar's column and the horizontal bar's row; if no pass
		// reserved a bar, its rectangle keeps zero width or height, and the corner gets no area on
		// that axis.
		if (lowerRight != null) {
			lowerRight.setBounds(vsbRec.x, hsbRecOfOnlyOneSBPresent.y,
					vsbRec.width, hsbRecOfOnlyOneSBPresent.height);
		}
	}

	/**
	 * Requires a non-null vsb; callers check it. Wanting the bar puts it just right of available;
	 * not wanting it only adds the width back and leaves vsbRec as it was. Example: available x 2
	 * and width 300 with a bar 16 wide give width 284 and bar x 286.
	 */
	private void adjustForVSB(boolean wantsVSB, Rectangle available,
			Rectangle vsbRec, Insets vsbInsets) {
		int vsbWidth = vsb.getPreferredSize().width;
		if (wantsVSB) {
			available.width -= vsbWidth;
			vsbRec.width = vsbWidth;
			vsbRec.x = available.x + available.width + vsbInsets.right;
		} else {
			available.width += vsbWidth;
		}
	}

	/**
	 * Mirrors adjustForVSB for height: the bar goes just below available, and its width is set
	 * later in layoutContainer. Requires a non-null hsb.
	 */
	private void adjustForHSB(boolean wantsHSB, Rectangle available,
			Rectangle bounds, Insets insets) {
		int height = hsb.getPreferredSize().height;
		if (wantsHSB) {
			available.height -= height;
			bounds.y = available.y + available.height + insets.bottom;
			bounds.height = height;
		} else {
			available.height += height;
		}
	}

	// ************************** Event Handle ************************** //

	public void mouseWheelMoved(MouseEvent e, int wheelRotation) {
		// A view that handles wheel events itself gets all of them, even when wheel scrolling is
		// off. Otherwise Control picks the horizontal bar first and a plain wheel the vertical
		// one, falling back to the other bar when the first is missing or cannot move; if neither
		// can move the event is dropped.
		Component view = (viewport != null) ? viewport.getView() : null;
		if (view instanceof PseudoWheelListener) {
			((PseudoWheelListener) view).mouseWheelMoved(e, wheelRotation);
		} else {
			if (wheelScrollState) {
				lScrollBar bar = e.isControlDown() ? hsb : vsb;
				if (bar == null || (bar.isMovable() ==  false)) {
					bar = e.isControlDown() ? vsb : hsb;
					if (bar == null || (bar.isMovable() ==  false)) {
						return;
					}
				}
				bar.mouseWheelMoved(e, wheelRotation);
			}
		}
	}

	/**
	 * On a press cancelFocusScroll runs before focus is requested, and requestFocus hands focus to
	 * the view when the view can take it.
	 */
	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		if (enabled) {
			switch (e.getID()) {
				case MouseEvent.MOUSE_PRESSED:
					cancelFocusScroll();
					requestFocus();
			}
		}
	}

	/**
	 * Returns true only when a bar returns true for the key. The bar is chosen as in
	 * mouseWheelMoved; Up, Down, Page Up and Page Down go to it, while Left and Right go to
	 * oldbar, the bar Control did not select, without the fallback check. Home and End reach the
	 * chosen bar on both press and release, since pressed keys fall through into the release case.
	 */
	public boolean processComponentKeyEvent(KeyEvent e) {
		if (!enabled) {
			return false;
		}
		lScrollBar bar = e.isControlDown() ? hsb : vsb;
		lScrollBar oldbar = e.isControlDown() ? vsb : hsb;
		if (bar == null || bar.isMovable() == false) {
			bar = e.isControlDown() ? vsb : hsb;
			if (bar == null || bar.isMovable() == false) {
				return false;
			}
		}
		switch (e.getID()) {
			case KeyEvent.KEY_PRESSED:
				switch (e.getKeyCode()) {
					case KeyEvent.VK_LEFT:
					case KeyEvent.VK_RIGHT:
						return oldbar.processComponentKeyEvent(e);
					case KeyEvent.VK_UP:
					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_PAGE_UP:
					case KeyEvent.VK_PAGE_DOWN:
						return bar.processComponentKeyEvent(e);
					default:
						break;
				}
				// other pressed keys fall through to the Home/End check
			case KeyEvent.KEY_RELEASED:
				switch (e.getKeyCode()) {
					case KeyEvent.VK_HOME:
					case KeyEvent.VK_END:
						return bar.processComponentKeyEvent(e);
					default:
						return false;
				}
		}
		return false;
	}

	/**
	 * The pane is focusable only if it is enabled, at least one bar can move, and the view cannot
	 * take focus itself.
	 */
	public boolean isFocusTraversable() {
		return (enabled &&
			(((hsb != null && hsb.isMovable()) ||
			(vsb != null && vsb.isMovable())) && 
			(viewport == null || viewport.getView() == null ||
			!viewport.getView().isFocusTraversable())));
	}

	/**
	 * Forwards to a focusable view, skipping the call when the view is an lComponent whose focus
	 * flag is already set; only when the view cannot take focus does the pane take it.
	 */
	public void requestFocus() {
		if (viewport != null && viewport.getView() != null &&
				viewport.getView().isFocusTraversable()) {
			if (!(viewport.getView() instanceof lComponent) || 
					((lComponent)viewport.getView()).focus == false) {
				viewport.getView().requestFocus();
			}
		} else {
			super.requestFocus();
		}
	}

	/**
	 * Both bars receive every focus event the pane gets; scrollFocus runs only on a gain.
	 */
	public void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		// Every focus event other than FOCUS_GAINED clears the flag.
		focus = e.getID() == FocusEvent.FOCUS_GAINED;
		if (vsb != null) {
			vsb.processFocusEvent(e);
		}
		if (hsb != null) {
			hsb.processFocusEvent(e);
		}
		if (focus) {
			scrollFocus(e);
		} 
	}

	// ************************** inner class ************************** //

	protected static class ScrollBar extends lScrollBar {

		/**
		 * Set once an increment is given explicitly; from then on the Scrollable view is no longer
		 * asked.
		 */
		private boolean unitIncrementSet;
		private boolean blockIncrementSet;
		private final lScrollPane scrollPane;

		/**
		 * Bars never take focus themselves; a focus request on a bar goes to the pane instead.
		 */
		public boolean isFocusTraversable() {
			return false;
		}

		public ScrollBar(lScrollPane sp, int orientation) {
			super(orientation);
			scrollPane = sp;
		}

		public void requestFocus() {
			scrollPane.requestFocus();
		}

		public void setUnitIncrement(int unitIncrement) {
			unitIncrementSet = true;
			super.setUnitIncrement(unitIncrement);
		}

		/**
		 * Reads the pane's current viewport on every call, so a replaced viewport is picked up. A
		 * Scrollable view decides the step from the visible rectangle, orientation and direction;
		 * otherwise the bar's own setting is used.
		 */
		public int getUnitIncrement(int direction) {
			lViewport vp = scrollPane.viewport;
			if (unitIncrementSet || vp == null) {
				return super.getUnitIncrement(direction);
			}
			if (!(vp.getView() instanceof Scrollable)) {
				return super.getUnitIncrement(direction);
			} else {
				Scrollable scrollable = (Scrollable) vp.getView();
				Rectangle viewRect = vp.getViewRect();
				return scrollable.getScrollableUnitIncrement(viewRect,
						getOrientation(), direction);
			}
		}

		public void setBlockIncrement(int blockIncrement) {
			blockIncrementSet = true;
			super.setBlockIncrement(blockIncrement);
		}

		/**
		 * Without an explicit value or a Scrollable view, a block step is one viewport extent
		 * along the bar's axis. Example: an extent 240 high gives a vertical block increment of
		 * 240.
		 */
		public int getBlockIncrement(int direction) {
			lViewport vp = scrollPane.viewport;
			if (blockIncrementSet || vp == null) {
				return super.getBlockIncrement(direction);
			}
			if (vp.getView() instanceof Scrollable) {
				Scrollable scrollable = (Scrollable) vp.getView();
				Rectangle viewRect = vp.getViewRect();
				return scrollable.getScrollableBlockIncrement(viewRect,
						getOrientation(), direction);
			} else if (getOrientation() == VERTICAL) {
				return vp.getExtentSize().height;
			} else {
				return vp.getExtentSize().width;
			}
		}
	}

	// ************************** Public inner class ************************** //

	public class VSBAdjustmentListener implements AdjustmentListener {

		/**
		 * Copies only the bar's value into y, keeping x; it reads the pane's current vsb field,
		 * not the bar that fired the event.
		 */
		public void adjustmentValueChanged(AdjustmentEvent e) {
			if (viewport != null) {
				Point p = viewport.getViewPosition();
				p.y = vsb.getValue();
				viewport.setViewPosition(p);
			}
		}
	}

	public class HSBAdjustmentListener implements AdjustmentListener {

		/**
		 * Same as the vertical listener, for x and the pane's current hsb.
		 */
		public void adjustmentValueChanged(AdjustmentEvent e) {
			if (viewport != null) {
				Point p = viewport.getViewPosition();
				p.x = hsb.getValue();
				viewport.setViewPosition(p);
			}
		}
	}

	public class ViewportChangeHandler implements ChangeListener {

		/**
		 * Keeps the bars in step with the viewport whenever it reports a change.
		 */
		public void stateChanged(EventObject e) {
			syncScrollPaneWithViewport();
		}
	}
}
