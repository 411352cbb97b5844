/*
 * Lists hot activities in a pull-to-refresh list, with an optional featured banner as the list
 * header. load sends a signed, paged request for the current page. Its callback fills the banner
 * from the response's zeroNew object or removes it, then merges the response's list into the list
 * field and hands that to the adapter. Pull-down resets paging to page 1, and pull-up moves to the
 * next page only if the previous load returned rows. Rows open an activity's web page, while the
 * banner can open either a web page or ZeroPayActivity.
 */
package com.branero.puppymoney.activity;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.entity.TimeInfo;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *热门活动
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_hot_act)
public class HotActActivity extends BaseActivity {
    @ViewInjector.BindView(viewId = R.id.lv_main)
    private PullToRefreshListView pullListView;

    private ListView listView;
    private BaseListAdapter adapter;
    private RelativeLayout rl;
    private ImageView iv;
    /**
     * Featured item from the latest response's zeroNew, read by the banner click; null until one
     * has been parsed.
     */
    private HotInfo hot;
    private List<HotInfo> list = new ArrayList<>();
    /**
     * Page number sent as currPage; starts at 1.
     */
    private int page = 1;
    /**
     * True when the last load returned rows; decides whether pull-up moves on to the next page.
     */
    private boolean isResh = false;
    @Override
    protected void init(DisplayMetrics metrics) {
        TitleBarHelper.setTitle(this, "热门活动");
        setTAG("热门活动");
        rl = new RelativeLayout(this);
        iv = new ImageView(this);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT width; the height comes from the dp180 dimension.
        iv.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int)getResources().getDimension(R.dimen.dp180)));
        rl.addView(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when AccountHelper.checkLogin returns false and a featured item has
                // been loaded. jump_type 0 opens BannerWebViewActivity, by outUrl when it is a
                // network URL and otherwise by id and title. jump_type 1 opens ZeroPayActivity
                // only when jump_content is 1, and other combinations do nothing.
                if (!AccountHelper.checkLogin(HotActActivity.this) && hot !=null){
                    if (hot.jump_type == 0){
                        if (URLUtil.isNetworkUrl(hot.outUrl)) {
                            startActivity(IntentUtil.newIntent(HotActActivity.this, BannerWebViewActivity.class)
                                    .putExtra("path", hot.outUrl));
                        } else {
                            startActivity(IntentUtil.newIntent(HotActActivity.this, BannerWebViewActivity.class)
                                    .putExtra("id", hot.id).putExtra("title", hot.title));
                        }
                    }else if (hot.jump_type ==1){
                        if (hot.jump_content == 1){
                            startActivity(IntentUtil.newIntent(HotActActivity.this, ZeroPayActivity.class));
                        }
                    }
                }
            }
        });
        listView = pullListView.getRefreshableView();
        // The banner is added as a header before setAdapter and may later be removed by load when
        // there is no live featured item.
        listView.addHeaderView(rl);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // A fresh list is created here, but the adapter keeps showing the old one until
                // load's callback passes the new list in through setList.
                list = new ArrayList<HotInfo>();
                load();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances only after a load that returned rows: if page 3 came back
                // empty, the next pull-up asks for page 3 again instead of 4.
                if (isResh){
                    page++;
                }
                load();
            }
        });
        adapter = new BaseListAdapter<>(this, list, new ListItemViewProvider() {

            @Override
            public <T> View getView(LayoutInflater inflater, List<T> list, int position, View convertView, ViewGroup parent) {
                View view = convertView;
                ViewHolder holder = null;
                if (view == null){
                    view = inflater.inflate(R.layout.item_activity,null);
                    holder = new ViewHolder();
                    holder.ll_hot = (LinearLayout)view.findViewById(R.id.ll_hot);
                    holder.tv_content = (TextView) view.findViewById(R.id.tv_text);
                    holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    holder.tv_state = (TextView) view.findViewById((R.id.tv_state));
                    holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                    view.setTag(holder);
                }else {
                    holder = (ViewHolder) view.getTag();
                }
                final HotInfo info = (HotInfo) list.get(position);
                if (info != null) {
                    holder.tv_content.setSelected(true);
                    // An activity counts as running when it has no end time or its end time is
                    // still in the future: it gets the running text, a hidden state marker and the
                    // framed background. A past end time gives the ended text, a visible marker
                    // and the gray background. Both branches set all three, so recycled rows do
                    // not carry over the old state.
                    if (info.endShowTime != null) {
                        if (info.endShowTime.getTime() > DateTime.now().getTimeInMillis()) {
                            holder.tv_content.setText(info.title+"(活动进行中···)");
                            holder.tv_state.setVisibility(View.INVISIBLE);
                            holder.ll_hot.setBackgroundResource(R.drawable.inverstment_kuang);
                        }else {
                            holder.tv_content.setText(info.title+"(活动已结束)");
                            holder.tv_state.setVisibility(View.VISIBLE);
                            holder.ll_hot.setBackgroundResource(R.drawable.inverstment_gray);
                        }
                    }else {
                        holder.tv_content.setText(info.title+"(活动进行中···)");
                        holder.tv_state.setVisibility(View.INVISIBLE);
                        holder.ll_hot.setBackgroundResource(R.drawable.inverstment_kuang);
                    }

                    // The image URL is ApiConfig.baseUrl followed by image_filename.
                    ImageLoader2.with(HotActActivity.this).load(ApiConfig.baseUrl+info.image_filename).fit()
                            .placeholder(R.mipmap.pic_normal)
                            .into(holder.iv_pic);
                    holder.tv_time.setText(info.start_show_time.getStringTime());
                    // Unlike the banner, a row click has no login check and ignores jump_type,
                    // always opening BannerWebViewActivity by outUrl or by id and title.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (URLUtil.isNetworkUrl(info.outUrl)) {
                                startActivity(IntentUtil.newIntent(HotActActivity.this, BannerWebViewActivity.class)
                                        .putExtra("path", info.outUrl));
                            } else {
                                startActivity(IntentUtil.newIntent(HotActActivity.this, BannerWebViewActivity.class)
                                        .putExtra("id", info.id).putExtra("title", info.title));
                            }
                        }
                    });
                }

                return view;
            }

        });
        listView.setAdapter(adapter);
        load();
    }


    private void load() {
        // Keys and values are paired by index; currPage comes from the page field and the page
        // size is fixed at 10.
        SignedApiRequests.getInstance().sendSignedRequest(HotActActivity.this, new String[]{
                        "OPT",
                        "typeId",
                        "currPage",
                        "pageSize",
                },
                new String[]{
                        "131",
                        "56",
                        String.valueOf(page),
                        "10"
                }, new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject response, String error, boolean success) {
                        // The refresh indicator is stopped before anything else, so it ends
                        // whatever the response holds.
                        if (pullListView.isRefreshing())
                            pullListView.onRefreshComplete();
                        try {
                            if (success) {
                                // A missing or null zeroNew removes the banner header. Otherwise
                                // the banner image loads only when the featured item has no end
                                // time or ends in the future; an expired one also removes the
                                // header.
                                if (!response.has("zeroNew") || response.isNull("zeroNew")){
                                    listView.removeHeaderView(rl);
                                } else {
                                    hot = JsonHelper.fromJsonString(response.getString("zeroNew"),HotInfo.class);
                                    if (hot.endShowTime == null) {
                                        ImageLoader2.with(HotActActivity.this).load(ApiConfig.baseUrl + hot.image_filename)
                                                .placeholder(R.mipmap.pic_normal)
                                                .into(iv);
                                    } else {
                                        if (hot.endShowTime.getTime() > DateTime.now().getTimeInMillis()) {
                                            ImageLoader2.with(HotActActivity.this).load(ApiConfig.baseUrl + hot.image_filename)
                                                    .placeholder(R.mipmap.pic_normal)
                                                    .into(iv);
                                        } else {
                                            listView.removeHeaderView(rl);
                                        }
                                    }
                                }

                                List list = JsonHelper.fromJsonArray(response, HotInfo.class,
                                        "list");
                                // On page 1 the list field is emptied before adding, so a first
                                // load or a refresh replaces rows instead of appending to them.
                                if (!HotActActivity.this.list.isEmpty() && (page == 1)){
                                    HotActActivity.this.list.clear();
                                }


                                // An empty page stops further page increments; the last-page toast
                                // shows only beyond page 1, so an empty first page stays silent.
                                if (list == null || list.isEmpty()) {
                                    isResh = false;
                                    if (page > 1){
                                        ToastUtil.showToast(HotActActivity.this,"已经是最后一页了");
                                    }
                                } else {
                                    HotActActivity.this.list.addAll(list);
                                    isResh = true;
                                    CommonUtils.playListAnimation(
                                            HotActActivity.this, listView);
                                }
                                // setList is needed because pull-down swapped in a new list object
                                // that the adapter does not hold yet.
                                adapter.setList(HotActActivity.this.list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // On failure, the error text passed to the callback is shown as a
                                // toast.
                                ToastUtil.showToast(HotActActivity.this, error);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * One activity entry, used both for rows and for the featured banner; jump_type and
     * jump_content are read only by the banner click.
     */
    private class HotInfo{
        private String id;
        private TimeInfo start_show_time;
        private TimeInfo endShowTime;
        private String outUrl;
        private String title;
        private String content;
        private int jump_content;
        private String image_filename;
        private int jump_type;

    }

    /**
     * Row view references stored with setTag, so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView iv_pic;
        TextView tv_content;
        TextView tv_time;
        TextView tv_state;
        LinearLayout ll_hot;

    }
}
