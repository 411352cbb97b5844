/*
 * Single no-argument callback that runs one action when invoked.
 */
package com.branero.puppymoney.callback;

public interface ActionCallback {

    void execute();
}
