/*
 * Collects user feedback from four category checkboxes and a free-text field, then submits it with
 * OPT 174. Tapping any of the four labels flips its matching checkbox. Pressing the finish button
 * turns the checked boxes into one category string, applies the rule on when text is required, and
 * sends a signed request with the user id, category and text. When no box is checked, text equal
 * to one of two device-derived codes opens a hidden screen instead, and the field is cleared a
 * second later.
 */
package com.branero.puppymoney.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId =R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.rb_finish, onClick = true)
    private BlueRippleButtonLayout rb_finish;
    @ViewInjector.BindView(viewId = R.id.et_suggest)
    private EditText et_suggest;
    @ViewInjector.BindView(viewId = R.id.tv_1, onClick = true)
    private TextView tv_1;
    @ViewInjector.BindView(viewId = R.id.tv_2, onClick = true)
    private TextView tv_2;
    @ViewInjector.BindView(viewId = R.id.tv_3, onClick = true)
    private TextView tv_3;
    @ViewInjector.BindView(viewId = R.id.tv_4, onClick = true)
    private TextView tv_4;
    @ViewInjector.BindView(viewId = R.id.cb_1, onClick = true)
    private CheckBox cb_1;
    @ViewInjector.BindView(viewId = R.id.cb_2, onClick = true)
    private CheckBox cb_2;
    @ViewInjector.BindView(viewId = R.id.cb_3, onClick = true)
    private CheckBox cb_3;
    @ViewInjector.BindView(viewId = R.id.cb_4, onClick = true)
    private CheckBox cb_4;
    /**
     * Created as a field during construction on the main thread, so its delayed runnables run on
     * the UI thread and may touch et_suggest.
     */
    private Handler mHandler = new Handler();
    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "意见反馈");
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including label taps, but used only by the finish branch.
        String content = et_suggest.getText().toString().trim();
        String type = "";
        // Each label toggles its own checkbox, so tapping the text behaves like tapping the box.
        if (v.getId() == R.id.tv_1) {
            if (cb_1.isChecked()) {
                cb_1.setChecked(false);
            } else {
                cb_1.setChecked(true);
            }
        } else if (v.getId() == R.id.tv_2) {
            if (cb_2.isChecked()) {
                cb_2.setChecked(false);
            } else {
                cb_2.setChecked(true);
            }
        } else if (v.getId() == R.id.tv_3) {
            if (cb_3.isChecked()) {
                cb_3.setChecked(false);
            } else {
                cb_3.setChecked(true);
            }
        } else if (v.getId() == R.id.tv_4) {
            if (cb_4.isChecked()) {
                cb_4.setChecked(false);
            } else {
                cb_4.setChecked(true);
            }
        } else if (v.getId() == R.id.rb_finish) {
            // The first matching combination wins. Box 4 contributes "other" only when boxes 1 to
            // 3 are all unchecked. For example, boxes 1 and 4 checked gives just the stuttering
            // label, and boxes 2 and 3 give the UI label followed by the content label.
            if (cb_1.isChecked() && cb_2.isChecked() && cb_3.isChecked()) {
                type = "操作有卡顿、产品内容不详、界面效果不佳";
            } else if (cb_1.isChecked() && cb_2.isChecked()) {
                type = "操作有卡顿、产品内容不详";
            } else if (cb_1.isChecked() && cb_3.isChecked()) {
                type = "操作有卡顿、界面效果不佳";
            } else if (cb_3.isChecked() && cb_2.isChecked()) {
                type = "界面效果不佳、产品内容不详";
            } else if (cb_1.isChecked()) {
                type = "操作有卡顿";
            } else if (cb_2.isChecked()) {
                type = "产品内容不详";
            } else if (cb_3.isChecked()) {
                type = "界面效果不佳";
            } else if (cb_4.isChecked()) {
                type = "其他";
            }
            // Submission rule: if any of boxes 1 to 3 is checked and box 4 is not, the text may be
            // empty. If box 4 is checked, alone or with others, empty text shows "please enter
            // feedback" and nothing is sent.
            if (cb_1.isChecked() || cb_2.isChecked() || cb_3.isChecked() || cb_4.isChecked()) {
                if (cb_1.isChecked() || cb_2.isChecked() || cb_3.isChecked()) {
                    if (cb_4.isChecked()) {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showToast(FeedbackActivity.this, "请输入反馈意见");
                        } else {
                            upData(content, type);
                        }
                    } else {
                        upData(content, type);
                    }
                } else {
                    if (cb_4.isChecked()&&!cb_1.isChecked()&&!cb_2.isChecked()&&!cb_3.isChecked()) {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showToast(FeedbackActivity.this, "请输入反馈意见");
                        } else {
                            upData(content, type);
                        }
                    }
                }
            } else {
                // A device-specific code typed with no type selected opens hidden screens
                if (content != null && !content.equals("") && content.equals(DeviceInfo.getInstance(FeedbackActivity.this).buildHexCode(2))) {
                    startActivity(IntentUtil.newIntent(FeedbackActivity.this, SystemCheck.class));
                    // The field is cleared 1000 ms after the new screen starts, so the code is
                    // gone when the user returns.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_suggest.setText("");
                        }
                    }, 1000);
                } else if (content != null && !content.equals("") && content.equals(DeviceInfo.getInstance(FeedbackActivity.this).buildHexCode(1))) {
                    startActivity(IntentUtil.newIntent(FeedbackActivity.this, AboutDog.class));
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_suggest.setText("");
                        }
                    }, 1000);
                } else {
                    // Reached when nothing is checked and the text matches neither code, including
                    // when the text is empty.
                    ToastUtil.showToast(FeedbackActivity.this, "请选择反馈类型");
                }
            }
        }
    }

    /**
     * Sends the feedback and always toasts the server's message. The activity closes only when
     * status is true, so a failed send keeps the user's input for another try.
     */
    private void upData(String content, String type) {
        SignedApiRequests.getInstance().sendSignedRequest(
                FeedbackActivity.this,
                new String[]{"OPT", "id", "type", "content"},
                new String[]{"174", Personal.getInfo().getUserId(FeedbackActivity.this), type, content},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject jo, String msg, boolean status) {
                        ToastUtil.showToast(FeedbackActivity.this, msg);
                        if (status)
                            try {
                                finish();
                            } catch (Exception e) {
                            }
                    }
                });
    }
}
