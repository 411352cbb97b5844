/*
 * Listener that receives the View that was clicked.
 */
package com.branero.puppymoney.callback;

import android.view.View;

public interface ViewClickListener extends BaseCallback {
    void onViewClick(View view);
}
