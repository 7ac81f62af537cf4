/**
 * Helpers for 16.16 fixed point: 1.0 is 65536. Angles are fixed-point degrees.
 */
public class FixedMath
{
	public static int fromInt(int val)
	{
		return (val << 16);
	}

	/** Divides 2 numbers, working on magnitudes and restoring the sign afterwards. */
	public static int divideSigned(int dividend, int divisor) {
		// Handle signs
		int sign = 0;
		
		int quotient = (int)(((long)1 << 16)*Math.abs(dividend)/Math.abs(divisor));
		
		// Make final sign negative?
		if (dividend > 0 && divisor < 0) {
			sign = 1;
		} else if (dividend < 0 && divisor > 0) {
			sign = 1;
		}

		// Sign quotient back
		return ((sign != 0) ? -quotient : quotient);
	}
	
	public static int multiply(int a, int b)
	{
		// The product is widened to long so it cannot overflow before the shift; 2.0*3.0 =
		// 131072*196608>>16 = 393216 (6.0).
		return (int)(((long)a * (long)b) >> 16);
	}
	
	public static int divide(int numer, int denom)
	{
		// This nets a <<16 on the quotient. 1.0/2.0 gives (65536<<32)/131072 = 2^31, and >>16
		// gives 32768 (0.5). A zero denominator throws ArithmeticException.
		return (int)((((long)numer << 32) / (long)denom) >> 16);
	}
	
	/**
	 * The fraction is dropped by flooring to whole degrees, and SineTable is only indexed 0..90.
	 * -0.5 degrees floors to -1, that is 359.
	 */
	public static int sin(int angle)
	{
		// Fixed point to whole degrees
		angle = angle >> 16;
		
		// Negative? Add up to +
		while (angle < 0)
			angle += 360;
		
		// Greater than 360? Remove 360 until we get right range
		while (angle > 359)
			angle -= 360;
		
		// 0 to 90: Use first quadrant
		if (angle <= 90)
			return SineTable.table[angle];
		
		// 90 to 180: Use mirrored quadrant
		if (angle <= 180)
			return SineTable.table[180 - angle];
		
		// 180 to 270: Mirror sign
		if (angle <= 270)
			return 0 - SineTable.table[angle - 180];
		
		// 270 - 360: Use mirrored quadrant and mirror sign
		return 0 - SineTable.table[360 - angle];
	}
	
	/**
	 * Uses cos(x) = sin(90 - x).
	 */
	public static int cos(int angle)
	{
		// Use sin
		return sin(FixedMath.fromInt(90) - angle);
	}
	
	public static int tan(int angle)
	{
		return divide(sin(angle), cos(angle));
	}
	
	/** Rounds 15/16 bit fixed point number to int */
	public static int round(int fixed)
	{
		// Round "half" and higher up
		int intPart = (fixed >> 16);
		int fracPart= (fixed & 0xFFFF);
		
		// 0x8000 is 0.5. Because >> floors, negatives at exactly .5 go up: -1.5 gives -1.
		if (fracPart >= 0x8000)
			intPart ++;
		
		return intPart;
	}
	
	/** Prints fixed point number as decimal */
	public static String toFixedString(int fixed)
	{
		StringBuffer fixedStr = new StringBuffer();
		boolean negative = false;
		
		// Negative or positive?
		if (fixed < 0)
			negative = true;
		
		int intPart = (fixed >> 16);
		
		// >> floors, so a negative with a fraction is one whole below its magnitude
		if (negative && (fixed & 0xFFFF) != 0)
			intPart++;
		
		// Negative and zero?
		if (intPart == 0 && negative)
			fixedStr.append("-");
		
		fixedStr.append(Integer.toString(intPart));
		
		// Fraction part
		int fracPart;
		if (negative)
			fracPart = (-fixed & 0x0000FFFF);
		else
			fracPart = (fixed & 0x0000FFFF);
		
		// The 16-bit fraction is scaled to four decimals, then the last digit is rounded off to
		// leave three; 0x8000 gives 500.
		fracPart *= 10000;
		fracPart /= (0xFFFF+1);
		fracPart += ((fracPart%10 >= 5) ? 10 : 0);
		fracPart /= 10;
		
		// Rounded up to a whole: print that whole instead
		if (fracPart == 1000)
			return toFixedString(negative ? (fixed & 0xFFFF0000) : ((fixed | 0xFFFF) + 1));
		
		// Display frac part
		fixedStr.append(".");
		if (fracPart < 100)
			fixedStr.append("0");
		if (fracPart < 10)
			fixedStr.append("0");
		fixedStr.append(fracPart);
		
		return fixedStr.toString();
	}
	
	/**
	 * Newton iterations starting from (value + 1.0) / 2; always eight passes, with no convergence
	 * test.
	 */
	public static int sqrt(int value) {
		// Approximate root square...
		int result = (value + 0x00010000) >> 1;
		for (int cnt=0; cnt<8; cnt++)
			result = (result + divide(value, result)) >> 1;
		
		return result;
	}
	
}
