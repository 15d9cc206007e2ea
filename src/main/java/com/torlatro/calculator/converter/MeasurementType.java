/*
 * Kinds of measurement that Converter.convert switches on to pick a conversion.
 */
package com.torlatro.calculator.converter;

public enum MeasurementType {
    LENGTH,
    WEIGHT,
    SPEED,
    TEMPERATURE,
    NUMBER_TYPE,
}
