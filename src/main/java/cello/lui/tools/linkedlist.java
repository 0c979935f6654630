/*
 * Keeps objects in a circular doubly linked list around a header sentinel, whose next is the first
 * item and whose previous is the last. Iteration runs from begin() up to end(), which is the
 * header itself, and remove(Item) returns the following item so a loop can go on.
 */
package cello.lui.tools;

/** linkedlist maintains a list of objects in fast read/write double-linked queue
*/

public class linkedlist
{
	private Item header=new Item(null,null,null);
	private int size=0;

	public linkedlist()
	{
		// Linking the sentinel to itself lets addBefore and remove work without null checks, even
		// on an empty list.
		header.next=header.previous=header;
	}

	public Object getFirst()
	{
		if (size==0) return null;
		return header.next.o;
	}

	public Item begin()
	{
		return header.next;
	}

	public Item end()
	{
		return header;
	}

	public Object getLast()
	{
		if (size==0) return null;
		return header.previous.o;
	}

	public void add(Object o)
	{
		addBefore(o,header);
	}

	public Item addBefore(Object o, Item before)
	{
		Item newentry=new Item(o,before,before.previous);
		newentry.previous.next=newentry;
		newentry.next.previous=newentry;
		size++;
		return newentry;
	}

	public Item remove(Item entry)
	{
		if (entry==header) return entry;
		entry.previous.next=entry.next;
		entry.next.previous=entry.previous;
		size--;
		return entry.next;
	}

	public void remove(Object o)
	{
		Item check=header.next, tmp;
		while (check!=header)
		{
			tmp=check;
			check=check.next;
			// Matches by identity, not equals, and removes only the first match.
			if (tmp.o==o)
			{
				remove(tmp);
				return;
			}
		}
	}

	public class Item
	{
		public Object o;
		public Item next, previous;

		Item(Object o, Item next, Item prev)
		{
			this.o=o;
			this.next=next;
			this.previous=prev;
		}
	}
}
