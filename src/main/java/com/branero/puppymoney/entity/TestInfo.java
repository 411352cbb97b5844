/*
 * Declares an empty class with no fields or methods.
 */
package com.branero.puppymoney.entity;

public class TestInfo {
}
