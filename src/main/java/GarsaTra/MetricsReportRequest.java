package GarsaTra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class MetricsReportRequest implements TableQueryHandler, RowListener {

    private Hashtable staticValues = new Hashtable();
    private Hashtable xpathToName = new Hashtable();
    private HashMap cachedNode;
    private Hashtable<String, String> internalNameMap = new Hashtable<String, String>();
    private ArrayList<String> dimensionNames = new ArrayList<String>();
    private Row bufferedDocument;
    private String lastDimensionKey;
    private String[] metricDetails;
    private boolean rowBuffered;
    private Hashtable<String, String> dimensionNameMap = new Hashtable<String, String>();

    @Override
    public void execute(ConnectionProperties context, SelectRequest request, ResultHandler handler) throws ProviderException {
        RowSink wrap = handler.getSink();
        bufferedDocument = wrap.createRow();
        bufferedDocument.setBuffered(true);

        String type = request.getTable().getName();
        TableConfig cfg = ProviderUtil.loadTableConfig(context, type, true);
        TableInfo aset = ProviderUtil.getColumnSet(wrap, type);
        Hashtable reportConfig = EbayEndpoints.getReportConfig(type);
        rowBuffered = reportConfig.containsKey("rowbuffer") && ((Boolean)reportConfig.get("rowbuffer")).booleanValue();
        boolean hasAggregates = reportConfig.containsKey("hasAggregates") && ((Boolean)reportConfig.get("hasAggregates")).booleanValue();
        ReportRequest bld = new ReportRequest(request.getTable(), aset);
        bld.setParameters(reportConfig);
        bld.setTableConfig(cfg);
        bld.setColumns(request.getColumns());
        String marketPlaceId = context.get("marketPlaceId");
        marketPlaceId = EbayEndpoints.nullIfDefault(marketPlaceId);
        bld.setMarketplaceId(marketPlaceId);
        bld.build();
        boolean useSand = context.getBoolean("UseSandbox", false);
        String uri = EbayEndpoints.getAnalyticsBase(useSand) + bld.getPath();
        Hashtable errors = EbayEndpoints.getErrorPaths();
        String xpathPrefix = bld.isFullyFiltered() ? (String)reportConfig.get("relativeelementxpath") : "";
        mapMetricPaths(reportConfig, xpathPrefix);
        mapElements(aset, request.getTable().getCriteria(), xpathPrefix);
        ArrayList<String> repeats = repeatPaths(reportConfig, xpathPrefix);
        ErrorParser deser = new ErrorParser(errors);
        JsonRowParser parser = null;
        if (hasAggregates) {
            parser = new AggregateJsonParser(wrap);
        } else {
            parser = new PlainHandler(wrap);
        }
        parser.setErrorParser(deser);
        parser.setPathMap(xpathToName);
        parser.setRepeatPaths(repeats);
        parser.setListener(this);
        RestClient httpConn = RestClientFactory.create(context);
        httpConn.setErrorPaths(errors);
        EbayEndpoints.setBearerAuth(context.get("oauthaccesstoken"), httpConn);
        httpConn.setUrl(uri);
        httpConn.setContentType("application/json");
        RequestRunner reqHndl = new RequestRunner(httpConn, parser);
        reqHndl.setErrorHandler(new ErrorHandler(deser));
        reqHndl.run();
        if (rowBuffered && lastDimensionKey != null) {
            wrap.currentRow().copyFrom(bufferedDocument);
            wrap.emit();
        }
    }

    @Override
    public void onRow(RowSink wrap) throws ProviderException {
        if (rowBuffered) {
            collectRowBuffer(wrap);
        } else {
            Row nset = wrap.currentRow();
            for (int idx = 0; idx < nset.count("metricKey"); idx++) {
                String key = nset.get("metricKey", idx).toLowerCase();
                String value = nset.get("metricValue", idx);
                if (internalNameMap.containsKey(key))
                    nset.set(internalNameMap.get(key), value);
            }

            if (nset.count("dimensionValue") > 0 && dimensionNameMap.size() == 0) {
                for (int i = 0; i < nset.count("dimensionValue"); i++) {
                    dimensionNameMap.put(nset.get("dimensionKey", i), nset.get("dimensionValue", i));
                }
            }

            String dimName = nset.get("listingId");
            if (!StringUtil.isNullOrEmpty(dimName)) {
                if (dimensionNameMap.size() > 0 && dimensionNameMap.containsKey(dimName)) {
                    nset.set("ListingName", dimensionNameMap.get(dimName));
                }
            }

            if (staticValues.size() > 0) {
                if (cachedNode == null) {
                    cachedNode = nset.toMap();
                    ProviderUtil.applyStaticValues(cachedNode, staticValues);
                }
                ProviderUtil.mergeStaticValues(cachedNode, nset.getData(), staticValues);
            }
            wrap.emit();
        }
    }

    // Merges consecutive metric rows that share the same dimension values into one buffered row
    public void collectRowBuffer(RowSink wrap) throws ProviderException {
        Row nset = wrap.currentRow();
        StringBuilder dimKey = new StringBuilder();
        for (String nm : dimensionNames) {
            dimKey.append(nset.get(nm));
        }

        if (!StringUtil.same(dimKey.toString(), lastDimensionKey)) {
            if (!StringUtil.isNullOrEmpty(lastDimensionKey)) {
                Row tempDoc = wrap.createRow();
                tempDoc.setBuffered(true);
                tempDoc.copyFrom(nset);

                nset.copyFrom(bufferedDocument);
                bufferedDocument.copyFrom(tempDoc);
                wrap.emit();
                nset = tempDoc;
            } else {
                bufferedDocument.copyFrom(nset);
            }
            lastDimensionKey = dimKey.toString();
        }

        String sKey = StringUtil.lower(nset.get("metricKey"));
        if (!StringUtil.isNullOrEmpty(sKey) && internalNameMap.containsKey(sKey)) {
            String iName = internalNameMap.get(sKey);
            if (!StringUtil.isNullOrEmpty(nset.get("metricValue"))) {
                bufferedDocument.set(iName, nset.get("metricValue"));
            }
            if (metricDetails != null) {
                for (String dtl : metricDetails) {
                    if (!StringUtil.isNullOrEmpty(nset.get(dtl))) {
                        bufferedDocument.set(iName + dtl, nset.get(dtl));
                    }
                }
            }
        }
    }

    public void mapElements(TableInfo elements, Expression table, String xpathPrefix) throws ProviderException {
        for (int col = 0; col < elements.count(); col++) {
            ColumnInfo column = elements.get(col);
            String colName = column.getName();
            String path = column.getProperty("other:xpath");
            if (!StringUtil.isNullOrEmpty(xpathPrefix))
                path = StringUtil.replace(path, xpathPrefix, "");
            if (!StringUtil.isNullOrEmpty(path)) {
                String fullPath = "/json" + path;
                xpathToName.put(fullPath, colName);
            }

            String iName = column.getProperty("other:internalname");
            if (!StringUtil.isNullOrEmpty(iName))
                internalNameMap.put(iName.toLowerCase(), colName);

            String isMirror = column.getProperty("other:ismirror");
            if (StringUtil.toBoolean(isMirror, false)) {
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

    private void mapMetricPaths(Hashtable conf, String prefix) {
        mapField(conf, "metricKey", prefix);
        mapField(conf, "metricValue", prefix);
        mapField(conf, "dimensionKey", prefix);
        mapField(conf, "dimensionValue", prefix);

        if (conf.containsKey("metricDetails")) {
            metricDetails = (String[]) conf.get("metricDetails");
            for (String dtl : metricDetails) {
                String dPath = (String)conf.get("metricDetailsPath") + (StringUtil.same("currency", dtl) ? "value/currencyCodeEnum" : dtl);
                String shortName = dtl;
                if (!StringUtil.isNullOrEmpty(prefix)) {
                    dPath = StringUtil.replace(dPath, prefix, "");
                }
                xpathToName.put(dPath, shortName);
                xpathToName.put(dPath + "/value", shortName);
            }
        }
    }

    private void mapField(Hashtable conf, String field, String prefix) {
        if (conf.containsKey(field)) {
            if (conf.get(field) instanceof String) {
                String itemXPath = (String)conf.get(field);
                if (!StringUtil.isNullOrEmpty(prefix))
                    itemXPath = StringUtil.replace(itemXPath, prefix, "");
                xpathToName.put(itemXPath, field);
            } else {
                String[] MetricKeys = (String[]) conf.get(field);
                for (String pk : MetricKeys) {
                    String itemXPath = pk;
                    if (!StringUtil.isNullOrEmpty(prefix))
                        itemXPath = StringUtil.replace(pk, prefix, "");
                    xpathToName.put(itemXPath, field);
                }
            }
        }
    }

    public ArrayList<String> repeatPaths(Hashtable conf, String prefix) {
        ArrayList<String> list = new ArrayList<String>();
        String[] RepeatelementXpaths = (String[]) conf.get("repeatelementxpath");
        for (String item : RepeatelementXpaths) {
            String itemXPath = item;
            if (!StringUtil.isNullOrEmpty(prefix)) {
                itemXPath = StringUtil.replace(item, prefix, "");
            }
            list.add("/json" + itemXPath);
        }
        return list;
    }

    class PlainHandler extends JsonRowParser {
        public PlainHandler(RowSink wrap) throws ProviderException {
            super(wrap);
            row.setBuffered(true);
        }
    }
}
