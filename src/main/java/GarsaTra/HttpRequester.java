/*
 * Collects settings, headers and a redirect flag; get then builds a new RestClient for the call,
 * sends the request, and stores the body as UTF-8 bytes for getResponse. Settings are stored and
 * looked up under lower-cased names, so config ignores case. A status of 400 or above throws only
 * after the body is stored, so getResponse still returns the error body.
 */
package GarsaTra;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;

// sends an HTTP GET through RestClient and keeps the answer's body
class HttpRequester {
    private Object owner;
    private Object listener;
    private Hashtable<String, String> settings = new Hashtable<String, String>();
    private Vector<String> headers = new Vector<String>();
    private int transferMode;
    private int sslProvider;
    private boolean followRedirects;
    private byte[] response;

    HttpRequester(Object owner, Object listener) {
        this.owner = owner;
        this.listener = listener;
    }

    // "Name=Value" sets a setting and answers ""; "Name" answers its value ("" when not set)
    public String config(String setting) {
        int eq = setting.indexOf('=');
        if (eq < 0) {
            String value = settings.get(setting.toLowerCase());
            return value == null ? "" : value;
        }
        // The name and value are trimmed and the name is lower-cased, so "EncodeURL = true" is
        // stored as encodeurl -> "true".
        settings.put(setting.substring(0, eq).trim().toLowerCase(), setting.substring(eq + 1).trim());
        return "";
    }

    public void setTransferMode(int mode) {
        transferMode = mode;
    }

    public void addHeader(String header) {
        headers.add(header);
    }

    public void setFollowRedirects(boolean follow) {
        followRedirects = follow;
    }

    public void setSslProvider(int provider) {
        sslProvider = provider;
    }

    public void get(String url) throws Exception {
        // Query values are encoded only when the EncodeURL setting converts to true; when it is
        // unset, config answers "" and the default false applies.
        if (Utils.toBoolean(config("EncodeURL"), false)) {
            url = encodeQuery(url);
        }
        RestClient client = new RestClient();
        client.setUrl(url);
        client.setFollowRedirects(followRedirects);
        for (String header : headers) {
            // Each header is "Name: Value" split at its first colon, so the value may itself
            // contain colons.
            int colon = header.indexOf(':');
            client.setHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
        }
        int status = client.send();
        // The body is kept before the status check, so a failed request still leaves its body in
        // getResponse.
        response = client.getResponseBody().getBytes(StandardCharsets.UTF_8);
        if (status >= 400) {
            throw new Exception("HTTP " + status + ": " + client.getResponseBody());
        }
    }

    public byte[] getResponse() {
        return response;
    }

    // each query value URL-encoded
    private static String encodeQuery(String url) {
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
        // Names are left as they are, and a pair without '=' is copied unchanged; e.g. "u?q=a
        // b&flag" becomes "u?q=a+b&flag".
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            // A '&' is written only once a pair follows the "?" prefix, so none leads the query.
            if (sb.length() > q + 1) {
                sb.append('&');
            }
            sb.append(eq < 0 ? pair : pair.substring(0, eq + 1) + URLEncoder.encode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
