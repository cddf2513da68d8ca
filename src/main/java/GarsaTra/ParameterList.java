package GarsaTra;

class ParameterList extends TypedList<Parameter> {
    // the parameter of that name (case-insensitive), or null
    public Parameter find(String name) {
        // When names repeat in different case, the first match wins.
        for (Parameter p : items) {
            if (Utils.equalsIgnoreCase(p.getName(), name)) {
                return p;
            }
        }
        return null;
    }
}
