/*
 * Shows the signed-in user's bank cards in a pull-to-refresh list. From here the user can open a
 * card for editing, add a card, or switch to an edit mode where each row slides aside to reveal a
 * delete button. init builds the adapter and its row binder, starts the first load, and registers
 * a listener on the shared UserInfo so a user data change reloads the list. load and
 * deleteBankCard both go through SignedApiRequests. The isDelete flag is the state shared between
 * the title-bar toggle in onClick and the row binder.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.BankCardInfo;
import com.branero.puppymoney.entity.SupportBank;
import com.branero.puppymoney.entity.NewBankCardInfo;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.ui.LoadingDialog;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 我的银行卡
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_bank_card)
public class BankCardActivity extends BaseActivity {
    /** 请求时的加载框 */
    private LoadingDialog loading;
    /** 下拉刷新列表 **/
    @ViewInjector.BindView(viewId = R.id.pullListview)
    PullToRefreshListView pullListView;

    /**
     * Title-bar text that init makes visible; onClick uses it as the edit-mode toggle.
     */
    @ViewInjector.BindView(viewId = R.id.right_tv, onClick = true)
    private TextView right_tv;

    /**
     * Row that opens AddNewBankCardActivity through onClick.
     */
    @ViewInjector.BindView(viewId = R.id.rl_add_bank, onClick = true)
    private RelativeLayout rl_add_bank;

    /**  作用：判断是否处于编辑（显示删除按钮）状态 **/
    boolean isDelete = false;
    /** 用户银行卡信息  **/
    public List<SupportBank> bankList = new ArrayList<SupportBank>();
    /**
     * Adapter over the card list; load gives it the list from each fresh response.
     */
    BaseListAdapter<NewBankCardInfo> adapter;
    /**
     * 获取响应列表
     */
    List<NewBankCardInfo> userList = new ArrayList<NewBankCardInfo>();
    /**
     * Inner ListView of pullListView, taken in init; the adapter is set on it rather than on the
     * wrapper.
     */
    private ListView listView;

    @Override
    protected void init(DisplayMetrics metrics) {
        TitleBarHelper.setTitle(this, "我的银行卡");
        listView = pullListView.getRefreshableView();
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("编辑");
        adapter = new BaseListAdapter<NewBankCardInfo>(this, userList, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, final List<T> list, final int position, View convertView, ViewGroup parent) {
                // Rows are reused, and a recycled row keeps its enabled flag. The binder reads
                // that flag as "card not slid aside", so the slide state travels with the view.
                if (convertView == null)
                    convertView = inflater.inflate(R.layout.item_new_bank_card, null);
                ImageView bankLogo = (ImageView) convertView.findViewById(R.id.bank_logo);
                final ImageView deleteLeft = (ImageView) convertView.findViewById(R.id.delete_left);
                // The delete button is enabled only while the card is slid aside in edit mode.
                deleteLeft.setEnabled(!convertView.isEnabled());
                TextView bankName = (TextView) convertView.findViewById(R.id.bank_name);
                TextView bankCardId = (TextView) convertView.findViewById(R.id.bank_CardId);
                TextView bankLine = (TextView) convertView.findViewById(R.id.tv_bank_line);
                final RelativeLayout cardDetail = (RelativeLayout) convertView.findViewById(R.id.bank_card_detali);
                // The slide only runs on API 11 and later. On older devices rows stay enabled, so
                // the delete button stays disabled and edit mode does nothing to them.
                if (Build.VERSION.SDK_INT >= 11) {
                    if (isDelete) {
                        // Only a row not already slid is animated, so rebinding in edit mode
                        // doesn't restart the slide. Disabling the row also stops taps on it from
                        // opening the edit screen.
                        if (convertView.isEnabled()) {
                            ValueAnimator objectAnimator = ObjectAnimator.ofFloat(cardDetail, "x", getResources().getDimension(R.dimen.dp76));
                            objectAnimator.start();
                            objectAnimator.setDuration(300L);
                            convertView.setEnabled(false);
                            deleteLeft.setEnabled(true);
                        }
                    } else {
                        // Leaving edit mode slides the card back to x = 0, re-enables the row and
                        // disables its delete button.
                        if (!convertView.isEnabled()) {
                            ValueAnimator objectAnimator = ObjectAnimator.ofFloat(cardDetail, "x", 0.0F);
                            objectAnimator.start();
                            objectAnimator.setDuration(300L);
                            convertView.setEnabled(true);
                            deleteLeft.setEnabled(false);
                        }
                    }
                }
                final NewBankCardInfo bank = (NewBankCardInfo) list.get(position);
                try {
                    // The card's logo path is appended to the image host. A placeholder shows
                    // until the logo loads, and errors here are ignored.
                    ImageLoader2.with(BankCardActivity.this).load("http://api.cardservice.example" + bank.getBank_Image()).placeholder(R.mipmap.jindutiao2)
                            .into(bankLogo);
                } catch (Exception e) {

                }

                // Tapping an enabled row opens AlterBankActivity, passing the card at this
                // position in userList as the "info" extra.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BankCardInfo info = userList.get(position);
                        startActivity(IntentUtil.newSingleTopIntent(BankCardActivity.this, AlterBankActivity.class).putExtra("info", info));


                    }
                });

                // Shows the single-transaction and daily limits exactly as the server sends them.
                bankLine.setText("最高单笔" + bank.getSingle_line() + "，单日" + bank.getDaily_limit() + "，单用无限额");
                bankName.setText("" + bank.getBank_name());
                // 卡号只显示前四位和后四位
                bankCardId.setText(bank.getAccount().substring(0, 4) + "******" + bank.getAccount().substring(bank.getAccount().length() - 4, bank.getAccount().length()));
                deleteLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion needs confirmation. Cancel only closes the dialog, and confirm
                        // sends this card's id as a string.
                        new AlertDialog(BankCardActivity.this).builder().setMsg("确定删除银行卡").setTitle("").setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).setPositiveButton("删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deleteBankCard("" + bank.getId());
                            }
                        }).show();
                    }
                });

                return convertView;
            }
        });
        listView.setAdapter(adapter);
        // First load, run once the adapter is attached.
        load();
        // Only pull-down reloads; pull-up does nothing.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Any change to the shared user info reloads the list; onDestroy removes this listener.
        UserInfo.getInfo().setOnDataChangeListener(sessionListener);
    }

    /** 加载网络请求数据  ==========*/
    final void load() {
        // No request is sent without a user id, so the list keeps whatever it already shows.
        if (StringUtils.isNotBlank(UserInfo.getInfo().getUserId(BankCardActivity.this))) {
            // Sends operation code 98 with the user id, and reads the response's userBanks array
            // as the card list.
            SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "id"}, new String[]{"98", UserInfo.getInfo().getUserId(BankCardActivity.this)}, new JsonResponseCallback() {
                @Override
                public void getRespons(JSONObject obj, String err, boolean isOk) {
                    try {
                        // Ends the pull spinner before parsing, so it stops even if parsing fails.
                        if (pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }
                        // Replaces the userList reference itself and hands the new list to the
                        // adapter; the row click reads userList directly. If parsing throws, the
                        // old list stays.
                        userList = JsonHelper.fromJsonArray(obj, NewBankCardInfo.class, "userBanks");
                        adapter.setList(userList);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                }
            });
        }

    }

    /** 删除银行卡 **/
    final void deleteBankCard(String bankId) {
        // Kept in a field so the callback can close it.
        loading = DialogUtils.showLoadingDialog(BankCardActivity.this);
        // Sends operation code 186 with the card id and the user id.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "bankId", "id"}, new String[]{"186", bankId, UserInfo.getInfo().getUserId(BankCardActivity.this)}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject obj, String err, boolean isOk) {
                // The server message is shown whether the call succeeded or not.
                ToastUtil.showToast(BankCardActivity.this, err);
                // The dialog is always closed. The user is refreshed only on success.
                if (loading != null) loading.dismiss();
                if (isOk) {
                    // The local list isn't edited here. sessionListener reloads it if this refresh
                    // reports a user info change.
                    AccountHelper.refreshUserInfo(BankCardActivity.this);
                }
            }
        });
    }

    /**
     * Reloads the card list whenever the shared UserInfo reports a change.
     */
    UserInfoChangeListener sessionListener = new UserInfoChangeListener() {
        @Override
        public void onChange(UserInfo session) {
            load();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add_bank: {
                startActivity(IntentUtil.newSingleTopIntent(BankCardActivity.this, AddNewBankCardActivity.class));
                break;
            }
            case R.id.right_tv: {

                // Flips edit mode and relabels the toggle. notifyDataSetChanged rebinds the
                // visible rows, so the binder slides each one out or back.
                if (isDelete) {
                    isDelete = false;
                    right_tv.setText("编辑");
                    adapter.notifyDataSetChanged();
                    right_tv.setTextColor(Color.parseColor("#333333"));
                } else {
                    isDelete = true;
                    right_tv.setText("完成");
                    adapter.notifyDataSetChanged();
                    right_tv.setTextColor(Color.parseColor("#EB5D5D"));
                }

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the shared UserInfo stops calling load on this finished activity.
        UserInfo.getInfo().removeDataChangeListener(sessionListener);
    }

}
