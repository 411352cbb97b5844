package com.branero.puppymoney.callback;

/**
 * 网络异常处理接口
 */

public interface NetworkStateListener {

    /**
     * 网络异常   onFailure
     */
    void onError();

    /**
     * 网络异常   onResponse 返回结果失败
     */
    void onNotData();

    /**
     * 网络异常   网络不通畅  无网络
     */
    void onNotNet();
}
