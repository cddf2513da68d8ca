/*
 * SQL MASK(value, maskChar[, start[, endChars]]) keeps the first start characters and the last
 * endChars characters. Everything between them is replaced by the single mask character.
 */
package GarsaTra;

import java.sql.Types;

public class MaskFunction extends SqlFunction {
	/**
	 * Creates a new instance of MaskFunction
	 */
	public MaskFunction() {
		super("MASK", Types.VARCHAR, 2, 4);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArguments(args);

		// A null or empty value or mask character yields null rather than an error.
		if (isNull(args[0]) || isNull(args[1])) {
			return null;
		}
		
		String value = ValueConverter.asString(args[0], null);
		if (Utils.isEmpty(value)) {
			return null;
		}

		String maskChar = ValueConverter.asString(args[1], null);
        if (Utils.isEmpty(maskChar)) {
            return null;
        }

        if (maskChar.length() > 1 ) {
        	throw FunctionErrors.create("Function", FunctionErrors.message("The value for " + "mask_character" + " must be a single character"), new Object[0]);
        }

		// An omitted or unreadable start or end count falls back to 0, so MASK(value, '*') masks
		// the whole string.
		int startIndex = 0;
		if (args.length > 2) {
			startIndex = ValueConverter.asInt(args[2], 0);
			if (startIndex < 0) {
				throw FunctionErrors.create("Function", FunctionErrors.format("You must provide a positive number for {0} index.", new Object[] {"start"}), new Object[0]);
			}
		}

		int endChars = 0;
		if (args.length > 3) {
			endChars = ValueConverter.asInt(args[3], 0);
			if (endChars < 0) {
				throw FunctionErrors.create("Function", FunctionErrors.format("You must provide a positive number for {0} index.", new Object[] {"end"}), new Object[0]);
			}
		}

		// Example: MASK('1234567890', '*', 2, 3) gives maskLength 10-3-2 = 5 and the result
		// '12*****890'. If start plus endChars covers the whole string, the value comes back
		// unchanged.
		final int maskLength = value.length() - endChars - startIndex;
		if (maskLength < 1) {
			return value;
		}

		// maskLength is at least 1 here, so startIndex is below the length and the substring
		// cannot overrun.
		final StringBuilder sb = new StringBuilder(value.substring(0, startIndex));

		for (int i = 0; i < maskLength; i++) {
			sb.append(maskChar);
		}

		if (endChars > 0) {
			sb.append(value.substring(value.length() - endChars));
		}

		return sb.toString();
	}
}
