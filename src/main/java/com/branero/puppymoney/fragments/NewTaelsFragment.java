/*
 * Shows a paged list of bids in a pull-to-refresh list, a flipping ticker of recent investments at
 * the top, and a floating button that slides out while the list is being touched and slides back
 * after the list goes idle. Each page is requested with OPT 10. Its JSON is parsed on a background
 * thread through ThreadUtil, and the result is posted to the fragment's handler, which appends it
 * to the list and rebinds the adapter. An account state computed from the shared Personal object
 * is held in type, kept current by a registered change listener, and decides which screen the
 * button opens. onDestroy undoes the listener, the timer and any pending handler messages.
 */
package com.branero.puppymoney.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BidAdapter;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.InviteBidActivity;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.entity.BidInfo;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.ui.WordFlow;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.ThreadUtil;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资---已过期
 */
@ViewInjector.ContentView(layoutId = R.layout.fragment_taels)
@Deprecated
public class NewTaelsFragment extends BaseFragment implements View.OnClickListener {
    @ViewInjector.BindView(viewId = R.id.lv_main)
    private PullToRefreshListView pullListView;
    @ViewInjector.BindView(viewId = R.id.iv_guagua, onClick = true)
    private ImageButton iv_guagua;
    @ViewInjector.BindView(viewId = R.id.center_tv)
    private TextView center_tv;
    @ViewInjector.BindView(viewId = R.id.ll_btm_img)
    private LinearLayout ll_btm_img;
    @ViewInjector.BindView(viewId = R.id.top_gongao, onClick = true)
    private ViewFlipper top_gongao;
    /**
     * Appended to by the handler, read for its size and first item by the background parse, and
     * replaced by a new empty list on pull-down.
     */
    private List<BidInfo> list = new ArrayList<>();
    /**
     * Starts at 1, grows by one on each pull-up, and is reset to 1 on pull-down.
     */
    private int page = 1;
    private final String COUNT = "10";
    private ListView listView;
    private BidAdapter adapter;
    private Button button;
    /**
     * Replaced each time the button is scheduled to return, because a cancelled Timer cannot
     * schedule new tasks.
     */
    private Timer timer;
    private PersonalChangeListener infoChangeLi;
    /**
     * True while the button is slid out. It is set on touch-scroll and cleared from the timer
     * thread after the return message is sent.
     */
    private boolean isGone = false;
    /**
     * Stays -2 until initType runs; only -1 sends the button to InviteBidActivity.
     */
    private int type = -2;
    /**
     * Message 0 slides the button back, with translationX going from dp88 to 0 and alpha from 0.3
     * to 1 over 300 ms. Message 1 appends a parsed page to list and rebinds the adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_guagua, "translationX", getResources().getDimension(R.dimen.dp88), 0f);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_guagua, "alpha", 0.3f, 1f);
                    set.play(animator1).with(animator2);
                    set.setDuration(300L);
                    set.start();
                    break;
                case 1:
                    // The page arrives as a Serializable ArrayList under the key "list", as
                    // loadList packs it.
                    ArrayList list1 = (ArrayList) msg.getData()
                            .getSerializable("list");
                    list.addAll(list1);
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = ViewInjector.injectFragmentViews(this);
            init();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) parent.removeView(rootView);
        return rootView;
    }

    private void init() {
        setTAG("投资");
        center_tv.setTextColor(Color.parseColor("#fa5f62"));
        center_tv.setText("精选产品");

        // Computes type at once from the current Personal data; the listener below recomputes it
        // on each change and swallows any exception.
        initType(Personal.getInfo());
        infoChangeLi = new PersonalChangeListener() {
            @Override
            public void onChange(Personal personal) {
                try {
                    initType(personal);
                } catch (Exception e) {
                }
            }
        };
        // This registration is undone in onDestroy, so the shared Personal object does not keep
        // calling a destroyed fragment.
        Personal.getInfo().setOnDataChangeListener(infoChangeLi);
        timer = new Timer();

        listView = pullListView.getRefreshableView();
        adapter = new BidAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        // The first load uses page 1 and the empty list.
        loadList();
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // Paging restarts at 1 with a new empty list, which the adapter is given at once.
                list = new ArrayList<>();
                adapter.setList(list);
                adapter.notifyDataSetChanged();
                loadList();
                loadGongao();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before loading it, so the request asks for the next page.
                page++;
                loadList();
            }
        });
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // When the list stops after a touch had hidden the button, any task still
                    // pending is dropped and a new one is scheduled 500 ms later. As a result only
                    // the latest idle brings the button back.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (isGone) {
                            timer.cancel();
                            timer.purge();
                            timer = new Timer();
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(0);
                                    isGone = false;
                                }
                            }, 500);
                        }
                        break;
                    // Only a touch-driven scroll hides the button; a fling alone leaves it as it
                    // is.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        if (!isGone) {
                            AnimatorSet set = new AnimatorSet();
                            ObjectAnimator animator1 = ObjectAnimator.ofFloat(iv_guagua, "translationX", 0f, getResources().getDimension(R.dimen.dp88));
                            ObjectAnimator animator2 = ObjectAnimator.ofFloat(iv_guagua, "alpha", 1f, 0.3f);
                            set.play(animator1).with(animator2);
                            set.setDuration(300L);
                            set.start();
                            isGone = true;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        loadGongao();
    }

    private void initType(Personal personal) {
        // The five account flags of the Personal data are reduced to a single state by
        // AccountHelper2.
        type = AccountHelper2.computeAccountState(personal.getIsOpenAccount(),
                personal.getIsBindCard(), personal.getIsSetPassword(),
                personal.getIsAutoInvest(), personal.getIsDebtAssignment());
    }

    private void loadList() {
        // Requests page "page" with a page size of 10.
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(),
                new String[]{"OPT", "currPage", "pageSize"},
                new String[]{"10", page + "", "10"},
                new JsonResponseCallback() {

                    @Override
                    public void getRespons(final JSONObject json, String content,
                                           boolean isSuccess) {
                        // The refresh indicator is stopped before the success check, so it also
                        // stops on failure.
                        if (pullListView.isRefreshing()) {
                            pullListView.onRefreshComplete();
                        }

                        if (!isSuccess) {
                            ToastUtil.showToast(getActivity(), content);
                            return;
                        }

                        // The TimerTask is used only as a Runnable for ThreadUtil; the list itself
                        // is changed only through the handler.
                        ThreadUtil.execute(new TimerTask() {

                            @SuppressWarnings("unchecked")
                            @Override
                            public void run() {
                                int totalNum;
                                List<BidInfo> list1 = null;
                                try {
                                    // Stops once the list already holds totalNum items or more.
                                    // For example, with totalNum 20 and 20 items loaded, nothing
                                    // is fetched into the list. The last-page toast is skipped
                                    // when totalNum is 0.
                                    totalNum = json.getInt("totalNum");
                                    if (list.size() >= totalNum) {
                                        if (totalNum != 0) {
                                            ToastUtil.showToast(getActivity(), "已经是最后一页了");
                                        }
                                        return;
                                    }
                                    list1 = JsonHelper.fromJsonArray(json, BidInfo.class,
                                            "list");
                                    // A null head means nothing is loaded yet, which is the case
                                    // on the first page.
                                    BidInfo head = list.isEmpty() ? null : list.get(0);
                                    if (json.has("hotBid") && !json.isNull("hotBid") && head == null) {
                                        String hot = json.getString("hotBid");
                                        BidInfo hotBidInfo = JsonHelper.fromJsonString(hot,
                                                BidInfo.class);
                                        // On the first page a hot bid, when present, is put at
                                        // the head of the page items.
                                        head = hotBidInfo;
                                        list1.add(0, hotBidInfo);
                                    }
                                    // An empty page ends the run without posting anything to the
                                    // handler.
                                    if (list1.isEmpty()) return;
                                    // Drops the first page item whose id matches the current head
                                    // of the list (or the hot bid put ahead), so a hot bid also
                                    // returned in the page is not shown twice; the break right
                                    // after remove keeps the loop from continuing over the
                                    // modified list.
                                    for (BidInfo info : list1) {
                                        if (head == null) break;
                                        // 去清单中找到相同的元素，删除
                                        if (info != head && info.getEntityId().equals(head.getEntityId())) {
                                            list1.remove(info);
                                            break;
                                        }
                                    }
                                    // Copied into an ArrayList so it can travel in the Bundle as a
                                    // Serializable; the handler reads it under message 1.
                                    ArrayList list2 = new ArrayList();
                                    list2.addAll(list1);
                                    Message msg = new Message();
                                    Bundle data = new Bundle();
                                    data.putSerializable("list", list2);
                                    msg.what = 1;
                                    msg.setData(data);
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Requests OPT 172 and rebuilds the ticker with one line per entry of "latest10Invests".
     */
    private void loadGongao() {
        SignedApiRequests.getInstance().sendSignedRequest(getActivity(),
                new String[]{"OPT"}, new String[]{"172"},
                new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject json, String content,
                                           boolean isSuccess) {
                        try {
                            if (isSuccess) {
                                List<Info> list = JsonHelper.fromJsonArray(json, Info.class,
                                        "latest10Invests");
                                // Each ticker line stays on screen for 8000 ms before the next one
                                // flips in.
                                top_gongao.setFlipInterval(8000);
                                // 刷新时先清掉旧的公告
                                top_gongao.removeAllViews();
                                StringBuffer bi = null;
                                for (Info info : list) {
                                    // Each line starts with nine spaces, followed by the invest
                                    // time and a comma.
                                    bi = new StringBuffer("         ");
                                    // Masks the user name by keeping the first 3 characters and
                                    // everything from index 7 on, with "****" between; for an
                                    // 11-character name "13812345678" this gives "138****5678".
                                    // Shorter names keep at most their first 3 characters.
                                    bi.append(info.investTime.getDateTime()).append(",")
                                            .append(info.userName.substring(0, Math.min(3, info.userName.length())))
                                            .append("****").append(info.userName.substring(Math.min(7, info.userName.length()), info.userName.length()))
                                            .append("投")
                                            .append(info.title).append(" ").append(info.amount)
                                            .append("元");
                                    top_gongao.addView(getTv(bi.toString()));
                                }
                                // Flipping starts only after every line has been added.
                                top_gongao.startFlipping();
                            }
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    /**
     * Builds one single-line, white marquee text view for the ticker, with the tixing icon on its
     * left.
     */
    private View getTv(String str) {
        WordFlow f = new WordFlow(getActivity());
        f.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        f.setGravity(Gravity.CENTER_VERTICAL);
        f.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        f.setSingleLine();
        f.setTextColor(Color.WHITE);
        Drawable tixing = getResources().getDrawable(R.mipmap.tixing);
        // setCompoundDrawables draws a drawable only within its set bounds, so the bounds are set
        // here to the icon's minimum size.
        tixing.setBounds(0, 0, tixing.getMinimumWidth(),
                tixing.getMinimumHeight());
        f.setCompoundDrawables(tixing, null, null, null);
        f.setCompoundDrawablePadding((int) getResources().getDimension(
                R.dimen.dp10));
        f.setText(str);
        return f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guagua:
                // Proceeds only when the helper does not redirect to login; type -1 from
                // AccountHelper2 leads to InviteBidActivity, every other state to
                // BankUpdateActivity.
                if (!AccountHelper.checkLoginAndRedirect(getActivity(), 6)) {
                    // type is the value last computed by initType, from init or the Personal
                    // change listener.
                    if (type == -1) {
                        startActivity(IntentUtil.newIntent(getActivity(),
                                InviteBidActivity.class));
                    } else {
                        startActivity(IntentUtil.newIntent(getActivity(), BankUpdateActivity.class));
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared Personal data, cancels the timer and drops pending handler
        // messages so none of them touches this fragment after it is destroyed.
        Personal.getInfo().removeDataChangeListener(infoChangeLi);
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Filled by JsonHelper from each entry of "latest10Invests" and read only when the ticker text
     * is built.
     */
    private class Info {
        private TimeInfo investTime;
        private String userName;
        private String title;
        private double amount;
    }

}
