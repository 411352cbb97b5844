package com.branero.puppymoney.callback;

/**
 *  事件回调接口
 *  事件触发回调时使用
 */
public interface EventCallback extends BaseCallback {

    /**
     * 事件触发回调方法
     */
    void onEvent();
}
