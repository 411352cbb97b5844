/*
 * Callback reporting an integer result code together with a message string.
 */
package com.branero.puppymoney.callback;

public interface ResultCallback {
    void onRetrun(int result, String msg);
}
