package GarsaTra;

// the options a protocol is opened with; the factory opens with the defaults
class ProtocolOptions {
}
