/*
 * Shows the user's profile screen: avatar, name, a security score, the push switch, the
 * risk-assessment result and support phone numbers, plus entries to other screens and logout.
 * initView fills the views from Personal.getInfo() and registers a change listener, so later
 * Personal updates re-run initData; onDestroy removes that same listener. Two signed requests fill
 * listSt (hotline numbers) and tv_fx (risk text) in the background, and pull-to-refresh repeats
 * both along with a user-info fetch. Changing the avatar runs as a chain: camera permission,
 * choice of source, camera or gallery result, square crop, then multipart upload in handleCrop.
 */
package com.branero.puppymoney.view.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branero.puppymoney.R;
import com.branero.puppymoney.fragments.BaseFragment;
import com.branero.puppymoney.activity.AboutDog;
import com.branero.puppymoney.activity.AddressActivity;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.BaseActivity;
import com.branero.puppymoney.activity.FeedbackActivity;
import com.branero.puppymoney.activity.MyBankCardActivity;
import com.branero.puppymoney.activity.PriviewImageActivity;
import com.branero.puppymoney.activity.QuestionActivity;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.ui.ActionSheetDialog;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.crop.Crop;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.AssetTextReader;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.login.LoginActivity;
import com.umeng.message.IUmengCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心
 */

@ViewInjector.ContentView(layoutId = R.layout.activity_person_center)
public class PersonCenterActivity extends BaseMvpActivity implements View.OnLongClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {

    @ViewInjector.BindView(viewId = R.id.rip_exit, onClick = true)
    private BlueRippleButtonLayout rip_exit;
    @ViewInjector.BindView(viewId = R.id.cb_cen_switch, onClick = true)
    private CheckBox cb_cen_switch;
    @ViewInjector.BindView(viewId = R.id.iv_cen_icons, onClick = true)
    private SimpleDraweeView iv_cen_icons;
    @ViewInjector.BindView(viewId = R.id.rl_cen_head, onClick = true)
    private RelativeLayout rl_cen_head;
    @ViewInjector.BindView(viewId = R.id.rl_cen_safe, onClick = true)
    private RelativeLayout rl_cen_safe;
    @ViewInjector.BindView(viewId = R.id.rl_cen_bank, onClick = true)
    private RelativeLayout rl_cen_bank;
    @ViewInjector.BindView(viewId = R.id.rl_cen_review, onClick = true)
    private RelativeLayout rl_cen_review;
    @ViewInjector.BindView(viewId = R.id.rl_cen_address, onClick = true)
    private RelativeLayout rl_cen_address;
    @ViewInjector.BindView(viewId = R.id.rl_cen_help, onClick = true)
    private RelativeLayout rl_cen_help;
    @ViewInjector.BindView(viewId = R.id.rl_cen_relate, onClick = true)
    private RelativeLayout rl_cen_relate;
    @ViewInjector.BindView(viewId = R.id.rl_cen_feed, onClick = true)
    private RelativeLayout rl_cen_feed;
    @ViewInjector.BindView(viewId = R.id.rl_cen_update, onClick = true)
    private RelativeLayout rl_cen_update;
    @ViewInjector.BindView(viewId = R.id.tv_cen_name)
    private TextView tv_cen_name;
    @ViewInjector.BindView(viewId = R.id.tv_cen_safe_num)
    private TextView tv_cen_safe_num;
    @ViewInjector.BindView(viewId = R.id.tv_cen_ver_code)
    private TextView tv_cen_ver_code;
    @ViewInjector.BindView(viewId = R.id.pull_scrollView)
    private PullToRefreshScrollView pull_scrollView;
    @ViewInjector.BindView(viewId = R.id.tv_fx)
    private TextView tv_fx;

    /**
     * Account state from AccountHelper2.computeAccountState; it is -2 only until the first
     * initData. Both setScore and the bank entry branch on it.
     */
    private int states = -2;//账户状态
    /**
     * Support hotline numbers, filled by getPhone and read by the rl_cen_relate action sheet. The
     * list starts empty, so the sheet has no items until a request succeeds.
     */
    private List<String> listSt = new ArrayList<>();
    /**
     * Kept in a field because onDestroy must remove the same instance that initView registered.
     */
    private PersonalChangeListener infoChange;
    /**
     * Score parts that setScore sums into num; each part is assigned 0, 10 or 20.
     */
    private int num1;
    private int num2;
    private int num3;
    private int num4;
    private int num5;
    private int num;   //分数

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setupTopBar(this, "个人中心");
    }

    @Override
    protected void initView() {
        pull_scrollView.setOnRefreshListener(this);
        // Fills the views at once from whatever Personal already holds, before any request
        // returns.
        initData(Personal.getInfo());

        infoChange = new PersonalChangeListener() {
            @Override
            public void onChange(Personal mPersonal) {
                initData(mPersonal);
            }
        };
        // From here on, every Personal change re-runs initData, which also ends a pending
        // pull-to-refresh.
        Personal.getInfo().setOnDataChangeListener(infoChange);

        //获取客服电话
        getPhone();

        //获取风险评测信息
        getFx();

        rl_cen_head.setOnLongClickListener(this);
    }

    private void initData(Personal mPersonal) {
        // onRefreshComplete is called only here, so a pull-to-refresh keeps spinning until
        // Personal data arrives through initData.
        if (pull_scrollView != null && pull_scrollView.isRefreshing())
            pull_scrollView.onRefreshComplete();

        // states must be computed before setScore, which reads it.
        states = AccountHelper2.computeAccountState(mPersonal.getIsOpenAccount(), mPersonal.getIsBindCard(), mPersonal.getIsSetPassword(),
                mPersonal.getIsAutoInvest(), mPersonal.getIsDebtAssignment());
        iv_cen_icons.setImageURI(ApiConfig.baseUrl + mPersonal.getPhoto());
        // An empty real name shows the unverified label instead of a name.
        if (MoneyUtils.isNullOrEmpty(mPersonal.getRealName()))
            tv_cen_name.setText("未认证");
        else
            tv_cen_name.setText(mPersonal.getRealsName());
        setScore();
        // The checkbox mirrors the stored push preference, which the cb_cen_switch click writes.
        if (AppPrefs.getInstance(this).isPush()) {
            cb_cen_switch.setChecked(true);
        } else {
            cb_cen_switch.setChecked(false);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Re-runs both background requests and a user-info fetch; see initData for when the
        // refresh indicator stops.
        getPhone();
        getFx();
        AccountHelper2.fetchUserInfo(this, true, false, false, null);
    }

    /**
     * 获取分数
     */
    private void setScore() {
        // Example: states 2 with the pass check set gives 0 + 20 + 20 + 20 + 20 = 80; states -1
        // with the check set gives 20 + 20 + 20 + 20 + 20 = 100.
        if (states == -1) {
            num1 = 20;
            num2 = 20;
            num4 = 20;
        } else {
            num1 = 0;
            if (states == 0) {
                num2 = 10;
            } else if (states == 1) {
                num2 = 20;
            } else if (states == 2) {
                num2 = 20;
                num4 = 20;
            } else if (states == 3) {
                num2 = 20;
                num4 = 20;
            }
        }

        // num5 depends only on the stored pass-check flag, not on states.
        if(AppPrefs.getInstance(this).isPassCheck()){
            num5 = 20;
        }else
            num5 = 0;

        // num3 is a fixed 20 for every state.
        num3 = 20;
        num = num1 + num2 + num3 + num4 + num5;
        tv_cen_safe_num.setText(num + "分");
    }

    /**
     * 获取客服电话
     */
    private void getPhone() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT"}, new String[]{"202"},
                new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject respose, String info, boolean success) {
                        if (success) {
                            try {
                                // A missing phoneList key throws, and the exception is swallowed,
                                // leaving listSt as it was.
                                JSONArray jsonArr = respose.getJSONArray("phoneList");
                                // An empty array also keeps the previous numbers; only a non-empty
                                // array replaces them.
                                if (jsonArr.length() > 0) {
                                    if (listSt != null && !listSt.isEmpty())
                                        listSt.clear();

                                    for (int i = 0; i < jsonArr.length(); i++) {
                                        listSt.add(jsonArr.getString(i));
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    @Override
    protected void onClicked(View v) {
        switch (v.getId()) {
            case R.id.rl_cen_head:
                // The avatar chooser opens only after the camera permission is granted; otherwise
                // a permission dialog is shown.
                checkPermision(new String[]{Manifest.permission.CAMERA}, new BaseFragment.PermissionListener() {
                    @Override
                    public void onSuccess() {
                        getHead();
                    }

                    @Override
                    public void onFailed() {
                        DialogUtils.showPermissionDialog(PersonCenterActivity.this, 1);
                    }
                });
                break;
            case R.id.iv_cen_icons:
                // Passes the photo path as stored on Personal, not the full URL that initData
                // builds with ApiConfig.baseUrl.
                startActivity(IntentUtil.newIntent(this, PriviewImageActivity.class)
                        .putExtra("type", 1).putExtra("url", Personal.getInfo().getPhoto()));
                break;
            case R.id.rl_cen_safe:
                // Request code 10 makes onActivityResult recompute the score on return.
                startActivityForResult(IntentUtil.newIntent(this, AccountSafeActivity.class), 10);
                break;
            case R.id.rl_cen_bank:
                // State 0 goes to the bank-card update screen; every other state, including the
                // initial -2, goes to the card list.
                if (states == 0)
                    startActivity(IntentUtil.newIntent(this, BankUpdateActivity.class));
                else
                    startActivity(IntentUtil.newIntent(this, MyBankCardActivity.class));
                break;
            case R.id.rl_cen_review:
                // Request code 12 makes onActivityResult re-fetch the risk result when the page
                // closes.
                startActivityForResult(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "风险评测")
                        .putExtra("path", "https://m.app.example/#vip/riskAssessment"), 12);
                break;
            case R.id.rl_cen_address:
                startActivity(IntentUtil.newIntent(this, AddressActivity.class));
                break;
            case R.id.cb_cen_switch:
                // The checkbox has already toggled when the click arrives, so isChecked is the
                // wanted new state. The preference is saved right away, whatever the push
                // callbacks later report.
                if (cb_cen_switch.isChecked()) {
                    mPushAgent.enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                        }
                    });
                    AppPrefs.getInstance(this).setPush(true);
                } else {
                    mPushAgent.disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                        }
                    });
                    AppPrefs.getInstance(this).setPush(false);
                }
                break;
            case R.id.rl_cen_help:
                startActivity(IntentUtil.newIntent(this, QuestionActivity.class));
                break;
            case R.id.rl_cen_relate:
                // Nothing opens while CommonUtils.isThrottled() returns true.
                if (!CommonUtils.isThrottled()) {
                    ActionSheetDialog dialog = new ActionSheetDialog(this);
                    dialog.builder().setTitle("客服热线");
                    for (int i = 0; i < listSt.size(); i++) {
                        // Copied to a final local so that each sheet item dials its own number.
                        final String nos = listSt.get(i);
                        dialog.addSheetItem(nos, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call.
                                Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nos));
                                startActivity(mIntent);
                            }
                        });
                    }
                    dialog.show();
                }
                break;
            case R.id.rl_cen_feed:
                startActivity(IntentUtil.newIntent(this, FeedbackActivity.class));
                break;
            case R.id.rl_cen_update:
                startActivity(IntentUtil.newIntent(this, AboutDog.class));
                break;
            case R.id.rip_exit:
                if (!CommonUtils.isThrottled()) {
                    new AlertDialog(this).builder()
                            .setMsg("确定要退出示例钱包吗？")
                            .setPositiveButton("再看看", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setNegativeButton("退出", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The stored profile, user info and all preferences are wiped
                                    // before the login screen opens, so the next session starts
                                    // from nothing.
                                    Personal.clearInfo(PersonCenterActivity.this);
                                    UserInfo.clearInfo(PersonCenterActivity.this);

                                    AppPrefs.clearAll();

                                    startActivity(IntentUtil.newIntent(PersonCenterActivity.this, LoginActivity.class).putExtra("reback", 2));
                                    // finish removes this screen from the back stack, so leaving
                                    // login does not return here.
                                    finish();
                                    overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);

                                }
                            }).show();
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.rl_cen_head) {
            // Example: an empty real name with a mobile set shows 未认证（phone）; a real name with no
            // mobile shows only that name.
            ToastUtil.showToast(this, MoneyUtils.isNullOrEmpty(Personal.getInfo().getRealName()) ?
                    MoneyUtils.isNullOrEmpty(Personal.getInfo().getMobile()) ?
                            "未认证"
                            : "未认证（" + Personal.getInfo().getPhoneNum() + "）"
                    : MoneyUtils.isNullOrEmpty(Personal.getInfo().getMobile()) ?
                    Personal.getInfo().getRealsName()
                    : Personal.getInfo().getRealsName() + "（" + Personal.getInfo().getPhoneNum() + "）", 1);

        } else if (v.getId() == R.id.rl_cen_update) {

        }
        return true;
    }

    // 风险评测结果
    public void getFx() {
        // Sends the user ID from Personal. tv_fx is written only when the response has non-null
        // data that parses.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "signUUID"},
                new String[]{"10035", Personal.getInfo().getUserID()},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String info, boolean success) {
                        try {
                            if (success) {
                                if (CommonUtils.hasNonNullKey(response, "data")) {
                                    JSONObject jsonData = response.getJSONObject("data");
                                    String strShow = jsonData.getString("resultStr");
                                    // throws when "status" is missing, so the text is left unchanged
                                    jsonData.getBoolean("status");

                                    tv_fx.setText(strShow);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * 获取头像上传
     */
    private void getHead() {
        new ActionSheetDialog(this).builder().setTitle("选择头像")
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The camera writes to fileUri, which onActivityResult reads back
                                // for request 9163.
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                takePictureIntent.putExtra("camerasensortype", 2);
                                takePictureIntent.putExtra("autofocus", true);
                                takePictureIntent.putExtra("fullScreen", true);
                                takePictureIntent.putExtra("showActionIcons", false);
                                // From API 24, passing a file Uri in an intent fails. So a
                                // FileProvider content Uri for photo.png in the external cache is
                                // used instead, with read permission granted.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    File file = new File(PersonCenterActivity.this.getExternalCacheDir(), "photo.png");
                                    fileUri = FileProvider.getUriForFile(PersonCenterActivity.this, "com.branero.puppymoney.fileProvider", file);
                                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    fileUri = AssetTextReader.createOutputUri(1);
                                }

                                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                startActivityForResult(takePictureIntent, 9163);
                            }
                        }).addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Crop.pickImage(PersonCenterActivity.this);
                    }
                }).show();
    }

    /**
     * Set just before the camera starts and read when its result returns; the same Uri then
     * becomes the crop source.
     */
    private Uri fileUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The crop source is the saved fileUri rather than anything in the result Intent.
        if (requestCode == 9163 && resultCode == Activity.RESULT_OK) {
            beginCrop(1, fileUri);
        } else if (requestCode == 9162 && resultCode == Activity.RESULT_OK) {
            // For a gallery pick, the image Uri comes from the result Intent.
            beginCrop(1, result.getData());
        } else if (requestCode == 6709) {
            // Code 6709 is passed to handleCrop whatever the resultCode, so failures can be
            // reported there.
            handleCrop(resultCode, result);
        } else if (requestCode == 10) {//更新安全分数
            setScore();
        }
        // Kept separate from the chain above. Code 111 re-runs the camera permission check and, if
        // it is granted, opens the avatar chooser.
        if (requestCode == 111) {
            checkPermision(new String[]{Manifest.permission.CAMERA}, new BaseFragment.PermissionListener() {
                @Override
                public void onSuccess() {
                    getHead();
                }

                @Override
                public void onFailed() {
                    DialogUtils.showPermissionDialog(PersonCenterActivity.this, 1);
                }
            });
        }
        if (requestCode == 12) {
            getFx();
        }
    }

    private void beginCrop(int flag, Uri source) {
        // Every crop overwrites cropped.png in the external cache, and asSquare forces a 1:1 crop.
        Uri destination = Uri.fromFile(new File(getExternalCacheDir(), "cropped.png"));
        Crop.of(this, flag, source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                // Resolves the crop output Uri to a file path and sends that file as a multipart
                // body, along with the user's id.
                File photo = new File(BitmapUtil.getFilePath(this, Crop.getOutput(result)));
                RequestBody body = RequestBody.
                        create(MediaType.parse("multipart/form-data"),
                                photo);
                SignedApiRequests.getInstance().sendRequestWithBody(this, "1", Personal.getInfo().getUserId(this), body, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String info, boolean success) {
                        // The server's info message is shown whether or not the upload succeeded;
                        // only success refreshes the account info.
                        ToastUtil.showToast(PersonCenterActivity.this, info);
                        if (success)
                            AccountHelper2.refreshAccountInfo(PersonCenterActivity.this);
                    }
                });
            } catch (Exception e) {
            }
        } else if (resultCode == 404) {
            // A resultCode of 404 is treated as a crop error, and its message comes from
            // Crop.getError.
            ToastUtil.showToast(this, Crop.getError(result).getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters infoChange before destruction, so Personal updates stop reaching this
        // screen's views.
        Personal.getInfo().removeDataChangeListener(infoChange);
        super.onDestroy();
    }

}
