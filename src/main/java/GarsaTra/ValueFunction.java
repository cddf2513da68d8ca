/*
 * Computes one text result from input values and parameter strings, failing with
 * ProviderException.
 */
package GarsaTra;

public interface ValueFunction {
    String evaluate(String[] values, String[] parameters) throws ProviderException;
}
