/*
 * Binds a bank card: the real name, ID number and reserved phone come from Personal and are
 * locked, while the user types the card number and SMS code. On open, a signed request with OPT
 * 202 loads service phone numbers into listSt, which the title-bar "客服" button lists as dial
 * options. Sending a code uses OPT 401 and starts a Timer whose ticks post to handler, which
 * counts down on the button. Submitting uses OPT 2000; on success it broadcasts a switch to main
 * tab 4 and finishes. onDestroy cancels the timer and clears queued handler messages.
 */
package com.branero.puppymoney.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.ActionSheetDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.InputUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */
@ContentView(layoutId = R.layout.activity_bank_bind)
public class BankBindActivity extends BaseActivity{
    @BindView(viewId = R.id.tv_bind_supper,onClick = true)
    private TextView tv_bind_supper;                   //银行卡限额说明
    @BindView(viewId = R.id.tv_bind_sms, onClick = true)
    private TextView tv_bind_sms;                      //发送验证码
    @BindView(viewId = R.id.et_bind_name)
    private EditText et_bind_name;                     //真实姓名
    @BindView(viewId = R.id.et_bind_card)
    private EditText et_bind_card;                     //身份证号
    @BindView(viewId = R.id.et_bind_bank)
    private EditText et_bind_bank;                     //银行卡号
    @BindView(viewId = R.id.et_bind_phone)
    private EditText et_bind_phone;                    //预留手机号
    @BindView(viewId = R.id.et_bind_code)
    private EditText et_bind_code;                     //验证码
    @BindView(viewId = R.id.rbl_bank,onClick = true)
    private BlueRippleButtonLayout rbl_bank;            //确认添加
    private ActionSheetDialog sheetDialog;              //拨打客服电话
    /**
     * Filled by getPhone's callback; if that request fails or returns no numbers, the dialog shows
     * only its title.
     */
    private List<String>  listSt=new ArrayList<>();     //客服电话
    /**
     * Only one countdown timer is held at a time; sendMsg cancels the previous one before
     * scheduling a new one.
     */
    private Timer timers;                               //定时器
    /**
     * Seconds left in the countdown, set from the server's "second" field or to 60, and
     * decremented by handler once per tick.
     */
    private int i = 60;                                //秒

    @Override
    protected void baseInit() {
        super.baseInit();
        TitleBarHelper.setupTopBar(this,"绑定银行卡");
        // Passing this as the listener makes taps on the right text arrive at onClick with id
        // R.id.right_tv.
        TitleBarHelper.setRightTextSized(this,"客服",17,this);
    }
    @Override
    protected void init(DisplayMetrics displayMetrics) {
        // These three fields are read-only; their profile values are sent unchanged with the bind
        // request.
        et_bind_name.setEnabled(false);
        et_bind_card.setEnabled(false);
        et_bind_phone.setEnabled(false);
        // With no profile the locked fields stay empty, and submit then returns silently, because
        // the empty check only shows a toast for a missing card number or code.
        if(Personal.getInfo() != null){
            //真实姓名、身份证号、银行卡预留手机号
            et_bind_name.setText(Personal.getInfo().getRealName());
            et_bind_card.setText(Personal.getInfo().getIdNo());
            et_bind_phone.setText(Personal.getInfo().getBankCardMobile());
        }
        //银行卡号每4位加一个空格
        InputUtils.addBankCardFormatter(et_bind_bank);
        //获取客服电话
        getPhone();
    }
    @Override
    public void onClick(View view) {//银行卡绑定
        String name = et_bind_name.getText().toString().trim();
        String idNo = et_bind_card.getText().toString().trim();
        // Removes the spaces inserted by the card formatter so only digits are sent; the other
        // fields are trimmed at the ends only.
        String bank = et_bind_bank.getText().toString().replace(" ","");
        String phone = et_bind_phone.getText().toString().trim();
        String code = et_bind_code.getText().toString().trim();
        if(view.getId() == R.id.tv_bind_sms){//获取验证码 防止快速点击
            // A tap that CommonUtils.isThrottled reports as too quick is ignored, so repeated taps
            // do not send several SMS requests.
            if (CommonUtils.isThrottled()) return;
            sendMsg(phone);
        }else if(view.getId() == R.id.tv_bind_supper){//银行卡限额说明
            startActivity(IntentUtil.newIntent(this,QuoTaActivity.class).putExtra("titles",2));
        }else if(view.getId() == R.id.rbl_bank){//绑定银行卡
            // Any empty field blocks submission, but only a missing card number or code gets a
            // message, and the card number is checked first: with both empty the toast is
            // "请输入银行卡号".
            if (CommonUtils.isEmpty(name)||CommonUtils.isEmpty(idNo)||CommonUtils.isEmpty(bank)
                    ||CommonUtils.isEmpty(phone)||CommonUtils.isEmpty(code)){
                if(CommonUtils.isEmpty(bank)) ToastUtil.showToast(this,"请输入银行卡号");
                else if(CommonUtils.isEmpty(code)) ToastUtil.showToast(this,"请输入短信验证码");
                return;
            }
            bindData(name,idNo,bank,phone,code);
        }else if(view.getId() == R.id.right_tv){//显示拨打客服电话
            showDialog();
        }
    }

    /*
   * 获取拨打运营客服电话
   * */
    private void getPhone(){
        SignedApiRequests.getInstance().sendSignedRequest(this,
            new String[]{"OPT"},
            new String[]{"202"},
            new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject jsonObject, String infoMsg, boolean success) {
                    if(success){
                        try {
                            // A missing or non-array "phoneList" throws here and is caught,
                            // leaving listSt as it was.
                            JSONArray array = jsonObject.getJSONArray("phoneList");
                            // The old list is cleared only when the new array has entries, so an
                            // empty response keeps previously loaded numbers.
                            if(array.length() > 0){
                                if(listSt != null && !listSt.isEmpty()){
                                    listSt.clear();
                                }
                                for(int i = 0;i < array.length();i++){
                                    listSt.add(array.getString(i));
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                }
            }
        );
    }
    private void showDialog(){
        // A new dialog is built on every tap, so its items always match the current listSt.
        sheetDialog = new ActionSheetDialog(this);
        sheetDialog.builder().setTitle("客服热线");
        for(int i = 0;i < listSt.size();i++){
            String nos = listSt.get(i);
            sheetDialog.addSheetItem(nos, ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+nos));
                        startActivity(intent);
                    }
                }
            );
        }
        sheetDialog.show();
    }
     /**
     * 发送短信验证码
     */
    public void sendMsg(String phone) {
        SignedApiRequests.getInstance().sendSignedRequest(this,
            new String[]{"OPT", "channel", "mobile", "srvTxCode"},
            new String[]{"401", "000001", phone, "cardBindPlus"},
            new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject jsonObject, String infoMsg,boolean success) {
                    // The server's message is shown whether or not the send succeeded.
                    ToastUtil.showToast(BankBindActivity.this, infoMsg);
                    try {
                        if (success) {
                            // The countdown length comes from the server's "second" field when it
                            // is present and non-null, otherwise 60.
                            if (CommonUtils.hasNonNullKey(jsonObject, "second")) {
                                i = jsonObject.getInt("second");
                            }else i=60;
                            tv_bind_sms.setEnabled(false);
                            tv_bind_sms.setTextColor(ContextCompat.getColor(BankBindActivity.this,R.color.home_text));
                            // Cancelling the old timer and dropping queued ticks stops two
                            // countdowns from running together; otherwise a second send would make
                            // i drop by 2 each second.
                            if (timers != null) timers.cancel();
                            handler.removeMessages(1);
                            timers = new Timer();
                            // The first tick comes after 50 ms, then one every 1000 ms; TimerTask
                            // runs on a background thread, so it only posts message 1 and handler
                            // updates the view on the main thread.
                            timers.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(1);
                                }
                            }, 50, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        );
    }
    /*
    *绑定银行卡
    * */
    private void bindData(String name,String idNo,String bank,String phone,String code){
        SignedApiRequests.getInstance().sendSignedRequest(this,
            new String[]{"OPT", "userId", "name", "idNo", "cardNo", "mobile", "randomCode"},
            new String[]{"2000",Personal.getInfo().getUserId(this),
                name, idNo, bank, phone, code
            },
            new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject jsonObject, String infoMsg,boolean success) {
                    ToastUtil.showToast(BankBindActivity.this,infoMsg);
                    if(success){
                        // The local broadcast carries tab 4 to whichever receiver listens for
                        // "PuppyMoney.MainActivity", before this screen closes.
                        LocalBroadcastManager.getInstance(BankBindActivity.this)
                                .sendBroadcast(new Intent("PuppyMoney.MainActivity").putExtra("tab", 4));
                        finish();
                    }
                }
            }
        );
    }
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // With i at 60, the first tick shows "重新获取(59s)"; after the 60th tick i is 0,
                    // so the button is re-enabled, turns red and the timer stops.
                    i--;
                    tv_bind_sms.setText("重新获取("+i+"s)");
                    if (i == 0) {//设置发送验证码Button可用
                        tv_bind_sms.setEnabled(true);
                        tv_bind_sms.setTextColor(ContextCompat.getColor(BankBindActivity.this,R.color.red));
                        tv_bind_sms.setText("重新获取");
                        timers.cancel();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onDestroy() {
        if (timers != null) {
            timers.cancel();
        }
        // A null token removes every pending message and callback, so a tick posted just before
        // destruction never touches the views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
