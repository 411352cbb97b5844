/*
 * Gives each screen that extends it a fixed startup order and shared setup. onCreate registers the
 * screen in ActivityStack, starts swipe-back, push and the immersion bar, runs view injection,
 * then calls baseInit(), init(DisplayMetrics) and setListeners() in that order. onDestroy undoes
 * the stack and bar registration. checkPermision and onRequestPermissionsResult share the stored
 * permission array and listener, and request code 100 ties a request to its answer.
 */
package com.branero.puppymoney.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.branero.puppymoney.fragments.BaseFragment;
import com.branero.puppymoney.fragments.BaseFragment.PermissionListener;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.ViewInjector;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * Activity基类：按类上的 @ViewInjector.ContentView 设置布局并注入控件，
 * 然后依次调用 baseInit()、init(DisplayMetrics)、setListeners()
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** 当前Activity，供子类当作Context使用 */
    protected Activity bActivity;
    protected ImmersionBar mImmersionBar;
    protected PushAgent mPushAgent;
    /** 页面标签，由标题或子页面设置 */
    private String TAG = "";

    private String[] per;
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that the subclass hooks called below can already use it as a Context.
        bActivity = this;
        // Added here and removed in onDestroy, so ActivityStack holds this screen only while it is
        // alive; exitApp relies on that.
        ActivityStack.addActivity(this);
        SwipeBackHelper.onCreate(this);
        mPushAgent = PushAgent.getInstance(this);
        ViewInjector.injectActivityViews(this);
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
        baseInit();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        init(dm);
        setListeners();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
        // The null check covers the case where onCreate stopped before the bar was created.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        ActivityStack.removeActivity(this);
    }

    /**
     * 控件注入之后、init之前调用
     */
    protected void baseInit() {
    }

    /**
     * 初始化页面
     * @param dm 屏幕尺寸
     */
    protected abstract void init(DisplayMetrics dm);

    /**
     * init之后调用，用于设置监听
     */
    protected void setListeners() {
    }

    public void setTAG(String tag) {
        TAG = tag;
    }

    /**
     * 关闭所有页面，退出应用
     */
    public void exitApp() {
        ActivityStack.finishAll();
    }

    //检测危险权限，检测成功到回调onSuccess()
    public void checkPermision(String[] per, PermissionListener permissionListener) {
        // Kept in fields because the system answers later through onRequestPermissionsResult,
        // which reads them back; a second call replaces the first call's array and listener.
        this.per = per;
        this.permissionListener = permissionListener;
        // Below Android 6.0 permissions are granted at install time, so the listener succeeds at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> strings = BaseFragment.findDeniedPermissions(this, per);
            if (strings.size() > 0) {
                // Requests the whole array, not only the denied ones; code 100 is what
                // onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(this, per, 100);
            } else
                this.permissionListener.onSuccess();
        } else {
            this.permissionListener.onSuccess();
        }
    }

    //权限请求完毕后回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // With no listener stored there is nothing to notify, so the result is ignored.
        if (permissionListener == null)
            return;
        if (requestCode == 100) {
            if (BaseFragment.isAllGranted(per, permissions, grantResults))
                permissionListener.onSuccess();
            else
                permissionListener.onFailed();
        }
    }
}
