/*
 * Checks the request paths that ReportRequest builds for the eBay analytics tables, with no
 * network involved. It covers traffic reports with their metric list and filter string, customer
 * service metrics, seller standards profiles, and the errors for missing or unsupported criteria.
 * Table schemas come from the bundled scripts through TableInfo. Expected default date ranges
 * depend on the current date, so day() computes them at run time.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ReportRequestTest {
    static final String DAY = "/traffic_report?dimension=DAY&metric=";

    static Expression eq(String column, String value) {
        return new Comparison(new ColumnRef(column), FilterOperator.EQUAL, lit(value));
    }

    static Expression in(String column, String... values) {
        Expression[] items = new Expression[values.length];
        for (int i = 0; i < values.length; i++) {
            items[i] = lit(values[i]);
        }
        return new Comparison(new ColumnRef(column), FilterOperator.IN, new ValueList(items));
    }

    static Expression lit(String value) {
        return new Literal(new TypedValue(DataType.STRING, value));
    }

    /**
     * Folds the parts left to right into nested AndConditions; at least one part is required.
     */
    static Expression and(Expression... parts) {
        Expression e = parts[0];
        for (int i = 1; i < parts.length; i++) {
            e = new AndCondition(e, parts[i]);
        }
        return e;
    }

    // as MetricsReportRequest drives it
    static ReportRequest build(String table, String marketplace, Expression criteria, String... columns) throws Exception {
        ReportRequest r = new ReportRequest(new SqlCommand(new TableName(table), criteria), TableInfo.forTable(table));
        r.setParameters(EbayEndpoints.getReportConfig(table));
        SelectColumn[] selected = new SelectColumn[columns.length];
        for (int i = 0; i < columns.length; i++) {
            selected[i] = new SelectColumn(columns[i]);
        }
        r.setColumns(selected);
        // DEFAULT counts as no connection marketplace: errors shows it failing without a
        // MarketplaceId criterion, while customerServiceMetricDefaultsEvaluationType shows it
        // working with one.
        r.setMarketplaceId(EbayEndpoints.nullIfDefault(marketplace));
        r.build();
        return r;
    }

    static String path(String table, String marketplace, Expression criteria, String... columns) throws Exception {
        return build(table, marketplace, criteria, columns).getPath();
    }

    /**
     * Gives today shifted by offset days, in the yyyyMMdd form used by the date_range filter.
     */
    static String day(int offset) {
        DateTime d = DateTime.now();
        d.addDays(offset);
        return d.format("yyyyMMdd");
    }

    @Test
    void trafficByDayWithDatesAndMarketplaces() throws Exception {
        Expression dates = and(eq("ReportStartDate", "2024-03-01"), eq("reportenddate", "2024-03-31"));
        // Only the selected columns add metrics, and Day, being the dimension, adds none. Column
        // names match in any case and marketplace values are upper-cased. After the date range, IN
        // values are joined with bars inside braces.
        assertEquals(DAY + "CLICK_THROUGH_RATE,TRANSACTION&filter=date_range:[20240301..20240331],"
                        + "marketplace_ids:{EBAY_US|EBAY_DE}",
                path("TrafficReportByDay", "", and(dates, in("MarketplaceId", "ebay_us", "ebay_de")),
                        "Day", "ClickThroughRate", "TransactionsCount"));
        assertEquals(DAY + "LISTING_VIEWS_TOTAL&filter=date_range:[20240301..20240331],"
                        + "marketplace_ids:{EBAY_US},listing_ids:{111|222}",
                path("TrafficReportByDay", "", and(dates, eq("MarketplaceId", "ebay_us"), in("ListingId", "111", "222")),
                        "ListingViewsTotal"));
        // A listing id that contains a comma is kept as it is, next to the bar separators.
        assertTrue(path("TrafficReportByDay", "", and(dates, eq("MarketplaceId", "ebay_us"), in("ListingId", "1,2", "3")),
                "ListingViewsTotal").endsWith("listing_ids:{1,2|3}"));
    }

    @Test
    void defaultDatesAndMetrics() throws Exception {
        String p = path("TrafficReportByDay", "EBAY_GB", null);
        // With no criteria, every metric of the table is requested, the range is the 90 days up to
        // today, and the connection's marketplace is used.
        assertEquals(DAY + "CLICK_THROUGH_RATE,LISTING_IMPRESSION_SEARCH_RESULTS_PAGE,LISTING_IMPRESSION_STORE,"
                + "LISTING_IMPRESSION_TOTAL,LISTING_VIEWS_SOURCE_DIRECT,LISTING_VIEWS_SOURCE_OFF_EBAY,"
                + "LISTING_VIEWS_SOURCE_OTHER_EBAY,LISTING_VIEWS_SOURCE_SEARCH_RESULTS_PAGE,LISTING_VIEWS_SOURCE_STORE,"
                + "LISTING_VIEWS_TOTAL,SALES_CONVERSION_RATE,TRANSACTION&filter=date_range:[" + day(-90) + ".."
                + day(0) + "],marketplace_ids:{EBAY_GB}", p);
        String metric = "metric=CLICK_THROUGH_RATE&";
        // With only a start date, the end is start plus 90 days: 2024-03-01 + 90 = 2024-05-30.
        assertTrue(path("TrafficReportByDay", "EBAY_US", eq("ReportStartDate", "2024-03-01"), "ClickThroughRate")
                .contains(metric + "filter=date_range:[20240301..20240530],marketplace_ids:{EBAY_US}"));
        // With only an end date, the start is 90 days earlier: 2024-03-31 - 90 = 2024-01-01,
        // counting February 2024 as 29 days.
        assertTrue(path("TrafficReportByDay", "EBAY_US", eq("ReportEndDate", "2024-03-31"), "ClickThroughRate")
                .contains("date_range:[20240101..20240331]"));
        // the end date never lies past today
        String recent = DateTime.now().format("yyyy-MM-dd");
        assertTrue(path("TrafficReportByDay", "EBAY_US", eq("ReportStartDate", recent), "ClickThroughRate")
                .contains("date_range:[" + day(0) + ".." + day(0) + "]"));
        // the query's marketplace wins over the connection's
        assertTrue(path("TrafficReportByDay", "EBAY_GB", eq("MarketplaceId", "EBAY_AU"), "ClickThroughRate")
                .endsWith("marketplace_ids:{EBAY_AU}"));
    }

    @Test
    void customerServiceMetricDefaultsEvaluationType() throws Exception {
        // The table fixes the metric type: ITEM_NOT_AS_DESCRIBED for categories and
        // ITEM_NOT_RECEIVED for shipping regions. The evaluation type defaults to CURRENT and is
        // upper-cased.
        assertEquals("/customer_service_metric/ITEM_NOT_AS_DESCRIBED/CURRENT?evaluation_marketplace_id=EBAY_DE",
                path("CustomerServiceMetricByCategory", "DEFAULT", eq("MarketplaceId", "ebay_de")));
        assertEquals("/customer_service_metric/ITEM_NOT_RECEIVED/PROJECTED?evaluation_marketplace_id=EBAY_US",
                path("CustomerServiceMetricByShippingRegion", "EBAY_US", eq("EvaluationType", "projected")));
    }

    @Test
    void sellerStandardsProfile() throws Exception {
        ReportRequest r = build("SellerStandardsProfile", "", and(eq("Program", "program_us"), eq("Cycle", "current")));
        // Only with both Program and Cycle does the path name a single profile, and only then is
        // the request fully filtered; with one of them alone, the whole list is fetched.
        assertEquals("/seller_standards_profile/PROGRAM_US/CURRENT", r.getPath());
        assertTrue(r.isFullyFiltered());
        r = build("SellerStandardsProfile", "", eq("Program", "program_us"));
        assertEquals("/seller_standards_profile", r.getPath());
        assertFalse(r.isFullyFiltered());
    }

    @Test
    void errors() throws Exception {
        // A traffic report needs a marketplace, and the error names the MarketplaceId column.
        Exception e = assertThrows(MissingValueException.class, () -> path("TrafficReportByDay", "DEFAULT", null));
        assertTrue(e.getMessage().contains("MarketplaceId"), e.getMessage());
        Expression after = new Comparison(new ColumnRef("ReportStartDate"), FilterOperator.GREATER, lit("2024-03-01"));
        // On a required date column, an unsupported operator is an error rather than being
        // dropped.
        e = assertThrows(ScriptLoadException.class, () -> path("TrafficReportByDay", "EBAY_US", after));
        assertEquals("Operator > not supported for the column [ReportStartDate]", e.getMessage());
        e = assertThrows(ScriptLoadException.class, () -> EbayEndpoints.getReportConfig("Orders"));
        assertEquals("Report Orders could not be found.", e.getMessage());
        // an unsupported operator on a column that is neither required nor pseudo is left out of the path
        assertTrue(path("TrafficReportByListing", "", and(eq("ReportStartDate", "2024-03-01"),
                eq("ReportEndDate", "2024-03-02"), new Comparison(new ColumnRef("ListingId"), FilterOperator.LIKE,
                lit("1%"))), "ClickThroughRate").endsWith("filter=date_range:[20240301..20240302]"));
    }

    @Test
    void schemaFromScripts() throws Exception {
        TableInfo t = TableInfo.forTable("TrafficReportByDay");
        ColumnInfo day = t.getColumn("day");
        // SQL types are java.sql.Types codes: 91 DATE, 12 VARCHAR, 16 BOOLEAN, 3 DECIMAL and 93
        // TIMESTAMP. Column lookup ignores case, since day and Day find the same column.
        assertEquals(91, day.getSqlType());
        assertEquals("/records/dimensionValues/value", day.getProperty("other:XPath"));
        ColumnInfo market = t.getColumn("MarketplaceId");
        assertEquals(12, market.getSqlType());
        assertEquals("true", market.getProperty("IsPseudoColumn"));
        assertEquals("=,IN", market.getProperty("other:supportedoperators"));
        assertNull(t.getColumn("Day").getProperty("IsPseudoColumn"));
        assertEquals("true", TableInfo.forTable("TrafficReportByListing").getColumn("ReportEndDate").getProperty("other:ismirror"));
        TableInfo s = TableInfo.forTable("SellerStandardsProfile");
        assertEquals(16, s.getColumn("DefaultProgram").getSqlType());
        assertEquals("/standardsProfiles/defaultProgram", s.getColumn("DefaultProgram").getProperty("other:xpath"));
        assertEquals(3, s.getColumn("SalesAmount").getSqlType());
        assertEquals(93, s.getColumn("EvaluationDate").getSqlType());
        assertThrows(ScriptLoadException.class, () -> TableInfo.forTable("Orders"));
    }
}
