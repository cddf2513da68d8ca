package GarsaTra;

/**
 * This function generates a random GUID.
 *
 */
public class UuidFunction extends ScriptFunction implements ValueFunction
{

	/**
	 * One generator is shared by all instances.
	 */
	private final static UuidGenerator generator = new UuidGenerator();

    @Override
    public String call(String parameters[]) throws ScriptLoadException 
	{
		// guid() takes no parameters
		if (parameters.length > 0){
			throw ScriptErrors.create(
					Utils.nameOf(this),
					"No parameters are accepted.", new Object[0]);
		}
        return generator.generate("", new String[0]);
	}
}
