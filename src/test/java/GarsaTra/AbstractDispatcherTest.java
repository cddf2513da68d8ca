/*
 * Checks that AbstractDispatcher sends a Request to handleRequest and a RequestChain to
 * handleChain. It also checks that the text given to its constructor reaches onInitialize, which
 * Echo keeps as the prefix of every answer.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class AbstractDispatcherTest {
    static class Echo extends AbstractDispatcher<String, String> {
        String prefix;

        Echo() {
            super("to ");
        }

        protected void onInitialize(String parameters) {
            prefix = parameters;
        }

        protected String handleRequest(Request<String> request, String parameters) {
            return prefix + request.getTarget() + parameters;
        }

        protected String handleChain(RequestChain<String> chain, String parameters) {
            return prefix + "chain" + parameters;
        }
    }

    @Test
    void requestWithTargetIsHandledAsRequestAndOneWithoutAsChain() throws Exception {
        Echo echo = new Echo();
        // A Request lambda whose target is "a": prefix "to " plus "a" plus "!" gives "to a!".
        assertEquals("to a!", echo.dispatch(() -> "a", "!"));
        // A RequestChain lambda whose method returns null, so the expected answer is "to " plus
        // "chain" plus "!".
        RequestChain<String> chain = () -> null;
        assertEquals("to chain!", echo.dispatch(chain, "!"));
    }
}
