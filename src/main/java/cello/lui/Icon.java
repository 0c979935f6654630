package cello.lui;

import java.awt.Component;
import java.awt.Graphics;

/**
 LUI icon, a small picture that a caller hands to lIcon and the buttons.
 */

public interface Icon {

   public int getIconWidth();

   public int getIconHeight();

   /** Paints the icon at x, y of component c; a disabled icon is drawn dehighlighted. */

   public void paintIcon(Component c, Graphics g, int x, int y, boolean enabled);
}
