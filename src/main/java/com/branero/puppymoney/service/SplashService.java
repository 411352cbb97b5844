/*
 * Chooses what follows the splash screen by requesting splash-ad settings on the IntentService
 * worker thread and handing the outcome to a Handler. start() keeps the calling Activity in a
 * static field and passes the passCheck and isOneStart flags as extras, which onStart copies into
 * fields. The response becomes a message: what 1 carries the image URL and link of an ad, what 0
 * means no ad. A delayed what 3 acts as a 4-second timeout. openNextScreen launches the guide,
 * lock or main screen and finishes the calling Activity, while an ad launches LaunchActivity
 * instead.
 */
package com.branero.puppymoney.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.branero.puppymoney.R;
import com.branero.puppymoney.activity.LaunchActivity;
import com.branero.puppymoney.activity.LockActivity;
import com.branero.puppymoney.api.SignedApiRequests;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.util.IntentUtil;
import com.branero.puppymoney.view.activity.main.MainActivity;
import com.branero.puppymoney.view.activity.splash.GuideActivity;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 启动页服务
 */

public class SplashService extends IntentService {
    /**
     * True, which is also the default when the extra is absent, sends openNextScreen to
     * GuideActivity regardless of passCheck.
     */
    private boolean isOneStart = true;
    /**
     * Consulted only when isOneStart is false: true opens LockActivity, false opens MainActivity.
     */
    private boolean passCheck = false;
    /**
     * This is static, so it persists across service instances. It is reset at the start of each
     * request in loadSplashAd.
     */
    private static boolean splashLoaded = false;
    /**
     * Kept so the timeout message can cancel a request that has not answered yet.
     */
    private static Call splashCall;

    private static final String ACTION_SPLASH = "com.branero.puppymoney.service.action.Splash";
    /**
     * The context passed to start(); openNextScreen casts it to Activity to finish it, so start()
     * must be given an Activity.
     */
    private static Context context;


    public SplashService() {
        super("SplashService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Missing extras fall back to isOneStart true and passCheck false.
        isOneStart = intent.getBooleanExtra("isOneStart", true);
        passCheck = intent.getBooleanExtra("PASS_CHECK", false);
    }

    public static void start(Context context, boolean passCheck, boolean isOneStart) {
        SplashService.context = context;
        Intent serviceIntent = new Intent(context, SplashService.class);
        serviceIntent.putExtra("PASS_CHECK", passCheck);
        serviceIntent.putExtra("isOneStart", isOneStart);
        serviceIntent.setAction(ACTION_SPLASH);
        context.startService(serviceIntent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SPLASH.equals(action)) {
                loadSplashAd();
            }
        }
    }


    private void loadSplashAd() {
        splashLoaded = false;
        // Sends a signed request with OPT=229 and pixel=2; the callback turns the answer into a
        // handler message.
        splashCall = SignedApiRequests.getInstance().sendSignedRequest(getApplicationContext(),
                new String[]{"OPT", "pixel"}, new String[]{"229", "2"}, new JsonResponseCallback() {

                    @Override
                    public void getRespons(JSONObject response, String responsString, boolean isSuccess) {
                        // Set before the result is examined, so once any response has arrived,
                        // successful or not, the timeout no longer opens the next screen.
                        splashLoaded = true;
                        if (isSuccess) {
                            try {
                                Message message = handler.obtainMessage();
                                // Type 0 means no ad and becomes what 0. Any other type reads
                                // img_url and imgLink into a two-element array in obj, with index
                                // 0 holding the URL and index 1 the link.
                                if (response.getInt("type") == 0) {
                                    message.what = 0;
                                } else {
                                    String url = response.getString("img_url");
                                    String imgLink = response.getString("imgLink");
                                    message.what = 1;
                                    message.obj = new String[]{url, imgLink};
                                }
                                // start_status is carried in arg1. Only 0 lets the handler show
                                // the ad in case 1; any other value opens the next screen.
                                message.arg1 = response.getInt("start_status");
                                handler.sendMessage(message);
                            } catch (Exception e) {
                                openNextScreen();
                                stopSelf();
                            }
                        } else {
                            // This branch does not call stopSelf; the pending timeout message
                            // calls it later.
                            openNextScreen();
                        }
                    }
                });

        // Posts what 3 after 4000 ms. Example: if no response has come by then, splashLoaded is
        // still false, so the next screen opens and the call is cancelled.
        handler.sendEmptyMessageDelayed(3, 4000);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    openNextScreen();
                    stopSelf();
                    break;
                case 1:
                    // Example: type 1 with start_status 0 launches LaunchActivity with the URL and
                    // link, while start_status 1 opens the next screen instead.
                    if (message.arg1 == 0) {
                        LaunchActivity.startActivity(SplashService.context, ((String[]) message.obj)[0], ((String[]) message.obj)[1]);
                        stopSelf();
                    } else {
                        openNextScreen();
                        stopSelf();
                    }
                    break;
                case 3:
                    // If a response already arrived, its own branch handled navigation, so only
                    // stopSelf runs here.
                    if (!splashLoaded) {
                        openNextScreen();
                        if (splashCall != null) {
                            splashCall.cancel();
                        }
                    }
                    stopSelf();
                    break;
            }
            super.handleMessage(message);
        }
    };


    /**
     * Example: isOneStart false and passCheck true opens LockActivity with extra pass=1, and both
     * false opens MainActivity. The caller is then finished with no enter animation and
     * R.anim.alpha_out as its exit.
     */
    private void openNextScreen() {
        if (isOneStart) {
            context.startActivity(IntentUtil.newIntent(this, GuideActivity.class));
        } else {
            if (passCheck) {
                context.startActivity(IntentUtil.newIntent(this, LockActivity.class).putExtra("pass", 1));
            } else {
                context.startActivity(IntentUtil.newIntent(this, MainActivity.class));
            }
        }
        ((Activity)context).finish();
        ((Activity)context).overridePendingTransition(0, R.anim.alpha_out);
    }
}
