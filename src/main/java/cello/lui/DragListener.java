package cello.lui;

import java.util.EventListener;

/**
 LUI listener told when an item of a list has been dragged to a new place.
 */

public interface DragListener extends EventListener {

   /** Called after the item has been moved. */

   public void itemDragged(DragEvent e);
}
