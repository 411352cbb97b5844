/*
 * Two-call contract for components that can be started and stopped.
 */
package com.branero.puppymoney.callback;

public interface Lifecycle {

    void start();
    void stop();
}
