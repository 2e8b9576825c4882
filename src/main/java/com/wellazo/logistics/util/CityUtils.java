/*
 * Declares an empty class with no fields or methods.
 */
package com.wellazo.logistics.util;

public class CityUtils {
}
