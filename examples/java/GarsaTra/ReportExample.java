/*
 * Runs a demo against the stub: it stops the stub in the finally block, so the stub stops even
 * when a report throws. A token request built from the client credentials is passed to
 * storeTokens, and the shared OperationContext then holds the token. That token is copied into the
 * same ConnectionProperties that both reports use. For each report, print builds a SelectRequest
 * from the table, the criteria and the column names, runs it through MetricsReportRequest into a
 * RowSink, then writes the rows out.
 */
package GarsaTra;

import java.util.Map;

// The library's example: starts the eBay API replacement of stubs/, gets a token through EbayEndpoints
// (client credentials grant) and prints the rows of two reports run through MetricsReportRequest.
public class ReportExample {
    public static void main(String[] args) throws Exception {
        EbayApiStub.start();
        try {
            ConnectionProperties connection = new ConnectionProperties();
            connection.set("OAuthClientId", "GarsaTra-demo-PRD");
            connection.set("OAuthClientSecret", "PRD-demo-secret");
            connection.set("AuthScheme", "OAuthClient");
            OperationContext operation = new OperationContext();
            EbayEndpoints.storeTokens(operation, EbayEndpoints.createTokenRequest(operation, connection));
            // Reads the token from the first result row that storeTokens left in the operation;
            // the later requests made with this connection send it.
            connection.set("OAuthAccessToken", operation.getResults().get(0).get("OAuthAccessToken"));
            connection.set("MarketplaceId", "EBAY_US");

            // Both date bounds are plain string literals joined by AND, so the request sees the
            // two criteria together, not a range node.
            Expression days = new AndCondition(equal("ReportStartDate", "2024-03-01"), equal("ReportEndDate", "2024-03-05"));
            print(connection, "TrafficReportByDay", days,
                    "Day", "ListingImpressionTotal", "ListingViewsTotal", "ClickThroughRate", "TransactionsCount");
            print(connection, "CustomerServiceMetricByCategory", equal("EvaluationType", "CURRENT"),
                    "CategoryName", "TransactionCount", "Count", "Rate", "BenchmarkRating", "DistributionsData");
        } finally {
            EbayApiStub.stop();
        }
    }

    /**
     * Builds the criteria node column = 'value' with the value typed as STRING, e.g.
     * EvaluationType = 'CURRENT'.
     */
    static Expression equal(String column, String value) {
        return new Comparison(new ColumnRef(column), FilterOperator.EQUAL, new Literal(new TypedValue(DataType.STRING, value)));
    }

    static void print(ConnectionProperties connection, String table, Expression criteria, String... columns) throws Exception {
        // One SelectColumn per name, in the order given, so the select list matches the columns
        // argument.
        SelectColumn[] selected = new SelectColumn[columns.length];
        for (int i = 0; i < columns.length; i++) {
            selected[i] = new SelectColumn(columns[i]);
        }
        // Final so the anonymous ResultHandler can hand it out; the rows the request delivers
        // collect here.
        final RowSink sink = new RowSink();
        new MetricsReportRequest().execute(connection, new SelectRequest(new SqlCommand(new TableName(table), criteria), selected), new ResultHandler() {
            public RowSink getSink() {
                return sink;
            }
        });
        System.out.println(table + ":");
        for (Map<String, String> row : sink.getRows()) {
            // The leading space plus the space before each pair indents every row by two, e.g. "
            // Day=2024-03-01 ListingViewsTotal=12".
            StringBuilder line = new StringBuilder(" ");
            for (String column : columns) {
                // A column absent from the row gives null from Map.get, which StringBuilder prints
                // as "null".
                line.append(" ").append(column).append("=").append(row.get(column));
            }
            System.out.println(line);
        }
    }
}
