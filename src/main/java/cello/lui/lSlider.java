/*
 * Draws a horizontal or vertical slider with a triangular thumb over a track and a tick at the
 * value zero, and turns mouse presses, drags, wheel notches and keys into a clamped integer
 * position. Each user change notifies the AdjustmentListener chain with a TRACK event, and mouse
 * presses and releases and key presses and releases also raise start or finish life events to
 * registered LifeListener objects. The pressed, over and focus flags, set by the event handlers,
 * choose how paintContents and paintArrow draw the thumb and the focus marks. Painting and mouse
 * mapping divide by maximum minus minimum, so maximum must exceed minimum.
 */
package cello.lui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

public class lSlider extends lComponent implements Adjustable, PseudoWheelListener
{

	/**
	 * setValue and updateMouse keep this within minimum..maximum, but the constructor and
	 * setMinimum/setMaximum store values without checking.
	 */
	int position = 0;
	int minimum = 0;
	int maximum = 100;
	int orientation = Adjustable.HORIZONTAL;

	/**
	 * True between a mouse press and its release; it gates drag tracking and selects the darker
	 * thumb fill when the pointer is also over the slider.
	 */
	public boolean pressed = false;
	
	/**
	 * Head of an AWTEventMulticaster chain, null while no listener is registered, so every notify
	 * site tests for null first.
	 */
	AdjustmentListener adjustmentListener;
	
	/**
	 * Created on the first life event and reused for every later one, with this slider as source.
	 */
	EventObject changeEvent;

	/**
	 * The values are stored as given, without clamping position into the range; the enabled masks
	 * let the process handlers below receive focus, key, mouse and drag events.
	 */
	public lSlider(int minimum, int maximum, int position)
	{
		this.minimum = minimum;
		this.maximum = maximum;
		this.position = position;
		createPWA();
		enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * Unless a preferred size was set, gives one pixel along the track per unit of range plus the
	 * insets, and a fixed 20 pixels across; minimum 0 and maximum 100 with no insets gives 100 by
	 * 20 when horizontal.
	 */
	public Dimension getPreferredSize()
	{
		if (preferredSize != null)
			return preferredSize;

		Dimension size = getInsetSize();
		if (orientation == Adjustable.HORIZONTAL)
			return new Dimension(size.width + maximum-minimum, size.height + 20);
		return new Dimension(size.width + 20, size.height + maximum-minimum);
	}

	public Dimension getMinimumSize()
	{
		if (orientation == Adjustable.HORIZONTAL)
			return new Dimension(10, 20);
		return new Dimension(20, 10);
	}
	
	/**
	 * Values map to pixels as 2 + (value - minimum) * (length - 4) / (maximum - minimum), leaving
	 * a 2-pixel margin at each end; for minimum -50, maximum 50 and width 104, zero lands at 2 +
	 * 50 * 100 / 100 = 52, where the tick is drawn. When disabled, the lines are first drawn one
	 * pixel down and right in the light colour, then in the shade colour, for an engraved look.
	 */
	public void paintContents(Graphics g, Dimension size)
	{
		int zerop;
		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(getForeground());
		if (orientation == Adjustable.HORIZONTAL)
		{
			zerop = 2 + (-minimum)*(size.width-4)/(maximum - minimum);
			if (!enabled)
			{
				g.setColor(lUIDefaults.lightColor);
				g.drawLine(3, size.height-3, size.width-1, size.height-3);
				g.drawLine(3, size.height-4, 3, size.height-5);
				g.drawLine(size.width-1, size.height-4, size.width-1, size.height-5);
				g.drawLine(zerop+1, size.height-2, zerop+1, size.height-5);
				g.setColor(lUIDefaults.shadeColor);
			}
			g.drawLine(zerop, size.height - 3, zerop, size.height - 6);
			g.drawLine(2, size.height-4, size.width - 2, size.height-4);
			g.drawLine(2, size.height-5, 2, size.height - 6);
			g.drawLine(size.width - 2, size.height-5, size.width - 2, size.height - 6);
			if (focus)
			{
				// XOR mode makes the focus lines contrast with whatever lies beneath them.
				g.setXORMode(Color.gray);
				g.setColor(Color.white);
				g.drawLine(1, size.height - 8, size.width - 1, size.height - 12);
				g.drawLine(1, size.height - 2, size.width - 1, size.height - 2);
				g.setPaintMode();
			}
			paintArrow(g, 2 + (position-minimum)*(size.width-4)/(maximum-minimum), size.height - 5, pressed);
		}
		else
		{
			zerop = 2 + (-minimum)*(size.height-4)/(maximum - minimum);
			if (!enabled)
			{
				g.setColor(lUIDefaults.lightColor);
				g.drawLine(5, 3, 5, size.height-1);
				g.drawLine(5, 3, 7, 3);
				g.drawLine(5, size.height-1, 7, size.height-1);
				g.drawLine(4, zerop+1, 7, zerop+1);
				g.setColor(lUIDefaults.shadeColor);
			}
			g.drawLine(4, 2, 4, size.height-2);
			g.drawLine(4, 2, 6, 2);
			g.drawLine(4, size.height-2, 6, size.height-2);
			g.drawLine(3, zerop, 6, zerop);
			if (focus)
			{
				g.setXORMode(Color.gray);
				g.setColor(Color.white);
				g.drawLine(1, 1, 1, size.height-1);
				g.drawLine(8, 1, 12, size.height-1);
				g.setPaintMode();
			}
			paintArrow(g, 5, 2+(position-minimum)*(size.height-4)/(maximum-minimum), pressed);
		}
		
	}

	/**
	 * Moves the origin to the thumb tip so the triangle uses fixed offsets, and moves it back at
	 * the end so later drawing is not shifted; the horizontal thumb points down onto the track,
	 * the vertical one points left. The highlight lines appear while hovering or pressed, the
	 * darker fill only when both hold.
	 */
	public void paintArrow(Graphics g, int x, int y, boolean pressed)
	{
		g.translate(x,y);
		if (orientation == Adjustable.HORIZONTAL)
		{
			int[] xv = {-5, 0, 5};
			int[] yv = {-5, 0, -5};
			g.setColor(this.pressed && over ? lUIDefaults.baseColorDarker() : lUIDefaults.baseColor);
			g.fillPolygon(xv, yv, 3);
			g.setColor(lUIDefaults.shadeColor);
			g.drawPolygon(xv, yv, 3);
			if (over || this.pressed)
			{
				g.setColor(this.pressed ? lUIDefaults.shadeColor : lUIDefaults.lightColor);
				g.drawLine(-1, -2, -3, -4);
				g.drawLine(-2, -4, 2, -4);
				g.setColor(lUIDefaults.shadeColor);
				g.drawLine(3, -4, 0, -1);
			}
		}
		else
		{
			int[] xv = {5, 0, 5};
			int[] yv = {-5, 0, 5};
			g.setColor(this.pressed && over ? lUIDefaults.baseColorDarker() : lUIDefaults.baseColor);
			g.fillPolygon(xv, yv, 3);
			g.setColor(lUIDefaults.shadeColor);
			g.drawPolygon(xv, yv, 3);
			if (over || this.pressed)
			{
				g.setColor(this.pressed ? lUIDefaults.shadeColor : lUIDefaults.lightColor);
				g.drawLine(1, 0, 4, -3);
				g.setColor(lUIDefaults.shadeColor);
				g.drawLine(4, -2, 4, 3);
				g.drawLine(4, 3, 2, 1);
			}
		}
		g.translate(-x,-y);
	}

	public void addLifeListener(LifeListener l)
	{
		listenerList.add(LifeListener.class, l);
	}
	
	public void removeLifeListener(LifeListener l)
	{
		listenerList.remove(LifeListener.class, l);
	}
	
	protected void fireLifeEvent(boolean start)
	{
		// listenerList holds class/listener pairs, so the loop steps by two from the last pair and
		// calls only LifeListener entries, lifeStarted when start is true and lifeFinished
		// otherwise.
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event.
		for (int i = listeners.length-2; i >= 0; i-=2)
		{
			if (listeners[i] == LifeListener.class)
			{
				if (changeEvent == null)
					changeEvent = new EventObject(this);
				if (start)
					((LifeListener)listeners[i+1]).lifeStarted(changeEvent);
				else
					((LifeListener)listeners[i+1]).lifeFinished(changeEvent);
			}
		}
	}

	/**
	 * Clamps the pointer coordinate along the track to [2, length - 2], shifts it to start at 0,
	 * scales it by (range + 1) / (length - 4), adds minimum and clamps to the range. For width
	 * 104, minimum 0 and maximum 100, x = 54 gives 52 * 101 / 100 = 52, while x = 200 clamps to
	 * 102, gives 100 * 101 / 100 = 101 and is cut back to 100.
	 */
	public void updateMouse(MouseEvent e, boolean check)
	{
		Dimension size = getSize();
		
		int p = Math.max(Math.min( (orientation == Adjustable.HORIZONTAL ? e.getX() : e.getY()), (orientation == Adjustable.HORIZONTAL ? size.width : size.height) - 2), 2)-2;
		p =  Math.max(Math.min(p*(maximum-minimum + 1)/((orientation == Adjustable.HORIZONTAL ? size.width : size.height) - 4) + minimum, maximum), minimum);
		// Listeners are told only when the value changes; check forces a repaint anyway so press
		// and release state is redrawn.
		if (p != position)
		{
			position = p;
			if (adjustmentListener != null)
				adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, position));
			repaint();
		}
		else if (check)
			repaint();
	}

	/**
	 * Calls paint without clearing first; paintContents fills the whole background itself.
	 */
	public void update(Graphics g)
	{
		paint(g);
	}

	public void addAdjustmentListener(AdjustmentListener l)
	{
		// Chains l onto any listeners already registered.
		adjustmentListener = AWTEventMulticaster.add(adjustmentListener, l);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

    public void removeAdjustmentListener( AdjustmentListener l ) 
    {
	adjustmentListener = AWTEventMulticaster.remove(adjustmentListener, l);
    }
    
	public void setOrientation(int o)
	{
		// Any value other than VERTICAL, including invalid ones, becomes HORIZONTAL.
		orientation = o == Adjustable.VERTICAL ? Adjustable.VERTICAL : Adjustable.HORIZONTAL;
	}
	
	public int getOrientation()
	{
		return orientation;
	}
	
	/**
	 * Neither range setter re-clamps position or repaints.
	 */
	public void setMinimum(int m)
	{
		minimum = m;
	}
	
	public int getMinimum()
	{
		return minimum;
	}

	public void setMaximum(int m)
	{
		maximum = m;
	}

	public int getMaximum()
	{
		return maximum;
	}

	/**
	 * Increments are fixed: the key handler steps by 1 for arrows and 10 for Page Up/Down,
	 * matching these getters.
	 */
	public void setUnitIncrement(int amount)
	{
	}

	public int getUnitIncrement()
	{
		return 1;
	}

	public void setBlockIncrement(int amount)
	{
	}

	public int getBlockIncrement()
	{
		return 10;
	}

	/**
	 * The visible amount is tied to the value, so setting it moves the slider.
	 */
	public void setVisibleAmount(int amount)
	{
		setValue(amount);
	}

	public int getVisibleAmount()
	{
		return getValue();
	}

	/**
	 * Clamps to the range and repaints but notifies nobody; each user-input path sends its own
	 * AdjustmentEvent afterwards.
	 */
	public void setValue(int v)
	{
		position = Math.max(Math.min(v, maximum), minimum);
		repaint();
	}
	
	public int getValue()
	{
		return position;
	}

	public void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		// The superclass still sees every event, but a disabled slider reacts to none.
		if (!enabled)
			return;
		switch (e.getID())
		{
			case MouseEvent.MOUSE_ENTERED:
				over = true;
				// Entering or leaving while the button is held recomputes the value, so a drag
				// that leaves the slider ends clamped at the nearer end.
				if (pressed)
					updateMouse(e, true);
				else
					repaint();
				break;
			case MouseEvent.MOUSE_EXITED:
				over = false;
				if (pressed)
					updateMouse(e, true);
				else
					repaint();
				break;
			case MouseEvent.MOUSE_PRESSED:
				// pressed is set before the life event and the value update so listeners and the
				// repaint see the pressed state; taking focus lets the keys work afterwards.
				pressed = true;
				cancelFocusScroll();
				requestFocus();
				fireLifeEvent(true);
				updateMouse(e, true);
				break;
			case MouseEvent.MOUSE_RELEASED:
				// Only a release that follows a press on this slider finishes the interaction.
				if (pressed)
				{
					pressed = false;
					fireLifeEvent(false);
					updateMouse(e, true);
				}
				break;
		}
	}
	
	public void processMouseMotionEvent(MouseEvent e)
	{
		super.processMouseMotionEvent(e);
		if (!enabled)
			return;
		switch (e.getID())
		{
			case MouseEvent.MOUSE_DRAGGED:
				if (pressed)
				{
					// Drags pass check as false, so they repaint only when the value changes.
					updateMouse(e, false);
				}
				break;
		}
	}

	public void mouseWheelMoved(MouseEvent e, int wheelRotation)
	{
		// Each wheel notch moves five units, clamped by setValue; listeners are notified even when
		// clamping left the value unchanged.
		setValue(position+5*wheelRotation);
		if (adjustmentListener != null)
			adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, position));
		repaint();
	}
	
	/**
	 * Returns true when the key was consumed. Arrow and page keys act on KEY_PRESSED and raise
	 * lifeStarted, while Home and End act on KEY_RELEASED and raise lifeFinished.
	 */
	public boolean processComponentKeyEvent(KeyEvent e)
	{
		if (enabled)
		switch (e.getID())
		{
			case KeyEvent.KEY_RELEASED:
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_END:
						// End toggles: at maximum it jumps to minimum, otherwise to maximum.
						if (position == maximum)
							setValue(minimum);
						else
							setValue(maximum);
						if (adjustmentListener != null)
							adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, position));
						fireLifeEvent(false);
						return true;
					case KeyEvent.VK_HOME:
						setValue(minimum);
						if (adjustmentListener != null)
							adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, position));
						fireLifeEvent(false);
						return true;
				}
				break;
			case KeyEvent.KEY_PRESSED:
				switch (e.getKeyCode())
				{
					// Page Up lowers and Page Down raises the value by 10 in either orientation.
					case KeyEvent.VK_PAGE_UP:
						setValue(position-10);
						if (adjustmentListener != null)
							adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, position));
						fireLifeEvent(true);
						return true;
					case KeyEvent.VK_PAGE_DOWN:
						setValue(position+10);
						if (adjustmentListener != null)
							adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, position));
						fireLifeEvent(true);
						return true;
					case KeyEvent.VK_UP:
					case KeyEvent.VK_LEFT:
						// Only the arrow along the slider's axis is handled; the other breaks out
						// and the method returns false, leaving the key unconsumed.
						if (e.getKeyCode() == KeyEvent.VK_UP && orientation == Adjustable.VERTICAL ||
							e.getKeyCode() == KeyEvent.VK_LEFT && orientation == Adjustable.HORIZONTAL)
						{
							setValue(position-1);
							if (adjustmentListener != null)
								adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, position));
							fireLifeEvent(true);
							return true;
						}
						break;
					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_RIGHT:
						if (e.getKeyCode() == KeyEvent.VK_DOWN && orientation == Adjustable.VERTICAL ||
							e.getKeyCode() == KeyEvent.VK_RIGHT && orientation == Adjustable.HORIZONTAL)
						{
							setValue(position+1);
							if (adjustmentListener != null)
								adjustmentListener.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, position));
							fireLifeEvent(true);
							return true;
						}
						break;
				}
				break;
		}
		return false;
	}

	public boolean isFocusTraversable()
	{
		// Stays traversable while it holds focus, even if disabled in the meantime.
		return enabled || focus;
	}

	public void processFocusEvent(FocusEvent e)
	{
		super.processFocusEvent(e);
		// over follows focus, so a focused slider draws its thumb highlighted as if hovered.
		over = focus = e.getID() == FocusEvent.FOCUS_GAINED;
		if (focus)
			scrollFocus(e);
		repaint();
	}
}
