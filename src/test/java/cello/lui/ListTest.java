/*
 * Checks the list's selection, keyboard cursor, drag reordering and item bookkeeping by sending
 * mouse and key events to a four-item list shown in a frame. The show helper builds a list of "a"
 * to "d" in the given selection mode. selected reads each child item's selected flag in order, so
 * the assertions compare item texts. Listeners append to the shared events list, which starts
 * empty in each test because JUnit makes a new instance per test.
 */
package cello.lui;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ListTest {
   List<Object> events = new ArrayList<Object>();

   @After
   public void tearDown() { Gui.dispose(); }

   lList show(int mode) {
      lList list = new lList(new Object[] { "a", "b", "c", "d" });
      list.setSelectionMode(mode);
      Gui.show(list, 100, 120);
      return list;
   }

   /**
    * This walks the children by index, so the result follows the list's current order, including
    * after a drag.
    */
   List<String> selected(lList list) {
      List<String> s = new ArrayList<String>();
      for (int i = 0; i < list.getComponentCount(); i++)
         if (list.getListItem(i).selected) s.add(list.getListItem(i).getText());
      return s;
   }

   @Test
   public void aClickSelectsOneAndEnterFiresTheChangeListener() {
      lList list = show(lList.SINGLE_SELECTION);
      list.addChangeListener(e -> events.add(e.getSource()));
      Gui.click(list.getListItem(1));
      Gui.click(list.getListItem(2));
      assertEquals(List.of("c"), selected(list));
      // A click also moves the cursor. Enter is acted on at key release and reports the list
      // itself as the change source.
      assertSame(list.getListItem(2), list.getItemCursor());
      events.clear();
      Gui.key(list, KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, 0);
      assertEquals(List.of(list), events);
   }

   @Test
   public void shiftExtendsAnIntervalAndCtrlTogglesInMultipleMode() {
      lList list = show(lList.INTERVAL_SELECTION);
      Gui.click(list.getListItem(0));
      // Shift is held, with SHIFT_MASK on each Down, so the interval grows from the anchor "a" to
      // "c".
      Gui.key(list, KeyEvent.KEY_PRESSED, KeyEvent.VK_SHIFT, InputEvent.SHIFT_MASK);
      Gui.key(list, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK);
      Gui.key(list, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, InputEvent.SHIFT_MASK);
      Gui.key(list, KeyEvent.KEY_RELEASED, KeyEvent.VK_SHIFT, 0);
      assertEquals(List.of("a", "b", "c"), selected(list));
      // A plain Down moves the cursor to "d" and drops the earlier interval.
      Gui.key(list, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0);
      assertEquals(List.of("d"), selected(list));

      list.setSelectionMode(lList.MULTIPLE_SELECTION);
      // Control is never released, so each click in multiple mode toggles one item instead of
      // replacing the selection.
      Gui.key(list, KeyEvent.KEY_PRESSED, KeyEvent.VK_CONTROL, InputEvent.CTRL_MASK);
      Gui.click(list.getListItem(1));
      assertEquals(List.of("b", "d"), selected(list));
      Gui.click(list.getListItem(1));
      assertEquals(List.of("d"), selected(list));
      // Clicking the only selected item leaves it selected.
      Gui.click(list.getListItem(3));
      assertEquals("the last selected item stays", List.of("d"), selected(list));
   }

   @Test
   public void draggingAMovableItemReordersAndFiresTheDragListener() {
      lList list = show(lList.SINGLE_SELECTION);
      list.addDragListener(e -> events.add(((lListItem) e.getSource()).getText() + "@" + e.getIndex()));
      lListItem a = list.getListItem(0);
      a.setMovable(true);
      // The press is followed by leaving "a" and entering the third item with the button still
      // down. This is expected to move "a" to index 2 and report it once to the drag listener.
      Gui.mouse(a, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_DOWN_MASK);
      Gui.mouse(a, MouseEvent.MOUSE_EXITED, 5, 40, InputEvent.BUTTON1_DOWN_MASK);
      Gui.mouse(list.getListItem(2), MouseEvent.MOUSE_ENTERED, 5, 5, InputEvent.BUTTON1_DOWN_MASK);
      Gui.mouse(a, MouseEvent.MOUSE_RELEASED, 5, 5, 0);
      assertEquals(List.of("a@2"), events);
      assertEquals("bca", "" + list.getListItem(0).getText() + list.getListItem(1).getText() + list.getListItem(2).getText());
      assertEquals(List.of("a"), selected(list));
   }

   @Test
   public void appendingItemsLeavesTheCursorIndex() {
      lList list = new lList();
      list.addItem("a");
      list.addItem("b");
      list.addItem("c");
      // Appended items leave the cursor on the first item.
      assertEquals(0, list.getCursorI());
      list.insertItem("z", 0);
      list.getCursorI();
      // Each insert at index 0 pushes the cursor item down one place. After "z" and "y", the
      // cursor on "a" sits at index 2, and Down moves it to "b".
      list.insertItem("y", 0);
      assertEquals(2, list.getCursorI());
      assertTrue(list.processComponentKeyEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, ' ')));
      assertEquals("b", list.getItemCursor().getText());
   }

   @Test
   public void removingItemsUpdatesTheCursorIndexAndTheSelectedObjects() {
      lList list = show(lList.MULTIPLE_SELECTION);
      lListItem c = list.getListItem(2);
      Gui.click(c);
      assertArrayEquals(new Object[] { c }, list.getSelectedObjects());
      assertEquals(2, list.getCursorI());
      // Removing an item above the cursor shifts the index from 2 to 1. Removing the cursor item
      // clears the cursor and drops the item from the selected objects.
      list.removeItem(0);
      assertEquals("an item above the cursor is gone", 1, list.getCursorI());
      list.removeItem(c);
      assertNull(list.getItemCursor());
      assertEquals(0, list.getSelectedObjects().length);
   }

   @Test
   public void anEmptyListTakesPagingAndSpace() {
      lList list = new lList();
      Gui.show(list, 100, 120);
      // On an empty list, paging, Space and a null action must run without an exception and leave
      // no cursor.
      Gui.type(list, KeyEvent.VK_PAGE_DOWN);
      Gui.type(list, KeyEvent.VK_SPACE);
      Gui.run(() -> list.actionPerformed(null));
      assertNull(list.getItemCursor());
   }

   @Test
   public void anItemIsMeasuredInItsNewFont() {
      lList list = show(lList.SINGLE_SELECTION);
      lListItem a = list.getListItem(0);
      // The item is measured once in the old font first, so the height checked after setFont must
      // come from the new 30-point font: its line height plus 2.
      a.getPreferredSize();
      Font big = new Font("Dialog", Font.PLAIN, 30);
      a.setFont(big);
      assertEquals(a.getFontMetrics2(big).getHeight() + 2, a.getPreferredSize().height);
   }
}
