package GarsaTra;

// a column of a CREATE/ALTER TABLE; dataType is a java.sql.Types code
public class ColumnDefinition {
    public String name;
    public int dataType;
    /**
     * Length and scale are kept as passed; the dialect decides what they mean for a type.
     */
    public int length;
    public int scale;
    /**
     * Columns are nullable unless a definition clears this.
     */
    public boolean nullable = true;
    public boolean primaryKey;
    public boolean unique;
    public String identity;
    public String defaultValue;

    public ColumnDefinition(String name, int dataType, int length, int scale) {
        this.name = name;
        this.dataType = dataType;
        this.length = length;
        this.scale = scale;
    }
}
