/*
 * Hosts the main screen as four fragment tabs in a NavigateTabBar and handles update and ad
 * prompts. During setup it asks the presenter for an update check and an ad, builds the tabs with
 * one of two icon sets chosen by a stored preference, and registers a local broadcast receiver.
 * That receiver lets other screens switch tabs or trigger actions. The presenter answers through
 * setAdData and setUpdata, which show dialogs. The update dialog starts ApkDownloader, whose
 * callbacks share the progress and point views and the isLoad flag with the dialog. The Find and
 * Account tabs open only when the login redirect check returns false.
 */
package com.branero.puppymoney.view.activity.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.branero.puppymoney.R;
import com.branero.puppymoney.fragments.BaseFragment;
import com.branero.puppymoney.activity.BankUpdateActivity;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.BaseActivity;
import com.branero.puppymoney.activity.CashCodeActivity;
import com.branero.puppymoney.activity.MyCouponActivity;
import com.branero.puppymoney.activity.NewsNoticeActivity;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.base.BaseMvpActivity;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.callback.WebViewCallback;
import com.branero.puppymoney.contract.UpdateContract;
import com.branero.puppymoney.entity.NewsInfo;
import com.branero.puppymoney.mode.bean.VersionInfo;
import com.branero.puppymoney.presenter.MainPresenter;
import com.branero.puppymoney.ui.MyDialog;
import com.branero.puppymoney.ui.MyWebView;
import com.branero.puppymoney.ui.NavigateTabBar;
import com.branero.puppymoney.ui.guide.GuideHelper;
import com.branero.puppymoney.util.ApkDownloader;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.ActivityStack;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.DisplayUtils;
import com.branero.puppymoney.view.fragment.AccountFragment;
import com.branero.puppymoney.view.fragment.FindFragment;
import com.branero.puppymoney.view.fragment.HomeFragment;
import com.branero.puppymoney.view.fragment.MoneyFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能：主界面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_main)
public class MainActivity extends BaseMvpActivity<UpdateContract.UpdateView, MainPresenter> implements UpdateContract.UpdateView, WebViewCallback, NavigateTabBar.OnTabSelectedListener {
    /**
     * Each tag is both the tab label and the key matched in onTabSelected, so the strings must
     * stay identical in both places.
     */
    private static final String TAG_HOME = "首页";
    private static final String TAG_MONEY = "出借";
    private static final String TAG_FIND = "发现";
    private static final String TAG_USER = "账户";
    /**
     * Loaded into the Find tab's web view by reFresh.
     */
    private static final String PATH = "https://m.lending-app.example/#integral/integralMall";
    @ViewInjector.BindView(viewId = R.id.mainTabBar)
    private NavigateTabBar mainTabBar;
    /**
     * Time of the last back press; starting at 0 means the first press always shows the exit hint.
     */
    private long mExitTime = 0;
    /**
     * isUp marks a forced update (force 1 or 2); isLoad blocks a second download while one is
     * running.
     */
    private boolean isUp = false, isLoad = false;
    /**
     * Update number from the server; -1 opens the update dialog and also stops broadcast case 5
     * from opening the bank update screen.
     */
    private int code;
    private int force;
    /**
     * Supplied through onReturn; until then reFresh does nothing.
     */
    private MyWebView myWeb;
    /**
     * point and progress exist only after the update dialog has been built; setPoints and the
     * download callbacks write to them.
     */
    private TextView point;
    private ProgressBar progress;
    public String fileName;
    /**
     * Views returned by addTab, used by addGuide as anchors; they stay null if the menu type is
     * neither 0 nor 1.
     */
    LinearLayout tab, myTab, findTab;
    /**
     * Icons come in off/on pairs: tab i uses indices 2i and 2i+1, e.g. the Find tab uses 4 and 5.
     */
    private int[] iconNewId = {R.mipmap.main_menu1_0, R.mipmap.main_menu1_1, R.mipmap.main_menu2_0,
            R.mipmap.main_menu2_1, R.mipmap.main_menu3_0, R.mipmap.main_menu3_1, R.mipmap.main_menu4_0,
            R.mipmap.main_menu4_1};
    private int[] iconId = {R.mipmap.home_tab1_off, R.mipmap.home_tab1_on, R.mipmap.home_tab2_off,
            R.mipmap.home_tab2_on, R.mipmap.home_tab3_off, R.mipmap.home_tab3_on, R.mipmap.home_tab4_off,
            R.mipmap.home_tab4_on};
    /**
     * Static handle to the running instance, set in baseView.
     */
    public static MainActivity mainActivity;

    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this, this);
    }

    @Override
    public void onReturn(MyWebView myWebview) {
        myWeb = myWebview;
    }

    private void reFresh() {
        if (myWeb != null) {
            myWeb.setGetPath(PATH);
        }
    }

    @Override
    protected void baseView() {
        super.baseView();
        // Results come back asynchronously through setUpdata and setAdData.
        mPresenter.checkUpdate();
        mPresenter.showAd();
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        AppPrefs.getInstance(this);
        // Type 1 selects the iconNewId set and 0 the iconId set; any other value adds no tabs at
        // all.
        int type = AppPrefs.getMainMenu();
        if (type == 1) {
            mainTabBar.addTab(HomeFragment.class, new NavigateTabBar.TabParam(iconNewId[0], iconNewId[1], TAG_HOME));

            tab = mainTabBar.addTab(MoneyFragment.class, new NavigateTabBar.TabParam(iconNewId[2], iconNewId[3], TAG_MONEY));

            findTab = mainTabBar.addTab(FindFragment.class, new NavigateTabBar.TabParam(iconNewId[4], iconNewId[5], TAG_FIND));

            myTab = mainTabBar.addTab(AccountFragment.class, new NavigateTabBar.TabParam(iconNewId[6], iconNewId[7], TAG_USER));

        } else if (type == 0) {
            mainTabBar.addTab(HomeFragment.class, new NavigateTabBar.TabParam(iconId[0], iconId[1], TAG_HOME));

            tab = mainTabBar.addTab(MoneyFragment.class, new NavigateTabBar.TabParam(iconId[2], iconId[3], TAG_MONEY));

            findTab = mainTabBar.addTab(FindFragment.class, new NavigateTabBar.TabParam(iconId[4], iconId[5], TAG_FIND));

            myTab = mainTabBar.addTab(AccountFragment.class, new NavigateTabBar.TabParam(iconId[6], iconId[7], TAG_USER));
        }
        mainTabBar.setTabSelectListener(this);
        mainActivity = this;
        IntentFilter intentFilter = new IntentFilter("PuppyMoney.MainActivity");
        // Paired with the unregister in onDestroy; the action string must match what senders use.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onTabSelected(NavigateTabBar.ViewHolder viewHolder) {
        switch (viewHolder.tag.toString()) {
            case TAG_HOME:
                mainTabBar.showFragment(viewHolder);
                break;
            case TAG_MONEY:
                //出借
                mainTabBar.showFragment(viewHolder);
                break;
            case TAG_FIND:
                //发现
                if (!AccountHelper2.redirectToLogin(this, 2)) {
                    mainTabBar.showFragment(viewHolder);
                    // Reloads the web view after the Find fragment is shown.
                    reFresh();
                }
                break;
            case TAG_USER:
                //用户
                if (!AccountHelper2.redirectToLogin(this, 3)) {
                    mainTabBar.showFragment(viewHolder);
                }
                break;
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onClicked(View v) {

    }

    @Override
    public void setAdData(final NewsInfo adInfo, boolean adFlag) {
        // The dialog is built only when an ad exists and the flag allows it.
        if (adInfo != null && adFlag) {
            View adView = getLayoutInflater().inflate(R.layout.activity_ad, null, false);
            final ImageView ivBack = (ImageView) adView.findViewById(R.id.iv_back);
            final ImageView iv_AdImage = (ImageView) adView.findViewById(R.id.iv_Ad);
            ImageLoader2.with(this).load(ApiConfig.baseUrl + adInfo.image_filename).placeholder(R.mipmap.default_touxiang).into(iv_AdImage);
            final MyDialog dialog = DialogUtils.createDialog(this, adView, false);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the close icon and the image record the ad id through setShowAd before
                    // dismissing.
                    AppPrefs.setShowAd(adInfo.id);
                    dialog.dismiss();
                }
            });
            iv_AdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppPrefs.setShowAd(adInfo.id);
                    dialog.dismiss();
                    // The support value picks the target: "101" opens the web view, "102" to "104"
                    // open fixed screens, and any value ending in "105" selects tab 1. Anything
                    // else falls back to outUrl or the ad id.
                    if (adInfo.support.equals("101")) {
                        // A network URL is passed as "path"; otherwise the web view receives the
                        // ad id and title.
                        if (URLUtil.isNetworkUrl(adInfo.outUrl)) {
                            startActivity(IntentUtil.newIntent(MainActivity.this, BannerWebViewActivity.class).putExtra("path", adInfo.outUrl));
                        } else {
                            startActivity(IntentUtil.newIntent(MainActivity.this, BannerWebViewActivity.class).putExtra("id", adInfo.id).putExtra("title", adInfo.title));
                        }
                    } else if (adInfo.support.equals("102")) {
                        startActivity(IntentUtil.newIntent(MainActivity.this, MyCouponActivity.class));
                    } else if (adInfo.support.equals("103")) {
                        startActivity(IntentUtil.newIntent(MainActivity.this, CashCodeActivity.class));
                    } else if (adInfo.support.equals("104")) {
                        startActivity(IntentUtil.newIntent(MainActivity.this, NewsNoticeActivity.class));
                    } else if (adInfo.support.endsWith("105")) {
                        mainTabBar.setCurrentSelectedTab(1);
                    } else if (URLUtil.isNetworkUrl(adInfo.outUrl)) {
                        startActivity(IntentUtil.newIntent(MainActivity.this, BannerWebViewActivity.class).putExtra("path", adInfo.outUrl));
                    } else {
                        startActivity(IntentUtil.newIntent(MainActivity.this, BannerWebViewActivity.class).putExtra("id", adInfo.id).putExtra("title", adInfo.title));
                    }
                }
            });
        }
    }

    @Override
    public void setUpdata(final VersionInfo versionInfo) {
        if (versionInfo != null) {
            code = versionInfo.getUpNum();
            force = versionInfo.getForce_update();
            isUp = (versionInfo.getForce_update() == 1) || (versionInfo.getForce_update() == 2);
            // Only an update number of -1 leads to a dialog; any other value just updates the
            // fields above.
            if (code == -1) {
                final Dialog updateDialog = new Dialog(MainActivity.this, R.style.AlertDialogStyle);
                View up = getLayoutInflater().inflate(R.layout.dialog_update, null);
                progress = (ProgressBar) up.findViewById(R.id.progress);
                TextView tv_head = (TextView) up.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) up.findViewById(R.id.content);
                TextView tv_up = (TextView) up.findViewById(R.id.tv_up);
                point = (TextView) up.findViewById(R.id.point);
                Button tv_cancel = (Button) up.findViewById(R.id.finish);
                Button bt_up = (Button) up.findViewById(R.id.update);
                final CheckBox isShow = (CheckBox) up.findViewById(R.id.is_show);
                LinearLayout ll_check = (LinearLayout) up.findViewById(R.id.ll_check);
                // Shows the part after the first underscore, e.g. "app_2.1.0" gives "v2.1.0", so
                // the name must contain an underscore.
                tv_head.setText("版本: v" + versionInfo.getVersionName().split("_")[1]);
                if (!TextUtils.isEmpty(versionInfo.getContent())) {
                    tv_content.setText(versionInfo.getContent());
                }
                // For a forced update the cancel button reads exit and the warning text is shown.
                if (isUp) {
                    tv_cancel.setText("退出");
                    point.setVisibility(View.VISIBLE);
                    setPoints();
                } else {
                    tv_cancel.setText("取消");
                    point.setVisibility(View.GONE);
                }
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the box is ticked, the version code is stored as ignored before the
                        // dialog closes.
                        if (isShow.isChecked()) {
                            AppPrefs.setIgnoreUpdate(versionInfo.getVersionCode());
                        }
                        updateDialog.dismiss();
                        // For a forced update, closing also notifies the analytics agent and
                        // finishes every activity on the stack.
                        if (isUp) {
                            MobclickAgent.onKillProcess(MainActivity.this);
                            ActivityStack.finishAll();
                        }
                    }
                });
                bt_up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Write-storage permission is requested first; denial shows a tip dialog
                        // that offers the settings screen.
                        MainActivity.this.checkPermision(new String[]{android.Manifest.permission
                                .WRITE_EXTERNAL_STORAGE}, new BaseFragment.PermissionListener() {
                            @Override
                            public void onSuccess() {
                                try {
                                    // isLoad is set in onStart, so a tap during a running download
                                    // only shows a toast.
                                    if (!isLoad) {
                                        fileName = versionInfo.getVersionName();
                                        downloadApk(MainActivity.this, versionInfo.getPath(), fileName,
                                                versionInfo.getFileSize());
                                    } else {
                                        ToastUtil.showToast(MainActivity.this, "应用已在下载,请耐心等待");
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailed() {
                                DialogUtils.showTipDialog(MainActivity.this, 1, "温馨提示", "当前应用缺少必要权限；\n请点击\"设置\"打开读写存储权限。", "取消", "设置");
                            }
                        });
                    }
                });
                updateDialog.setContentView(up, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // Not cancelable, so back and outside touches do nothing and only the two buttons
                // close or act.
                updateDialog.setCancelable(false);
                updateDialog.show();
                Window dialogWindow = updateDialog.getWindow();
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                // Applied after show(); width is 80% of the screen, e.g. 1080 px gives 864 px.
                layoutParams.width = (int) (DisplayUtils.getScreenWidth() * 0.8);
                dialogWindow.setAttributes(layoutParams);
            }
        }
    }

    private void downloadApk(final Context context, String url, final String fileName, int fileSize) {
        // Callbacks update the dialog's progress and point views and clear isLoad on both
        // completion and failure.
        new ApkDownloader(context, url, fileName, fileSize, new ApkDownloader.DownloadListener2() {

            @Override
            public void onStart() {
                isLoad = true;
                point.setText("应用已在飞速下载,请确保网络畅通,请稍后...");
                ToastUtil.showToast(MainActivity.this, "应用已在飞速下载,请稍后...");
            }

            @Override
            public void onLoading(long total, long current) {
                // 计算百分比
                int percent = (int) (100 * current / total);
                progress.setProgress(percent);
            }

            @Override
            public void onComplete(String outFilePath) {
                isLoad = false;
                // Resets the bar, and setPoints restores the forced-update warning that onStart
                // replaced.
                progress.setProgress(0);
                setPoints();
                // The provider authority is the package name plus ".fileProvider".
                ApkDownloader.installApk(context, outFilePath, getPackageName() + ".fileProvider", new ApkDownloader
                        .InstallCallback() {

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.showToast(context, "安装失败,请重新下载安装");
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                isLoad = false;
                ToastUtil.showToast(context, "下载失败,请检查网络重新下载");
                progress.setProgress(0);
                setPoints();
            }

        }).download();
    }

    private void setPoints() {
        // Only force 1 and 2 have text; other values leave point unchanged.
        if (force == 1) {
            point.setText("有重大版本更新,请及时更新最新版本,以免影响您的正常使用!");
        } else if (force == 2) {
            point.setText("您的版本已过时,请及时更新最新版本,即刻享受更好的投资体验!");
        }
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Two presses within 2000 ms exit. A press at t+1500 after one at t exits; a press at
            // t+2500 shows the hint again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showWithBackground(MainActivity.this, "理财助手: 再按一次退出程序",
                        R.drawable.blue_round_button);
                mExitTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
            // The back key is consumed, so the activity is never closed by the default handler.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mainTabBar = null;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Acts on the int "tab" extra; a missing extra gives -1, which matches no case.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(MainActivity.this);
            switch (intent.getIntExtra("tab", -1)) {
                case 0:
                    mainTabBar.setCurrentSelectedTab(0);
                    break;
                case 1:
                    mainTabBar.setCurrentSelectedTab(1);
                    // The MoneyFragment broadcast asking for inner tab 0 is posted 200 ms after
                    // the tab switch; case 6 does the same with index 2 after 100 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lbm.sendBroadcast(new Intent("PuppyMoney.MoneyFragment").putExtra("tabs", 0));
                        }
                    }, 200);
                    break;
                case 2:
                    // The web view is reloaded before tab 2 is selected.
                    reFresh();
                    mainTabBar.setCurrentSelectedTab(2);
                    break;
                case 3:
                    mainTabBar.setCurrentSelectedTab(3);
                    break;
                case 4:
                    AccountHelper2.refreshAccountInfo(MainActivity.this);
                    break;
                case 5:
                    if (code != -1) {
                        startActivity(IntentUtil.newIntent(MainActivity.this, BankUpdateActivity.class));
                    }
                    break;
                case 6:
                    mainTabBar.setCurrentSelectedTab(1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lbm.sendBroadcast(new Intent("PuppyMoney.MoneyFragment").putExtra("tabs", 2));
                        }
                    }, 100);
                    break;
            }
        }
    };

    /**
     * Adds three guide pages anchored to the Money, Find and Account tabs, each advancing on
     * click. The tab views must exist and be laid out, since their height is read here.
     */
    public void addGuide(GuideHelper helper) {
        final GuideHelper guideHelper = helper;

        GuideHelper.TipData tip1 = new GuideHelper.TipData(R.mipmap.guide1, new View[]{tab,});
        tip1.setLocation(53, -DisplayUtils.dpToPx(this, 150), tab.getHeight());
        tip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.nextPage();
            }
        });
        guideHelper.addPage(tip1);

        GuideHelper.TipData tip2 = new GuideHelper.TipData(R.mipmap.main_guide_2, new View[]{findTab,});
        tip2.setLocation(51, 0, tab.getHeight());
        tip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.nextPage();
            }
        });
        guideHelper.addPage(tip2);

        GuideHelper.TipData tip3 = new GuideHelper.TipData(R.mipmap.main_guide_3, new View[]{myTab,});
        tip3.setLocation(51, 0, tab.getHeight());
        tip3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideHelper.nextPage();
            }
        });
        guideHelper.addPage(tip3);
    }
}
