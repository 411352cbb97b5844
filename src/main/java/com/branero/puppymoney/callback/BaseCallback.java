package com.branero.puppymoney.callback;

/**
 *  回调接口的标识接口
 */
public interface BaseCallback {
}
