/*
 * Shows the redemption history of one investment. init sends request OPT 251 with the user id and
 * the investId extra. The callback parses the redeedHis array into RedeemRecordInfo items and
 * shows them through RedeemRecordAdapter.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.RedeemRecordAdapter;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.RedeemRecordInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category // 转出记录
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_redeem_record)
public class RedeemRecordActivity extends BaseActivity  {

    @ViewInjector.BindView(viewId = R.id.lv)
    private ListView listView;

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "转出记录");
        setTAG("转出记录");
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[]{"OPT", "id", "investId",},
                new String[]{"251", Personal.getInfo().getUserId(this), getIntent().getStringExtra("investId"),},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject result, String err, boolean ok) {
                        try {
                            // The ok flag and the error text are not checked. If parsing throws
                            // JSONException, the stack trace is printed and the list is given no
                            // adapter.
                            List<RedeemRecordInfo> list = JsonHelper.fromJsonArray(result,
                                    RedeemRecordInfo.class, "redeedHis");
                            RedeemRecordAdapter adapter = new RedeemRecordAdapter(RedeemRecordActivity.this, list);
                            listView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Left empty: this screen handles no clicks of its own.
     */
    @Override
    public void onClick(View view) {

    }
}
