package com.branero.puppymoney.callback;

import android.content.Context;

/**
 * 网络请求结果回调接口
 */

public interface RequestCallback {
    /**
     * 结果回调
     * @param context  上下文
     * @param url       请求路径
     * @param keys      键
     * @param values    值
     * @param callback  请求结束后回调
     */
    void request(final Context context, final String url, final String[] keys, final String[] values, final JsonResponseCallback callback);
}
