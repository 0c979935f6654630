/*
 * Drives the colour boxes through simulated mouse and key events and checks the values and change
 * counts they end with. The hue strip is built around the saturation-brightness plane, so a hue
 * picked on the strip shows up in the plane's getHue. An RGB channel box is checked on its own.
 * Each test shows its components through Gui, and tearDown disposes the windows.
 */
package cello.lui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

public class ColorBoxTest {
   /**
    * The change listeners bump this; JUnit builds a new instance per test, so each test starts
    * from 0.
    */
   int changes = 0;

   @After
   public void tearDown() { Gui.dispose(); }

   @Test
   public void theHueStripAndThePlanePickAColour() {
      lColorBoxSB sb = new lColorBoxSB();
      // FlowLayout keeps preferred sizes, so the plane is 101 pixels square and the strip is 101
      // high; the click at y = 50 is expected to give hue 0.5.
      sb.setPreferredSize(101, 101);
      lColorBoxH h = new lColorBoxH(sb);
      h.setPreferredSize(16, 101);
      sb.addChangeListener(e -> changes++);
      lPanel panel = new lPanel();
      panel.setLayout(new FlowLayout());
      panel.add(sb);
      panel.add(h);
      Gui.show(panel, 200, 150);

      Gui.click(h);
      assertEquals(0.5f, h.hue, 0.001f);
      assertEquals(h.hue, sb.getHue(), 0f);
      assertEquals("a zero saturation and brightness are raised", 1.0f, sb.getSaturation(), 0f);
      assertEquals(1, changes);

      // Pressing at (25, 25) of the 101-pixel plane is expected to give saturation 0.25 and
      // brightness 0.75, so brightness falls as y grows.
      Gui.mouse(sb, java.awt.event.MouseEvent.MOUSE_PRESSED, 25, 25, 0);
      assertEquals(0.25f, sb.getSaturation(), 0.001f);
      assertEquals(0.75f, sb.getBrightness(), 0.001f);
      assertEquals(Color.getHSBColor(0.5f, 0.25f, 0.75f), sb.getColor());
      assertEquals(2, changes);

      // One Down step on the strip moves the hue by 0.01, from 0.5 to 0.51.
      Gui.key(h, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0);
      assertEquals(0.51f, sb.getHue(), 0.001f);
      assertEquals(3, changes);

      // Setting a colour in code moves the strip to green's hue of 1/3 but fires no change, so the
      // count stays at 3.
      sb.setColor(Color.green);
      assertEquals(1 / 3f, h.hue, 0.001f);
      assertEquals(3, changes);
   }

   @Test
   public void thePlaneKeepsItsValuesInRangeAndTakesAColourAgain() {
      lColorBoxSB sb = new lColorBoxSB();
      sb.setSaturation(0.5f);
      sb.setBrightness(1.0f);
      Gui.show(sb, 100, 100);
      Gui.key(sb, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0);
      assertEquals("the arrow keys stop at the edge", 1.0f, sb.getBrightness(), 0f);

      sb.setColor(Color.red);
      // This brings saturation to 0, so the next setColor has to restore it even though red was
      // set just before.
      Gui.mouse(sb, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 0);
      assertEquals(0.0f, sb.getSaturation(), 0f);
      sb.setColor(Color.red);
      assertEquals("the same colour is taken again after a drag", 1.0f, sb.getSaturation(), 0f);
   }

   @Test
   public void anRGBClickSetsTheChannelAndTheKeysStepIt() {
      lColorBoxRGB rgb = new lColorBoxRGB(lColorBoxRGB.RED, 0, "R ");
      rgb.addChangeListener(e -> changes++);
      rgb.setPreferredSize(101, 20);
      lPanel panel = new lPanel();
      panel.setLayout(new FlowLayout());
      panel.add(rgb);
      Gui.show(panel, 200, 60);

      // The click lands at x = 50 of 101 pixels and is expected as red 127. The final count of 5
      // covers the click, Right, End and both Page Downs, so a step already clamped at 255 still
      // counts.
      Gui.click(rgb);
      assertEquals(127, rgb.getValue());
      assertEquals(1, changes);
      assertTrue(rgb.processComponentKeyEvent(new KeyEvent(rgb, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, ' ')));
      // The box does not handle Down, so it returns false and the value stays at 128.
      assertFalse(rgb.processComponentKeyEvent(new KeyEvent(rgb, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, ' ')));
      assertEquals(128, rgb.getValue());
      // Page Down adds 16, and End, acted on at key release, jumps to 255.
      assertTrue(rgb.processComponentKeyEvent(new KeyEvent(rgb, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_PAGE_DOWN, ' ')));
      assertEquals(144, rgb.getValue());
      assertTrue(rgb.processComponentKeyEvent(new KeyEvent(rgb, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_END, ' ')));
      assertEquals(255, rgb.getValue());
      Gui.key(rgb, KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_DOWN, 0);
      assertEquals("clamped at 255", 255, rgb.getValue());
      assertEquals(5, changes);
   }
}
