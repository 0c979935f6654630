package cello.lui;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Root panel that keeps track of the default button and key bindings and
 * distributes key events.
 */
public class lRootPanel extends lPanel {

    // List of priority key bindings
    cello.lui.tools.linkedlist priority_key_bindings;
    // List of general key bindings
    cello.lui.tools.linkedlist general_key_bindings;

    // Button that is activated when pressing return
    lButton default_button = null;
    // Default button action
    KeyAction defaultAction = null;
    
    // KeyListener
    transient KeyListener keyListener;

    /**
     * Unlike a plain lPanel, the root is double buffered and opaque.
     */
    public lRootPanel() {
        super();
        setDoubleBuffered(true);
        setOpaque(true);
	priority_key_bindings = new cello.lui.tools.linkedlist();
	general_key_bindings = new cello.lui.tools.linkedlist();
	setLayout(new BorderLayout());
	// Components below this panel find it as their root through this field.
	root = this;
    }

    public lRootPanel getRootPanel() {
	return(this);
    }

    /**
     * Sets default button. When pressing return with this object this button
     * is pressed automatically.
     *
     * @param b Button that is default for this component hierarchy.
     */
    public void setDefaultButton(lButton b) {
	// A single Enter KeyAction is reused and retargeted. The previous button loses its default
	// state. b must not be null, since it is dereferenced below.
	if (default_button != null) {
	    default_button.setDefault(false);
	    defaultAction.setComponent(b);
	}
	else
	    defaultAction = new KeyAction(b, KeyEvent.VK_ENTER, 0);
	default_button = b;
	default_button.setDefault(true);
    }

    /**
     * Returns default button for this component hierarchy.
     *
     * @return Default button for this hierarchy.
     */
    public lButton getDefaultButton() {
	return(default_button);
    }

    /**
     * Adds a priority key bindning. Priority bindings work even with focus
     * traversable objects from this container.
     *
     * @param ka Key action to add as priority binding
     */
    public void addPriorityKeyBinding(KeyAction ka)
    {
	priority_key_bindings.add(ka);
    }

    /**
     * Adds a general key bindning. General bindings work with the exception of
     * keys consumed by focus traversable objects from this container.
     *
     * @param ka Key action to add as general binding
     */
    public void addGeneralKeyBinding(KeyAction ka)
    {
	general_key_bindings.add(ka);
    }

    /**
     * Removes a priority key bindning.
     *
     * @param ka Key action to remove from priority bindings
     */
    public void removePriorityKeyBinding(KeyAction ka)
    {
	priority_key_bindings.remove(ka);
    }

    /**
     * Removes a general key bindning.
     *
     * @param ka Key action to remove from general bindings
     */
    public void removeGeneralKeyBinding(KeyAction ka)
    {
	general_key_bindings.remove(ka);
    }

    /**
     * Processes priority key events for a component. returning false causes
     * the component to process the event, returning true implies that this
     * component has processed the key event and it is finished.
     *
     * @param e Key event to process
     * @return True if key was caught by priority key binding, false if not
     */
    public boolean processPriorityKeyEvent(KeyEvent e) {
	KeyAction ka;
	// The first binding that both matches and processes the event stops the search.
	for (cello.lui.tools.linkedlist.Item i = priority_key_bindings.begin(); i != priority_key_bindings.end(); i = i.next)
	{
	    ka = (KeyAction) i.o;
	    if (ka.matches(e) && ka.process(e))
		return(true);
	}
	return(false);
    }

    /**
     * Processes general key events for a component: the default button, the
     * general key bindings and finally the registered KeyListeners.
     *
     * @param e Key event to process
     * @return Always true, the event is consumed
     */    
    public boolean processComponentKeyEvent(KeyEvent e) {
	// The order is: the default button's Enter action, then the general bindings, then the
	// KeyListeners. The event always counts as handled.
	if (defaultAction != null && defaultAction.matches(e) && defaultAction.process(e))
	    return(true);
	
	KeyAction ka;
	for (cello.lui.tools.linkedlist.Item i = general_key_bindings.begin(); i != general_key_bindings.end(); i = i.next)
	{
	    ka = (KeyAction) i.o;
	    if (ka.matches(e) && ka.process(e))
		return(true);
	}

	processKeyEvent(e);

	return(true);
    }
    
    // Method that handles Component based key events.
    public void processKeyEvent(KeyEvent e) {
	// Use KeyListener if set
	KeyListener l = keyListener;
	// The listener is read into a local once, so a concurrent removal cannot leave it null between
	// the check and the call.
	if (l != null) {
	    switch (e.getID()) {
	    case KeyEvent.KEY_TYPED:
		l.keyTyped(e);
		break;
	    case KeyEvent.KEY_PRESSED:
		l.keyPressed(e);
		break;
	    case KeyEvent.KEY_RELEASED:
		l.keyReleased(e);
		break;
	    }
	}
    }

    /**
     * Adds a KeyListener to listen for this object's key events. Several
     * KeyListeners can be chained together.
     *
     * @param l KeyListener to listen for key events.
     */
    public void addKeyListener(KeyListener l) {
	// Null listeners are ignored.
	if (l == null) {
	    return;
	}
	keyListener = AWTEventMulticaster.add(keyListener,l);
    }

    /**
     * Removes a specific KeyListener registered to listen for key events.
     *
     * @param l KeyListener to remove.
     */
    public void removeKeyListener(KeyListener l) {
	if (l == null) {
	    return;
	}
	keyListener = AWTEventMulticaster.remove(keyListener,l);
    }
}
