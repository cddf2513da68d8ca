/*
 * Mutable holder for one attribute's namespace, name and value strings.
 */
package GarsaTra;

public class Attribute
{

    public Attribute()
    {
    }

    public String namespace;
    public String name;
    public String value;
}
