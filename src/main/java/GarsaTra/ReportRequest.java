/*
 * Table request for a report endpoint, driven by a parameter table. acceptFilter decides which
 * query filters to keep. prepare then normalizes their values, fills defaults for required columns
 * that are still unfiltered, and builds the endpoint. buildParameters adds a comma-joined metrics
 * filter when selectable metrics are enabled. setParameters must run first, because prepare and
 * buildParameters read the table without a null check, and acceptFilter needs the required
 * columns.
 */
package GarsaTra;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

public class ReportRequest extends TableRequest
{
    /**
     * Values are read as String[] under keys such as "endpoint", "required", "InCriteriaFilters"
     * and "relativepathfilters"; only "hasselectablemetrics" is read as a String.
     */
    private Hashtable parameters;
    private boolean fullyFiltered = false;
    private String marketplaceId;

    /**
     * Compared against lower-cased column names. applyFilters removes the columns that already
     * have filters, so applyDefaultDates only handles the rest.
     */
    private ArrayList<String> requiredColumns = new ArrayList<String>();
    String[] inCriteriaFilters;

    public ReportRequest(SqlCommand statement, TableInfo table)
    {
        super(statement, table);
    }

    @Override
    protected void prepare() throws ScriptLoadException
    {
        applyFilters();

        // Values must be normalized and defaults added before the endpoint is built from the
        // filters.
        endpoint = buildEndpoint(filters, (String[]) parameters.get("endpoint"), true);
    }

    public void setParameters(Hashtable newParameters)
    {
        parameters = newParameters;

        if (parameters.containsKey("required"))
        {
            // Replaces the empty default list; without a "required" key, no column is treated as
            // required.
            requiredColumns = Utils.toList((String[]) parameters.get("required"));
        }
    }

    private void applyFilters() throws ScriptLoadException
    {
        inCriteriaFilters = (String[]) parameters.get("InCriteriaFilters");

        String[] relativePathFilterNames = (String[]) parameters.get("relativepathfilters");
        boolean hasRelativePathFilterList = relativePathFilterNames != null;
        ArrayList<String> remainingRelativePathFilterList;
        if (hasRelativePathFilterList)
        {
            // the request is fully filtered once every relative path filter has been given a value
            remainingRelativePathFilterList = Utils.toList(relativePathFilterNames);
        }
        else
        {
            remainingRelativePathFilterList = new ArrayList<String>();
        }

        // iterate over all of the filters
        for (String filterName : Utils.keyList(filters))
        {
            // Filter keys that don't name a table column are skipped and left as they are.
            if (!table.hasColumn(filterName))
            {
                continue;
            }

            ColumnInfo metadata = table.getColumn(filterName);
            Filter filter = ((Filter) filters.get(filterName));
            String columnName = metadata.getName();

            // An unsupported operator is an error only on required or pseudo columns. acceptFilter
            // already refused filters on other columns unless their operator was supported.
            if (!FilterSupport.supports(metadata.getProperty(
                    "other:supportedoperators"), filter.getOperator()) &&
                    (requiredColumns.contains(columnName.toLowerCase())
                            || Utils.toBoolean(metadata.getProperty("IsPseudoColumn"), false)))
            {
                throw ReportErrors.create("500", "Operator {0} not supported for the column [{1}]",
                        filter.getOperator(), columnName);
            }

            // date and timestamp values are sent as yyyyMMdd
            if (metadata.getSqlType() == Types.DATE ||
                    metadata.getSqlType() == Types.TIMESTAMP)
            {
                // The date is reformatted first and then upper-cased by formatValue like every
                // other value.
                filter.setValue(DateTime.parse(filter.getValue()).format("yyyyMMdd"));
            }
            filter.setValue(formatValue(columnName, filter.getValue()));

            if (hasRelativePathFilterList)
            {
                // This list is matched by filter key, while requiredColumns below is matched by
                // lower-cased column name.
                remainingRelativePathFilterList.remove(filterName);
            }

            // remove the column name from the required columns list
            // so that we won't request additional filters
            requiredColumns.remove(columnName.toLowerCase());
        }

        if (hasRelativePathFilterList)
        {
            // True only when every listed relative path filter was present; it stays false when
            // the parameter is absent.
            fullyFiltered = remainingRelativePathFilterList.size() < 1;
        }

        // just in case, make sure the default dates are going to be applied
        applyDefaultDates();
    }

    public boolean isFullyFiltered()
    {
        return fullyFiltered;
    }

    @Override
    public void buildParameters() throws ScriptLoadException
    {
        StringBuilder metrics = new StringBuilder();

        // Unless hasselectablemetrics reads as true, no metrics filter is added.
        boolean selectable = Utils.toBoolean((String) parameters.get("hasselectablemetrics"), false);
        if (selectable)
        {
            for (SelectColumn metric : selection.getColumns())
            {
                appendSelectableMetric(table.getColumn(metric.getName()), metrics);
            }

            // When no selected column is selectable, every selectable column of the table is
            // listed instead.
            if (metrics.length() == 0)
            {
                ColumnInfo[] allMetrics = table.getColumns();
                for (ColumnInfo metric : allMetrics)
                {
                    appendSelectableMetric(metric, metrics);
                }
            }
            filters.put("metrics", new Filter("metrics", metrics.toString()));
        }
    }

    @Override
    public boolean acceptFilter(FilterOperator op, FilterTerm path,
                        FilterTerm value, boolean countViewFilter)
            throws ScriptLoadException
    {
        boolean suitable = Utils.toBoolean(path.metadata.getProperty(
                "other:filterable"), false);
        boolean required = requiredColumns.contains(path.getColumn().getName().toLowerCase());
        boolean operatorSupported = FilterSupport.supports(path.metadata.getProperty
                ("other:supportedoperators"), op);
        boolean pseudoColumn = Utils.toBoolean(path.getColumn().getProperty("IsPseudoColumn"), false);

        // other filterable columns also need a supported operator
        if (suitable && !required && !pseudoColumn)
        {
            // Required and pseudo columns are accepted on being filterable alone, even with an
            // unsupported operator; applyFilters rejects those later.
            suitable = operatorSupported;
        }

        if (suitable)
        {
            // An IN list on a supported operator is collapsed into one value, with the list's
            // values joined by '|'.
            if (value.kind == FilterSupport.ValueKind.LIST
                    && op == FilterOperator.IN
                    && operatorSupported)
            {
                value.setValue(Utils.join("|", Utils.valueList(value.getValue())));
            }
            // Keyed by lower-cased column name; applyFilters later looks each key up in the table.
            filters.put(path.metadata.getName().toLowerCase(), new Filter(path.text, value.text, op, path.metadata));
        }

        return suitable;
    }

    private void appendSelectableMetric(ColumnInfo metric, StringBuilder builder)
            throws ScriptLoadException
    {
        if (Utils.toBoolean(metric.getProperty("other:selectable"), false))
        {
            // Builds a comma-separated list of internal names, e.g. "a,b,c", skipping columns that
            // are not selectable.
            if (builder.length() == 0)
            {
                builder.append(metric.getProperty("other:internalname"));
            }
            else
            {
                builder.append(",").append(metric.getProperty("other:internalname"));
            }
        }
    }

    /**
     * For each required column still without a filter, adds an EQUAL filter with a default value
     * or throws MissingValueException.
     */
    private void applyDefaultDates() throws ScriptLoadException
    {
        // iterate over requriedColumns (leftover required fields at this point)
        // build a filter for those columns
        for (String requiredName : requiredColumns)
        {
            ColumnInfo metadata = table.getColumn(requiredName);
            // special handling for the report dates and the marketplace
            if (Utils.equalsIgnoreCase("reportstartdate", requiredName))
            {
                // default value is 90 days before
                DateTime startDate = null;
                // Order matters: if reportenddate is also still required and comes later in the
                // list, it has no filter yet, so the start date counts back from now.
                if (filters.containsKey("reportenddate"))
                {
                    startDate = DateTime.parseExact(
                            ((Filter) filters.get("reportenddate")).getValue(), "yyyyMMdd");
                }
                else
                {
                    startDate = DateTime.now();
                }
                startDate.addDays(-90);
                filters.put("reportstartdate", new Filter("reportstartdate", startDate.format("yyyyMMdd"),
                        FilterOperator.EQUAL, metadata));
            }
            else if (Utils.equalsIgnoreCase("ReportEndDate", requiredName))
            {
                // default value is 90 days after ReportStartDate
                // if ReportStartDate is not passed in, default is 90 days after now
                DateTime endDate = null;
                if (filters.containsKey("reportstartdate"))
                {
                    endDate = DateTime.parseExact(
                            ((Filter) filters.get("reportstartdate")).getValue(), "yyyyMMdd");
                }
                else
                {
                    endDate = DateTime.now();
                }
                // Example: a start filter 30 days ago gives an end 60 days ahead, which the check
                // below caps to now.
                endDate.addDays(90);
                // verify that the end date is not in the future
                if (Utils.isBefore(DateTime.now().getTime(), endDate.getTime()))
                {
                    endDate = DateTime.now();
                }
                filters.put("reportenddate", new Filter("reportenddate", endDate.format("yyyyMMdd"),
                        FilterOperator.EQUAL, metadata));
            }
            else if (Utils.equalsIgnoreCase("MarketplaceId", requiredName))
            {
                if (!Utils.isEmpty(marketplaceId))
                {
                    // Unlike the lower-cased date keys, this filter key keeps the "MarketplaceId"
                    // casing.
                    filters.put("MarketplaceId", new Filter("MarketplaceId", formatValue(requiredName, marketplaceId), FilterOperator.EQUAL, metadata));
                }
                else
                {
                    throw new MissingValueException("500", new String[]{"MarketplaceId"});
                }
            }
            else if (!Utils.isEmpty(metadata.getProperty("other:values")))
            {
                // for all the other columns, pick the first one from the values list
                String value = formatValue(requiredName, Utils.split(metadata.getProperty("other:values"), ",")[0]);
                // Example: other:values "us,eu" gives the filter value "US", because formatValue
                // upper-cases it.
                filters.put(requiredName, new Filter(requiredName, value,
                        FilterOperator.EQUAL, metadata));
            }
            else
            {
                // can't do much if it doesn't have the "values" specified in the metadata
                throw new MissingValueException("500", new String[]{metadata.getName()});
            }
        }
    }

    private String formatValue(String columnName, String value)
    {
        // Values for columns listed in InCriteriaFilters are upper-cased and wrapped in braces,
        // e.g. "abc" becomes "{ABC}"; all other values just become "ABC".
        if (Utils.contains(inCriteriaFilters, columnName, true))
        {
            return "{" + value.toUpperCase() + "}";
        }
        else
        {
            return value.toUpperCase();
        }
    }

    /**
     * Read only by applyDefaultDates when MarketplaceId is still required, so it must be set
     * before prepare.
     */
    public void setMarketplaceId(String s)
    {
        marketplaceId = s;
    }
}
