/*
 * Paints panels into ARGB images to check where stacked borders draw and what insets they give,
 * and checks the insets of a progress bar and of a message box's first child. A border whose size
 * changes is checked for passing that change on to the panel's insets.
 */
package cello.lui;

import static org.junit.Assert.*;

import cello.lui.tools.LanguageHandler;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BorderTest {

   BufferedImage paint(lComponent c, int w, int h) {
      BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      c.setSize(w, h);
      c.paint(img.getGraphics());
      return img;
   }

   @Test
   public void bordersGiveInsetsAreDrawnAndAChangingPartUpdatesTheComponent() {
      lPanel panel = new lPanel();
      panel.setBorder(new ThreeDBorder(1));
      // The added border goes outside the one already set, so the insets add up to 2 + 1.
      panel.addBorder(new EmptyBorder(Color.red, 2));
      assertEquals(new Insets(3, 3, 3, 3), panel.getInsets());
      BufferedImage img = paint(panel, 20, 20);
      // Red covers the outer two pixels, then the 3D frame sits at pixel 2, shaded at top left and
      // light at bottom right, 17 being 20 - 1 - 2.
      assertEquals(Color.red.getRGB(), img.getRGB(1, 1));
      assertEquals(Color.red.getRGB(), img.getRGB(18, 18));
      assertEquals(lUIDefaults.shadeColor.getRGB(), img.getRGB(2, 2));
      assertEquals(lUIDefaults.lightColor.getRGB(), img.getRGB(17, 17));
      assertEquals("the content is left alone", 0, img.getRGB(10, 10));

      TitleBorder title = new TitleBorder("Title");
      panel.setBorder(title);
      panel.addBorder(new EmptyBorder(1));
      int top = panel.getInsets().top;
      assertEquals(title.getInsets().top + 1, top);
      // A larger title font grows the title's insets, and the panel's insets follow without the
      // border being set again.
      title.setFont(new Font("Dialog", Font.PLAIN, 30));
      assertTrue(panel.getInsets().top > top + 10);
      assertEquals(title.getInsets().top + 1, panel.getInsets().top);
   }

   @Test
   public void messageBoxAndProgressGetTheirInsets() {
      assertEquals(new Insets(1, 1, 1, 1), new lProgress(0).getInsets());
      lMessageBox box = new lMessageBox(new LanguageHandler("buttons", "en"), "Message", lMessageBox.OK_BUTTON, lMessageBox.OK_BUTTON);
      assertEquals(new Insets(4, 4, 4, 4), ((lComponent) box.getComponent(0)).getInsets());
   }
}
