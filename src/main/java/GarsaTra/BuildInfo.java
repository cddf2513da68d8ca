package GarsaTra;

class BuildInfo {
    public static final String PRODUCT = "EBAYANALYTICS";
    public static final String BUILD = "1.0";
    public static final String EDITION = "GarsaTra";

    // a build setting, from the JVM's system property GarsaTra.<name>
    public static String getSetting(String name) {
        // Gives null when the property is unset; name x reads GarsaTra.x.
        return System.getProperty("GarsaTra." + name);
    }
}
