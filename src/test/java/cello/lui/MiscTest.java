/*
 * Collects checks on smaller pieces: label and icon sizing, window placement, tiled background
 * painting, the alpha filters and the tools linked list. Only the placement test shows a window;
 * the others measure or paint off screen.
 */
package cello.lui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Window;

import org.junit.After;
import org.junit.Test;

public class MiscTest {

   @After
   public void tearDown() { Gui.dispose(); }

   @Test
   public void aMultiLineLabelIsAsHighAsItsLinesAndAsWideAsTheLongest() {
      // The trailing newline still counts as a line, so the label is three lines tall and as wide
      // as "wide line" plus 4. After setText, the size is measured again for the single line.
      lLabel label = new lLabel("a\nwide line\n");
      FontMetrics fm = label.getFontMetrics2(label.getFont());
      assertEquals(new Dimension(fm.stringWidth("wide line") + 4, 3 * fm.getHeight() + 2), label.getPreferredSize());
      label.setText("one");
      assertEquals(new Dimension(fm.stringWidth("one") + 4, fm.getHeight() + 2), label.getPreferredSize());
   }

   @Test
   public void anIconTakesItsSizeFromTheCallersIcon() {
      Icon icon = new Icon() {
         public int getIconWidth() { return 16; }
         public int getIconHeight() { return 12; }
         public void paintIcon(Component c, Graphics g, int x, int y, boolean enabled) { }
      };
      // The 16 x 12 icon gets 2 and 3 on each side: 16 + 2 * 2 = 20 wide and 12 + 2 * 3 = 18 high.
      assertEquals(new Dimension(20, 18), new lIcon(icon, new Dimension(2, 3)).getPreferredSize());
   }

   @Test
   public void aWindowIsCentredOverAComponentOrOnTheScreen() {
      Dimension screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
      lPanel panel = new lPanel();
      Gui.show(panel, 200, 100);
      Window win = new Window(Gui.frame);
      win.setSize(100, 50);

      // The panel passed here was never shown, so the window is centred on the screen.
      lComponent.setWindowLocationRelativeTo(win, new lPanel());
      assertEquals(new Point((screen.width - 100) / 2, (screen.height - 50) / 2), win.getLocation());

      Gui.run(() -> Gui.frame.setLocation(100, 100));
      Gui.idle();
      Point p = panel.getLocationOnScreen();
      lComponent.setWindowLocationRelativeTo(win, panel);
      assertEquals(new Point(p.x + (panel.getWidth() - 100) / 2, p.y + (panel.getHeight() - 50) / 2), win.getLocation());

      // With the frame 60 pixels above the screen's bottom, a centred window would run off the
      // screen. So the window is expected beside the panel's right edge, with its bottom on the
      // screen's bottom.
      Gui.run(() -> Gui.frame.setLocation(100, screen.height - 60));
      Gui.idle();
      p = panel.getLocationOnScreen();
      lComponent.setWindowLocationRelativeTo(win, panel);
      assertEquals("beside the component, above the screen's bottom",
         new Point(p.x + panel.getWidth(), screen.height - 50), win.getLocation());
   }

   @Test
   public void anOpaquePanelTilesTheBackgroundFromItsOrigin() {
      // Only pixel (0, 0) of the 10 x 10 tile is red, so red repeats at multiples of 10 from the
      // panel origin.
      java.awt.image.BufferedImage tile = new java.awt.image.BufferedImage(10, 10, java.awt.image.BufferedImage.TYPE_INT_RGB);
      tile.setRGB(0, 0, 0xff0000);
      lUIDefaults.backgroundImage = tile;
      try {
         lPanel panel = new lPanel();
         panel.setOpaque(true);
         java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
         Graphics g = img.getGraphics();
         // The clip starts at 15, so pixel (20, 20) is red only if tiling is aligned to the panel
         // origin and not to the clip.
         g.setClip(15, 15, 20, 20);
         panel.paintBackground(g, new Dimension(40, 40));
         assertEquals("a partial repaint keeps the grid", 0xff0000, img.getRGB(20, 20) & 0xffffff);
      } finally {
         lUIDefaults.backgroundImage = null;
      }
   }

   @Test
   public void theDehighlightFiltersHalveOrMaskTheAlpha() {
      // Alpha 0xFF becomes 0x80 while the colour bits 0x336699 stay the same. The tools filter,
      // checked with java_2 set, gives 0x60.
      assertEquals(0x80336699, new lDehighlight().filterRGB(0, 0, 0xFF336699));
      assertTrue(lUIDefaults.java_2);
      assertEquals(0x60336699, new cello.lui.tools.lDehighlight().filterRGB(0, 0, 0xFF336699));
   }

   @Test
   public void theLinkedListKeepsOrderAndRemovesByIdentity() {
      // An empty list has no first element, and begin equals end. After adding, begin's node holds
      // "a", so begin().next holds the second element.
      cello.lui.tools.linkedlist list = new cello.lui.tools.linkedlist();
      assertNull(list.getFirst());
      assertSame(list.begin(), list.end());
      String a = "a", b = new String("b"), c = "c";
      list.add(a);
      list.add(b);
      list.add(c);
      // An equal but distinct string is not removed, because removal compares identity.
      list.remove(new String("b"));
      assertSame(b, list.begin().next.o);
      list.remove(b);
      assertSame(c, list.begin().next.o);
      // Removing end returns end unchanged. Removing begin returns the following node, which holds
      // "c", and leaves "c" as both first and last.
      assertSame(list.end(), list.remove(list.end()));
      assertSame(c, list.remove(list.begin()).o);
      assertSame(c, list.getFirst());
      assertSame(c, list.getLast());
   }
}
