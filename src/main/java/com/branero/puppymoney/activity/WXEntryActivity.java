package com.branero.puppymoney.activity;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享以及授权回调界面
 */
public class WXEntryActivity extends WXCallbackActivity {
}
