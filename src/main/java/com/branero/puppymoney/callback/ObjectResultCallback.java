/*
 * Callback delivering one untyped result object, which receivers must cast themselves.
 */
package com.branero.puppymoney.callback;

public interface ObjectResultCallback extends BaseCallback {
    void onRetrun(Object result);
}
