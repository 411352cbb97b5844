/*
 * Shows the borrower and project details of one loan for the bid id passed in the launching
 * intent. The presenter loads the data when the screen is built and again on each pull-to-refresh,
 * then calls back setData. setData fills each labelled row through CommonUtils.buildThreePartSpan.
 * For repayment type "2" it also splits a comma-separated file list into path, and a horizontal
 * image strip reads that array for its item count, the thumbnail URLs and the full-size viewer.
 * The no-data, no-network and error callbacks have empty bodies.
 */
package com.branero.puppymoney.view.activity.invest;

import android.graphics.Bitmap;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.BigPicActivity;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.contract.BorrowDetailContract;
import com.branero.puppymoney.mode.bean.BorrowInfo;
import com.branero.puppymoney.presenter.BorrowDetailPresenter;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

/**
 *  借款人的信息
 */

@ViewInjector.ContentView(layoutId = R.layout.activity_jeb)
public class JebActivity extends BaseMvpActivity<BorrowDetailContract.BorrowDetailView, BorrowDetailPresenter>
        implements BorrowDetailContract.BorrowDetailView {
    @ViewInjector.BindView(viewId = R.id.pull_scrollView)
    private PullToRefreshScrollView pull_scrollView;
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
    @ViewInjector.BindView(viewId = R.id.rv_jeb)
    private RecyclerView recyclerView;
    @ViewInjector.BindView(viewId = R.id.ll_jeb_bottom)
    private LinearLayout ll_jeb_bottom;

    /**
     * Bid id from the "bidid" extra. It stays null when the extra is absent and is passed
     * unchanged to every presenter load.
     */
    private String id;
    /**
     * Relative image paths shared with the adapter: the item count, the URL for each position and
     * the array sent to BigPicActivity all come from it. It is replaced on each setData whose type
     * is "2".
     */
    private String[] path;

    @Override
    public BorrowDetailPresenter initPresenter() {
        return new BorrowDetailPresenter(this, this);
    }
    @Override
    protected void baseView() {
        // The parent setup runs first, then the title, then id is read, because bindScrollView at
        // the end needs id already set.
        super.baseView();
        TitleBarHelper.setupTopBar(this, "项目详情");

        if (getIntent().hasExtra("bidid")) {
            id = getIntent().getStringExtra("bidid");
        }
        mPresenter.bindScrollView(pull_scrollView, id);
    }

    @Override
    protected void initView() {
        // A pull repeats the same bindScrollView call with the same id, so a refresh reloads the
        // same project.
        pull_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mPresenter.bindScrollView(pull_scrollView, id);
            }
        });
    }

    @Override
    protected void onClicked(View view) {

    }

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
    public void setData(BorrowInfo info) {
        // A null info leaves every row and the image section as they were.
        if (info != null) {
            // 项目编号
            tv_detail_code.setText(CommonUtils.buildThreePartSpan("项目编号：", info.getNumber(), "", "#888888", "#555555", "", 1f, 1f, 1f));
            //组装借款人需要的参数
            String mold = "";
            // Only "1" and "2" are handled. "1" hides the bottom image section; for any other
            // value mold stays empty and the section's visibility is unchanged.
            if (info.getRepayment_type_jeb().equals("1")) {
                mold = "企业借款";
                ll_jeb_bottom.setVisibility(View.GONE);

            } else if (info.getRepayment_type_jeb().equals("2")) {
                mold = "商业票据";
                // For example "a.jpg,b.jpg" gives two entries. String.split drops trailing empty
                // strings, so "a.jpg," gives one. path is set before setImageInfo because the new
                // adapter reads it.
                path = info.getBorrowerFilename().split(",");
                setImageInfo();
                ll_jeb_bottom.setVisibility(View.VISIBLE);
            }

            //借款类型
            tv_detail_type.setText(CommonUtils.buildThreePartSpan("借款类型：", mold, "", "#888888", "#555555", "", 1f, 1f, 1f));

            //借款总额
            tv_detail_money.setText(CommonUtils.buildThreePartSpan("借款总额：", info.getAmount() + "" + "元", "", "#888888", "#555555", "", 1f, 1f, 1f));

            //额度管理
            tv_detail_state.setText(CommonUtils.buildThreePartSpan("额度管理：", info.getQuota(), "", "#888888", "#555555", "", 1f, 1f, 1f));

            // 借款期限
            tv_detail_day.setText(CommonUtils.buildThreePartSpan("借款期限：", info.getPeriod() + "" + "天", "", "#888888", "#555555", "", 1f, 1f, 1f));

            // 申请时间
            tv_detail_time.setText(CommonUtils.buildThreePartSpan("申请日期：", info.getTime().getStringTime(), "", "#888888", "#555555", "", 1f, 1f, 1f));

            // 名称
            tv_detail_name.setText(CommonUtils.buildThreePartSpan("名称：", info.getAgencieName(), "", "#888888", "#555555", "", 1f, 1f, 1f));

            // 身份证号码 ,机构代码
            if (info.getTypes_borrowers().equals("个人")) {
                tv_detail_num.setText(CommonUtils.buildThreePartSpan("证件号码：", info.getId_number(), "", "#888888", "#555555", "", 1f, 1f, 1f));
            } else if (info.getTypes_borrowers().equals("企业")) {
                tv_detail_num.setText(CommonUtils.buildThreePartSpan("机构代码：", info.getId_number(), "", "#888888", "#555555", "", 1f, 1f, 1f));
            }

            // 手机号码
            tv_detail_call.setText(CommonUtils.buildThreePartSpan("手机号码：", info.getMobile(), "", "#888888", "#555555", "", 1f, 1f, 1f));

            // 贷款类型
            tv_detail_mold.setText(CommonUtils.buildThreePartSpan("贷款类型：", mold, "", "#888888", "#555555", "", 1f, 1f, 1f));

            // 借款用途
            tv_detail_use.setText(CommonUtils.buildThreePartSpan("借款用途：", info.getPurposesName(), "", "#888888", "#555555", "", 1f, 1f, 1f));

            //还款来源
            tv_detail_source.setText(CommonUtils.buildThreePartSpan("还款来源：", info.getDescription(), "", "#888888", "#555555", "", 1f, 1f, 1f));

        }

    }

    /**
     * Builds a new adapter on each call, so a refresh that returns type "2" rebinds the strip from
     * the current path. One span in horizontal orientation lays the thumbnails out as a single
     * horizontal row.
     */
    private void setImageInfo() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Tells RecyclerView its own size does not change with the adapter contents.
        recyclerView.setHasFixedSize(true);
        MyAdapter adapter = new MyAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Caches the thumbnail and progress views of one item_small_pic row so binding does not look
     * them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar progressBar;
        public ViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.xImageView);
            progressBar = (ProgressBar) v.findViewById(R.id.progress);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        public MyAdapter() {

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // 实例化展示的view
            final View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_small_pic, viewGroup, false);
            // 实例化viewholder
            ViewHolder viewHolder = new ViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder,final int position) {

            // The URL is ApiConfig.baseUrl followed by path[position]. The progress bar is hidden
            // only in onLoadingComplete; start, failure and cancel leave it as it is.
            ImageLoader2.with(JebActivity.this)
                        .load(ApiConfig.baseUrl+path[position])
                        .into(viewHolder.imageView, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
            });
            // Sends the tapped position as "page" together with the whole path array, so the
            // viewer can open on the tapped image and page through the others.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(IntentUtil.newIntent(JebActivity.this, BigPicActivity.class)
                            .putExtra("page",position)
                            .putExtra("path",path));
                }
            });
        }

        @Override
        public int getItemCount() {
            // The number of thumbnails equals the number of entries produced by the split.
            return path.length;
        }


    }


}
