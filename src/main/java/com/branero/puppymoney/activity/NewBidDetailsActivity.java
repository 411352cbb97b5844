/*
 * Shows one investment product's details, fetched by borrowId, and lets the user choose an amount
 * before moving to the purchase screen. init inflates two footer layouts, shows the input one and
 * calls load. load sends a signed request, parses the response into info and hands off to
 * initData, which fills the header views, computes max and seeds the amount field. Pull-to-refresh
 * repeats load, and initData ends the refresh. onClick and the amount field's focus and text
 * listeners share input_amount, max and info, and round, cap and raise the entered amount to the
 * product's minimum and to max. Several actions report a network error instead while info is still
 * null.
 */
package com.branero.puppymoney.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.BidDetailsInfo;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.RippleButtomLayout;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

//理财详情
@ViewInjector.ContentView(layoutId = R.layout.activity_new_bid_details)
public class NewBidDetailsActivity extends BaseActivity {

    /**
     * Amount the user has settled on, in whole units: the invest button passes it on as "amount"
     * and the plus and minus buttons step from it. It starts at 0, and initData resets it to the
     * minimum, or to 0 when nothing is left to invest.
     */
    int input_amount = 0;
    /**
     * True while inputView is the footer in ll_content and false while progressView is; bt_jine
     * flips it together with the swap.
     */
    private boolean isInput = true;
    //支持机构数
    @ViewInjector.BindView(viewId = R.id.tv_support)
    private TextView tv_support;
    //投资期限
    @ViewInjector.BindView(viewId = R.id.tv_day)
    private TextView tv_day;
    //年利率
    @ViewInjector.BindView(viewId = R.id.tv_lilv)
    private TextView tv_lilv;
    //贷款进度
    @ViewInjector.BindView(viewId = R.id.textView2)
    private TextView loanSchedule;
    /**
     * Its refresh gesture reruns load, and initData closes the refresh indicator once the data has
     * been applied.
     */
    @ViewInjector.BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView pullListview;
    //剩余金额
    @ViewInjector.BindView(viewId = R.id.textView4)
    private TextView residueAmount;
    //起投金额
    @ViewInjector.BindView(viewId = R.id.tv_money)
    private TextView tv_money;
    //进度条
    @ViewInjector.BindView(viewId = R.id.progress_touzi)
    private ProgressBar progress_touzi;
    //立即投资
    @ViewInjector.BindView(viewId = R.id.touzi, onClick = true)
    private RippleButtomLayout submit;
    //可投资金额
    int max;
    /**
     * The two footer layouts are created once in init and swapped in and out of ll_content, so
     * their child views keep their text while detached.
     */
    private View progressView;
    private View inputView;
    TextView tv_shouyi;
    private TextView bottom_amount;
    private TextView tv_start;
    private TextView tv_end;

    //底部可投资布局
    @ViewInjector.BindView(viewId = R.id.ll_content)
    private LinearLayout ll_content;

    @ViewInjector.BindView(viewId = R.id.rl_touzi, onClick = true)
    private RelativeLayout rl_touzi;

    @ViewInjector.BindView(viewId = R.id.rl_fengkong)
    private RelativeLayout rl_fengkong;
    @ViewInjector.BindView(viewId = R.id.ibt_com, onClick = true)
    private ImageButton ibt_com;

    @ViewInjector.BindView(viewId = R.id.rl_chanpin, onClick = true)
    private RelativeLayout rl_chanpin;

    @ViewInjector.BindView(viewId = R.id.center_rl_1, onClick = true)
    private RelativeLayout center_rl_1;

    @ViewInjector.BindView(viewId = R.id.center_rl_2, onClick = true)
    private RelativeLayout center_rl_2;

    @ViewInjector.BindView(viewId = R.id.center_rl_3, onClick = true)
    private RelativeLayout center_rl_3;

    /**
     * Parsed product details: null until the first response parses, and replaced as a whole by
     * every later successful load.
     */
    BidDetailsInfo info;

    @Override
    protected void init(DisplayMetrics metrics) {
        //标题
        TitleBarHelper.setTitle(this, getIntent().getStringExtra("title"));

        //设置可投资布局
        initSeekBar();
        initInputView();
        //默认显示输入布局
        ll_content.addView(inputView);
        // The invest button stays disabled until initData decides, from the remaining amount and
        // the status, whether investing is open.
        submit.setEnabled(false);
        pullListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                load();
            }
        });
        //加载数据
        load();
    }

    //输入布局控件
    private void initInputView() {
        // Inflated without a parent; init or the bt_jine toggle attaches it to ll_content.
        inputView = getLayoutInflater().inflate(R.layout.bid_detalis_foot_input, null);
        // Both footers have a bt_jine button routed to onClick, so either footer can switch to the
        // other.
        inputView.findViewById(R.id.bt_jine).setOnClickListener(this);
        remove = (ImageButton) inputView.findViewById(R.id.ib_remove);
        add = (ImageButton) inputView.findViewById(R.id.ib_add);
        add.setOnClickListener(this);
        remove.setOnClickListener(this);
        amount_et = (EditText) inputView.findViewById(R.id.editText);
        tv_shouyi = (TextView) inputView.findViewById(R.id.tv_sy);
    }

    /**
     * Used by the invest, plus/minus and toggle code and by both listeners; setListeners
     * dereferences it, so initInputView has to run before setListeners.
     */
    EditText amount_et;
    private ImageButton add;
    private ImageButton remove;

    //进度布局控件
    private void initSeekBar() {
        // This binds tv_shouyi to the progress layout's own income view; initInputView later
        // rebinds it to the input layout's.
        progressView = getLayoutInflater().inflate(R.layout.bid_detalis_foot_seekbar, null);
        bottom_amount = (TextView) progressView.findViewById(R.id.amount);
        tv_shouyi = (TextView) progressView.findViewById(R.id.tv_shouyi);
        tv_start = (TextView) progressView.findViewById(R.id.start);
        tv_end = (TextView) progressView.findViewById(R.id.end);
        progressView.findViewById(R.id.bt_jine).setOnClickListener(this);
        bottom_amount.setText("0");
    }

    /**
     * 从网络加载数据
     */
    final void load() {
        // The borrowId extra from the launching intent identifies the product, and it is read
        // again on every refresh.
        String borrowId = getIntent().getStringExtra("borrowId");
        // Parameter names and values are parallel arrays: OPT pairs with "11" and borrowId with
        // the id from the intent.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "borrowId"},
                new String[]{"11", borrowId},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject json, String message, boolean isShowMessage) {
                        try {
                            // If parsing throws a JSONException, the empty catch leaves info and
                            // the views as they were, and initData does not run for that response.
                            info = (BidDetailsInfo) JsonHelper.fromJsonObject(json, BidDetailsInfo.class);
                            Log.e("info>>>", info.toString());
                            initData();
                        } catch (JSONException e) {
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.touzi:
                //投资按钮事件
                if (!AccountHelper.checkLogin(this)) {
                    int amount = Integer.valueOf(amount_et.getText().toString());
                    // Writes the previous input_amount back into the field; the rounded value
                    // computed next is what travels to BidBuyActivity.
                    amount_et.setText("" + input_amount);
                    //计算增幅
                    int step = (int) info.getMinInvestAmount() == 0 ? 1 : (int) info.getMinInvestAmount();
                    // Rounds down to a multiple of the minimum, e.g. a typed 1050 with a minimum
                    // of 100 gives 1000, which is sent with info as the "amount" extra.
                    input_amount = (amount / step) * step;
                    // A typed amount of zero or less only shows a toast and opens nothing.
                    if (amount <= 0) {
                        ToastUtil.showToast(this, "请输入投资金额");
                    } else {
                        startActivity(IntentUtil.newSingleTopIntent(this, BidBuyActivity.class).putExtra("amount", input_amount).putExtra("bidInfo", info));
                    }
                }
                break;
            // Builds a new calculator dialog on every tap; it spans the screen width less dp23 of
            // padding on each side and shows the income for whatever principal is typed.
            case R.id.ibt_com:
                //计算器点击事件
                final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
                Window window = dialog.getWindow();
                float padding = getResources().getDimension(R.dimen.dp23);
                window.getDecorView().setPadding((int) padding, 0, (int) padding, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT values of
                // WindowManager.LayoutParams.
                lp.width = -1;
                lp.height = -2;
                window.setAttributes(lp);
                LinearLayout com = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_computer, null);
                TextView tv_day = (TextView) com.findViewById(R.id.dia_day);
                final TextView tv_money = (TextView) com.findViewById(R.id.tv_get_money);
                final EditText et_money = (EditText) com.findViewById(R.id.et_money);
                ImageButton ibt = (ImageButton) com.findViewById(R.id.ibt_close);
                ibt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tv_day.setText(info.getPeriod() + "");

                //input输入监听
                et_money.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                        // An empty field counts as 0, so clearing the field shows the income for
                        // 0.
                        String s = "0";
                        if (editable.length() > 0) {
                            s = et_money.getText().toString().trim();
                        }
                        int x = Integer.valueOf(s);
                        // Works out the expected income from the principal, the rate getApr() and
                        // the term getPeriod() in days.
                        double result = MoneyUtils.calcSimpleInterest(x, info.getApr(), info.getPeriod());
                        tv_money.setText(result + "元");
                    }
                });

                dialog.setCancelable(true);
                // Back dismisses the dialog but a tap outside it does not, so the close button and
                // Back are the ways out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(com, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                dialog.show();
                break;
            // When input_amount is above the minimum, one minimum is subtracted from the number in
            // the field, e.g. 500 with a minimum of 100 becomes 400. Otherwise the field is reset
            // to the minimum.
            case R.id.ib_remove:
                //减少投资金额
                if (input_amount > (int) info.getMinInvestAmount()) {
                    int input = Integer.valueOf(amount_et.getText().toString());
                    input_amount = input - (int) info.getMinInvestAmount();
                    amount_et.setText("" + input_amount);
                    double result = MoneyUtils.calcSimpleInterest(input_amount, info.getApr(), info.getPeriod());
                    tv_shouyi.setText("预期收益:" + result + "元");
                } else {
                    amount_et.setText("" + (int) info.getMinInvestAmount());
                    double result = MoneyUtils.calcSimpleInterest(input_amount, info.getApr(), info.getPeriod());
                    tv_shouyi.setText("预期收益:" + result + "元");
                }
                break;
            case R.id.ib_add: {
                //增加投资金额
                try {
                    int input = Integer.valueOf(amount_et.getText().toString());
                    // Adds one minimum to the field's value, e.g. 300 becomes 400 with a minimum
                    // of 100; if the field does not parse, input_amount keeps its old value and is
                    // written back.
                    input_amount = input + (int) info.getMinInvestAmount();
                } catch (Exception e) {

                }
                // This setText fires the field's TextWatcher, which caps the value at max and
                // raises a non-zero value below the minimum to the minimum.
                amount_et.setText("" + input_amount);
                double result = MoneyUtils.calcSimpleInterest(input_amount, info.getApr(), info.getPeriod());
                tv_shouyi.setText("预期收益:" + result + "元");
                break;
            }
            // Swaps which footer is attached to ll_content. Switching to progressView recomputes
            // the income for input_amount, and switching back writes input_amount into the field.
            case R.id.bt_jine:
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                //修改按钮事件
                if (isInput) {
                    ll_content.removeView(inputView);
                    ll_content.addView(progressView);
                    isInput = false;
                    double result = MoneyUtils.calcSimpleInterest(input_amount, info.getApr(), info.getPeriod());
                    tv_shouyi.setText(result + "");
                } else {
                    ll_content.removeView(progressView);
                    ll_content.addView(inputView);
                    isInput = true;
                    amount_et.setText("" + input_amount);
                }
                break;
            // Starts the invite share through TitleBarHelper; unlike the cases below, it does not
            // check info.
            case R.id.rl_touzi:
                TitleBarHelper.shareInviteFromActivity(this);
                break;
            case R.id.rl_fengkong:
                //风险控制
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // Detail pages are reached by appending the server-supplied path
                // getBid_image_filename() to this base address.
                String path = "http://api.lender.example" + info.getBid_image_filename();
                startActivity(IntentUtil.newSingleTopIntent(this, RiskControlActivity.class).putExtra("path", path));
                break;
            case R.id.rl_chanpin:
                //投资产品
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                startActivity(IntentUtil.newSingleTopIntent(this, SupportBankActivity.class));
                break;
            case R.id.center_rl_1:
                //项目详情
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // The product id is passed as a string extra under "type".
                startActivity(IntentUtil.newSingleTopIntent(this, BidWebViewActivity.class).putExtra("type", info.getProductId() + ""));
                break;
            case R.id.center_rl_2:
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                //资金保障
                startActivity(IntentUtil.newSingleTopIntent(this, SafeguardActivity.class)
                        .putExtra("path", "http://api.lender.example" + info.getBid_image_filename())
                        .putExtra("rzfxx", info.getBorrowerDetail())
                        .putExtra("images", info.getBorrowerImags()));
                break;
            case R.id.center_rl_3:
                //投资纪录
                if (info == null) {
                    ToastUtil.showNetworkError(this);
                    return;
                }
                // The bid id is passed as a string extra under "bid".
                startActivity(IntentUtil.newSingleTopIntent(this, InvestmentRecordListActivity.class).putExtra("bid", info.getBid() + ""));
                break;
            default:
                break;
        }
        // Runs after every click, including ones that never touch the amount field. It is skipped
        // while info is still null or the field is not a whole number.
        if (info == null) {
            return;
        }
        // The steps below reuse the rounding rule: a field value of 250 with a minimum of 100
        // leaves a remainder of 50, so the field is rounded down to 200 and input_amount follows.
        int amount;
        try {
            amount = Integer.valueOf(amount_et.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        //按钮事件触发后再次判断input edit输入框数值与起投值的关系
        //如果起投金额为0 则不做计算
        float divide = amount % ((int) info.getMinInvestAmount() == 0 ? 1 : (int) info.getMinInvestAmount());
        if (divide != 0.0f) {
            input_amount = (amount / (int) info.getMinInvestAmount()) * (int) info.getMinInvestAmount();
            // This setText runs through the TextWatcher again, which may cap or raise the rounded
            // value further.
            amount_et.setText("" + input_amount);
        }

    }

    /**
     * 填充数据
     */
    final void initData() {
        // Fills the header. Each value is drawn large (dp28) with its unit smaller (dp18), two
        // sized spans in one builder that is cleared between fields.
        tv_support.setText(info.getSupportNumber() + "家");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(MoneyUtils.absoluteSizeText(info.getPeriod() + "", (int) getResources().getDimension(R.dimen.dp28)));
        builder.append(MoneyUtils.absoluteSizeText("天", (int) getResources().getDimension(R.dimen.dp18)));
        tv_day.setText(builder);
        builder.clear();
        builder.append(MoneyUtils.absoluteSizeText(info.getApr() + "", (int) getResources().getDimension(R.dimen.dp28)));
        builder.append(MoneyUtils.absoluteSizeText("%", (int) getResources().getDimension(R.dimen.dp18)));
        tv_lilv.setText(builder);
        loanSchedule.setText(info.getLoanSchedule() + "%");
        builder.clear();
        builder.append(MoneyUtils.absoluteSizeText((int) info.getMinInvestAmount() + "", (int) getResources().getDimension(R.dimen.dp28)));
        builder.append(MoneyUtils.absoluteSizeText("元", (int) getResources().getDimension(R.dimen.dp18)));
        tv_money.setText(builder);
        // The amount left to invest is getAmount() minus getHasInvestedAmount(). For example,
        // 100000 - 60000 gives 40000.
        max = (int) info.getAmount() - (int) info.getHasInvestedAmount();
        residueAmount.setText(MoneyUtils.formatWithUnits(max) + "元");
        progress_touzi.setProgress((int) info.getLoanSchedule());

        //判断最大投资额度
        if ((int) info.getMax_invest_amount() != 0) {
            max = max < (int) info.getMax_invest_amount() ? max : (int) info.getMax_invest_amount();
        }

        // With nothing left to invest, the button is disabled and input_amount is zeroed;
        // otherwise input_amount starts at the minimum.
        if (max == 0) {
            submit.setEnabled(false);
            input_amount = 0;
        } else {
            submit.setEnabled(true);
            input_amount = (int) info.getMinInvestAmount();
            // Even when an amount is available, investing is only enabled while getStatus() is 1 or
            // 2.
            if (info.getStatus() != 1 && info.getStatus() != 2) {
                submit.setEnabled(false);
            } else {
                submit.setEnabled(true);
            }
        }

        // Ends a pull-to-refresh started by onRefresh; on the first load nothing is refreshing, so
        // the call is skipped.
        if (pullListview.isRefreshing()) {
            pullListview.onRefreshComplete();
        }
        // Seeds the field and the income line with the minimum; this setText also passes through
        // the TextWatcher's max and minimum checks.
        amount_et.setText("" + (int) info.getMinInvestAmount());
        double result = MoneyUtils.calcSimpleInterest((int) info.getMinInvestAmount(), info.getApr(), info.getPeriod());
        tv_shouyi.setText("预期收益:" + result + "元");
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        // Whenever the field gains or loses focus, a whole-number value is rounded down to a
        // multiple of the minimum in the same way as at the end of onClick, and text that does not
        // parse is left alone.
        amount_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                int amount;
                try {
                    amount = Integer.valueOf(amount_et.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                if (info != null) {
                    // As in onClick, a step of 0 is treated as 1, so no rounding is done.
                    float divide = amount % ((int) info.getMinInvestAmount() == 0 ? 1 : (int) info.getMinInvestAmount());
                    if (divide != 0.0f) {
                        input_amount = (amount / (int) info.getMinInvestAmount()) * (int) info.getMinInvestAmount();
                        amount_et.setText("" + input_amount);
                    }
                }
            }
        });

        amount_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                int amount = 0;
                try {
                    amount = Integer.valueOf(amount_et.getText().toString());
                    // The income text is kept in money. If parsing or the info lookup throws, the
                    // catch leaves the income line unchanged, and amount keeps 0 unless parsing
                    // succeeded first.
                    money = MoneyUtils.calcSimpleInterest(amount, info.getApr(), info.getPeriod()) + "";
                    tv_shouyi.setText("预期收益:" + money + "元");
                } catch (Exception e) {

                }
                // Caps the amount at max: typing 50000 when max is 20000 rewrites the field to
                // 20000, and the minimum check below then sees 20000.
                if (amount > max) {
                    amount = max;
                    input_amount = amount;
                    amount_et.setText("" + input_amount);
                }
                // An amount of 0 (empty or unparsable text) is left as it is. Any other amount
                // below the minimum is raised to info.getMinInvestAmount().
                if (amount != 0) {
                    if (amount < (int) info.getMinInvestAmount()) {
                        int input = (int) info.getMinInvestAmount();
                        input_amount = input;
                        amount_et.setText("" + input_amount);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Last income string computed by the amount field's TextWatcher.
     */
    String money;

    public ListView listView;

    /**
     * Share callback that shows a toast for a successful, failed or cancelled share to a platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.showToast(NewBidDetailsActivity.this, "分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(NewBidDetailsActivity.this, "分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.showToast(NewBidDetailsActivity.this, "分享取消了");
        }
    };
}
