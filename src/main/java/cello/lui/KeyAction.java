package cello.lui;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 LUI key binding: a key with its modifiers that clicks a button. lRootPanel keeps lists of them.
 */

public class KeyAction {
   lButton button;
   int keyCode;
   int modifiers;

   /** Creates a binding of keyCode with exactly the given modifiers (InputEvent masks) to button. */

   public KeyAction (lButton button, int keyCode, int modifiers) {
      this.button = button;
      this.keyCode = keyCode;
      this.modifiers = modifiers;
   }

   /** Sets the button the binding clicks. */

   public void setComponent (lButton button) {
      this.button = button;
   }

   /** Returns true for a press of the key with exactly the modifiers of the binding. */

   public boolean matches (KeyEvent e) {
      return e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == keyCode
         && (e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.META_MASK | InputEvent.ALT_MASK)) == modifiers;
   }

   /** Clicks the button and consumes the event; a disabled button is left alone and false returned. */

   public boolean process (KeyEvent e) {
      if (!button.isEnabled()) return false;
      button.actionClick();
      e.consume();
      return true;
   }

   /** Returns the binding as text, for example "Alt+Y" or "Enter". */

   public String asString () {
      String m = KeyEvent.getKeyModifiersText(modifiers);
      return (m.length() > 0 ? m + "+" : "") + KeyEvent.getKeyText(keyCode);
   }
}
