package cello.lui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/** Test helper: shows components in a window and hands them events on the event thread. */
public class Gui {
   static lFrame frame;

   /** Shows c in the centre of an lRootPanel in a new frame and returns the panel. */
   public static lRootPanel show(Component c, int width, int height) {
      lRootPanel root = new lRootPanel();
      run(() -> {
         frame = new lFrame("test");
         root.add(c, BorderLayout.CENTER);
         frame.add(root);
         frame.setSize(width, height);
         frame.setVisible(true);
         frame.validate();
      });
      idle();
      return root;
   }

   public static void dispose() {
      for (Window w : Window.getWindows()) run(w::dispose);
   }

   public static void run(Runnable r) {
      try {
         if (EventQueue.isDispatchThread()) r.run();
         else EventQueue.invokeAndWait(r);
      } catch (Exception e) {
         throw new RuntimeException(e);
      }
   }

   /** Waits until the events queued so far, and those they queue, have run. */
   public static void idle() {
      for (int i = 0; i < 3; i++) {
         try { Thread.sleep(50); } catch (InterruptedException e) { }
         run(() -> { });
      }
   }

   public static void mouse(Component c, int id, int x, int y, int modifiers) {
      run(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1)));
   }

   public static void click(Component c) {
      Dimension s = c.getSize();
      mouse(c, MouseEvent.MOUSE_PRESSED, s.width / 2, s.height / 2, MouseEvent.BUTTON1_DOWN_MASK);
      mouse(c, MouseEvent.MOUSE_RELEASED, s.width / 2, s.height / 2, 0);
   }

   public static void wheel(Component c, int rotation) {
      run(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 5, 5, 0, false,
            MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation)));
   }

   public static void key(Component c, int id, int code, int modifiers) {
      run(() -> c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED)));
   }

   /** Presses and releases a key on c. */
   public static void type(Component c, int code) {
      key(c, KeyEvent.KEY_PRESSED, code, 0);
      key(c, KeyEvent.KEY_RELEASED, code, 0);
   }
}
