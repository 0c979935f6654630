/*
 * Checks lSlider values from mouse, keys and wheel, and the order in which its adjustment and life
 * listeners hear them. show records each adjustment as its value and each life event as "start" or
 * "finish" in one shared list, so one assertion checks the whole sequence. key calls
 * processComponentKeyEvent directly and returns whether the slider handled the key.
 */
package cello.lui;

import static org.junit.Assert.*;

import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class SliderTest {
   List<Object> events = new ArrayList<Object>();

   @After
   public void tearDown() { Gui.dispose(); }

   lSlider show(int min, int max, int value) {
      lSlider s = new lSlider(min, max, value);
      s.addAdjustmentListener(e -> events.add(e.getValue()));
      s.addLifeListener(new LifeListener() {
         public void lifeStarted(EventObject e) { events.add("start"); }
         public void lifeFinished(EventObject e) { events.add("finish"); }
      });
      lPanel panel = new lPanel();
      panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
      panel.add(s);
      Gui.show(panel, 200, 60);
      return s;
   }

   boolean key(lSlider s, int id, int code) {
      return s.processComponentKeyEvent(new KeyEvent(s, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
   }

   @Test
   public void pressAndDragSetTheValueAndListenersHearIt() {
      lSlider s = show(0, 100, 0);
      // The left-aligned FlowLayout with no gaps keeps the slider at its 100-pixel preferred
      // width. So x 50 gives 50, and a drag to x 500 is clamped at 100.
      assertEquals(100, s.getWidth());
      Gui.mouse(s, MouseEvent.MOUSE_PRESSED, 50, 5, InputEvent.BUTTON1_DOWN_MASK);
      assertEquals(50, s.getValue());
      Gui.mouse(s, MouseEvent.MOUSE_DRAGGED, 500, 5, InputEvent.BUTTON1_DOWN_MASK);
      assertEquals(100, s.getValue());
      Gui.mouse(s, MouseEvent.MOUSE_RELEASED, 500, 5, 0);
      // A press starts a life and the release finishes it, with each value logged in between.
      assertEquals(List.of("start", 50, 100, "finish"), events);
   }

   @Test
   public void keysAndWheelStepWithinTheRange() {
      lSlider s = show(-50, 50, 0);
      // Right steps by 1, and Page Down and Page Up by 10, each page key logging "start" before
      // its value. Up is not handled and returns false.
      assertTrue(key(s, KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT));
      assertFalse("the cross arrow is left to others", key(s, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP));
      assertEquals(1, s.getValue());
      assertTrue(key(s, KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_DOWN));
      assertEquals(11, s.getValue());
      assertTrue(key(s, KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_UP));
      assertEquals(1, s.getValue());
      // Home logs "start", -50 and "finish". Each End, acted on at release, logs its value and
      // "finish", and the second End wraps back to the minimum.
      assertTrue(key(s, KeyEvent.KEY_RELEASED, KeyEvent.VK_HOME));
      assertEquals(-50, s.getValue());
      assertTrue(key(s, KeyEvent.KEY_RELEASED, KeyEvent.VK_END));
      assertEquals(50, s.getValue());
      key(s, KeyEvent.KEY_RELEASED, KeyEvent.VK_END);
      assertEquals("a second End goes back to the minimum", -50, s.getValue());
      // Each wheel notch moves 5, so 2 notches go from -50 to -40, and -5 notches are clamped at
      // -50.
      Gui.wheel(s, 2);
      assertEquals(-40, s.getValue());
      Gui.wheel(s, -5);
      assertEquals(-50, s.getValue());
      assertEquals(List.of(1, "start", 11, "start", 1, "start", -50, "finish", 50, "finish", -50, "finish", -40, -50), events);
   }
}
