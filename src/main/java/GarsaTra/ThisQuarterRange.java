/*
 * Supplies the calendar quarter containing today as a range keyed THIS_QUARTER, formatted with the
 * context's date format.
 */
package GarsaTra;

class ThisQuarterRange extends RelativeDateRange {

    public ThisQuarterRange(SessionContext scope) {
        super(scope);
    }

    @Override
    public String getKey() {
        return "THIS_QUARTER";
    }

    @Override
    public TypedValue getStart() {
        DateTime quarterStart = new DateTime();
        // Steps back to the quarter's first month: for month 5, (5 - 1) % 3 = 1, so it moves back
        // one month to month 4, then takes day 1 at midnight.
        int months = -1 * ((quarterStart.getMonth() - 1) % 3);

        quarterStart.addMonths(months);
        quarterStart = new DateTime(quarterStart.getYear(), quarterStart.getMonth(), 1, 0, 0, 0);
        return new TypedValue(DataType.DATETIME, context.getDateFormat().format(quarterStart));
    }

    @Override
    public TypedValue getEnd() {
        DateTime quarterEnd = new DateTime();
        // Moves past the quarter: for month 5, 3 - 1 = 2 gives month 7, day 1, the start of the
        // next quarter.
        int months = 3 - (quarterEnd.getMonth() - 1) % 3;

        quarterEnd.addMonths(months);
        quarterEnd = new DateTime(quarterEnd.getYear(), quarterEnd.getMonth(), 1, 0, 0, 0);
        return new TypedValue(DataType.DATETIME, context.getDateFormat().format(quarterEnd));
    }

}
