package GarsaTra;

// an operation on a table that a DDL statement carries; nothing is called on it as such
public abstract class TableOperation {
}
