package cello.lui;

import java.awt.event.MouseEvent;

/**
 LUI listener of the mouse wheel. It names no wheel class, so that it also loads on VMs without
 one; a PseudoWheelAdapter hands the wheel events on.
 */

public interface PseudoWheelListener {

   /** Called for each wheel event; wheelRotation is the signed number of notches. */

   public void mouseWheelMoved(MouseEvent e, int wheelRotation);
}
