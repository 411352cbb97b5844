// Stands in for Umeng share's UMShareListener (com.umeng.umsdk:share-core, not served). onStart
// has a default body because one caller (written for an older SDK) leaves it out.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    default void onStart(SHARE_MEDIA platform) {
    }

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
