/*
 * Collects a bill payment account (payer, billing unit and account number) and passes it to
 * LifePayActivity, built either from the typed fields or from a cropped photo of the bill. On
 * start it reads the account type from the intent, sets the matching icon and label, and loads any
 * saved details for that user and type. Pull-to-refresh and returning from PayPersonActivity
 * repeat that load. The shared payment field is created by the load or by the crop handler and is
 * filled in before it is sent on. The photo route goes from camera or gallery to Crop and ends in
 * handleCrop, chained by request codes in onActivityResult.
 */
package com.branero.puppymoney.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.fragments.BaseFragment.PermissionListener;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.Lifepayment;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.ActionSheetDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.crop.Crop;
import com.branero.puppymoney.util.AssetTextReader;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.io.File;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_addpay_account)
public class AddPayAccountActivity extends BaseActivity {


    @ViewInjector.BindView(viewId = R.id.rl_add_pay, onClick = true)
    private RelativeLayout rl_add_pay;
    @ViewInjector.BindView(viewId = R.id.iv_add_type)
    private ImageView iv_add_type;
    @ViewInjector.BindView(viewId = R.id.tv_add_txt)
    private TextView tv_add_txt;
    @ViewInjector.BindView(viewId = R.id.et_add_unit)
    private EditText et_add_unit;
    @ViewInjector.BindView(viewId = R.id.et_add_account)
    private TextView et_add_account;
    @ViewInjector.BindView(viewId = R.id.tv_add_name)
    private TextView tv_add_name;
    @ViewInjector.BindView(viewId = R.id.iv_add_camera, onClick = true)
    private ImageView iv_add_camera;
    @ViewInjector.BindView(viewId = R.id.rip_sure, onClick = true)
    private BlueRippleButtonLayout rip_sure;
    @ViewInjector.BindView(viewId = R.id.tv_agree, onClick = true)
    private TextView tv_agree;
    @ViewInjector.BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView pullListview;
    /**
     * Account type from the intent extra. The values 1, 2 and 3 select the water, electricity and
     * gas labels. It is also sent as the type in the load request and stored as the payment's
     * exchange type.
     */
    private int account;
    /**
     * Payment being assembled; each successful load replaces it with a newly parsed or newly
     * created object.
     */
    private Lifepayment payment;
    /**
     * Where the camera writes its photo. It is kept from the camera launch to its result because
     * the 9163 result crops from this uri, not from the returned intent.
     */
    private Uri fileUri;

    @Override protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(AddPayAccountActivity.this, "新增缴费账户");
        // Without the extra, account stays 0, so no icon or label branch matches and 0 is sent as
        // the type.
        if (getIntent().hasExtra("Account")) {
            account = getIntent().getIntExtra("Account", 0);
        }

        if (account == 1) {
            iv_add_type.setImageResource(R.mipmap.shui_img);
            tv_add_txt.setText("水费");
        } else if (account ==2) {
            iv_add_type.setImageResource(R.mipmap.dian_img);
            tv_add_txt.setText("电费");
        } else if (account == 3) {
            iv_add_type.setImageResource(R.mipmap.meiqi_img);
            tv_add_txt.setText("燃气费");
        }

        // Loads once when the screen opens; the refresh listener below repeats the same request.
        getData();

        pullListview.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener<ScrollView>() {
            @Override public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }
        });
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree:
                // Opens the payment service agreement in the in-app web page, passing its title
                // and address as extras.
                startActivity(IntentUtil.newIntent(AddPayAccountActivity.this, BannerWebViewActivity
                        .class).putExtra("title", "小狗钱钱缴费服务协议").putExtra("path",
                        "https://m" + ".service.example/#user/paymentagreement"));
                break;

            case R.id.rl_add_pay:
                // Request code 10 makes onActivityResult reload the account data when the payer
                // screen returns, whatever its result.
                startActivityForResult(IntentUtil.newIntent(AddPayAccountActivity.this,
                        PayPersonActivity.class).putExtra("accountInfo", payment), 10);
                break;

            case R.id.iv_add_camera:
                // The action sheet appears only after camera permission is granted; a denial shows
                // the permission dialog instead.
                checkPermision(new String[]{Manifest.permission.CAMERA}, new PermissionListener
                        () {
                    @Override public void onSuccess() {
                        new ActionSheetDialog(AddPayAccountActivity.this).builder().setTitle
                                ("选择账单").setCancelable(true).setCanceledOnTouchOutside(true)
                                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Red, new
                                        ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override public void onClick(int which) {
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                intent.putExtra("camerasensortype", 2);
                                                intent.putExtra("autofocus", true);
                                                intent.putExtra("fullScreen", true);
                                                // From Android N a file uri passed to another app is
                                                // refused. There, the photo file in the external
                                                // cache is shared through the FileProvider authority
                                                // with read permission granted. Older versions use a
                                                // uri from AssetTextReader.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    File cao = new File(getExternalCacheDir(), "crop_img.png");
                                                    fileUri = FileProvider.getUriForFile
                                                            (AddPayAccountActivity.this, "com."
                                                                            + "branero.puppymoney" +
                                                                            ".fileProvider",
                                                                    cao);
                                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                } else {
                                                    fileUri = AssetTextReader.createOutputUri(1);
                                                }
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                                // Request code 9163 is matched in onActivityResult,
                                                // which then crops the image at fileUri.
                                                startActivityForResult(intent, 9163);
                                            }
                                        })
                                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor
                                        .Red, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override public void onClick(int which) {
                                        // The picked image returns to onActivityResult, where
                                        // request code 9162 is treated as a gallery pick and
                                        // cropped from the returned data uri.
                                        Crop.pickImage(AddPayAccountActivity.this);
                                    }
                                }).show();
                    }

                    @Override public void onFailed() {
                        DialogUtils.showPermissionDialog(AddPayAccountActivity.this, 1);
                    }
                });

                break;

            case R.id.rip_sure:
                String sName = tv_add_name.getText().toString();
                String unitName = et_add_unit.getText().toString().trim();
                String accountNum = et_add_account.getText().toString().trim();
                // All three fields must be non-empty. payment_type 0 marks this typed route, as
                // opposed to 1 set by handleCrop for the photo route. The filled payment goes to
                // LifePayActivity as the payMent extra.
                if (!CommonUtils.isEmpty(sName) && !CommonUtils.isEmpty(unitName) && !CommonUtils
                        .isEmpty
                                (accountNum)) {
                    payment.setPayment_type(0);
                    payment.setUser_name(sName);
                    payment.setPayment_unit(unitName);
                    payment.setAccount_num(accountNum);
                    startActivity(IntentUtil.newIntent(AddPayAccountActivity.this, LifePayActivity
                            .class).putExtra("payMent", payment));
                } else {
                    // Only the first missing field is reported, checked in the order payer, unit,
                    // account number.
                    if (CommonUtils.isEmpty(sName)) {
                        ToastUtil.showToast(AddPayAccountActivity.this, "请输入缴费人");
                    } else if (CommonUtils.isEmpty(unitName)) {
                        ToastUtil.showToast(AddPayAccountActivity.this, "请输入缴费单位");
                    } else if (CommonUtils.isEmpty(accountNum)) {
                        ToastUtil.showToast(AddPayAccountActivity.this, "请输入户号");
                    }
                }
                break;
        }

    }

    /**
     * Requests operation 341 for the current user and account type. On success the payment is
     * rebuilt: the saved lifepaymentAddress is parsed into a Lifepayment and its payer name shown,
     * or a new Lifepayment is created. The reply's top-level unit and account number then
     * overwrite it and the fields, and the exchange type is set to account.
     */
    private void getData() {
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "user_id",
                        "type"}, new String[]{"341", Personal.getInfo().getUserId
                        (AddPayAccountActivity.this), String.valueOf(account)},
                new JsonResponseCallback() {
                    @Override public void getRespons(JSONObject object, String msg,
                                                     boolean
                                                             success) {
                        try {
                            // Stops the pull-to-refresh spinner before anything else, so it also
                            // stops on a failed reply.
                            if (pullListview != null && pullListview.isRefreshing()) {
                                pullListview.onRefreshComplete();
                            }
                            if (success) {
                                if (object.has("lifepaymentAddress") && !object.isNull
                                        ("lifepaymentAddress")) {
                                    payment = JsonHelper.fromJsonString(object.getString
                                            ("lifepaymentAddress"), Lifepayment.class);
                                    tv_add_name.setText(payment.getUser_name());
                                } else {
                                    payment = new Lifepayment();
                                }
                                // These top-level values are applied after the parsed object, so
                                // they take precedence over its own unit and account number.
                                if (object.has("payment_unit") && !object.isNull
                                        ("payment_unit")) {
                                    payment.setPayment_unit(object.getString("payment_unit"));
                                    et_add_unit.setText(payment.getPayment_unit());
                                }
                                if (object.has("account_num") && !object.isNull("account_num")) {
                                    payment.setAccount_num(object.getString("account_num"));
                                    et_add_account.setText(payment.getAccount_num());
                                }
                                // Set on both the parsed and the new object, so the payment
                                // carries this screen's type in either case.
                                payment.setExchange_type(account);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check is separate from the chain below, so any return from the payer screen
        // reloads, whatever its result code.
        if (requestCode == 10) {
            getData();
        }
        // Camera and gallery results are cropped only on RESULT_OK. The crop result 6709 is passed
        // on with any result code so handleCrop can tell success from an error.
        if (requestCode == 9163 && resultCode == RESULT_OK) {
            beginCrop(1, fileUri);
        } else if (requestCode == 9162 && resultCode == RESULT_OK) {
            beginCrop(1, data.getData());
        } else if (requestCode == 6709) {
            handleCrop(resultCode, data);
        }
    }

    private void beginCrop(int type, Uri source) {
        // The crop is written to crop_img.png in the app's internal cache, a different directory
        // from the camera file in the external cache. Its size is limited to 800 by 600.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "crop_img.png"));
        Crop.of(this, type, source, destination).withMaxSize(800, 600).start(this);
    }

    /**
     * On success, marks the payment as photo-based, stores the cropped image's file path and opens
     * LifePayActivity with it. Result code 404 carries a crop error whose message is shown. Any
     * other code, such as a cancel, does nothing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // A photo can be cropped before any load has succeeded, so a new payment with this
            // screen's type is created here.
            if (payment == null) {
                payment = new Lifepayment();
                payment.setExchange_type(account);
            }
            payment.setPayment_type(1);
            payment.setImg_url(BitmapUtil.getFilePath(AddPayAccountActivity.this, Crop
                    .getOutput(result)));
            startActivity(IntentUtil.newIntent(AddPayAccountActivity.this, LifePayActivity
                    .class).putExtra("payMent", payment));
            // Turns off the activity transition animation for this switch.
            overridePendingTransition(0, 0);
        } else if (resultCode == 404) {
            ToastUtil.showToast(AddPayAccountActivity.this, Crop.getError(result).getMessage());
        }
    }

}
