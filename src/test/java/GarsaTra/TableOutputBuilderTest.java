/*
 * Checks how TableOutputBuilder turns nested groups of path-keyed values into flat rows, and how
 * it numbers repeated column names.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class TableOutputBuilderTest {
    @Test
    void nestedGroupsFlattenIntoRows() throws Exception {
        TableOutputBuilder out = new TableOutputBuilder();
        out.enterGroup("/order");
        out.addColumn("/order/id", "1");
        for (String name : new String[] {"pen", "ink"}) {
            out.enterGroup("/order/item");
            out.addColumn("/order/item/name", name);
            out.endGroup();
        }
        out.enterGroup("/order/note");
        out.addColumn("/order/note/text", "gift");
        out.endGroup();
        out.endGroup();

        // Each repeated item group gives its own row, joined with the order id and the note that
        // follows. Columns are keyed by the last path segment, so text sits at index 2.
        assertEquals(Arrays.asList("1", "pen", "gift"), out.takeRow());
        assertEquals(Arrays.asList("1", "ink", "gift"), out.takeRow());
        assertFalse(out.hasRows());
        assertEquals(Integer.valueOf(2), out.getColumnIndexes().get("text"));
    }

    @Test
    void repeatedColumnNameGetsANumber() throws Exception {
        TableOutputBuilder out = new TableOutputBuilder();
        out.addColumn("Name", "a");
        out.addColumn("name", "b");
        out.addColumn("  name ", "c");
        out.closeGroup();
        // Names that are equal after trimming and ignoring case are kept apart as name, name2 and
        // name3.
        assertEquals(Arrays.asList("a", "b", "c"), out.takeRow());
        assertEquals(Integer.valueOf(1), out.getColumnIndexes().get("name2"));
        assertEquals(Integer.valueOf(2), out.getColumnIndexes().get("name3"));
    }
}
