package cello.lui;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * Interface that lComponent objects use to find their root.
 */
public interface lRoot {

    /**
     * Returns root component.
     *
     * @return Root component.
     */
    public Component getRoot();

    /**
     * Processes key events not handled by objects.
     *
     * @param e KeyEvent received by object
     */
    public void processKeyEvent(KeyEvent e);

}
