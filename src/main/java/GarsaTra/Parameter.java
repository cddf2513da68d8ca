/*
 * Holds a parameter's name, type code and value. All three are fixed at construction and read
 * through getters, and the value may be any object.
 */
package GarsaTra;

// a named statement parameter; sqlType is a java.sql.Types code
public class Parameter {
    private String name;
    private int sqlType;
    private Object value;

    public Parameter(String name, int sqlType, Object value) {
        this.name = name;
        this.sqlType = sqlType;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getSqlType() {
        return sqlType;
    }

    public Object getValue() {
        return value;
    }
}
