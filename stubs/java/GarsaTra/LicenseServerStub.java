package GarsaTra;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/*
 * STAND-IN for the licence server (https://lic.vendor.example/lic/), served on the stub HTTPS host that
 * EbayApiStub starts. It always refuses: whatever the request holds, it answers with a refusal and never with
 * licence or trial data.
 */
class LicenseServerStub {
    static void refuse(HttpExchange exchange) throws IOException {
        byte[] body = "ERROR: this licence server stand-in issues no licences.".getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }
}
