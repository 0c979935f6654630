package cello.lui;

import java.util.EventListener;
import java.util.EventObject;

/**
 LUI listener told when a user's interaction with its source starts and finishes.
 */

public interface LifeListener extends EventListener {

   /** Called when an interaction starts, for example a press on a slider. */

   public void lifeStarted(EventObject e);

   /** Called when the interaction is finished. */

   public void lifeFinished(EventObject e);
}
