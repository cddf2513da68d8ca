/*
 * Dynamic TODAY value: midnight of the current day, formatted with the session's date format and
 * typed as DATETIME.
 */
package GarsaTra;

class TodayFunction extends DynamicFunction {
    public TodayFunction(SessionContext session) {
        super(session);
    }

    @Override
    public String getName() {
        return "TODAY";
    }

    @Override
    public TypedValue getValue() {
        DateTime now = new DateTime();
        DateTime today = new DateTime(now.getYear(), now.getMonth(), now.getDay(), 0, 0, 0);
        return new TypedValue(DataType.DATETIME, session.getDateFormat().format(today));
    }

    /**
     * Adding a day before truncating the time gives midnight of the following day.
     */
    @Override
    public TypedValue getNextValue() {
        DateTime now = new DateTime();
        now.addDays(1);
        DateTime today = new DateTime(now.getYear(), now.getMonth(), now.getDay(), 0, 0, 0);
        return new TypedValue(DataType.DATETIME, session.getDateFormat().format(today));
    }
}
