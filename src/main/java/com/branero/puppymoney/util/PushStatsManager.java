/*
 * Reports, through an analytics custom event, whether push registration has produced an id. A
 * single lazily created instance is shared.
 */
package com.branero.puppymoney.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送统计：定时把推送注册状态作为友盟自定义事件上报
 */
public class PushStatsManager {

    /** 友盟自定义事件id */
    private static final String EVENT_PUSH_STATS = "push_stats";

    private static PushStatsManager instance;

    /**
     * synchronized ensures only one instance is created, even when threads race on the first call.
     */
    public static synchronized PushStatsManager getInstance() {
        if (instance == null) {
            instance = new PushStatsManager();
        }
        return instance;
    }

    /**
     * 上报一次：registered为1表示已取得推送注册id
     */
    public void reportStats(Context context) {
        Map<String, String> stats = new HashMap<>();
        String registrationId = PushAgent.getInstance(context).getRegistrationId();
        // Only whether an id exists is reported, never the id itself. Both null and "" count as 0.
        stats.put("registered", TextUtils.isEmpty(registrationId) ? "0" : "1");
        // The map is sent as event attributes under the event id push_stats.
        MobclickAgent.onEvent(context, EVENT_PUSH_STATS, stats);
    }
}
