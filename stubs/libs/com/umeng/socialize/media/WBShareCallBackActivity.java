// Stands in for Umeng share's WBShareCallBackActivity (com.umeng.umsdk:share-sina, not served):
// the Weibo callback screen, which closes at once since no share is under way.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
