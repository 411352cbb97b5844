/*
 * Empty subclass that inherits every behaviour of the Umeng Weibo share callback activity
 * unchanged.
 */
package com.branero.puppymoney;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{
}
