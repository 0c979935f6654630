/*
 * Drives ProgressHandler and ProgressInputStream against real dialogs, polling because each dialog
 * appears asynchronously. One test checks that a finished handler can be reset and reused. The
 * other checks that a slow read shows a dialog whose bar tracks the bytes read, and that
 * cancelling ends the read.
 */
package cello.lui.tools;

import static org.junit.Assert.*;

import cello.lui.Gui;
import cello.lui.lButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.ByteArrayInputStream;
import java.io.InterruptedIOException;

import org.junit.After;
import org.junit.Test;

public class ProgressTest {

   /**
    * Disposes the GUI after each test so dialogs do not carry over into the next one.
    */
   @After
   public void tearDown() { Gui.dispose(); }

   /**
    * Searches the component tree depth-first for the first lButton and returns null if there is
    * none.
    */
   static lButton button(Container c) {
      for (Component child : c.getComponents()) {
         if (child instanceof lButton) return (lButton) child;
         if (child instanceof Container && button((Container) child) != null) return button((Container) child);
      }
      return null;
   }

   static Dialog dialogOf(ProgressHandler h) throws InterruptedException {
      // Polls up to 30 times at 100 ms, about three seconds, and returns null if no dialog ever
      // appears.
      for (int i = 0; i < 30 && h.dialog == null; i++) Thread.sleep(100);
      return h.dialog;
   }

   @Test
   public void resetStartsTheNextTaskAfterTheLastHasClosed() throws Exception {
      ProgressHandler h = new ProgressHandler(new LanguageHandler("buttons", "en"), null, "One", "first", "note", 0, 10, false, false);
      try {
         h.setProgress(10);
         // Reaching the maximum of 10 finishes the task; the join waits up to three seconds for
         // the handler thread to end before reset.
         h.thread.join(3000);
         h.reset("again", 0, 10, true);
         h.setProgress(5);
         Dialog first = dialogOf(h);
         assertNotNull("a closed handler shows again", first);

         h.reset("Two", "second", "note", 0, 10, true, false);
         h.setProgress(1);
         assertNotNull("the new task has its dialog", dialogOf(h));
         assertEquals("Two", h.dialog.getTitle());
         // Starting the second task must have disposed the first dialog.
         assertFalse(first.isDisplayable());
      } finally {
         h.close();
      }
   }

   @Test
   public void aSlowReadShowsTheDialogWhoseBarFollowsAndCancelEndsTheRead() throws Exception {
      ProgressInputStream in = new ProgressInputStream(new LanguageHandler("buttons", "en"), null, "Loading", "data", "please wait",
         true, true, new ByteArrayInputStream(new byte[1000]));
      try {
         byte[] buf = new byte[10];
         int read = 0;
         while (in.handler.dialog == null && read < 500) read += in.read(buf, 0, buf.length);
         assertNotNull(in.handler.dialog);
         assertEquals(1000, in.handler.progressbar.getMaximum());
         // once the handler's poll has settled, the bar follows the next read within a second
         Thread.sleep(1200);
         assertTrue(in.handler.dialog.isShowing());
         read += in.read(buf, 0, buf.length);
         for (int i = 0; i < 20 && in.handler.progressbar.getValue() != read; i++) Thread.sleep(100);
         assertEquals(read, in.handler.progressbar.getValue());

         Gui.click(button(in.handler.messagebox));
         assertTrue(in.handler.isCanceled());
         // After cancelling, any further read must fail with InterruptedIOException.
         try {
            in.read(buf, 0, buf.length);
            fail("read after cancel");
         } catch (InterruptedIOException expected) { }
      } finally {
         in.close();
      }
   }
}
