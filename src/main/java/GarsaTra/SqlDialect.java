/*
 * SQL dialect that builds DDL fragments with double-quoted identifiers. It produces RENAME TABLE
 * statements, column definitions with NOT NULL, UNIQUE, IDENTITY and DEFAULT clauses, a PRIMARY
 * KEY clause from flagged columns, and column renames. Each identifier goes through quoteName,
 * which doubles embedded double quotes before QUOTE_FORMAT quotes the name.
 */
package GarsaTra;

import java.util.ArrayList;

public class SqlDialect extends DialectBase {

    private static final QuoteFormat QUOTE_FORMAT = new QuoteFormat("\"%s\"", "?", false, true, false, false, false);

    @Override
    public String getRenameTableSql(SqlCommand command) throws Exception {
        // Stays null unless the command is an ALTER TABLE that carries a rename-table operation.
        String sql = null;
        if (command instanceof AlterTableCommand) {
            AlterOperation target = ((AlterTableCommand) command).getOperation();
            if (target instanceof RenameTableOperation) {
                RenameTableOperation renameCommand = (RenameTableOperation) target;

                StringBuilder ddlCmd = new StringBuilder();
                ddlCmd.append("RENAME TABLE ");

                // A null source name still emits " TO " and the new name, with nothing between
                // RENAME TABLE and TO.
                if (command.getTableName() != null) {
                    ddlCmd.append(formatTableName(command.getTableName()));
                }
                ddlCmd.append(" TO ");
                ddlCmd.append(formatTableName(renameCommand.getNewName()));

                sql = ddlCmd.toString();
            }
        }

        return sql;
    }

    @Override
    public String getColumnDefinition(ColumnDefinition column) throws Exception {
        StringBuilder definition = new StringBuilder();
        definition.append(quoteName(column.name)).append(
                " ").append(TypeNames.format(column.dataType,
                        column.length, column.scale));

        // Primary key columns always get NOT NULL, even when they are flagged nullable.
        if (!column.nullable || column.primaryKey) {
            definition.append(" NOT NULL");
        }

        if (column.unique) {
            definition.append(" UNIQUE");
        }

        // Any non-empty identity setting adds only the bare IDENTITY keyword; the setting's own
        // text is not emitted.
        if (!Utils.isEmpty(column.identity)) {
            definition.append(" IDENTITY");
        }

        if (!Utils.isEmpty(column.defaultValue)) {
            // The default value is appended as given, without quoting or escaping.
            definition.append(" DEFAULT ").append(column.defaultValue);
        }

        return definition.toString();
    }

    @Override
    public String getPrimaryKey(ItemList<ColumnDefinition> columns) throws Exception {
        StringBuilder primaryKey = new StringBuilder();
        for (ColumnDefinition column : columns) {
            if (column.primaryKey) {
                if (primaryKey.length() > 0) {
                    primaryKey.append(", ");
                }
                primaryKey.append(quoteName(column.name));
            }
        }

        // Example: columns id and code flagged as primary give PRIMARY KEY("id", "code"); with
        // none flagged, the base dialect decides.
        if (primaryKey.length() > 0) {
            primaryKey.insert(0,"PRIMARY KEY(");
            primaryKey.append(")");
            return primaryKey.toString();
        }

        return super.getPrimaryKey(columns);
    }

    @Override
    public String getAlterClause(TableOperation command) throws Exception {
        String sql = null;

        if (command instanceof AlterOperation) {
            AlterOperation alterTableCommand = (AlterOperation) command;
            // Only column renames produce SQL; other alter types return null.
            if (AlterType.RENAME_COLUMN == alterTableCommand.getType()) {
                // basic rename expected format ALTER TABLE server.myContacts RENAME myColumn TO YourColumn;
                StringBuilder alterCmd = new StringBuilder();
                alterCmd.append(" RENAME ");
                RenameColumnOperation renameCmd = (RenameColumnOperation) command;
                alterCmd.append(quoteName(renameCmd.getOldColumn().getName()));
                alterCmd.append(" TO ");
                alterCmd.append(quoteName(renameCmd.getNewColumn().getName()));
                sql = alterCmd.toString();
            }
        }

        return sql;
    }

    @Override
    public String escapeIdentifier(String s, String openQuote, String closeQuote) {
        if (Utils.isEmpty(s)) {
            return s;
        }

        // An empty open or close quote turns escaping off, and a null for either makes both fall
        // back to a double quote.
        if ((openQuote != null && 0 ==openQuote.length()) ||
                (closeQuote != null && 0 ==closeQuote.length()) ){
            return s;
        }

        if (null == openQuote || null == closeQuote) {
             openQuote = "\"";
             closeQuote = "\"";
        }

        // Only the first character of the close quote is doubled, e.g. a"b becomes a""b; the open
        // quote is never escaped.
        char close = closeQuote.charAt(0);

        // the closing quote character is doubled
        StringBuilder sb = new StringBuilder();
        for (int i=0; i< s.length(); i++) {
            char c = s.charAt(i);
            if (c == close) {
                sb.append(c);
            }
            sb.append(c);

        }
        return sb.toString();
    }


    @Override
    public QuoteFormat getQuoteFormat() {
        return QUOTE_FORMAT;
    }

    private String formatTableName(TableName tableName) {
        ArrayList parts = new ArrayList();
        String[] arr = tableName.getParts();
        // parts after the third one are moved to the front
        for (int i=0; i< arr.length; i++) {
            // Null parts are skipped. Parts from index 3 on are inserted near the front, e.g.
            // a,b,c,d,e joins as d,e,a,b,c, with index 3 placed at position 0 and index 4 at
            // position 1.
            if (arr[i] != null) {
                String quoted = quoteName(arr[i]);
                if (i < 3) {
                    parts.add(quoted);
                } else {
                    parts.add((i-3), quoted);
                }
            }
        }

        return Utils.joinList(NameStyle.DEFAULT.separator, parts);
    }

    private String quoteName(String columnName) {
        // Embedded double quotes are doubled first, so quoting cannot be broken by the name's own
        // quotes.
        return QUOTE_FORMAT.quote(escapeIdentifier(columnName, "\"", "\""));
    }
}
