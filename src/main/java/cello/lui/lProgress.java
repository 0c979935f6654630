package cello.lui;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A progress bar that can be placed horizontally or vertically.
 */
public class lProgress extends lComponent {
    /**
     * Draw a horizontal progress bar
     */    
    public static final int HORIZONTAL = 0;
    /**
     * Draw a vertical progress bar
     */    
    public static final int VERTICAL = 1;

    // Current orientation
    int orientation = HORIZONTAL;

    // Current value [0, maximum]
    int value;

    // Maximum value
    int maximum;

    /**
     * Constructor, creates a progressbar with range [0, 100].
     *
     * @param value Value of the progress.
     */
    public lProgress(int value) {
	// The default range is [0, 100].
	this(value, 100);
    }

    /**
     * Constructor, creates a progressbar with range [0, maximum].
     *
     * @param value Value of the progress.
     * @param maximum Maximum value of the progress bar's range.
     */
    public lProgress(int value, int maximum) {
	this.value = value;
	this.maximum = maximum;
	addBorder(new ThreeDBorder(1));
    }

    public Dimension getPreferredSize() {
	Dimension s = getInsetSize();
	if (this.orientation == HORIZONTAL)
	    return(new Dimension(s.width + 100, s.height + 10));
	return(new Dimension(s.width + 10, s.height + 100));
    }

    public Dimension getMaximumSize() { return(getPreferredSize()); }
    public Dimension getMinimumSize() { return(getPreferredSize()); }

    public void paintContents(Graphics g, Dimension size) {
	if (opaque)
	{
	    g.setColor(getBackground());
	    g.fillRect(0, 0, size.width, size.height);
	}
	g.setColor(lUIDefaults.selectColor);
	// A maximum of 0 or less draws no bar and avoids dividing by zero.
	if (maximum > 0)
	{
	    if (orientation == HORIZONTAL)
		g.fillRect(0,0,size.width*value/maximum, size.height);
	    else
		g.fillRect(0,0,size.width, size.height*value/maximum);
	}
    }

    /**
     * Sets current progress. Cannot be higher than maximum.
     *
     * @param v New progress value.
     */
    public void setValue(int v) {
	// The value is clamped to [0, maximum], and repaint happens only when the value changes.
	if (v < 0) v = 0;
	if (v > maximum) v = maximum;
	if (v != this.value) {
	    this.value = v;
	    repaint();
	}
    }

    /**
     * Returns current progress value.
     *
     * @return Current progress value.
     */
    public int getValue() {
	return(this.value);
    }

    /**
     * Sets maximum range of progress bar.
     *
     * @param max New maximum value.
     */
    public void setMaximum(int max) {
	// The current value is not re-clamped here. The constructor does not clamp either, so value
	// can exceed maximum.
	this.maximum = max;
	repaint();
    }

    /**
     * Returns maximum range of progress bar.
     *
     * @return Maximum value.
     */
    public int getMaximum() {
	return(this.maximum);
    }
}
