/*
 * Lists the supported banks returned by a signed request and hands the tapped bank back to the
 * caller. getData fills bankList, which the row provider reads directly, and the same call runs on
 * start and on each pull-down refresh. A tap puts the bank's name and id on the launch intent,
 * sets that intent as the result with code 100 and closes the screen.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ItemViewProvider;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@ViewInjector.ContentView(layoutId = R.layout.activity_select_bank)
public class SelectBankActivity extends BaseActivity {
        @ViewInjector.BindView(viewId = R.id.pullListview)
        private PullToRefreshListView lv_list;
        private ListView listView;
        private BaseListAdapter adapter;
        private List<Bank> bankList = new ArrayList<>();

        @Override
        protected void init(DisplayMetrics dm) {
                TitleBarHelper.setTitle(this, "选择银行");
                setTAG("选择银行");
                // Only pulling from the start is enabled, and that is the gesture wired to getData
                // below.
                lv_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView = lv_list.getRefreshableView();
                lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                getData();
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                        }


                });
                adapter = new BaseListAdapter<Bank>(this, bankList, new ItemViewProvider() {
                        @Override
                        public View getView(LayoutInflater inflater, int position, View convertView, ViewGroup parent) {
                                // Reuses a recycled row when there is one, but the view lookups
                                // below still run on every bind.
                                if (convertView == null) {
                                        convertView = inflater.inflate(R.layout.item_bank, null);
                                }
                                ImageView bankLogo = (ImageView) convertView.findViewById(R.id.bank_logo);
                                // Indexes the bankList field, not the adapter's own list, so the
                                // field must hold the data the adapter counts. The logo URL is
                                // baseUrl plus the relative bank_Image, and a default image shows
                                // while it loads.
                                ImageLoader2.with(SelectBankActivity.this).load(ApiConfig.baseUrl + bankList.get(position).bank_Image).placeholder(R.mipmap.default_touxiang).into(bankLogo);
                                ((TextView) convertView.findViewById(R.id.bank_name)).setText(bankList.get(position).bank_name);
                                return convertView;

                        }
                });
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The clicked position is one higher than the bank's index in
                                // bankList, so position 1 selects the first bank.
                                Bank bank = bankList.get(position - 1);
                                // Result code 100 carries "name" and "bankId" on the launch intent
                                // itself.
                                setResult(100, getIntent().putExtra("name", bank.bank_name).putExtra("bankId", bank.bank_Id));
                                finish();
                        }
                });
                getData();
        }

        @Override
        public void onClick(View v) {
        }

        private void getData() {
                SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id"}, new String[]{"98", Personal.getInfo().getUserId(this)}, new JsonResponseCallback() {
                        @Override
                        public void getRespons(JSONObject ob, String tag, boolean ok) {
                                try {
                                        Log.e("ob", ob.toString());
                                        // Stops the spinner only when this call came from a
                                        // pull-down refresh.
                                        if (lv_list.isRefreshing()) {
                                                lv_list.onRefreshComplete();
                                        }
                                        // Replaces the field instead of adding to it, so each
                                        // response replaces the previous banks, and the new list
                                        // is then passed to the adapter. If a JSONException is
                                        // thrown, the old list stays.
                                        bankList = JsonHelper.fromJsonArray(ob, Bank.class, "supportbank");
                                        adapter.setList(bankList);
                                        adapter.notifyDataSetChanged();
                                } catch (JSONException e) {
                                }
                        }
                });
        }

        /**
         * These fields are never assigned in this file. fromJsonArray receives Bank.class and the
         * key supportbank to build them.
         */
        class Bank {
                private String bank_Id;
                private String bank_name;
                private String bank_Image;
        }

}
