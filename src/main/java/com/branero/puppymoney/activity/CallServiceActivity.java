/*
 * Shows a customer-service contact screen and lets the user dial a hotline. baseInit picks the
 * title and prompt from the "states" extra, and init fetches the hotline numbers into listSt with
 * a signed OPT 202 request. Tapping tv_service_hot opens an action sheet built from whatever
 * listSt holds at that moment, and each entry opens the dialer.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.ui.ActionSheetDialog;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_call_service)
public class CallServiceActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.tv_service_point)
    private TextView tv_service_point;
    @ViewInjector.BindView(viewId = R.id.tv_service_hot,onClick = true)
    private TextView tv_service_hot;
    @ViewInjector.BindView(viewId = R.id.tv_service_line,onClick = true)
    private TextView tv_service_line;
    /**
     * Stays 0 when the extra is missing; only 1 and 2 set a title and prompt, so any other value
     * leaves the title unchanged and point null.
     */
    private int states;
    private String point;
    /**
     * Filled asynchronously by getPhone; until the response arrives, the action sheet has no
     * number entries.
     */
    private List<String> listSt = new ArrayList<String>();
    private ActionSheetDialog sheetDialog;

    @Override
    protected void baseInit() {
        super.baseInit();
        if (getIntent().hasExtra("states")){
            states = getIntent().getIntExtra("states",0);
        }
        if (states == 1){
            TitleBarHelper.setTitle(CallServiceActivity.this, "更换登录手机号");
            point = "请通过以下方式联系客服更换";
        }else if (states == 2){
            TitleBarHelper.setTitle(CallServiceActivity.this, "更换存管手机号");
            point = "请通过以下方式联系客服更换";
        }
        tv_service_point.setText(point);
    }

    @Override
    protected void init(DisplayMetrics outMetrics) {
        getPhone();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_service_hot:
                if (!CommonUtils.isThrottled()){ showDialog();}
                break;

        }
    }

    /**
     * 获取客服热线
     */
    private void getPhone(){
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT"},
                new String[]{"202"}, new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String respCode, boolean success) {
                        if (success){
                            try {
                                JSONArray array = json.getJSONArray("phoneList");
                                // An empty phoneList keeps the numbers from any earlier response
                                // instead of wiping them, and a missing phoneList key throws into
                                // the empty catch before anything is cleared.
                                if (array.length() > 0){
                                    // Cleared before adding so a repeated fetch replaces the
                                    // numbers rather than appending; for example, two responses of
                                    // ["A","B"] leave two entries, not four.
                                    if (listSt != null && !listSt.isEmpty()){
                                        listSt.clear();
                                    }
                                    for (int i = 0 ; i < array.length() ; i++){
                                        listSt.add(array.getString(i));
                                    }
                                }
                            }catch (Exception e){

                            }

                        }
                    }
                });
    }

    /**
     * 显示弹框
     */
    private void showDialog(){
        // A new sheet is built on every tap, so it always reflects the current contents of listSt.
        sheetDialog = new ActionSheetDialog(this);
        sheetDialog.builder().setTitle("客服热线");
        for (int i=0 ; i<listSt.size() ; i++){
            // Copied into a final local on each iteration so each item's click dials its own
            // number.
            final String nos = listSt.get(i);
            sheetDialog.addSheetItem(nos, ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user, so no call permission is involved.
                    Intent i = new Intent(
                            Intent.ACTION_DIAL, Uri
                            .parse("tel:"
                                    + nos));
                    startActivity(i);

                }
            });
        }
        sheetDialog.show();
    }
}
