/*
 * Lists shop items for the category passed as the "state" extra, split into points-range tabs
 * above a ViewPager. The first getData call, with type 1, returns both the range list and the
 * first page of items. The ranges become listCon with a leading "全部" entry, and setTitleView
 * builds one tab label and one pull-to-refresh page per entry. Tab clicks, page swipes and pulls
 * all call getData again with a range id and the shared page counter. Its callback fills the one
 * item list that every page's list view shows through mAdapter. textViews, listViews and listCon
 * are indexed alike by tab position.
 */
package com.branero.puppymoney.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.BaseListAdapter;
import com.branero.puppymoney.adapter.ListItemViewProvider;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshListView;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_more_shop)
public class MoreShopActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private PullToRefreshListView pullListView;
    /**
     * Items shown on every page; a page 1 result replaces its contents and later pages append to
     * it.
     */
    private List<DityList> list = new ArrayList<>();
    /**
     * Range entries in tab order. Index 0 is the local "全部" entry added in getData, so an index
     * here is also a tab, page and listViews index.
     */
    private List<Condition> listCon = new ArrayList<>();
    /**
     * Category read from the intent extra and sent as the request's "type" value; it stays 0 when
     * the extra is absent.
     */
    private int state;
    private String titles;
    /**
     * 1-based page sent as currPage. It is reset to 1 on a tab change or pull-down and raised by
     * pull-up.
     */
    private int page = 1;
    /**
     * True when the last load returned items; pull-up only moves to the next page while it is set.
     */
    private boolean isResh;
    private ListPagerAdapter baseAdpter;

    private ArrayList<TextView> textViews;
    private ArrayList<PullToRefreshListView> listViews;
    private List<View> views = new ArrayList<>();

    // 滚动条偏移量
    private int offset = 0;
    //滚动条长度
    private int scrollViewWidth = 0;
    /**
     * Set after onPageSelected scrolled the tab strip right. The next selection of a tab already
     * in view then scrolls to line up with that tab's left edge.
     */
    private boolean isRight;

    private BaseListAdapter mAdapter;
    @ViewInjector.BindView(viewId = R.id.vp_more)
    private ViewPager vp_fund;
    @ViewInjector.BindView(viewId = R.id.ll_tit)
    private LinearLayout ll_tit;
    @ViewInjector.BindView(viewId = R.id.horScrollView)
    private HorizontalScrollView horScrollView;

    @Override
    protected void init(DisplayMetrics dm) {

        // Without the extra, state stays 0, no title is set and 0 is sent as the type.
        if (getIntent().hasExtra("state")) {
            state = getIntent().getIntExtra("state", 0);
            if (state == 1) {
                titles = "虚拟商品";
            } else if (state == 2) {
                titles = "实物商品";
            } else if(state == 3){
                titles = "钱钱推荐";
            }
            TitleBarHelper.setTitle(this, titles);
            setTAG(titles);
        }


        // A single adapter over list; getView later attaches this same adapter to each page's list
        // view.
        mAdapter = new BaseListAdapter<DityList>(MoreShopActivity.this, list, new ListItemViewProvider() {
            @Override
            public <T> View getView(LayoutInflater layoutInflater, final List<T> list, int position, View convertView, ViewGroup parent) {
                // Each row is inflated once and its child views are cached in a ViewHolder tag, so
                // recycled rows skip findViewById.
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.item_more_shop, null);
                    holder = new ViewHolder();
                    holder.rl_main_more = (RelativeLayout) convertView.findViewById(R.id.rl_main_more);
                    holder.iv_more_left = (ImageView) convertView.findViewById(R.id.iv_more_left);
                    holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    holder.tv_scores = (TextView) convertView.findViewById(R.id.tv_scores);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                final DityList demo = (DityList) list.get(position);
                if (demo != null) {
                    // Image paths from the server are relative and are joined to
                    // ApiConfig.baseUrl.
                    ImageLoader2.with(MoreShopActivity.this).load(ApiConfig.baseUrl + demo.ex_image).placeholder(R.mipmap.default_touxiang).into(holder.iv_more_left);
                    holder.tv_title.setText(demo.commoditysname);
                    holder.tv_scores.setText(demo.integral+"");
                    holder.rl_main_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item id goes to the detail screen under the "support" key.
                            startActivity(IntentUtil.newIntent(MoreShopActivity.this, CommodityDetailsActivity.class).putExtra("support", demo.id));

                        }
                    });


                }
                return convertView;
            }
        });
        // Type 1 asks for range "0" at page 1; its reply creates the tabs as well as the first
        // items.
        getData(1, null,0);


        // Starts with no pages. setTitleView fills views and calls updateItems once the ranges
        // arrive.
        baseAdpter = new ListPagerAdapter<View>(this, views);
        vp_fund.setAdapter(baseAdpter);
        vp_fund.setOffscreenPageLimit(0);

        vp_fund.setCurrentItem(0);
        vp_fund.addOnPageChangeListener(this);
        //设置滚动条滚到哪儿
        horScrollView.setSmoothScrollingEnabled(true);
    }




    @Override
    public void onClick(View v) {

    }


    //设置头部滚动条
    private void setTitleView() {

        // Both lists are recreated so their indexes restart at 0 and match the new listCon;
        // getView below refills listViews.
        textViews = new ArrayList<>();
        listViews = new ArrayList<>();
        TextView titleView;
        int size = listCon.size();
        int colors ;
        if(ll_tit != null) {
            ll_tit.removeAllViews();
        }
        // The label depends on position: 0 is "全部", 1 uses only max_integral, the last uses only
        // min_integral, and the others show min-max. With four entries and bounds 100 and 500,
        // tabs 1 to 3 read "100分以下", "100-500分" and "500分以上". With two entries the second tab gets
        // the "分以下" form, because position 1 is checked first.
        for (int i = 0; i < size; i++) {
            titleView = new TextView(this);

            if (i == 0) {
                titleView.setText("全部");
                colors = getResources().getColor(R.color.home_red);
            } else {
                if (i == 1) {
                    colors = Color.parseColor("#666666");
                    titleView.setText(listCon.get(i).max_integral+"分以下");
                } else if(i == size-1){
                    colors = Color.parseColor("#666666");
                    titleView.setText(listCon.get(i).min_integral+"分以上");
                }else {
                    colors = Color.parseColor("#666666");
                    titleView.setText(listCon.get(i).min_integral + "-" + listCon.get(i).max_integral + "分");
                }
            }

            titleView.setTextSize(14);
            titleView.setTextColor(colors);
            titleView.setPadding((int) getResources().getDimension(R.dimen.dp10), 0, (int) getResources().getDimension(R.dimen.dp10), 0);
            titleView.setGravity(Gravity.CENTER);
            // The view id is the tab index; the click handler passes it to setSelector.
            titleView.setId(i);
            textViews.add(titleView);
            final int pos = i;
            titleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tab click restarts at page 1 for that tab's range.
                    page = 1;
                    getData(2, listCon.get(pos).id,pos);
                    setSelector(v.getId());
                }
            });

            // A 1-pixel-wide divider, added after every tab except the last.
            View line = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width = 1;
            params.height = (int) getResources().getDimension(R.dimen.dp18);
            params.gravity = Gravity.CENTER;
            line.setPadding(0, (int)getResources().getDimension(R.dimen.dp12), 0, 0);
            line.setBackgroundColor(getResources().getColor(R.color.home_text));
            line.setLayoutParams(params);
            ll_tit.addView(titleView);
            if (i != listCon.size() - 1) {
                ll_tit.addView(line);
            }
        }

        // The pages are built again with the tabs, so a rebuild leaves one page per tab. getView
        // numbers start at 1, and number 1 means the "全部" tab.
        views.clear();
        for (int i = 0; i < size; i++) {
            views.add(getView(i + 1, R.layout.activity_listview));
        }
        baseAdpter.updateItems(views);
    }

    //改变滚动条颜色
    private void setSelector(int id) {
        // Colors the tab whose index equals id red and all others grey, and moves the pager to
        // that tab.
        for (int i = 0; i < listCon.size(); i++) {
            int color ;
            if (id == i) {
                vp_fund.setCurrentItem(i);
                color =  getResources().getColor(R.color.home_red);
            }else{
                color = Color.parseColor("#666666");
            }
            textViews.get(i).setTextColor(color);
        }
    }

    //滑动ViewPager
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting a page reloads page 1 of its range. The tabs are then recolored and the tab
        // strip is scrolled so the selected tab stays visible.
        page = 1;
        getData(2, listCon.get(position).id,position);
        setSelector(position);

        TextView curTextView = (TextView) textViews.get(position);
        scrollViewWidth = horScrollView.getWidth();
        // The tab's edges, padded by dp40, in the strip's content coordinates.
        int numR = curTextView.getRight() + (int) getResources().getDimension(R.dimen.dp40);
        int numL = curTextView.getLeft() + (int) getResources().getDimension(R.dimen.dp40);

        // The padded right edge lies past the visible end, so the strip scrolls right. With
        // scrollViewWidth 720 and offset 0, a numR of 900 takes this branch and offset becomes 900
        // - 720 = 180.
        if ((scrollViewWidth+offset) < numR) {
            isRight = true;
            horScrollView.smoothScrollBy(numR - offset, 0);
            offset += numR - (scrollViewWidth+offset);
            Log.e("0000000000", "scrollViewWidth:"
                    + scrollViewWidth + "--offset:" + offset+"--numR:"+numR+"--numL:"+numL);
        } else {
            // The tab is already in view after a rightward move. The strip scrolls by numL -
            // offset, and offset becomes numL.
            if(isRight){
                horScrollView.smoothScrollBy(numL - offset , 0);
                offset += numL - offset;
            }

            Log.e("111111111", "scrollViewWidth:"
                    + scrollViewWidth + "--offset:" + offset+"--numR:"+numR+"--numL:"+numL);
        }

        // An offset past the tab's padded left edge means the tab lies left of the tracked
        // position. offset is set to numL, and selecting tab 0 resets both tracked values to 0.
        if (offset > numL) {
            isRight = false;
            horScrollView.smoothScrollBy(numR - (scrollViewWidth+offset), 0);
            offset += numL - offset;
            if(position == 0){
                offset = 0;
                scrollViewWidth = 0;
            }
            Log.e("2222222222", "scrollViewWidth:"
                    + scrollViewWidth + "--offset:" + offset+"--numR:"+numR+"--numL:"+numL);
        }else{
            Log.e("3333333333", "scrollViewWidth:"
                    + scrollViewWidth + "--offset:" + offset+"--numR:"+numR+"--numL:"+numL);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    //每个tab页的listview
    private View getView(final int number, int resource) {

        // Each call inflates one page and appends its list view to listViews, so calling in tab
        // order keeps listViews aligned with listCon. pullListView ends up holding the last page
        // built.
        View view = getLayoutInflater().inflate(resource, null);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        listViews.add(pullListView);
        final ListView actualListView = pullListView.getRefreshableView();
        //设置下拉加载更多
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // Pull-down restarts at page 1. The "全部" page uses type 1, so its reply can also
            // rebuild the tabs; other pages load the range id at index number - 1.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // A fresh list object is assigned here, but mAdapter keeps the old one until the
                // reply calls setList.
                list = new ArrayList<>();
                if (number == 1) {
                    getData(1, null,0);
                } else {
                    getData(2, listCon.get(number - 1).id,number-1);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page only advances when the last load returned items, so after an empty page
                // a pull-up asks for the same page again.
                if (isResh) {
                    page++;
                }
                if (number == 1) {
                    // Type 2 with a null id sends range "0", the same range the "全部" tab uses.
                    getData(2, null,0);
                } else {
                    getData(2, listCon.get(number - 1).id,number-1);
                }

            }
        });

        // Every page shares mAdapter and list, so the current items show on whichever page is
        // visible.
        list.clear();
        mAdapter.setList(list);
        actualListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        return view;
    }

    /**
     * Type 1 always sends range "0"; type 2 sends id, or "0" when id is null. posit is the tab
     * whose refresh indicator is stopped when the reply arrives.
     */
    private void getData(final int type, String id, final int posit) {
        String integral = "";


        if (type == 1) {
            integral = "0";
        } else if (type == 2) {
            if (id == null) {
                integral = "0";
            } else {
                integral = id;
            }
        }

        // Asks operation 256 for one page of 10 items in the given range and category.
        SignedApiRequests.getInstance().sendSignedRequest(MoreShopActivity.this,
                new String[]{"OPT", "integralType","type", "currPage", "pageSize"},
                new String[]{"256", integral,String.valueOf(state), String.valueOf(page), "10"},
                new JsonResponseCallback() {
                    @Override
                    public void getRespons(JSONObject response, String msg,
                                           boolean success) {
                        // Stops the pull indicator on the requesting tab's list; this is skipped
                        // before any tabs exist.
                        if (listViews != null && !listViews.isEmpty()) {
                            if (listViews.get(posit).isRefreshing()) {
                                listViews.get(posit).onRefreshComplete();
                            }
                        } try {
                            if (success) {
                                List<Condition> List_list = JsonHelper.fromJsonArray(response, Condition.class, "condition");
                                List<DityList> list_dity = JsonHelper.fromJsonArray(response, DityList.class, "dityList");

                                if(type ==1){
                                    // The tabs are rebuilt only when the server returns ranges; an
                                    // empty result keeps listCon and the old tabs that match it.
                                    if(List_list != null && !List_list.isEmpty()){
                                        if(!listCon.isEmpty()){
                                            listCon.clear();
                                        }
                                        // A local entry with id "0" goes first, so listCon indexes
                                        // line up with the "全部" tab at 0.
                                        listCon.add(new Condition(0, 0, 0, "0"));
                                        listCon.addAll(List_list);
                                        setTitleView();
                                    }
                                    // A page 1 reply replaces the items; later pages append.
                                    if (!list.isEmpty() && page == 1) {
                                        list.clear();
                                    }
                                    if (list_dity != null && !list_dity.isEmpty()) {
                                        list.addAll(list_dity);
                                        isResh = true;
                                    } else {
                                        // An empty page stops pull-up from advancing, and the
                                        // last-page toast shows only past page 1.
                                        isResh = false;
                                        if (page > 1) {
                                            ToastUtil.showToast(MoreShopActivity.this, "已经是最后一页了");
                                        }
                                    }
                                    mAdapter.setList(list);
                                    mAdapter.notifyDataSetChanged();
                                }else if (type == 2){
                                    if (!list.isEmpty() && page == 1) {
                                        list.clear();
                                    }
                                    if (!list_dity.isEmpty()) {
                                        list.addAll(list_dity);
                                        isResh = true;
                                    } else {
                                        isResh = false;
                                        if (page > 1) {
                                            ToastUtil.showToast(MoreShopActivity.this, "已经是最后一页了");
                                        }
                                    }
                                    mAdapter.setList(list);
                                    mAdapter.notifyDataSetChanged();
                                }

                            } else {
                                // Failed replies and parse errors also stop paging.
                                isResh = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isResh = false;
                        }
                    }
                });
    }

    /**
     * One points range from the reply's "condition" array. Its id is sent as integralType, and its
     * bounds form the tab label.
     */
    class Condition {
        public Condition(int max_integral, int min_integral, int place, String id) {
            this.max_integral = max_integral;
            this.min_integral = min_integral;
            this.place = place;
            this.id = id;
        }

        private String id;
        private int max_integral;
        private int min_integral;
        private int place;

        @Override
        public String toString() {
            return "Condition{" +
                    "max_integral=" + max_integral +
                    ", min_integral=" + min_integral +
                    ", place=" + place +
                    ", id='" + id + '\'' +
                    '}';
        }
    }

    /**
     * One item from the reply's "dityList" array. id opens the details screen, ex_image is a path
     * joined to the base URL, and integral is shown as the score.
     */
    class DityList {
        private String id;
        private String ex_image;
        private String integral;
        private String commoditysname;
    }


    /**
     * Cached child views of one item row, stored as the row's tag.
     */
    public class ViewHolder {
        ImageView iv_more_left;
        TextView tv_title;
        TextView tv_scores;
        RelativeLayout rl_main_more;

    }


}
