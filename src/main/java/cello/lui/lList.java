package cello.lui;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;
import javax.swing.SwingConstants;
import javax.swing.Scrollable;
import javax.swing.Timer;

/**
 * A vertical list that stacks its children top to bottom. It is its own layout manager, and its
 * own ActionListener for the autoscroll timer ticks handled in actionPerformed.
 */
public class lList extends lComponent implements LayoutManager, Scrollable, ActionListener, ItemSelectable {
 ActionListener actionListener;

public static final int LEFT   = 0;
public static final int CENTER = 1;
public static final int RIGHT  = 2;

 /** Only one item can be selected*/
 public static final int SINGLE_SELECTION      = 0;
 /** Items can be selected consecutive*/
 public static final int INTERVAL_SELECTION    = 1;
 /** Every item can be selected toggled*/
 public static final int MULTIPLE_SELECTION    = 2;




 /*properties*/
 /** The selection mode can be:
 <ul>
  <li>SINGLE_SELECTION<br>
  Only one item can be selected.
  <li>INTERVAL_SELECTION<br>
    Items can be selected consecutive.
  <li>MULTIPLE_SELECTION<br>
    Every item can be selected toggled.
 </ul>
 <p>
 Multiselction with the keyboard is possible by holding <code>SHIFT</code> while moving the cursor, or by toggling items with <code>SPACE</code>.
 */
 public int selection_mode = MULTIPLE_SELECTION;
  /** AllowNoSelection allowes that the list has no selected item */
 public boolean allowNoSelection=false;
 /** Alignment: LEFT, CENTER or RIGHT.*/
 protected int align = LEFT;
 protected String text;


 /*Variables*/
 Vector selected_items;
 ItemListener itemListener;
 lListItem cursor=null;
 lListItem mouse_init=null;
 /**
  * Cached index of cursor. -1 means unknown: getCursorI and addCursor then recompute it with
  * componentIndex.
  */
 int cursor_index=-1;
 EventObject changeEvent;


  /** Stores the mouse vertical component */
 protected int mouse_relative_y=0;
 boolean ScrollableTracksViewportWidth=false;
 boolean ScrollableTracksViewportHeight=false;
 public boolean shift_down=false;
 public boolean control_down=false;
 public boolean mouse_down=false;
 // Autoscroll
 public boolean mouse_exit=false;
 public Timer mouse_exitTimer;

/**
* Default Constructor
*/
  public lList() {
    super();
    //Layout
    setLayout (this);
    enableEvents (
      AWTEvent.FOCUS_EVENT_MASK |
      AWTEvent.KEY_EVENT_MASK
    );
    /*Initializing*/
    selected_items=new Vector ();
    // The list itself is passed as listener, so each tick runs actionPerformed. Ticks come every
    // 60 ms after an initial 150 ms.
    mouse_exitTimer=new Timer(60,this);
    mouse_exitTimer.setInitialDelay (150);

  }

/**
* Constructor which accepts an object array.<br>
* The Object will be added to the list.
*/
  public lList (Object [] items) {
    this();
    for (int i = 0; i < items.length; i++) addItem(items[i]);
    revalidate();
    }

/**
* Adds an ItemListener to the list.
*/
  public void addItemListener(ItemListener l) {
    itemListener = AWTEventMulticaster.add(itemListener, l);
  }
/**
* Removes an ItemListener from the list.
*/
  public void removeItemListener(ItemListener l) {
    itemListener = AWTEventMulticaster.remove(itemListener, l);
  }
 /** Adds a DragListener to the list  */
 public void addDragListener(DragListener l) {
  listenerList.add(DragListener.class, l);
 }
 /** Removes a DragListener from the list  */
 public void removeDragistener(DragListener l) {
  listenerList.remove(DragListener.class, l);
 }
 /**
  * Notifies all listeners that have registered for this event type.
  */
 protected void fireDragEvent(DragEvent e) {
  Object[] listeners =
          listenerList.getListenerList();
  // The listener array holds (class, listener) pairs, so the walk steps by two from the end. The
  // most recently added listener is notified first.
  for (int i = listeners.length-2; i>=0; i-=2) {
   if (listeners[i]==DragListener.class) {
    ((DragListener)listeners[i+1]).itemDragged(e);
   }
  }
 }

/**
* Returns the selected items of the list as array.
*/
  public Object [] getSelectedObjects () {
    return selected_items.toArray ();
    }

/**
* Adds an object to the list.<br>
<ul>
<br><li>If the object is a <i>String</i> the object will be converted to a <i>lListItem</i>.
<br><li>If the object is <i>no</i> <i>Component</i> no action will appear.
</ul>
*/
  public void addItem (Object o) {
  /*Conver to lListItem*/
    if (o instanceof String) {
     // Strings are wrapped in an lListItem. Objects that are neither String nor Component are
     // silently ignored.
     o = new lListItem (this, (String)o);
    }
    /*add to list*/
    if (o instanceof Component) {
      add ((Component) o);
      /*No cursor assigned? Use added item.*/
      if (cursor == null && o instanceof lListItem) {
       // The first lListItem added while there is no cursor becomes the cursor and gets the focus
       // flag.
       cursor = (lListItem) o;
       cursor.focus = true;
      }
    }
  }
/**
* Inserts an object into the list at the indicated index position.<br>
<ul>
<br><li>If the object is a <i>String</i> the object will be converted to a <i>lListItem</i>.
<br><li>If the object is <i>no</i> <i>Component</i> no action will appear.
</ul>
*/
  public void insertItem (Object o, int index) {
   /*Conver to lListItem*/
    if (o instanceof String) {
     o = new lListItem (this, (String) o);
     }
   if (o instanceof Component) {
      add ((Component) o, index);
      /*No cursor assigned? Use added item*/
      if (cursor == null && o instanceof lListItem) {
       cursor = (lListItem) o;
       cursor.focus = true;
      }
    }
   }

/**
* Removes an object from the list.
*/
  public void removeItem (Object o) {
     /*Is removed item the cursor?*/
    if (o instanceof Component) {
      remove ((Component) o);
      if (cursor == o) cursor = null;
      // The cached cursor index is recomputed, and a removed item is no longer selected.
      cursor_index=-1;
      selected_items.removeElement (o);
      }
    }


/** Removes object from list at the indicated index position.*/
 public void removeItem (int index) {
     // getComponent throws for an index outside 0..count-1.
     removeItem ((Object) getComponent (index));
    }


/**
 * Preferred, minimum and maximum size are all the same. A surrounding layout therefore cannot
 * stretch or shrink the list.
 */
public Dimension getPreferredSize () {
    return preferredLayoutSize (this);
    }
public Dimension getMaximumSize () {
    return   getPreferredSize ();
    }
public Dimension getMinimumSize () {
    return    getPreferredSize ();
    }

/**
 * Paints the background
 */
  public void paintBackground(Graphics g, Dimension d){
    Rectangle cl = g.getClipBounds ();
    if (isOpaque ()) {
    /*Paint Background*/
      g.setColor (enabled ?lUIDefaults.windowColor: lUIDefaults.lightColor);
      // Only the clip rectangle is filled, not the whole component.
      g.fillRect (cl.x, cl.y, cl.width, cl.height);
    }

  }



/**********************************************************************
*** Properties
**********************************************************************/

/**
* Sets the label string.
*/
public void setText (String text){
 this.text=text;
 }
public String getText (){
 return text;
 }

/**
 * Sets the align.<br>
 * Possible values: LEFT, CENTER. RIGHT
 */
public void setAlign (int align){
 this.align=align;
 }
public int getAlign (){
 return align;
 }



/** Will allow that the list has no selected item. */
 public void setAllowNoSelection (boolean b) {
  allowNoSelection=b;
  }
 /** Returns if the list may have no selected item. <code>false</code> by default. */
 public boolean getAllowNoSelection () {
  return allowNoSelection;
  }


/** <ul>
  <li>SINGLE_SELECTION<br>
  Only one item can be selected.
  <li>INTERVAL_SELECTION<br>
    Items can be selected consecutive.
  <li>MULTIPLE_SELECTION<br>
    Every item can be selected toggled.
 </ul>
 <p>
 Multiselction with the keyboard is possible by holding <code>SHIFT</code> while moving the cursor, or by toggling items with <code>SPACE</code>.
 */
 public void setSelectionMode (int b) {
  selection_mode=b;
  }
 /** See {@link #setSelectionMode} */
 public int getSelectionMode () {
  return selection_mode;
  }


/**
* Returns the item at the cursor.<br>
* If there is no cursor <code>null</code> is returned.
*/
  public lListItem getItemCursor() {
    return cursor;
    }


protected void addImpl (Component comp, Object constraints, int index) {
  super.addImpl (comp,constraints,index);
  // When the new component goes at or before the cached cursor index, that index shifts up by one.
  // An append (index -1) leaves it.
  if (index >= 0 && index <= cursor_index) cursor_index++;
  }


/**
* Sets the cursor to the given Item and the item will be set
* selected.<p>
* If <code>fireEvent=true</code> itemListener is notified.
*/
 public boolean setCursor (int index) {
   return setCursor (index,0,false);
   }
public boolean setCursor (int index, boolean fireEvent) {
   return setCursor (index,0,fireEvent);
   }

/**
 * Starting at index, steps by increment until an enabled lListItem is found. It makes at most one
 * try per component and stops at either end. With increment 0 only index is checked. Returns false
 * if nothing qualifies.
 */
public boolean setCursor (int index, int increment, boolean fireEvent) {
   int comps=getComponentCount ();
   int i=comps;
   Component comp;
   while (--i >=0) {
     comp=getComponent (index);
     if (comp instanceof lListItem && ((lListItem)comp).enabled) {
      boolean br=setCursor ((lComponent) comp, fireEvent);
      // This must come after the call on the line above, because that call resets cursor_index to
      // -1.
      cursor_index=index;
      return br;
     }
     if (increment==0) break;
     index+=increment;
     if (index<0 || index>=comps) break;
   }
   return false;
   }


/**
* Returns the index of the item at the cursor.<br>
* If there is no cursor <code>-1</code> is returned.
*/
 public int getCursorI(){
  if (cursor_index<0) cursor_index=componentIndex (cursor);
  return cursor_index;
  }




/**
* Moves the cursor by the given amount of items.<p>
* The itemListener is notified.<br>
*/
 protected boolean addCursor (int i) {
  if (cursor_index<0) cursor_index=componentIndex (cursor);
  int comps=getComponentCount ();
  // The target is clamped to 0..count-1, and the search runs in the direction of i. Example: 8
  // items, cursor 5, i=-10 gives target 0, searching with -1.
  boolean b=setCursor (Math.max(0, Math.min(comps-1, cursor_index+i)), i>0 ? 1 : -1, true);
  // With Shift held, the selection grows from mouse_init to the new cursor.
  if (shift_down) selectDragItem (cursor);
  return b;
  }

/**
* Selects the item.<br>
* If <code>fireEvent=true</code> itemListener is notified.
*/
public void selectItem (lListItem item, boolean fireEvent) {
  if (selection_mode == SINGLE_SELECTION) {
   selectSingleItem (item, fireEvent);
   return;
   }
  // A repeated select is ignored and fires no event.
  if (selected_items.contains (item)) return;
  selected_items.addElement (item);
  item.selected = true;
  // Updates the top and bottom border flags of the item and its neighbours.
  setSelectedTB (item);
  if (fireEvent && itemListener != null) {
    itemListener.itemStateChanged (new ItemEvent (this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
    }
  repaint ();
  }



 /**
 * Adds an <code>ChangeListener</code> to the list<br>
 * An example of using this method is:
 * <pre>
 *      someLList.addChangeListener(new ChangeListener() {
 *         public void stateChanged(EventObject e) {
 *           //Item was chosen when Return or Enter was pressed.
 *         }
 *     });
 *     </pre>
 */
 public void addChangeListener(ChangeListener l) {
  listenerList.add(ChangeListener.class, l);
 }
 /**
  * Removes an <code>ChangeListener</code> from the list.
  */
 public void removeChangeListener(ChangeListener l) {
  listenerList.remove(ChangeListener.class, l);
 }
 /**
  * Notifies all Listeners that were added to this event.
  */
 protected void fireStateChanged() {
  Object[] listeners =
          listenerList.getListenerList();
  for (int i = listeners.length-2; i>=0; i-=2) {
   if (listeners[i]==ChangeListener.class) {
    // One EventObject is created lazily and reused for every notification.
    if (changeEvent == null) {
     changeEvent = new EventObject(this);
    }
    ((ChangeListener)listeners[i+1]).stateChanged(changeEvent);
   }
  }
 }
 /**
  * Notifies all Listeners that were added to this list to this event.
  */
  public void selectionFinished (lListItem item) {
   fireStateChanged ();
   }

/**
* Toggles the item.<br>
* If <code>fireEvent=true</code> itemListener is notified.
*/
public void toggleItem (lListItem item, boolean fireEvent) {
  if (item.selected) {
    unselectItem (item, fireEvent);
    }
  else {
    selectItem (item, fireEvent);
    }
  }
/**
* Selects the indexed item (unselectes the other items).
<br>See {@link #selectSingleItem(lListItem)}.
*/
public void selectSingleItem (int index) {
  selectSingleItem(index, false);
  }
public void selectSingleItem (int index, boolean fireEvent) {
  Component comp = getComponent(index);
  if (comp instanceof lListItem) selectSingleItem((lListItem) comp, fireEvent);
  }
/**
* Selects the item (unselectes the other items).
*/
public void selectSingleItem (lListItem item) {
  selectSingleItem(item, false);
  }
public void selectSingleItem (lListItem item, boolean fireEvent) {
  // Clears all previous selections. The flags for the border toward a selected neighbour are reset
  // because a single selection has no selected neighbours. The event fires even if item was
  // already the only selection.
  Enumeration e = selected_items.elements ();
  lListItem i;
  while (e.hasMoreElements ()) {
      i = (lListItem) e.nextElement ();
      if (i.selected) {
          i.selected=false;
          i.selectedt = false;
          i.selectedb = false;
          repaint ();
          }
        }
   selected_items.removeAllElements ();
   selected_items.addElement (item);
   item.selected = true;
   item.selectedt = false;
   item.selectedb = false;
   if (fireEvent && itemListener != null) {
     itemListener.itemStateChanged (new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.SELECTED));
     }
   repaint ();
  }

/**
* Temporary selects an item and stores reference.
*/
protected void temporarySelect (lListItem item) {
 // Remembers the anchor for range selection. In MULTIPLE_SELECTION the current selection is copied
 // into temporary_select, so items outside a later Shift range stay selected. A null item clears
 // the copy. Other modes always clear it.
 mouse_init=item;
 int i=getComponentCount ();
 Component comp;
 while (--i >=0) {
  comp=getComponent (i);
  if (comp instanceof lListItem) {
    if (selection_mode==MULTIPLE_SELECTION) {
     ((lListItem) comp).temporary_select=item==null ? false : ((lListItem)comp).selected;
     }
    else {
     ((lListItem) comp).temporary_select=false;
     }
      }
  }
 }

/**
* Selects or unselectes the given items.
*/
protected void selectDragItem (lListItem item) {
  // Special case: Dragging items
  if (mouse_init!=null && mouse_init.isMovable () && mouse_init!=item ) {
   // The index is taken before mouse_init is removed. If mouse_init sat above item, it ends up
   // just below item.
   int id=componentIndex (item);
   remove (mouse_init);
   add (mouse_init, id);
   selectSingleItem (mouse_init, true);
   fireDragEvent (new DragEvent(mouse_init, id));
   validate ();
   return;
   }
  // Normal Case: Selecting Items
  if (selection_mode == SINGLE_SELECTION) {
   selectSingleItem (item, true);
   return;
   }
  /* Multiselection! */
  // Searching start index
  int i_from=-1;
  // Searching end index
  int i_to=-1;
  // Finds the anchor and target positions. Either stays -1 if it is not a child, for example when
  // mouse_init is null.
  int i=getComponentCount ();
  int t=i;
  Component comp;
  while (--i >=0) {
    comp=getComponent (i);
    if (comp ==mouse_init) i_from=i;
    if (comp ==item) i_to=i;
   }
  i=t;
  while (--i >=0) {
    comp=getComponent (i);
    if (comp instanceof lListItem) {
      lListItem li=(lListItem) comp;
      // Inclusive range between i_from and i_to, in either order. Example: i_from=5, i_to=2
      // selects items 2..5. With i_from=-1 and i_to=3, items 0..3 are selected.
      if (!((i<i_from && i<i_to) ||
            (i>i_from && i>i_to))) {
         if (!li.selected) {
          selected_items.addElement (li);
          li.selected = true;
          // Passes i and t directly so the item need not be searched for again.
          setSelectedTB (li,i,t);
          li.repaint ();
          }
        }
      else {
        // Unselect items outside the range
        if (li.selected && !li.temporary_select) {
         selected_items.removeElement (li);
         li.selected = false;
         setSelectedTB (li,i,t);
         li.repaint ();
         }
        }
       }
     }
  }

/**
* Unselectes the item.<br>
* If <code>fireEvent=true</code> itemListener is notified.
*/
public void unselectItem (lListItem item, boolean fireEvent) {
  // The last selected item cannot be unselected unless allowNoSelection is set. In that case
  // nothing changes and no event fires.
  if (allowNoSelection || selected_items.size() > 1) {
    selected_items.removeElement (item);
    item.selected = false;
    setSelectedTB (item);
    if (fireEvent && itemListener != null) {
     itemListener.itemStateChanged (new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, ItemEvent.DESELECTED));
     }
   item.repaint ();
   }
  }



/**
 * Returns false only when comp is already the focused cursor. For a non-item component, focus is
 * requested and the view scrolls to the current cursor.
 */
public boolean setCursor (lComponent comp, boolean fireEvent) {
   Container scroll;
   if (comp instanceof lListItem) {
    // Same component and already focused. Stop here.
    if (cursor == comp && comp.focus)  return false;
    if (cursor != null) {
     cursor.focus=false;
     cursor.repaint ();
     }
    cursor=(lListItem) comp;
    // Select item
    cursor.focus = true;
    // In SINGLE_SELECTION, or without Ctrl or Shift, moving the cursor also selects it alone.
    // Otherwise the selection is left unchanged.
    if (selection_mode==SINGLE_SELECTION || !(control_down || shift_down)) selectSingleItem (cursor, fireEvent);
    scroll=getParent ();
    // Repaints the cursor unless the parent is an lViewport whose scrollRectToVisible returned
    // true.
    if (!(scroll instanceof lViewport && ((lViewport) scroll).scrollRectToVisible (cursor.getBounds ()))) cursor.repaint ();
    }
   // Set no cursor, request focus and move the list
  else if (comp != null) {
   comp.requestFocus ();
   scroll=getParent ();
   if (scroll instanceof lViewport) ((lViewport) scroll).scrollRectToVisible (cursor.getBounds ());
   }
  // The cached index is invalidated. Callers that know the index set it afterwards.
  cursor_index=-1;
    return true;
  }


 /**
  * Returns the index of the specified Compoment.
  * Returns -1 if the component does not exist.
  */
 public int componentIndex (lComponent c){
  // Compares by identity, from the last child to the first.
  int i=getComponentCount ();
  while (--i >=0) {
    if (getComponent (i) ==c) return i;
    }
  return -1;
  }

/**
* Sets the flags for top and bottom border of lListItem<br>
* <ul>
* <li><code>item.selectedt=true</code> if previous comp exists and selected
* <li><code>item.selectedb=true</code> if next comp exist and selected
* </ul>
*/
 protected void setSelectedTB (lListItem item, int i, int t) {
 // selectedt means the item above is selected, and selectedb means the item below is selected. The
 // neighbours' facing flags are kept matching. Neighbours must be lListItem instances, or the cast
 // fails.
 lListItem li;
   if (item.selected) {
     // Set next comp
     li=getListItem (i+1, t);
     item.selectedb= li==null ? false : li.selected;
     if (li!=null && !li.selectedt) {
        li.selectedt=true;
        li.repaint ();
        }
     // Set previous comp
     li=getListItem (i-1, t);
     item.selectedt= li==null ? false : li.selected;
     if (li!=null && !li.selectedb) {
        li.selectedb=true;
        li.repaint ();
        }
    }
    else {
      // Unset next comp
      li=getListItem (i+1, t);
      if (li!=null && li.selectedt) {
          li.selectedt=false;
          li.repaint ();
          }
      // Unset previous comp
      li=getListItem (i-1, t);
      if (li!=null) {
        if (li.selectedb) {
          li.selectedb=false;
          li.repaint ();
          }
        }
    }
 }

protected void setSelectedTB (lListItem item) {
 int i=getComponentCount ();
 int t=i;
 while (--i >=0) {
   if (getComponent (i) ==item) {
    setSelectedTB (item,i,t);
    return;
    }
   }
  }

/**
* Returns the item at the given index or <code>null</code>.
*/
 public lListItem getListItem (int index) {
   return getListItem (index, getComponentCount ());
   }
/**
 * t is the component count, passed in so callers iterating over children do not recount.
 */
public lListItem getListItem (int index, int t) {
   return (index<0 || index >=t || getComponent (index)==null) ? null : (lListItem) getComponent (index);
   }


/*************************************************************
*** Event handling
*************************************************************/
 public void processFocusEvent(FocusEvent e) {
  super.processFocusEvent (e);
  focus = (e.getID ()==FocusEvent.FOCUS_GAINED);
  // Is scrollpane running?
  lScrollPane sp = getlScrollPane ();
  if (cursor != null) cursor.repaint ();
  // A surrounding scroll pane receives the focus event. Otherwise scrollFocus runs only when focus
  // is gained.
  if (sp!=null) sp.processFocusEvent (e);
  else if (focus) scrollFocus (e);
  }
/**
 * mouse_relative_y is negative above the list and positive below it. One cell height is added away
 * from zero so any offset moves at least one item. Example: cell 20, y=-5 gives -25/20=-1; y=45
 * gives 65/20=3. getCellHeight reads the first child; an empty list counts rows of one pixel.
 */
public void actionPerformed (ActionEvent e) {
  // Scroll autoscroll timer events
  int i=mouse_relative_y;
  if (i<0) {
   i-=getCellHeight ();
  }
  else if (i>0) {
   i+=getCellHeight ();
  }
  if (addCursor (i/getCellHeight())) selectDragItem (cursor);
  }

 public boolean processComponentKeyEvent (KeyEvent e) {
  if (!enabled) return false;
  switch (e.getID()) {
  case KeyEvent.KEY_PRESSED:
   switch (e.getKeyCode ()) {/* key code*/
      case KeyEvent.VK_DOWN:
      case KeyEvent.VK_RIGHT:
          addCursor (1);
          break;
      case KeyEvent.VK_PAGE_DOWN:
          int h=getCellHeight ();
          // Visible rows minus one. Example: height 200, cell 20 gives +9.
          addCursor ((getVisibleHeight()  / h)-1);
          break;
       case KeyEvent.VK_UP:
      case KeyEvent.VK_LEFT:
          addCursor (-1);
          break;
       case KeyEvent.VK_PAGE_UP:
          h=getCellHeight ();
          addCursor (-(getVisibleHeight () /h)+1);
          break;
      case KeyEvent.VK_SHIFT:
          // Key auto-repeat sends repeated presses, so the anchor is captured only on the first
          // one.
          if (!shift_down) temporarySelect (cursor);
          shift_down=true;
          break;
      case KeyEvent.VK_CONTROL:
          control_down=true;
          temporarySelect (null);
          break;
      default: return false;
      }/* key code*/
  break;
  case KeyEvent.KEY_RELEASED:
   // Enter, Space, Home and End act on release, while the arrow and page keys act on press and so
   // repeat while held.
   switch (e.getKeyCode ()) {/* key code*/
      case KeyEvent.VK_ENTER:
          // Item was chosen
          selectionFinished (cursor);
          break;
      case KeyEvent.VK_SHIFT:
          shift_down=false;
          temporarySelect (null);
          break;
      case KeyEvent.VK_SPACE:
          // Returning false leaves Space unhandled in INTERVAL_SELECTION. Without a cursor, as in
          // an empty list, there is nothing to toggle.
          if (selection_mode == INTERVAL_SELECTION) return false;
          if (cursor != null) toggleItem (cursor, true);
          break;
      case KeyEvent.VK_HOME:
          // The search runs inward, to the nearest enabled item.
          setCursor (0, 1, true);
          if (shift_down) selectDragItem (cursor);
          break;
      case KeyEvent.VK_END:
          setCursor (getComponentCount()-1, -1, true);
          if (shift_down) selectDragItem (cursor);
          break;
      case KeyEvent.VK_CONTROL:
          control_down=false;
          break;

      default: return false;
      }/* key code*/
  break;
  default: return false;
  }/* id*/

 // true tells the caller the key was consumed.
 return true;
  }

  /** Adds the specified action listener to receive action events from the list. */
public void addActionListener(ActionListener l) {
  actionListener = AWTEventMulticaster.add(actionListener, l);
  }


/**
* Removes the specified action listener so it no longer receives action events from the list.
*/
public void removeActionListener(ActionListener l) {
 actionListener = AWTEventMulticaster.remove(actionListener, l);
 }

/**********************************************************************
*** Layout
**********************************************************************/
public void addLayoutComponent (String name, Component comp){
  }
public void removeLayoutComponent (Component comp){
  }
/**
 * Visible children are stacked at their preferred height. Each is at least as wide as the
 * container.
 */
public void layoutContainer (Container parent){
   synchronized (parent.getTreeLock()) {
      Component[] comp = parent.getComponents();
      Dimension dim;
   int y=0;
      Dimension containerSize = parent.getSize ();
      for (int i=0; i<comp.length;i++){
        if (comp[i].isVisible ()) {
         dim=comp[i].getPreferredSize ();
        comp[i].
                    setBounds(0, y,  Math.max(containerSize.width, dim.width), dim.height);
               y+=dim.height;
             }
          }
       }
   }
/**
 * Widest minimum width and the sum of minimum heights, including invisible children.
 */
public Dimension minimumLayoutSize (Container parent){
  int x=0;
  int y=0;
   Component[] comp = parent.getComponents();
   int i = comp.length;
   while (--i >= 0) {
    x = Math.max(x, comp[i].getMinimumSize ().width);
    y += comp[i].getMinimumSize ().height;
    }
  return new Dimension (x, y);
    }

public Dimension preferredLayoutSize (Container parent){
  // Unlike layoutContainer, the preferred size adds getInsetSize and counts invisible children.
  Dimension insets=getInsetSize ();
  int x=0;
  int y=0;
   Component[] comp = parent.getComponents();
   int i = comp.length;
   while (--i >= 0) {
    x = Math.max(x, comp[i].getPreferredSize ().width);
    y += comp[i].getPreferredSize ().height;
    }
  return new Dimension (x+insets.width, y+insets.height);
    }
/**********************************************************************
*** END  Layout
**********************************************************************/

/*************************************************************
** Scrolling
*********************************************************/
 public boolean   isFocusTraversable() {
  // Stays focusable while disabled if it currently holds focus.
  return enabled || focus;
  }


 protected int getCellWidth () {
  return getPreferredSize ().width;
  }
 protected int getCellHeight () {
  // The first child's height serves as the cell height for all rows. An empty list has rows of one
  // pixel, so the callers' divisions and steps still work.
  return getComponentCount () == 0 ? 1 : getComponent (0).getPreferredSize ().height;
  }

 public Dimension getPreferredScrollableViewportSize() {
  return getPreferredSize();
  }
 public int getScrollableUnitIncrement(Rectangle visibleRect,
                                      int orientation,
                                      int direction) {
  return orientation == SwingConstants.VERTICAL ? getCellHeight () : 10;
  }
 public int getScrollableBlockIncrement(Rectangle visibleRect,
                                       int orientation,
                                       int direction) {
  if (orientation == SwingConstants.VERTICAL) {
   int cellHeight = getCellHeight ();
   // Whole visible rows minus one, so one row stays in view. Example: height 210, cell 20 gives
   // 10*20-20=180. Horizontally, the increment is an eighth of the width.
   return (visibleRect.height / cellHeight) * cellHeight - cellHeight;
  } else {
   return getWidth () >>3;
  }

 }
 public void setScrollableTracksViewportWidth(boolean b) {
  ScrollableTracksViewportWidth = b;
  }
 public void setScrollableTracksViewportHeight(boolean b) {
  ScrollableTracksViewportHeight = b;
  }
 public boolean getScrollableTracksViewportWidth() {
  return ScrollableTracksViewportWidth;
  }
 public boolean getScrollableTracksViewportHeight() {
  return ScrollableTracksViewportHeight;
  }
}
