/*
 * Contract for objects that can render themselves as a JSON string.
 */
package com.branero.puppymoney.callback;

public interface JsonSerializable {
    String toJsonString();
}
