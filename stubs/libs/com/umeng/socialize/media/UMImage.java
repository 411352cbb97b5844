// Stands in for Umeng share's UMImage (com.umeng.umsdk:share-core, not served): a share image
// from a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
