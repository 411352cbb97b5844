/*
 * Searches bank branches for the bank named in the RechargeInfo passed as the card extra, page by
 * page, and hands the tapped branch to NewWithdrawaActivity before closing. init must run
 * addAction first, since it inflates the header with the bank name and search field and creates
 * the adapter, and both showCard and the listeners use these. Each query (OPT 405) sends the bank,
 * the search text and page, and the results are appended to list. Typing restarts at page 1 after
 * a 500 ms pause, pull-down reloads page 1, and pull-up asks for the next page.
 */
package com.branero.puppymoney.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.CardAdapter;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.CardInfo;
import com.branero.puppymoney.entity.RechargeInfo;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 银行开户行查询
 */

@ViewInjector.ContentView(layoutId = R.layout.activity_query_card)
public class QueryCardActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

   @ViewInjector.BindView(viewId = R.id.lv_data)
   PullToRefreshListView pullListView;
   TextView tv_bank_name;
   EditText et_key;
   ListView lv_data;

   RechargeInfo rechargeInfo;
   /**
    * Page number sent with each query, starting at 1; reset to 1 whenever the list is cleared.
    */
   int page =1;

   CardAdapter adapter;
   View head;
   List<CardInfo> list = new ArrayList<CardInfo>();

    @Override
    protected void init(DisplayMetrics dm) {
        TitleBarHelper.setupTopBar(this, "开户行查询");

        rechargeInfo = (RechargeInfo) getIntent().getSerializableExtra("card");

        addAction();
        initListener();
        showCard();

    }

    private void showCard(){
        SignedApiRequests.getInstance().sendSignedRequest(this,
                new String[]{"OPT","bank",
                "key","page"},
                new String[]{"405",rechargeInfo.getBank_name(),
                 et_key.getText().toString().trim(),page+""},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject resultObject, String msg, boolean isSuccess) {
                        try {
                        // Only replies with an error value of "-1" are processed; any other reply
                        // leaves the list unchanged.
                        if(resultObject.getString("error").equals("-1")){

                            String record = resultObject.getJSONObject("return").getString("data");
                            // A data string without "[" is treated as no results; on the first
                            // page the list is cleared and a message shown.
                            if(record.contains("[")){
                                List<CardInfo> listTemp = JsonHelper.fromJsonArray(new JSONObject(record),CardInfo.class,"record");
                                // Pages accumulate here, so a new search must clear list before
                                // calling, as the handler and pull-down do.
                                list.addAll(listTemp);

                            }else if(page == 1){
                                list.clear();
                                ToastUtil.showToast(QueryCardActivity.this,"没有查询到相关开户行");
                            }
                            adapter.notifyDataSetChanged(list);
                        }
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            // Stops the refresh indicator in every case, including when parsing
                            // throws.
                            pullListView.onRefreshComplete();
                        }
                    }
                });
    }

    private void addAction(){

        head = getLayoutInflater().inflate(R.layout.title_card,null);

        tv_bank_name = (TextView) head.findViewById(R.id.tv_bank_name);
        et_key = (EditText) head.findViewById(R.id.et_key);

        tv_bank_name.setText(rechargeInfo.getBank_name()+"");

        lv_data = pullListView.getRefreshableView();
        lv_data.addHeaderView(head);
        lv_data.setFocusable(false);

        adapter = new CardAdapter(this,list);
        lv_data.setAdapter(adapter);

    }

    private void initListener(){
        pullListView.setOnRefreshListener(this);

        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search and schedules a new one. For example,
                // typing three letters 200 ms apart sends one query, 500 ms after the last letter.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0,500);
            }
        });

        lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows below position 2 are not data rows, because the header added in addAction
                // sits before the items; position 2 maps to adapter item 0.
                if(position >= 2){
                    CardInfo info = (CardInfo)adapter.getItem(position-2);
                    if(info != null){
                        // Passes the chosen branch to NewWithdrawaActivity through a static
                        // setter, then closes this page.
                        NewWithdrawaActivity.setCard(info);
                        finish();
                    }
                }
            }
        });
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    page =1;
                    list.clear();
                    showCard();
                    break;
            }
        };
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        page =1;
        list.clear();
        showCard();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        page++;
        showCard();
    }
}
