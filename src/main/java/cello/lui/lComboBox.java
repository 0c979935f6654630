package cello.lui;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.EventObject;
import javax.swing.Timer;

/**
 LUI Combo Box.
 */

public class lComboBox extends lButton implements ItemSelectable, FocusListener, WindowListener, KeyListener, ChangeListener {
   /**
    * The popup window exists only while it is open: actionClick creates it and cancelMenu disposes
    * it and sets it back to null. The list, scroll pane and root panel are built once and reused
    * by every popup.
    */
   lList list;
   lScrollPane scrollpane;
   Window win = null;
   lRootPanel rootpanel;
   int combo_height = 150;
   ItemListener itemListener;

   /** Creates combo box with a set of objects in it */

   public lComboBox (Object [] objects) {
      super("");

      // setup list

      list = new lList(objects);
      list.setSelectionMode(lList.SINGLE_SELECTION);
      // The starting text is taken from item 0, to match the cursor set on the next line.
      setText(list.getListItem(0).getText());
      list.setCursor(0);

      // setup popup

      rootpanel = new lRootPanel();
      rootpanel.add(scrollpane = new lScrollPane(list, lScrollPane.HORIZONTAL_SCROLLBAR_NEVER, lScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
      rootpanel.addBorder(new EmptyBorder(lUIDefaults.darkColor, 1));

      // The combo box listens to its own list so that a selection, the Escape key or a loss of
      // focus in the popup can close it.
      list.addChangeListener(this);
      list.addKeyListener(this);
      list.addFocusListener(this);
   }

   /**
    Returns the list.
    */

   public lList getList() {
      return list;
   }

   /** Selects an item in the popup and sets the text of the combo box */

   public void setSelection (int sel) {
      list.setCursor(sel);
      // This only updates the text; item listeners are not notified of selections made from code.
      updateSelection();
   }

   /** Gets the selected item */

   public int getSelection() {
      return list.getCursorI();
   }

   public void setListHeight (int height) {
      combo_height = height;
   }

   /** Updates the combo box based on the selection in popup list */

   protected void updateSelection () {
      setText(list.getItemCursor().getText());
      repaint();
   }

   /** Adds a listener of selection changes on the list */

   public void addItemListener (ItemListener l) {
      itemListener = AWTEventMulticaster.add(itemListener, l);
   }

   /** Removes a listener */

   public void removeItemListener (ItemListener l) {
      itemListener = AWTEventMulticaster.remove(itemListener, l);
   }

   /** Returns the selected object */

   public Object [] getSelectedObjects() {
      return list.getSelectedObjects();
   }

   /** Returns the combo box's preferred size */

   public Dimension getPreferredSize() {
      Dimension insets_size = getInsetSize();

      // The font and its metrics are looked up once and cached, and both paths use the cached
      // values.
      if (f == null) {
         f = getFont();
         fm = getFontMetrics2(f);
      }

      if (fm != null) {
         // scrollpane preferred width plus some extra room for the arrow

         int width = insets_size.width + scrollpane.getPreferredSize().width + 17;
         // The extra 17 pixels of width leave room for the arrow. Example: insets 4 wide and a
         // scroll pane 100 wide give 121.
         int height = insets_size.height + fm.getHeight() + 5;
         return new Dimension(width, height);
      }
      else
         return new Dimension(insets_size.width + 10, insets_size.height + 10);
   }

   /** Paints the LUI widget */

   public void paintContents (Graphics g, Dimension size) {
      int alignment_offset = 2;
      int x1 = 1, y1 = 1;
      int x2 = size.width - 1, y2 = size.height - 1;

      // general background color

      if (!(pressed && over || visual_press) || opaque) {
         if (enabled) {
            g.setColor((pressed && over) || visual_press ? lUIDefaults.baseColorDarker() : lUIDefaults.baseColor);
            g.fillRect(2, 2, size.width - 4, size.height - 4);
         }
      }

      // focus border

      if (focus) {
         // XOR mode lets the focus rectangle show against any background; setPaintMode turns it
         // back off.
         g.setXORMode(Color.gray);
         g.setColor(Color.white);
         g.drawRect(x1, y1, x2 - 2, y2 - 2);
         g.setPaintMode();
      }

      // text
      g.setColor(!over && !pressed ? getForeground().brighter() : getForeground());
      if (label != null) {
         if (f == null) {
            f = getFont();
            fm = getFontMetrics2(f);
         }

         if (fm != null) {
            // When disabled, the label and triangle are drawn first in the light color, one pixel
            // down and right. The shade-colored copy below is then drawn on top of them, giving an
            // engraved look.
            if (!enabled) {
               g.setColor(lUIDefaults.lightColor);
               lComponent.drawMnemonic(g, fm, label, 4 + alignment_offset, y2 - 1 - fm.getDescent(), mnemonic, mnemonic_index);

               // triangle

               g.translate(size.width - 8, (size.height >> 1) + 1);

               g.drawLine(-4, -2, 4, -2);
               g.drawLine(-3, -1, 3, -1);
               g.drawLine(-2, 0, 2, 0);
               g.drawLine(-1, 1, 1, 1);
               g.drawLine(0, 2, 0, 2);

               g.translate(-size.width + 8, -(size.height >> 1) - 1);

               g.setColor(lUIDefaults.shadeColor);
            }

            lComponent.drawMnemonic(g, fm, label, 3 + alignment_offset, y2 - 2 - fm.getDescent(), mnemonic, mnemonic_index);

            // draw triangle

            g.translate(size.width - 9, size.height >> 1);

            g.drawLine(-4, -2, 4, -2);
            g.drawLine(-3, -1, 3, -1);
            g.drawLine(-2, 0, 2, 0);
            g.drawLine(-1, 1, 1, 1);
            g.drawLine(0, 2, 0, 2);

            g.translate(-size.width + 9, -(size.height >> 1));
         }
      }

      g.drawLine(-3, -2, 3, -2);
      g.drawLine(-2, -1, 2, -1);
      g.drawLine(-1, 0, 1, 0);
      g.drawLine(0, 1, 0, 1);

      // draw border

      if (over || visual_press) {
         if (pressed) {
            g.setColor(lUIDefaults.shadeColor);
            g.drawRect(x1, y1, size.width - 3, size.height - 3);
         }
         else
            lComponent.drawRect3D(g, x1, y1, size.width - 3, size.height - 3, lUIDefaults.lightColor, lUIDefaults.shadeColor, true);
      }

      if (!over && pressed && !visual_press)
         lComponent.drawRect3D(g, x1, y1, size.width - 3, size.height - 3, lUIDefaults.lightColor, lUIDefaults.shadeColor, true);

      g.setColor(lUIDefaults.shadeColor);
      // A one-pixel outer border is always drawn, whatever the state.
      g.drawRect(0, 0, size.width - 1, size.height - 1);
   }

   /**
    State of the delayed popup cancel.
    */

   boolean time_to_cancel = false;
   Timer cancelTimer;

   /**
    Handle focus requiring it to pressed if the popup isn't present.
    */

   protected void doFocus () {
      // Focus is requested only while the popup is closed, so the open list keeps its focus.
      if (win == null) {
         cancelFocusScroll();
         requestFocus();
      }
   }

   /**
    When the selection in the popup changes.
    */

   public void stateChanged (EventObject e) {
      // This runs in order: update the text, notify listeners, close the popup, then return focus
      // to the combo box.
      updateSelection();

      if (itemListener != null) itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
      cancelMenu();
      requestFocus();
   }

   /**
    When the list pops up.
    */

   public void windowOpened (WindowEvent e) {
      // Opening or activating the popup cancels any close that is waiting.
      stopCancelTimer();
      // bring the popup to the front under Java 2
      if (lUIDefaults.java_2) {
         win.toFront();
         win.nextFocus();
      }
   }

   /**
    When the list pops up.
    */

   public void windowActivated (WindowEvent e) {
      stopCancelTimer();
      // bring the popup to the front under Java 2
      if (lUIDefaults.java_2) {
         win.toFront();
         win.nextFocus();
      }
   }

   /**
    When the list cancels.
    */

   public void windowClosed (WindowEvent e) { }

   /**
    When the window cancels.
    */

   public void windowClosing (WindowEvent e) { }

   /**
    When the window loses focus.
    */

   public void windowDeactivated (WindowEvent e) {
      // Deactivation does not close the popup at once. If the list regains focus or the window is
      // activated before the timer fires, the close is called off.
      startCancelTimer();
   }

   /**
    When its deiconified.
    */

   public void windowDeiconified (WindowEvent e) { }

   /**
    When its iconified.
    */

   public void windowIconified (WindowEvent e) { }

   /**
    Allows this item to lose focus since it now occurs because of popup, handle it.
    */

   boolean cancel_focus_lost = false;

   public void focusGained (FocusEvent e) {
      if (e.getSource() == list)
         stopCancelTimer();
   }

   /**
    Allows this item to lose focus since it now occurs because of popup, handle it.
    */

   public void focusLost (FocusEvent e) {
      if (e.getSource() == list)
         startCancelTimer();
   }

   /**
    Start timer for canceling list thing.
    */

   public void startCancelTimer () {
      if (win == null) return;

      // stopCancelTimer clears the flag, so it is set again only after any old timer has been
      // stopped.
      time_to_cancel = false;

      if (cancelTimer != null)
         stopCancelTimer();

      time_to_cancel = true;
      cancelTimer = new Timer(100, new ActionListener() {
         public void actionPerformed (ActionEvent e) {
            if (time_to_cancel)
               cancelMenu();
         }
      });
      // The timer fires once; each deactivation or focus loss starts a new one.
      cancelTimer.setRepeats(false);
      cancelTimer.start();
   }

   /**
    Stop cancel canceler thing.
    */

   public void stopCancelTimer () {
      // The flag is cleared even when there is no timer.
      time_to_cancel= false;
      if (cancelTimer == null) return;

      cancelTimer.stop();
      cancelTimer = null;
   }

   /**
    Handles focus events.
    */

   public void processFocusEvent (FocusEvent fe) {
      // The hover state is saved and restored so that a change of focus does not alter it.
      boolean over_sav = over;
      super.processFocusEvent(fe);
      over = over_sav;

      if (fe.getID() == FocusEvent.FOCUS_GAINED)
         stopCancelTimer();

      // A permanent loss of focus closes the popup. The one loss caused by opening the popup is
      // skipped, since actionClick sets cancel_focus_lost just before.
      if (fe.getID() == FocusEvent.FOCUS_LOST)
         if (!fe.isTemporary()) {
            if (cancel_focus_lost)
               cancel_focus_lost = false;
            else
               cancelMenu();
         }

      // The popup is kept in front after every focus change.
      if (win != null)
         win.toFront();
   }

   /**
    Not used.
    */

   public void keyTyped (KeyEvent ke) { }

   /**
    Not used.
    */

   public void keyPressed (KeyEvent ke) { }

   /**
    Cancel if escape preset, normal event processing.
    */

   public void keyReleased (KeyEvent ke) {
      if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
         cancelMenu();
         return;
      }
   }

   /**
    Handle component key event to scroll the list.
    */

   public boolean processComponentKeyEvent (KeyEvent ke) {
      // Keys handled by the superclass are not passed on to the list.
      if (super.processComponentKeyEvent(ke)) return true;

      if (win != null && win.isShowing() && ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
         cancelMenu();
         return true;
      }

      // Keys that move the list cursor update the text and fire an item event, even while the
      // popup is closed.
      if (list.processComponentKeyEvent(ke)) {
         updateSelection();
         if (itemListener != null) itemListener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, this, ItemEvent.SELECTED));
         return true;
      }

      return false;
   }

   /**
    Cancel.
    */

   public void cancelMenu () {
      // When no popup is open this does nothing, so repeated calls have no effect.
      if (win == null) return;

      // This clears the pressed state that actionClick gave the list, so the next popup starts
      // clean.
      if (win.isShowing()) {
         // in case list was in pressed state
         list.mouse_down = false;
         list.control_down = false;
         list.shift_down = false;
         list.mouse_exitTimer.stop();
         list.mouse_relative_y = 0;
      }
      win.dispose();
      // Setting the window to null makes the next click build a new window.
      win = null;
   }

   /**
    When action performed, pull up menu and select selection.
    */

   public void actionClick () {
      // Clicking while the popup is open closes it instead.
      if (win != null && win.isShowing()) {
         cancelMenu();
         requestFocus();
         return;
      }

      // The focus loss caused by opening the popup must not close it again.
      cancel_focus_lost = true;

      Point offset = getLocationOnScreen();
      Insets border_size = getInsets();
      Window component_window = lComponent.getComponentWindow(this);
      // The popup's owner is the enclosing Frame if there is one. Otherwise it is the enclosing
      // window under Java 2, or else the root frame.
      if (component_window instanceof Frame)
         win = new lWindow((Frame) component_window);
      else if (lUIDefaults.java_2)
         win = new lWindow(component_window);
      else
         win = new lWindow(lComponent.getRootFrame());
      Dimension screen_size = win.getToolkit().getScreenSize();
      win.addWindowListener(this);

      int x = offset.x + border_size.left;
      int y = offset.y + getSize().height - border_size.bottom;
      // The width is at least the combo box's own width, less the side insets. Example: combo 120,
      // list 80, insets 2 and 2 give max(120, 95) - 4 = 116.
      int width = Math.max(getSize().width, list.getPreferredSize().width + 15) - border_size.left - border_size.right;
      // The list height plus 16 is capped at combo_height (150 by default).
      int height = Math.min(list.getPreferredSize().height + 16, combo_height);

      // keep the popup on the screen
      screen_size.height -= 30;
      if (y + height > screen_size.height) {
         if (screen_size.height - y - height >= 30) {
            height = screen_size.height - y - height;
         }
         else {
            // The height is cut to fit the screen, and the popup moves up so its bottom meets the
            // limit. Example: screen 768 gives a limit of 738; y 700 and height 150 give y 588.
            if (screen_size.height < height)
               height = screen_size.height;
            y = screen_size.height - height;
         }
      }

      win.setBounds(x, y, width, height);

      win.setLayout(new BorderLayout());
      win.add(rootpanel, BorderLayout.CENTER);

      win.show();

      // set list to knew it was being pressed

      list.mouse_down = true;
      list.control_down = true;
   }
}
