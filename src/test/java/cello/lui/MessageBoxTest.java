/*
 * Runs the blocking lMessageBox calls on a single worker thread while the test finds the shown
 * dialog, presses its buttons or closes it, and reads the result through a Future. The "buttons"
 * language handler for "en" supplies the button labels. tearDown disposes the windows and
 * interrupts a worker still blocked on a dialog.
 */
package cello.lui;

import static org.junit.Assert.*;

import cello.lui.tools.LanguageHandler;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class MessageBoxTest {
   LanguageHandler lang = new LanguageHandler("buttons", "en");
   ExecutorService thread = Executors.newSingleThreadExecutor();

   @After
   public void tearDown() {
      Gui.dispose();
      thread.shutdownNow();
   }

   /** Returns the box of the dialog that a call running on thread shows. */
   lMessageBox box() throws InterruptedException {
      // Polls up to 100 times at 50 ms, about five seconds, and takes the first component of the
      // first showing dialog as the box.
      for (int i = 0; i < 100; i++) {
         for (Window w : Window.getWindows())
            if (w instanceof Dialog && w.isShowing()) return (lMessageBox) ((Dialog) w).getComponent(0);
         Thread.sleep(50);
      }
      throw new AssertionError("no message box shown");
   }

   void close(lMessageBox box) {
      // Sends WINDOW_CLOSING to the dialog on the event thread, as closing the window would.
      Gui.run(() -> box.dialog.dispatchEvent(new WindowEvent(box.dialog, WindowEvent.WINDOW_CLOSING)));
   }

   @Test
   public void showMessageReturnsThePressedButtonAndConfirmIsTrueForYes() throws Exception {
      Future<Integer> shown = thread.submit(() -> lMessageBox.showMessage(lang, null, "T", "M",
         lMessageBox.YES_BUTTON | lMessageBox.NO_BUTTON | lMessageBox.CANCEL_BUTTON, lMessageBox.NO_BUTTON));
      lMessageBox box = box();
      assertEquals("Cancel", box.cancel_button.label);
      Gui.click(box.no_button);
      // get waits at most five seconds, so a dialog that never returns fails the test instead of
      // hanging it.
      assertEquals(lMessageBox.NO_BUTTON, (int) shown.get(5, TimeUnit.SECONDS));

      Future<Boolean> confirmed = thread.submit(() -> lMessageBox.confirm(lang, null, "T", "Sure?"));
      box = box();
      // Enter sent to the No button is still expected to confirm and return true.
      Gui.key(box.no_button, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, 0);
      assertTrue(confirmed.get(5, TimeUnit.SECONDS));
   }

   @Test
   public void closingCountsAsCancelOrAsOkWhenItIsTheOnlyButton() throws Exception {
      Future<Integer> shown = thread.submit(() -> lMessageBox.showMessage(lang, null, "T", "M",
         lMessageBox.OK_BUTTON | lMessageBox.CANCEL_BUTTON, lMessageBox.OK_BUTTON));
      // Closing a box with OK and Cancel returns Cancel, while closing a box whose only button is
      // OK returns OK.
      close(box());
      assertEquals(lMessageBox.CANCEL_BUTTON, (int) shown.get(5, TimeUnit.SECONDS));

      shown = thread.submit(() -> lMessageBox.showMessage(lang, null, "T", "M", lMessageBox.OK_BUTTON, lMessageBox.OK_BUTTON));
      close(box());
      assertEquals(lMessageBox.OK_BUTTON, (int) shown.get(5, TimeUnit.SECONDS));

      Future<Boolean> confirmed = thread.submit(() -> lMessageBox.confirm(lang, null, "T", "Sure?"));
      lMessageBox box = box();
      // Closing a yes/no confirm is expected to be refused. The dialog stays up until No is
      // clicked, which gives false.
      close(box);
      Gui.idle();
      assertTrue("a yes/no box stays open", box.dialog.isShowing());
      Gui.click(box.no_button);
      assertFalse(confirmed.get(5, TimeUnit.SECONDS));
   }
}
