package cello.lui;

import cello.lui.tools.LanguageHandler;

import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * lMessageBox provides a way to display alert boxes and get feedback from the
 * user. It has several buttons that it can display.<br><br>
 *
 * Convenience functions are provided for the most common actions: alert,
 * confirm and showMessage. If the message is a lComponent it is added
 * directly to the box, otherwise a lLabel is created from the object.
 */
public class lMessageBox extends lRootPanel
						   implements ActionListener, WindowListener {

    // Button definitions. Use ORs to combine.
    public static final int NO_BUTTONS = 0, OK_BUTTON = 2, YES_BUTTON = 4,
	NO_BUTTON = 8, CANCEL_BUTTON = 16;

    // Buttons
    lButton ok_button, cancel_button, yes_button, no_button;

    // Button pressed
    int last_button = 0;

    // Buttons
    int button_config;

    /**
     * Dialog created by createDialog() to contain the MessageBox.
     */
    Dialog dialog = null;

    // Registered ActionListener
    ActionListener al;


    /**
     * Constructs a messagebox.
     *
     * @param h LanguageHandler to get button names from
     * @param message A lComponent or object to draw the dialog inside of. All
     *                normal objects are lLabels.
     * @param buttons Buttons to draw in the message box.
     * @param default_button Default button for the message box. 2 is OK, 4 is
     *                       Yes, 8 is no, 16 is cancel.
     */
    public lMessageBox(LanguageHandler h, Object message, int buttons,
		       int default_button) {
	// A message that is not an lComponent is shown through its toString(), so a null message
	// throws NullPointerException.

	// Initialise message part
	lComponent obj;
	if (message instanceof lComponent)
	    obj = (lComponent) message;
	else
	{
	    obj = new lLabel(message.toString());
	}
	obj.addBorder(new ThreeDBorder(2));
	obj.addBorder(new EmptyBorder(2));
	add(obj, BorderLayout.CENTER);

	// Save button configuration
	button_config = buttons;
		
	// Initialise button pane
	if (buttons > 0)
	{
	    // No button pane is added when buttons is 0 or negative.
	    Container pan = new lPanel();
	    pan.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 5));
	    // All buttons get the same width: the widest preferred width plus 20, but at least 60.
	    // With widths 40 and 55, every button becomes 75 wide.
	    int max_w = 60;

	    // OK
	    if ((buttons & OK_BUTTON) != 0)
	    {
		pan.add(ok_button = new lButton(h.get("messagebox.ok")));
		ok_button.addActionListener(this);
		ok_button.loadMnemonic();
		max_w = Math.max(max_w, ok_button.getPreferredSize().width + 20);
		// default_button becomes the default only when it equals a single flag whose button was
		// created. Any other value leaves no default button.
		if (default_button == OK_BUTTON)
		    setDefaultButton(ok_button);
	    }
	    
	    // Yes
	    if ((buttons & YES_BUTTON) != 0)
	    {
		pan.add(yes_button = new lButton(h.get("messagebox.yes")));
		yes_button.addActionListener(this);
		max_w = Math.max(max_w, yes_button.getPreferredSize().width + 20);
		yes_button.loadMnemonic();
		if (default_button == YES_BUTTON)
		    setDefaultButton(yes_button);
	    }
	    
	    // No
	    if ((buttons & NO_BUTTON) != 0)
	    {
		pan.add(no_button = new lButton(h.get("messagebox.no")));
		no_button.addActionListener(this);
		no_button.loadMnemonic();
		max_w = Math.max(max_w, no_button.getPreferredSize().width + 20);
		if (default_button == NO_BUTTON)
		    setDefaultButton(no_button);
	    }
	    
	    // Cancel
	    if ((buttons & CANCEL_BUTTON) != 0)
	    {
		pan.add(cancel_button = new lButton(h.get("messagebox.cancel")));
		cancel_button.addActionListener(this);
		cancel_button.loadMnemonic();
		max_w = Math.max(max_w, cancel_button.getPreferredSize().width + 20);
		if (default_button == CANCEL_BUTTON)
		    setDefaultButton(cancel_button);
	    }
	    
	    // Readjust button sizes
	    if (ok_button != null)
		ok_button.setPreferredSize(max_w, ok_button.getPreferredSize().height);
	    if (yes_button != null)
		yes_button.setPreferredSize(max_w, yes_button.getPreferredSize().height);
	    if (no_button != null)
		no_button.setPreferredSize(max_w, no_button.getPreferredSize().height);
	    if (cancel_button != null)
		cancel_button.setPreferredSize(max_w, cancel_button.getPreferredSize().height);

	    add(pan, BorderLayout.SOUTH);
	}
    }


    // Process action events.
    public void actionPerformed(ActionEvent e)
    {
	// A source other than the four buttons leaves last_button unchanged. The command string passed
	// on is the source's toString().
	Object o = e.getSource();
	if (o == ok_button)
	    last_button = OK_BUTTON;
	else if (o == yes_button)
	    last_button = YES_BUTTON;
	else if (o == no_button)
	    last_button = NO_BUTTON;
	else if (o == cancel_button)
	    last_button = CANCEL_BUTTON;

	// Listeners are notified before the dialog is disposed, so they can read getButton().
	if (al != null)
	    al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
						 o.toString()));
	if (dialog != null)
	    dialog.dispose();
    }

    /**
     * Adds an ActionListener to this object. It is notified when a button is
     * pressed or the dialog is closed.
     *
     * @param listener ActionListener to register
     */
    public void addActionListener(ActionListener listener)
    {
	// Listeners are chained. Adding or removing null leaves the chain unchanged.
	al = AWTEventMulticaster.add(al, listener);
    }

    /**
     * Removes a registered ActionListener.
     *
     * @param listener ActionListener to remove.
     */
    public void removeActionListener(ActionListener listener)
    {
	al = AWTEventMulticaster.remove(al, listener);
    }

    /**
     * Returns which button that was pressed by the user.
     *
     * @return Button pressed
     */
    public int getButton() {
	return(last_button);
    }


    /**
     * Creates a new modal dialog and adds this object to it. The dialog is
     * positioned relative to the given component.
     *
     * @param window Component whose window is the parent of the dialog.
     * @param title Title of dialog.
     *
     * @return Dialog containing this component
     */
    public Dialog createDialog(Component window, String title) {
        // The dialog is modal by default.
        return(createDialog(window, title, true));
    }

    /**
     * Creates a new dialog and adds this object to it. The dialog is
     * positioned relative to the given component.
     *
     * @param parent Component whose window is the parent of the dialog.
     * @param title Title of dialog.
     * @param modal If the dialog is to be modal or not.
     *
     * @return Dialog containing this component
     */
    public Dialog createDialog(Component parent, String title, boolean modal)
    {
	// The parent's window must be a Frame or a Dialog. Any other Window type makes the cast throw
	// ClassCastException.
	Window w = lComponent.getComponentWindow(parent);
	if (w instanceof Frame)
	    dialog = new Dialog( (Frame) w, title, modal);
	else
	    dialog = new Dialog( (Dialog) w, title, modal);
	dialog.setResizable(false);
	dialog.setLayout(new BorderLayout());
	dialog.add(this, BorderLayout.CENTER);
	// pack runs before positioning, so the dialog already has its final size when it is placed
	// relative to the parent.
	dialog.pack();
	dialog.addWindowListener(this);

	// Position relative to parent
	lComponent.setWindowLocationRelativeTo(dialog, parent);

	return(dialog);
    }

    // Closing the window counts as cancel, or as OK if that is the only button
    public void windowClosing(WindowEvent e)
    {
	// Closing the window is ignored unless there is a Cancel button or OK is the only button. For
	// example, a Yes/No box stays open until a button is pressed.
	if (cancel_button != null)
	    last_button = CANCEL_BUTTON;
	else if (button_config == OK_BUTTON)
	    last_button = OK_BUTTON;
	else
	    return;

	if (al != null)
	    al.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,"exit"));
	if (dialog != null)
	    dialog.dispose();
    }

    // Empty window events
    public void windowOpened(WindowEvent e) { }
    public void windowClosed(WindowEvent e) { }
    public void windowIconified(WindowEvent e) { }
    public void windowDeiconified(WindowEvent e) { }
    public void windowActivated(WindowEvent e) { }
    public void windowDeactivated(WindowEvent e) { }


    // Common use functions

    /**
     * Creates a messagebox with the OK button and shows it as a modal dialog.
     *
     * @param h The handler to get button text from
     * @param comp Component used to find the parent window.
     * @param title Dialog title.
     * @param message Message text.
     */
    public static void alert(LanguageHandler h, Component comp, String title, String message)
    {
	(new lMessageBox(h, message, OK_BUTTON, OK_BUTTON)).createDialog(comp, title).show();
    }

    
    /**
     * Creates a messagebox with the Yes and No buttons and shows it as a modal
     * dialog.
     *
     * @param h The handler to get button text from
     * @param comp Component used to find the parent window.
     * @param title Dialog title.
     * @param message Message text.
     * @return True if Yes was pressed.
     */
    public static boolean confirm(LanguageHandler h, Component comp, String title,
						  String message)
    {
	lMessageBox box = new lMessageBox(h, message, YES_BUTTON|NO_BUTTON, YES_BUTTON);
	// For a modal dialog, show() blocks until the dialog is disposed, so last_button is final when
	// it is read here.
	box.createDialog(comp, title).show();
	return(box.last_button == YES_BUTTON);
    }


    /**
     * Creates a message box with the demanded buttons and returns which button
     * was pressed by the user.
     *
     * @param h Handler to get button text from
     * @param comp Component used to find and position relative to the parent window.
     * @param title Title of dialog.
     * @param message Message text.
     * @param button_config Specify button configuration. Combine button
     *                      constants with OR.
     * @param default_button Specifies the default button.
     * @return Which button was pressed.
     */
    public static int showMessage(LanguageHandler h, Component comp, String title,
							   String message, int button_config,
							   int default_button)
    {
	lMessageBox box = new lMessageBox(h, message, button_config, default_button);
	box.createDialog(comp, title).show();

	// 0 means no button was recorded.
	return(box.last_button);
    }
}
