package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpContext;
import java.util.LinkedHashMap;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MetricsReportRequestTest {
    static ConnectionProperties connection = new ConnectionProperties();

    @BeforeAll
    static void start() throws Exception {
        EbayApiStub.start();
        connection.set("OAuthClientId", "GarsaTra-demo-PRD");
        connection.set("OAuthClientSecret", "PRD-demo-secret");
        connection.set("AuthScheme", "OAuthClient");
        // The stub's analytics paths accept only bearer tokens it issued for the same Host header,
        // so the token must come from the stub itself.
        connection.set("OAuthAccessToken", EbayEndpoints.createTokenRequest(new OperationContext(), connection).getAccessToken());
        connection.set("MarketplaceId", "EBAY_US");
    }

    @AfterAll
    static void stop() {
        EbayApiStub.stop();
    }

    static Expression eq(String column, String value) {
        return new Comparison(new ColumnRef(column), FilterOperator.EQUAL, new Literal(new TypedValue(DataType.STRING, value)));
    }

    static Expression dates(String start, String end) {
        return new AndCondition(eq("ReportStartDate", start), eq("ReportEndDate", end));
    }

    /**
     * With no column names the selection is empty, and trafficReportByDay shows that this still
     * yields every metric. The lambda always hands execute the same RowSink, so all rows collect
     * in one list.
     */
    static List<LinkedHashMap<String, String>> run(ConnectionProperties c, String table, Expression criteria, String... columns) throws Exception {
        SelectColumn[] selected = new SelectColumn[columns.length];
        for (int i = 0; i < columns.length; i++) {
            selected[i] = new SelectColumn(columns[i]);
        }
        RowSink sink = new RowSink();
        new MetricsReportRequest().execute(c, new SelectRequest(new SqlCommand(new TableName(table), criteria), selected), () -> sink);
        return sink.getRows();
    }

    @Test
    void trafficReportByDay() throws Exception {
        List<LinkedHashMap<String, String>> rows = run(connection, "TrafficReportByDay", dates("2024-03-01", "2024-03-02"));
        // The stub sums counts per day in a TreeMap keyed yyyyMMdd, so the two days of the range
        // come back in date order.
        assertEquals(2, rows.size());
        LinkedHashMap<String, String> first = rows.get(0);
        // EBAY_US listings only, every metric mapped by its internal name
        assertEquals("20240301", first.get("Day"));
        assertEquals("279", first.get("ListingImpressionTotal"));
        assertEquals("37", first.get("ListingViewsTotal"));
        // This is transactions over total views, rounded to four places: for example, one
        // transaction over 37 views is 0.027027, which gives 0.027.
        assertEquals("0.027", first.get("SalesConversionRate"));
        assertEquals("2024-03-01", first.get("ReportStartDate"));
        assertEquals("2024-03-02", first.get("ReportEndDate"));
        assertEquals("2024-03-11T06:00:00.000Z", rows.get(1).get("LastUpdatedDate"));
    }

    @Test
    void trafficReportByListing() throws Exception {
        Expression listings = new Comparison(new ColumnRef("ListingId"), FilterOperator.IN, new ValueList(
                new Literal(new TypedValue(DataType.STRING, "110551234002")), new Literal(new TypedValue(DataType.STRING, "220661234003"))));
        List<LinkedHashMap<String, String>> rows = run(connection, "TrafficReportByListing",
                new AndCondition(dates("2024-03-01", "2024-03-10"), listings), "ListingId", "ListingName", "TransactionsCount");
        assertEquals(2, rows.size());
        // The stub sorts listing groups by id, so 110551234002 comes first; the names come from
        // its dimensionMetadata block.
        assertEquals("Leather card wallet", rows.get(0).get("ListingName"));
        assertEquals("Wool winter scarf", rows.get(1).get("ListingName"));
        assertEquals("8", rows.get(0).get("TransactionsCount"));
        assertNull(rows.get(0).get("ListingViewsTotal"));
    }

    @Test
    void customerServiceMetrics() throws Exception {
        List<LinkedHashMap<String, String>> rows = run(connection, "CustomerServiceMetricByShippingRegion", eq("EvaluationType", "PROJECTED"));
        assertEquals(2, rows.size());
        LinkedHashMap<String, String> row = rows.get(1);
        assertEquals("INTERNATIONAL", row.get("ShippingRegionId"));
        assertEquals("5", row.get("TransactionCount"));
        assertEquals("64", row.get("Count"));
        // Rate is cases over count: the distribution gives 4 + 1 = 5 cases, and 5 / 64 = 0.078125,
        // which rounds to 0.0781 at four places.
        assertEquals("0.0781", row.get("Rate"));
        assertEquals("[{\"name\":\"STANDARD\",\"value\":\"4\"},{\"name\":\"EXPEDITED\",\"value\":\"1\"}]", row.get("DistributionsData"));
        assertEquals("PROJECTED", row.get("EvaluationType"));
        assertEquals("ITEM_NOT_RECEIVED", row.get("MetricType"));
        assertEquals("ITEM_NOT_AS_DESCRIBED", run(connection, "CustomerServiceMetricByCategory", null).get(0).get("MetricType"));
    }

    @Test
    void sellerStandardsProfileMergesMetricRows() throws Exception {
        List<LinkedHashMap<String, String>> rows = run(connection, "SellerStandardsProfile", null);
        assertEquals(3, rows.size());
        LinkedHashMap<String, String> us = rows.get(1);
        // ABOVE_STANDARD is the stub's level for exactly one failed metric. Here that metric is
        // the late shipment rate, whose 3.4 lies above its upper bound of 3.
        assertEquals("PROGRAM_US PROJECTED ABOVE_STANDARD", us.get("Program") + " " + us.get("Cycle") + " " + us.get("StandardsLevel"));
        assertEquals("3.4", us.get("LateShipmentRate"));
        assertEquals("BELOW_STANDARD", us.get("LateShipmentRateLevel"));
        assertEquals("3", us.get("LateShipmentRateThresholdUpperBound"));
        assertEquals("2023-03-01T00:00:00.000Z", us.get("SalesAmountLookbackStartDate"));
        assertEquals("15890.00", us.get("SalesAmount"));
        assertEquals("GBP", rows.get(2).get("SalesAmountCurrency"));
        assertEquals("false", rows.get(2).get("PowerSeller"));
        // filtered on both: the single-profile answer gives the same detail values
        LinkedHashMap<String, String> uk = run(connection, "SellerStandardsProfile",
                new AndCondition(eq("Program", "PROGRAM_UK"), eq("Cycle", "CURRENT"))).get(0);
        for (String column : new String[] {"TransactionsLevel", "PowerSellerLevel", "TransactionsThresholdLowerBound", "TransactionsLookbackStartDate", "SalesAmountCurrency"}) {
            assertNotNull(uk.get(column), column);
            assertEquals(rows.get(2).get(column), uk.get(column), column);
        }
        // a seller with no standards profile gets no row
        HttpContext none = EbayApiStub.start().createContext("/sell/analytics/v1/seller_standards_profile",
                ex -> EbayApiStub.send(ex, 200, JsonParser.parseString("{\"standardsProfiles\":[]}")));
        try {
            assertEquals(0, run(connection, "SellerStandardsProfile", null).size());
        } finally {
            EbayApiStub.start().removeContext(none);
        }
    }

    @Test
    void errorAnswersRaiseTheLongMessage() throws Exception {
        // Reversed dates make the stub answer 400; the message checked is the longMessage of its
        // errors array, not the short message.
        Exception e = assertThrows(ProviderException.class, () -> run(connection, "TrafficReportByDay", dates("2024-03-05", "2024-03-01")));
        assertEquals("The end date of the date_range filter must not be before its start date.", e.getMessage());
        assertThrows(ProviderException.class, () -> run(connection, "NoSuchReport", null));
    }
}
