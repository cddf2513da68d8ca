/*
 * SQL EOMONTH returns the last day of the start date's month, optionally shifted by a month
 * offset. A null start yields null. An empty or unparsable start, or a non-integer offset, raises
 * a function error.
 */
package GarsaTra;

import java.sql.Types;

public class EndOfMonthFunction extends SqlFunction {
    public EndOfMonthFunction() {
        super("EOMONTH", Types.DATE, 1, 2);
    }

    @Override
    public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
        checkArguments(args);

        if (isNull(args[0]))
            return null;

        String sStartDate = converter.asString(args[0], null);
        String sMonthAdd = "";
        // The month offset is optional, and a missing or empty offset leaves it at 0.
        if (args.length > 1) {
            sMonthAdd = converter.asString(args[1], null);
        }

        int intMonthAdd = 0;

        if (sStartDate != null && sStartDate.length() > 0) {
            DateTime dtm = null;
            try {
                dtm = converter.asDate(sStartDate, new DateTime(0L));
            } catch (Exception e) {
                throw SqlErrors.create("Function", SqlErrors.message("The value for start_date is not a valid date."), new Object[0]);
            }
            if (sMonthAdd != null && sMonthAdd.length() > 0) {
                try {
                    intMonthAdd = converter.asInt(sMonthAdd, 0);
                } catch (Exception e) {
                    throw SqlErrors.create("Function", SqlErrors.message("The value for month_to_add must be an integer."), new Object[0]);
                }
            }
            // First day of the following month, then one day back
            dtm.addMonths(intMonthAdd + 1);
            // Only the year and month of the shifted date are used, so its day never affects the
            // result. For a February start with no offset, adding one month lands in March, and
            // the 1st of March minus a day gives the last day of February, the 28th or 29th.
            DateTime endOfMonth = new DateTime(dtm.getYear(), dtm.getMonth(), 1);
            endOfMonth.addDays(-1);
            return endOfMonth;
        } else
            throw SqlErrors.create("Function", SqlErrors.message("The value for start_date is not a valid date."), new Object[0]);
    }
}
