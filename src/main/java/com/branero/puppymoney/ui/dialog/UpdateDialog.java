/*
 * Shows a non-cancelable update prompt for a VersionInfo and drives the APK download and install
 * from its update button. The constructor inflates and sizes the dialog, then setData fills the
 * texts, decides whether the update is mandatory and wires both buttons before show is called. The
 * update button first asks for storage write permission, then downloadApk reports progress back
 * into the same views and hands the finished file to the installer. The isLoad flag, shared
 * between the click handler and the download callbacks, keeps a second tap from starting a
 * parallel download while one runs.
 */
package com.branero.puppymoney.ui.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.fragments.BaseFragment;
import com.branero.puppymoney.activity.BaseActivity;
import com.branero.puppymoney.mode.bean.VersionInfo;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.ApkDownloader;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.util.ToastUtil;
import com.umeng.socialize.utils.ContextUtil;

public class UpdateDialog {

    private BaseActivity context;
    private Dialog dialog;
    private TextView tv_title, content, tv_up, point;
    private ProgressBar progress;
    private Button finish, update;
    /**
     * isUp marks a mandatory update (force 1 or 2); isLoad is true from a download's onStart until
     * its onComplete or onFail.
     */
    boolean isUp, isLoad;
    /**
     * Raw force_update value, kept so setPoints can pick the warning text again after a download
     * ends.
     */
    private int force;

    public UpdateDialog(BaseActivity context) {
        this.context = context;
        builder();
    }

    public UpdateDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        progress = view.findViewById(R.id.progress);
        tv_title = view.findViewById(R.id.tv_title);
        content = view.findViewById(R.id.content);
        tv_up = view.findViewById(R.id.tv_up);
        point = view.findViewById(R.id.point);
        finish = view.findViewById(R.id.finish);
        update = view.findViewById(R.id.update);
        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();

        // Replaces the content with layout params 80% of the screen wide and wrapped in height,
        // e.g. 1080 px gives 864 px.
        window.setContentView(view, new RelativeLayout.LayoutParams((int) (DisplayUtils.getScreenWidth() * 0.8),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * Does nothing once disDialog has run, because dialog is set to null and never rebuilt.
     */
    public UpdateDialog show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        return this;

    }

    public UpdateDialog setData(final VersionInfo version) {
        force = version.getForce_update();
        isUp = version.getForce_update() == 1 || version.getForce_update() == 2;
        // Shows the segment after the first underscore, e.g. "app_1.2.0" becomes "v1.2.0"; a
        // version name without an underscore makes index 1 throw.
        tv_title.setText("版本: v" + version.getVersionName().split("_")[1]);
        // With no release notes the whole notes row is hidden rather than left showing an empty
        // text.
        if (TextUtils.isEmpty(version.getContent())) {
            tv_up.setVisibility(View.GONE);
        } else {
            tv_up.setVisibility(View.VISIBLE);
            content.setText(version.getContent());
        }
        // For mandatory updates the left button becomes "exit" and the warning line is shown;
        // otherwise it only cancels.
        if (isUp) {
            finish.setText("退出");
            point.setVisibility(View.VISIBLE);
            setPoints();
        } else {
            finish.setText("取消");
            point.setVisibility(View.GONE);
        }

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disDialog();
                // Closing a mandatory update also finishes every activity on the stack and exits,
                // so the old version cannot keep running.
                if (isUp) {
                    ActivityStack.finishAll();
                    context.exitApp();
                }
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storage write permission is requested before each download attempt; denial shows
                // a dialog pointing the user to settings instead.
                context.checkPermision(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new BaseFragment.PermissionListener() {
                    @Override
                    public void onSuccess() {
                        try {
                            // Guards against starting a second download while one is in progress.
                            if (!isLoad) {
                                downloadApk(context, version.getPath(), version.getVersionName(), version.getFileSize());
                            } else {
                                ToastUtil.showToast(context, "应用已在下载,请耐心等待");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailed() {
                        DialogUtils.showCustomPermissionDialog(context, 1, "温馨提示", "当前应用缺少必要权限；\n请点击\"设置\"打开读写存储权限。", "取消", "设置");
                    }
                });
            }
        });
        return this;
    }

    public void downloadApk(final Context context, String path, String versionName, int fileSize) {
        new ApkDownloader(context, path, versionName, fileSize, new ApkDownloader.DownloadListener2() {
            @Override
            public void onStart() {
                isLoad = true;
                point.setText("应用已在飞速下载，请确保网络畅通，请稍后······");
                ToastUtil.showToast(context, "应用已在飞速下载，请稍后...");
            }

            @Override
            public void onLoading(long total, long current) {
                // Converts bytes to a percentage, e.g. 500 of 2000 bytes gives 25.
                progress.setProgress((int) (current * 100 / total));
            }

            @Override
            public void onComplete(String apkFilePath) {
                // Clearing isLoad and the bar on completion lets the user download again if the
                // install fails.
                isLoad = false;
                progress.setProgress(0);
                setPoints();
                // The FileProvider authority is the app package name plus ".fileProvider", which
                // must match the provider declared for this app.
                ApkDownloader.installApk(context, apkFilePath, ContextUtil.getPackageName() + ".fileProvider", new ApkDownloader.InstallCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.showToast(context, "安装失败，请重新下载安装");
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                isLoad = false;
                ToastUtil.showToast(context, "下载失败，请检查网络重新下载");
                progress.setProgress(0);
                setPoints();

            }
        }).download();
    }

    /**
     * Restores the warning text overwritten by onStart; values other than 1 or 2 leave the text
     * unchanged.
     */
    public void setPoints() {
        if (force == 1) {
            point.setText("有重大版本更新，请及时更新最新版本，以免影响您的正常使用！");
        } else if (force == 2) {
            point.setText("您的版本已落伍，请及时更新最新版本，即刻享受更好的投资体验！");
        }
    }

    public void disDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                // Dropping the reference makes later show and disDialog calls no-ops.
                dialog = null;
            }
        }
    }
}
