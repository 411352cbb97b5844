/*
 * Callback that passes loaded data to its receiver as one string.
 */
package com.branero.puppymoney.callback;

public interface DataLoadCallback {
    void loadData(String str);
}
