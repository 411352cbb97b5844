/*
 * Opens the share panel for a web link on five platforms. The three-argument share fills in the
 * page title and the app icon, then hands off to the full share method. That method builds the web
 * media and attaches either the caller's listener or a default one.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.branero.puppymoney.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 网页分享（友盟分享面板）
 */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享当前网页，标题取网页标题
     * @param text 分享描述
     * @param url 分享链接
     */
    public void share(String text, WebView webView, String url) {
        // Uses the icon_x2 mipmap as the thumbnail and passes a null listener, so this form gets
        // the default callback that only reports failures.
        share(webView.getTitle(), text, new UMImage(activity, R.mipmap.icon_x2), webView, null, url);
    }

    /**
     * 分享链接
     * @param title 标题，为空时取网页标题
     * @param listener 分享回调，为null时只在失败时提示
     */
    public void share(String title, String content, UMImage thumb, WebView webView,
                      UMShareListener listener, String url) {
        // The url is the link recipients open. The title falls back to the page title only when
        // title is null or "".
        UMWeb web = new UMWeb(url);
        web.setTitle(TextUtils.isEmpty(title) ? webView.getTitle() : title);
        web.setDescription(content);
        web.setThumb(thumb);
        // setDisplayList limits the panel to these five platforms, in this order.
        new ShareAction(activity).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(listener != null ? listener : new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtil.showToast(activity, share_media + " 分享失败啦");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .open();
    }
}
