/*
 * Shows a three-tab screen in which each tab clears the container ll_content and rebuilds it. One
 * tab shows a pledge image from the "path" extra, one shows a financing-details page filled from
 * the "rzfxx" and "images" extras, and one shows a web page. baseInit uses the launch extras to
 * relabel or hide the first tab button, and init then opens that tab, or the details tab when the
 * button is hidden. The selected flags of the three buttons mark the open tab, and the path array
 * is shared by the details tab, its thumbnail adapter and the large-picture screen.
 */
package com.branero.puppymoney.activity;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.branero.puppymoney.R;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.BidRzfxxInfo;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ViewInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@ViewInjector.ContentView(layoutId = R.layout.activity_safeguard)
public class SafeguardActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.ll_content, onClick = true)
    private LinearLayout ll_content;
    @ViewInjector.BindView(viewId = R.id.bt_pjdy, onClick = true)
    private Button bt_pjdy;
    @ViewInjector.BindView(viewId = R.id.bt_rzxq, onClick = true)
    private Button bt_rzxq;
    @ViewInjector.BindView(viewId = R.id.bt_fengkong, onClick = true)
    private Button bt_fengkong;

    /**
     * Holds the relative image paths from the "images" extra. It starts empty, so the adapter has
     * zero items until init2 fills it, and it is passed whole to BigPicActivity on a thumbnail
     * tap.
     */
    private String[] path = new String[]{};

    @Override
    protected void baseInit() {
        TitleBarHelper.setTitle(this, "多重保障");
        // isQQZ is checked first, so when both flags are true the button is relabelled, not
        // hidden. An absent extra counts as false.
        if (getIntent().hasExtra("isQQZ") && getIntent().getBooleanExtra("isQQZ", false)) {
            bt_pjdy.setText("应收账款质押");
        } else if (getIntent().hasExtra("isJEB") && getIntent().getBooleanExtra("isJEB", false)) {
            // Hiding this button is what makes init1 open the details tab instead.
            bt_pjdy.setVisibility(View.GONE);
        } else {
            bt_pjdy.setText("质押票据");
        }
    }

    @Override
    protected void init(DisplayMetrics metrics) {
        init1();
    }

    /**
     * 质押票据
     */
    private void init1() {
        // Relies on baseInit having run first, because that is where this button may be set to
        // GONE.
        if (bt_pjdy.getVisibility() == View.VISIBLE) {
            bt_fengkong.setSelected(false);
            bt_rzxq.setSelected(false);
            bt_pjdy.setSelected(true);
            ll_content.removeAllViews();
            // The view is inflated with no parent and added below, after removeAllViews, so it
            // replaces the previous tab's views instead of stacking on them.
            View view = getLayoutInflater().inflate(R.layout.activity_risk_control, null);
            ImageView iv = (ImageView) view.findViewById(R.id.pic);
            ImageLoader2.with(this).load(getIntent().getStringExtra("path")).placeholder(R.mipmap.pic_normal).into(iv);
            ll_content.addView(view);
        } else {
            bt_fengkong.setSelected(false);
            bt_rzxq.setSelected(true);
            bt_pjdy.setSelected(false);
            init2();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the three tab buttons have cases, so any other view id, including the bound content
        // container, does nothing.
        switch (v.getId()) {
            case R.id.bt_pjdy:
                init1();
                return;
            case R.id.bt_rzxq:
                init2();
                return;
            case R.id.bt_fengkong:
                init3();
                return;
        }
    }

    /**
     * 融资详情
     */
    private void init2() {
        bt_pjdy.setSelected(false);
        bt_fengkong.setSelected(false);
        bt_rzxq.setSelected(true);
        ll_content.removeAllViews();
        View iv = getLayoutInflater().inflate(R.layout.financer_details, null);
        LinearLayout ll_jeb = (LinearLayout) iv.findViewById(R.id.ll_jeb_title);
        ImageView imageView = (ImageView) iv.findViewById(R.id.iv_rzfxq);
        // Reads isJEB alone, without the isQQZ precedence used in baseInit, so the header row and
        // image follow isJEB even when isQQZ is also true.
        if (getIntent().getBooleanExtra("isJEB", false)) {
            ll_jeb.setVisibility(View.GONE);
            TitleBarHelper.loadScaledImage(this, imageView, R.mipmap.rzfxq_1);
        } else {
            ll_jeb.setVisibility(View.VISIBLE);
            TitleBarHelper.loadScaledImage(this, imageView, R.mipmap.rzfxq);
        }
        // lv is made visible only inside the two blocks below, so an extra that is present but
        // empty leaves it hidden.
        if (getIntent().hasExtra("rzfxx") || getIntent().hasExtra("images")) {
            LinearLayout lv = (LinearLayout) iv.findViewById(R.id.lv_rzfxx);

            if (getIntent().hasExtra("rzfxx") && !MoneyUtils.isNullOrEmpty(getIntent().getStringExtra("rzfxx"))) {
                // Strips every backslash, including any inside titles or contents, and wraps the
                // array under the key borrowerDetail so fromJsonArray can read it by name. For
                // example, [{\"title\":\"A\"}] becomes {"borrowerDetail":[{"title":"A"}]}.
                String string = "{\"borrowerDetail\":" + getIntent().getStringExtra("rzfxx").replace("\\", "") + "}";
                List<BidRzfxxInfo> rzfxxList = new ArrayList<>();
                try {
                    rzfxxList = JsonHelper.fromJsonArray(new JSONObject(string), BidRzfxxInfo.class, "borrowerDetail");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LinearLayout ll = (LinearLayout) iv.findViewById(R.id.ll_group);
                ll.removeAllViews();
                for (int i = 0; i < rzfxxList.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.item_rzfxx, null);
                    ((TextView) view.findViewById(R.id.tv_title)).setText(rzfxxList.get(i).getTitle());
                    ((TextView) view.findViewById(R.id.tv_content)).setText(rzfxxList.get(i).getContent());
                    ll.addView(view);
                }
                ((TextView) iv.findViewById(R.id.tv_rzfxx_1)).setVisibility(View.VISIBLE);
                lv.setVisibility(View.VISIBLE);
                iv.findViewById(R.id.ll_rzfxx_1).setVisibility(View.VISIBLE);
            }

            if (getIntent().hasExtra("images") && !MoneyUtils.isNullOrEmpty(getIntent().getStringExtra("images"))) {
                RecyclerView recyclerView = (RecyclerView) iv.findViewById(R.id.rv);
                recyclerView.setHasFixedSize(true);

                recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                // String.split drops trailing empty entries, so "a.jpg,b.jpg," gives two paths,
                // while an empty entry in the middle is kept and becomes an item.
                path = getIntent().getStringExtra("images").split(",");
                // The adapter reads the path field directly, so path must be assigned before the
                // adapter is set.
                recyclerView.setAdapter(new MyAdapter());
                recyclerView.setVisibility(View.VISIBLE);
                ((TextView) iv.findViewById(R.id.tv_rzfxx_2)).setVisibility(View.VISIBLE);
                lv.setVisibility(View.VISIBLE);
                iv.findViewById(R.id.ll_rzfxx_2).setVisibility(View.VISIBLE);
            }
        }
        ll_content.addView(iv);
    }

    /**
     * 风控
     */
    private void init3() {
        bt_rzxq.setSelected(false);
        bt_pjdy.setSelected(false);
        bt_fengkong.setSelected(true);
        ll_content.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.view_safety, null);
        WebView webSafe = (WebView) view.findViewById(R.id.web_safe);
        webSafe.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webSafe.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webSafe.getSettings().setJavaScriptEnabled(true);
        webSafe.getSettings().setSupportZoom(true);
        webSafe.getSettings().setBuiltInZoomControls(false);
        webSafe.getSettings().setUseWideViewPort(true);
        webSafe.getSettings().setLoadWithOverviewMode(true);
        webSafe.getSettings().setAppCacheEnabled(true);
        webSafe.getSettings().setDomStorageEnabled(true);
        webSafe.getSettings().setUserAgentString("AndroidClient");
        webSafe.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // A new WebView is built and loaded on every tap of this tab. With LOAD_NO_CACHE set
        // above, each load goes to the network.
        webSafe.loadUrl("https://m.finance.example/#find/view~id=-5206&showHeader=0");

        ll_content.addView(view);

    }


    /**
     * Binds one thumbnail per entry of path, with each position indexing straight into that array.
     */
    private class MyAdapter extends RecyclerView.Adapter<ViewHolder> {

        public MyAdapter() {
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_small_pic, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            // Each URL is ApiConfig.baseUrl followed by one relative path, so "a.jpg" is loaded
            // from baseUrl + "a.jpg".
            ImageLoader2.with(SafeguardActivity.this).load(ApiConfig.baseUrl + path[i]).into(viewHolder.imageView, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Only a successful load hides the spinner; after a failure or cancel it stays
                    // visible.
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the tapped index as "page" together with the whole relative path
                    // array, so the large-picture screen can open on the same image.
                    startActivity(IntentUtil.newIntent(SafeguardActivity.this, BigPicActivity.class).putExtra("page", i).putExtra("path", path));
                }
            });

        }

        @Override
        public int getItemCount() {
            // Reads path when called, so the count is zero until init2 has parsed any images.
            return path.length;
        }


    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.xImageView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only requests a collection, and the runtime may ignore it.
        System.gc();
    }
}
