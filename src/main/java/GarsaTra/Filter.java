/*
 * Holds a named filter value with its comparison operator and optional column metadata. The
 * two-argument constructor defaults to EQUAL with no column. Only the value can change after
 * construction, through setValue; name, operator and column stay fixed.
 */
package GarsaTra;

// a filter value kept for an endpoint placeholder
public class Filter {
    private String name;
    private String value;
    private FilterOperator operator;
    private ColumnInfo column;

    public Filter(String name, String value) {
        this(name, value, FilterOperator.EQUAL, null);
    }

    public Filter(String name, String value, FilterOperator operator, ColumnInfo column) {
        this.name = name;
        this.value = value;
        this.operator = operator;
        this.column = column;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public FilterOperator getOperator() {
        return operator;
    }

    public ColumnInfo getColumn() {
        return column;
    }
}
