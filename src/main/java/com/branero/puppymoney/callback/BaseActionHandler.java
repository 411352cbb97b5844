/*
 * Handler base with empty start, resume and pause hooks; subclasses must implement only the
 * readiness check.
 */
package com.branero.puppymoney.callback;

public abstract class BaseActionHandler {

    public void onStart() {
    }

    public abstract boolean isReady();

    public void onResume() {
    }

    public void onPause() {
    }
}
