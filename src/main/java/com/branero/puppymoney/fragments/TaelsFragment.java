/*
 * Shows a paged list of investment items for one of two loan types, a rotating strip of recent
 * investments, and a floating scratch-card button that slides aside while the list scrolls.
 * onCreateView builds the view tree once and keeps it in rootView, and init then wires the
 * adapter, pull-to-refresh and scroll listeners before starting the first loadList and loadGongao
 * requests. loadList appends each page to the shared list and reads and updates the type and page
 * fields, which onClick and the pull listeners reset or step. The scroll listener, the Timer and
 * the handler together hide the button and bring it back two seconds after scrolling stops.
 * onDestroy undoes the UserInfo registration made in init and cancels the pending timer and
 * handler work.
 */
package com.branero.puppymoney.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.activity.GuaGuaKaActivity;
import com.branero.puppymoney.activity.NewBidDetailsActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.UserInfoChangeListener;
import com.branero.puppymoney.entity.InvestItem;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.entity.UserInfo;
import com.branero.puppymoney.ui.CircularSeekBar;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.ui.WordFlow;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款列表
 */
@ViewInjector.ContentView(layoutId = R.layout.fragment_taels)
public class TaelsFragment extends Fragment implements View.OnClickListener {
    /**
     * Tapping it is handled in onClick under R.id.taels, which switches the list to loan type "1".
     */
    @ViewInjector.BindView(viewId = R.id.taels, onClick = true)
    private Button bt_taels;
    @ViewInjector.BindView(viewId = R.id.commercial, onClick = true)
    private Button bt_commercial;
    private Button button;
    @ViewInjector.BindView(viewId = R.id.lv_main)
    PullToRefreshListView pullListView;
    /**
     * Inner ListView taken from pullListView in init; the adapter and item listener are set on it.
     */
    private ListView listView;
    BaseListAdapter<InvestItem> adapter;
    /**
     * Items from every page loaded so far; the adapter is handed this list after each load, a tab
     * switch clears it in place, and a pull-down replaces it with a new empty list.
     */
    List<InvestItem> list = new ArrayList<InvestItem>();
    /**
     * Sent as loanType; loadList's callback compares its captured copy with this field to drop
     * responses that belong to the other tab.
     */
    private String type = "2";//2 - commercial  1 - taels
    /**
     * One-based page sent as currPage; pull-up increments it before requesting and a failed
     * request steps it back.
     */
    int page = 1;
    /**
     * Page size sent as pageSize with every list request.
     */
    private final String COUNT = "8";
    @ViewInjector.BindView(viewId = R.id.top_gongao, onClick = true)
    ViewFlipper top_gongao;
    @ViewInjector.BindView(viewId = R.id.iv_guagua, onClick = true)
    ImageButton iv_guagua;
    /**
     * True while the scratch-card button is slid out; set when a touch scroll starts and cleared
     * by the timer task that brings it back.
     */
    boolean isGone = false;
    /**
     * Replaced by a new Timer on each idle event, since a cancelled java.util.Timer cannot
     * schedule further tasks.
     */
    Timer timer;
    /**
     * Cached so a recreated fragment view reuses the same tree, adapter and listeners instead of
     * building them again.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are injected and init runs only on the first call; later calls return the cached
        // tree with its list contents.
        if (rootView == null) {
            rootView = ViewInjector.injectFragmentViews(this);
            init();
        }
        // A reused root can still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void init() {
        // Created before the scroll listener is registered, because the idle branch cancels and
        // replaces it.
        timer = new Timer();
        // Matches the initial type "2" so the selected tab and the first request agree.
        bt_commercial.setSelected(true);
        listView = pullListView.getRefreshableView();
        // Same visibility rule as userListener: the button shows only when getIsWhether() returns
        // 0.
        if(UserInfo.getInfo().getIsWhether()==0){
            iv_guagua.setVisibility(View.VISIBLE);
        }else{
            iv_guagua.setVisibility(View.GONE);
        }
        // Keeps the button's visibility in step with later UserInfo changes; onDestroy removes
        // this listener.
        UserInfo.getInfo().setOnDataChangeListener(userListener);
        adapter = new BaseListAdapter<>(getActivity(), list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
                // Holder pattern: a new row inflates the layout and stores its child views in the
                // tag, and a recycled row reads them back instead of searching again.
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_taels_new, null);
                    holder = new ViewHolder();
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_interest = (TextView) convertView.findViewById(R.id.tv_interest);
                    holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
                    holder.seekBar = (CircularSeekBar) convertView.findViewById(R.id.seekbar);
                    holder.tv_top_tip = (TextView) convertView.findViewById(R.id.tv_top_tip);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final InvestItem item = (InvestItem) list.get(position);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // With a bonus the rate is split into a base part (rate minus bonus) and the
                // bonus, each followed by a smaller %, so rate 10 and bonus 2 read as 8% + 2%;
                // without a bonus the whole rate is shown in the larger dp36 size.
                if(item.getBonus()>0){
                    builder.append(MoneyUtils.absoluteSizeText(item.getRate()-item.getBonus()+"",(int)getResources().getDimension(R.dimen.dp32)));
                    builder.append(MoneyUtils.absoluteSizeText("%",(int)getResources().getDimension(R.dimen.dp21)));
                    builder.append(MoneyUtils.absoluteSizeText(" + "+item.getBonus(),(int)getResources().getDimension(R.dimen.dp32)));
                    builder.append(MoneyUtils.absoluteSizeText("%",(int)getResources().getDimension(R.dimen.dp21)));
                }else{
                    builder.append(MoneyUtils.absoluteSizeText(item.getRate()-item.getBonus()+"",(int)getResources().getDimension(R.dimen.dp36)));
                    builder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp21)));
                }
                holder.tv_interest.setText(builder);
                // The builder is emptied so the day text starts without the interest spans.
                builder.clear();
                builder.append(MoneyUtils.absoluteSizeText("" + item.getDays(), (int) getResources().getDimension(R.dimen.dp34)));
                builder.append(MoneyUtils.absoluteSizeText("天", (int) getResources().getDimension(R.dimen.dp21)));
                holder.tv_day.setText(builder);
                builder.clear();
                // The cast truncates, so only a progress of 100 or more counts as full; 99.9 still
                // gets the red bar and the normal tag.
                if ((int) item.getProgress() == 100) {
                    holder.seekBar.setProgressColor(Color.parseColor("#99c2c2c2"));
                    holder.tv_top_tip.setBackgroundResource(R.mipmap.nor_biaoqi);
                } else {
                    holder.seekBar.setProgressColor(Color.parseColor("#99eb5d5d"));
                    holder.tv_top_tip.setBackgroundResource(R.mipmap.biaoji);
                }
                // Statuses 1 and 2 get the invest label, 4 and 5 get their own labels, and any
                // other status sets no label.
                String status = ((InvestItem) list.get(position)).getStatus();
                if ("1".equals(status) || "2".equals(status)) {
                    holder.seekBar.setText("投资");
                    //没有任何标注时不显示标记
                    if(!item.isTagOne()&&!item.isTagTwo()&&!item.isTagThree()){
                        // Runs after the progress branch, so an open item with none of the three
                        // tags always gets the neutral background whatever its progress.
                        holder.tv_top_tip.setBackgroundResource(R.mipmap.nor_biaoqi);
                    }
                } else if ("4".equals(status)) {
                    holder.seekBar.setText("还款中");
                } else if ("5".equals(status)) {
                    //已完成
                    holder.seekBar.setText("已完成");
                }
                holder.seekBar.setProgress((int) item.getProgress());
                // The listener is set on every bind so it captures the item now shown in this
                // possibly recycled row, and opens its details by borrowId and title.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(IntentUtil.newIntent(getActivity(),NewBidDetailsActivity.class).putExtra("borrowId",item.getBorrowId()).putExtra("title",item.getTitle()));
                    }
                });
                holder.tv_title.setText(item.getTitle());
                holder.tv_content.setText(item.getContent());
                return convertView;
            }
        });
        // The adapter is attached before the first request, so the list is empty until loadList's
        // callback fills it.
        listView.setAdapter(adapter);
        loadList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                //下拉
                page=1;
                // A new list is created rather than cleared, so the adapter keeps showing old rows
                // until the reload's callback hands it the new list.
                list = new ArrayList<InvestItem>();
                loadList();
                loadGongao();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                //上拉
                page++;
                loadList();
            }
        });
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int type) {
                // 0 and 1 are AbsListView's idle and touch-scroll states; the fling state 2 is
                // ignored.
                switch (type) {
                    case 0:
                        // Each stop cancels any pending restore and schedules a new one, so the
                        // button returns 2000 ms after the last stop, not the first.
                        if (isGone) {
                            timer.cancel();
                            timer.purge();
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The task runs on the timer's thread, so the animation is
                                    // handed to the handler to run on the thread that created it.
                                    handler.sendEmptyMessage(0);
                                    isGone = false;
                                }
                            }, 2000);
                        }
                        break;
                    case 1:
                        // Slides the button right by dp88 and fades it to 0.3 alpha over 300 ms;
                        // the flag keeps repeated scroll starts from replaying the animation.
                        if (!isGone) {
                            AnimatorSet set = new AnimatorSet();
                            ObjectAnimator animator = ObjectAnimator.ofFloat(iv_guagua, "translationX", new float[]{0.0F, getResources().getDimension(R.dimen.dp88)});
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iv_guagua, "alpha", new float[]{1.0F, 0.3F});
                            set.play(animator).with(alphaAnimator);
                            set.setDuration(300);
                            set.start();
                            isGone = true;
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {

            }
        });
        loadGongao();
    }

    /**
     * Reverses the hide animation, sliding from dp88 back to 0 and fading from 0.3 to 1; any
     * message triggers it, since msg.what is not checked.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(iv_guagua, "translationX", new float[]{getResources().getDimension(R.dimen.dp88),0.0F});
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(iv_guagua, "alpha", new float[]{0.3F, 1.0F});
            set.play(animator).with(alphaAnimator);
            set.setDuration(300);
            set.start();
        }
    };

    /**
     * Requests OPT 172 and turns the latest10Invests array into Info entries, one flipper view
     * each; it runs from init and again on pull-down.
     */
    final void loadGongao(){
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(), new String[]{"OPT"}, new String[]{"172"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject json, String info, boolean success) {
                try {
                    if (success){
                        List<Info> list = JsonHelper.fromJsonArray(json,Info.class,"latest10Invests");
                        // Each announcement stays for 7000 ms before the flipper moves to the
                        // next.
                        top_gongao.setFlipInterval(7000);
                        // Each successful response replaces the views in the flipper.
                        top_gongao.removeAllViews();
                        for(Info info1:list){
                            // A name shorter than 7 characters is shown as "****". An 11-character
                            // name keeps its first 3 and last 4 characters around "****". The
                            // leading spaces pad the text inside the flipper.
                            String name = info1.userName.length() >= 7 ? info1.userName.substring(0,3)+"****"+info1.userName.substring(7) : "****";
                            // Builds text of the form padding, invest time, comma, masked name, 投,
                            // title, amount and 元.
                            StringBuffer buffer = new StringBuffer().append("          ").append(info1.investTime.getDateTime()).append(","+ name+"投").append(info1.title+" ").append(info1.amount+"元");
                            top_gongao.addView(getTv(buffer.toString()));
                        }
                        top_gongao.startFlipping();
                    }
                } catch (JSONException e) {
                    // a malformed response leaves the announcements as they are
                }

            }
        });
    }

    /**
     * Builds a single-line marquee WordFlow with white text and the tixing icon on its left,
     * filling the flipper.
     */
    final View getTv(String text){
        WordFlow wordFlow = new WordFlow(getActivity());
        wordFlow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wordFlow.setGravity(Gravity.CENTER_VERTICAL);
        wordFlow.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        wordFlow.setSingleLine();
        wordFlow.setTextColor(Color.WHITE);
        Drawable nav_up=getResources().getDrawable(R.mipmap.tixing);
        // setCompoundDrawables uses the drawable's current bounds, so they are set to its minimum
        // size first; without this the icon would have empty bounds.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        wordFlow.setCompoundDrawables(nav_up, null, null, null);
        wordFlow.setCompoundDrawablePadding((int)getResources().getDimension(R.dimen.dp10));
        wordFlow.setText(text);
        return wordFlow;
    }

    final void loadList() {
        // Captured so the callback can tell whether the tab changed while the request was in
        // flight.
        final String requestType = type;
        // OPT 10 asks for one page: currPage from page, pageSize from COUNT and loanType from the
        // captured type.
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(), new String[]{"OPT", "currPage", "pageSize", "loanType"}, new String[]{"10", page + "", COUNT, requestType}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject json, String info, boolean success) {
                // A stale response returns before touching the list or the page, so items of the
                // old tab never mix into the new one.
                if (!requestType.equals(type)) {
                    return;
                }
                if (success) {
                    try {
                        List<InvestItem> list1 = JsonHelper.fromJsonArray(json, InvestItem.class, "list");
                        // Items are appended only while fewer than totalNum are held: with
                        // totalNum 20 and 16 loaded, the next page brings the list to 20, and a
                        // later pull-up sees 20 ≥ 20 and shows the last-page toast instead.
                        if (TaelsFragment.this.list.size() < json.getInt("totalNum")) {
                            if (!list1.isEmpty()) {
                                TaelsFragment.this.list.addAll(list1);
                            }
                             // Hands the adapter the current list object, which after a pull-down
                             // is the new list created there.
                             adapter.setList(TaelsFragment.this.list);
                             adapter.notifyDataSetChanged();
                        } else {
                            if (json.getInt("totalNum") != 0) {
                                //最后一页
                                ToastUtil.showToast(getActivity(), "已经是最后一页了");
                            }
                        }
                        // The pull indicator is stopped on both the success and parse-error paths.
                        // On a failed request it is stopped in the else branch below.
                        if (pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }
                    } catch (JSONException e) {
                        // A parse error still redraws with whatever the list holds, so a pull-down
                        // that failed to parse shows the new, possibly empty, list.
                        adapter.setList(TaelsFragment.this.list);
                        adapter.notifyDataSetChanged();
                        if (pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }
                    }
                } else {
                    // The floor of 1 keeps a failed first page from sending page 0 later.
                    if (page > 1) {
                        page--;
                    }
                    if (pullListView.isRefreshing()) {
                        pullListView.onRefreshComplete();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.taels:
                bt_taels.setSelected(true);
                bt_commercial.setSelected(false);
                // Only a real change of tab resets page and list and reloads; tapping the selected
                // tab just reselects its button.
                if (!"1".equals(type)) {
                    type = "1";
                    page = 1;
                    // Cleared in place because the adapter may still hold this same object.
                    list.clear();
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    loadList();
                }
                break;
            case R.id.iv_guagua:
                // Opens the scratch-card screen from the floating button.
                startActivity(IntentUtil.newIntent(getActivity(),GuaGuaKaActivity.class));
                break;
            case R.id.commercial:
                bt_commercial.setSelected(true);
                bt_taels.setSelected(false);
                if (!"2".equals(type)) {
                    type = "2";
                    page = 1;
                    list.clear();
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    loadList();
                }
                break;
        }
    }

    /**
     * Row child views cached in the row's tag by the list's view provider.
     */
    static class ViewHolder {
        CircularSeekBar seekBar;
        TextView tv_content, tv_interest, tv_day, tv_title,tv_top_tip;
    }

    /**
     * Filled by JsonHelper.fromJsonArray from latest10Invests entries in loadGongao; userName,
     * title, amount and investTime build one announcement.
     */
    class Info{
        String userName;
        String title;
        double amount;
        TimeInfo investTime;

        private Info() {}
    }

    /**
     * Applies the same getIsWhether() rule as init whenever UserInfo reports a change.
     */
    UserInfoChangeListener userListener = new UserInfoChangeListener(){
        @Override
        public void onChange(UserInfo userInfo) {
            if(userInfo.getIsWhether()==0){
                iv_guagua.setVisibility(View.VISIBLE);
            }else{
                iv_guagua.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the setOnDataChangeListener call in init, so UserInfo stops calling back into
        // a destroyed fragment.
        UserInfo.getInfo().removeDataChangeListener(userListener);
        // Cancelling drops a restore task still waiting to run, and
        // removeCallbacksAndMessages(null) clears any message it already queued, so no animation
        // touches the button after destruction.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
