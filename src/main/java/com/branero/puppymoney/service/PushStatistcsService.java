/*
 * Once started through start(), reports push statistics via PushStatsManager every five minutes on
 * the IntentService worker thread, looping until onDestroy clears the running flag.
 */
package com.branero.puppymoney.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.branero.puppymoney.util.PushStatsManager;

/**
 *推送统计服务
 */

public class PushStatistcsService extends IntentService {
    /**
     * Checked once per cycle, so after onDestroy a sleep already in progress runs to its end
     * before the loop exits.
     */
    private boolean running = true;

    private static final String ACTION_PUSH_STATISTICS = "com.branero.puppymoney.service.action.PushStatistcs";
    public PushStatistcsService() {
        super("PushStatistcsService");
    }

    public static void start(Context context) {
        Intent serviceIntent = new Intent(context, PushStatistcsService.class);
        serviceIntent.setAction(ACTION_PUSH_STATISTICS);
        context.startService(serviceIntent);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            while (running){
                PushStatsManager.getInstance().reportStats(getApplicationContext());
                // 5 * 60 * 1000 = 300000 ms, five minutes; while this loop runs, further intents
                // sent to this service wait in the IntentService queue.
                SystemClock.sleep(5*60*1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
