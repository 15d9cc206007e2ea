/*
 * Declares an empty public class in the addons package, with no fields or methods.
 */
package com.torlatro.calculator.addons;

public class AddonsXmlTask {
}
