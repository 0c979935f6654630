package cello.lui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 LUI Button.
 */

public class lButton extends lComponent {
   /**
    * pressed is the pressed look, visual_press the state it goes back to when a click ends;
    * lToggleButton keeps the two equal. mouse_pressed is set while the mouse button is held.
    */
   protected String label;
   protected Icon icon;
   protected Font f;
   protected FontMetrics fm;
   protected char mnemonic;
   protected int mnemonic_index = -1;
   protected boolean pressed = false;
   protected boolean visual_press = false;
   protected boolean mouse_pressed = false;
   protected boolean is_default = false;
   protected ActionListener actionListener;
   KeyAction accelerator;

   /** Creates a button with the given text */

   public lButton (String text) {
      this(text, null);
   }

   /** Creates a button with the given text and icon; either can be null */

   public lButton (String text, Icon icon) {
      label = text;
      this.icon = icon;
      enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
   }

   /** Sets the text of the button */

   public void setText (String text) {
      label = text;
      revalidate();
   }

   /** Adds a listener of the button's clicks */

   public void addActionListener (ActionListener l) {
      actionListener = AWTEventMulticaster.add(actionListener, l);
   }

   /** Marks the button as the default button of its root panel */

   public void setDefault (boolean is_default) {
      this.is_default = is_default;
      repaint();
   }

   /** Returns the key binding of the mnemonic, or null */

   public KeyAction getAccelerator () {
      return accelerator;
   }

   /**
    Takes the character after the first '&' of the label as mnemonic: the '&' leaves the label and
    Alt with that key becomes the button's accelerator.
    */

   public void loadMnemonic () {
      int i = label == null ? -1 : label.indexOf('&');
      if (i < 0 || i == label.length() - 1) return;

      label = label.substring(0, i) + label.substring(i + 1);
      mnemonic = label.charAt(i);
      // drawMnemonic underlines an occurrence counted from zero, so the earlier ones are counted.
      mnemonic_index = 0;
      for (int j = label.indexOf(mnemonic); j < i; j = label.indexOf(mnemonic, j + 1))
         mnemonic_index++;

      if (root != null && accelerator != null) root.removeGeneralKeyBinding(accelerator);
      accelerator = new KeyAction(this, KeyEvent.getExtendedKeyCodeForChar(mnemonic), InputEvent.ALT_MASK);
      if (root != null) root.addGeneralKeyBinding(accelerator);
      revalidate();
   }

   /** Moves the accelerator from the old root panel's key bindings to the new one's */

   public void updateRootPanel (lRootPanel new_root) {
      if (accelerator != null && root != new_root) {
         if (root != null) root.removeGeneralKeyBinding(accelerator);
         if (new_root != null) new_root.addGeneralKeyBinding(accelerator);
      }
      super.updateRootPanel(new_root);
   }

   /** Sends the click to the action listeners */

   public void actionClick () {
      if (actionListener != null)
         actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
   }

   /** Takes the focus when pressed */

   protected void doFocus () {
      cancelFocusScroll();
      requestFocus();
   }

   /** Returns the button's preferred size */

   public Dimension getPreferredSize () {
      if (preferredSize != null) return preferredSize;

      Dimension insets_size = getInsetSize();

      if (f == null) {
         f = getFont();
         fm = getFontMetrics2(f);
      }

      Dimension fms = null;
      if (label != null && fm != null)
         fms = new Dimension(fm.stringWidth(label), fm.getHeight());

      // Text 40x15 with no insets gives 52x20.
      if (fms != null && icon != null)
         return new Dimension(insets_size.width + fms.width + icon.getIconWidth() + 16, insets_size.height + Math.max(fms.height, icon.getIconHeight()) + 5);
      else if (fms != null)
         return new Dimension(insets_size.width + fms.width + 12, insets_size.height + fms.height + 5);
      else if (icon != null)
         return new Dimension(insets_size.width + icon.getIconWidth() + 12, insets_size.height + icon.getIconHeight() + 7);
      return new Dimension(insets_size.width + 10, insets_size.height + 10);
   }

   /** Paints the LUI widget */

   public void paintContents (Graphics g, Dimension size) {
      // general background color

      if (!(pressed && over || visual_press) || opaque) {
         if (enabled) {
            g.setColor((pressed && over) || visual_press ? lUIDefaults.baseColorDarker() : lUIDefaults.baseColor);
            g.fillRect(2, 2, size.width - 4, size.height - 4);
         }
      }

      // focus border

      if (focus) {
         g.setXORMode(Color.gray);
         g.setColor(Color.white);
         g.drawRect(1, 1, size.width - 3, size.height - 3);
         g.setPaintMode();
      }

      if (f == null) {
         f = getFont();
         fm = getFontMetrics2(f);
      }

      // icon and text are centred together, the icon 4 pixels left of the text

      int width = 0;
      if (label != null && fm != null) width = fm.stringWidth(label);
      if (icon != null) width += icon.getIconWidth() + (width > 0 ? 4 : 0);
      int x = (size.width - width) >> 1;

      if (icon != null) {
         icon.paintIcon(this, g, x, (size.height - icon.getIconHeight()) >> 1, enabled);
         x += icon.getIconWidth() + 4;
      }

      if (label != null && fm != null) {
         int y = ((size.height - fm.getHeight()) >> 1) + fm.getAscent();
         g.setFont(f);
         // When disabled, a light copy one pixel down and right sits under the shaded text.
         if (!enabled) {
            g.setColor(lUIDefaults.lightColor);
            lComponent.drawMnemonic(g, fm, label, x + 1, y + 1, mnemonic, mnemonic_index);
            g.setColor(lUIDefaults.shadeColor);
         }
         else
            g.setColor(!over && !pressed ? getForeground().brighter() : getForeground());
         lComponent.drawMnemonic(g, fm, label, x, y, mnemonic, mnemonic_index);
      }

      // draw border

      if (over || visual_press) {
         if (pressed) {
            g.setColor(lUIDefaults.shadeColor);
            g.drawRect(1, 1, size.width - 3, size.height - 3);
         }
         else
            lComponent.drawRect3D(g, 1, 1, size.width - 3, size.height - 3, lUIDefaults.lightColor, lUIDefaults.shadeColor, true);
      }

      if (!over && pressed && !visual_press)
         lComponent.drawRect3D(g, 1, 1, size.width - 3, size.height - 3, lUIDefaults.lightColor, lUIDefaults.shadeColor, true);

      // the default button has a dark outline
      g.setColor(is_default ? lUIDefaults.darkColor : lUIDefaults.shadeColor);
      g.drawRect(0, 0, size.width - 1, size.height - 1);
   }

   /** Handles mouse events */

   public void processMouseEvent (MouseEvent e) {
      super.processMouseEvent(e);
      if (!enabled)
         return;

      switch (e.getID()) {
      case MouseEvent.MOUSE_ENTERED:
      case MouseEvent.MOUSE_EXITED:
         over = e.getID() == MouseEvent.MOUSE_ENTERED;
         repaint();
         break;
      case MouseEvent.MOUSE_PRESSED:
         mouse_pressed = true;
         pressed = true;
         doFocus();
         repaint();
         break;
      case MouseEvent.MOUSE_RELEASED:
         // The press ends before actionClick, so that lToggleButton sees its own state.
         if (mouse_pressed) {
            mouse_pressed = false;
            pressed = visual_press;
            repaint();
            if (contains(e.getX(), e.getY()))
               actionClick();
         }
         break;
      }
   }

   /** Space presses the button and clicks it on release */

   public boolean processComponentKeyEvent (KeyEvent e) {
      if (!enabled || e.getKeyCode() != KeyEvent.VK_SPACE)
         return false;

      switch (e.getID()) {
      case KeyEvent.KEY_PRESSED:
         pressed = true;
         repaint();
         return true;
      case KeyEvent.KEY_RELEASED:
         pressed = visual_press;
         repaint();
         actionClick();
         return true;
      }
      return false;
   }

   /** Handles focus events */

   public void processFocusEvent (FocusEvent e) {
      super.processFocusEvent(e);
      // update focus and over
      over = focus = e.getID() == FocusEvent.FOCUS_GAINED;
      if (focus)
         scrollFocus(e);
      repaint();
   }

   public boolean isFocusTraversable () {
      return enabled;
   }
}
