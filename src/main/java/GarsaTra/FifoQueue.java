/*
 * First-in-first-out wrapper; next returns null when empty, as Queue.poll does.
 */
package GarsaTra;

import java.util.LinkedList;
import java.util.Queue;

class FifoQueue<T> {
    private Queue<T> queue = new LinkedList<T>();

    public int size() {
        return queue.size();
    }

    public void add(T item) {
        queue.add(item);
    }

    public T next() {
        return queue.poll();
    }
}
