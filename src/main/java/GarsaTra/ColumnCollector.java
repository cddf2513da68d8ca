package GarsaTra;

// finds the columns of a query's select list that a filter hits
public class ColumnCollector {

    /**
     * Recurses into nested queries; a null source ends the search.
     */
    public static void collect(Query source, ColumnList list, ColumnFilter<NamedColumn> filter) {
        if (source == null) {
            return;
        }
        for (Expression e : source.getColumns()) {
            NamedColumn col;
            if (e instanceof NamedColumn) {
                col = (NamedColumn) e;
            } else if (e instanceof ColumnRef) {
                // A bare column reference is wrapped so that the filter sees a NamedColumn.
                col = new NamedColumn(((ColumnRef) e).getName(), e);
            } else {
                continue; // an item without a name can't be referred to
            }
            // Any nonzero result is a miss; 0 is a hit.
            if (filter.match(col) != 0) {
                continue;
            }
            if (col instanceof StarColumn && source.getSource() != null) {
                // the star stands for the columns of the nested query; over a table they are unknown
                collect(source.getSource(), list, filter);
            } else {
                list.add(col);
            }
        }
    }
}
