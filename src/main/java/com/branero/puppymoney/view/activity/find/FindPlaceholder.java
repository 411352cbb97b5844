/*
 * Declares an empty class with no fields or methods.
 */
package com.branero.puppymoney.view.activity.find;

public class FindPlaceholder {
}
