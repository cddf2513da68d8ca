/*
 * Rewrite rule that removes select items whose value is a string constant by returning null for
 * them. A bare column reference is first looked up in the query source through the reusable name
 * filter. It is replaced by the matched column's expression only when the lookup yields one
 * constant column; otherwise the item is returned unchanged.
 */
package GarsaTra;

public class ColumnFilterRule extends SelectRewriteRule {
    private NameFilter<NamedColumn> nameFilter = new NameFilter<NamedColumn>();

    @Override
    protected SelectItem apply(SelectItem select) throws Exception {
        Expression col = select.getColumn();
        if (col instanceof ColumnRef) {
            String name = ((ColumnRef)col).getName();
            // The filter instance is shared across calls, so its name must be set before each
            // collect.
            nameFilter.setName(name);
            ColumnList cols = new ColumnList();
            ColumnCollector.collect(query.getSource(), cols, nameFilter);
            // Only a single constant match is resolved to its expression
            if (cols.size() == 1 && ((NamedColumn)cols.get(0)).isConstant()) {
                col = ((NamedColumn)cols.get(0)).getExpression();
            } else {
                return select;
            }
        }
        // Only a STRING constant yields null; constants of other types and non-constant
        // expressions keep the item.
        if (col.isConstant()) {
            TypedValue val = col.getValue();
            if (val.getType() == DataType.STRING) {
                return null;
            }
        }
        return select;
    }

    static class NameFilter<T extends NamedColumn> implements ColumnFilter<T> {
        private String name;

        public void setName(String aName) {
            name = aName;
        }

        @Override
        public int match(T col) {
            if (null == col)
                return -1;

            if (StringUtil.same(name, col.getName())) {
                return 0;
            }
            // A star column counts as a match for any name, so it can raise the match count above
            // one.
            if (col instanceof StarColumn) {
                return 0;
            }
            return -1;
        }
    }
}
