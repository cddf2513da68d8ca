package GarsaTra;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatIndexFunction extends SqlFunction {
    public PatIndexFunction() {
        super("PATINDEX", 4, 1, 2);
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
            if (pattern.startsWith("%"))
                stringBegin = true;

            if (pattern.endsWith("%"))
                stringEnd = true;

            String javaRegExp;
            if (stringBegin && stringEnd == true) {
                javaRegExp = pattern.substring(1, Math.max(1, pattern.length() - 1));
            } else if (stringBegin == true && stringEnd == false) {
                javaRegExp = pattern.substring(1) + "$";
            } else if (stringBegin == false && stringEnd == true) {
                javaRegExp = "^" + pattern.substring(0, pattern.length() - 1);
            } else
                javaRegExp = "^" + pattern + "$";

            StringBuffer englishRegExp = new StringBuffer();
            for (int i = 0; i < javaRegExp.length(); i++) {
                char c = javaRegExp.charAt(i);
                if (c == '_') {
                    englishRegExp.append(".");
                } else if (c == '%') {
                    englishRegExp.append(".*");
                } else if (".()*+?{}|\\".indexOf(c) >= 0) {
                    englishRegExp.append('\\').append(c);
                } else
                    englishRegExp.append(c);
            }

            if (isNull(args[1]))
                return null;

            Pattern pat = Pattern.compile(englishRegExp.toString());
            Matcher m = pat.matcher(converter.asString(args[1], null));
            if (m.find()) {
                return m.start() + 1;
            } else
                return 0;
        } else
            return null;
    }
}
