package GarsaTra;

// a RestClient set up from the connection: its Timeout (seconds, default 60)
public class RestClientFactory {
    public static RestClient create(ConnectionProperties connection) {
        RestClient client = new RestClient();
        String timeout = connection.get("Timeout");
        // Decimal text is truncated, so "30.9" gives 30; text Utils.isNumeric rejects gives 60.
        client.setTimeout(Utils.isNumeric(timeout) ? (int) Double.parseDouble(timeout) : 60);
        return client;
    }
}
