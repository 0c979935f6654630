package cello.lui;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 Hands the mouse wheel events of a component on to a PseudoWheelListener.
 lComponent registers it by reflection.
 */

public class PseudoWheelAdapter implements MouseWheelListener {
   PseudoWheelListener listener;

   public PseudoWheelAdapter (PseudoWheelListener listener) {
      this.listener = listener;
   }

   public void mouseWheelMoved (MouseWheelEvent e) {
      listener.mouseWheelMoved(e, e.getWheelRotation());
   }
}
