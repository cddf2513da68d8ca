/*
 * SQL JSON_MAX returns the largest numeric value found in JSON input as a Double. When the first
 * argument is a parsed document and a path is given, the path is evaluated on that document, with
 * [x] expanded over array indexes; errors there are logged and yield null. Otherwise the string
 * forms of all arguments go to JsonSelector, and the selected non-empty values are parsed as
 * doubles. A non-numeric selected value raises a function error.
 */
package GarsaTra;

import java.sql.Types;
import java.util.Vector;

public class JsonMaxFunction extends SqlFunction {
    public JsonMaxFunction() {
        super("JSON_MAX", Types.DOUBLE, 1, 2);
    }

    @Override
    public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
        JsonDocument json = null;
        checkArguments(args);
        String[] strValue = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            // Only the first argument may be a document, and every argument also gets a string
            // form for the selector route.
            if (i == 0 && value instanceof JsonDocument) {
                json = (JsonDocument)value;
                strValue[i] = json.toString();
            } else {
                strValue[i] = JsonMaxFunction.converter.asString(value, null);
            }
        }

        // The direct route needs both a document and a path, so a document alone falls through to
        // the selector route.
        if (json != null && args.length > 1) {
            String path = JsonPaths.normalize(strValue[1]);
            try {
                return evaluatePath(json, path);
            } catch (Exception e) {
                QueryRuntime runtime = ctx.getRuntime();
                if (runtime != null) {
                    EventLog logger = runtime.getLogger();
                    if (logger != null) {
                        logger.log(3, LogCategory.FUNCTION, "{0}: {1}", "JSON_MAX", ExceptionUtil.getMessage(e));
                    }
                }
                // A logger, when present, gets the message at level 3, and the function returns
                // null instead of failing.
                return null;
            }
        }

        Vector values = JsonSelector.selectValues(strValue);
        // Stays null when no non-empty value is selected, so the function then returns null.
        Double dmax = null;
        for (int i = 0; i < values.size(); i++) {
            String cur = (String)values.get(i);
            if (!StringUtil.isNullOrEmpty(cur)) {
                try {
                    double val = JsonMaxFunction.converter.asDouble(cur, 0.0d);
                    if (dmax == null) {
                        dmax = val;
                    } else if (val > dmax) {
                        dmax = val;
                    }
                } catch (Exception e) {
                    throw SqlErrors.create("Function", SqlErrors.format("The value {0} is not a numeric.", new Object[]{cur}), new Object[0]);
                }
            }
        }
        return dmax;
    }

    private static Double evaluatePath(JsonDocument json, String path) throws Exception {
        Object val = evaluateIndexed(json, path);
        if (val == null)
            return null;
        return ((Double)val).doubleValue();
    }

    // Expands "[x]" into each array index and keeps the largest numeric value
    private static Object evaluateIndexed(JsonDocument json, String xpath) throws Exception {
        if (!xpath.contains("[x]")) {
            // At a leaf path, a missing path or non-numeric text gives null, which the expanding
            // loop skips.
            if (!json.hasPath(xpath))
                return null;
            json.select(xpath);
            if (StringUtil.isNumeric(json.getText())) {
                return StringUtil.toDouble(json.getText(), 0.0d);
            } else
                return null;
        }

        Object val = null;
        int len = xpath.length();
        // Only the first [x] is split here; later ones remain in the postfix and are expanded by
        // the recursive call. With three entries, prefix[x]rest becomes prefix[0]rest,
        // prefix[1]rest and prefix[2]rest.
        int idx = xpath.indexOf("[x]");
        String prefix = xpath.substring(0, idx);
        String postfix = xpath.substring(idx + "[x]".length(), len);
        json.select(prefix);
        // The count is read once before the loop, because the recursive calls select other paths
        // on the same document.
        int count = json.getCount();
        for (int i = 0; i < count; i++) {
            StringBuilder arrPath = new StringBuilder();
            arrPath.append(prefix);
            arrPath.append("[");
            arrPath.append(i);
            arrPath.append("]");
            arrPath.append(postfix);
            Object current = evaluateIndexed(json, arrPath.toString());
            if (current != null) {
                // Null results never replace a value already found, and a tie keeps the earlier
                // value.
                if (val == null) {
                    val = current;
                } else if (((Double)current).doubleValue() > ((Double)val).doubleValue()) {
                    val = current;
                }
            }
        }
        return val;
    }
}
