/*
 * Shows the about screen: the app name and version taken from the installed version name, a row
 * that opens the app market, and a row that asks the server for a newer version. The version check
 * sends the installed version code as a signed request. A successful reply becomes a VersionInfo
 * shown in an UpdateDialog, and a failed one shows the server message as a toast. Views are bound
 * through ViewInjector annotations, and the two rows marked onClick are routed to onClick.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.VersionInfo;
import com.branero.puppymoney.ui.dialog.UpdateDialog;
import com.branero.puppymoney.util.AppInfoUtil;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.about_dog)
public class AboutDog extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.iv_icons)
    private ImageView iv_icons;

    @ViewInjector.BindView(viewId = R.id.tv_about_version)
    private TextView tv_about_version;

    @ViewInjector.BindView(viewId = R.id.rl_about_five, onClick = true)
    private RelativeLayout rl_about_five;

    @ViewInjector.BindView(viewId = R.id.rl_about_six, onClick = true)
    private RelativeLayout rl_about_six;

    @ViewInjector.BindView(viewId = R.id.tv_about_right_six)
    private TextView tv_about_right_six;

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setTitle(this,"关于钱钱");
    }

    @Override protected void init(DisplayMetrics dm) {
        // split("_")[1] takes the segment after the first underscore, so a version name a_1.0 is
        // shown as v1.0. The version name must contain an underscore for index 1 to exist.
        tv_about_version.setText(getString(R.string.app_names) + "\n" + "v" + AppInfoUtil.getVersionName(this)
                .split("_")[1]);

        tv_about_right_six.setText("v" + AppInfoUtil.getVersionName(this).split("_")[1]);
        // Returning true consumes the long press, so nothing further reacts to a long press on the
        // icon.
        iv_icons.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_about_five) {
            DeviceInfo.getInstance(this).openAppMarket();
        } else if (v.getId() == R.id.rl_about_six) {
            getData();
        }
    }

    /**
     * Sends operation 248 with the platform and the installed version code. In the callback, each
     * field falls back to 0 or an empty string when it is missing or null, so a partial reply
     * still builds a dialog.
     */
    private void getData() {
        int vCode = DeviceInfo.getInstance(this).getVersionCode();
        SignedApiRequests.getInstance().sendSignedRequest(this, new
                        String[]{"OPT", "system", "version"}, new String[]{"248", "Android", vCode + ""},
                new JsonResponseCallback() {
                    @Override public void getRespons(JSONObject object, String msg, boolean
                            success) {
                        try {
                            if (success) {
                                int versionCode = object.has("versionCode") && !object.isNull
                                        ("versionCode") ? object.getInt("versionCode") : 0;
                                String versionName = object.has("versionName") && !object.isNull
                                        ("versionName") ? object.getString("versionName") : "";
                                String mContent = object.has("content") && !object.isNull
                                        ("content") ? object.getString("content") : "";
                                // The path from the reply is appended to ApiConfig.baseUrl.
                                // Without a path, the download address stays empty.
                                String mPath = object.has("path") && !object.isNull("path") ?
                                        ApiConfig.baseUrl + object
                                                .getString("path") : "";
                                int force_update = object.has("force_update") && !object.isNull
                                        ("force_update") ? object.getInt("force_update") : 0;

                                int mFileSize = object.has("fileSize") && !object.isNull
                                        ("fileSize") ? object.getInt("fileSize") : 0;
                                // three or more versions behind forces the update
                                if (versionCode - vCode >= 3) {
                                    force_update = 2;
                                }
                                VersionInfo update = new VersionInfo(0, mFileSize, mContent, force_update,
                                        mPath, versionCode,
                                        versionName);
                                // The dialog is created on this activity and only after a
                                // successful reply.
                                new UpdateDialog(AboutDog.this).setData(update).show();
                            } else {
                                ToastUtil.showToast(AboutDog.this, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }
}
