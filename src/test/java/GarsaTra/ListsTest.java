package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ListsTest {
    @Test
    void typedListsGiveBackWhatWasAdded() {
        BooleanList flags = new BooleanList();
        flags.add(true);
        flags.add(false);
        assertTrue(flags.getBoolean(0));
        assertFalse(flags.getBoolean(1));

        ByteArrayList arrays = new ByteArrayList();
        arrays.add(new byte[] {7, 8});
        assertArrayEquals(new byte[] {7, 8}, arrays.get(0));

        Part part = new Part() {};
        ItemList<Part> parts = new ItemList<Part>();
        parts.add(part);
        assertSame(part, parts.getItem(0));
        // ItemList can be iterated over the items added to it.
        for (Part p : parts) {
            assertSame(part, p);
        }
        assertEquals(1, parts.size());

        StringList names = new StringList();
        names.add("a");
        // resize grows the list with entries that toString prints as nothing between the commas.
        names.resize(3);
        names.set(2, "c");
        assertEquals("[a,,c]", names.toString());
    }

    @Test
    void fifoQueueGivesItemsInOrder() {
        FifoQueue<String> queue = new FifoQueue<String>();
        queue.add("a");
        queue.add("b");
        assertEquals(2, queue.size());
        assertEquals("a", queue.next());
        assertEquals("b", queue.next());
        // An empty queue gives null rather than throwing.
        assertNull(queue.next());
    }
}
