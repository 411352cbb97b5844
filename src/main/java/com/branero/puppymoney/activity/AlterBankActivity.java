/*
 * Shows one saved bank card, passed in as the "info" extra, and lets the user change only its
 * branch name. init reads the extra, and initdata then fills in the logo, bank name, masked
 * number, holder name and region. The submit button sends the user id, the full account number and
 * the edited branch as a signed request. On success the cached user info is refreshed and the
 * screen closes; on failure only the server message is shown.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.BankCardInfo;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.BitmapUtil;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.AccountHelper;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_alter_bank)
public class AlterBankActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.name)
    private TextView name;
    @ViewInjector.BindView(viewId = R.id.bank_CardId)
    private TextView bank_CardId;//卡号
    @ViewInjector.BindView(viewId = R.id.bank_name)
    private TextView bank_name;//银行
    @ViewInjector.BindView(viewId = R.id.city)
    private TextView city;//地址
    @ViewInjector.BindView(viewId = R.id.bank_logo)
    private ImageView bank_logo;//标志
    @ViewInjector.BindView(viewId = R.id.et_bank)
    private EditText bank;//开户行
    @ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
    private TextView right_tv;//提交
    private BankCardInfo info;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setTitle(this, "小狗钱钱");
        right_tv.setText("提交");
        right_tv.setVisibility(View.VISIBLE);
        // The extra must be present, because initdata reads it without a null check.
        info = (BankCardInfo) getIntent().getSerializableExtra("info");
        initdata();
    }

    private void initdata() {
        bank_logo.setImageBitmap(BitmapUtil.getBankLogo(this, info.getBankId()));
        bank_name.setText(info.getBank_name());
        // Keeps the first and last four characters, so "6222020012345678" shows as
        // "6222******5678". The account needs at least four characters.
        bank_CardId.setText(info.getAccount().substring(0, 4) + "******"
                + info.getAccount().substring(info.getAccount().length() - 4, info.getAccount().length()));
        name.setText(info.getAccount_name());
        city.setText(info.getProvincia() + " " + info.getCity());
        bank.setText(info.getBank());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // The unmasked account number from info identifies the card, since the screen only
                // displays the masked form.
                SignedApiRequests.getInstance().sendSignedRequest(this,
                        new String[]{"OPT", "userId", "account", "bank"},
                        new String[]{"100", UserInfo.getInfo().getUserId(AlterBankActivity.this), info.getAccount(), bank.getText().toString()},
                        new JsonResponseCallback() {
                            @Override
                            public void getRespons(JSONObject json, String ret_msg, boolean flag) {
                                // The message is shown for both outcomes; the user info refresh
                                // and finish happen only when flag is true.
                                ToastUtil.showToast(AlterBankActivity.this, ret_msg);
                                if (flag) {
                                    AccountHelper.refreshUserInfo(AlterBankActivity.this);
                                    finish();
                                }
                            }
                        });
                break;
        }
    }
}
