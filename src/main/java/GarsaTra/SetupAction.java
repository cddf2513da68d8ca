/*
 * A named setup step that runs against the named inputs of a SetupRequest and can fail with
 * ScriptLoadException.
 */
package GarsaTra;

interface SetupAction {
    String getName();

    void run(SetupRequest request) throws ScriptLoadException;
}
