/*
 * Keeps a single view reference; attaching again replaces it, and callbacks that finish after
 * detachView get null from getView.
 */
package com.branero.puppymoney.base;

/**
 * MVP中Presenter的基类，持有页面(View层)的引用；
 * 页面创建时由BaseMvpActivity/BaseMvpFragment绑定，销毁时解除
 */
public abstract class BasePresenter<V> {

    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * 页面销毁后返回null
     */
    public V getView() {
        return mView;
    }
}
