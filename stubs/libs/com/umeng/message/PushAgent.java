// Stands in for Umeng push's PushAgent (com.umeng.umsdk:push; the served 6.0.1 needs native code
// and undeclared SDKs). The stand-in talks to no push server: it registers nothing, calls none of
// the callbacks and has no registration id.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void register(IUmengRegisterCallback callback) {
    }

    public String getRegistrationId() {
        return "";
    }

    public void setMessageHandler(UmengMessageHandler messageHandler) {
    }

    public void enable(IUmengCallback callback) {
    }

    public void disable(IUmengCallback callback) {
    }
}
