// Stands in for Umeng share's UMImage (com.umeng.umsdk:share-core, not served): a share image
// from a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    /** The image's URL, or null for a resource image. */
    public String asUrlImage() {
        return source instanceof String ? (String) source : null;
    }
}
