/*
 * Shows one product that can be exchanged for points. init sets up the web view, the
 * pull-to-refresh and the carousel dots, then initdata fetches the product using the support
 * extra. In the reply callback, info is filled before initViewPager and initGuige run, because
 * both read it. The spec or quantity picker stores its choice in guigeId and numble. onClick sends
 * those values with the product id, then branches on the returned error code into dialogs, toasts,
 * an optional ticket popup reported through uploadData, and a reload. mHandler runs carousel
 * autoplay as a message 1 that keeps posting itself; onDestroy removes that message and
 * unregisters the profile listener.
 */
package com.branero.puppymoney.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.adapter.ListPagerAdapter;
import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.callback.PersonalChangeListener;
import com.branero.puppymoney.entity.CommoditysInfo;
import com.branero.puppymoney.entity.CommoditysPicInfo;
import com.branero.puppymoney.entity.CommoditysStandardInfo;
import com.branero.puppymoney.mode.bean.Personal;
import com.branero.puppymoney.ui.AlertDialog;
import com.branero.puppymoney.ui.BlueRippleButtonLayout;
import com.branero.puppymoney.ui.FlowLayout;
import com.branero.puppymoney.ui.PullToRefreshBase;
import com.branero.puppymoney.ui.PullToRefreshScrollView;
import com.branero.puppymoney.ui.ShopSelectView;
import com.branero.puppymoney.util.AccountHelper;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.MoneyUtils;
import com.branero.puppymoney.util.TitleBarHelper;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.ViewInjector.BindView;
import com.branero.puppymoney.util.ViewInjector.ContentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：商品详情
 */
@ContentView(layoutId = R.layout.activity_commodity_details)
public class CommodityDetailsActivity extends BaseActivity {

    @BindView(viewId = R.id.webView)
    private WebView webView;
    @BindView(viewId = R.id.scrollView)
    private PullToRefreshScrollView scrollviews;
    /**
     * onClick = true routes taps on this button to the activity's onClick, where the R.id.submit
     * case opens the confirm dialog.
     */
    @BindView(viewId = R.id.submit, onClick = true)
    private BlueRippleButtonLayout submit;
    /**
     * Pages come from list in a fixed order: the cover image first, then each imgList image.
     * ll_dot_content must hold exactly one dot per page.
     */
    @BindView(viewId = R.id.pic)
    private ViewPager pic;//图片轮播
    @BindView(viewId = R.id.ll_dot_content)
    private LinearLayout ll_dot_content;//轮播指示点

    @BindView(viewId = R.id.tv_title)
    private TextView tv_title; //商品名称
    @BindView(viewId = R.id.jifen)
    private TextView jifen; //所需积分
    @BindView(viewId = R.id.tv_shengyu)
    private TextView tv_shengyu;// 剩余库存
    @BindView(viewId = R.id.flowlayout)
    private FlowLayout flowLayout;

    @BindView(viewId = R.id.tv_txt1)
    private TextView tv_guige;// 规格/兑换数量

    /**
     * URL of the product page for webView, built from the support extra in init. It stays null
     * when that extra is absent.
     */
    private String path;
    //兑换商品信息
    private CommoditysInfo info;
    //商品轮播集合
    private List<View> list;
    /**
     * Id of the chosen spec, set by the FlowLayout callback in spec mode. After an exchange
     * returns -1 it is reset to an empty string.
     */
    private String guigeId;//规格id
    /**
     * Quantity sent as dityCount. The stepper and the text watcher keep it between 0 and the stock
     * count. It is reset to 1 when a spec is chosen or after a -1 result.
     */
    private int numble = 1;//个数

    /**
     * Carousel timer: each message 1 moves the pager one page forward and posts itself again 3000
     * ms later. One pending message therefore keeps autoplay running until removeMessages(1) is
     * called.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    int count = list.size();
                    int cur = pic.getCurrentItem();
                    // Wraps from the last page back to the first. For example, with 3 pages and
                    // current item 2, 2 + 1 == 3, so the pager jumps to 0.
                    if (cur + 1 == count) {
                        pic.setCurrentItem(0, true);
                    } else {
                        pic.setCurrentItem(cur + 1, true);
                    }
                    this.sendEmptyMessageDelayed(1, 3000);
                    break;
            }
        }
    };

    @Override
    protected void baseInit() {
        TitleBarHelper.setTitle(this, "商品详情");
        // The log tag carries the product id from the support extra.
        this.setTAG("商品_" + getIntent().getStringExtra("support"));
    }

    @Override
    protected void init(DisplayMetrics dm) {
        scrollviews.getRefreshableView().smoothScrollTo(0, 20);
        // Starts the product request; the views are filled later, inside its callback.
        initdata();

        if (getIntent().hasExtra("support")) {
            path = "https://m.shop.example/#find/views?gralId=" + getIntent().getStringExtra("support");
        }

        //下拉刷新监听
        scrollviews.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull refresh reloads both the web page and the product data; initdata's
                // callback ends the refresh animation.
                webView.loadUrl(path);
                initdata();
            }
        });

        // Lets page scripts run and open windows by themselves.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        //缩放至屏幕大小
        webView.getSettings().setLoadWithOverviewMode(true);
        //缓存
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Replaces the whole default user agent, so the page sees only this string.
        webView.getSettings().setUserAgentString("AndroidClient");

        webView.loadUrl(path);
        webView.setWebChromeClient(webChromeClient);

        //页面下载监听
        webView.setDownloadListener(new MyDownloadStart());

        // Makes JsInterface's annotated methods callable from page scripts under the name
        // AndroidWebView.
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        //用户更新，回调刷新页面
        Personal.getInfo().setOnDataChangeListener(dataChangeListener);

        // Keeps the dot row in step with the pager: every dot is set black, then the dot at the
        // selected position is set white. This relies on the dot count matching the page count.
        pic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                //根据当前图片的位置，点相应切换
                for (int j = 0; j < ll_dot_content.getChildCount(); j++) {
                    ll_dot_content.getChildAt(j).setBackgroundResource(R.mipmap.guide_dot_black);
                }
                ll_dot_content.getChildAt(position).setBackgroundResource(R.mipmap.guide_dot_white);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Whenever the profile data changes, calls the page's showInfoFromJava script function with
     * the current user id. onDestroy unregisters it.
     */
    PersonalChangeListener dataChangeListener = new PersonalChangeListener() {

        @Override
        public void onChange(Personal data) {
            webView.loadUrl("javascript:showInfoFromJava('" + data.getUserId(CommodityDetailsActivity.this) + "')");
        }
    };

    //获取页面相应的内容
    private void initdata() {
        // Requests the product with OPT 221 and the support extra as gralId. The callback runs
        // whether or not the request succeeded.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "gralId"},
                new String[]{"221", getIntent().getStringExtra("support")}, new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject json, String msg, boolean flag) {
                        try {
                            if (scrollviews != null && scrollviews.isRefreshing()) {
                                scrollviews.onRefreshComplete();// 收到响应关闭刷新动画（收到响应指请求已经完成，不论是否请求成功）
                            }
                            // info must be assigned before initViewPager and initGuige, since both
                            // read it for the cover image, price and stock.
                            info = JsonHelper.fromJsonObject(json.getJSONObject("dity"), CommoditysInfo.class);
                            //图片
                            initViewPager(json);
                            //规格相关
                            initGuige(json);
                            //按钮相关
                            if (info.getDity_count() <= 0) {
                                // Zero or negative stock disables the exchange button and shows
                                // the sold-out label instead of a count.
                                submit.setEnabled(false);
                                tv_shengyu.setText("已售罄");
                            } else {
                                submit.setEnabled(true);
                                tv_shengyu.setText("库存:\t" + info.getDity_count());
                            }
                            tv_title.setText(info.getCommoditysname());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //相应的规格信息（区分是选规格还是填个数）
    public void initGuige(JSONObject json) throws JSONException {
        // Clears the views from an earlier load, so a pull refresh does not stack a second picker.
        flowLayout.removeAllViews();
        List<CommoditysStandardInfo> guige = new ArrayList<>();
        try {
            // A parse failure leaves the list empty, which sends the code into quantity mode.
            guige = JsonHelper.fromJsonArray(json, CommoditysStandardInfo.class, "standardList");
        } catch (Exception e) {

        }

        //没有规格→兑换数量
        if (guige.isEmpty()) {

            tv_guige.setText("兑换数量");
            // Quantity mode: a minus/plus stepper around et_num, sized 160 by 45 dp.
            final View view = getLayoutInflater().inflate(R.layout.shop_select_count, null);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp160), (int) getResources().getDimension(R.dimen.dp45));
            view.setLayoutParams(params);
            final EditText et_num = (EditText) view.findViewById(R.id.et_num);
            // Shows the price of one unit until the text watcher recomputes it from numble.
            jifen.setText(info.getIntegral() + "积分");
            view.findViewById(R.id.tv_jian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Minus stops at 0. setText then fires the text watcher, which copies the
                    // value into numble and updates the price.
                    if (numble > 0) {
                        numble--;
                    } else {
                        numble = 0;
                    }
                    et_num.setText(numble + "");
                }
            });

            view.findViewById(R.id.tv_jia).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plus stops at the stock count. For example, with stock 3 and numble already
                    // 3, a tap leaves numble at 3.
                    if (numble < info.getDity_count()) {
                        numble++;
                    } else {
                        numble = info.getDity_count();
                    }
                    et_num.setText(numble + "");
                }
            });

            //给et设置监听事件
            et_num.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                    // Empty text counts as 0, so clearing the field sets numble to 0 and the price
                    // to 0 points.
                    int number = 0;
                    if (MoneyUtils.isNullOrEmpty(String.valueOf(s))) {
                        number = Integer.valueOf("0");
                    } else {
                        number = Integer.valueOf(String.valueOf(s));
                    }
                    // A value above the stock is clamped. With stock 5, typing 8 sets numble to 5
                    // and rewrites the text to 5. That rewrite re-enters this watcher with an
                    // in-range value, and then the cursor is moved after the last digit.
                    if (number > info.getDity_count()) {
                        numble = info.getDity_count();
                        et_num.setText(numble + "");
                        //设置焦点在最后
                        CharSequence carset = numble + "";
                        et_num.setSelection(carset.length());
                    } else {
                        numble = number;
                    }

                    // The total is unit price times quantity; for example, a 50-point item with
                    // quantity 3 shows 150积分.
                    jifen.setText(info.getIntegral() * numble + "积分");
                }

                @Override
                public void afterTextChanged(Editable editable) {


                }
            });
            // With no stock the field is forced to 0. Through the watcher this sets numble to 0,
            // so the confirm step shows the zero-quantity toast.
            if (info.getDity_count() == 0) {
                et_num.setText("0");
            }
            flowLayout.addView(view);
        } else {
            tv_guige.setText("规格");
            // Spec mode adds one ShopSelectView per spec in list order, so a view's index in
            // flowLayout matches its index in guige.
            for (final CommoditysStandardInfo standardInfo : guige) {
                ShopSelectView selectView = new ShopSelectView(this);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.dp40));
                selectView.setLayoutParams(params);
                selectView.setText(standardInfo.getTypes());
                selectView.setMinimumWidth((int) getResources().getDimension(R.dimen.dp80));
                // These margins go on the same params object already set on the view, so they take
                // effect when it is laid out.
                params.rightMargin = (int) getResources().getDimension(R.dimen.dp15);
                params.bottomMargin = (int) getResources().getDimension(R.dimen.dp15);
                flowLayout.addView(selectView);
            }

            // The anonymous callback needs a final copy because guige is reassigned above.
            final List<CommoditysStandardInfo> finalGuige = guige;
            flowLayout.setOnRespones(new ObjectResultCallback() {
                @Override
                public void onRetrun(Object o) {
                    // The callback's object is the tapped view's index. It takes that spec's price
                    // and id and resets the quantity to 1.
                    CommoditysStandardInfo standardInfo = finalGuige.get((int) o);
                    jifen.setText(standardInfo.getIntegral() + "积分");
                    guigeId = standardInfo.getId();//给guigeId赋值
                    numble = 1;//默认选择数量
                }
            });
            // Starts with the view at index 0 selected.
            flowLayout.setSelected(0);
        }
    }

    //初始化图片轮播
    public void initViewPager(JSONObject json) {
        // This local list named pic hides the ViewPager field, which is reached below as this.pic.
        List<CommoditysPicInfo> pic = new ArrayList<>();

        try {
            pic = JsonHelper.fromJsonArray(json, CommoditysPicInfo.class, "imgList");
        } catch (Exception e) {

        }
        list = new ArrayList<>();
        // The first page is always the cover image from page_image, placed ahead of the imgList
        // images.
        ImageView image = new ImageView(this);
        // All the dots share this one 16 by 16 pixel params object and its margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
        params.setMargins(10, 0, 10, 15);
        ImageLoader2.with(this).load(ApiConfig.baseUrl + info.getPage_image()).placeholder(R.mipmap.pic_h_normal).into(image);//封面图片
        list.add(image);
        ll_dot_content.removeAllViews();
        //先添加第一个位置的白点
        ImageView dotImg = new ImageView(this);
        // The cover's dot starts white because the pager opens on page 0.
        dotImg.setBackgroundResource(R.mipmap.guide_dot_white);
        dotImg.setLayoutParams(params);
        ll_dot_content.addView(dotImg);

        // Each imgList entry adds one page and one black dot; for example, two entries give three
        // pages and three dots.
        for (int i = 0; i < pic.size(); i++) {
            ImageView img = new ImageView(this);
            ImageLoader2.with(this).load(ApiConfig.baseUrl + pic.get(i).getInside_img()).placeholder(R.mipmap.pic_h_normal).into(img);
            list.add(img);

            ImageView imgBlack = new ImageView(this);
            imgBlack.setBackgroundResource(R.mipmap.guide_dot_black);
            imgBlack.setLayoutParams(params);
            ll_dot_content.addView(imgBlack);

        }

        ListPagerAdapter ListAdapter = new ListPagerAdapter(this, list);
        this.pic.setAdapter(ListAdapter);
        if (list.size() > 1) {//只有一张不轮播
            // Existing messages are removed first, so a reload does not leave two timers running.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 3000);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts autoplay on every resume, dropping any queued message so that only one timer
        // runs.
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key event is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the carousel message and the profile listener, so neither one calls into this
        // activity after it is destroyed.
        mHandler.removeMessages(1);
        Personal.getInfo().removeDataChangeListener(dataChangeListener);
    }

    //页面内容点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The confirm dialog opens only when isThrottled() returns false. This activity is
                // passed in as the dialog's listener.
                if (!CommonUtils.isThrottled()) {
                    DialogUtils.showIconConfirmDialog(this, "确认兑换", this);
                }
                break;
            // The btn_pos case sends the exchange; a quantity of 0 is refused locally with a
            // toast.
            case R.id.btn_pos:
                if (numble == 0) {

                    ToastUtil.showToast(this, "兑换数量不能为0");

                } else {
                    // OPT 224 sends the user id, the product id, an empty remark, the spec id from
                    // the picker and the quantity as text.
                    SignedApiRequests.getInstance().sendSignedRequest(this,
                            new String[]{"OPT", "id", "dityId", "remarks", "standardId", "dityCount"},
                            new String[]{"224", Personal.getInfo().getUserId(this),
                                    info.getId(), "", guigeId, numble + ""
                            }, new JsonResponseCallback() {
                                @Override
                                public void getRespons(JSONObject object, String msg, boolean tag) {
                                    String imgSrc = null;
                                    try {
                                        // The error field picks the branch. -5 offers to open
                                        // AddressActivity. -2, -3 and -4 show msg in a one-button
                                        // dialog. Any other code shows msg as a toast.
                                        int state = object.getInt("error");

                                        if (state == -5) {
                                            new AlertDialog(CommodityDetailsActivity.this).builder().setTitle("").setMsg(msg)
                                                    .setNegativeButton("取消", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                        }
                                                    }).setPositiveButton("去填写", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    startActivity(IntentUtil.newIntent(CommodityDetailsActivity.this, AddressActivity.class));
                                                }
                                            }).show();

                                        } else if (state == -3 || state == -2 || state == -4) {

                                            DialogUtils.showSingleButtonDialog(CommodityDetailsActivity.this, msg);

                                        } else {

                                            ToastUtil.showToast(CommodityDetailsActivity.this, msg);

                                            // On -1 the reply also carries receive and an optional
                                            // activity_img. When receive is 1, the ticket dialog
                                            // opens, and its two buttons report 1 or 0 through
                                            // uploadData.
                                            if (state == -1) {
                                                int show = object.getInt("receive");
                                                if (object.has("activity_img") && !object.isNull("activity_img")) {
                                                    imgSrc = object.getString("activity_img");
                                                }
                                                if (show == 1) {
                                                    DialogUtils.showTicketDialog(CommodityDetailsActivity.this, imgSrc, null, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            uploadData("1");
                                                        }
                                                    }, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            uploadData("0");
                                                        }
                                                    });
                                                }
                                                //兑换成功后重置数量与规格并刷新
                                                numble = 1;
                                                guigeId = "";
                                                // Reloads the product, rebuilding the pager, the
                                                // picker and the stock label from fresh data.
                                                initdata();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }

                break;
            default:

                break;
        }
    }

    //投资券弹窗点击后数据返回统计
    private void uploadData(String isData) {
        // Reports the ticket popup choice with OPT 328, the user id and is_receive; the response
        // is not read.
        SignedApiRequests.getInstance().sendSignedRequest(this, new String[]{"OPT", "user_id", "is_receive"},
                new String[]{"328", Personal.getInfo().getUserId(this), isData}, new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject json, String msg, boolean flag) {

                    }
                });
    }

    private boolean isNo = false;

    //加载网页
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    //点击webview和js交互
    private class JsInterface {
        private Context mContext;

        public JsInterface(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public void showLogin(String value) {
            if (!AccountHelper.isLoginFlagSet(CommodityDetailsActivity.this)) {
            }
        }

        /**
         * Page scripts can open an app screen by its fully qualified class name. An unknown name
         * is ignored without any feedback.
         */
        @JavascriptInterface
        public void showActivity(String className) {
            try {
                startActivity(IntentUtil.newIntent(CommodityDetailsActivity.this, Class.forName(className)));
            } catch (ClassNotFoundException e) {
            }
        }
    }


    //处理webview下载
    private class MyDownloadStart implements DownloadListener {
        /**
         * Hands each download URL to an app that handles ACTION_VIEW, instead of downloading
         * inside the web view.
         */
        @Override
        public void onDownloadStart(String urls, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = Uri.parse(urls);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }
}
