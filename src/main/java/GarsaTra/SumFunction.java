/*
 * Adds all given values as BigDecimal and returns the sum as text. Utils.toDecimal is called with
 * zero as its fallback, and the parameters argument is ignored.
 */
package GarsaTra;

import java.math.BigDecimal;

public class SumFunction implements ValueFunction {
	@Override
	public String evaluate(String values[], String [] parameters) throws ScriptLoadException
	{
		BigDecimal value = BigDecimal.ZERO;
		
		for (int i = 0 ; i < values.length; i++)
		{
			value = value.add(Utils.toDecimal(values[i], BigDecimal.ZERO));
		}

		return Utils.decimalToString(value);
	}
}
