// Stands in for Umeng share's WXCallbackActivity (com.umeng.umsdk:share-wx, not served): the
// WeChat callback screen, which closes at once since no share is under way.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
