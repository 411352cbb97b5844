/*
 * Alternative recharge screen. It offers copy buttons for the name and card text views, an eye
 * toggle for the card text, a customer-service dial menu, a link to the mobile-banking transfer
 * guide, and a submit button that sends a signed request carrying the user id. init loads the
 * cached Personal info, checks for login and requests the service phone numbers; the response
 * fills listSt, which the dial menu reads later. The submit button goes through refresh(). On
 * error code "-1" that closes this screen and the recharge screen and switches the main screen's
 * tab by broadcast.
 */
package com.branero.puppymoney.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.ActionSheetDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.NameMasker;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 其他充值方式
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_recharge_method)
public class RechargeMethodActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.iv_look, onClick = true)
    ImageView iv_look;
    @ViewInjector.BindView(viewId = R.id.tv_bank_name)
    TextView tv_bank_name;
    @ViewInjector.BindView(viewId = R.id.tv_name)
    TextView tv_name;
    @ViewInjector.BindView(viewId = R.id.tv_card)
    TextView tv_card;
    @ViewInjector.BindView(viewId = R.id.tv_copy, onClick = true)
    TextView tv_copy;
    @ViewInjector.BindView(viewId = R.id.tv_copy_card, onClick = true)
    TextView tv_copy_card;
    @ViewInjector.BindView(viewId = R.id.btn_submit, onClick = true)
    BlueRippleButtonLayout btn_submit;
    @ViewInjector.BindView(viewId = R.id.tv_rechage_right, onClick = true)
    private BlueRippleButtonLayout tv_rechage_right;
    @ViewInjector.BindView(viewId = R.id.right_tv)
    private TextView tv_right;
    @ViewInjector.BindView(viewId = R.id.sv)
    ScrollView sv;
    /**
     * Rebuilt on every tap of the right title text, so its items match the current contents of
     * listSt.
     */
    ActionSheetDialog sheetDialog;
    /**
     * Customer-service phone numbers from the server. Until getPhone gets a non-empty array it is
     * empty, and the dial menu then shows only its title.
     */
    private List<String> listSt = new ArrayList<>();
    Personal info;
    /**
     * Whether tv_card currently shows getAccountId(). It starts false, so the first tap on iv_look
     * switches to getAccountId() and the look_on icon.
     */
    boolean isShow = false;

    @Override
    protected void init(DisplayMetrics displayMetrics) {
        TitleBarHelper.setTitle(this, "其他充值方式");
        // Passing this as the listener sends taps on the right title text to onClick, case
        // R.id.right_tv.
        TitleBarHelper.setRightText(this,"客服",this);
        info = Personal.getInfo();
        setData();
        getPhone();
    }

    private void setData() {
        // Only prompts for login; init still goes on to getPhone, and the iv_look branch repeats
        // this null check.
        if (info == null) {
            ToastUtil.showLogin(this);
            return;
        }
    }

    private void getPhone() {
        SignedApiRequests.getInstance().sendSignedRequest(RechargeMethodActivity.this, new String[]{"OPT"}, new String[]{"202"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject response, String error, boolean success) {
                if (success) {
                    try {
                        JSONArray jsonArray = response.getJSONArray("phoneList");
                        // An empty array leaves the earlier numbers in place, while a non-empty
                        // one replaces all of them. Parse errors are swallowed.
                        if (jsonArray.length() > 0) {
                            if (listSt != null && !listSt.isEmpty()) {
                                listSt.clear();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                listSt.add(jsonArray.getString(i));
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                refresh();
                break;
            case R.id.tv_rechage_right:
               startActivity(IntentUtil.newIntent(RechargeMethodActivity.this, RechargeLeadActivity.class).putExtra("guide", 2));
                break;
            case R.id.tv_copy:
                // Copies whatever text the view holds at tap time, using the legacy
                // android.text.ClipboardManager.
                ClipboardManager cm4 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm4.setText(tv_name.getText().toString());
                ToastUtil.showToast(this, "复制成功");
                break;
            case R.id.tv_copy_card:
                ClipboardManager cm5 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm5.setText(tv_card.getText().toString());
                ToastUtil.showToast(this, "复制成功");
                break;
            case R.id.iv_look:
                if (info == null) {
                    ToastUtil.showLogin(this);
                    return;
                }
                // Each tap flips between the two account values and swaps the icon to match;
                // isShow records which value is showing.
                if (isShow) {
                    tv_card.setText("" + info.getAccountIds());
                    isShow = false;
                    iv_look.setImageResource(R.mipmap.look);
                } else {
                    tv_card.setText("" + info.getAccountId());
                    isShow = true;
                    iv_look.setImageResource(R.mipmap.look_on);
                }
                break;
            case R.id.right_tv:
                sheetDialog = new ActionSheetDialog(this);
                sheetDialog.builder().setTitle("客服热线");
                for (int i = 0; i < listSt.size(); i++) {
                    final String nos = listSt.get(i);
                    // nos is final, so each item's listener dials its own number. ACTION_DIAL
                    // opens the dialer with the number filled in and does not place the call.
                    sheetDialog.addSheetItem(nos, ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // 用intent启动拨打电话
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + nos));
                                    startActivity(intent);
                                }
                            });
                }
                sheetDialog.show();
                break;
        }
    }

    /**
     * 账户
     */
    private synchronized void refresh() {
        // Disabled to block repeat submissions while the request runs. The finally block below
        // turns it back on after every response, whether or not an exception was thrown.
        btn_submit.setEnabled(false);
        // The request is sent only when NameMasker.isValid accepts the stored user id.
        if (NameMasker.isValid(Personal.getInfo().getUserId(this))) {
            SignedApiRequests.getInstance().
                    sendSignedRequestWithDialog(this, true, 1, new String[]{"OPT", "id"},
                            new String[]{"2313", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject response, String error, boolean success) {
                    try {
                        // The server's message is shown for every response, whatever its error
                        // code.
                        ToastUtil.showToast(RechargeMethodActivity.this, error);
                        // The error code "-1" closes the recharge screen and tells
                        // MainActivity, by local broadcast, to switch to tab 4. Any other code
                        // just shows the message.
                        if (response.getString("error").equals("-1")) {
                            ActivityStack.finishActivity(NewRechargeActivity.class);
                            LocalBroadcastManager.getInstance(RechargeMethodActivity.this).sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
                            finish();
                        } else
                            btn_submit.setEnabled(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        btn_submit.setEnabled(true);
                    }
                }
            });
        }
    }
}
