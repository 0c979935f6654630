/*
 * Keeps an ordered list of toggle buttons with one tracked selection. Selecting a button calls
 * setPressed on every member, true only for the selected one. The first button added becomes
 * selected. The navigation methods walk the list with wrap-around, skip disabled buttons, and act
 * on the found button through its click action and focus.
 */
package cello.lui;

import java.util.Enumeration;
import java.util.Vector;

public class lToggleButtonGroup
{
	
	Vector buttons = new Vector();
	lToggleButton selected;
	
	public void add(lToggleButton button)
	{
		buttons.addElement(button);
		// Only the first addition, or one made while nothing is selected, changes the selection;
		// later buttons are added unpressed.
		if (selected == null)
		{
			setSelected(button);
		}
	}
	
	public void remove(lToggleButton button)
	{
		buttons.removeElement(button);
	}
	
	public boolean contains(lToggleButton button)
	{
		return buttons.contains(button);
	}
	
	public void setSelected(lToggleButton s)
	{
		// Re-selecting the current button returns early, so no setPressed calls are made.
		if (selected != s)
		{
			selected = s;
			Enumeration e = buttons.elements();
			while (e.hasMoreElements())
			{
				lToggleButton b = (lToggleButton) e.nextElement();
				b.setPressed(b == selected);
			}
		}
	}
	
	public void setSelected(int index)
	{
		setSelected((lToggleButton) buttons.elementAt(index));
	}
	
	/**
	 * Tries at most size positions, stepping by -dir and wrapping, so dir -1 moves forward; with
	 * size 4, index 3 and dir -1, a disabled button moves the index to 0. If no button is enabled,
	 * nothing changes.
	 */
	public void setSelected(int index, int dir)
	{
		int size = buttons.size();
		int i = size;
		while (--i >= 0)
		{
			lToggleButton button = (lToggleButton) buttons.elementAt(index);
			if (button.isEnabled())
			{
				button.actionClick();
				button.cancelFocusScroll();
				button.requestFocus();
				return;
			}
			index -= dir;
			if (index >= size) index -= size;
			if (index < 0) index += size;
		}
	}
	
	public lToggleButton getSelected()
	{
		return selected;
	}
	
	public void selectNext()
	{
		// If nothing is selected, indexOf gives -1, so the search starts at index 0.
		setSelected((buttons.indexOf(selected) + 1) % buttons.size(), -1);
	}
	
	public void selectPrevious()
	{
		setSelected((buttons.indexOf(selected) - 1 + buttons.size()) % buttons.size(), 1);
	}
	
	public void selectFirst()
	{
		if (buttons.indexOf(selected) == 0) return;
		setSelected(0, -1);
	}
	
	public void selectLast()
	{
		if (buttons.indexOf(selected) == buttons.size()-1) return;
		setSelected(buttons.size() - 1, 1);
	}
	
}
