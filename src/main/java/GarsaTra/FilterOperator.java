package GarsaTra;

// a comparison operator of a WHERE clause, shown as its SQL symbol
public enum FilterOperator {
    EQUAL("="), NOT_EQUAL("!="), LESS("<"), LESS_EQUAL("<="), GREATER(">"), GREATER_EQUAL(">="), IN("IN"), LIKE("LIKE");

    private final String symbol;

    FilterOperator(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * String concatenation yields the symbol, such as "=" or "IN", not the constant's name.
     */
    @Override
    public String toString() {
        return symbol;
    }
}
