/*
 * A plain View with no drawing or measuring of its own. Its three constructors only forward to
 * View, so its size and look come entirely from layout attributes and the inherited View behavior.
 */
package com.branero.puppymoney.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
