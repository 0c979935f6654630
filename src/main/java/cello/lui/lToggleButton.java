/*
 * Extends the button with a pressed state that persists between clicks, drawn either as the plain
 * button or as a labelled check box or radio mark. A button built without a group flips itself on
 * each click and defaults to the check box style; one in a group keeps the plain style and hands
 * selection to its lToggleButtonGroup, which arrow, Home and End keys also drive. getPreferredSize
 * and paintContents share one layout: the mark at the left, an optional icon at x 18, then the
 * label.
 */
package cello.lui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

public class lToggleButton extends lButton
{
	/** Normal button, that can be switched between pressed/not pressed */
	public static final int DRAW_STYLE_NORMAL = 0;
	/** Checkbox */
	public static final int DRAW_STYLE_CHECKBOX = 1;
	/** Radiobutton */
	public static final int DRAW_STYLE_RADIOBOX = 2;

	/**
	 * Set by the constructor and setDrawStyle; any value other than NORMAL or CHECKBOX paints the
	 * radio mark.
	 */
	protected int draw_style = DRAW_STYLE_NORMAL;

	/**
	 * Kept in step with the group's membership by setlToggleButtonGroup.
	 */
	lToggleButtonGroup group;

	public lToggleButton(String text)
	{
		this(null, text, null);
	}

	public lToggleButton(Icon icon)
	{
		this(null, null, icon);
	}

	public lToggleButton(String text, Icon icon)
	{
		this(null, text, icon);
	}

	public lToggleButton(lToggleButtonGroup group, String text)
	{
		this(group, text, null);
	}

	public lToggleButton(lToggleButtonGroup group, Icon icon)
	{
		this(group, null, icon);
	}

	/**
	 * Grouped buttons keep the plain style; ungrouped ones switch to the check box style.
	 */
	public lToggleButton(lToggleButtonGroup group, String text, Icon icon)
	{
		super(text, icon);
		setlToggleButtonGroup(group);
		if (group == null)
			draw_style = DRAW_STYLE_CHECKBOX;
	}

	/**
	 * Leaves the old group before joining the new one, so a call moves membership instead of
	 * adding a second one; null only detaches.
	 */
	public void setlToggleButtonGroup(lToggleButtonGroup group)
	{
		if (this.group != null)
			this.group.remove(this);
		this.group = group;
		if (group != null)
			group.add(this);
	}

	/**
	 * Sets the logical and visual flags together and repaints, without notifying action listeners.
	 */
	public void setPressed(boolean pressed)
	{
		this.pressed = pressed;
		visual_press = pressed;
		repaint();
	}
	
	/**
	 * True only when both the pressed flag and the visual flag are set.
	 */
	public boolean isPressed()
	{
		return visual_press && pressed;
	}

	public void setDrawStyle(int draw_style)
	{
		// Revalidates only on a real change, since the style alters the preferred size.
		if (draw_style != this.draw_style)
		{
			this.draw_style = draw_style;
			revalidate();
		}
	}

	public int getDrawStyle()
	{
		return draw_style;
	}

	/**
	 * Styled buttons add 24 pixels for the mark and gaps, 26 with an icon to cover the 2-pixel gap
	 * after it, and a height of at least 10 plus a small margin; a 40 by 14 label with no icon and
	 * no insets gives 64 by 19.
	 */
	public Dimension getPreferredSize()
	{
		if (draw_style == DRAW_STYLE_NORMAL)
			return super.getPreferredSize();

		Dimension fms = null;
		Dimension is = null;

		Dimension insets_size = getInsetSize();

		// Filled on first use and reused afterwards, also by paintContents.
		if (f == null)
		{
			f = getFont();
			fm = getFontMetrics2(f);
		}

		if (label != null && fm != null)
		{
			fms = new Dimension(fm.stringWidth(label), fm.getHeight());
		}
		if (icon != null)
			is = new Dimension(icon.getIconWidth(), icon.getIconHeight());

		if (fms != null && is != null)
			return new Dimension(insets_size.width + fms.width + is.width + 26, insets_size.height + Math.max(10, Math.max(fms.height, is.height)) + 7);
		else if (fms != null)
			return new Dimension(insets_size.width + fms.width + 24, insets_size.height + Math.max(10, fms.height) + 5);
		else if (is != null)
			return new Dimension(insets_size.width + is.width + 24, insets_size.height + Math.max(10, is.height) + 7);
		return new Dimension(insets_size.width + 10, insets_size.height + 10);
	}

	public void paintContents(Graphics g, Dimension s)
	{
		if (draw_style == DRAW_STYLE_NORMAL)
		{
			super.paintContents(g, s);
			return;
		}

		int w = s.width-1;
		int h = s.height-1;

		int b = 16;

		// The unbraced nested if fills the background only when enabled, and then only when the
		// button is not shown pushed or is opaque.
		if ((!pressed || !over) && !visual_press || opaque)
		if (enabled)
		{
			g.setColor(pressed && over || visual_press ? lUIDefaults.baseColorDarker() : lUIDefaults.baseColor);
			g.fillRect(2, 2, s.width-4, s.height-4);
		}

		// The mark is drawn with its origin at (3, 4) so paint_check can use fixed coordinates.
		g.translate(3, 4);
		paint_check(g);
		g.translate(-3, -4);

		if (focus)
		{
			g.setXORMode(Color.gray);
			g.setColor(Color.white);
			g.drawRect(1, 1, w-2, h-2);
			g.setPaintMode();
		}

		// Text is brightened while the button is idle, neither hovered nor pressed.
		g.setColor(!over && !pressed ? getForeground().brighter() : getForeground());

		if (icon != null)
		{
			icon.paintIcon(this, g, 18, (s.height-icon.getIconHeight()) >> 1, enabled);
			// b moves the label start past the icon and its 2-pixel gap.
			b += icon.getIconWidth()+2;
			w = w - (icon.getIconWidth()+6);
		}

		if (label != null)
		{
			if (f == null)
			{
				f = getFont();
				fm = getFontMetrics2(f);
			}
			if (fm != null)
			{
				// Disabled labels get a light copy one pixel right and down beneath the
				// shade-coloured text.
				if (!enabled)
				{
					g.setColor(lUIDefaults.lightColor);
					drawMnemonic(g, fm, label, b+5, h-1-fm.getDescent(), mnemonic, mnemonic_index);
					g.setColor(lUIDefaults.shadeColor);
				}
				drawMnemonic(g, fm, label, b+4, h-2-fm.getDescent(), mnemonic, mnemonic_index);
			}
		}

		// Hovered or visually pressed buttons get a flat shade frame while pressed and a raised 3D
		// frame otherwise; a pressed button away from the pointer and not visually pressed also
		// gets the 3D frame.
		if (over || visual_press)
		{
			if (pressed)
			{
				g.setColor(lUIDefaults.shadeColor);
				g.drawRect(1, 1, s.width-3, s.height-3);
			}
			else
				drawRect3D(g, 1, 1, s.width-3, s.height-3, lUIDefaults.lightColor, lUIDefaults.shadeColor, true);
		}
		if (!over && pressed && !visual_press)
			drawRect3D(g, 1, 1, s.width-3, s.height-3, lUIDefaults.lightColor, lUIDefaults.shadeColor, true);
	}

	/**
	 * Draws an 11 by 11 check box, or for any other style a small rounded ring; the fill darkens
	 * while the mouse button is held, a hover adds an inner shadow on the top and left, and the
	 * tick or dot appears when either pressed flag is set, over a light offset copy when hovered
	 * or disabled.
	 */
	protected void paint_check(Graphics g)
	{
		if (enabled)
			g.setColor(mouse_pressed ? lUIDefaults.baseColorDarker() : lUIDefaults.windowColor);
		if (draw_style == DRAW_STYLE_CHECKBOX)
		{
			if (enabled)
				g.fillRect(1, 1, 9, 9);
			else
			{
				g.setColor(lUIDefaults.lightColor);
				g.drawRect(1, 1, 10, 10);
			}

			g.setColor(lUIDefaults.shadeColor);
			g.drawRect(0, 0, 10, 10);
			if (over)
			{
				g.drawLine(1, 1, 9, 1);
				g.drawLine(1, 2, 1, 9);
			}
			if (pressed || visual_press)
			{
				if (over || !enabled)
				{
					g.setColor(lUIDefaults.lightColor);
					g.drawLine(8, 4, 5, 7);
					g.drawLine(8, 5, 5, 8);
				}
				g.setColor(enabled ? lUIDefaults.windowTextColor : lUIDefaults.shadeColor);
				g.drawLine(7, 4, 4, 7);
				g.drawLine(7, 3, 4, 6);
				g.drawLine(2, 4, 3, 5);
				g.drawLine(2, 5, 3, 6);
			}
		}
		else
		{
			if (enabled)
				g.fillRect(2, 2, 6, 6);
			else
			{
				g.setColor(lUIDefaults.lightColor);
				g.drawLine(3, 2, 8, 2);
				g.drawLine(3, 9, 8, 9);
				g.drawLine(2, 3, 2, 8);
				g.drawLine(9, 3, 9, 8);
			}

			g.setColor(lUIDefaults.shadeColor);
			g.drawLine(2, 1, 7, 1);
			g.drawLine(2, 8, 7, 8);
			g.drawLine(1, 2, 1, 7);
			g.drawLine(8, 2, 8, 7);
			if (over)
			{
				g.drawLine(2, 2, 7, 2);
				g.drawLine(2, 3, 2, 7);
			}

			if (pressed || visual_press)
			{
				if (over || !enabled)
				{
					g.setColor(lUIDefaults.lightColor);
					g.drawLine(7, 5, 5, 7);
					g.drawLine(7, 6, 6, 7);
				}
				g.setColor(enabled ? lUIDefaults.windowTextColor : lUIDefaults.shadeColor);
				g.drawLine(4, 3, 5, 3);
				g.drawLine(3, 4, 6, 4);
				g.drawLine(3, 5, 6, 5);
				g.drawLine(4, 6, 5, 6);
			}
		}
	}

	public boolean processComponentKeyEvent(KeyEvent e)
	{
		// The superclass gets the key first; group navigation then applies only to enabled buttons
		// in a group.
		if (super.processComponentKeyEvent(e))
			return true;
		if (!enabled || group == null)
			return false;
		switch (e.getID())
		{
			case KeyEvent.KEY_PRESSED:
				// Arrow keys move the group selection on press; other pressed keys fall through,
				// so Home and End act on both press and release.
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_RIGHT:
						group.selectNext();
						return true;
					case KeyEvent.VK_UP:
					case KeyEvent.VK_LEFT:
						group.selectPrevious();
						return true;
				}
				// fall through
			case KeyEvent.KEY_RELEASED:
				switch (e.getKeyCode())
				{
					case KeyEvent.VK_HOME:
						group.selectFirst();
						return true;
					case KeyEvent.VK_END:
						group.selectLast();
						return true;
				}
				break;
		}
		return false;
	}

	public void actionClick()
	{
		// In a group the group selects this button; otherwise the state flips. Listeners then get
		// one event from the button and, when grouped, a second with the group as source.
		if (group != null)
			group.setSelected(this);
		else
			setPressed(!isPressed());
		if (actionListener != null)
		{
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
			if (group != null)
				actionListener.actionPerformed(new ActionEvent(group, ActionEvent.ACTION_PERFORMED, label));
		}
	}
	
	public void processFocusEvent(FocusEvent e)
	{
		// wasIdle is taken before the superclass updates focus and over; if a styled, unpressed
		// button gains focus while idle and comes out marked as hovered, the hover is cleared so
		// focus alone does not light it.
		boolean wasIdle = draw_style != DRAW_STYLE_NORMAL && !isPressed() && !focus && !over;
		super.processFocusEvent(e);
		if (focus && wasIdle && over)
		{
			over = false;
			repaint();
		}
	}
}
