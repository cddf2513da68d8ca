// Stand-in for eBay's REST API (api.ebay.com, api.sandbox.ebay.com), which can't be had here: an HTTPS server on
// 127.0.0.1:443 (stubs/hosts points the names here, stubs/stub.jks holds its self-signed certificate) that computes
// the Sell Analytics answers from stubs/ebay-data.json, and a plain sign-in stand-in at /identity/v1/oauth2/token
// that issues tokens for well-formed grants of the clients in the data file. Only tokens it issued are accepted.
// The licence server stand-in (LicenseServerStub) answers on the same host at /lic/.
package GarsaTra;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class EbayApiStub {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static HttpsServer server;
    private static JsonObject data;
    private static final Hashtable<String, String> accessTokens = new Hashtable<String, String>();
    private static final Hashtable<String, String> refreshTokens = new Hashtable<String, String>();
    private static final Hashtable<String, String> usedCodes = new Hashtable<String, String>();
    private static final SecureRandom random = new SecureRandom();

    // starts the server once (waits a while when another run holds the port) and returns it
    public static synchronized HttpsServer start() throws Exception {
        if (server != null) {
            return server;
        }
        File dir = new File(System.getProperty("javax.net.ssl.trustStore", "stubs/stub.jks")).getAbsoluteFile().getParentFile();
        data = JsonParser.parseString(Files.readString(new File(dir, "ebay-data.json").toPath())).getAsJsonObject();
        KeyStore ks = KeyStore.getInstance("JKS");
        FileInputStream in = new FileInputStream(new File(dir, "stub.jks"));
        try {
            ks.load(in, "changeit".toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = null;
        for (int i = 0; s == null; i++) {
            try {
                s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException e) {
                if (i >= 60) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        s.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.createContext("/identity/v1/oauth2/token", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                token(ex);
            }
        });
        s.createContext("/sell/analytics/v1/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                analytics(ex);
            }
        });
        s.createContext("/lic/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                LicenseServerStub.refuse(ex);
            }
        });
        s.start();
        server = s;
        return s;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    static class ApiError extends Exception {
        int status;
        int id;
        String longMessage;

        ApiError(int status, int id, String message, String longMessage) {
            super(message);
            this.status = status;
            this.id = id;
            this.longMessage = longMessage;
        }
    }

    static Map<String, String> form(String text) {
        Map<String, String> values = new TreeMap<String, String>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static String newToken(String prefix) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // the sign-in stand-in: OAuth errors are {"error", "error_description"}
    static synchronized void token(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        Map<String, String> p = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String client = null;
        if (auth != null && auth.startsWith("Basic ")) {
            String[] pair;
            try {
                pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            } catch (IllegalArgumentException e) {
                pair = new String[]{""};
            }
            JsonObject c = data.getAsJsonObject("clients").getAsJsonObject(pair[0]);
            if (c != null && pair.length == 2 && c.get("secret").getAsString().equals(pair[1])) {
                client = pair[0];
            }
        }
        JsonObject answer = new JsonObject();
        String grant = p.getOrDefault("grant_type", "");
        String refused = null;
        if (client == null) {
            refused = "invalid_client:client authentication failed";
        } else if (grant.equals("authorization_code")) {
            String code = p.getOrDefault("code", "");
            if (code.isEmpty() || usedCodes.containsKey(code)) {
                refused = "invalid_grant:the provided authorization grant code is invalid or was issued to another client";
            } else if (!data.getAsJsonObject("clients").getAsJsonObject(client).get("ruName").getAsString().equals(p.get("redirect_uri"))) {
                refused = "invalid_grant:the provided authorization grant code is invalid or was issued to another client";
            } else {
                // Codes are refused here only on reuse and never expire, whereas eBay's
                // authorization codes are valid for only a few minutes.
                usedCodes.put(code, client);
                String refresh = newToken("v^1.1#r^1#");
                refreshTokens.put(refresh, client + " " + host);
                answer.addProperty("refresh_token", refresh);
            }
        } else if (grant.equals("refresh_token") && !(client + " " + host).equals(refreshTokens.get(p.getOrDefault("refresh_token", "")))) {
            refused = "invalid_grant:the provided authorization refresh token is invalid or was issued to another client";
        }
        if (refused != null) {
            answer.addProperty("error", refused.substring(0, refused.indexOf(':')));
            answer.addProperty("error_description", refused.substring(refused.indexOf(':') + 1));
            send(ex, refused.startsWith("invalid_client") ? 401 : 400, answer);
            return;
        }
        String access = newToken("v^1.1#i^1#");
        accessTokens.put(access, host);
        answer.addProperty("access_token", access);
        // The answer has no token_type, which OAuth 2.0 requires in a successful token response.
        // expires_in is only reported: access tokens here never expire, whereas eBay refuses
        // expired ones.
        answer.addProperty("expires_in", 7200);
        send(ex, 200, answer);
    }

    static void analytics(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String host = ex.getRequestHeaders().getFirst("Host");
            if (auth == null || !auth.startsWith("Bearer ") || !String.valueOf(host).equals(accessTokens.get(auth.substring(7).trim()))) {
                throw new ApiError(401, 1001, "Invalid access token",
                        "Invalid access token. Check the value of the Authorization HTTP request header.");
            }
            String[] path = ex.getRequestURI().getPath().substring("/sell/analytics/v1/".length()).split("/");
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            if (path[0].equals("traffic_report") && path.length == 1) {
                send(ex, 200, traffic(query));
            } else if (path[0].equals("customer_service_metric") && path.length == 3) {
                send(ex, 200, customerService(path[1], path[2], query.get("evaluation_marketplace_id")));
            } else if (path[0].equals("seller_standards_profile") && (path.length == 1 || path.length == 3)) {
                send(ex, 200, path.length == 1 ? standards(null, null) : standards(path[1], path[2]));
            } else {
                throw new ApiError(404, 2002, "Resource not found", "The resource " + ex.getRequestURI().getPath() + " was not found.");
            }
        } catch (ApiError e) {
            JsonObject err = new JsonObject();
            err.addProperty("errorId", e.id);
            err.addProperty("message", e.getMessage());
            err.addProperty("longMessage", e.longMessage);
            JsonArray list = new JsonArray();
            list.add(err);
            JsonObject body = new JsonObject();
            body.add("errors", list);
            send(ex, e.status, body);
        } catch (RuntimeException e) {
            send(ex, 500, JsonParser.parseString("{\"errors\":[{\"errorId\":50000,\"message\":\"Internal error\",\"longMessage\":\"Internal error: " + e + "\"}]}"));
        }
    }

    static ArrayList<String> idList(String text) {
        ArrayList<String> list = new ArrayList<String>();
        if (text != null) {
            for (String s : text.replaceAll("^\\{|\\}$", "").split("\\|")) {
                list.add(s.trim());
            }
        }
        return list;
    }

    static String isoDay(LocalDate day) {
        return day + "T00:00:00.000Z";
    }

    static JsonObject valueOf(Object value) {
        JsonObject v = new JsonObject();
        v.add("value", new Gson().toJsonTree(value));
        return v;
    }

    static JsonObject traffic(Map<String, String> query) throws ApiError {
        String dimension = query.get("dimension");
        Map<String, String> filter = new TreeMap<String, String>();
        for (String part : query.getOrDefault("filter", "").split(",(?![^\\[{]*[\\]}])")) {
            int colon = part.indexOf(':');
            if (colon > 0) {
                filter.put(part.substring(0, colon).trim(), part.substring(colon + 1).trim());
            }
        }
        String[] range = filter.get("date_range").replaceAll("^\\[|\\]$", "").split("\\.\\.");
        LocalDate start = LocalDate.parse(range[0], DAY);
        LocalDate end = LocalDate.parse(range[1], DAY);
        if (end.isBefore(start)) {
            throw new ApiError(400, 50007, "Invalid date range", "The end date of the date_range filter must not be before its start date.");
        }
        ArrayList<String> markets = idList(filter.get("marketplace_ids"));
        for (String m : markets) {
            if (!data.getAsJsonArray("marketplaces").contains(new com.google.gson.JsonPrimitive(m))) {
                throw new ApiError(400, 50008, "Invalid marketplace", "The marketplace_ids value '" + m + "' is not supported.");
            }
        }
        ArrayList<String> listings = idList(filter.get("listing_ids"));
        String[] names = {"LISTING_IMPRESSION_SEARCH_RESULTS_PAGE", "LISTING_IMPRESSION_STORE", "LISTING_VIEWS_SOURCE_DIRECT",
                "LISTING_VIEWS_SOURCE_OFF_EBAY", "LISTING_VIEWS_SOURCE_OTHER_EBAY", "LISTING_VIEWS_SOURCE_SEARCH_RESULTS_PAGE",
                "LISTING_VIEWS_SOURCE_STORE", "TRANSACTION"};
        ArrayList<String> metrics = idList(query.getOrDefault("metric", "").replace(',', '|'));
        Hashtable<String, String> titles = new Hashtable<String, String>();
        Hashtable<String, String> marketOf = new Hashtable<String, String>();
        for (JsonElement l : data.getAsJsonArray("listings")) {
            titles.put(l.getAsJsonObject().get("id").getAsString(), l.getAsJsonObject().get("title").getAsString());
            marketOf.put(l.getAsJsonObject().get("id").getAsString(), l.getAsJsonObject().get("marketplace").getAsString());
        }
        // sums per group (day or listing) of the data file's daily counts, in the order of names
        TreeMap<String, double[]> groups = new TreeMap<String, double[]>();
        for (JsonElement e : data.getAsJsonArray("traffic")) {
            JsonArray r = e.getAsJsonArray();
            LocalDate day = LocalDate.parse(r.get(0).getAsString());
            String listing = r.get(1).getAsString();
            if (day.isBefore(start) || day.isAfter(end) || (!markets.isEmpty() && !markets.contains(marketOf.get(listing)))
                    || (!listings.isEmpty() && !listings.contains(listing))) {
                continue;
            }
            String group = dimension.equals("DAY") ? day.format(DAY) : listing;
            if (!groups.containsKey(group)) {
                groups.put(group, new double[8]);
            }
            double[] sums = groups.get(group);
            for (int i = 0; i < 8; i++) {
                sums[i] += r.get(i + 2).getAsDouble();
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray headerMetrics = new JsonArray();
        for (String m : metrics) {
            JsonObject h = new JsonObject();
            h.addProperty("key", m);
            headerMetrics.add(h);
        }
        JsonObject header = new JsonObject();
        header.add("metrics", headerMetrics);
        JsonArray records = new JsonArray();
        JsonArray metadata = new JsonArray();
        for (Map.Entry<String, double[]> g : groups.entrySet()) {
            double[] s = g.getValue();
            JsonObject rec = new JsonObject();
            JsonArray dims = new JsonArray();
            dims.add(valueOf(g.getKey()));
            rec.add("dimensionValues", dims);
            JsonArray values = new JsonArray();
            for (String m : metrics) {
                double impressions = s[0] + s[1];
                double views = s[2] + s[3] + s[4] + s[5] + s[6];
                Object v;
                if (m.equals("CLICK_THROUGH_RATE")) {
                    v = s[0] == 0 ? 0.0 : Math.round(s[5] / s[0] * 10000) / 10000.0;
                } else if (m.equals("SALES_CONVERSION_RATE")) {
                    v = views == 0 ? 0.0 : Math.round(s[7] / views * 10000) / 10000.0;
                } else {
                    v = (long)(m.equals("LISTING_IMPRESSION_TOTAL") ? impressions : m.equals("LISTING_VIEWS_TOTAL") ? views
                            : s[java.util.Arrays.asList(names).indexOf(m)]);
                }
                values.add(valueOf(v));
            }
            rec.add("metricValues", values);
            records.add(rec);
            if (dimension.equals("LISTING")) {
                JsonObject md = new JsonObject();
                md.add("value", valueOf(g.getKey()));
                JsonArray mv = new JsonArray();
                mv.add(valueOf(titles.get(g.getKey())));
                md.add("metadataValues", mv);
                metadata.add(md);
            }
        }
        if (dimension.equals("LISTING")) {
            JsonObject dm = new JsonObject();
            dm.add("metadataRecords", metadata);
            JsonArray list = new JsonArray();
            list.add(dm);
            answer.add("dimensionMetadata", list);
        }
        answer.addProperty("startDate", isoDay(start));
        answer.addProperty("endDate", isoDay(end));
        answer.add("header", header);
        answer.add("lastUpdatedDate", data.get("lastUpdatedDate"));
        answer.add("records", records);
        return answer;
    }

    static JsonObject customerService(String type, String evaluation, String marketplace) throws ApiError {
        JsonObject conf = data.getAsJsonObject("customerService");
        JsonObject cycle = conf.getAsJsonObject("cycles").getAsJsonObject(evaluation);
        if (!conf.has(type) || type.equals("cycles") || cycle == null) {
            throw new ApiError(400, 54100, "Invalid customer service metric", "The metric type '" + type + "' or the evaluation type '" + evaluation + "' is invalid.");
        }
        if (marketplace == null || !data.getAsJsonArray("marketplaces").contains(new com.google.gson.JsonPrimitive(marketplace))) {
            throw new ApiError(400, 54101, "Invalid marketplace", "The evaluation_marketplace_id '" + marketplace + "' is missing or not supported.");
        }
        JsonObject metric = conf.getAsJsonObject(type);
        JsonArray dimensionMetrics = new JsonArray();
        for (JsonElement e : metric.getAsJsonArray("dimensions")) {
            JsonObject d = e.getAsJsonObject();
            if (!d.get("marketplace").getAsString().equals(marketplace)) {
                continue;
            }
            JsonObject counts = d.getAsJsonObject(evaluation);
            long count = counts.get("count").getAsLong();
            long cases = 0;
            JsonArray distData = new JsonArray();
            for (Map.Entry<String, JsonElement> c : counts.getAsJsonObject("cases").entrySet()) {
                cases += c.getValue().getAsLong();
                JsonObject item = new JsonObject();
                item.addProperty("name", c.getKey());
                item.addProperty("value", c.getValue().getAsString());
                distData.add(item);
            }
            double rate = count == 0 ? 0 : Math.round(cases * 10000.0 / count) / 10000.0;
            double average = d.get("peerAverage").getAsDouble();
            double ratio = average == 0 ? 0 : rate / average;
            JsonObject dimension = new JsonObject();
            dimension.addProperty("dimensionKey", metric.get("dimensionKey").getAsString());
            dimension.addProperty("name", d.get("name").getAsString());
            dimension.addProperty("value", d.get("value").getAsString());
            JsonObject txn = new JsonObject();
            txn.addProperty("metricKey", "TRANSACTION_COUNT");
            txn.addProperty("value", String.valueOf(cases));
            JsonObject dist = new JsonObject();
            dist.addProperty("basis", metric.get("basis").getAsString());
            dist.add("data", distData);
            JsonArray dists = new JsonArray();
            dists.add(dist);
            txn.add("distributions", dists);
            JsonObject cnt = new JsonObject();
            cnt.addProperty("metricKey", "COUNT");
            cnt.addProperty("value", String.valueOf(count));
            JsonObject rt = new JsonObject();
            rt.addProperty("metricKey", "RATE");
            rt.addProperty("value", String.valueOf(rate));
            JsonObject bench = new JsonObject();
            bench.addProperty("basis", "PEER_BENCHMARK");
            bench.addProperty("rating", ratio < 0.5 ? "LOW" : ratio < 1.5 ? "AVERAGE" : ratio < 3 ? "HIGH" : "VERY_HIGH");
            bench.add("metadata", JsonParser.parseString("{\"average\":\"" + average + "\"}"));
            rt.add("benchmark", bench);
            JsonArray list = new JsonArray();
            list.add(txn);
            list.add(cnt);
            list.add(rt);
            JsonObject dm = new JsonObject();
            dm.add("dimension", dimension);
            dm.add("metrics", list);
            dimensionMetrics.add(dm);
        }
        JsonObject evalCycle = cycle.deepCopy();
        evalCycle.addProperty("evaluationType", evaluation);
        JsonObject answer = new JsonObject();
        answer.add("dimensionMetrics", dimensionMetrics);
        answer.add("evaluationCycle", evalCycle);
        answer.addProperty("marketplaceId", marketplace);
        return answer;
    }

    static boolean meets(JsonElement value, JsonObject def) {
        if (value.getAsJsonPrimitive().isBoolean()) {
            return !def.has("lower") || value.getAsBoolean() == def.get("lower").getAsBoolean();
        }
        double v = value.getAsDouble();
        return (!def.has("lower") || v >= def.get("lower").getAsDouble()) && (!def.has("upper") || v <= def.get("upper").getAsDouble());
    }

    // every profile, or the one of program and cycle; the level of each metric is computed against its thresholds
    static JsonObject standards(String program, String cycle) throws ApiError {
        JsonArray profiles = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("standardsProfiles")) {
            JsonObject p = e.getAsJsonObject();
            if (program != null && !(p.get("program").getAsString().equals(program) && p.get("cycle").getAsString().equals(cycle))) {
                continue;
            }
            JsonArray metrics = new JsonArray();
            int failed = 0;
            for (JsonElement me : data.getAsJsonArray("standardsMetrics")) {
                JsonObject def = me.getAsJsonObject();
                JsonElement value = p.getAsJsonObject("values").get(def.get("key").getAsString());
                boolean ok = meets(value, def);
                failed += ok ? 0 : 1;
                JsonObject m = new JsonObject();
                m.addProperty("metricKey", def.get("key").getAsString());
                m.addProperty("name", def.get("name").getAsString());
                m.addProperty("level", ok ? "TOP_RATED" : "BELOW_STANDARD");
                if (def.has("amount")) {
                    JsonObject amount = new JsonObject();
                    amount.add("value", value);
                    amount.add("currencyCodeEnum", p.get("currency"));
                    m.add("value", amount);
                } else {
                    m.add("value", value);
                }
                if (def.has("lower")) {
                    m.add("thresholdLowerBound", valueOf(def.get("lower")));
                }
                if (def.has("upper")) {
                    m.add("thresholdUpperBound", valueOf(def.get("upper")));
                }
                if (def.has("meta")) {
                    m.add("thresholdMetaData", def.get("meta"));
                }
                if (def.has("lookback")) {
                    m.add("lookbackStartDate", p.get("lookbackStartDate"));
                    m.add("lookbackEndDate", p.get("lookbackEndDate"));
                }
                metrics.add(m);
            }
            JsonObject c = new JsonObject();
            c.add("cycleType", p.get("cycle"));
            c.add("evaluationDate", p.get("evaluationDate"));
            c.add("evaluationMonth", p.get("evaluationMonth"));
            JsonObject profile = new JsonObject();
            profile.add("cycle", c);
            profile.add("defaultProgram", p.get("defaultProgram"));
            profile.addProperty("evaluationReason", failed == 0 ? "Seller meets every top rated requirement"
                    : "Seller misses " + failed + " requirement(s)");
            profile.add("metrics", metrics);
            profile.add("program", p.get("program"));
            profile.addProperty("standardsLevel", failed == 0 ? "TOP_RATED" : failed == 1 ? "ABOVE_STANDARD" : "BELOW_STANDARD");
            profiles.add(profile);
        }
        if (program != null) {
            if (profiles.size() == 0) {
                throw new ApiError(404, 53201, "Profile not found", "No standards profile was found for program '" + program + "' and cycle '" + cycle + "'.");
            }
            return profiles.get(0).getAsJsonObject();
        }
        JsonObject answer = new JsonObject();
        answer.add("standardsProfiles", profiles);
        return answer;
    }
}
