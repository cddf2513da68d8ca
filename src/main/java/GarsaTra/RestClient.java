package GarsaTra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Map;

// one HTTP(S) request over HttpURLConnection: GET, or POST when a body is set
public class RestClient {
    private String url;
    private String method;
    private String body;
    private int timeout;
    private boolean followRedirects = true;
    /**
     * Hashtable takes no nulls, so setHeader with a null name or value throws
     * NullPointerException.
     */
    private Hashtable<String, String> headers = new Hashtable<String, String>();
    private Hashtable errorPaths = new Hashtable();
    private String responseBody;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    // the request body, sent with POST unless another method is set
    public void setBody(String body) {
        this.body = body;
    }

    // connect and read timeout in seconds; 0 waits without end
    public void setTimeout(int seconds) {
        timeout = seconds;
    }

    public void setFollowRedirects(boolean follow) {
        followRedirects = follow;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public void setContentType(String contentType) {
        setHeader("Content-Type", contentType);
    }

    public void setAuthorization(String authorization) {
        setHeader("Authorization", authorization);
    }

    // where an error response holds its message and code ("errormessagepath", "errorcodepath" → paths)
    public void setErrorPaths(Hashtable paths) {
        errorPaths = paths;
    }

    // sends the request and reads the whole response; returns the status code
    public int send() throws ScriptLoadException {
        try {
            // The path and query are percent-encoded here, before the URL is parsed.
            HttpURLConnection conn = (HttpURLConnection) new URL(quote(url)).openConnection();
            conn.setInstanceFollowRedirects(followRedirects);
            // Seconds to milliseconds; HttpURLConnection reads 0 as no timeout.
            conn.setConnectTimeout(timeout * 1000);
            conn.setReadTimeout(timeout * 1000);
            conn.setRequestMethod(method != null ? method : body != null ? "POST" : "GET");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                // Must be set before getOutputStream, which otherwise refuses to give a stream.
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            // For a status of 400 or more getInputStream throws, so the error stream is read; it
            // can be null, leaving the body empty.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            responseBody = in == null ? "" : readAll(in);
            return status;
        } catch (IOException e) {
            // Only {0} and {1} appear in the text; the IOException goes last so
            // ScriptErrors.create attaches it as the cause.
            throw ScriptErrors.create("500", "The request to {0} failed: {1}", url, Utils.errorMessage(e), e);
        }
    }

    public String getResponseBody() {
        return responseBody;
    }

    // percent-encodes what a URI does not allow raw in its path and query ({ } [ ] | " and spaces, as the
    // report filters hold them)
    static String quote(String url) {
        // Everything from the first '/' after the host on is encoded; a URL with no path is
        // returned unchanged.
        int start = url.indexOf('/', url.indexOf("://") + 3);
        if (start < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, start));
        for (char c : url.substring(start).toCharArray()) {
            // Only these seven characters change and '%' stays, so "/a b|c" becomes "/a%20b%7Cc".
            sb.append("{}[]|\" ".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
        }
        return sb.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                data.write(buf, 0, n);
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return new String(data.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
