/*
 * Activity that shows the user_list layout and does nothing in init or onClick.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;

import com.branero.puppymoney.R;
import com.branero.puppymoney.util.ViewInjector;

@ViewInjector.ContentView(layoutId = R.layout.user_list)
public class UserListActivity extends BaseActivity {
    @Override
    protected void init(DisplayMetrics dm) {
    }

    @Override
    public void onClick(View v) {

    }
}
