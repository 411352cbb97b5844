/*
 * Hosts the app's main screen: a four-tab FragmentTabHost whose tabs are built in init from arrays
 * matched by position (tab tags, fragment classes, captions), indexed 0 to 3. A tab-change
 * listener sends tabs 2 and 3 back to the last accepted tab when the login check returns true. A
 * local broadcast receiver, registered in init and removed in onDestroy, lets other screens switch
 * tabs, show an ad dialog or toggle the message badge through an "id" extra. The back key must be
 * pressed twice within two seconds, and then the process ends using close animations read from the
 * theme at startup.
 */
package com.branero.puppymoney.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.branero.puppymoney.R;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.callback.ObjectResultCallback;
import com.branero.puppymoney.fragments.AccountFragment;
import com.branero.puppymoney.view.fragment.HomeFragment;
import com.branero.puppymoney.fragments.MyFragment;
import com.branero.puppymoney.fragments.TaelsFragment;
import com.branero.puppymoney.service.CheckLoginService;
import com.branero.puppymoney.ui.MyFragmentTabHost;
import com.branero.puppymoney.ui.MyImge;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.ToastUtil;
import com.branero.puppymoney.ui.MyDialog;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.IconLoader;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.AccountHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MainActivity
 * @Description 主界面
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @ViewInjector.BindView(viewId = R.id.fragmentTabHost)
    MyFragmentTabHost mTabHost;
    /**
     * Index of the last tab the listener accepted; it starts at 0 and is where a rejected switch
     * to tab 2 or 3 returns.
     */
    int tab;
    /**
     * Badge view from the tab 3 item, set in getTabItemView and shown or hidden by broadcast id 5.
     */
    ImageView msg_icon;

    /**
     * Tab tags, matched by position with the fragment classes added in init and with buttonType;
     * the loop indexes them all with the same i, so they must stay the same length.
     */
    private String[] type = {"home", "taels", "commercial", "user"};

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always lands in the toast branch.
     */
    private long mExitTime = 0;

    @Override
    protected void init(DisplayMetrics dm) {

        //开启全局轮询类得到服务
        CheckLoginService.start(this);


        //得到Activity关闭的动画的id值
        int [] attrs = {
                android.R.attr.windowAnimationStyle
        };

        // Reads the theme's window animation style id, or 0 if the theme defines none.
        TypedArray typedArray = getTheme().obtainStyledAttributes(attrs);
        int windowAnimationsStyleId = typedArray.getResourceId(0,
                0);
        // TypedArrays are pooled, so each one is recycled once its values are read.
        typedArray.recycle();

        // Looks up the close enter and exit animations inside that style; each falls back to 0,
        // which overridePendingTransition treats as no animation.
        TypedArray windowAnimationsStyle = getTheme().obtainStyledAttributes(
                windowAnimationsStyleId,
                new int [] {
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation }
        );
         activityCloseEnterAnimation = windowAnimationsStyle.getResourceId(0,
                0);
         activityCloseExitAnimation = windowAnimationsStyle.getResourceId(1,
                0);

        windowAnimationsStyle.recycle();


        //从这里都main里添加界面
        @SuppressWarnings("rawtypes")
        List<Class> list = new ArrayList<Class>();

        // 初始化四个界面
        list.add(HomeFragment.class);
        list.add(TaelsFragment.class);
        list.add(AccountFragment.class);
        list.add(MyFragment.class);

        // The order of the classes above fixes tab indexes 0 to 3, which the change listener and
        // TabSwitchReceiver switch on; setup must run before any addTab.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int count = list.size();

        ivlist.clear();

        for (int i = 0; i < count; i++) {
            // Each tab gets its tag from type and a custom indicator view; the white background
            // replaces the widget's default tab background.
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(type[i])
                    .setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, list.get(i), null);
            mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.WHITE);

        }
        //去除fragmentTabHost中的默认线条
        mTabHost.getTabWidget().setDividerDrawable(null);
        AccountHelper.ensureLoggedIn(this);

        //注册广播接受者
        IntentFilter intentFilter = new IntentFilter(
                "PuppyMoney.MainActivity");
        // Receives only local broadcasts with the action PuppyMoney.MainActivity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                intentFilter);

        //当标签点击变化时
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                //判断当时切换到那一个标签时
                switch (mTabHost.getCurrentTab()) {
                    //当切换到账户界面
                    case 2:
                        // Tabs 2 and 3 are guarded by checkLoginAndRedirect with different codes;
                        // when it returns true the tab jumps back to the last accepted one.
                        if (AccountHelper.checkLoginAndRedirect(MainActivity.this, 2))
                            //如果没有登陆就跳转回原界面
                            mTabHost.setCurrentTab(tab);
                        break;
                    //当切换到我的界面
                    case 3:
                        if (AccountHelper.checkLoginAndRedirect(MainActivity.this, 1))
                            //如果没有登陆就跳转回原界面
                            mTabHost.setCurrentTab(tab);
                        break;
                }

                // Stored after any redirect, so tab holds the tab actually showing.
                tab = mTabHost.getCurrentTab();
            }
        });
    }

    /**
     * Close animation resource ids read from the theme in init; 0 when the theme has none.
     */
    protected int activityCloseEnterAnimation;
    protected int activityCloseExitAnimation;

    /**
     * Shows a dialog that neither the back key nor an outside touch can close; only tapping its
     * image dismisses it.
     */
    private void showDia() {
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        LinearLayout highsalary_dialog = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_newer, null);

        ImageView iv_dia_new = (ImageView) highsalary_dialog.findViewById(R.id.iv_dia_new);

        iv_dia_new.setOnClickListener(new View.OnClickListener() {//对话框点击事件
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(highsalary_dialog, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setListeners() {

    }

    /**
     * Created with the activity, so the same instance is registered in init and unregistered in
     * onDestroy.
     */
    BroadcastReceiver receiver = new TabSwitchReceiver();


    private List<ImageView> ivlist = new ArrayList<ImageView>();


    // 栏目图标的数组
    private int[] drawableId = new int[]{R.drawable.button_home,
            R.drawable.button_touzi, R.drawable.button_faxian,
            R.drawable.button_my};

    // 栏目名称的数组
    private String[] buttonType = new String[]{"首页", "投资", "账户", "我"};

    /**
     * Builds the indicator for a tab: the caption comes from buttonType and the icon number is
     * picked for IconLoader. Tab i uses i*2+5 when the icon callback passes false and i*2+6 when
     * it passes true, so tab 2 uses 9 and 10. Tab 0 starts with its true-case value 6, and the
     * others start with their false-case value.
     */
    private View getTabItemView(final int index) {
        View view = getLayoutInflater().inflate(R.layout.item_bottom, null);
        final MyImge icon = (MyImge) view.findViewById(R.id.bottom_icon);
        if (index == 3) {
            // Only the badge from the tab 3 item is kept.
            msg_icon= (ImageView) view.findViewById(R.id.msg_icon);

        }
        icon.setOnReturn(new ObjectResultCallback() {

            @Override
            public void onRetrun(Object obj) {
                if((boolean) obj)
                    IconLoader.loadIcon(MainActivity.this, icon, index*2+6);
                else
                    IconLoader.loadIcon(MainActivity.this, icon, index*2+5);
            }
        });
        if(index == 0){
            IconLoader.loadIcon(this, icon, 6);
        }
        else{
            IconLoader.loadIcon(this, icon, index*2+5);

        }

        TextView title = (TextView) view.findViewById(R.id.tv_type);
        title.setText(buttonType[index]);

        return view;
    }





    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: a press at 10,000 ms after one at 9,000 ms is within 2000, so the app
            // exits; a press at 12,500 ms would toast again and restart the window.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtil.showToast(this,
                        "再按一次退出小狗钱钱");
                mExitTime = System.currentTimeMillis();

            } else {
                // Finishes with the theme's close animations, then reports the process end to the
                // analytics agent before killing the process.
                this.finish();
                overridePendingTransition(activityCloseEnterAnimation,
                        activityCloseExitAnimation);

                //再关闭应用程序并杀死其进程
                MobclickAgent.onKillProcess(this);

                android.os.Process.killProcess(android.os.Process
                        .myPid());

                System.exit(0);
            }
            // A back key-down is always consumed here; every other key goes to the default
            // handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTabHost = null;
        // Matches the registration in init.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

    }


    //广播案例
    private class TabSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, final Intent arg1) {
            // A missing id reads as 0, which no case handles, so the broadcast does nothing.
            switch (arg1.getIntExtra("id", 0)) {
                case 6:
                    // No break: id 6 moves to tab 1 and then runs the ad check of case 7.
                    mTabHost.setCurrentTab(1);
                    // 继续执行广告弹窗的判断
                case 7: {
                    // The ad appears only when isShowAD is present and true; otherwise case 7 does
                    // nothing.
                    if (arg1.hasExtra("isShowAD") && arg1.getBooleanExtra("isShowAD", false)) {
                        View ll_ad = getLayoutInflater().inflate(R.layout.activity_ad, null);

                        ImageView iv_back = (ImageView) ll_ad.findViewById(R.id.iv_back);
                        final ImageView iv_Ad = (ImageView) ll_ad.findViewById(R.id.iv_Ad);

                        // The path from the image_url extra is appended to a fixed base address,
                        // and a placeholder shows while the image loads.
                        ImageLoader2.with(MainActivity.this)
                                .load("http://api.lending-host.example" + arg1.getStringExtra("image_url"))
                                .placeholder(R.mipmap.pic_normal)
                                .into(iv_Ad);

                        final MyDialog dialog = DialogUtils.showCustomDialog(MainActivity.this, ll_ad);
                        // The notice id (0 when missing) is saved as soon as the ad dialog is
                        // built, before any tap.
                        AppPrefs.setNewId(arg1.getIntExtra("notic_id", 0) + "");

                        // The back image only closes the dialog.
                        iv_back.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        iv_Ad.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Opening the ad passes its title and the notice id as a string (0
                                // when missing), then closes the dialog.
                                startActivity(IntentUtil.newSingleTopIntent(MainActivity.this,
                                        BannerWebViewActivity.class)
                                        .putExtra("title",
                                                arg1.getStringExtra("title"))
                                        .putExtra("id", arg1.getIntExtra("notic_id", 0) + ""));
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
                }


                case -1:
                    mTabHost.setCurrentTab(0);
                    break;
                case 2:
                    // Setting the tab here still runs the change listener, so tabs 2 and 3 can be
                    // sent back by the checkLoginAndRedirect check.
                    mTabHost.setCurrentTab(2);
                    break;
                // Ids 3 and 4 both select tab 3.
                case 3:
                    mTabHost.setCurrentTab(3);


                    break;
                case 4:
                    mTabHost.setCurrentTab(3);
                    break;
                case 5:
                    // The badge is shown only when isShowMsgIcon is present and true; otherwise it
                    // is hidden.
                    if (arg1.hasExtra("isShowMsgIcon") && arg1.getBooleanExtra("isShowMsgIcon", false))
                        msg_icon.setVisibility(View.VISIBLE);
                    else
                        msg_icon.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
