/*
 * Tests an operator against a comma-separated list of symbols, ignoring case, where "<>" also
 * counts as NOT_EQUAL; ValueKind tags what a filter term holds.
 */
package GarsaTra;

// which operators a column's other:supportedoperators list ("=,IN") allows
public class FilterSupport {

    public enum ValueKind {
        COLUMN, VALUE, LIST
    }

    public static boolean supports(String operators, FilterOperator op) {
        for (String item : Utils.split(operators, ",")) {
            if (item.equalsIgnoreCase(op.getSymbol()) || (op == FilterOperator.NOT_EQUAL && item.equals("<>"))) {
                return true;
            }
        }
        return false;
    }
}
