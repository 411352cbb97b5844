package com.branero.puppymoney.base;

/**
 * MVP中View层共有的加载状态回调
 */
public interface LoadingCallback {
    /** 没有数据 */
    void noDataLoading();

    /** 没有网络 */
    void noNetLoading();

    /** 加载出错 */
    void errorLoading();
}
