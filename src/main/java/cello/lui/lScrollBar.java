/*
 * A hand-drawn scroll bar on top of lComponent that implements AWT's Adjustable. Its value runs
 * from 0 to maximum minus visible_amount, and it draws a track with a proportional thumb plus two
 * step buttons at the far end (right or bottom). Mouse presses, drags, the wheel, keys and a
 * repeating Swing Timer all feed into updatePosition, which clamps the value, tells the multicast
 * AdjustmentListener, recomputes the thumb and repaints. updateRects lays out the rectangles and
 * caches them per content size in last_size; painting and the hit tests in update_mouse_over both
 * use them. The pressed_ and over_ flags set by the event handlers decide how each part is drawn
 * and whether the timer keeps stepping.
 */
package cello.lui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import javax.swing.Timer;

public class lScrollBar extends lComponent implements Adjustable, PseudoWheelListener {
    /**
     * Current value; updatePosition keeps it between 0 and maximum - visible_amount, since the
     * minimum is fixed at 0.
     */
    int position = 0;
    int maximum = 100;
    int visible_amount = 100;
    /**
     * Has two meanings. During a thumb drag it is the pointer's offset from the thumb's leading
     * edge. While the track is pressed or hovered it is -1 or +1, the direction of the block step
     * and the side of the track that gets highlighted.
     */
    int click_z = 0;
    int orientation = Adjustable.HORIZONTAL;

    /**
     * Which part took the mouse press; set on press, cleared on release, and read by
     * animate_buttons and the painters.
     */
    protected boolean pressed_b1 = false;
    protected boolean pressed_b2 = false;
    protected boolean pressed_thumb = false;
    protected boolean pressed_track = false;

    /**
     * Which part is under the pointer, recomputed by update_mouse_over; a held button steps only
     * while its pressed and over flags are both true.
     */
    protected boolean over_b1 = false;
    protected boolean over_b2 = false;
    protected boolean over_thumb = false;
    protected boolean over_track = false;

    AdjustmentListener adjustmentListener;
    /**
     * Repeats animate_buttons while a button or the track is held: first after 300 ms, then every
     * 60 ms.
     */
    Timer scrollTimer;
    Rectangle b1Rect = new Rectangle(0, 0, 0, 0);
    Rectangle b2Rect = new Rectangle(0, 0, 0, 0);
    Rectangle trackRect = new Rectangle(0, 0, 0, 0);
    Rectangle thumbRect = new Rectangle(0, 0, 0, 0);

    /**
     * Content size the rectangles were last laid out for; null forces a new layout.
     */
    Dimension last_size;
    private int unitIncrement = 5;
    private int blockIncrement = 25;
    protected Point mouse_point;

    /**
     * Defaults are value 0, visible amount 10 and maximum 100.
     */
    public lScrollBar(int orientation) {
        this(orientation, 0, 10, 100);
    }

    public lScrollBar(int orientation, int value, int visible_amount, int maximum) {

        this.visible_amount = visible_amount;
        this.maximum = maximum;
        this.unitIncrement = 5;
        blockIncrement = visible_amount == 0 ? visible_amount : 25;

        createPWA();
        // The value is clamped before the first layout. trackRect is still empty here, so the
        // thumb comes out empty until setOrientation lays the bar out.
        updatePosition(value, false, true);
        setOrientation(orientation);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
                | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        scrollTimer = new Timer(60, new ScrollListener());
        scrollTimer.setInitialDelay(300);
        // setOrientation has already stored this size in last_size, so this returns at once unless
        // the content size differs.
        updateRects(getContentSize());
    }

    /**
     * Hover flags are cleared so a disabled bar draws no hover highlights; pressed flags are left
     * as they are.
     */
    public void setEnabled(boolean b) {
        if (!b) {
            over_b1 = false;
            over_b2 = false;
            over_thumb = false;
            over_track = false;
        }
        super.setEnabled(b);
    }

    /**
     * Length is maximum plus 30 for two 15-pixel buttons, thickness is 15, and insets are added;
     * maximum 100 with no insets gives 130x15 horizontally.
     */
    public Dimension getPreferredSize() {
        Dimension insetSize = getInsetSize();
        if (orientation == HORIZONTAL) {
            return new Dimension(insetSize.width + maximum + 30, insetSize.height + 15);
        } else {
            return new Dimension(insetSize.width + 15, insetSize.height + maximum + 30);
        }
    }

    /**
     * Just enough for the two 15-pixel square buttons.
     */
    public Dimension getMinimumSize() {
        if (orientation == HORIZONTAL) {
            return new Dimension(30, 15);
        } else {
            return new Dimension(15, 30);
        }
    }

    /**
     * Thickness is the size across the bar. Both buttons are squares of that size at the end of
     * the bar, and the track takes the rest. For example, a horizontal 130x15 bar puts b1 at
     * x=100, b2 at x=115, and a 100-wide track at x=0.
     */
    void updateRects(Dimension size) {
        // The same size means the layout is current; value changes refresh only the thumb, through
        // updateThumbRect.
        if (last_size != null && last_size.equals(size)) {
            return;
        }
        if (orientation == HORIZONTAL) {
            int thickness = size.height;
            b1Rect = new Rectangle(size.width - thickness * 2, 0, thickness, thickness);
            b2Rect = new Rectangle(size.width - thickness, 0, thickness, thickness);
            trackRect = new Rectangle(0, 0, size.width - thickness * 2, thickness);
        } else {
            int thickness = size.width;
            b1Rect = new Rectangle(0, size.height - thickness * 2, thickness, thickness);
            b2Rect = new Rectangle(0, size.height - thickness, thickness, thickness);
            trackRect = new Rectangle(0, 0, thickness, size.height - thickness * 2);
        }
        updateThumbRect(size);
        last_size = size;
    }

    /**
     * Thumb length is visible_amount/maximum of the track, at least 12 pixels and at most the
     * whole track. Its start maps position linearly onto the track left free. With track 100,
     * visible 10 and maximum 100, the span is max(12,10)=12, and position 45 gives start
     * 88*45/90=44. Position 90 gives 88, flush with the end.
     */
    void updateThumbRect(Dimension size) {
        // Only width is tested in both orientations; a vertical track's width is the bar's
        // thickness. Before any layout it is 0, and the thumb becomes empty.
        if (trackRect.width == 0) {
            thumbRect = new Rectangle(0, 0, 0, 0);
            return;
        }
        if (orientation == HORIZONTAL) {
            int span, start;
            // When everything is visible the thumb fills the track, and the division by maximum -
            // visible_amount is never reached.
            if (visible_amount >= maximum) {
                start = 0;
                span = trackRect.width;
            } else {
                span = Math.min(Math.max(12, visible_amount * trackRect.width / maximum), trackRect.width);
                start = (trackRect.width - span) * position / (maximum - visible_amount);
            }
            thumbRect = new Rectangle(start, 0, span, size.height);
        } else {
            int span, start;
            if (visible_amount >= maximum) {
                start = 0;
                span = trackRect.height;
            } else {
                span = Math.min(Math.max(12, visible_amount * trackRect.height / maximum), trackRect.height);
                start = (trackRect.height - span) * position / (maximum - visible_amount);
            }
            thumbRect = new Rectangle(0, start, size.width, span);
        }
    }

    Rectangle getButton1Rect() {
        return b1Rect;
    }

    Rectangle getButton2Rect() {
        return b2Rect;
    }

    Rectangle getTrackRect() {
        return trackRect;
    }

    Rectangle getThumbRect() {
        return thumbRect;
    }

    /**
     * Does one step for each held part. Buttons step by the unit increment only while the pointer
     * is still over them. The track steps a block in the click_z direction even after the pointer
     * leaves it. Called once on press and then by the timer.
     */
    void animate_buttons() {
        if (pressed_b1 && over_b1) {
            updatePosition(position - getUnitIncrement(), true, false);
        }
        if (pressed_b2 && over_b2) {
            updatePosition(position + getUnitIncrement(), true, false);
        }
        if (pressed_track) {
            updatePosition(position + click_z * getBlockIncrement(), true, false);
        }
    }

    public void invalidate() {
        super.invalidate();
        repaint();
    }

    /**
     * The track is filled in two pieces, before and after the thumb. The pressed side (chosen by
     * click_z) can then be darkened while the other stays light, and the hovered side gets an
     * outline. The buttons follow, and the thumb is drawn last.
     */
    public void paintContents(Graphics g, Dimension size) {
        updateRects(size);
        if (orientation == HORIZONTAL) {
            if (thumbRect.x > 0) {
                g.setColor(pressed_track && over_track && click_z < 0 ? lUIDefaults.textColor : lUIDefaults.lightColor);
                g.fillRect(0, 0, thumbRect.x, trackRect.height);
                if (over_track && click_z < 0) {
                    drawRect3D(g, 0, 0, thumbRect.x - 1, trackRect.height - 1, pressed_track ? lUIDefaults.shadeColor : lUIDefaults.lightColor, lUIDefaults.shadeColor, false);
                }
            }
            if (thumbRect.x + thumbRect.width < trackRect.width) {
                g.setColor(pressed_track && over_track && click_z > 0 ? lUIDefaults.textColor : lUIDefaults.lightColor);
                g.fillRect(thumbRect.x + thumbRect.width, 0, trackRect.width - (thumbRect.x + thumbRect.width), trackRect.height);
                if (over_track && click_z > 0) {
                    drawRect3D(g, thumbRect.x + thumbRect.width, 0, trackRect.width - (thumbRect.x + thumbRect.width) - 1, trackRect.height - 1, pressed_track ? lUIDefaults.shadeColor : lUIDefaults.lightColor, lUIDefaults.shadeColor, false);
                }
            }
            // Arrow codes 2 and 3 point left and right, matching b1 decreasing and b2 increasing.
            paint_button(g, b1Rect, 2, over_b1, pressed_b1);
            paint_button(g, b2Rect, 3, over_b2, pressed_b2);
        } else {
            if (thumbRect.y > 0) {
                g.setColor(pressed_track && over_track && click_z < 0 ? lUIDefaults.textColor : lUIDefaults.lightColor);
                g.fillRect(0, 0, trackRect.width, thumbRect.y);
                if (over_track && click_z < 0) {
                    drawRect3D(g, 0, 0, thumbRect.width - 1, thumbRect.y - 1, pressed_track ? lUIDefaults.shadeColor : lUIDefaults.lightColor, lUIDefaults.shadeColor, false);
                }
            }
            if (thumbRect.y + thumbRect.height < trackRect.height) {
                g.setColor(pressed_track && over_track && click_z > 0 ? lUIDefaults.textColor : lUIDefaults.lightColor);
                g.fillRect(0, thumbRect.y + thumbRect.height, trackRect.width, trackRect.height - (thumbRect.y + thumbRect.height));
                if (over_track && click_z > 0) {
                    drawRect3D(g, 0, thumbRect.y + thumbRect.height, trackRect.width - 1, trackRect.height - (thumbRect.y + thumbRect.height) - 1, pressed_track ? lUIDefaults.shadeColor : lUIDefaults.lightColor, lUIDefaults.shadeColor, false);
                }
            }
            paint_button(g, b1Rect, 0, over_b1, pressed_b1);
            paint_button(g, b2Rect, 1, over_b2, pressed_b2);
        }
        paint_thumb(g);
    }

    /**
     * Fill and border go in thumb-relative coordinates. Focus adds an XOR inner frame, then a
     * sunken frame when pressed or a raised one when hovered. The final translate restores the
     * caller's origin.
     */
    protected void paint_thumb(Graphics g) {
        g.translate(thumbRect.x, thumbRect.y);
        g.setColor(enabled ? lUIDefaults.baseColor : lUIDefaults.lightColor);
        g.fillRect(1, 1, thumbRect.width - 2, thumbRect.height - 2);
        g.setColor(lUIDefaults.shadeColor);
        g.drawRect(0, 0, thumbRect.width - 1, thumbRect.height - 1);
        if (focus) {
            g.setXORMode(Color.gray);
            g.setColor(Color.white);
            g.drawRect(1, 1, thumbRect.width - 3, thumbRect.height - 3);
            g.setPaintMode();
        }
        if (pressed_thumb) {
            g.setColor(lUIDefaults.shadeColor);
            g.drawRect(1, 1, thumbRect.width - 3, thumbRect.height - 3);
        } else if (over_thumb) {
            drawRect3D(g, 1, 1, thumbRect.width - 3, thumbRect.height - 3, lUIDefaults.lightColor, lUIDefaults.shadeColor, true);
        }
        g.translate(-thumbRect.x, -thumbRect.y);
    }

    /**
     * The button is drawn at its own origin, then the origin moves to its centre so paint_arrow
     * can draw around (0,0). Each translate is undone in reverse, leaving the Graphics origin
     * where it was.
     */
    protected void paint_button(Graphics drawable, Rectangle rect, int direction, boolean over, boolean pressed) {

        drawable.translate(rect.x, rect.y);
        drawable.setColor(pressed && over ? lUIDefaults.baseColorDarker() : lUIDefaults.baseColor);
        drawable.fillRect(1, 1, rect.width - 2, rect.height - 2);

        drawable.setColor(lUIDefaults.shadeColor);
        drawable.drawRect(0, 0, rect.width - 1, rect.height - 1);
        if (pressed && over) {
            drawable.setColor(lUIDefaults.shadeColor);
            drawable.drawRect(1, 1, rect.width - 3, rect.height - 3);
        } else if (over) {
            drawRect3D(drawable, 1, 1, rect.width - 3, rect.height - 3, lUIDefaults.lightColor, lUIDefaults.shadeColor, true);
        }

        // Half sizes by shift: a 15-pixel button moves 7 pixels each way.
        drawable.translate(rect.width >> 1, rect.height >> 1);
        if (pressed && over) {
            // A pressed button whose pointer is still over it draws its arrow 1 pixel down and
            // right, so it looks pushed in.
            drawable.translate(1, 1);
        }
        // A disabled arrow gets a light copy 1 pixel below and right, then a shade-coloured one on
        // top, giving an etched look.
        if (!enabled) {
            drawable.setColor(lUIDefaults.lightColor);
            drawable.translate(1, 1);
            paint_arrow(drawable, direction);
            drawable.translate(-1, -1);
        }
        drawable.setColor(enabled ? lUIDefaults.textColor : lUIDefaults.shadeColor);
        paint_arrow(drawable, direction);
        if (pressed && over) {
            drawable.translate(-1, -1);
        }
        drawable.translate(-(rect.width >> 1), -(rect.height >> 1));
        drawable.translate(-rect.x, -rect.y);
    }

    // direction: 0 up, 1 down, 2 left, 3 right
    protected void paint_arrow(Graphics drawable, int direction) {

        switch (direction) {
            case 0:
                drawable.drawLine(-3, 1, 3, 1);
                drawable.drawLine(-2, 0, 2, 0);
                drawable.drawLine(-1, -1, 1, -1);
                drawable.drawLine(0, -2, 0, -2);
                break;
            case 1:
                drawable.drawLine(-3, -2, 3, -2);
                drawable.drawLine(-2, -1, 2, -1);
                drawable.drawLine(-1, 0, 1, 0);
                drawable.drawLine(0, 1, 0, 1);
                break;
            case 2:
                drawable.drawLine(1, -3, 1, 3);
                drawable.drawLine(0, -2, 0, 2);
                drawable.drawLine(-1, -1, -1, 1);
                drawable.drawLine(-2, 0, -2, 0);
                break;
            case 3:
                drawable.drawLine(-2, -3, -2, 3);
                drawable.drawLine(-1, -2, -1, 2);
                drawable.drawLine(0, -1, 0, 1);
                drawable.drawLine(1, 0, 1, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Clamps first: with maximum 100 and visible 10, n=95 becomes 90 and n=-5 becomes 0. If
     * maximum is below visible_amount, the result is 0. Listeners hear only real changes, always
     * with type TRACK, even for unit and block steps. redraw repaints when the clamped value is
     * unchanged, as setVisibleAmount and setValues need.
     */
    protected void updatePosition(int n, boolean notify, boolean redraw) {
        n = Math.max(Math.min(n, maximum - visible_amount), 0);
        if (n != position) {
            position = n;
            if (notify && adjustmentListener != null) {
                AdjustmentEvent e = new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, n);
                adjustmentListener.adjustmentValueChanged(e);
            }
            updateThumbRect(getSize());
            repaint();
        } else if (redraw) {
            repaint();
        }
    }

    /**
     * The thumb follows the pointer minus the grab offset, kept inside the track. The value is
     * scaled by (maximum - visible_amount + 1) over the free track length. With 88 free pixels,
     * max 100 and visible 10, x=44 gives 44*91/88=45, and x=88 gives 91, which updatePosition
     * clamps to 90.
     */
    protected void move_thumb(MouseEvent e) {
        if (orientation == HORIZONTAL) {
            thumbRect.x = Math.min(Math.max(0, e.getX() - click_z), trackRect.width - thumbRect.width);
            // A thumb filling the whole track leaves no free length, so the value cannot change
            // and the division is skipped.
            if (trackRect.width - thumbRect.width != 0) {
                updatePosition(thumbRect.x * (maximum - visible_amount + 1) / (trackRect.width - thumbRect.width), true, false);
            }
        } else {
            thumbRect.y = Math.min(Math.max(0, e.getY() - click_z), trackRect.height - thumbRect.height);
            if (trackRect.height - thumbRect.height != 0) {
                updatePosition(thumbRect.y * (maximum - visible_amount + 1) / (trackRect.height - thumbRect.height), true, false);
            }
        }
    }

    /**
     * Paints straight over the old contents without clearing the background first.
     */
    public void update(Graphics graphics) {
        paint(graphics);
    }

    /**
     * AWTEventMulticaster chains all listeners into this one field, which is null when there are
     * none.
     */
    public void addAdjustmentListener(AdjustmentListener l) {
        adjustmentListener = AWTEventMulticaster.add(adjustmentListener, l);
    }

    public void removeAdjustmentListener(AdjustmentListener l) {
        adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, l);
    }

    public void setOrientation(int orient) {
        // Any value other than VERTICAL gives a horizontal bar.
        this.orientation = (orient == Adjustable.VERTICAL ? VERTICAL : HORIZONTAL);
        // The rectangles are laid out anew even at the same size.
        last_size = null;
        updateRects(getContentSize());
    }

    public int getOrientation() {
        return orientation;
    }

    public void setMaximum(int max) {
        // Only the thumb is recomputed; no listener is told.
        maximum = max;
        updateThumbRect(getSize());
        repaint();
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMinimum(int min) {
    }

    /**
     * The minimum is always 0, matching the lower clamp in updatePosition.
     */
    public int getMinimum() {
        return 0;
    }

    public boolean isMovable() {
        // True when shown and there is range to scroll.
        return isVisible() && visible_amount < maximum;
    }

    public void setUnitIncrement(int u) {
        unitIncrement = u;
    }

    public int getUnitIncrement() {
        return getUnitIncrement(orientation);
    }

    /**
     * The direction is ignored; both orientations use the same step, and likewise for the block
     * increment.
     */
    public int getUnitIncrement(int direction) {
        return unitIncrement;
    }

    public void setBlockIncrement(int b) {
        blockIncrement = b;
    }

    public int getBlockIncrement() {
        return getBlockIncrement(orientation);
    }

    public int getBlockIncrement(int direction) {
        return blockIncrement;
    }

    public void setVisibleAmount(int v) {
        visible_amount = v;
        // The thumb takes its new length, and position is re-clamped to the new range without
        // notifying listeners.
        updateThumbRect(getSize());
        updatePosition(position, false, true);
    }

    public int getVisibleAmount() {
        return visible_amount;
    }

    /**
     * Maximum and visible amount are set before the value so it is clamped against the new range;
     * listeners are not told.
     */
    public void setValues(int value, int visible, int maximum) {
        this.maximum = maximum;
        this.visible_amount = visible;
        updateThumbRect(getSize());
        updatePosition(value, false, true);
    }

    public void setValue(int v) {
        // No listener is told, and a repaint happens only if the clamped value changes.
        updatePosition(v, false, false);
    }

    public int getValue() {
        return position;
    }

    /**
     * Hit tests use the bar's own coordinates. The thumb lies inside the track, so it wins and the
     * track counts only outside it. click_z is updated only on press or move, so a drag keeps the
     * direction chosen at press.
     */
    protected void update_mouse_over(MouseEvent e) {
        mouse_point = e.getPoint();
        over_b1 = b1Rect.contains(mouse_point.x, mouse_point.y);
        over_b2 = b2Rect.contains(mouse_point.x, mouse_point.y);
        over_thumb = thumbRect.contains(mouse_point.x, mouse_point.y);
        over_track = over_thumb ? false : trackRect.contains(mouse_point.x, mouse_point.y);
        if ((e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_MOVED) && (over_track || pressed_track)) {
            if (orientation == HORIZONTAL) {
                click_z = mouse_point.x < thumbRect.x ? -1 : 1;
            } else {
                click_z = mouse_point.y < thumbRect.y ? -1 : 1;
            }
        }
    }

    /**
     * A press copies the hover flags into the pressed flags; at most one is set, because the
     * rectangles do not overlap. A thumb press stores the grab offset. A button or track press
     * steps once at once and starts the timer. A release clears the one pressed flag and stops the
     * timer.
     */
    public void processMouseEvent(MouseEvent e) {
        if (enabled) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_PRESSED:
                    cancelFocusScroll();
                    requestFocus();
                    update_mouse_over(e);
                    pressed_b1 = over_b1;
                    pressed_b2 = over_b2;
                    pressed_thumb = over_thumb;
                    pressed_track = over_track;
                    if (pressed_thumb) {
                        if (orientation == HORIZONTAL) {
                            click_z = e.getX() - thumbRect.x;
                        } else {
                            click_z = e.getY() - thumbRect.y;
                        }
                        repaint();
                    } else if (pressed_b1 || pressed_b2 || pressed_track) {
                        if (pressed_track) {
                            if (orientation == HORIZONTAL) {
                                click_z = e.getX() < thumbRect.x ? -1 : 1;
                            } else {
                                click_z = e.getY() < thumbRect.y ? -1 : 1;
                            }
                        }
                        animate_buttons();
                        scrollTimer.start();
                        repaint();
                    }
                    break;
                case MouseEvent.MOUSE_ENTERED:
                    update_mouse_over(e);
                    repaint();
                    break;
                // Pressed flags stay set on exit, so a held track keeps scrolling while held
                // buttons pause.
                case MouseEvent.MOUSE_EXITED:
                    over_b1 = false;
                    over_b2 = false;
                    over_track = false;
                    over_thumb = false;
                    repaint();
                    break;
                case MouseEvent.MOUSE_RELEASED:
                    update_mouse_over(e);
                    if (pressed_b1) {
                        pressed_b1 = false;
                        scrollTimer.stop();
                        repaint();
                    } else if (pressed_b2) {
                        pressed_b2 = false;
                        scrollTimer.stop();
                        repaint();
                    } else if (pressed_track) {
                        pressed_track = false;
                        scrollTimer.stop();
                        repaint();
                    } else if (pressed_thumb) {
                        pressed_thumb = false;
                        repaint();
                    }
                    break;
            }
        }
        // The base class runs last, so other mouse listeners see the state already updated.
        super.processMouseEvent(e);
    }

    public void processMouseMotionEvent(MouseEvent e) {
        super.processMouseMotionEvent(e);
        if (enabled) {
            switch (e.getID()) {
                case MouseEvent.MOUSE_MOVED:
                    update_mouse_over(e);
                    repaint();
                    break;
                // Without a thumb drag, only hover is updated, so a held button pauses when the
                // pointer leaves it and resumes when it returns.
                case MouseEvent.MOUSE_DRAGGED:
                    if (pressed_thumb) {
                        move_thumb(e);
                    } else {
                        update_mouse_over(e);
                    }
                    break;
            }
        }
    }

    public void mouseWheelMoved(MouseEvent event, int n) {
        if (!enabled) {
            return;
        }
        // n is the signed wheel count; three notches with unit 5 move the value by 15, and with
        // Shift held by three blocks.
        int units = event.isShiftDown() ? getBlockIncrement() : getUnitIncrement();
        updatePosition(position + units * n, true, false);
        update_mouse_over(event);
        repaint();
    }

    /**
     * Returns true when the key was used, false when disabled or not handled.
     */
    public boolean processComponentKeyEvent(KeyEvent e) {
        if (!enabled) {
            return false;
        }
        switch (e.getID()) {
            case KeyEvent.KEY_PRESSED:
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_LEFT:
                    case KeyEvent.VK_UP:
                        updatePosition(position - getUnitIncrement(), true, false);
                        return true;
                    case KeyEvent.VK_RIGHT:
                    case KeyEvent.VK_DOWN:
                        updatePosition(position + getUnitIncrement(), true, false);
                        return true;
                    case KeyEvent.VK_PAGE_UP:
                        updatePosition(position - getBlockIncrement(), true, false);
                        return true;
                    case KeyEvent.VK_PAGE_DOWN:
                        updatePosition(position + getBlockIncrement(), true, false);
                        return true;
                }

            // No Break to allow Home and End to still be processed
            case KeyEvent.KEY_RELEASED:
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_HOME:
                        updatePosition(0, true, false);
                        return true;
                    case KeyEvent.VK_END:
                        // The largest value, maximum - visible_amount, puts the thumb at the
                        // track's end.
                        updatePosition(maximum - visible_amount, true, false);
                        return true;
                }
                break;
        }
        return false;
    }

    public boolean isFocusTraversable() {
        // A disabled bar that still has focus stays traversable.
        return enabled || focus;
    }

    public void processFocusEvent(FocusEvent e) {
        super.processFocusEvent(e);
        // While focused, the thumb and buttons are drawn as hovered, and losing focus clears them.
        focus = e.getID() == FocusEvent.FOCUS_GAINED;
        // While focused, the thumb and buttons are drawn as hovered
        over_thumb = over_b2 = over_b1 = focus;
        if (focus) {
            scrollFocus(e);
        }
        repaint();
    }

    /**
     * Timer callback; each tick does one step for whatever part is still held.
     */
    protected class ScrollListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            animate_buttons();
        }
    }
}
