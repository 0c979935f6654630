/*
 * Keeps objects in a circular doubly linked chain around a sentinel header item: begin() gives the
 * first item and end() the header, so a walk follows next until it reaches end(). Adding always
 * inserts before a given item, and removing an item returns its successor.
 */
package cello.lui;

///linkedlist of Objects maintained by header pointer.
public class linkedlist {
	public class Item {
		public Object o;
		public Item next;
		public Item previous;
		Item(Object o,Item next,Item previous) {
			this.o=o; this.next=next; this.previous=previous;
		}
	}

	private Item header;
	private int size;
	public linkedlist() {
		this.size=0;
		this.header=new Item(null,null,null);
		// The header links to itself, so an empty list needs no null checks.
		this.header.next=this.header.previous=this.header;
	}

	public Object getFirst() {
		return (this.size==0)?null:this.header.next.o;
	}
	public Item begin() {return this.header.next;}
	public Item end() {return this.header;}

	public Object getLast() {
		return (this.size==0)?null:this.header.previous.o;
	}
	public void add(Object o) {
		this.addBefore(o,this.header);
	}

	public Item addBefore(Object o,Item e) {
		Item item=new Item(o,e,e.previous);
		item.previous.next=item;
		item.next.previous=item;
		this.size++;
		return item;
	}

	public Item remove(Item e) {
		if (e==this.header) return e;//the header marks the end and is never removed

		e.previous.next=e.next;
		e.next.previous=e.previous;
		this.size--;
		return e.next;
	}

	public void remove(Object o) {
		// Matches by identity (==), not equals, and removes only the first match.
		for (Item e=this.header.next;e!=this.header;e=e.next)
			if (e.o==o) {this.remove(e);return;}
	}
}
