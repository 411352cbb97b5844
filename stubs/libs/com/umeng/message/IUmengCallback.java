// Stands in for Umeng push's IUmengCallback (com.umeng.umsdk:push).
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
