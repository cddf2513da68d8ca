/*
 * Gathers the eBay Sell API settings a connector needs. The base, authorize and token URLs are
 * chosen by a sandbox flag, alongside OAuth scopes, error-path mappings for JSON error bodies and
 * per-report request templates. createTokenRequest builds an OAuthTokenRequest from operation
 * inputs and connection properties, picking a refresh, client-credentials or authorization-code
 * flow. storeTokens writes the returned tokens into the operation's outputs. Most settings are
 * read through getConfigValue, so a non-empty operation input overrides the connection property of
 * the same key.
 */
package GarsaTra;

import java.util.Hashtable;

/**
 * Provides utility information on eBay endpoints.
 */
public class EbayEndpoints {

    /**
     * Names the reports getReportConfig knows; parseReportType maps report names onto these
     * constants without regard to case.
     */
    public enum ReportType {
        CustomerServiceMetricByCategory, CustomerServiceMetricByShippingRegion, SellerStandardsProfile, TrafficReportByDay, TrafficReportByListing
    }

    /**
     * Returns the production or sandbox host with the /sell prefix; getAnalyticsBase appends its
     * own path to this.
     */
    public static String getApiBase(boolean sandbox) {
        return sandbox ? "https://api.sandbox.ebay.com/sell" : "https://api.ebay.com/sell";
    }

    public static String getAnalyticsBase(boolean sandbox) {
        return getApiBase(sandbox) + "/analytics/v1";
    }

    public static String getAuthorizeUrl(boolean sandbox) {
        return sandbox ? "https://signin.sandbox.ebay.com/authorize" : "https://signin.ebay.com/authorize";
    }

    public static String getTokenUrl(boolean sandbox) {
        return sandbox ? "https://api.sandbox.ebay.com/identity/v1/oauth2/token" : "https://api.ebay.com/identity/v1/oauth2/token";
    }

    /**
     * An explicit scope from inputs or connection wins. Otherwise sandbox gets only the base
     * scope, while production gets the base scope plus the read-only analytics and account scopes,
     * separated by spaces.
     */
    public static String getScope(boolean sandbox, OperationContext config, ConnectionProperties connection) throws ScriptLoadException {
        String scope = getConfigValue("scope", config, connection);
        if (!StringUtil.isEmpty(scope)) {
            return scope;
        }

        if (sandbox) {
            return "https://api.ebay.com/oauth/api_scope";
        } else {
            return "https://api.ebay.com/oauth/api_scope " + "https://api.ebay.com/oauth/api_scope/sell.analytics.readonly " + "https://api.ebay.com/oauth/api_scope/sell.account.readonly";
        }
    }

    /**
     * Rejects a null or empty token with a script error before setting an Authorization header
     * made of Bearer followed by the token.
     */
    public static void setBearerAuth(String accessToken, RestClient client) throws ScriptLoadException {
        if (StringUtil.isEmpty(accessToken)) {
            throw ScriptErrors.create("500", "You must provide the OAuth credentials to connect. Refer to the help documentation to preform the OAuth authentication.");
        }
        client.setAuthorization("Bearer " + accessToken);
    }

    /**
     * Builds a fresh table on each call. errormessagepath maps to the longMessage and message
     * paths, in that order, and errorcodepath maps to errorId, all under /json/errors.
     */
    public static Hashtable<String, String[]> getErrorPaths() {
        Hashtable<String, String[]> paths = new Hashtable<>();
        final String XPATH_ERROR_MESSAGE = "/json/errors/longMessage";
        paths.put("errormessagepath", new String[]{XPATH_ERROR_MESSAGE, "/json/errors/message"});
        paths.put("errorcodepath", new String[]{"/json/errors/errorId"});
        return paths;
    }

    /**
     * The order of checks decides the flow. A refreshoauthaccesstoken operation always yields a
     * refresh request. Otherwise a client grant type or the OAuthClient auth scheme yields client
     * credentials with the base scope. Anything else becomes an authorization-code request, which
     * requires RuName.
     */
    public static OAuthTokenRequest createTokenRequest(OperationContext config, ConnectionProperties connection) throws ScriptLoadException {
        String operation = StringUtil.coalesce(config.getInput("operationname"), "");

        boolean useSandbox = connection.getBoolean("UseSandbox", false);
        OAuthTokenRequest tokenRequest = new OAuthTokenRequest();

        tokenRequest.setVersion("2.0");
        tokenRequest.setClientId(connection.get("OAuthClientId"));
        tokenRequest.setClientSecret(connection.get("OAuthClientSecret"));
        // The token endpoint follows the connection's UseSandbox flag, which defaults to
        // production.
        tokenRequest.setTokenUrl(EbayEndpoints.getTokenUrl(useSandbox));

        RestClient client = RestClientFactory.create(connection);
        client.setErrorPaths(EbayEndpoints.getErrorPaths());
        tokenRequest.setHttpClient(client);

        // The client id and secret are sent as HTTP Basic credentials, the base64 of id:secret, on
        // every token call whatever the grant.
        Hashtable headers = new Hashtable();
        headers.put("Authorization", "Basic " +
                StringUtil.base64Encode(connection.get("OAuthClientId") + ":" + connection.get("OAuthClientSecret")));
        tokenRequest.setHeaders(headers);

        // An operation-level GrantType overrides the connection's OAuthGrantType.
        String grantType = StringUtil.coalesce(config.getInput("GrantType"), connection.get("OAuthGrantType"));

        if (StringUtil.equalsIgnoreCase(operation, "refreshoauthaccesstoken")) {
            tokenRequest.setGrantType("refresh");
            // Refresh returns early, so no redirect URI, scope, verifier or callback is set on
            // this path.
            tokenRequest.setRefreshToken(getConfigValue("oauthrefreshtoken", config, connection));
            return tokenRequest;
        }

        if (StringUtil.equalsIgnoreCase(grantType, "client") || StringUtil.equalsIgnoreCase(connection.get("AuthScheme"), "OAuthClient")) {
            tokenRequest.getParameters().put("scope", "https://api.ebay.com/oauth/api_scope");
            tokenRequest.setGrantType("client");
            return tokenRequest;
        }

        tokenRequest.setGrantType("authorization_code");
        tokenRequest.setAuthorizationUrl(EbayEndpoints.getAuthorizeUrl(useSandbox));

        String ruName = getConfigValue("runame", config, connection);
        Hashtable<String, String> data = new Hashtable<String, String>();

        // RuName serves as redirect_uri both in the token call parameters and in the authorization
        // URL parameters. Without it the code flow stops with a script error.
        if (StringUtil.isEmpty(ruName)) {
            throw ScriptErrors.create("500", "Parameter {0} is missing from the connection string.",
                    "RuName");
        } else {
            tokenRequest.getParameters().put("redirect_uri", ruName);
            data.put("redirect_uri", ruName);
            tokenRequest.setAuthorizationParameters(data);
        }

        tokenRequest.getParameters().put("scope", EbayEndpoints.getScope(useSandbox, config, connection));

        // A verifier is set only when non-empty, and an operation input takes precedence over the
        // oauthverifier property.
        String verifier = StringUtil.coalesce(config.getInput("verifier"), connection.get("oauthverifier"));
        if (!StringUtil.isEmpty(verifier)) {
            tokenRequest.setVerifier(verifier);
        }

        configureCallback(tokenRequest, config, connection);

        return tokenRequest;
    }

    /**
     * Clears every existing output before writing the new token set, then commits them in one
     * step. When the response carries no refresh_token, the refresh token supplied as input is
     * written back, so the output still holds one.
     */
    public static void storeTokens(OperationContext config, OAuthTokenRequest tokens) throws ScriptLoadException {
        config.getOutputs().removeMatching("*");
        config.setOutput("OAuthAccessToken", tokens.getAccessToken());

        String refreshToken = (String) tokens.getParameters().get("refresh_token");
        if (StringUtil.isEmpty(refreshToken)) {
            refreshToken = config.getInput("OAuthRefreshToken");
        }
        config.setOutput("OAuthRefreshToken", refreshToken);
        config.setOutput("OAuthAccessTokenUrl", tokens.getAccessTokenUrl());
        config.setOutput("ExpiresIn", (String) tokens.getParameters().get("expires_in"));
        config.commitOutputs();
    }

    /**
     * Returns the operation input for key when it is non-empty, else the connection property. For
     * example, an empty runame input falls back to the connection's runame.
     */
    public static String getConfigValue(String key, OperationContext config, ConnectionProperties connection) throws ScriptLoadException {
        if (StringUtil.isEmpty(config.getInput(key))) {
            return connection.get(key);
        }
        return config.getInput(key);
    }

    /**
     * Callbacks that start with a plain-HTTP loopback host, in any letter case, are replaced by a
     * fixed hosted callback, and the original local URL travels in the state parameter. Otherwise
     * the state input is used, defaulting to a fixed local address, and an empty callback also
     * falls back to the hosted URL.
     */
    public static void configureCallback(OAuthTokenRequest tokenRequest, OperationContext config, ConnectionProperties connection) throws ScriptLoadException {
        String callback = getConfigValue("CallbackUrl", config, connection);

        if (callback.toLowerCase().startsWith("http://localhost")
                || callback.toLowerCase().startsWith("http://127.0.0.1")) {
            tokenRequest.setCallbackUrl("https://oauth.cdata.com/oauth/");
            tokenRequest.getParameters().put("state", callback);
        } else {
            String state = config.getInput("state");
            tokenRequest.getParameters().put("state", (StringUtil.isEmpty(state) ? "http://localhost:33333" : state));
            tokenRequest.setCallbackUrl(StringUtil.isEmpty(callback) ? "https://oauth.cdata.com/oauth/" : callback);
        }
    }

    /**
     * Compares the lowercased name exactly against each constant, so TrafficReportByDay and
     * trafficreportbyday both resolve; any other name returns null.
     */
    public static ReportType parseReportType(String reportName) {
        ReportType type = null;
        String lower = reportName.toLowerCase();
        if (lower.equals("customerservicemetricbycategory")) {
            type = ReportType.CustomerServiceMetricByCategory;
        } else if (lower.equals("customerservicemetricbyshippingregion")) {
            type = ReportType.CustomerServiceMetricByShippingRegion;
        } else if (lower.equals("sellerstandardsprofile")) {
            type = ReportType.SellerStandardsProfile;
        } else if (lower.equals("trafficreportbyday")) {
            type = ReportType.TrafficReportByDay;
        } else if (lower.equals("trafficreportbylisting")) {
            type = ReportType.TrafficReportByListing;
        }
        return type;
    }

    /**
     * Returns a loosely typed table that the caller reads by key. It holds endpoint templates with
     * brace placeholders to substitute, XPaths for repeating elements, metric key and value paths,
     * allowed MarketplaceId values and the lowercase names of required inputs. An unknown name
     * raises a script error.
     */
    public static Hashtable getReportConfig(String reportName) throws ScriptLoadException {
        Hashtable ht = new Hashtable();
        ReportType type = parseReportType(reportName);
        if (type == null) {
            throw ScriptErrors.create("500", "Report {0} could not be found.", reportName);
        }

        switch (type) {
            case CustomerServiceMetricByCategory:
                ht.put("endpoint", new String[]{
                        "/customer_service_metric/ITEM_NOT_AS_DESCRIBED/{EvaluationType}?evaluation_marketplace_id={MarketplaceId}" });
                ht.put("repeatelementxpath", new String[]{"/dimensionMetrics"});
                ht.put("metricKey", "/dimensionMetrics/metrics/metricKey");
                ht.put("metricValue", "/dimensionMetrics/metrics/value");
                ht.put("MarketplaceId", new String[]{
                        "EBAY_AU",
                        "EBAY_CA",
                        "EBAY_FR",
                        "EBAY_DE",
                        "EBAY_GB",
                        "EBAY_IT",
                        "EBAY_ES",
                        "EBAY_US"});
                ht.put("hasAggregates", true);
                ht.put("required", new String[]{"evaluationtype", "marketplaceid"});
                break;
            case CustomerServiceMetricByShippingRegion:
                ht.put("endpoint", new String[]{
                        "/customer_service_metric/ITEM_NOT_RECEIVED/{EvaluationType}?evaluation_marketplace_id={MarketplaceId}" });
                ht.put("repeatelementxpath", new String[]{"/dimensionMetrics"});
                ht.put("metricKey", "/dimensionMetrics/metrics/metricKey");
                ht.put("metricValue", "/dimensionMetrics/metrics/value");
                ht.put("MarketplaceId", new String[]{
                        "EBAY_AU",
                        "EBAY_CA",
                        "EBAY_FR",
                        "EBAY_DE",
                        "EBAY_GB",
                        "EBAY_IT",
                        "EBAY_ES",
                        "EBAY_US"});
                ht.put("hasAggregates", true);
                ht.put("required", new String[]{"evaluationtype", "marketplaceid"});
                break;
            case SellerStandardsProfile:
                // Of the two endpoint templates, the second adds program and cycle as path
                // segments, matching the names in relativepathfilters.
                ht.put("endpoint", new String[]{"/seller_standards_profile", "/seller_standards_profile/{program}/{cycle}"});
                ht.put("repeatelementxpath", new String[]{"/standardsProfiles/", "/standardsProfiles/metrics"});
                ht.put("relativeelementxpath", "/standardsProfiles");
                ht.put("relativepathfilters", new String[]{"program", "cycle"});
                ht.put("metricKey", "/standardsProfiles/metrics/metricKey");
                ht.put("metricDetails", new String[]{
                        "level",
                        "lookbackStartDate",
                        "lookbackEndDate",
                        "thresholdMetaData",
                        "thresholdLowerBound",
                        "thresholdUpperBound",
                        "currency"});
                ht.put("metricDetailsPath", "/standardsProfiles/metrics/");
                ht.put("metricValue", new String[]{"/standardsProfiles/metrics/value", "/standardsProfiles/metrics/value/value"});
                ht.put("rowbuffer", true);
                break;
            case TrafficReportByDay:
                // The two templates differ only in the listing_ids filter, and InCriteriaFilters
                // names MarketplaceId and ListingId as the criteria filters.
                ht.put("endpoint", new String[]{
                        "/traffic_report?dimension=DAY&metric={metrics}&filter=date_range:[{ReportStartDate}..{ReportEndDate}],marketplace_ids:{MarketplaceId}",
                        "/traffic_report?dimension=DAY&metric={metrics}&filter=date_range:[{ReportStartDate}..{ReportEndDate}],marketplace_ids:{MarketplaceId},listing_ids:{ListingId}"});
                ht.put("repeatelementxpath", new String[]{"/", "/records"});
                ht.put("metricKey", "/header/metrics/key");
                ht.put("metricValue", "/records/metricValues/value");
                ht.put("MarketplaceId", new String[]{
                        "EBAY_DE",
                        "EBAY_GB",
                        "EBAY_AU",
                        "EBAY_US"});
                ht.put("InCriteriaFilters", new String[]{"MarketplaceId", "ListingId"});
                ht.put("hasselectablemetrics", "true");
                ht.put("required", new String[]{"reportstartdate", "reportenddate", "marketplaceid"});
                break;
            case TrafficReportByListing:
                // Four templates cover each combination of marketplace and listing filters, so
                // neither filter is required, and the required list holds only the two dates.
                ht.put("endpoint", new String[]{
                        "/traffic_report?dimension=LISTING&metric={metrics}&filter=date_range:[{ReportStartDate}..{ReportEndDate}],marketplace_ids:{MarketplaceId},listing_ids:{ListingId}",
                        "/traffic_report?dimension=LISTING&metric={metrics}&filter=date_range:[{ReportStartDate}..{ReportEndDate}],marketplace_ids:{MarketplaceId}",
                        "/traffic_report?dimension=LISTING&metric={metrics}&filter=date_range:[{ReportStartDate}..{ReportEndDate}],listing_ids:{ListingId}",
                        "/traffic_report?dimension=LISTING&metric={metrics}&filter=date_range:[{ReportStartDate}..{ReportEndDate}]"});
                ht.put("repeatelementxpath", new String[]{"/", "/records"});
                ht.put("metricKey", "/header/metrics/key");
                ht.put("metricValue", "/records/metricValues/value");
                ht.put("dimensionKey", "/dimensionMetadata/metadataRecords/value/value");
                ht.put("dimensionValue", "/dimensionMetadata/metadataRecords/metadataValues/value");
                ht.put("MarketplaceId", new String[]{
                        "EBAY_DE",
                        "EBAY_GB",
                        "EBAY_AU",
                        "EBAY_US"});
                ht.put("InCriteriaFilters", new String[]{"ListingId", "MarketplaceId"});
                ht.put("hasselectablemetrics", "true");
                ht.put("required", new String[]{"reportstartdate", "reportenddate"});
                break;
            default:
                throw ScriptErrors.create("500", "Report {0} could not be found.", reportName);
        }
        return ht;
    }

    /**
     * Treats DEFAULT in any letter case as unset: default gives null, while EBAY_US is returned
     * unchanged.
     */
    public static String nullIfDefault(String value) {
        return StringUtil.equalsIgnoreCase(value, "DEFAULT") ? null : value;
    }

}
