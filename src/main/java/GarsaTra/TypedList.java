/*
 * A generic list backed by a Vector: add appends at the end, and iteration returns the items in
 * the order they were added.
 */
package GarsaTra;

import java.util.Iterator;
import java.util.Vector;

class TypedList<T> implements Iterable<T> {
    protected Vector<T> items = new Vector<T>();

    public void add(T item) {
        items.addElement(item);
    }

    public int size() {
        return items.size();
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }
}
