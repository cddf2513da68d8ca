package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class EbayEndpointsTest {
    static final String ALL = "https%3A%2F%2Fapi.ebay.com%2Foauth%2Fapi_scope";

    static ConnectionProperties connection(String... pairs) {
        ConnectionProperties c = new ConnectionProperties();
        c.set("OAuthClientId", "app");
        c.set("OAuthClientSecret", "secret");
        for (int i = 0; i < pairs.length; i += 2) {
            c.set(pairs[i], pairs[i + 1]);
        }
        return c;
    }

    static OperationContext inputs(String... pairs) {
        OperationContext o = new OperationContext();
        for (int i = 0; i < pairs.length; i += 2) {
            o.setInput(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    @Test
    void refreshGrant() throws Exception {
        OAuthTokenRequest r = EbayEndpoints.createTokenRequest(inputs("OperationName", "RefreshOAuthAccessToken"),
                connection("OAuthRefreshToken", "r/1", "UseSandbox", "true"));
        assertEquals("grant_type=refresh_token&refresh_token=r%2F1", r.getRequestBody());
        assertEquals("https://api.sandbox.ebay.com/identity/v1/oauth2/token", r.getAccessTokenUrl());
        // the operation's input wins over the connection's
        r = EbayEndpoints.createTokenRequest(inputs("OperationName", "refreshoauthaccesstoken",
                "OAuthRefreshToken", "r2"), connection("OAuthRefreshToken", "r/1"));
        assertEquals("grant_type=refresh_token&refresh_token=r2", r.getRequestBody());
    }

    @Test
    void clientGrant() throws Exception {
        String body = "grant_type=client_credentials&scope=" + ALL;
        assertEquals(body, EbayEndpoints.createTokenRequest(inputs("GrantType", "CLIENT"), connection()).getRequestBody());
        assertEquals(body, EbayEndpoints.createTokenRequest(inputs(),
                connection("AuthScheme", "OAuthClient", "Scope", "other")).getRequestBody());
    }

    @Test
    void authorizationCodeGrant() throws Exception {
        OAuthTokenRequest r = EbayEndpoints.createTokenRequest(inputs("Verifier", "v 1"),
                connection("RuName", "my-ru", "CallbackUrl", "http://LOCALHOST:4000/cb"));
        assertEquals("code=v+1&grant_type=authorization_code&redirect_uri=my-ru&scope=" + ALL + "+" + ALL
                + "%2Fsell.analytics.readonly+" + ALL + "%2Fsell.account.readonly", r.getRequestBody());
        assertEquals("http://LOCALHOST:4000/cb", r.getParameters().get("state"));

        r = EbayEndpoints.createTokenRequest(inputs("State", "s1", "Scope", "a b"),
                connection("RuName", "my-ru", "CallbackUrl", "https://app.example/cb", "OAuthVerifier", "v2"));
        assertEquals("code=v2&grant_type=authorization_code&redirect_uri=my-ru&scope=a+b", r.getRequestBody());
        assertEquals("s1", r.getParameters().get("state"));

        r = EbayEndpoints.createTokenRequest(inputs(), connection("RuName", "my-ru"));
        assertEquals("http://localhost:33333", r.getParameters().get("state"));
        // no verifier: the error names where to authorize
        Exception e = assertThrows(ScriptLoadException.class, r::getAccessToken);
        assertTrue(e.getMessage().contains("https://signin.ebay.com/authorize?client_id=app&redirect_uri=my-ru"
                + "&response_type=code&scope="), e.getMessage());

        e = assertThrows(ScriptLoadException.class, () -> EbayEndpoints.createTokenRequest(inputs(), connection()));
        assertEquals("Parameter RuName is missing from the connection string.", e.getMessage());
    }

    @Test
    void scopeAndBearer() throws Exception {
        assertEquals("https://api.ebay.com/oauth/api_scope", EbayEndpoints.getScope(true, inputs(), connection()));
        assertTrue(EbayEndpoints.getScope(false, inputs(), connection()).endsWith("/sell.account.readonly"));
        assertEquals("s", EbayEndpoints.getScope(true, inputs(), connection("Scope", "s")));

        // a token is accepted by the eBay API replacement (MetricsReportRequestTest); none is an error
        Exception e = assertThrows(ScriptLoadException.class, () -> EbayEndpoints.setBearerAuth("", new RestClient()));
        assertTrue(e.getMessage().startsWith("You must provide the OAuth credentials"));
    }
}
