/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.branero.puppymoney.common;

public class Constants {
}
