/*
 * Exchanges OAuth grants with EbayApiStub's sign-in endpoint through EbayEndpoints and checks the
 * values stored in the operation's results. It covers a code grant followed by a refresh, a client
 * credentials grant and a refused refresh.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TokenExchangeTest {
    @BeforeAll
    static void start() throws Exception {
        EbayApiStub.start();
    }

    @AfterAll
    static void stop() {
        EbayApiStub.stop();
    }

    /**
     * UseSandbox sends requests to the sandbox host, and the stub binds each token to the Host
     * header it arrived on, so these tokens are valid only there.
     */
    static ConnectionProperties app(String secret) {
        ConnectionProperties c = new ConnectionProperties();
        c.set("OAuthClientId", "GarsaTra-demo-PRD");
        c.set("OAuthClientSecret", secret);
        c.set("RuName", "GarsaTra-demo-runame");
        c.set("UseSandbox", "true");
        return c;
    }

    static OutputValues exchange(OperationContext operation, ConnectionProperties connection) throws Exception {
        EbayEndpoints.storeTokens(operation, EbayEndpoints.createTokenRequest(operation, connection));
        return operation.getResults().lastElement();
    }

    @Test
    void authorizationCodeThenRefresh() throws Exception {
        OperationContext code = new OperationContext();
        // The stub refuses a code it has already seen, and its used-code table is static, so this
        // code can be exchanged only once per JVM.
        code.setInput("verifier", "code-from-the-sign-in-page");
        OutputValues first = exchange(code, app("PRD-demo-secret"));
        assertTrue(first.get("OAuthRefreshToken").startsWith("v^1.1#r^1#"));
        assertEquals("https://api.sandbox.ebay.com/identity/v1/oauth2/token", first.get("OAuthAccessTokenUrl"));
        assertEquals("7200", first.get("ExpiresIn"));

        OperationContext refresh = new OperationContext();
        refresh.setInput("operationname", "RefreshOAuthAccessToken");
        refresh.setInput("OAuthRefreshToken", first.get("OAuthRefreshToken"));
        OutputValues second = exchange(refresh, app("PRD-demo-secret"));
        // The stub's refresh answer has no refresh_token, so the stored refresh token is the one
        // that was sent; only the access token is new.
        assertEquals(first.get("OAuthRefreshToken"), second.get("OAuthRefreshToken"));
        assertNotEquals(first.get("OAuthAccessToken"), second.get("OAuthAccessToken"));
        assertEquals(4, second.names().length);
    }

    @Test
    void clientCredentials() throws Exception {
        OperationContext operation = new OperationContext();
        operation.setInput("GrantType", "client");
        OutputValues out = exchange(operation, app("PRD-demo-secret"));
        assertTrue(out.get("OAuthAccessToken").startsWith("v^1.1#i^1#"));
        // When the answer has no refresh_token, the stored value is an empty string, not null.
        assertEquals("", out.get("OAuthRefreshToken"));
    }

    @Test
    void refusedGrantsRaiseTheAnswersError() throws Exception {
        OperationContext refresh = new OperationContext();
        refresh.setInput("operationname", "RefreshOAuthAccessToken");
        refresh.setInput("OAuthRefreshToken", "v^1.1#r^1#never-issued");
        Exception e = assertThrows(ScriptLoadException.class, () -> exchange(refresh, app("PRD-demo-secret")));
        // The stub answers 400 with its error_description, which becomes the message, and nothing
        // is added to the results.
        assertTrue(e.getMessage().contains("refresh token is invalid"), e.getMessage());
        assertTrue(refresh.getResults().isEmpty());
    }
}
