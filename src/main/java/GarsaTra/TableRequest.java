package GarsaTra;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// builds a request endpoint from a select's WHERE criteria; subclasses decide which filters they take
public abstract class TableRequest {
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

    /**
     * A raw Hashtable; buildEndpoint and findFilter read it as String keys to Filter values.
     */
    protected Hashtable filters = new Hashtable();
    protected String endpoint;
    protected TableInfo table;
    protected SelectList selection = new SelectList(null);
    protected TableConfig config;
    private SqlCommand statement;

    public TableRequest(SqlCommand statement, TableInfo table) {
        this.statement = statement;
        this.table = table;
    }

    public void setTableConfig(TableConfig config) {
        this.config = config;
    }

    // the selected columns; none (or null) for SELECT *
    public void setColumns(SelectColumn[] columns) {
        selection = new SelectList(columns);
    }

    public void build() throws ScriptLoadException {
        // Filters are offered first, so buildParameters and prepare see what acceptFilter kept.
        offerFilters(statement.getCriteria());
        buildParameters();
        prepare();
    }

    public String getPath() {
        return endpoint;
    }

    protected abstract void prepare() throws ScriptLoadException;

    public abstract void buildParameters() throws ScriptLoadException;

    // true when the request takes the comparison as a filter of its own
    public abstract boolean acceptFilter(FilterOperator op, FilterTerm path, FilterTerm value,
                                         boolean countViewFilter) throws ScriptLoadException;

    // offers each comparison of a column of the table with a constant (or constant list) to acceptFilter
    private void offerFilters(Expression criteria) throws ScriptLoadException {
        // Only AND chains are walked; OR, NOT, any other node and null criteria offer nothing.
        if (criteria instanceof AndCondition) {
            offerFilters(((AndCondition) criteria).getLeft());
            offerFilters(((AndCondition) criteria).getRight());
        } else if (criteria instanceof Comparison) {
            Comparison c = (Comparison) criteria;
            // Only a column on the left and a constant on the right; a reversed comparison such as
            // 5 = x is not offered.
            if (!(c.getLeft() instanceof ColumnRef) || !c.getRight().isConstant()) {
                return;
            }
            String columnName = ((ColumnRef) c.getLeft()).getName();
            ColumnInfo column = table.getColumn(columnName);
            if (column == null) {
                return;
            }
            FilterTerm path = new FilterTerm(column, columnName, FilterSupport.ValueKind.COLUMN);
            FilterTerm value = c.getRight() instanceof ValueList
                    ? new FilterTerm(column, ((ValueList) c.getRight()).toText(), FilterSupport.ValueKind.LIST)
                    : new FilterTerm(column, c.getRight().getValue().getValue(), FilterSupport.ValueKind.VALUE);
            // countViewFilter is always false from here.
            acceptFilter(c.getOperator(), path, value, false);
        }
    }

    // fills the {Name} placeholders from the filters; of the templates whose placeholders are all given,
    // the one that uses the most of them (the first of equals) is taken
    protected String buildEndpoint(Hashtable filters, String[] templates, boolean ignoreCase)
            throws ScriptLoadException {
        String best = null;
        // Starts at -1 so a template with no placeholders (count 0) can still be taken.
        int bestCount = -1;
        for (String template : templates) {
            StringBuffer path = new StringBuffer();
            int count = 0;
            Matcher m = PLACEHOLDER.matcher(template);
            // A count of -1 marks a missing filter and stops the scan; such a template never beats
            // bestCount.
            while (m.find() && count >= 0) {
                Filter filter = findFilter(filters, m.group(1), ignoreCase);
                if (filter == null || filter.getValue() == null) {
                    count = -1;
                } else {
                    // quoteReplacement keeps any $ and \ in a filter value literal.
                    m.appendReplacement(path, Matcher.quoteReplacement(filter.getValue()));
                    count++;
                }
            }
            // Strictly greater, so the earlier of two equal templates stays. With filters Id and
            // Name, "/items/{Id}" counts 1 and "/items/{Id}/{Name}" counts 2, so the second is
            // taken.
            if (count > bestCount) {
                // Until appendTail, path holds only the text up to the last placeholder, so it
                // runs just for the template being taken.
                m.appendTail(path);
                best = path.toString();
                bestCount = count;
            }
        }
        if (best == null) {
            throw ScriptErrors.create("500", "The filters of the query fill no endpoint of the table {0}.",
                    table.getName());
        }
        return best;
    }

    private static Filter findFilter(Hashtable filters, String name, boolean ignoreCase) {
        // A linear scan so the name can match case-insensitively; where keys differ only in case,
        // the first in Hashtable order wins.
        for (Object key : filters.keySet()) {
            if (ignoreCase ? name.equalsIgnoreCase((String) key) : name.equals(key)) {
                return (Filter) filters.get(key);
            }
        }
        return null;
    }
}
