/*
 * Drives buttons, key bindings, mnemonics, toggle groups, a combo box and hover tips through the
 * Gui helper, which shows components and sends mouse and key events to them. Each button made by
 * button() records the source of every action in events, so assertions compare that list against
 * the expected clicks in order. tearDown disposes the shown window after each test.
 */
package cello.lui;

import static org.junit.Assert.*;

import cello.lui.tools.HoverListener;
import cello.lui.tools.LanguageHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ButtonTest {
   List<Object> events = new ArrayList<Object>();

   @After
   public void tearDown() { Gui.dispose(); }

   lButton button(String text) {
      lButton b = new lButton(text);
      b.addActionListener(e -> events.add(e.getSource()));
      return b;
   }

   @Test
   public void clickOrSpaceFiresOnceAndNotWhenReleasedOutsideOrDisabled() {
      lButton b = button("Go");
      Gui.show(b, 100, 60);
      Gui.click(b);
      assertEquals(1, events.size());
      Gui.type(b, KeyEvent.VK_SPACE);
      assertEquals(2, events.size());

      Gui.mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_DOWN_MASK);
      // The release lies outside the button, so no action fires, but the press still ends.
      Gui.mouse(b, MouseEvent.MOUSE_RELEASED, -20, 5, 0);
      assertEquals(2, events.size());
      assertFalse(b.pressed);

      // A disabled button leaves mouse events after the base handling, so no action is sent.
      Gui.run(() -> b.setEnabled(false));
      Gui.click(b);
      assertEquals(2, events.size());
   }

   @Test
   public void enterPressesTheDefaultButtonAndBindingsRunBeforeTheKeyListener() {
      lButton first = button("First"), second = button("Second"), priority = button("P"), general = button("G");
      lPanel panel = new lPanel();
      panel.setLayout(new FlowLayout());
      panel.add(first);
      panel.add(second);
      lRootPanel root = Gui.show(panel, 200, 80);
      List<Integer> keys = new ArrayList<Integer>();
      root.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) { keys.add(e.getKeyCode()); }
      });

      root.setDefaultButton(first);
      // Enter pressed on another button still goes to the default button.
      Gui.key(second, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, 0);
      assertEquals(List.of(first), events);
      root.setDefaultButton(second);
      // setDefaultButton also clears the mark of the old default.
      assertFalse(first.is_default);
      Gui.key(first, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, 0);
      assertEquals(List.of(first, second), events);

      // Ctrl+Space while first has focus reaches the priority binding rather than first's own
      // Space handling; Shift+G hits the general binding.
      root.addPriorityKeyBinding(new KeyAction(priority, KeyEvent.VK_SPACE, InputEvent.CTRL_MASK));
      root.addGeneralKeyBinding(new KeyAction(general, KeyEvent.VK_G, InputEvent.SHIFT_MASK));
      Gui.key(first, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE, InputEvent.CTRL_MASK);
      Gui.key(first, KeyEvent.KEY_PRESSED, KeyEvent.VK_G, InputEvent.SHIFT_MASK);
      assertEquals(List.of(first, second, priority, general), events);

      // Plain G matches no binding, since KeyAction needs the exact modifiers, so it is the only
      // key the root's listener sees; the bound keys before it were consumed.
      Gui.key(first, KeyEvent.KEY_PRESSED, KeyEvent.VK_G, 0);
      assertEquals(List.of(KeyEvent.VK_G), keys);
      assertEquals(4, events.size());
   }

   @Test
   public void keyActionMatchesExactModifiersAndSkipsADisabledButton() {
      lButton b = button("B");
      KeyAction ka = new KeyAction(b, KeyEvent.VK_Y, InputEvent.ALT_MASK);
      // No modifiers give no prefix and no +.
      assertEquals("Alt+Y", ka.asString());
      assertEquals("Enter", new KeyAction(b, KeyEvent.VK_ENTER, 0).asString());
      assertTrue(ka.matches(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_MASK, KeyEvent.VK_Y, 'y')));
      // An extra Shift or a release does not match.
      assertFalse(ka.matches(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_MASK | InputEvent.SHIFT_MASK, KeyEvent.VK_Y, 'y')));
      assertFalse(ka.matches(new KeyEvent(b, KeyEvent.KEY_RELEASED, 0, InputEvent.ALT_MASK, KeyEvent.VK_Y, 'y')));
      b.setEnabled(false);
      KeyEvent e = new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, InputEvent.ALT_MASK, KeyEvent.VK_Y, 'y');
      // A disabled button returns false and leaves the event unconsumed, so it can go on to other
      // handlers.
      assertFalse(ka.process(e));
      assertFalse(e.isConsumed());
      assertTrue(events.isEmpty());
   }

   @Test
   public void mnemonicsFromTheBundleUnderlineAndAltPressesTheButton() {
      LanguageHandler lang = new LanguageHandler("buttons", "en");
      lMessageBox box = new lMessageBox(lang, "Sure?", lMessageBox.YES_BUTTON | lMessageBox.NO_BUTTON, lMessageBox.YES_BUTTON);
      Gui.show(new lPanel(), 100, 60);
      // The dialog takes its labels from the buttons bundle, and their mnemonics are stripped from
      // the text and bound.
      Gui.run(() -> box.createDialog(Gui.frame, "Q", false).setVisible(true));
      Gui.idle();
      assertEquals("Yes", box.yes_button.label);
      assertEquals('Y', box.yes_button.mnemonic);
      assertEquals(0, box.yes_button.mnemonic_index);
      assertEquals("No", box.no_button.label);
      assertEquals("Alt+N", box.no_button.getAccelerator().asString());

      // Alt+N sent to the Yes button still clicks No through the general bindings.
      Gui.key(box.yes_button, KeyEvent.KEY_PRESSED, KeyEvent.VK_N, InputEvent.ALT_MASK);
      assertEquals(lMessageBox.NO_BUTTON, box.getButton());
   }

   @Test
   public void loadMnemonicCountsEarlierOccurrencesAndMovesWithTheRootPanel() {
      lButton b = new lButton("Clas&s");
      b.loadMnemonic();
      assertEquals("Class", b.label);
      assertEquals('s', b.mnemonic);
      // The label becomes Class, and the mnemonic at 4 follows one earlier s at 3, so the second s
      // is underlined.
      assertEquals(1, b.mnemonic_index);
      lButton plain = new lButton("Plain");
      plain.loadMnemonic();
      assertEquals("Plain", plain.label);
      assertNull(plain.getAccelerator());

      lRootPanel one = new lRootPanel(), two = new lRootPanel();
      one.add(b);
      assertSame(b.getAccelerator(), one.general_key_bindings.getFirst());
      // Adding b to two removes it from one, and updateRootPanel moves the accelerator across.
      two.add(b);
      assertNull(one.general_key_bindings.getFirst());
      assertSame(b.getAccelerator(), two.general_key_bindings.getFirst());
   }

   @Test
   public void checkboxTogglesAndTheGroupKeepsOnePressed() {
      lToggleButton check = new lToggleButton("Check");
      lToggleButtonGroup group = new lToggleButtonGroup();
      lToggleButton a = new lToggleButton(group, "A"), b = new lToggleButton(group, "B"), c = new lToggleButton(group, "C");
      b.addActionListener(e -> events.add(e.getSource()));
      lPanel panel = new lPanel();
      panel.setLayout(new FlowLayout());
      for (lToggleButton t : new lToggleButton[] { check, a, b, c }) panel.add(t);
      Gui.show(panel, 300, 80);

      Gui.click(check);
      assertTrue(check.isPressed());
      Gui.click(check);
      assertFalse(check.isPressed());

      // The first button of a group starts selected.
      assertSame(a, group.getSelected());
      Gui.click(b);
      // b's listener sees b's own click and then one event whose source is the group.
      assertEquals(List.of(b, group), events);
      assertTrue(b.isPressed());
      assertFalse(a.isPressed());
      // Down moves the selection to the next button, and releasing Home moves it back to the
      // first.
      Gui.key(b, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0);
      assertSame(c, group.getSelected());
      Gui.key(c, KeyEvent.KEY_RELEASED, KeyEvent.VK_HOME, 0);
      assertSame(a, group.getSelected());
      assertTrue(a.isPressed() && !b.isPressed() && !c.isPressed());
   }

   @Test
   public void comboBoxPopupPicksEscapesAndArrowsMoveTheSelection() {
      lComboBox combo = new lComboBox(new Object[] { "Red", "Green", "Blue" });
      combo.addItemListener(e -> events.add(combo.getSelection()));
      lPanel panel = new lPanel();
      panel.setLayout(new FlowLayout());
      panel.add(combo);
      Gui.show(panel, 200, 200);

      Gui.click(combo);
      assertTrue(combo.win.isShowing());
      // Picking item 2 closes the popup, sets the label and fires one item event.
      Gui.click(combo.getList().getListItem(2));
      Gui.idle();
      assertNull(combo.win);
      assertEquals("Blue", combo.label);
      assertEquals(List.of(2), events);

      Gui.click(combo);
      assertNotNull(combo.win);
      // Escape released on the list closes the popup without changing the selection.
      Gui.key(combo.getList(), KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE, 0);
      assertNull(combo.win);

      // Up and Down on the closed combo step the selection, each firing an item event.
      Gui.key(combo, KeyEvent.KEY_PRESSED, KeyEvent.VK_UP, 0);
      assertEquals("Green", combo.label);
      Gui.key(combo, KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, 0);
      assertEquals("Blue", combo.label);
      assertEquals(List.of(2, 1, 2), events);
   }

   @Test
   public void hoverShowsTheTipWithTheAcceleratorAndLeavingRestoresTheLabel() {
      lLabel status = new lLabel("Ready");
      HoverListener hover = new HoverListener(status);
      lButton b = new lButton("&Yes");
      b.loadMnemonic();
      lPanel panel = new lPanel();
      panel.setLayout(new BorderLayout());
      panel.add(hover.add(b, "Agree"), BorderLayout.CENTER);
      panel.add(status, BorderLayout.SOUTH);
      Gui.show(panel, 200, 100);

      Gui.mouse(b, MouseEvent.MOUSE_ENTERED, 5, 5, 0);
      // The tip is followed by the accelerator's text in brackets.
      assertEquals("Agree (Alt+Y)", status.getText());
      assertTrue(b.over);
      Gui.mouse(b, MouseEvent.MOUSE_EXITED, -5, 5, 0);
      // Leaving restores the label's earlier text.
      assertEquals("Ready", status.getText());
   }
}
