/*
 * Converts numeric strings between units of length, weight and temperature, and between number
 * radixes. convert picks one private method per MeasurementType: length and weight scale through
 * fraction-pair tables, temperature passes through Celsius, and radix conversion uses Integer
 * parsing plus a digit-by-digit fraction expansion. The int constants are table rows or switch
 * cases, but for number conversion inputType and outputType are radixes. The MathContext sets the
 * precision of every rounded step.
 */
package com.torlatro.calculator.converter;

import com.torlatro.calculator.library.GlobalConstants;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

public class Converter {
	
	/**
	 * Weight constants are row indices into MEASUREMENTS_WEIGHT_CONVERSION_TABLE, so their order
	 * must match the rows.
	 */
	public static final int MEASURE_WEIGHT_KG = 0;
	public static final int MEASURE_WEIGHT_GRAMS = 1;
	public static final int MEASURE_WEIGHT_TONNE = 2;
	public static final int MEASURE_WEIGHT_CAROT = 3;
	public static final int MEASURE_WEIGHT_AMU = 4;
	public static final int MEASURE_WEIGHT_LONG_TON = 5;
	public static final int MEASURE_WEIGHT_SHORT_TON = 6;
	public static final int MEASURE_WEIGHT_STONE = 7;
	public static final int MEASURE_WEIGHT_POUND = 8;
	public static final int MEASURE_WEIGHT_OUNCE = 9;
	public static final int MEASURE_WEIGHT_DRAM = 10;
	public static final int MEASURE_WEIGHT_GRAIN = 11;
	
	/**
	 * Length constants are row indices into MEASUREMENTS_LENGTH_CONVERSION_TABLE in the same order
	 * as the rows.
	 */
	public static final int MEASURE_LENGTH_METRES = 0;
	public static final int MEASURE_LENGTH_INCH = 1;
	public static final int MEASURE_LENGTH_FOOT = 2;
	public static final int MEASURE_LENGTH_YARD = 3;
	public static final int MEASURE_LENGTH_KM = 4;
	public static final int MEASURE_LENGTH_MILE = 5;
	public static final int MEASURE_LENGTH_LEAGUE = 6;
	public static final int MEASURE_LENGTH_FATHOM = 7;
	public static final int MEASURE_LENGTH_NAUTICAL_MILE = 8;
	public static final int MEASURE_LENGTH_AU = 9;
	public static final int MEASURE_LENGTH_LY = 10;
	public static final int MEASURE_LENGTH_PC = 11;
	
	/**
	 * Temperature constants have no table; they are only matched as switch cases in toCelsius and
	 * fromCelsius.
	 */
	public static final int MEASURE_TEMPERATURE_CELSIUS = 0;
	public static final int MEASURE_TEMPERATURE_FAHRENHEIT = 1;
	public static final int MEASURE_TEMPERATURE_KELVIN = 2;
	public static final int MEASURE_TEMPERATURE_RANKINE = 3;
	public static final int MEASURE_TEMPERATURE_DELISLE = 4;
	public static final int MEASURE_TEMPERATURE_NEWTON = 5;
	public static final int MEASURE_TEMPERATURE_REAUMUR = 6;
	public static final int MEASURE_TEMPERATURE_ROMER = 7;
	
	/**
	 * The index of the inner array represents the values of the
	 * {Measurement}_{Measurement name} static constants
	 * 
	 * the first value divided by the second value gives the unit in metres
	 */
	private static final String[][] MEASUREMENTS_LENGTH_CONVERSION_TABLE = 
			{
			/*metres*/
			{"1", "1"},
			/*inch*/
			{"1", "39.37007874015748"},
			/*foot*/
			{"12", "39.37007874015748"},
			/*yard*/
			{"36", "39.37007874015748"},
			/*km*/
			{"1000", "1"},
			/*mile*/
			{"63360", "39.37007874015748"},
			/*league*/
			{"190080", "39.37007874015748"},
			/*fathom*/
			{"72", "39.37007874015748"},
			/*nautical mile*/
			{"1852", "1"},
			/*AU*/
			{"149597870700", "1"},
			/*Light-year*/
			{"9460730472580800", "1"},
			/*parsec*/
			{"30856775814671900", "1"}	
			};
	
	/**
	 * Same layout as the length table, in kilograms; carat is 1 / 5000 kg and pound 1 /
	 * 2.20462262185 kg.
	 */
	private static final String[][] MEASUREMENTS_WEIGHT_CONVERSION_TABLE = 
		{
		/*kg*/
		{"1","1"},
		/*grams - relative to kg*/
		{"1","1000"},
		/*tonne*/
		{"1000", "1"},
		/*carot*/
		{"1", "5000"},
		/*amu*/
		{"1.660538921E-27", "1"},
		/*long ton*/
		{"2240", "2.20462262185"},
		/*short ton*/
		{"2000", "2.20462262185"},
		/*stone*/
		{"14", "2.20462262185"},
		/*pound*/
		{"1", "2.20462262185"},
		/*ounce*/
		{"1", "35.2739619496"},
		/*dram*/
		{"1", "564.3833911936"},
		/*grain*/
		{"1", "15432.35835295"}
		};

	/**
	 * SPEED has no case here, so it reaches default and returns null, like any other unlisted
	 * type.
	 */
	public static String convert(MeasurementType type, int inputType, int outputType, 
			String input, MathContext mc) {
		switch (type) {
		case LENGTH:
			return convertLength(inputType, outputType, input, mc);
		case WEIGHT:
			return convertWeight(inputType, outputType, input, mc);
		case TEMPERATURE:
			return convertTemperature(inputType, outputType, input, mc);
		case NUMBER_TYPE:
			return convertNumber(inputType, outputType, input, mc);
		default:
			return null;
		}	
	}

	private static String convertLength(int inputType, int outputType, 
			String input, MathContext mc) {
		
		// A non-numeric input makes the BigDecimal constructor throw NumberFormatException; an
		// index outside 0 to 11 throws when the table is read.
		BigDecimal output = new BigDecimal(input); //calculating output
		// Multiplying by the input row's numerator and the output row's denominator, then dividing
		// by the other two, gives input × (metres per input unit) / (metres per output unit).
		// Example: 3 feet to inches is 3 × 12 × 39.37… / (39.37… × 1) = 36, up to rounding under
		// mc.
		output = output.multiply(new BigDecimal(MEASUREMENTS_LENGTH_CONVERSION_TABLE[inputType][0]).multiply(new BigDecimal(MEASUREMENTS_LENGTH_CONVERSION_TABLE[outputType][1], mc), mc), mc);
		// Passing mc keeps a non-terminating quotient from throwing, provided mc has a nonzero
		// precision.
		output = output.divide(new BigDecimal(MEASUREMENTS_LENGTH_CONVERSION_TABLE[inputType][1]).multiply(new BigDecimal(MEASUREMENTS_LENGTH_CONVERSION_TABLE[outputType][0], mc), mc), mc);
		
		// toString switches to exponent notation for very small or very large results.
		return output.toString();
	}
	
	private static String convertWeight(int inputType, int outputType, 
			String input, MathContext mc) {
		
		BigDecimal output = new BigDecimal(input); //calculating output
		// Same formula in kilograms. Example: 2 pounds to kg is 2 × 1 × 1 / (2.20462262185 × 1) ≈
		// 0.907.
		output = output.multiply(new BigDecimal(MEASUREMENTS_WEIGHT_CONVERSION_TABLE[inputType][0]).multiply(new BigDecimal(MEASUREMENTS_WEIGHT_CONVERSION_TABLE[outputType][1], mc), mc), mc);
		output = output.divide(new BigDecimal(MEASUREMENTS_WEIGHT_CONVERSION_TABLE[inputType][1]).multiply(new BigDecimal(MEASUREMENTS_WEIGHT_CONVERSION_TABLE[outputType][0], mc), mc), mc);
		
		return output.toString();
	}

	private static String convertNumber(int inputType, int outputType, String input,
			MathContext mc) {
		// The whole part goes through Integer.parseInt, so values outside the int range throw
		// NumberFormatException.
		if(input.contains(".")) {
			// A limit of -1 keeps a trailing empty piece, so "5." yields an empty fraction. A
			// leading dot leaves the whole part empty, which parseInt rejects.
			String[] number = input.split("\\.", -1);
			if(number.length > 2) {
				return null;
			}
			
			number[0] = Integer.toString(Integer.parseInt(number[0], inputType), outputType);
			// "-0" parses to 0, so the sign of a number between -1 and 0 is put back.
			if(number[0].charAt(0) != '-' && input.startsWith("-")) number[0] = "-" + number[0];
			
			// An input such as "5." comes out with a ".0" fraction.
			if(number[1].length() == 0) {
				number[1] = "0";
			} else {
				// The fraction is numer / inputType^length; times the output base, the whole part
				// is the next digit. Example: 0.5 in radix 10 is 5/10, times 2 gives 1, so "0.1".
				BigInteger numer = new BigInteger(number[1], inputType);
				BigInteger denom = BigInteger.valueOf(inputType).pow(number[1].length());
				number[1] = "";
				// Each pass yields one output digit, so digits are truncated, not rounded, at mc's
				// precision. The do-while always yields at least one digit, even at precision 0.
				// Example: 0.1 from radix 10 to radix 2 gives 0,0,0,1,1,0,0,1,… and never reaches
				// a zero remainder.
				do {
					BigInteger[] digit = numer.multiply(BigInteger.valueOf(outputType)).divideAndRemainder(denom);
					number[1] += Character.forDigit(digit[0].intValue(), outputType);
					numer = digit[1];
				} while(numer.signum() != 0 && number[1].length() < mc.getPrecision());
			}
			
			return number[0] + "." + number[1];
		} else { //number is a straight forward number
			// Integer.toString keeps the sign, so "-10" from radix 10 to radix 2 gives "-1010".
			return Integer.toString((Integer.parseInt(input, inputType)), outputType);
		}
	}
	
	private static String convertTemperature(int inputType, int outputType, 
			String temperature, MathContext mc) {
		
		// Routing through Celsius needs one formula per scale in each direction instead of one per
		// pair. The result is rounded once more and then formatted by GlobalConstants.stringValue.
		BigDecimal celsius = toCelsius(inputType, new BigDecimal(temperature), mc);
		BigDecimal result = fromCelsius(outputType, celsius, mc);
		result = result.round(mc);
		
		return GlobalConstants.stringValue(result);
	}

	/**
	 * Maps each scale to Celsius. Examples: 212 °F gives (212 − 32) × 5 / 9 = 100, 150 Delisle
	 * gives 100 − 100 = 0, and 60 Rømer gives 52.5 × 40 / 21 = 100.
	 */
	private static BigDecimal toCelsius(int inputType, BigDecimal temperature, MathContext mc) {
		switch (inputType) {
		case Converter.MEASURE_TEMPERATURE_CELSIUS:
			return temperature;
		case Converter.MEASURE_TEMPERATURE_FAHRENHEIT:
			return temperature.subtract(new BigDecimal(32)).multiply(new BigDecimal(5)).divide(new BigDecimal(9), mc);
		case Converter.MEASURE_TEMPERATURE_KELVIN:
			return temperature.subtract(new BigDecimal("273.15"), mc);
		case Converter.MEASURE_TEMPERATURE_RANKINE:
			return temperature.subtract(new BigDecimal("491.67")).multiply(new BigDecimal(5)).divide(new BigDecimal(9), mc);
		case Converter.MEASURE_TEMPERATURE_DELISLE:
			BigDecimal scaled = temperature.multiply(new BigDecimal(2)).divide(new BigDecimal(3), mc);
			return new BigDecimal(100).subtract(scaled, mc);
		case Converter.MEASURE_TEMPERATURE_NEWTON:
			return temperature.multiply(new BigDecimal(100)).divide(new BigDecimal(33), mc);
		case Converter.MEASURE_TEMPERATURE_REAUMUR:
			return temperature.multiply(new BigDecimal(5)).divide(new BigDecimal(4), mc);
		case Converter.MEASURE_TEMPERATURE_ROMER:
			return (temperature.subtract(new BigDecimal("7.5"))).multiply(new BigDecimal(40)).divide(new BigDecimal(21), mc);
		default:
			return null;
		}
	}
	/**
	 * Inverse of toCelsius. Examples: 100 °C gives 373.15 × 9 / 5 = 671.67 Rankine and 100 × 33 /
	 * 100 = 33 Newton.
	 */
	private static BigDecimal fromCelsius(int outputType, BigDecimal temperature, MathContext mc) {
		switch (outputType) {
		case Converter.MEASURE_TEMPERATURE_CELSIUS:
			return temperature;
		case Converter.MEASURE_TEMPERATURE_FAHRENHEIT:
			return temperature.multiply(new BigDecimal(9)).divide(new BigDecimal(5), mc).add(new BigDecimal(32), mc);
		case Converter.MEASURE_TEMPERATURE_KELVIN:
			return temperature.add(new BigDecimal("273.15"), mc);
		case Converter.MEASURE_TEMPERATURE_RANKINE:
			return temperature.add(new BigDecimal("273.15")).multiply(new BigDecimal(9)).divide(new BigDecimal(5), mc);
		case Converter.MEASURE_TEMPERATURE_DELISLE:
			BigDecimal difference = new BigDecimal(100).subtract(temperature);
			return difference.multiply(new BigDecimal(3)).divide(new BigDecimal(2), mc);
		case Converter.MEASURE_TEMPERATURE_NEWTON:
			return temperature.multiply(new BigDecimal(33)).divide(new BigDecimal(100), mc);
		case Converter.MEASURE_TEMPERATURE_REAUMUR:
			return temperature.multiply(new BigDecimal(4)).divide(new BigDecimal(5), mc);
		case Converter.MEASURE_TEMPERATURE_ROMER:
			return temperature.multiply(new BigDecimal(21)).divide(new BigDecimal(40), mc).add(new BigDecimal("7.5"), mc);
		default:
			return null;
		}
	}
}
