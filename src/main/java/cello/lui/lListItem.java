package cello.lui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * A lListItem is a lComponent that is used inside lList objects. It is the
 * basic item in a lList.
 *
 * @see cello.lui.lList
 */
public class lListItem extends lComponent {

    // List that this item belongs to
    protected lList list;

    // Current text that is displayed
    protected String text;

    // Align of text
    protected int align;

    // Defines align of text
    public static final int LEFT = 0, CENTER = 1, RIGHT = 2;

    // Font of object
    protected Font f;

    // Font metrics of object's font
    protected FontMetrics fm;

    // Drag selection state
    // If selectedt is true user has selected from this item upwards
    // and if selectedb is true user has selected from this item downwards.
    protected boolean selectedt = false, selectedb = false, selected = false;

    // Drag temporary state. When drag is finished selected state changes.
    protected boolean temporary_select = false;

    // If this item can change place within the list using drag.
    protected boolean movable = false;

    /**
     * Delegates first, so the list reference and the enabled mouse events are in place before the
     * alignment is stored.
     */
    public lListItem(lList list, String text, int align) {
	this(list, text);
	this.text = text;
	this.align = align;
    }

    public lListItem(lList list, String text) {
	this(list);
	this.text = text;
    }

    /**
     * Enabling these event masks makes AWT deliver mouse and motion events to processMouseEvent
     * and processMouseMotionEvent even when no listeners are registered.
     */
    protected lListItem(lList list) {
	this.list = list;
	enableEvents(AWTEvent.MOUSE_EVENT_MASK |
		     AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Returns information wether items in this list can be moved around in the
     * list using Drag&Drop.
     *
     * @return If this lListItem is movable or not.
     */
    public boolean isMovable() {
	return movable;
    }

    /**
     * Defines that items can be moved from this list via Drag&Drop.
     *
     * @param movable Defines if items can be moved from this list.
     */
    public void setMovable(boolean movable) {
	this.movable = movable;
    }


    /**
     * The font is fetched lazily. The metrics are fetched only when the font was still unset. Text
     * "abc" 30 px wide in a 14 px high font gives 34x16: 2 px horizontal and 1 px vertical padding
     * on each side. Without metrics the fallback is 10x10.
     */
    public Dimension getPreferredSize() {
	if (f == null)
	{
	    f = getFont();
	    if (fm == null)
		fm = getFontMetrics2(f);
	}

	if (fm != null)
	    return(new Dimension(fm.stringWidth(text)+4, fm.getHeight() + 2));
	return(new Dimension(10,10));
    }

    public Dimension getMaximumSize() { return(getPreferredSize()); }
    public Dimension getMinimumSize() { return(getPreferredSize()); }

    public void paintBackground(Graphics g, Dimension size) {
	if (selected)
	    g.setColor((enabled && list.enabled)?lUIDefaults.selectColor:
		       lUIDefaults.baseColor);
	else
	    g.setColor(lUIDefaults.windowColor);

	g.fillRect(0, 0, size.width, size.height);
    }

    /**
     * A selected item is always opaque, because paintBackground fills it with the selection
     * colour.
     */
    public boolean isOpaque() { return(selected ? true : opaque); }

    public void paintContents(Graphics g, Dimension size) {
	// Initialise font and font metrics (not done during the creation
	// of this object to allow font to be set after object is
	// constructed)
	if (f == null) {
	    f = getFont();
	    fm = getFontMetrics2(f);
	}

	if (fm != null) {
	    int len = fm.stringWidth(text);
	    int start = 2;
	    // Centring keeps the 2 px margins. With width 104 and text 50, start is (100 - 50) / 2 + 2
	    // = 27. Right alignment leaves 2 px on the right.
	    if (align == lListItem.CENTER)
		start = ((size.width - 4) - len)/2 + 2;
	    else if (align == lListItem.RIGHT)
		start = size.width - len - 2;

	    g.setColor((enabled && list.enabled)?
		       (selected ? lUIDefaults.selectTextColor:
			lUIDefaults.windowTextColor):
		       lUIDefaults.shadeColor);
	    // The baseline sits at ascent + 1, matching the 1 px top padding in getPreferredSize.
	    g.drawString(text, start, fm.getAscent() + 1);
	}

	if (selected && list.selection_mode != lList.SINGLE_SELECTION)
	{
	    int y = 0;
	    int h = size.height - 1;
	    // When the selection continues past this item, the rectangle is pushed one pixel outside
	    // the item on that side. That edge then falls outside the item's area.
	    if (selectedt)
	    {
		y--;
		h++;
	    }
	    if (selectedb)
		h++;
	    g.setColor((list.enabled)?lUIDefaults.darkColor:lUIDefaults.shadeColor);
	    g.drawRect(0, y, size.width - 1, h);
	}

	if (over)
	{
	    if (!selected)
		drawRect3D(g, 0, 0, size.width - 1, size.height - 1,
		           lUIDefaults.lightColor, lUIDefaults.shadeColor, true);
	    else if (list.selection_mode != lList.SINGLE_SELECTION)
		drawRect3D(g, 1, 1, size.width - 3, size.height - 3,
		           lUIDefaults.lightColor, lUIDefaults.shadeColor, true);
	}

	if (focus && list.focus)
	{
	    // XOR drawing keeps the focus rectangle visible on both selected and unselected
	    // backgrounds. setPaintMode restores normal drawing afterwards.
	    g.setXORMode(Color.gray);
	    g.setColor(Color.white);
	    if (selected && list.selection_mode != lList.SINGLE_SELECTION)
		g.drawRect(1, 1, size.width - 3, size.height - 3);
	    else
	    g.drawRect(0, 0, size.width - 1, size.height - 1);
	    g.setPaintMode();
	}
    }

    /**
     * Sets new text to display.
     *
     * @param text New text to display.
     */
    public void setText(String text) {
	this.text = text;
    }

    /**
     * Returns current text.
     *
     * @return Currently displayed text.
     */
    public String getText() {
	return(text);
    }

    /**
     * Defines align of text.
     *
     * @param align Align of text. Can be lListItem.LEFT, lListItem.CENTER or
     *              lListItem.RIGHT
     */
    public void setAlign(int align) {
	this.align = align;
    }

    /**
     * Returns align of text.
     *
     * @return Align of text. Can be lListItem.LEFT, lListItem.CENTER or
     *         lListItem.RIGHT
     */
    public int getAlign() {
	return(align);
    }

    /**
     * Sets font used to draw this object's text.
     *
     * @param f Font to set
     */
    public void setFont(Font f) {
	super.setFont(f);
	// The cached font and its metrics are dropped, so paintContents and getPreferredSize read the
	// new font through getFont and measure it anew.
	if (this.f != null) {
	    this.f = null;
	    fm = null;
	}
    }

    public void processMouseEvent(MouseEvent e) {
	super.processMouseEvent(e);
	// The superclass runs first, so listeners receive events even while the item or list is
	// disabled.
	if (!enabled || !list.enabled)
	    return;
	
	switch (e.getID()) {
	    // Process press
	case MouseEvent.MOUSE_PRESSED:
	    list.mouse_down = true;
	    list.cancelFocusScroll();
	    list.requestFocus();
	    {
		lComponent p = list.getlScrollPane();
		if (p != null)
		    p.cancelFocusScroll();
	    }

	    // Control toggles this item only in MULTIPLE_SELECTION. Otherwise the item becomes the
	    // temporary drag anchor. Shift keeps the existing selection instead of replacing it.
	    if (list.control_down && list.selection_mode == lList.MULTIPLE_SELECTION) {
		list.toggleItem(this, true);
		list.setCursor(this, true);
	    }
	    else {
		list.temporarySelect(this);
		if (!list.shift_down)
		    list.selectSingleItem(this, true);
		list.setCursor(this, true);
	    }
	    break;

	    // Process release
	case MouseEvent.MOUSE_RELEASED:
	    list.temporarySelect(null);
	    list.mouse_down = false;
	    list.mouse_exitTimer.stop();
	    list.selectionFinished(this);
	    break;

	    // Process enter
	case MouseEvent.MOUSE_ENTERED:
	    over = true;
	    list.mouse_exit = false;
	    if (list.mouse_down)
	    {
		list.setCursor(this, true);
		list.selectDragItem(this);
	    }
	    else
		repaint();
	    break;

	    // Process exit
	case MouseEvent.MOUSE_EXITED:
	    over = false;
	    if (list.mouse_down)
	    {
		// While the button is held, leaving the item starts mouse_exitTimer. The timer is stopped
		// on release or once a drag returns inside the visible area.
		list.mouse_exitTimer.start();
		list.mouse_exit = true;
	    }
	    repaint();
	    break;
	}
    }

    public void processMouseMotionEvent(MouseEvent e) {
	if (enabled && e.getID() == MouseEvent.MOUSE_DRAGGED && list.mouse_down)
	{
	    // y is the pointer position in the coordinates of the list's parent. With a visible height
	    // of 100, y = 130 stores 30 and y = -5 stores -5. Inside the area 0 is stored.
	    int y = e.getY() + list.getY() + getY();
	    if (y < 0)
		list.mouse_relative_y = y;
	    else if (y > list.getVisibleHeight())
		list.mouse_relative_y = y - list.getVisibleHeight();
	    else
		list.mouse_relative_y = 0;
	    
	    if (list.mouse_relative_y != 0)
		list.mouse_exitTimer.start();
	    else
		list.mouse_exitTimer.stop();
	}

	super.processMouseMotionEvent(e);
    }

    /**
     * Items never take keyboard focus themselves. A press hands focus to the list.
     */
    public boolean isFocusTraversable() { return(false); }

}
