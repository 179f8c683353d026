/*
 * Pins the decimal helpers that money sums, chart shares and price checks use. They do exact
 * arithmetic on strings, divide half-up at a given scale and compare without regard to scale. They
 * fail on a negative scale, a zero divisor and empty input.
 */
package com.welmeto.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** Money sums, the wallet chart's shares and the price checks rest on exact decimal arithmetic. */
public class BigDecimalUtilsTest {

	@Test
	public void sumsAreExactAndPlain() {
		// 0.1 + 0.2 gives exactly 0.3, with no binary floating-point remainder.
		assertEquals("0.3", BigDecimalUtils.add("0.1", "0.2"));
		assertEquals("-3", BigDecimalUtils.sub("5", "8"));
		// The product keeps the scale of its factors, 2 + 0. Next, 1E+10 times 10 comes back in
		// plain digits, not in exponent form.
		assertEquals("127.50", BigDecimalUtils.mul("0.50", "255"));
		assertEquals("100000000000", BigDecimalUtils.mul("1E+10", "10"));
	}

	@Test
	public void divisionRoundsHalfUpToTheScale() throws Exception {
		assertEquals("0.67", BigDecimalUtils.div("2", "3", 2));
		assertEquals("0.12", BigDecimalUtils.div("0.125", "1.01", 2));
		// 0.125 at scale 2 is an exact half and rounds up to 0.13, where half-even would give
		// 0.12. Above, 0.125 / 1.01 is 0.1237…, so it rounds down to 0.12.
		assertEquals("0.13", BigDecimalUtils.div("0.125", "1", 2));
		assertEquals("3", BigDecimalUtils.div("5", "2", 0));
	}

	@Test
	public void comparisonIgnoresTheScale() {
		assertEquals(0, BigDecimalUtils.compareTo("1.0", "1"));
		assertEquals(1, BigDecimalUtils.compareTo("120", "118"));
		assertEquals(-1, BigDecimalUtils.compareTo("-0.01", "0"));
	}

	@Test
	public void errors() throws Exception {
		try {
			BigDecimalUtils.div("1", "3", -1);
			fail("negative scale");
		} catch (IllegalAccessException expected) {
			assertEquals("精确度不能小于0", expected.getMessage());
		}
		try {
			BigDecimalUtils.div("1", "0", 2);
			fail("division by zero");
		} catch (ArithmeticException expected) {
		}
		try {
			BigDecimalUtils.compareTo("", "0");
			fail("empty amount");
		} catch (NumberFormatException expected) {
		}
	}
}
