package cello.lui;

import java.util.EventObject;

/**
 LUI event of an item dragged to a new place. The source is the moved item.
 */

public class DragEvent extends EventObject {
   int index;

   /** Creates the event of item moved to the given index. */

   public DragEvent (Object item, int index) {
      super(item);
      this.index = index;
   }

   /** Returns the new index of the moved item. */

   public int getIndex() {
      return index;
   }
}
