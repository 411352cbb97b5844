/*
 * Deprecated class with no members.
 */
package com.branero.puppymoney.api;

@Deprecated
public class LegacyPlaceholder {
}
