/*
 * Base for the app's fragments: it builds views through ViewInjector, fits a title bar with
 * ImmersionBar, keeps the host activity in mActivity between onAttach and onDetach, and on each
 * resume passes its tag to the host, which must be a BaseActivity. It also runs runtime permission
 * checks: checkPermision stores the requested names and listener, asks for all of them under
 * request code 100 when any is denied, and onRequestPermissionsResult reports onSuccess or
 * onFailed for that code.
 */
package com.branero.puppymoney.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BaseActivity;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

// fragment基类
public abstract class BaseFragment extends Fragment implements
        View.OnClickListener {

    public Activity mActivity;
    public BaseActivity activity;
    /**
     * Empty until setTAG is called; getTAG then falls back to the class simple name.
     */
    private String TAG = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return ViewInjector.injectFragmentViews(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != null) {
            // Relies on mActivity from onAttach; a view with id rl_view is treated as the title
            // bar.
            View view_bar = view.findViewById(R.id.rl_view);
            if (view_bar != null)
                ImmersionBar.setTitleBar(mActivity, view_bar);
            View view_status_bar = view.findViewById(0);
            if (view_status_bar != null)
                ImmersionBar.setStatusBarView(mActivity, view_status_bar);
        }
    }

    /**
     * When set, it is released in onDestroy after super.onDestroy.
     */
    protected ImmersionBar mImmersionBar;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast means a host that is not a BaseActivity throws ClassCastException here.
        activity = (BaseActivity) getActivity();
        activity.setTAG(getTAG());
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    public String getTAG() {
        // A tag that isNullOrEmpty reports as empty is replaced by the simple class name, e.g.
        // BankPassFragment, and cached in TAG.
        if (MoneyUtils.isNullOrEmpty(TAG))
            TAG = getClass().getSimpleName();

        return TAG;
    }

    public void setTAG(String tag) {
        TAG = tag;
    }


    //检测危险权限，检测成功到回调onSuccess()
    public void checkPermision(String[] per, PermissionListener permissionListener) {
        // Stored so onRequestPermissionsResult can match the results and call back later.
        this.per = per;
        this.permissionListener = permissionListener;
        // Below API 23 there are no runtime grants, so success is reported at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> strings = findDeniedPermissions(getActivity(), per);
            if (strings != null && strings.size() > 0) {
                // Asks for the whole array, not only the denied names, under code 100.
                requestPermissions(per, 100);
            } else
                this.permissionListener.onSuccess();
        } else {
            this.permissionListener.onSuccess();
        }
    }

    private String[] per;
    private PermissionListener permissionListener;

    /** 未授予的权限；activity.BaseActivity 也用它 */
    public static List<String> findDeniedPermissions(Context context, String[] permissions) {
        // Returns a new list, possibly empty, holding the denied names in input order.
        List<String> needRequestPermissionList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED)
                needRequestPermissionList.add(perm);
        }
        return needRequestPermissionList;
    }

    //权限请求完毕后回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive with no listener stored are ignored.
        if (permissionListener == null)
            return;
        if (requestCode == 100) {
            if (isAllGranted(per, permissions, grantResults))
                permissionListener.onSuccess();
            else
                permissionListener.onFailed();
        }
    }

    /** 请求码100的结果是否全部授予；activity.BaseActivity 也用它 */
    public static boolean isAllGranted(String[] per, String[] permissions, int[] grantResults) {
        int grantResult = 0;
        // Counts granted results whose name also appears in per; true only if that count equals
        // the number of results, e.g. per CAMERA and STORAGE with results granted and denied gives
        // 1 of 2, so false.
        for (int i = 0; i < permissions.length; i++) {
            for (int j = 0; j < per.length; j++) {
                if (per[j].equals(permissions[i]))
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        grantResult++;
            }
        }
        return grantResult == permissions.length;
    }

    public interface PermissionListener {
        void onSuccess();

        void onFailed();
    }
}
