/*
 * Keeps one JDBC connection for a URL and hands back that same connection until it is closed, then
 * opens a new one.
 */
package GarsaTra;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

// a JDBC database, opened on first use
public class DbConnection {
    private String url;
    private Connection connection;

    public DbConnection(String url) {
        this.url = url;
    }

    public Connection getConnection() throws SQLException {
        if (connection == null || connection.isClosed()) {
            connection = DriverManager.getConnection(url);
        }
        return connection;
    }
}
