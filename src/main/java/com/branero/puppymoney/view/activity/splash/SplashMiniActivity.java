/*
 * Runs the launch screen. Once the permission check succeeds, initData decides whether the guide
 * must show, and getImage fetches the splash-ad settings with a signed request. The request
 * callbacks and the countdown Timer post numbered messages to one Handler, which either shows the
 * ad or calls enterPage. enterPage leaves for the guide, the lock screen, the welcome page or the
 * main screen. The fields guide, call, picPath, onPath, countdown and isCancel are shared between
 * these paths, and the ad's click targets only become live when message 1 shows the ad.
 */
package com.branero.puppymoney.view.activity.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.branero.puppymoney.R;
import com.branero.puppymoney.fragments.BaseFragment;
import com.branero.puppymoney.activity.BannerWebViewActivity;
import com.branero.puppymoney.activity.BaseActivity;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.api.ApiClient;
import com.branero.puppymoney.api.AppPrefs;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.callback.NetworkStateListener;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DeviceInfo;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.ImageLoader2;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.util.ViewInjector;
import com.branero.puppymoney.view.activity.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 闪屏页
 */
@ViewInjector.ContentView(layoutId = R.layout.activity_launch)
public class SplashMiniActivity extends BaseActivity {
    /**
     * Set by every request callback; getImage reads it right after sending to decide whether to
     * post the timeout.
     */
    private boolean isCancel;
    /**
     * Seconds left on the ad, and also the Timer's initial delay in milliseconds.
     */
    private int countdown = 6;
    @ViewInjector.BindView(viewId = R.id.pic, onClick = true)
    private ImageView pic;
    @ViewInjector.BindView(viewId = R.id.tv_times, onClick = true)
    private TextView tv_times;
    private Timer timers;
    private Call call;
    /**
     * Empty until an ad answer arrives; an empty picPath hides the countdown, and an empty onPath
     * makes the picture do nothing on tap.
     */
    private String picPath = "", onPath = "";
    /**
     * True when the installed version code is newer than the stored one; read by message 1 and by
     * enterPage.
     */
    private boolean guide;
    /**
     * All four permissions are checked together, and only onSuccess continues to initData.
     */
    private String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.SYSTEM_ALERT_WINDOW};
    /**
     * Created on the main thread, so its messages run there. The codes are 0 for no ad, 1 for an
     * ad answer with start_status in arg1, 2 for errors, 3 for the ten-second timeout and 4 for a
     * countdown tick.
     */
    private Handler handlers = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    enterPage();
                    break;
                case 1:
                    // With start_status 0 and no guide due, the ad is shown and its views become
                    // clickable; if the guide is due it opens at once, and a nonzero status goes
                    // straight to enterPage.
                    if (msg.arg1 == 0) {
                        if (guide) {
                            pic.setEnabled(false);
                            tv_times.setEnabled(false);
                            startActivity(IntentUtil.newIntent(SplashMiniActivity.this, GuideActivity
                                    .class));
                            finish();
                            overridePendingTransition(0, R.anim.alpha_out);
                        } else {
                            startAd();
                            pic.setEnabled(true);
                            tv_times.setEnabled(true);
                        }
                    } else {
                        enterPage();
                    }
                    break;
                case 2:
                    enterPage();
                    break;
                case 3:
                    // The unanswered request is cancelled before leaving.
                    if (call != null) {
                        call.cancel();
                    }
                    enterPage();
                    break;
                case 4:
                    // With countdown at 6, the first tick shows "5s 跳过" and the sixth tick reaches
                    // 0 and leaves. Because the first tick comes almost at once, that is about
                    // five seconds after the timer starts.
                    countdown--;
                    tv_times.setText(countdown + "s 跳过");
                    if (countdown == 0) {
                        if (call != null) {
                            timers.cancel();
                        }
                        enterPage();
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };


    @Override
    protected void baseInit() {
        // Swipe-back is turned off for this page.
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        AccountHelper2.autoLoginQuiet(this);
        // Clicks stay off until message 1 shows an ad.
        pic.setEnabled(false);
        tv_times.setEnabled(false);
    }

    @Override
    protected void init(DisplayMetrics dm) {
        // Runs the permission check on the UI thread, at once if already on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                checkPermision(mPermissionList, new BaseFragment.PermissionListener() {
                    @Override
                    public void onSuccess() {
                        initData();
                    }

                    @Override
                    public void onFailed() {
                        DialogUtils.showPermissionDialog(SplashMiniActivity.this, 2);
                    }
                });
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 repeats the permission check with the same outcomes. Code 112 is the
        // return from the ad page opened in onClick; it hides the countdown and opens the next
        // page 500 ms later.
        if (requestCode == 111) {
            checkPermision(mPermissionList, new BaseFragment.PermissionListener() {
                @Override
                public void onSuccess() {
                    initData();
                }

                @Override
                public void onFailed() {
                    DialogUtils.showPermissionDialog(SplashMiniActivity.this, 2);
                }
            });
        } else if (requestCode == 112) {
            tv_times.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    enterPage();
                }
            }, 500);

        }
    }

    private void initData() {
        try {
            int t = AppPrefs.getInstance(this).getVerCode();
            // For example, a stored 12 and an installed 13 set guide to true, while equal codes
            // set it to false.
            if (DeviceInfo.getInstance(this).getVersionCode() > t) {
                guide = true;
            } else {
                guide = false;
            }
            // The result is also saved as the one-start flag, which GuideActivity clears when the
            // guide ends.
            AppPrefs.getInstance(this).setOneStart(guide);
            //创建ApiClient实例
            ApiClient.getInstance(getResources().openRawResource(R.raw.keystore));
        } catch (Exception e) {
            // If setup throws, enterPage is queued for 2 s later, but getImage below still runs.
            handlers.sendEmptyMessageDelayed(2, 2000);
        }
        getImage();
    }

    /*
     *获取图片地址
     */
    private void getImage() {
        // The request is kept in call so the timeout can cancel it. Parameters are paired by
        // index: OPT 229, pixel 2, type 1.
        call = SignedApiRequests.getInstance().sendSignedRequestWithDialogAndError(this, false, 1, new String[]{"OPT", "pixel", "type"}, new String[]{"229", "2", "1"}, new JsonResponseCallback() {
            @Override
            public void getRespons(JSONObject bean, String message, boolean success) {
                try {
                    // Marks the request as answered, whatever the result.
                    isCancel = true;
                    if (success) {
                        Message msg = handlers.obtainMessage();
                        // Type 0 means there is no ad; otherwise the image path and link are kept
                        // for startAd and for the picture's click.
                        if (bean.getInt("type") == 0) {
                            msg.what = 0;
                        } else {
                            picPath = bean.getString("img_url");
                            onPath = bean.getString("imgLink");
                            msg.what = 1;
                            msg.obj = new String[]{picPath, onPath};
                        }
                        // start_status goes into arg1 for both codes, but only message 1 reads it.
                        msg.arg1 = bean.getInt("start_status");
                        if (msg.arg1 == 0) {
                            // The main-menu flag is 1 only when start_status is 0 and the ad link
                            // contains new_year_bonanza; every other case, failures included,
                            // stores 0. With type 0, onPath stays empty, so the flag is 0.
                            if (onPath.contains("new_year_bonanza")) {
                                AppPrefs.getInstance(SplashMiniActivity.this).setMainMenu(1);
                            } else {
                                AppPrefs.getInstance(SplashMiniActivity.this).setMainMenu(0);
                            }
                        } else {
                            AppPrefs.getInstance(SplashMiniActivity.this).setMainMenu(0);
                        }
                        // Handled after 2 s, so the splash stays up at least that long.
                        handlers.sendMessageDelayed(msg, 2000);
                    } else {
                        AppPrefs.getInstance(SplashMiniActivity.this).setMainMenu(0);
                        handlers.sendEmptyMessageDelayed(2, 2000);
                        return;
                    }
                } catch (Exception e) {
                    // A missing key or other parse error ends the same way as a failed request.
                    handlers.sendEmptyMessageDelayed(2, 2000);
                }
            }

        }, new NetworkStateListener() {

            @Override
            public void onError() {
                isCancel = true;
                handlers.sendEmptyMessageDelayed(2, 2000);
            }


            @Override
            public void onNotNet() {
                isCancel = true;
                handlers.sendEmptyMessageDelayed(2, 2000);
            }

            @Override
            public void onNotData() {
                // Only marks the request as answered; no message is posted here.
                isCancel = true;
            }

        });
        // The ten-second timeout (message 3) is posted only when no callback has run by the time
        // the send returns.
        if (!isCancel) {
            handlers.sendEmptyMessageDelayed(3, 10000);
        }
    }

    /*
     *进入某页
     */
    private void enterPage() {
        // Checks run in order: guide first, then the lock screen when passCheck is set and
        // isScreenState is not, then the welcome page when no username is saved, else the main
        // screen. For example, guide false, passCheck true and isScreenState false open
        // LockActivity with pass and finished both 1.
        boolean passCheck = AppPrefs.getInstance(this).isPassCheck();
        boolean isScreenState = AppPrefs.getInstance(this).isScreenState();
        if (guide) {
            startActivity(IntentUtil.newIntent(this, GuideActivity.class));
        } else {
            if (passCheck && !isScreenState) {
                startActivity(IntentUtil.newIntent(this, LockActivity.class).putExtra("pass", 1).putExtra("finished", 1));
            } else {
                if (CommonUtils.isEmpty(AppPrefs.getInstance(this).getUsername(this))) {
                    startActivity(IntentUtil.newIntent(this, LeadPageActivity.class));
                } else {
                    startActivity(IntentUtil.newIntent(this, MainActivity.class));
                }
            }
        }
        // Every route finishes the splash and fades it out with no enter animation.
        finish();
        overridePendingTransition(0, R.anim.alpha_out);
    }

    /*
     *开启广告
     */
    private void startAd() {
        // The image URL is baseUrl plus the returned path; a failed load shows the default launch
        // image.
        ImageLoader2.with(this).load(ApiConfig.baseUrl + picPath).error(R.mipmap.lanuch_defult).into(pic);
        if (!CommonUtils.isEmpty(picPath)) {
            tv_times.setVisibility(View.VISIBLE);
        } else {
            tv_times.setVisibility(View.GONE);
        }
        timers = new Timer();
        // The Timer runs on its own thread, so each tick only posts message 4. The first tick
        // comes after countdown (6) ms, then one every 1000 ms.
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                handlers.sendEmptyMessage(4);
            }
        }, countdown, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic:
                // A tap on the ad does nothing when there is no link.
                if (!CommonUtils.isEmpty(onPath)) {
                    if (timers != null) {
                        timers.cancel();
                    }
                    // The pending ticks and the ten-second timeout go too, so that nothing leaves
                    // the splash while the ad page is open.
                    handlers.removeCallbacksAndMessages(null);
                    // Request code 112 brings control back to onActivityResult, which then leaves
                    // the splash.
                    startActivityForResult(IntentUtil.newIntent(this, BannerWebViewActivity.class).putExtra("path", onPath), 112);
                }
                break;
            case R.id.tv_times:
                // The countdown text acts as a skip button. Stopping the timer first keeps further
                // ticks from posting message 4 after enterPage.
                if (timers != null) {
                    timers.cancel();
                }
                enterPage();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and clearing the queue keeps ticks, delayed results and the timeout
        // from calling enterPage after the activity is gone.
        if (timers != null) {
            timers.cancel();
        }
        handlers.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back handling, so back does not
        // leave the splash.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
