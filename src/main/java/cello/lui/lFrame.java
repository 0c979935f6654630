package cello.lui;

import java.awt.Frame;
import java.awt.Graphics;

/**
 LUI wrapper for Frame.
 */

public class lFrame extends Frame {

   /** Creates a new LUI frame. */

   public lFrame () {
      super();
   }

   /** Creates a new LUI frame with the given title. */

   public lFrame (String title) {
      super(title);
   }

   /** Updates the frame by painting directly. */

   public void update (Graphics g) {
      // Calling paint directly skips the background clearing that the default update does.
      paint(g);
   }
}
