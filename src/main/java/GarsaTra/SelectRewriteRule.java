package GarsaTra;

// rewrites the select list of a query one item at a time; an item the rule answers null for is dropped
public abstract class SelectRewriteRule {
    /**
     * The query being rewritten; set at the start of each rewrite so apply can look at it, and
     * left set afterwards.
     */
    protected Query query;

    protected abstract SelectItem apply(SelectItem select) throws Exception;

    // the query with its select list rewritten; the query handed in is left as it is
    public Query rewrite(Query source) throws Exception {
        query = source;
        ExpressionList<Expression> kept = new ExpressionList<Expression>();
        for (Expression column : source.getColumns()) {
            SelectItem item = apply(new SelectItem(column));
            if (item != null) {
                kept.add(item.getColumn());
            }
        }
        Query result = (Query) source.clone();
        result.setColumns(kept);
        return result;
    }
}
