package GarsaTra;

/**
 * Generic, so a filter can take a NamedColumn subclass.
 */
interface ColumnFilter<T extends NamedColumn> {
    // 0 when the column is a hit, -1 when it is not
    int match(T col);
}
