/*
 * Implements JSON_AVG. It passes its one or two arguments, converted to strings, to
 * JsonSelector.selectValues and returns the mean of the values it yields as a DOUBLE.
 */
package GarsaTra;

import java.sql.Types;
import java.util.Vector;

public class JsonAvgFunction extends SqlFunction {

    public JsonAvgFunction() {
        super("JSON_AVG", Types.DOUBLE, 1, 2);
    }

    @Override
    public Object evaluate(EvalContext scope, Object[] args) throws Exception {
        checkArguments(args);

        String[] arguments = new String[args.length];

        for (int n = 0; n < args.length; n++) {
            Object val = args[n];
            arguments[n] = converter.asString(val, null);
        }

        Vector inputs = JsonSelector.selectValues(arguments);

        double sum = 0;
        int count = 0;
        // Null entries are skipped and not counted, so values 2, null and 4 give 6 / 2 = 3.0.
        for (Object v : inputs) {
            if (v != null) {
                count++;
                String num = (String) v;
                try {
                    sum += StringUtil.parseDouble(num, 0.0);
                } catch (Exception e) {
                    throw FunctionErrors.create("Function",
                            FunctionErrors.format("The value {0} is not a numeric.", new Object[]{num}), new Object[0]);
                }
            }
        }

        // When there are no non-null values the result is SQL null rather than a division by zero.
        if (count == 0) {
            return null;
        }
        return sum / count;
    }
}
