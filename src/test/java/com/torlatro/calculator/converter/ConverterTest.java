/*
 * Checks Converter.convert for weight, length, temperature and number base at 10 significant
 * digits, one call per pair of units. Numeric results are parsed back into BigDecimal and compared
 * with compareTo, so 12 and 12.0 count as equal. Temperature and base results are compared as
 * exact strings.
 */
package com.torlatro.calculator.converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.math.MathContext;

/** Converter reads GlobalConstants, which needs Android's main looper, hence Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ConverterTest {
	private static final MathContext MC = new MathContext(10);

	private static BigDecimal convert(MeasurementType type, int from, int to, String input) {
		return new BigDecimal(Converter.convert(type, from, to, input, MC));
	}

	@Test
	public void weight() {
		// One stone is 14 pounds, which is 6.35029318 kg. 16 ounces and 7000 grains are each one
		// pound.
		assertEquals(0, convert(MeasurementType.WEIGHT, Converter.MEASURE_WEIGHT_STONE, Converter.MEASURE_WEIGHT_KG, "1").compareTo(new BigDecimal("6.35029318")));
		assertEquals(0, convert(MeasurementType.WEIGHT, Converter.MEASURE_WEIGHT_OUNCE, Converter.MEASURE_WEIGHT_POUND, "16").compareTo(BigDecimal.ONE));
		assertEquals(0, convert(MeasurementType.WEIGHT, Converter.MEASURE_WEIGHT_GRAIN, Converter.MEASURE_WEIGHT_POUND, "7000").compareTo(BigDecimal.ONE));
	}

	@Test
	public void length() {
		assertEquals(0, convert(MeasurementType.LENGTH, Converter.MEASURE_LENGTH_FOOT, Converter.MEASURE_LENGTH_INCH, "1").compareTo(new BigDecimal(12)));
		assertEquals(0, convert(MeasurementType.LENGTH, Converter.MEASURE_LENGTH_MILE, Converter.MEASURE_LENGTH_METRES, "1").compareTo(new BigDecimal("1609.344")));
		// A league is three miles, so 2 leagues are 6 × 1.609344 = 9.656064 km.
		assertEquals(0, convert(MeasurementType.LENGTH, Converter.MEASURE_LENGTH_LEAGUE, Converter.MEASURE_LENGTH_KM, "2").compareTo(new BigDecimal("9.656064")));
	}

	@Test
	public void temperature() {
		assertEquals("373.15", Converter.convert(MeasurementType.TEMPERATURE, Converter.MEASURE_TEMPERATURE_FAHRENHEIT, Converter.MEASURE_TEMPERATURE_KELVIN, "212", MC));
	}

	@Test
	public void numberBase() {
		// ff in base 16 is 255, which is eight ones in base 2. 10.1 in base 2 is 2 + 0.5 = 2.5.
		assertEquals("11111111", Converter.convert(MeasurementType.NUMBER_TYPE, 16, 2, "ff", MC));
		assertEquals("2.5", Converter.convert(MeasurementType.NUMBER_TYPE, 2, 10, "10.1", MC));
		assertEquals("0.1", Converter.convert(MeasurementType.NUMBER_TYPE, 10, 2, "0.5", MC));
		// A trailing point keeps a fractional part in the output, so 12. becomes 1100.0. The sign
		// stays in front of both parts: -1.25 is -(1 + 0.25), giving -1.01.
		assertEquals("1100.0", Converter.convert(MeasurementType.NUMBER_TYPE, 10, 2, "12.", MC));
		assertEquals("-0.01", Converter.convert(MeasurementType.NUMBER_TYPE, 10, 2, "-0.25", MC));
		assertEquals("-1.01", Converter.convert(MeasurementType.NUMBER_TYPE, 10, 2, "-1.25", MC));
	}
}
