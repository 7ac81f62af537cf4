/*
 * Checks FixedMath's 16.16 fixed-point helpers against hand-worked values: trigonometry in
 * degrees, arithmetic with rounding and square root, and three-decimal formatting.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class FixedMathTest {
	/**
	 * Raw value of 1.0, so every value here carries 16 fractional bits.
	 */
	static final int ONE = 65536;

	@Test
	public void sineAndCosine() {
		// One angle in each quadrant, negative and past 360.
		assertEquals(ONE / 2, FixedMath.sin(FixedMath.fromInt(30)));
		assertEquals(ONE / 2, FixedMath.sin(FixedMath.fromInt(150)));
		assertEquals(-ONE / 2, FixedMath.sin(FixedMath.fromInt(210)));
		assertEquals(-ONE / 2, FixedMath.sin(FixedMath.fromInt(330)));
		assertEquals(-ONE / 2, FixedMath.sin(FixedMath.fromInt(-30)));
		assertEquals(ONE / 2, FixedMath.sin(FixedMath.fromInt(390)));
		assertEquals(ONE, FixedMath.sin(FixedMath.fromInt(90)));
		// Fractions floor to whole degrees: -0.5 is 359.
		assertEquals(-SineTable.table[1], FixedMath.sin(-ONE / 2));
		assertEquals(ONE, FixedMath.cos(0));
		assertEquals(-ONE, FixedMath.cos(FixedMath.fromInt(180)));
		assertEquals(-ONE / 2, FixedMath.cos(FixedMath.fromInt(240)));
		assertEquals(ONE, FixedMath.tan(FixedMath.fromInt(45)));
	}

	@Test
	public void arithmetic() {
		assertEquals(6 * ONE, FixedMath.multiply(2 * ONE, 3 * ONE));
		assertEquals(-3 * ONE, FixedMath.multiply(-2 * ONE, 3 * ONE / 2));
		assertEquals(40000 * ONE, FixedMath.multiply(200 * ONE, 200 * ONE));
		assertEquals(ONE / 2, FixedMath.divide(ONE, 2 * ONE));
		assertEquals(-3 * ONE / 2, FixedMath.divide(-3 * ONE, 2 * ONE));
		try {
			// A zero divisor must raise ArithmeticException; reaching fail() means divide returned
			// instead.
			FixedMath.divide(ONE, 0);
			fail();
		} catch (ArithmeticException e) {
		}
		// The quotient takes its sign from both operands: -0.25 / 0.5 is -0.5, and two negatives
		// give +0.5.
		assertEquals(-ONE / 2, FixedMath.divideSigned(-ONE / 4, ONE / 2));
		assertEquals(-ONE / 2, FixedMath.divideSigned(ONE / 4, -ONE / 2));
		assertEquals(ONE / 2, FixedMath.divideSigned(-ONE / 4, -ONE / 2));
		assertEquals(-2 * ONE, FixedMath.divideSigned(ONE, -ONE / 2));
		assertEquals(2, FixedMath.round(3 * ONE / 2));
		assertEquals(1, FixedMath.round(5 * ONE / 4));
		// Halves round upward, so 1.5 gives 2 but -1.5 gives -1, not -2.
		assertEquals(-1, FixedMath.round(-3 * ONE / 2));
		assertEquals(2 * ONE, FixedMath.sqrt(4 * ONE));
		// The square root of 2.0 is about 1.41421 × 65536 = 92681.9, so one unit of slack is
		// allowed.
		assertEquals(92682, FixedMath.sqrt(2 * ONE), 1);
	}

	@Test
	public void fixedString() {
		assertEquals("1.500", FixedMath.toFixedString(3 * ONE / 2));
		// 0x8000 is half of ONE, printed with three decimals as 0.500.
		assertEquals("0.500", FixedMath.toFixedString(0x8000));
		assertEquals("10.250", FixedMath.toFixedString(10 * ONE + ONE / 4));
	}
}
