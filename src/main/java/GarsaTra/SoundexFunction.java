package GarsaTra;

/**
 * Returns the phonetic representation of the givens string
 */
public class SoundexFunction extends SqlFunction
{
    public SoundexFunction()
    {
        super("SOUNDEX", 12, 1, 1);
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

        String in = ValueConverter.asString(args[0], (String)null).toUpperCase();
        String out = "" + in.charAt(0);

        for (int i = 1;
             i < in.length() && out.length() < 4; i++) {
            char ch = in.charAt(i);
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
                // all other characters are skipped
                break;
            }
        }

        while (out.length() < 4) {
            out += '0';
        }

        return out;
    }
}
