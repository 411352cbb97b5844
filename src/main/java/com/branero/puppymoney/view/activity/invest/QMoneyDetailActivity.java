/*
 * Shows a detail screen for one investment product: the headline rate, bonus rates, term, minimum
 * amount, rule texts, a rate bar chart, and three switchable tabs. The product id and period come
 * from the launching intent. getData runs on every resume and on every pull-down refresh, and it
 * asks the presenter for three things. The presenter answers through the view callbacks setData,
 * setText and setUser. setData stores the returned bean in a field. The click handlers read that
 * field, so lending, the bonus popup and the "more" dialog act only after a successful load.
 */
package com.branero.puppymoney.view.activity.invest;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.QmoneyDetailContract;
import com.branero.puppymoney.entity.LendUser;
import com.branero.puppymoney.entity.QmoneyDetailBean;
import com.branero.puppymoney.presenter.QmoneyDetailPresenter;
import com.branero.puppymoney.ui.MyListView;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.dialog.NoticeToast;
import com.branero.puppymoney.ui.dialog.ProblemDialog;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.PicassoHelper;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.adapter.QMoneyListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is inflated by ViewInjector, and the annotated fields below are bound to its views;
 * fields marked onClick=true send their clicks to onClicked.
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_qmoney_detail)
public class QMoneyDetailActivity extends BaseMvpActivity<QmoneyDetailContract.QmoneyDetailView, QmoneyDetailPresenter> implements QmoneyDetailContract.QmoneyDetailView {
    /**
     * A pull-down on this scroll view re-runs getData. The same view is also passed to the
     * presenter with each detail request.
     */
    @ViewInjector.BindView(viewId = R.id.scrollView)
    PullToRefreshScrollView scrollView;

    /**
     * tv_server, tv_problem and tv_list are the three tab headers. Each one maps to a panel
     * (ll_server, ll_problem, ll_list) and an indicator (v1, v2, v3) in selectTab.
     */
    @ViewInjector.BindView(viewId = R.id.tv_server, onClick = true)
    TextView tv_server;
    @ViewInjector.BindView(viewId = R.id.tv_problem, onClick = true)
    TextView tv_problem;
    @ViewInjector.BindView(viewId = R.id.tv_list, onClick = true)
    TextView tv_list;

    @ViewInjector.BindView(viewId = R.id.tv_interest)
    TextView tv_interest;//年化

    /**
     * tv_1 to tv_5 are the labels under the rate bars; setApr shows one label for each bar it
     * shows.
     */
    @ViewInjector.BindView(viewId = R.id.tv_1)
    TextView tv_1;
    @ViewInjector.BindView(viewId = R.id.tv_2)
    TextView tv_2;
    @ViewInjector.BindView(viewId = R.id.tv_3)
    TextView tv_3;
    @ViewInjector.BindView(viewId = R.id.tv_4)
    TextView tv_4;
    @ViewInjector.BindView(viewId = R.id.tv_5)
    TextView tv_5;
    /**
     * tv_dian and ll_dian appear only when the histogram has more than five entries, between the
     * fourth bar and the last one.
     */
    @ViewInjector.BindView(viewId = R.id.tv_dian)
    TextView tv_dian;


    /**
     * ll_one to ll_four and ll_end are the rate bars; tv_one to tv_four and tv_end hold their
     * percentage text.
     */
    @ViewInjector.BindView(viewId = R.id.ll_one)
    LinearLayout ll_one;

    @ViewInjector.BindView(viewId = R.id.ll_two)
    LinearLayout ll_two;

    @ViewInjector.BindView(viewId = R.id.ll_three)
    LinearLayout ll_three;

    @ViewInjector.BindView(viewId = R.id.ll_four)
    LinearLayout ll_four;

    @ViewInjector.BindView(viewId = R.id.ll_end)
    LinearLayout ll_end;

    @ViewInjector.BindView(viewId = R.id.ll_dian)
    LinearLayout ll_dian;

    @ViewInjector.BindView(viewId = R.id.tv_end)
    TextView tv_end;
    @ViewInjector.BindView(viewId = R.id.tv_four)
    TextView tv_four;
    @ViewInjector.BindView(viewId = R.id.tv_three)
    TextView tv_three;
    @ViewInjector.BindView(viewId = R.id.tv_two)
    TextView tv_two;
    @ViewInjector.BindView(viewId = R.id.tv_one)
    TextView tv_one;


    @ViewInjector.BindView(viewId = R.id.tv_qmoney_rule, onClick = true)
    TextView tv_qmoney_rule;

    /**
     * tv_jiaxi shows addApr plus vipApr, rounded to two decimals.
     */
    @ViewInjector.BindView(viewId = R.id.tv_jiaxi)
    TextView tv_jiaxi;           //加息

    @ViewInjector.BindView(viewId = R.id.tv_day)
    TextView tv_day;             //天数
    @ViewInjector.BindView(viewId = R.id.tv_money)
    TextView tv_money;           //起投金额


    @ViewInjector.BindView(viewId = R.id.tv_service_introduction)
    TextView tv_service_introduction;

    @ViewInjector.BindView(viewId = R.id.tv_income_rule)
    TextView tv_income_rule;

    @ViewInjector.BindView(viewId = R.id.tv_start_interest_time)
    TextView tv_start_interest_time;

    @ViewInjector.BindView(viewId = R.id.tv_renewal_reward)
    TextView tv_renewal_reward;

    @ViewInjector.BindView(viewId = R.id.tv_lend_rule)
    TextView tv_lend_rule;

    @ViewInjector.BindView(viewId = R.id.tv_again_subscribe_rule)
    TextView tv_again_subscribe_rule;


    @ViewInjector.BindView(viewId = R.id.tv_more, onClick = true)
    TextView tv_more;

    /**
     * These indicators are selected by index in selectTab: 0 is v1, 1 is v2, 2 is v3.
     */
    @ViewInjector.BindView(viewId = R.id.v_1)
    View v1;

    @ViewInjector.BindView(viewId = R.id.v_2)
    View v2;

    @ViewInjector.BindView(viewId = R.id.v_3)
    View v3;

    @ViewInjector.BindView(viewId = R.id.tv_problem_msg)
    TextView tv_problem_msg;

    /**
     * Once a tab has been clicked, only one of ll_list, ll_problem and ll_server is visible at a
     * time.
     */
    @ViewInjector.BindView(viewId = R.id.ll_list)
    LinearLayout ll_list;


    @ViewInjector.BindView(viewId = R.id.ll_problem)
    LinearLayout ll_problem;


    @ViewInjector.BindView(viewId = R.id.ll_server)
    LinearLayout ll_server;

    @ViewInjector.BindView(viewId = R.id.recyclerView)
    MyListView recyclerView;

    /**
     * Although named like a TextView, this is a LinearLayout. setData shows it only when addApr >
     * 0, and tapping it opens the NoticeToast popup.
     */
    @ViewInjector.BindView(viewId = R.id.tv_fuli)
    LinearLayout tv_fuli;

    @ViewInjector.BindView(viewId = R.id.iv_jiaxi)
    ImageView iv_jiaxi;

    @ViewInjector.BindView(viewId = R.id.iv_again)
    ImageView iv_again;


    @ViewInjector.BindView(viewId = R.id.tv_lend, onClick = true)
    TextView tv_lend;


    @Override
    protected void baseView() {
        super.baseView();
        // The intent value replaces the field default of title; the result is shown in the top bar
        // and forwarded to the lend screen.
        title = getIntent().getStringExtra("title");
        TitleBarHelper.setupTopBar(this, title);
        // period and id must be set here, before onResume calls getData, because each request
        // reads them.
        period = getIntent().getStringExtra("period");
        id = getIntent().getStringExtra("configId");

        // This is a placeholder rate: a large "0.0" followed by a smaller "%". setData later
        // replaces it using the same two text sizes.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(MoneyUtils.absoluteSizeText("0.0", (int) getResources().getDimension(R.dimen.dp30)));
        builder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));

        tv_interest.setText(builder);
        // The adapter wraps this same list instance. setUser changes the list in place, so
        // notifyDataSetChanged is enough to redraw the rows.
        adapter = new QMoneyListAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // The popup is built once here and reused on every tap of tv_fuli.
        noticeToast = new NoticeToast(mActivity);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means the data is refreshed when the user comes back from the
        // lend or web screens.
        super.onResume();
        getData();
    }

    /**
     * bean stays null until the first setData call; tv_lend, tv_more and tv_fuli all check it
     * before use.
     */
    QmoneyDetailBean bean;

    NoticeToast noticeToast;

    /**
     * Sends three presenter requests: the detail for id, a text request with the fixed argument
     * "3936", and a request keyed by period. Their results arrive through the view callbacks, not
     * as return values.
     */
    public void getData() {
        mPresenter.bindQmoneyDetail(scrollView, id);
        mPresenter.showQmoneyText("3936");
        mPresenter.showQmoneyError(period);
    }

    String period, id;

    @Override
    public QmoneyDetailPresenter initPresenter() {
        return new QmoneyDetailPresenter(this, this);
    }

    @Override
    protected void initView() {

        initListener();
    }

    private void initListener() {
        // The pull-down refresh reloads everything with the same id and period.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }
        });
        tv_fuli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first successful load are ignored. Otherwise the popup is
                // anchored on the tapped view with mode 3 and the three rate values.
                if (bean != null) {
                    noticeToast.showWindow(v, 3, bean.apr, bean.addApr, bean.vipApr);
                }
            }
        });
    }


    @Override
    protected void onClicked(View v) {
        // Receives the clicks for every view bound with onClick=true.
        switch (v.getId()) {
            case R.id.tv_server:
                // Each tab case first checks that its panel is not already visible, so tapping the
                // active tab does nothing.
                if (ll_server.getVisibility() != View.VISIBLE) {
                    ll_server.setVisibility(View.VISIBLE);
                    ll_list.setVisibility(View.GONE);
                    ll_problem.setVisibility(View.GONE);
                    selectTab(0, tv_server);
                }

                break;
            case R.id.tv_problem:
                if (ll_problem.getVisibility() != View.VISIBLE) {
                    ll_problem.setVisibility(View.VISIBLE);
                    ll_server.setVisibility(View.GONE);
                    ll_list.setVisibility(View.GONE);
                    selectTab(1, tv_problem);
                }

                break;
            case R.id.tv_list:
                if (ll_list.getVisibility() != View.VISIBLE) {
                    ll_list.setVisibility(View.VISIBLE);
                    ll_server.setVisibility(View.GONE);
                    ll_problem.setVisibility(View.GONE);
                    selectTab(2, tv_list);
                }

                break;
            case R.id.tv_lend:
                // Lending needs configId from the loaded bean. Without it the user gets a toast
                // and no navigation happens.
                if (bean == null) {
                    ToastUtil.showToast(mActivity, "加载失败,请返回重新加载");
                    return;
                }

                // configId is turned into a string by concatenation, because the lend screen reads
                // "id" as a String extra.
                startActivity(IntentUtil.newIntent(mvpActivity, QmoneyLendActivity.class).putExtra("id", bean.configId + "")
                        .putExtra("title", title));
                break;

            case R.id.tv_more:
                // The dialog needs both the bean and its toolRecommend, because its two texts come
                // from there.
                if (bean != null && bean.toolRecommend != null) {
                    new ProblemDialog(mActivity, bean.toolRecommend.how_end_service, bean.toolRecommend.end_service_time).show();
                }

                break;
            case R.id.tv_qmoney_rule:
                // Opens the web view screen with a fixed sample-agreement page and title.
                startActivity(IntentUtil.newIntent(mActivity, BannerWebViewActivity.class).putExtra("title", "借款协议样本").putExtra("path", "https://m.finance.example/#user/jinebaosample"));

                break;


        }
    }


    /**
     * Resets all three tab headers to grey and hides all three indicators. It then colours tv blue
     * and shows the indicator for index. Callers must pass an index that matches tv. For example,
     * selectTab(1, tv_problem) highlights tv_problem and shows v2. An index outside 0..2 still
     * colours tv but leaves every indicator hidden.
     */
    public void selectTab(int index, TextView tv) {
        tv_server.setTextColor(Color.parseColor("#666666"));
        tv_problem.setTextColor(Color.parseColor("#666666"));
        tv_list.setTextColor(Color.parseColor("#666666"));
        v1.setVisibility(View.GONE);
        v2.setVisibility(View.GONE);
        v3.setVisibility(View.GONE);
        // Resetting first and then highlighting keeps exactly one header blue, whichever tab was
        // active before.
        tv.setTextColor(Color.parseColor("#1e93ff"));
        switch (index) {
            case 0:
                v1.setVisibility(View.VISIBLE);
                break;

            case 1:
                v2.setVisibility(View.VISIBLE);
                break;

            case 2:
                v3.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Default title, used only if baseView does not overwrite it.
     */
    String title = "钱钱智投";

    /**
     * The three loading-state callbacks do nothing, so the screen keeps whatever it last showed.
     */
    @Override
    public void noDataLoading() {

    }

    @Override
    public void noNetLoading() {

    }

    @Override
    public void errorLoading() {

    }

    @Override
    public void setData(final QmoneyDetailBean vo) {
        bean = null;
        bean = vo;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The rate goes through string concatenation, so it shows exactly as the bean holds it, in
        // the large size with a smaller "%".
        builder.append(MoneyUtils.absoluteSizeText("" + vo.apr, (int) getResources().getDimension(R.dimen.dp30)));
        builder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
        tv_interest.setText(builder);
        // For example, addApr 1.5 and vipApr 0.25 add up to 1.75 before rounding to two decimals,
        // and "%" is appended.
        tv_jiaxi.setText(MoneyUtils.roundToDecimals(vo.addApr + vo.vipApr, 2) + "%");
        tv_day.setText(vo.period + "");
        tv_money.setText(vo.minAmount + "");

        // The toolRecommend fields are filled only when the bean carries toolRecommend.
        if (vo.toolRecommend != null) {
            tv_service_introduction.setText(vo.toolRecommend.service_introduction);
            tv_income_rule.setText(vo.toolRecommend.income_rule);
            tv_start_interest_time.setText(vo.toolRecommend.start_interest_time);
        }
        // The renewal text is built on every load, even when toolRecommend is null, because it
        // only uses successiveTimes and bonus.
        tv_renewal_reward.setText("每1万元续订" + vo.successiveTimes + "次享平台续投奖励金" + vo.bonus + "元");

        if (vo.toolRecommend != null) {
            tv_lend_rule.setText(vo.toolRecommend.lend_rule);

            tv_again_subscribe_rule.setText(vo.toolRecommend.again_subscribe_rule);

            // The image address is a fixed host with image_url appended, so image_url must be a
            // path that fits after the host.
            PicassoHelper.getInstance(mActivity).loadBitmap("https://toolapi.finance.example" + vo.toolRecommend.image_url, iv_again);
        }
        // INVISIBLE keeps the space of the bonus row and icon, so the layout does not shift when
        // addApr is 0 or negative.
        if (vo.addApr > 0) {
            tv_fuli.setVisibility(View.VISIBLE);
            iv_jiaxi.setVisibility(View.VISIBLE);
        } else {
            tv_fuli.setVisibility(View.INVISIBLE);
            iv_jiaxi.setVisibility(View.INVISIBLE);
        }


        // The histogram is drawn last, after the text fields are set.
        setApr(vo);
    }

    @Override
    public void setText(String text) {
        // The text is parsed as HTML, so markup from the server shows as styled text.
        tv_problem_msg.setText(Html.fromHtml(text));
    }


    QMoneyListAdapter adapter;
    List<LendUser> list = new ArrayList<>();

    @Override
    public void setUser(List<LendUser> data) {
        // The list is cleared and refilled instead of replaced, because the adapter holds a
        // reference to this instance.
        list.clear();
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }


    /**
     * A null or empty histogram returns at once and leaves the bars as they were. Otherwise every
     * bar, label and the dots are hidden first. Then one bar is shown for each entry, up to five.
     * For six or more entries it shows the first four, the dots, and the last entry. For example,
     * seven entries show entries 0 to 3, then the dots, then entry 6.
     */
    private void setApr(final QmoneyDetailBean vo) {
        if (vo.histogramDto == null || vo.histogramDto.size() == 0) {
            return;
        }
        // Hiding everything first stops a shorter histogram from leaving extra bars behind after a
        // longer one.
        ll_one.setVisibility(View.GONE);
        ll_two.setVisibility(View.GONE);
        ll_three.setVisibility(View.GONE);
        ll_four.setVisibility(View.GONE);
        ll_end.setVisibility(View.GONE);

        ll_dian.setVisibility(View.GONE);

        tv_1.setVisibility(View.GONE);
        tv_2.setVisibility(View.GONE);
        tv_3.setVisibility(View.GONE);
        tv_4.setVisibility(View.GONE);
        tv_5.setVisibility(View.GONE);

        tv_dian.setVisibility(View.GONE);


        if (vo.histogramDto.size() == 1) {
            ll_one.setVisibility(View.VISIBLE);
            tv_one.setText(vo.histogramDto.get(0).annualized + "%");
            tv_1.setVisibility(View.VISIBLE);
        } else if (vo.histogramDto.size() == 2) {
            ll_one.setVisibility(View.VISIBLE);
            tv_one.setText(vo.histogramDto.get(0).annualized + "%");
            tv_1.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.VISIBLE);
            tv_two.setText(vo.histogramDto.get(1).annualized + "%");
            tv_2.setVisibility(View.VISIBLE);
        } else if (vo.histogramDto.size() == 3) {
            ll_one.setVisibility(View.VISIBLE);
            tv_one.setText(vo.histogramDto.get(0).annualized + "%");
            tv_1.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.VISIBLE);
            tv_two.setText(vo.histogramDto.get(1).annualized + "%");
            tv_2.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.VISIBLE);
            tv_three.setText(vo.histogramDto.get(2).annualized + "%");
            tv_3.setVisibility(View.VISIBLE);
        } else if (vo.histogramDto.size() == 4) {
            ll_one.setVisibility(View.VISIBLE);
            tv_one.setText(vo.histogramDto.get(0).annualized + "%");
            tv_1.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.VISIBLE);
            tv_two.setText(vo.histogramDto.get(1).annualized + "%");
            tv_2.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.VISIBLE);
            tv_three.setText(vo.histogramDto.get(2).annualized + "%");
            tv_3.setVisibility(View.VISIBLE);
            ll_four.setVisibility(View.VISIBLE);
            tv_four.setText(vo.histogramDto.get(3).annualized + "%");
            tv_4.setVisibility(View.VISIBLE);
        } else if (vo.histogramDto.size() == 5) {
            ll_one.setVisibility(View.VISIBLE);
            tv_one.setText(vo.histogramDto.get(0).annualized + "%");
            tv_1.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.VISIBLE);
            tv_two.setText(vo.histogramDto.get(1).annualized + "%");
            tv_2.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.VISIBLE);
            tv_three.setText(vo.histogramDto.get(2).annualized + "%");
            tv_3.setVisibility(View.VISIBLE);
            ll_four.setVisibility(View.VISIBLE);
            tv_four.setText(vo.histogramDto.get(3).annualized + "%");
            tv_4.setVisibility(View.VISIBLE);
            ll_end.setVisibility(View.VISIBLE);
            tv_end.setText(vo.histogramDto.get(4).annualized + "%");
            tv_5.setVisibility(View.VISIBLE);
        } else {
            ll_one.setVisibility(View.VISIBLE);
            tv_one.setText(vo.histogramDto.get(0).annualized + "%");
            tv_1.setVisibility(View.VISIBLE);
            ll_two.setVisibility(View.VISIBLE);
            tv_two.setText(vo.histogramDto.get(1).annualized + "%");
            tv_2.setVisibility(View.VISIBLE);
            ll_three.setVisibility(View.VISIBLE);
            tv_three.setText(vo.histogramDto.get(2).annualized + "%");
            tv_3.setVisibility(View.VISIBLE);
            ll_four.setVisibility(View.VISIBLE);
            tv_four.setText(vo.histogramDto.get(3).annualized + "%");
            tv_4.setVisibility(View.VISIBLE);

            // The dots stand in for the middle entries that are left out.
            ll_dian.setVisibility(View.VISIBLE);

            tv_dian.setVisibility(View.VISIBLE);
            ll_end.setVisibility(View.VISIBLE);
            // The end bar always shows the final entry, whatever the list length.
            tv_end.setText(vo.histogramDto.get(vo.histogramDto.size() - 1).annualized + "%");
            tv_5.setVisibility(View.VISIBLE);
        }

    }
}
