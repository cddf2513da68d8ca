/*
 * Holds OAuth client settings given through setters; getAccessToken then posts a form to the token
 * URL, caches the access token, and merges the response fields into the same parameters table that
 * supplied the extra request fields. getRequestBody chooses the grant fields from grantType.
 * getAuthorizationUrl builds the link quoted in the missing-verifier error. The token URL and the
 * client must be set before the first getAccessToken; once a token is cached, later calls send
 * nothing.
 */
package GarsaTra;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

// an OAuth 2.0 token request: refresh ("refresh"), client credentials ("client") or authorization code
// ("authorization_code", the verifier being the code); the response's fields are kept in getParameters()
public class OAuthTokenRequest {
    private String version;
    private String clientId;
    private String clientSecret;
    private String tokenUrl;
    private String authorizationUrl;
    private String callbackUrl;
    private String grantType;
    private String refreshToken;
    private String verifier;
    private RestClient client;
    private Hashtable headers = new Hashtable();
    private Hashtable<String, String> authorizationParameters = new Hashtable<String, String>();
    /**
     * Shared by input and output: after a token request, response fields replace request
     * parameters of the same name.
     */
    private Hashtable parameters = new Hashtable();
    private String accessToken;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public void setAuthorizationUrl(String authorizationUrl) {
        this.authorizationUrl = authorizationUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setHttpClient(RestClient client) {
        this.client = client;
    }

    public void setHeaders(Hashtable headers) {
        this.headers = headers;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

    // parameters of the authorization URL that replace the usual ones (e.g. redirect_uri)
    public void setAuthorizationParameters(Hashtable<String, String> authorizationParameters) {
        this.authorizationParameters = authorizationParameters;
    }

    // the extra request parameters (scope, redirect_uri, state), then the fields of the token response
    public Hashtable getParameters() {
        return parameters;
    }

    // the token endpoint, where the token was (and will again be) requested
    public String getAccessTokenUrl() {
        return tokenUrl;
    }

    // where the user authorizes the application and gets the verifier (authorization code)
    public String getAuthorizationUrl() {
        Hashtable<String, String> query = new Hashtable<String, String>();
        query.put("client_id", clientId);
        query.put("response_type", "code");
        // Without a callback URL, redirect_uri is sent empty.
        query.put("redirect_uri", Utils.coalesce(callbackUrl, ""));
        // Only scope and state are taken from the extra parameters for this URL.
        for (String name : new String[]{"scope", "state"}) {
            if (parameters.get(name) != null) {
                query.put(name, (String) parameters.get(name));
            }
        }
        // Added last, so these values override client_id, response_type, redirect_uri, scope and
        // state.
        query.putAll(authorizationParameters);
        // E.g. client_id=abc with no callback gives
        // "?client_id=abc&redirect_uri=&response_type=code", with names in sorted order.
        return authorizationUrl + "?" + encode(query);
    }

    // sends the token request the first time; afterwards answers the token it got
    public String getAccessToken() throws ScriptLoadException {
        // The cached token is returned as it is; nothing here checks its expiry.
        if (accessToken != null) {
            return accessToken;
        }
        // Only the exact type authorization_code, in any case, needs a verifier here;
        // getRequestBody also sends a code grant for other unknown types.
        if (isCodeGrant() && Utils.isEmpty(verifier)) {
            throw ScriptErrors.create("500", "No verifier was given: open {0} to authorize the application "
                    + "and pass the code it returns as the verifier.", getAuthorizationUrl());
        }
        client.setUrl(tokenUrl);
        client.setMethod("POST");
        client.setContentType("application/x-www-form-urlencoded");
        for (Object name : headers.keySet()) {
            client.setHeader((String) name, (String) headers.get(name));
        }
        // Basic client authentication is added only when the given headers lack a key spelled
        // exactly "Authorization".
        if (!headers.containsKey("Authorization")) {
            client.setAuthorization("Basic " + Utils.base64Encode(clientId + ":" + clientSecret));
        }
        client.setBody(getRequestBody());
        int status = client.send();
        // parseObject gives null for a body that is not JSON or not an object.
        JsonObject response = parseObject(client.getResponseBody());
        // A successful status without access_token still counts as a failure.
        if (status >= 400 || response == null || !response.has("access_token")) {
            // The message prefers error_description, then error, then the raw body.
            String message = response == null ? client.getResponseBody()
                    : Utils.coalesce(text(response, "error_description"), text(response, "error"),
                    client.getResponseBody());
            throw ScriptErrors.create(String.valueOf(status), "The OAuth token request failed ({0}): {1}",
                    status, message);
        }
        // Each response field is stored as text; objects and arrays are stored as their JSON text.
        for (Map.Entry<String, JsonElement> field : response.entrySet()) {
            parameters.put(field.getKey(), text(response, field.getKey()));
        }
        accessToken = text(response, "access_token");
        return accessToken;
    }

    // the form body: the grant and its fields, then the extra parameters but the state
    // (which belongs to the authorization step)
    String getRequestBody() {
        Hashtable<String, String> form = new Hashtable<String, String>();
        for (Object name : parameters.keySet()) {
            // Every other parameter, scope included, goes into the token request.
            if (!"state".equals(name)) {
                form.put((String) name, String.valueOf(parameters.get(name)));
            }
        }
        // Grant names match ignoring case, so "Refresh" sends a refresh_token grant.
        if (Utils.equalsIgnoreCase(grantType, "refresh")) {
            form.put("grant_type", "refresh_token");
            form.put("refresh_token", Utils.coalesce(refreshToken, ""));
        } else if (Utils.equalsIgnoreCase(grantType, "client")) {
            form.put("grant_type", "client_credentials");
        } else {
            // Any other or null grant type becomes an authorization code grant, sending the
            // verifier as code.
            form.put("grant_type", "authorization_code");
            form.put("code", Utils.coalesce(verifier, ""));
            // A redirect_uri already given among the parameters wins over the callback URL.
            if (!form.containsKey("redirect_uri")) {
                form.put("redirect_uri", Utils.coalesce(callbackUrl, ""));
            }
        }
        return encode(form);
    }

    private boolean isCodeGrant() {
        return Utils.equalsIgnoreCase(grantType, "authorization_code");
    }

    // name=value pairs, sorted by name, form-encoded
    private static String encode(Hashtable<String, String> values) {
        StringBuilder sb = new StringBuilder();
        // Sorting the names makes the encoded output the same for the same values.
        for (String name : new java.util.TreeSet<String>(values.keySet())) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // URLEncoder uses form encoding, so a space becomes "+".
            sb.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append("=")
                    .append(URLEncoder.encode(values.get(name), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String text(JsonObject o, String name) {
        // A missing field gives null, since textOf treats null like JSON null.
        return JsonDocument.textOf(o.get(name));
    }
}
