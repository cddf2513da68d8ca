/*
 * Value function that upper-cases the first character of its input when that character is a
 * letter, keeping the rest unchanged.
 */
package GarsaTra;

public class CapitalizeFirstFunction extends FunctionBase implements ValueFunction {
    @Override
    public String apply(String param, String[] args) throws ProviderException {
        // Empty input yields an empty string, and the extra args are ignored.
        if (StringUtil.isNullOrEmpty(param)) {
            return "";
        } else {
            char chFirst = param.charAt(0);
            if (Character.isLetter(chFirst)) {
                chFirst = Character.toUpperCase(chFirst);
            }
            return chFirst + param.substring(1);
        }
    }
}
