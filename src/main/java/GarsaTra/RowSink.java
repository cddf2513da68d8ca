package GarsaTra;

import java.util.LinkedHashMap;
import java.util.Vector;

// takes a query's result rows: the current row is filled, then emit() keeps it as an output row
// holding the table's columns in order (every name of the row when no columns are set)
public class RowSink {
    private Row current = new Row();
    private TableInfo columns;
    private Vector<LinkedHashMap<String, String>> rows = new Vector<LinkedHashMap<String, String>>();

    public Row createRow() {
        return new Row();
    }

    public Row currentRow() {
        return current;
    }

    public void setColumns(TableInfo columns) {
        this.columns = columns;
    }

    public void emit() {
        LinkedHashMap<String, String> out = new LinkedHashMap<String, String>();
        if (columns == null) {
            // Order follows HashMap iteration, not the order names were set; each name keeps only
            // its first value.
            out.putAll(current.toMap());
        } else {
            for (int i = 0; i < columns.count(); i++) {
                String name = columns.get(i).getName();
                // The lookup is case-insensitive; a column the row lacks is output as null.
                out.put(name, current.get(name));
            }
        }
        rows.add(out);
        // A buffered row keeps its values, so the next row starts from them.
        if (!current.isBuffered()) {
            current.clear();
        }
    }

    public Vector<LinkedHashMap<String, String>> getRows() {
        return rows;
    }
}
