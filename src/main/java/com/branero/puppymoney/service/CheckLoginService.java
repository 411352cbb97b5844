/*
 * Registers the device with the Umeng push agent when started through start(), and on successful
 * registration installs a handler for custom push messages. A message whose extras mark it as type
 * "1" is posted to the main thread. There it logs the current user out through AccountHelper2 if
 * READ_PHONE_STATE is granted and a user is logged in. If the permission is missing, it shows a
 * "没有权限" toast instead. When registration fails, nothing further happens.
 */
package com.branero.puppymoney.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.branero.puppymoney.util.AccountHelper2;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

/**
 * 检查登陆服务
 * 暂时弃用
 */
@Deprecated
public class CheckLoginService extends IntentService {
    /**
     * onHandleIntent acts only on intents carrying this action, so start() sets it on every intent
     * it sends.
     */
    private static final String ACTION_CHECK_LOGIN = "com.branero.puppymoney.service.action.checkLogin";
    private static Context context;

    public CheckLoginService() {
        super("checkLoginService");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Stores the caller's context in the static field and queues the intent; IntentService then
     * runs onHandleIntent on its worker thread.
     */
    public static void start(Context context) {
        CheckLoginService.context = context;
        Intent serviceIntent = new Intent(context, CheckLoginService.class);
        serviceIntent.setAction(ACTION_CHECK_LOGIN);
        context.startService(serviceIntent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or an intent with any other action, is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CHECK_LOGIN.equals(action)) {
                registerPush();
            }
        }
    }


    private void registerPush() {
        //注册推送服务
        final PushAgent pushAgent = PushAgent.getInstance(this);
        // Registration is asynchronous, and the message handler is attached only from onSuccess,
        // so a failed registration leaves custom messages without this handler.
        pushAgent.setDebugMode(false);
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                pushAgent.setMessageHandler(new UmengMessageHandler() {
                    @Override
                    public void dealWithCustomMessage(Context context, final UMessage message) {
                        super.dealWithCustomMessage(context, message);
                        // Posting to the service's main looper runs the permission check, the
                        // logout and the Toast on the UI thread rather than on the thread that
                        // delivered the message.
                        Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A message whose extra "type" is "1" triggers logout. A message
                                // without the "type" key is ignored.
                                if ("1".equals(message.extra.get("type"))) {
                                    if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                                        // Logout runs only for a logged-in user, so a message
                                        // arriving when no one is logged in does nothing.
                                        if (AccountHelper2.isUserLoggedIn(context)){
                                            AccountHelper2.logout(context);
                                        }
                                    } else {
                                        Toast.makeText(context, "没有权限", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }
}
