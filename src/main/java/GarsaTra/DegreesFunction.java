/*
 * Implements the SQL DEGREES function, which takes exactly one argument, returns a DOUBLE and
 * passes a null argument through unchanged.
 */
package GarsaTra;

import java.sql.Types;

public class DegreesFunction extends SqlFunction {

    public DegreesFunction() {
        super("DEGREES", Types.DOUBLE, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext scope, Object[] args) throws Exception {
        checkArguments(args);
        if (isNull(args[0])) {
            return null;
        }
        // A non-null input is converted to a double, with 0.0 passed as the fallback value.
        double num = converter.asDouble(args[0], 0.0);

        // radians to degrees
        return num * 57.29577951308232;
    }

}
