/*
 * Gives fragments a presenter and lazy loading. The presenter is created and attached in onCreate
 * and detached in onDestroy, and views are set up in onViewCreated. Two flags, isViewPrepared and
 * hasFetchData, gate lazyFetchData() so that it runs once per created view, after whichever comes
 * last: view creation or becoming visible.
 */
package com.branero.puppymoney.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.branero.puppymoney.fragments.BaseFragment;

/**
 * MVP的Fragment基类：创建时生成Presenter并绑定本页面，视图注入后调用initView，
 * 页面可见且视图已创建时调用一次lazyFetchData()，点击交给onClicked(View)
 */
public abstract class BaseMvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    protected P mPresenter;
    /** 所在的Activity */
    protected Activity mvpActivity;

    private boolean isViewPrepared;
    private boolean hasFetchData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host Context is an Activity and keeps a typed reference for subclasses.
        mvpActivity = (Activity) context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        // Set after initView so that lazy loading never runs against views that are not yet set
        // up.
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    private void lazyFetchDataIfPrepared() {
        // Example: in a pager the hint may turn true before the view exists; that call does
        // nothing, and onViewCreated later runs the fetch.
        if (getUserVisibleHint() && isViewPrepared && !hasFetchData) {
            // Marked before the call, so a visibility change made during the load cannot start a
            // second fetch.
            hasFetchData = true;
            lazyFetchData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are reset so that a recreated view loads its data again the next time it becomes
        // visible.
        isViewPrepared = false;
        hasFetchData = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    /**
     * 创建本页面的Presenter，可返回null
     */
    public abstract P initPresenter();

    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 页面第一次可见时加载数据
     */
    protected abstract void lazyFetchData();

    protected abstract void onClicked(View v);
}
