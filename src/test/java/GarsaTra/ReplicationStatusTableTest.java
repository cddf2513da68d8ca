/*
 * Tests ReplicationStatusTable on an in-memory H2 database: creating the status table, reading a
 * row back by table name and mapping it to named fields, and recognising tables and column sets of
 * its kind.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.sql.Timestamp;
import org.junit.jupiter.api.Test;

class ReplicationStatusTableTest {

    /**
     * Only name, SQL type and size vary here; 12, 93 and 4 are the java.sql.Types codes for
     * VARCHAR, TIMESTAMP and INTEGER.
     */
    static ColumnInfo col(String name, int type, int size) {
        return new ColumnInfo(0, "", "", "", "", name, null, type, size, -1, -1, false, false, false, true, true, false, false, null, null, null);
    }

    static final ColumnInfo[] COLS = {col("TableName", 12, 250), col("LastModTime", 93, 20), col("LastRunTime", 93, 20),
            col("Status", 12, 1), col("Info", 12, 4000), col("AffectedRows", 4, 11)};

    static Query query(String table) {
        ExpressionList<Expression> cols = new ExpressionList<Expression>();
        cols.add(new ColumnRef("Id"));
        return new Query(new TableReference(table), cols);
    }

    @Test
    void keepsStatusRows() throws Exception {
        DbConnection db = new DbConnection("jdbc:h2:mem:status");
        ConnectionProperties cp = new ConnectionProperties();
        cp.set("Source", "eBay");
        cp.set("Destination", "H2");
        StatusTable t = new ReplicationStatusTable().create(cp, db, new TableReference("SyncStatus", COLS), new ReplicationContext());
        t.createTable();
        // H2 stores unquoted names in upper case, so the table is found as SYNCSTATUS; the loop
        // also checks that the columns keep their declared order.
        ResultSet rs = db.getConnection().getMetaData().getColumns(null, null, "SYNCSTATUS", null);
        int n = 0;
        while (rs.next()) {
            assertEquals(COLS[n++].getName().toUpperCase(), rs.getString("COLUMN_NAME"));
        }
        assertEquals(6, n);
        db.getConnection().createStatement().execute("INSERT INTO SyncStatus VALUES ('Orders', "
                + "TIMESTAMP '2026-12-01 10:00:00', TIMESTAMP '2026-12-02 11:00:00', 'S', 'done', 7)");

        assertNull(t.fetch(query("Items"), null, null));
        Query q = query("Orders");
        StatusRow row = t.fetch(q, null, null);
        // The id joins the connection's Source, its Destination and the replicated table name with
        // bars.
        assertEquals("eBay|H2|Orders", t.getValue("_id", row));
        assertEquals("Orders", t.getValue("ReplicateId", row));
        assertEquals("eBay", t.getValue("Source", row));
        assertEquals("H2", t.getValue("Destination", row));
        // The stored query selects every column even though the given query lists only Id, and the
        // given query itself is left unchanged.
        assertEquals("SELECT * FROM \"Orders\"", t.getValue("Query", row));
        assertEquals(1, q.getColumns().size());
        assertEquals(Timestamp.valueOf("2026-12-01 10:00:00"), t.getValue("LastModTime", row));
        assertEquals(Timestamp.valueOf("2026-12-02 11:00:00"), t.getValue("LastRunTime", row));
        assertEquals("S", t.getValue("Status", row));
        assertEquals("done", t.getValue("Info", row));
        assertEquals(7, t.getValue("AffectedRows", row));
        // An unknown name gives null, yet a known name in the wrong case, status, is an error.
        assertNull(t.getValue("Other", row));
        assertEquals("Unknown status table field.", assertThrows(Exception.class, () -> t.getValue("status", row)).getMessage());
    }

    @Test
    void knowsItsKindAndColumns() {
        ReplicationStatusTable t = new ReplicationStatusTable();
        StatusTableRegistry.setCurrent(null);
        assertFalse(t.isCurrentTable());
        StatusTableRegistry.setCurrent(new ReplicationStatusTable());
        // A different ReplicationStatusTable instance registered as current counts too.
        assertTrue(t.isCurrentTable());

        ColumnInfo[] reordered = {COLS[5], COLS[4], COLS[3], COLS[2], COLS[1], col("TABLENAME", 12, 9)};
        // Column order, name case and size are ignored: TABLENAME with size 9 matches TableName
        // with size 250.
        assertTrue(t.matchesColumns(reordered));
        ColumnInfo[] retyped = COLS.clone();
        retyped[5] = col("AffectedRows", 12, 11);
        // A changed SQL type or a missing column fails the match.
        assertFalse(t.matchesColumns(retyped));
        assertFalse(t.matchesColumns(new ColumnInfo[] {COLS[0], COLS[1], COLS[2], COLS[3], COLS[4]}));
    }
}
