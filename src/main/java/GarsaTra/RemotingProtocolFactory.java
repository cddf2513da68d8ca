/*
 * Accepts only the MYSQL protocol name, ignoring case. It creates a MySqlProtocol, attaches the
 * sink, initializes it and opens the database before returning it.
 */
package GarsaTra;

class RemotingProtocolFactory extends ProtocolFactory  {
	
	static public String mysqlName = "MYSQL";
	static public String tdsName = "TDS";
		
	

	@Override
	public Protocol create(String database, String protocolName,
			StreamSink sink)
			throws ScriptLoadException {
		
		// Any other name, including the TDS name, raises an error saying the protocol is
		// unsupported.
		if (!protocolName.equalsIgnoreCase(mysqlName)) {
			throw RemotingErrors.create("",
							RemotingErrors.format(
									"The {0} protocol is not supported in this version of {1}.", new Object[] {protocolName, protocolName+" Remoting JDBC"} ), new Object[0]); 
		}

		MySqlProtocol proto = new MySqlProtocol();
		
		proto.setSink( sink );
		proto.init();
			
		proto.open(database, new ProtocolOptions());
		
		return proto;
	}
}
