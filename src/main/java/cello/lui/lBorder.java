/*
 * Abstract base for borders: subclasses draw into a given size and report insets. Listeners
 * registered with addChangeListener are told of state changes when a subclass calls
 * fireStateChanged. canChange reports false unless overridden.
 */
package cello.lui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.EventObject;
import javax.swing.event.EventListenerList;

public abstract class lBorder {

  protected EventListenerList listenerList = new EventListenerList();

  EventObject changeEvent;

  public abstract void draw(Graphics g, Dimension size, boolean isEnabled);

  public abstract Insets getInsets();

  public boolean canChange() {
    return false;
  }

  public void addChangeListener(ChangeListener l) {
      listenerList.add(ChangeListener.class, l);
  }

  public void removeChangeListener(ChangeListener l) {
    listenerList.remove(ChangeListener.class, l);
  }

  protected void fireStateChanged() {
    Object[] listeners = listenerList.getListenerList();
    // EventListenerList stores class and listener in pairs, so the loop steps by two from the last
    // pair and calls the most recently added listener first. One event object is created lazily
    // and reused.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
        if (listeners[i] == ChangeListener.class) {
        if (changeEvent == null)
          changeEvent = new EventObject(this);
        ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
      }
    }
  }
}
