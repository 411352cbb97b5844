// Stands in for Umeng share's ShareAction (com.umeng.umsdk:share-core, not served). No share
// platform is reachable, so open() shows no panel and reports no result; the last action opened
// stays for the host to look at (what the user would see in the panel) and to report a result.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static ShareAction lastOpened;

    private UMWeb web;
    private SHARE_MEDIA[] displayList;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** The action last opened, or null. */
    public static ShareAction lastOpened() {
        return lastOpened;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public UMWeb getWeb() {
        return web;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    public UMShareListener getCallback() {
        return listener;
    }

    public void open() {
        lastOpened = this;
    }
}
