/*
 * Deprecated class holding one private method that takes a tag and a message.
 */
package com.branero.puppymoney.api;

@Deprecated
public class LegacyLogHelper {

    private void logMessage(String tag, String msg) {
    }

}
