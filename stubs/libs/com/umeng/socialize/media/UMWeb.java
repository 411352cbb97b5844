// Stands in for Umeng share's UMWeb (com.umeng.umsdk:share-core, not served): a shared web link.
// Nothing is shared, so its parts are not kept.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
