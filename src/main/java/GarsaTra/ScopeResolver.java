/*
 * Supplies an array of scopes for a given redirect URL, state value and client id.
 */
package GarsaTra;

public interface ScopeResolver {
    String[] resolveScopes(String redirectUrl, String state, String clientId);
}
