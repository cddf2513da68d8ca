/*
 * Runs a metrics report query against an analytics REST endpoint and turns the JSON response into
 * rows. execute builds the request from the table's report configuration and fills the path map,
 * the internal-name map, the static values and the dimension list. It then runs a parser that
 * calls onRow on this object for each row. In plain mode each row gets its metric values copied
 * into mapped columns and is emitted at once. In row-buffer mode, rows are merged per dimension
 * group and emitted when the group changes and once after the run. The maps must be filled before
 * the run, because the parser and onRow read them.
 */
package GarsaTra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class MetricsReportRequest implements TableQueryHandler, RowListener {

    /**
     * Maps a lower-cased column name to a value for each mirror column.
     */
    private Hashtable staticValues = new Hashtable();
    /**
     * Maps a response path to a column or field name; the parser receives it.
     */
    private Hashtable xpathToName = new Hashtable();
    /**
     * Built and seeded from the first row when static values exist, then reused for every later
     * row.
     */
    private HashMap cachedNode;
    /**
     * Maps a lower-cased internal metric name to a column name; metricKey values are lower-cased
     * before the lookup.
     */
    private Hashtable<String, String> internalNameMap = new Hashtable<String, String>();
    /**
     * In row-buffer mode, the values of these columns, joined in order, identify a group.
     */
    private ArrayList<String> dimensionNames = new ArrayList<String>();
    /**
     * Holds the merged row of the current dimension group in row-buffer mode.
     */
    private Row bufferedRow;
    /**
     * Key of the group held in bufferedRow; null until the first buffered row arrives.
     */
    private String lastDimensionKey;
    /**
     * Extra per-metric fields from the config, each copied into a column named as the internal
     * name followed by the detail.
     */
    private String[] metricDetails;
    private boolean rowBuffered;
    /**
     * Filled from the first row that carries dimension values and not refilled afterwards.
     */
    private Hashtable<String, String> dimensionNameMap = new Hashtable<String, String>();

    @Override
    public void execute(ConnectionProperties context, SelectRequest request, ResultHandler handler) throws ProviderException {
        RowSink sink = handler.getSink();
        bufferedRow = sink.createRow();
        bufferedRow.setBuffered(true);

        String type = request.getTable().getName();
        TableConfig cfg = ProviderUtil.loadTableConfig(context, type, true);
        TableInfo tableInfo = ProviderUtil.getColumnSet(sink, type);
        Hashtable reportConfig = EbayEndpoints.getReportConfig(type);
        // A missing flag means false, and a present flag must hold a Boolean or the cast throws.
        rowBuffered = reportConfig.containsKey("rowbuffer") && ((Boolean)reportConfig.get("rowbuffer")).booleanValue();
        boolean hasAggregates = reportConfig.containsKey("hasAggregates") && ((Boolean)reportConfig.get("hasAggregates")).booleanValue();
        ReportRequest reportRequest = new ReportRequest(request.getTable(), tableInfo);
        reportRequest.setParameters(reportConfig);
        reportRequest.setTableConfig(cfg);
        reportRequest.setColumns(request.getColumns());
        String marketPlaceId = context.get("marketPlaceId");
        marketPlaceId = EbayEndpoints.nullIfDefault(marketPlaceId);
        reportRequest.setMarketplaceId(marketPlaceId);
        reportRequest.build();
        boolean useSandbox = context.getBoolean("UseSandbox", false);
        String uri = EbayEndpoints.getAnalyticsBase(useSandbox) + reportRequest.getPath();
        Hashtable errors = EbayEndpoints.getErrorPaths();
        // When the request is fully filtered, the config's relative element path is removed from
        // every configured path so paths are relative to that element.
        String xpathPrefix = reportRequest.isFullyFiltered() ? (String)reportConfig.get("relativeelementxpath") : "";
        mapMetricPaths(reportConfig, xpathPrefix);
        mapElements(tableInfo, request.getTable().getCriteria(), xpathPrefix);
        ArrayList<String> repeats = repeatPaths(reportConfig, xpathPrefix);
        ErrorParser errorParser = new ErrorParser(errors);
        JsonRowParser parser = null;
        // The aggregate parser is used only when the config sets hasAggregates; otherwise the
        // plain handler marks its row as buffered.
        if (hasAggregates) {
            parser = new AggregateJsonParser(sink);
        } else {
            parser = new PlainHandler(sink);
        }
        parser.setErrorParser(errorParser);
        parser.setPathMap(xpathToName);
        parser.setRepeatPaths(repeats);
        parser.setListener(this);
        RestClient client = RestClientFactory.create(context);
        client.setErrorPaths(errors);
        // The bearer token comes from the oauthaccesstoken connection property.
        EbayEndpoints.setBearerAuth(context.get("oauthaccesstoken"), client);
        client.setUrl(uri);
        client.setContentType("application/json");
        RequestRunner runner = new RequestRunner(client, parser);
        runner.setErrorHandler(new ErrorHandler(errorParser));
        runner.run();
        // The last group is still held in bufferedRow after the run, so it is copied into the
        // current row and emitted here. With no buffered rows, lastDimensionKey stays null and
        // nothing extra is emitted.
        if (rowBuffered && lastDimensionKey != null) {
            sink.currentRow().copyFrom(bufferedRow);
            sink.emit();
        }
    }

    @Override
    public void onRow(RowSink sink) throws ProviderException {
        if (rowBuffered) {
            collectRowBuffer(sink);
        } else {
            Row row = sink.currentRow();
            // A row may hold several metricKey/metricValue pairs, and each known key sets its
            // mapped column to the paired value.
            for (int idx = 0; idx < row.count("metricKey"); idx++) {
                String key = row.get("metricKey", idx).toLowerCase();
                String value = row.get("metricValue", idx);
                if (internalNameMap.containsKey(key))
                    row.set(internalNameMap.get(key), value);
            }

            // Only the first row with dimension values fills the map, and later rows reuse it.
            if (row.count("dimensionValue") > 0 && dimensionNameMap.size() == 0) {
                for (int i = 0; i < row.count("dimensionValue"); i++) {
                    dimensionNameMap.put(row.get("dimensionKey", i), row.get("dimensionValue", i));
                }
            }

            // The listingId is looked up among dimensionKey values to fill ListingName from the
            // paired dimensionValue.
            String dimName = row.get("listingId");
            if (!StringUtil.isNullOrEmpty(dimName)) {
                if (dimensionNameMap.size() > 0 && dimensionNameMap.containsKey(dimName)) {
                    row.set("ListingName", dimensionNameMap.get(dimName));
                }
            }

            // When static values exist, every row's data is merged with the cached node and the
            // static values.
            if (staticValues.size() > 0) {
                if (cachedNode == null) {
                    cachedNode = row.toMap();
                    ProviderUtil.applyStaticValues(cachedNode, staticValues);
                }
                ProviderUtil.mergeStaticValues(cachedNode, row.getData(), staticValues);
            }
            sink.emit();
        }
    }

    // Merges consecutive metric rows that share the same dimension values into one buffered row
    public void collectRowBuffer(RowSink sink) throws ProviderException {
        Row row = sink.currentRow();
        // Dimension values are concatenated in list order, so dimensions holding "x" and "1" give
        // the key "x1".
        StringBuilder dimKey = new StringBuilder();
        for (String nm : dimensionNames) {
            dimKey.append(row.get(nm));
        }

        // A new key starts a new group. When a previous group exists, the incoming row is saved in
        // tempRow, and the current row is overwritten with the finished group and emitted.
        // bufferedRow then restarts from the saved row, and work continues on tempRow. For the
        // first group, bufferedRow simply copies the row.
        if (!StringUtil.same(dimKey.toString(), lastDimensionKey)) {
            if (!StringUtil.isNullOrEmpty(lastDimensionKey)) {
                Row tempRow = sink.createRow();
                tempRow.setBuffered(true);
                tempRow.copyFrom(row);

                row.copyFrom(bufferedRow);
                bufferedRow.copyFrom(tempRow);
                sink.emit();
                row = tempRow;
            } else {
                bufferedRow.copyFrom(row);
            }
            lastDimensionKey = dimKey.toString();
        }

        // Each row contributes one metric to bufferedRow's mapped column, and an empty value
        // leaves the column as it was.
        String sKey = StringUtil.lower(row.get("metricKey"));
        if (!StringUtil.isNullOrEmpty(sKey) && internalNameMap.containsKey(sKey)) {
            String iName = internalNameMap.get(sKey);
            if (!StringUtil.isNullOrEmpty(row.get("metricValue"))) {
                bufferedRow.set(iName, row.get("metricValue"));
            }
            if (metricDetails != null) {
                // For internal name Clicks and detail currency, the value goes to column
                // Clickscurrency.
                for (String dtl : metricDetails) {
                    if (!StringUtil.isNullOrEmpty(row.get(dtl))) {
                        bufferedRow.set(iName + dtl, row.get(dtl));
                    }
                }
            }
        }
    }

    /**
     * Reads the custom properties of each column: xpath, internal name, mirror flag with static
     * value, and dimension flag.
     */
    public void mapElements(TableInfo elements, Expression table, String xpathPrefix) throws ProviderException {
        for (int col = 0; col < elements.count(); col++) {
            ColumnInfo column = elements.get(col);
            String colName = column.getName();
            String path = column.getProperty("other:xpath");
            if (!StringUtil.isNullOrEmpty(xpathPrefix))
                path = StringUtil.replace(path, xpathPrefix, "");
            if (!StringUtil.isNullOrEmpty(path)) {
                // Column paths get the /json root here, while metric paths from mapMetricPaths are
                // stored without it.
                String fullPath = "/json" + path;
                xpathToName.put(fullPath, colName);
            }

            String iName = column.getProperty("other:internalname");
            if (!StringUtil.isNullOrEmpty(iName))
                internalNameMap.put(iName.toLowerCase(), colName);

            String isMirror = column.getProperty("other:ismirror");
            if (StringUtil.toBoolean(isMirror, false)) {
                // A mirror column takes its value from the query criteria for that column, falling
                // back to its static value; when neither is present, no entry is added.
                String refCol = ProviderUtil.findValue(table, colName);
                String newVal = StringUtil.coalesce(refCol, column.getProperty("other:staticvalue"));
                if (!StringUtil.isNullOrEmpty(newVal)) {
                    staticValues.put(colName.toLowerCase(), newVal);
                }
            }

            String isDimension = column.getProperty("other:isdimension");
            if (StringUtil.toBoolean(isDimension, false)) {
                dimensionNames.add(colName);
            }
        }
    }

    /**
     * Maps the configured paths of the metric and dimension fields to those field names so the
     * parser fills them.
     */
    private void mapMetricPaths(Hashtable conf, String prefix) {
        mapField(conf, "metricKey", prefix);
        mapField(conf, "metricValue", prefix);
        mapField(conf, "dimensionKey", prefix);
        mapField(conf, "dimensionValue", prefix);

        if (conf.containsKey("metricDetails")) {
            metricDetails = (String[]) conf.get("metricDetails");
            for (String dtl : metricDetails) {
                // The detail path is metricDetailsPath plus the detail name, except that currency
                // uses value/currencyCodeEnum. Both the path and its /value child map to the
                // detail.
                String dPath = (String)conf.get("metricDetailsPath") + (StringUtil.same("currency", dtl) ? "value/currencyCodeEnum" : dtl);
                if (!StringUtil.isNullOrEmpty(prefix)) {
                    dPath = StringUtil.replace(dPath, prefix, "");
                }
                xpathToName.put(dPath, dtl);
                xpathToName.put(dPath + "/value", dtl);
            }
        }
    }

    /**
     * A config entry may hold a single path string; any other value is cast to String[] and each
     * path is mapped.
     */
    private void mapField(Hashtable conf, String field, String prefix) {
        if (conf.containsKey(field)) {
            if (conf.get(field) instanceof String) {
                String itemXPath = (String)conf.get(field);
                if (!StringUtil.isNullOrEmpty(prefix))
                    itemXPath = StringUtil.replace(itemXPath, prefix, "");
                xpathToName.put(itemXPath, field);
            } else {
                String[] paths = (String[]) conf.get(field);
                for (String pk : paths) {
                    String itemXPath = pk;
                    if (!StringUtil.isNullOrEmpty(prefix))
                        itemXPath = StringUtil.replace(pk, prefix, "");
                    xpathToName.put(itemXPath, field);
                }
            }
        }
    }

    /**
     * Requires a repeatelementxpath entry, because the loop iterates over it directly.
     */
    public ArrayList<String> repeatPaths(Hashtable conf, String prefix) {
        ArrayList<String> list = new ArrayList<String>();
        String[] paths = (String[]) conf.get("repeatelementxpath");
        for (String item : paths) {
            String itemXPath = item;
            if (!StringUtil.isNullOrEmpty(prefix)) {
                itemXPath = StringUtil.replace(item, prefix, "");
            }
            // Repeat paths get the /json root, as column paths do.
            list.add("/json" + itemXPath);
        }
        return list;
    }

    /**
     * Parser for configs without aggregates; its row is marked buffered when it is created.
     */
    class PlainHandler extends JsonRowParser {
        public PlainHandler(RowSink sink) throws ProviderException {
            super(sink);
            row.setBuffered(true);
        }
    }
}
