/*
 * Shows a tip for each registered component in one shared label while the mouse is over it, then
 * puts back the label's starting text. add stores the tip for the component and registers this
 * listener; mouseEntered shows the tip and copies the component's enabled state into the label;
 * mouseExited restores the starting text.
 */
package cello.lui.tools;

import cello.lui.KeyAction;
import cello.lui.lButton;
import cello.lui.lLabel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

public class HoverListener extends MouseAdapter
{
	String defaulttext;
	lLabel label;
	Hashtable tips;

	public HoverListener(lLabel aLabel)
	{
		label=aLabel;
		defaulttext=label.getText();
		tips=new Hashtable();
	}

	public Component add(Component aComponent, String tip)
	{
		if (aComponent instanceof lButton)
		{ // if the component is a button, let's silently add any bind accelerator
			KeyAction acc=((lButton)aComponent).getAccelerator();
			if (acc!=null)
				tip=tip+" ("+acc.asString()+")";
		}

		tips.put(aComponent,tip);
		aComponent.addMouseListener(this);
		return aComponent;
	}

	public void remove(Component aComponent)
	{
		tips.remove(aComponent);
		aComponent.removeMouseListener(this);
	}

	public void mouseEntered(MouseEvent e)
	{
		Object tip=tips.get(e.getComponent());
		if (tip!=null && tip instanceof String)
		{
			label.setText((String)tip);
			label.enabled=e.getComponent().isEnabled();
			label.repaintNow();
		}
	}

	public void mouseExited(MouseEvent e)
	{
		Object tip=tips.get(e.getComponent());
		// The label is restored only if it still shows this component's tip, so a tip that another
		// component has already put there stays.
		if (tip!=null && tip instanceof String && label.getText().equals(tip))
		{
			label.setText(defaulttext);
			label.enabled=true;
			label.repaintNow();
		}
	}
}
