/*
 * Plugs a presenter into the BaseActivity startup order. The presenter is attached before init()
 * and initView() run, and it is detached only after the base onDestroy has already removed the
 * screen from the stack and destroyed the bar.
 */
package com.branero.puppymoney.base;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.branero.puppymoney.activity.BaseActivity;

/**
 * MVP的Activity基类：baseInit时创建Presenter并绑定本页面，再调用baseView()；
 * init时调用initView()，点击交给onClicked(View)
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P mPresenter;
    /** 当前Activity，供子类当作Context使用 */
    protected Activity mvpActivity;
    protected Activity mActivity;

    @SuppressWarnings("unchecked")
    @Override
    protected void baseInit() {
        super.baseInit();
        mvpActivity = this;
        mActivity = this;
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // The cast is unchecked: if the subclass does not implement V, nothing fails here, but
            // it fails later where code uses the view as V.
            mPresenter.attachView((V) this);
        }
        baseView();
    }

    @Override
    protected void init(DisplayMetrics dm) {
        initView();
    }

    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * 创建本页面的Presenter，可返回null
     */
    public abstract P initPresenter();

    /**
     * Presenter创建之后调用，用于设置标题栏等
     */
    protected void baseView() {
    }

    protected abstract void initView();

    protected abstract void onClicked(View v);
}
