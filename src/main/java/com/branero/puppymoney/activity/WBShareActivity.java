package com.branero.puppymoney.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 新浪微博分享以及授权回调界面
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
