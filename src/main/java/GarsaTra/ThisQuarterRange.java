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
        CalendarDate quarterStart = new CalendarDate();
        int months = -1 * ((quarterStart.getMonth() - 1) % 3);

        quarterStart.addMonths(months);
        quarterStart = new CalendarDate(quarterStart.getYear(), quarterStart.getMonth(), 1, 0, 0, 0);
        return new TypedValue(ValueKind.DATETIME, context.getDateFormatter().format(quarterStart));
    }

    @Override
    public TypedValue getEnd() {
        CalendarDate quarterEnd = new CalendarDate();
        int months = 3 - (quarterEnd.getMonth() - 1) % 3;

        quarterEnd.addMonths(months);
        quarterEnd = new CalendarDate(quarterEnd.getYear(), quarterEnd.getMonth(), 1, 0, 0, 0);
        return new TypedValue(ValueKind.DATETIME, context.getDateFormatter().format(quarterEnd));
    }

}
