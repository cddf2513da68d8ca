package GarsaTra;

import java.sql.Types;

/**
 * Returns the phonetic representation of the givens string
 */
public class SoundexFunction extends SqlFunction
{
    public SoundexFunction()
    {
        super("SOUNDEX", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext context, Object[] args)
        throws Exception
    {
        checkArguments(args);

        // NULL to zero rule
        if (args[0] == null) return "0000";

        // treat empty and null parameters as null
        if (args[0] instanceof String && ((String)args[0]).length() == 0) return "0000";

        String in = ValueConverter.asString(args[0], null).toUpperCase();
        // The upper-cased first character is kept, and the result always has 4 characters, padded
        // with 0. E.g. ROBERT gives R163, and ASHCRAFT gives A261 because the H doesn't separate S
        // and C.
        String out = "" + in.charAt(0);
        char last = 0;

        // the first letter's code is read too, so that a neighbour of the same code counts once
        for (int i = 0;
             i < in.length() && out.length() < 4; i++) {
            char ch = in.charAt(i);
            int len = out.length();
            switch (ch) {
            case 'B':
            case 'F':
            case 'P':
            case 'V':
                out += '1';
                break;
            case 'C':
            case 'G':
            case 'J':
            case 'K':
            case 'Q':
            case 'S':
            case 'X':
            case 'Z':
                out += '2';
                break;
            case 'D':
            case 'T':
                out += '3';
                break;
            case 'L':
                out += '4';
                break;
            case 'M':
            case 'N':
                out += '5';
                break;
            case 'R':
                out += '6';
                break;
            default:
                // all other characters are skipped; only H and W don't part two letters of one code
                if (ch != 'H' && ch != 'W')
                    last = 0;
                break;
            }
            if (out.length() > len) {
                char code = out.charAt(len);
                // The first letter's own code is dropped, and so is a code equal to the previous
                // one.
                if (i == 0 || code == last)
                    out = out.substring(0, len);
                last = code;
            }
        }

        while (out.length() < 4) {
            out += '0';
        }

        return out;
    }
}
