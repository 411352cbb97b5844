/*
 * Shows the signed-in user's profile (masked phone, real name, avatar) and sends each settings row
 * to its own screen or flow. init registers a listener on the UserInfo singleton so later data
 * changes redraw the fields, and onDestroy removes the same instance. Changing the avatar runs a
 * chain of steps: camera permission check, action sheet, then either a camera capture into fileUri
 * or a gallery pick, a square crop into the external cache, and an upload. A successful upload
 * sets isOk and asks AccountHelper to refresh user info. The lock switch is reset from the stored
 * pass-check flag on every resume, and logout clears stored data before restarting at login.
 */
package com.branero.puppymoney.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.fragments.BaseFragment.PermissionListener;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.ActionSheetDialog;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.CircleImageView;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.ui.crop.Crop;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.AssetTextReader;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_setting)
@Deprecated
public class SettingActivity extends BaseActivity {
    /**
     * Becomes true after a successful avatar upload. From then on, initData stops reloading the
     * avatar from the server URL, so the cropped bitmap that handleCrop set stays on screen when
     * the refreshed user info arrives.
     */
    private boolean isOk = false;
    private UserInfoChangeListener infoChangeLi;
    @ViewInjector.BindView(viewId = R.id.rl_autonym, onClick = true)
    private RelativeLayout rl_autonym;
    @ViewInjector.BindView(viewId = R.id.rl_bankcard, onClick = true)
    private RelativeLayout rl_bankcard;
    @ViewInjector.BindView(viewId = R.id.rl_deal_pass, onClick = true)
    private RelativeLayout rl_deal_pass;
    @ViewInjector.BindView(viewId = R.id.reset_pwd, onClick = true)
    private RelativeLayout reset_pwd;
    @ViewInjector.BindView(viewId = R.id.logout, onClick = true)
    private RippleButtomLayout logout;
    @ViewInjector.BindView(viewId = R.id.tv_name)
    private TextView tv_name;
    @ViewInjector.BindView(viewId = R.id.tv_phone)
    private TextView tv_phone;
    @ViewInjector.BindView(viewId = R.id.icon, onClick = true)
    private CircleImageView icon;
    @ViewInjector.BindView(viewId = R.id.rl_address, onClick = true)
    private RelativeLayout rl_address;
    @ViewInjector.BindView(viewId = R.id.rl_icon, onClick = true)
    private RelativeLayout rl_icon;
    @ViewInjector.BindView(viewId = R.id.cb_switch, onClick = true)
    private CheckBox cb_switch;
    /**
     * Camera output location. It is filled just before the camera is launched and read back when
     * the capture result arrives, so it must keep its value between those two calls.
     */
    private Uri fileUri;
    /**
     * Stays 0 unless the forget extra is present; a value of 1 sends the trade-password row to the
     * web reset flow whatever the account state.
     */
    private int forget;
    /**
     * Starts at -2 and is replaced by AccountHelper.computeAccountState each time initData runs;
     * only -1 from that call (or forget == 1) routes the trade-password row to sendRequest.
     */
    private int states = -2;


    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "我的信息");
        setTAG("我的信息");
        // Fills the views at once only when a mobile number is already cached; otherwise they stay
        // empty until the listener below is called.
        if (!MoneyUtils.isNullOrEmpty(UserInfo.getInfo().getMobile())) {
            initData(UserInfo.getInfo());
        }
        if (getIntent().hasExtra("forget")) {
            forget = getIntent().getIntExtra("forget", 0);
        }
        // The avatar view itself takes no taps; the rl_icon row around it starts the change-avatar
        // flow.
        icon.setClickable(false);
		infoChangeLi = new UserInfoChangeListener() {
			@Override
			public void onChange(UserInfo userInfo) {
				initData(userInfo);
			}
		};
		// Paired with removeDataChangeListener in onDestroy, which must receive this same
		// instance.
		UserInfo.getInfo().setOnDataChangeListener(infoChangeLi);
	}


    @Override
    protected void onResume() {
        super.onResume();
        AppPrefs.getInstance(this);
        // Runs on every resume, so the switch shows the stored flag each time the screen returns,
        // replacing whatever checked state the last tap left behind.
        if (AppPrefs.isPassCheck()) {
            cb_switch.setChecked(true);
        } else {
            cb_switch.setChecked(false);
        }
    }


    /**
     * Recomputes the account state from five flags, then masks the phone number and sets the name
     * and avatar.
     */
    private void initData(UserInfo info) {
        // 大状态
        states = AccountHelper.computeAccountState(info.getIsOpenAccount(),
                info.getIsBindCard(), info.getIsSetPassword(),
                info.getIsAutoInvest(), info.getIsDebtAssignment());
        // Masks the middle digits: a mobile of 13900001111 becomes 139****1111 (first three
        // characters, four stars, then index 7 to the end).
        StringBuffer phonesp = new StringBuffer();
        String phone = phonesp.append(info.getMobile().substring(0, 3))
                .append("****")
                .append(info.getMobile().substring(7, info.getMobile().length()))
                .toString();
        tv_phone.setText(phone);
        if (!isOk) {
            // Loads the avatar from the server path appended to ApiConfig.baseUrl and shows the
            // default image until the load finishes.
            ImageLoader2.with(this)
                    .load(ApiConfig.baseUrl + info.getPhotoSrc())
                    .placeholder(R.mipmap.default_touxiang).into(icon);
        }

        tv_name.setText(info.getRealName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_address:

                startActivity(IntentUtil.newIntent(this, AddressActivity.class));

                break;
            case R.id.rl_icon:
                // Requests the camera permission before either option is offered, so the gallery
                // choice also needs it; if the permission is denied, the permission dialog is
                // shown instead.
                checkPermision(new String[]{Manifest.permission.CAMERA},
                        new PermissionListener() {
                            @Override
                            public void onSuccess() {
                                new ActionSheetDialog(SettingActivity.this)
                                        .builder()
                                        .setTitle("选择头像")
                                        .setCancelable(true)
                                        .setCanceledOnTouchOutside(true)
                                        .addSheetItem(
                                                "拍照",
                                                ActionSheetDialog.SheetItemColor.Red,
                                                new ActionSheetDialog.OnSheetItemClickListener() {

                                                    @Override
                                                    public void onClick(
                                                            int which) {
                                                        // Starts the camera with extras asking for
                                                        // autofocus, full screen and no action icons. The
                                                        // photo is written to the URI from
                                                        // AssetTextReader.createOutputUri(1), and the result
                                                        // returns with request code 9163.
                                                        Intent intent = new Intent(
                                                                "android.media.action.IMAGE_CAPTURE");
                                                        intent.putExtra(
                                                                "camerasensortype",
                                                                2);
                                                        intent.putExtra(
                                                                "autofocus",
                                                                true); // 自动对焦
                                                        intent.putExtra(
                                                                "fullScreen",
                                                                true); // 全屏
                                                        intent.putExtra(
                                                                "showActionIcons",
                                                                false);
                                                        fileUri = AssetTextReader
                                                                .createOutputUri(1);
                                                        intent.putExtra(
                                                                MediaStore.EXTRA_OUTPUT,
                                                                fileUri);
                                                        startActivityForResult(
                                                                intent,
                                                                9163);
                                                    }
                                                })
                                        .addSheetItem(
                                                "从手机相册选择",
                                                ActionSheetDialog.SheetItemColor.Red,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            int which) {
                                                        // Opens the gallery picker; its result reaches
                                                        // onActivityResult below.
                                                        Crop.pickImage(SettingActivity.this);
                                                    }
                                                }).show();
                            }

                            @Override
                            public void onFailed() {
                                DialogUtils.showPermissionDialog(SettingActivity.this, 1);
                            }
                        });


                break;
            case R.id.rl_bankcard:
                startActivity(IntentUtil.newIntent(this, AffirmPhoneActivity.class));
                break;
            case R.id.cb_switch:
                // The tap has already toggled isChecked when this runs, so a checked box opens
                // LockActivity with pass 2 and an unchecked one with pass 3; onResume later resets
                // the box from stored prefs.
                if (cb_switch.isChecked()) {
                    startActivity(IntentUtil.newIntent(this, LockActivity.class).putExtra("pass", 2));
                } else {
                    startActivity(IntentUtil.newIntent(this, LockActivity.class).putExtra("pass", 3));
                }
                break;
            case R.id.reset_pwd:
                startActivity(IntentUtil
                        .newIntent(this, ResetPwdActivity.class));
                break;
            case R.id.rl_deal_pass:
                // Uses the web reset flow when the account state is -1 or forget is 1; any other
                // case opens BankUpdateActivity.
                if (states == -1 || forget == 1) {
                    sendRequest();
                } else
                    startActivity(IntentUtil.newIntent(this,
                            BankUpdateActivity.class));
                break;
            case R.id.logout:

                new AlertDialog(this).builder()
                        .setMsg("退出应用，您将无法进行相关操作，确定退出？")
                        .setTitle("退出当前帐号").setPositiveButton("退出", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clears user data and all preferences first, then starts LoginActivity
                        // through newClearTaskIntent with reback 2 and finishes this screen.
                        UserInfo.clearInfo(SettingActivity.this);
                        AppPrefs.clearAll();
                        startActivity(IntentUtil.newClearTaskIntent(SettingActivity.this,
                                LoginActivity.class).putExtra("reback", 2));

                        finish();
                        overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }

    /**
     * Posts a signed request, using the variant that shows a dialog, with the user id and fixed
     * type and retUrl values. On success, the reply's html field is passed as path to
     * RuleWebviewActivity, titled for changing the trade password. On failure, the server message
     * is shown in a toast. A missing html field throws JSONException, which is printed.
     */
    private void sendRequest() {
        SignedApiRequests.getInstance().sendSignedRequestWithDialog(this, true, 2,
                new String[]{"userId", "type", "retUrl"}, new String[]{
                        UserInfo.getInfo().getId(), "passwordReset", "dealPassSet"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(final JSONObject response, String msg,
                                           boolean status) {
                        try {
                            if (status) {
                                String path = response.getString("html");
                                startActivity(IntentUtil.newClearTaskIntent(SettingActivity.this,
                                        RuleWebviewActivity.class)
                                        .putExtra("title", "修改交易密码")
                                        .putExtra("path", path)
                                        .putExtra("state", 1));
                            } else {
                                ToastUtil.showToast(SettingActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent i) {
        // Each branch leads into cropping. The camera branch uses the saved fileUri and does not
        // read the result intent. The gallery branch reads the picked URI from the intent. The
        // crop result is passed on whatever its result code.
        super.onActivityResult(requestCode, resultCode, i);
        // 9163: camera capture, 9162: gallery pick, 6709: crop result
        if (requestCode == 9163
                && resultCode == RESULT_OK) {

            beginCrop(1, fileUri);
        } else if (requestCode == 9162
                && resultCode == RESULT_OK) {
            beginCrop(1, i.getData());
        } else if (requestCode == 6709) {
            handleCrop(resultCode, i);
        }
    }

    private void beginCrop(int type, Uri source) {
        // Every crop writes to the same cropped.png in the external cache, so each new avatar
        // replaces the previous file; asSquare requests a square output.
        Uri destination = Uri.fromFile(new File(getExternalCacheDir(),
                "cropped.png"));
        Crop.of(this, type, source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success, shows the cropped file as the avatar at once, then uploads the same file as
        // a multipart/form-data body with the user id. The server message is shown in a toast in
        // both outcomes; only a successful upload sets isOk and calls
        // AccountHelper.refreshUserInfo.
        if (resultCode == RESULT_OK) {
            Log.e("result....>", Crop.getOutput(result).toString());
            try {
                icon.setImageBitmap(BitmapUtil.loadBitmap(BitmapUtil.getFilePath(
                        SettingActivity.this, Crop.getOutput(result))));
                //创建 RequestBody，用于封装 请求RequestBody
                File file = new File(BitmapUtil.getFilePath(SettingActivity.this, Crop.getOutput(result)));
                final RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                SignedApiRequests.getInstance().sendRequestWithBody(SettingActivity.this,
                        "1", UserInfo.getInfo().getId(), requestFile, new JsonResponseCallback() {
                            @Override
                            public void getRespons(JSONObject response, String msg, boolean status) {
                                ToastUtil.showToast(SettingActivity.this, msg);
                                if (status) {
                                    isOk = true;
                                    AccountHelper.refreshUserInfo(SettingActivity.this);
                                }
                            }
                        });
            } catch (Exception e) {

            }

        } else if (resultCode == 404) {
            // Treats result code 404 as a crop error and shows the message of the Throwable that
            // Crop.getError returns.
            ToastUtil.showToast(this, Crop.getError(result).getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener before super.onDestroy, so the UserInfo singleton no longer calls
        // back into this finished screen.
        UserInfo.getInfo().removeDataChangeListener(infoChangeLi);
        super.onDestroy();
    }

}
