/*
 * Shows the details of one claim project. On start it reads ids and a mode from the launching
 * Intent, sends one signed API request, and fills the bound text views and a list of verification
 * rows from the returned BorrowInfo. The state mode decides which request parameters are sent. It
 * also decides whether the two agreement links open fixed sample pages or pages built for this
 * project, and whether the transfer-agreement link is shown. Pull-to-refresh repeats the same
 * request, and the title bar's right text opens the bid record screen for the project.
 */
package com.branero.puppymoney.view.activity.invest;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.base.BasePresenter;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.mode.bean.BorrowInfo;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_claim_detail)
public class ClaimDetailActivity extends BaseMvpActivity implements PullToRefreshBase.OnRefreshListener{
    @ViewInjector.BindView(viewId = R.id.pull_scrollView)
    private PullToRefreshScrollView pull_scrollView;

    @ViewInjector.BindView(viewId = R.id.tv_detail_one)
    private TextView tv_detail_one;
    @ViewInjector.BindView(viewId = R.id.tv_detail_two)
    private TextView tv_detail_two;
    @ViewInjector.BindView(viewId = R.id.tv_detail_three)
    private TextView tv_detail_three;
    @ViewInjector.BindView(viewId = R.id.tv_detail_code)
    private TextView tv_detail_code;
    @ViewInjector.BindView(viewId = R.id.tv_detail_type)
    private TextView tv_detail_type;
    @ViewInjector.BindView(viewId = R.id.tv_detail_money)
    private TextView tv_detail_money;
    @ViewInjector.BindView(viewId = R.id.tv_detail_state)
    private TextView tv_detail_state;
    @ViewInjector.BindView(viewId = R.id.tv_detail_day)
    private TextView tv_detail_day;
    @ViewInjector.BindView(viewId = R.id.tv_detail_time)
    private TextView tv_detail_time;
    @ViewInjector.BindView(viewId = R.id.tv_detail_name)
    private TextView tv_detail_name;
    @ViewInjector.BindView(viewId = R.id.tv_detail_num)
    private TextView tv_detail_num;
    @ViewInjector.BindView(viewId = R.id.tv_detail_call)
    private TextView tv_detail_call;
    @ViewInjector.BindView(viewId = R.id.tv_detail_mold)
    private TextView tv_detail_mold;
    @ViewInjector.BindView(viewId = R.id.tv_detail_use)
    private TextView tv_detail_use;
    @ViewInjector.BindView(viewId = R.id.tv_detail_source)
    private TextView tv_detail_source;
    @ViewInjector.BindView(viewId = R.id.tv_detail_rule, onClick = true)
    private TextView tv_detail_rule;
    @ViewInjector.BindView(viewId = R.id.ll_detail_bottom)
    private LinearLayout ll_detail_bottom;
    @ViewInjector.BindView(viewId = R.id.ll_detail_safe)
    private LinearLayout ll_detail_safe;

    @ViewInjector.BindView(viewId = R.id.tv_detail_agree, onClick = true)
    private TextView tv_detail_agree;

    /**
     * Each of these stays null when the Intent lacks the matching extra. They are placed as-is
     * into request values and concatenated into page paths, where Java string concatenation turns
     * a null into the text "null".
     */
    private String bidId, id, investId;
    /**
     * icon and txt are parallel arrays indexed by a risk-management code minus one. Code 1 maps to
     * icon[0] and txt[0], and code 7 maps to the last entries, so only codes 1 to 7 have a row to
     * show.
     */
    private int[] icon = {R.mipmap.safe_1, R.mipmap.safe_2,
            R.mipmap.safe_3, R.mipmap.safe_4,
            R.mipmap.safe_5, R.mipmap.safe_6,
            R.mipmap.safe_7};
    private String[] txt = {"身份认证", "工作证明", "收入证明", "企业审核", "征信报告", "手机认证", "营业执照"};
    /**
     * Stays 0 when the Intent has no "state" extra. Every branch in this class tests only for 1 or
     * 2.
     */
    private int state;// 1: sample agreements, 2: actual agreements

    @Override
    protected void baseView() {
        super.baseView();
        TitleBarHelper.setupTopBar(this, "债权项目详情");
        TitleBarHelper.setRightTextSized(this, "投标记录", 17, this);
        // Each hasExtra check keeps the field's default (null or 0) when the key is absent,
        // instead of overwriting it.
        if (getIntent().hasExtra("bidID")) {
            bidId = getIntent().getStringExtra("bidID");
        }
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("investId")) {
            investId = getIntent().getStringExtra("investId");
        }
        if (getIntent().hasExtra("state")) {
            state = getIntent().getIntExtra("state",0);
        }
        // Only the link captions change here. The pages they open are chosen in onClicked from the
        // same state value.
        if (state == 1) {
            tv_detail_rule.setText("借款协议样本");
            tv_detail_agree.setText("债权转让协议样本");
        } else if (state == 2) {
            tv_detail_rule.setText("借款协议");
            tv_detail_agree.setText("债权转让协议");
        }
        getData();
    }

    @Override
    protected void initView() {
        // Pulling the scroll view down calls onRefresh, which reissues the same detail request.
        pull_scrollView.setOnRefreshListener(this);
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is used. Data is fetched directly through SignedApiRequests in getData().
        return null;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    protected void onClicked(View view) {
        // right_tv is the title bar text set in baseView. The project id is passed on under the
        // key "ID".
        if (view.getId() == R.id.right_tv) {
            startActivity(IntentUtil.newIntent(this, SubmitBidRecordActivity.class).putExtra("ID",id));
        } else if (view.getId() == R.id.tv_detail_rule) {
            // In sample mode the page path is fixed. In actual mode bidId and id are appended to
            // the path as query values, so the web page can show the agreement for this project.
            if (state == 1) {
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "借款协议样本")
                        .putExtra("path","https://m.lending.example/#saving/loanAgreementsample"));
            } else if (state == 2) {
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "借款协议")
                        .putExtra("path","https://m.lending.example/#saving/loanAgreement~investId="+bidId+"&bidId="+id));
            }
        }else if (view.getId() == R.id.tv_detail_agree) {
            // The transfer agreement page in actual mode receives only id, as debtId.
            if (state == 1) {
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "债权转让协议样本")
                        .putExtra("path","https://m.lending.example/#saving/transfersample"));
            } else if (state == 2) {
                startActivity(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("title", "债权转让协议")
                        .putExtra("path","https://m.lending.example/#saving/transfer~debtId="+id));
            }
        }
    }

    /**
     * Parallel key and value arrays for the signed request. They are rebuilt on every getData()
     * call, so a refresh always reflects the current state and ids.
     */
    private String[] str1;
    private String[] str2;

    /**
     * Both modes send OPT "415". In state 1 the project is identified by id under poolBidId. In
     * state 2 it sends bidId as poolBidId plus investId and id; for example bidId "B", investId
     * "I" and id "A" give keys OPT, poolBidId, insertId, assetId with values 415, B, I, A.
     */
    private void getData() {
        if (state == 1) {
            str1 = new String[]{"OPT", "poolBidId"};
            str2 = new String[]{"415", id};
        } else if (state == 2) {
            str1 = new String[]{"OPT", "poolBidId", "insertId", "assetId"};
            str2 = new String[]{"415", bidId, investId, id};
        }
        SignedApiRequests.getInstance().sendSignedRequest(this, str1, str2, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject beanJson, String err, boolean isSuc) {
                // The refresh indicator is closed on every response, success or failure, so a
                // pull-to-refresh never stays spinning. The null check covers a response that
                // arrives after the view is gone.
                if (pull_scrollView != null) {
                    if (pull_scrollView.isRefreshing()) {
                        pull_scrollView.onRefreshComplete();
                    }
                }
                // On failure nothing on screen changes. On success, any exception thrown while
                // parsing or filling views is only printed, so fields already set before the
                // exception keep their new values.
                if (isSuc) {
                    try {
                        // The whole response object is mapped onto BorrowInfo, so its getters
                        // correspond to top-level keys of the response.
                        BorrowInfo bean = JsonHelper.fromJsonObject(beanJson, BorrowInfo.class);
                        setData(bean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void setData(BorrowInfo bean) {
        // A null bean leaves every view as it was.
        if (bean != null) {
            // The transfer-agreement link is always shown in sample mode. In actual mode it is
            // shown only when isDebt equals 1, and hidden for any other value.
            if (state == 1) {
                tv_detail_agree.setVisibility(View.VISIBLE);
            } else if (state == 2) {
                if (bean.getIsDebt() == 1) {
                    tv_detail_agree.setVisibility(View.VISIBLE);
                } else {
                    tv_detail_agree.setVisibility(View.GONE);
                }
            }
            tv_detail_one.setText(bean.getAmount());
            tv_detail_two.setText(bean.getAlreadyAmount());
            tv_detail_three.setText(bean.getStatusType());

            // Each row is a three-part span: a grey label, a darker value and an empty third part.
            // Only the label and the value differ between the rows.
            tv_detail_code.setText(CommonUtils.buildThreePartSpan("项目编号：", bean.getNumber(), "", "#888888", "#555555", "", 1, 1, 1));
            tv_detail_type.setText(CommonUtils.buildThreePartSpan("借款类型：", bean.getLoan_type(), "", "#888888", "#555555", "", 1, 1, 1));
            tv_detail_money.setText(CommonUtils.buildThreePartSpan("借款总额：", bean.getAmount() + "元", "", "#888888", "#555555", "", 1, 1, 1));
            tv_detail_state.setText(CommonUtils.buildThreePartSpan("额度管理：", bean.getQuota(), "", "#888888", "#555555", "", 1, 1, 1));
            tv_detail_day.setText(CommonUtils.buildThreePartSpan("借款期限：", bean.getPeriod() + "天", "", "#888888", "#555555", "", 1, 1, 1));
            tv_detail_time.setText(CommonUtils.buildThreePartSpan("申请日期：", bean.getApply_time(), "", "#888888", "#555555", "", 1, 1, 1));
            tv_detail_name.setText(CommonUtils.buildThreePartSpan("名称：", bean.getAgencieName(), "", "#888888", "#555555", "", 1, 1, 1));
            // The id-number label depends on borrower type. 个人 (individual) gets a
            // certificate-number label and 企业 (enterprise) gets an organization-code label; any
            // other type leaves tv_detail_num unchanged.
            if (bean.getTypes_borrowers().equals("个人")) {
                tv_detail_num.setText(CommonUtils.buildThreePartSpan("证件号码：", bean.getId_number(), "", "#888888", "#555555", "", 1, 1, 1));
            } else if (bean.getTypes_borrowers().equals("企业")) {
                tv_detail_num.setText(CommonUtils.buildThreePartSpan("机构代码：", bean.getId_number(), "", "#888888", "#555555", "", 1, 1, 1));
            }
            tv_detail_call.setText(CommonUtils.buildThreePartSpan("手机号码：", bean.getMobile(), "", "#888888", "#555555", "", 1, 1, 1));
            tv_detail_mold.setText(CommonUtils.buildThreePartSpan("贷款类型：", bean.getLoan_mold(), "", "#888888", "#555555", "", 1, 1, 1));
            tv_detail_use.setText(CommonUtils.buildThreePartSpan("借款用途：", bean.getPurposesName(), "", "#888888", "#555555", "", 1, 1, 1));
            tv_detail_source.setText(CommonUtils.buildThreePartSpan("还款来源：", bean.getDescription(), "", "#888888", "#555555", "", 1, 1, 1));
            // An empty risk-management value hides the whole verification block rather than
            // showing an empty list.
            if (CommonUtils.isEmpty(bean.getRisk_management())) {
                ll_detail_bottom.setVisibility(View.GONE);
            } else {
                ll_detail_bottom.setVisibility(View.VISIBLE);
                // The value is a comma-separated list of 1-based codes. For example "1,3,5"
                // becomes [1, 3, 5] and yields three rows: 身份认证, 收入证明 and 征信报告, with safe_1,
                // safe_3 and safe_5. A non-numeric part makes Integer.parseInt throw, which ends
                // setData and lands in the callback's catch.
                String[] strArr = bean.getRisk_management().split(",");
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < strArr.length; i++) {
                    list.add(Integer.parseInt(strArr[i].toString()));
                }
                if (ll_detail_safe != null) {
                    // Old rows are removed first, so a refresh replaces the rows instead of
                    // appending a second copy.
                    ll_detail_safe.removeAllViews();
                }
                for (int j = 0; j < list.size(); j++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.view_safe_info, null);
                    ImageView iv_safe = (ImageView) view.findViewById(R.id.iv_safe_icon);
                    TextView tv_safe = (TextView) view.findViewById(R.id.tv_safe_content);
                    iv_safe.setImageResource(icon[list.get(j)-1]);
                    tv_safe.setText(txt[list.get(j)-1]);
                    ll_detail_safe.addView(view);
                }

            }
        }
    }

}
