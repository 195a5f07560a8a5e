/*
 * Three-way comparisons returning -1, 0 or 1, where NaN sorts below every other value and equals
 * only NaN.
 */
package numeric;

public abstract class Comparisons
	{
	public static int compareLong(long x, long y)
		{
		if (x < y)
			return -1;
		else if (x > y)
			return 1;
		return 0;
		}

	public static int compareDoubleLong(double x, long y)
		{
		if (Double.isNaN(x))
			return -1;
		else if (x < Long.MIN_VALUE)
			return -1;
		else if (x >= Long.MAX_VALUE)
			return 1;

		// The cast truncates toward zero, so -2.5 against -2 ties on -2, and compareDouble(-2.5,
		// -2.0) then returns -1.
		var integralPart = (long) x;
		var integralPartResult = compareLong(integralPart, y);
		if (integralPartResult != 0)
			return integralPartResult;

		return compareDouble(x, y);
		}

	public static int compareDouble(double x, double y)
		{
		if (x < y)
			return -1;
		else if (x > y)
			return 1;
		else if (x == y)
			return 0;
		else if (!Double.isNaN(y))
			return -1;
		else if (!Double.isNaN(x))
			return 1;
		else
			return 0;
		}
	}
