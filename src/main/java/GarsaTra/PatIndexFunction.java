/*
 * SQL PATINDEX converts a LIKE-style pattern into a regular expression. It returns the 1-based
 * position of the first match in the second argument, or 0 when there is none. A null pattern, an
 * empty pattern or null text yields null.
 */
package GarsaTra;

import java.sql.Types;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatIndexFunction extends SqlFunction {
    public PatIndexFunction() {
        super("PATINDEX", Types.INTEGER, 1, 2);
    }

    @Override
    public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
        checkArguments(args);

        if (isNull(args[0]))
            return null;

        if (converter.asString(args[0], null).length() > 0) {
            String pattern = converter.asString(args[0], null);
            boolean stringBegin = false;
            boolean stringEnd = false;
            // A leading % removes the start anchor and a trailing % removes the end anchor. The
            // outer % signs are cut off, and the other side gets its anchor.
            if (pattern.startsWith("%"))
                stringBegin = true;

            if (pattern.endsWith("%"))
                stringEnd = true;

            String anchored;
            if (stringBegin && stringEnd) {
                // Math.max stops a lone "%" from becoming substring(1, 0). It gives an empty,
                // unanchored regex that matches at position 1.
                anchored = pattern.substring(1, Math.max(1, pattern.length() - 1));
            } else if (stringBegin) {
                anchored = pattern.substring(1) + "$";
            } else if (stringEnd) {
                anchored = "^" + pattern.substring(0, pattern.length() - 1);
            } else
                anchored = "^" + pattern + "$";

            // For example, "%ab_" becomes "ab_$" and then "ab.$", which matches "xxabc" at index 2
            // and returns 3. Characters ^ and $ are not in the escape list, so the anchors added
            // above pass through this loop.
            StringBuffer regex = new StringBuffer();
            for (int i = 0; i < anchored.length(); i++) {
                char c = anchored.charAt(i);
                if (c == '_') {
                    regex.append(".");
                } else if (c == '%') {
                    regex.append(".*");
                } else if (".()*+?{}|\\".indexOf(c) >= 0) {
                    regex.append('\\').append(c);
                } else
                    regex.append(c);
            }

            // The text is checked for null only after the pattern has been converted.
            if (isNull(args[1]))
                return null;

            Pattern pat = Pattern.compile(regex.toString());
            Matcher m = pat.matcher(converter.asString(args[1], null));
            if (m.find()) {
                return m.start() + 1;
            } else
                return 0;
        } else
            return null;
    }
}
