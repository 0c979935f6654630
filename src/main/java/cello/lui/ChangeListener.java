package cello.lui;

import java.util.EventListener;
import java.util.EventObject;

/**
 LUI listener told when the state of its source changes.
 */

public interface ChangeListener extends EventListener {

   /** Called after the source has changed; the event's source is the changed object. */

   public void stateChanged(EventObject e);
}
