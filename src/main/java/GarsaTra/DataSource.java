package GarsaTra;

// where a NamedCache's data comes from; handed in by the caller
interface DataSource {
}
