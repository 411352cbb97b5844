// Stands in for Umeng share's SHARE_MEDIA (com.umeng.umsdk:share-core, not served): the share
// platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE
}
