package cello.lui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/** LUI class for an icon */

public class lIcon extends lComponent {
   protected Icon icon;
   protected Dimension border;

   /** Creates an icon without a border around the icon. */

   public lIcon (Icon icon) {
      this(icon, new Dimension(0, 0));
   }

   /** Creates an icon with a border of a particular size around the icon. */

   public lIcon (Icon icon, Dimension border) {
      this.icon = icon;
      this.border = border;
   }

   /** Gets the preferred size for this widget */

   public Dimension getPreferredSize() {
      Insets insets = getInsets();
      // Example: a 16x16 icon with a 2x2 border and no insets needs 20x20.
      return new Dimension(insets.left + insets.right + icon.getIconWidth() + border.width * 2,
         insets.top + insets.bottom + icon.getIconHeight() + border.height * 2);
   }

   /** Gets the maximum size for this widget */

   public Dimension getMaximumSize() {
      // The maximum and minimum sizes equal the preferred size, so the icon never stretches.
      return getPreferredSize();
   }

   /** Gets the minimum size for this widget */

   public Dimension getMinimumSize() {
      return getPreferredSize();
   }

   /** Paints the component */

   public void paintContents (Graphics g, Dimension size) {
      Rectangle bounds = g.getClipBounds();
      // There is no clip when painting is not clipped; the whole component is then used.
      if (bounds == null)
         bounds = new Rectangle(0, 0, size.width, size.height);
      if (opaque) {
         g.setColor(getBackground());
         g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      }
      // The icon is drawn at the border offset and is told whether the component is enabled.
      icon.paintIcon(this, g, border.width, border.height, enabled);
   }

   /** No updating is done!  Painting is done instead! */

   public void update (Graphics g) {
      paint(g);
   }

   /** Sets the image of the icon */

   public void setIcon (Icon icon) {
      this.icon = icon;
   }

   /** Gets the image of the icon */

   public Icon getIcon () {
      return icon;
   }
}
