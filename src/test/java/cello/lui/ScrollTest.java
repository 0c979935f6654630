/*
 * Checks the scroll pane's bars, viewport, keyboard and wheel handling by showing a view in a 120
 * x 100 frame and reading the viewport's y position. press clicks in the middle of a given
 * rectangle of a bar, such as an arrow button or a spot on the track. The tests cover arrow, track
 * and thumb scrolling, replaced bars and viewport, a view that takes no focus, and scrolling a
 * focused child into view.
 */
package cello.lui;

import static org.junit.Assert.*;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

public class ScrollTest {

   @After
   public void tearDown() { Gui.dispose(); }

   lScrollPane show(java.awt.Component view) {
      lScrollPane pane = new lScrollPane(view);
      Gui.show(pane, 120, 100);
      return pane;
   }

   /** A list of 30 items, taller than the pane. */
   static lList tallList() {
      String[] items = new String[30];
      for (int i = 0; i < items.length; i++) items[i] = "item " + i;
      return new lList(items);
   }

   int y(lScrollPane pane) {
      return pane.getViewport().getViewPosition().y;
   }

   /**
    * Presses and releases the left button at the rectangle's centre.
    */
   void press(lScrollBar bar, Rectangle r) {
      Gui.mouse(bar, MouseEvent.MOUSE_PRESSED, r.x + r.width / 2, r.y + r.height / 2, InputEvent.BUTTON1_DOWN_MASK);
      Gui.mouse(bar, MouseEvent.MOUSE_RELEASED, r.x + r.width / 2, r.y + r.height / 2, 0);
   }

   @Test
   public void aTallViewShowsTheVerticalBarWhoseArrowsTrackAndThumbMoveTheView() {
      lList list = tallList();
      lScrollPane pane = show(list);
      lScrollBar vsb = pane.getVerticalScrollBar();
      assertTrue(vsb.isVisible());
      assertFalse(pane.getHorizontalScrollBar().isVisible());
      // One arrow step is one list cell, and the bar's value follows the view's y.
      int cell = list.getCellHeight();

      press(vsb, vsb.getButton2Rect());
      assertEquals(cell, y(pane));
      assertEquals(cell, vsb.getValue());
      press(vsb, vsb.getButton1Rect());
      assertEquals(0, y(pane));

      Rectangle thumb = vsb.getThumbRect();
      // A press 2 pixels below the thumb lands on the track and scrolls by the list's block
      // increment.
      press(vsb, new Rectangle(0, thumb.y + thumb.height + 2, 1, 1));
      int block = list.getScrollableBlockIncrement(pane.getViewport().getViewRect(), 1, 1);
      assertEquals(block, y(pane));

      thumb = vsb.getThumbRect();
      // A drag far below the track is clamped, so the view's bottom meets the list's bottom.
      Gui.mouse(vsb, MouseEvent.MOUSE_PRESSED, 5, thumb.y + 1, InputEvent.BUTTON1_DOWN_MASK);
      Gui.mouse(vsb, MouseEvent.MOUSE_DRAGGED, 5, 1000, InputEvent.BUTTON1_DOWN_MASK);
      Gui.mouse(vsb, MouseEvent.MOUSE_RELEASED, 5, 1000, 0);
      assertEquals(list.getHeight() - pane.getViewport().getHeight(), y(pane));

      // Values are clamped to the maximum minus the visible amount: 95 with 10 visible out of 100
      // becomes 90.
      assertEquals("a start value is kept", 50, new lScrollBar(lScrollBar.HORIZONTAL, 50, 10, 100).getValue());
      assertEquals("and clamped to its end", 90, new lScrollBar(lScrollBar.VERTICAL, 95, 10, 100).getValue());

      lScrollBar bar = new lScrollBar(lScrollBar.HORIZONTAL, 0, 10, 100);
      bar.setSize(130, 15);
      // Painting into an off-screen image lays out the thumb, so its width can be read before and
      // after the visible amount changes.
      bar.paint(new java.awt.image.BufferedImage(130, 15, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
      int span = bar.getThumbRect().width;
      bar.setVisibleAmount(50);
      assertEquals("the thumb takes the new visible amount", 50, bar.getThumbRect().width);
      assertTrue(span < 50);
   }

   @Test
   public void replacedBarsAndViewportStillScrollTheView() {
      lScrollPane pane = show(tallList());
      lScrollBar oldVsb = pane.getVerticalScrollBar(), oldHsb = pane.getHorizontalScrollBar();
      lViewport oldViewport = pane.getViewport();
      lScrollBar vsb = new lScrollBar(lScrollBar.VERTICAL), hsb = new lScrollBar(lScrollBar.HORIZONTAL);
      lViewport viewport = new lViewport();
      // All replacements and validate run in one event-thread call, so layout sees the new bars
      // and viewport together.
      Gui.run(() -> {
         pane.setVerticalScrollBar(vsb);
         pane.setHorizontalScrollBar(hsb);
         pane.setViewport(viewport);
         pane.setViewportView(tallList());
         pane.validate();
      });
      Gui.idle();
      // Each replaced part is expected to be removed from the pane.
      assertNull(oldVsb.getParent());
      assertNull(oldHsb.getParent());
      assertNull(oldViewport.getParent());

      // Moving the new viewport to y 40 sets the new bar to 40. One arrow step on that bar then
      // moves the view on to 45.
      Gui.run(() -> viewport.setViewPosition(new Point(0, 40)));
      assertEquals("the new viewport moves the bar", 40, vsb.getValue());
      press(vsb, vsb.getButton2Rect());
      assertEquals("the new bar moves the view", 45, y(pane));
   }

   @Test
   public void keysAndTheWheelScrollAViewThatTakesNoFocus() {
      lLabel label = new lLabel("1\n2\n3\n4\n5\n6\n7\n8\n9\n10\n11\n12\n13\n14\n15\n16\n17\n18\n19\n20");
      lScrollPane pane = show(label);
      // The label takes no focus, so the pane itself is focus traversable and handles the keys.
      assertTrue(pane.isFocusTraversable());
      // Down steps 5 pixels, and two wheel notches add another 10. Page Down adds a further 100,
      // the extent. End, acted on at release, reaches the bottom, and a later Page Down stays
      // there.
      Gui.key(pane, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0);
      assertEquals(5, y(pane));
      Gui.wheel(label, 2);
      assertEquals(15, y(pane));
      Gui.key(pane, KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_DOWN, 0);
      assertEquals("a page is the extent", 115, y(pane));
      Gui.key(pane, KeyEvent.KEY_RELEASED, KeyEvent.VK_END, 0);
      int bottom = label.getHeight() - pane.getViewport().getHeight();
      assertEquals(bottom, y(pane));
      Gui.key(pane, KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_DOWN, 0);
      assertEquals("the view stops at its end", bottom, y(pane));
   }

   @Test
   public void focusingAChildScrollsItIntoView() {
      lPanel column = new lPanel();
      column.setLayout(new GridLayout(0, 1));
      lButton last = null;
      for (int i = 0; i < 10; i++) column.add(last = new lButton("button " + i));
      lScrollPane pane = show(column);
      assertEquals(0, y(pane));
      final lButton b = last;
      // Focus is requested on the event thread, and idle lets the scroll that follows focus run
      // before the position is read.
      Gui.run(b::requestFocus);
      Gui.idle();
      assertTrue(b.focus);
      Point p = b.getLocation();
      // The last button is scrolled just far enough that its bottom meets the viewport's bottom.
      assertEquals(p.y + b.getHeight() - pane.getViewport().getHeight(), y(pane));

      lPanel inner = new lPanel();
      lButton nested = new lButton("nested");
      inner.add(nested);
      Gui.run(() -> { column.add(inner); pane.validate(); });
      Gui.run(nested::requestFocus);
      Gui.idle();
      assertTrue(nested.focus);
      // For a button inside an inner panel, the offsets of both add up, so the scroll reaches
      // through nested containers.
      assertEquals("a button two panels deep", inner.getY() + nested.getY() + nested.getHeight() - pane.getViewport().getHeight(), y(pane));
   }
}
