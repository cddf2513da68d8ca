package GarsaTra;

// the state of a replication run that is handed to its status table; the status table reads nothing from it
public class ReplicationContext {
}
