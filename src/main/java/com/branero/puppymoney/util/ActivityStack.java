package com.branero.puppymoney.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity栈管理：BaseActivity在创建时加入、销毁时移出
 */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    /**
     * 入栈
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 出栈（不关闭）
     */
    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 查找该类在栈中最近打开的Activity，没有时返回null
     */
    public static Activity findActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) {
                return activities.get(i);
            }
        }
        return null;
    }

    /**
     * 关闭该类的所有Activity
     */
    public static void finishActivity(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 按类名（不含包名）关闭Activity，供网页调用
     */
    public static void finishActivities(Object[] names) {
        for (Object name : names) {
            Iterator<Activity> iterator = activities.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next();
                if (activity.getClass().getSimpleName().equals(String.valueOf(name))) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * 关闭除该类以外的所有Activity
     */
    public static void finishAllExcept(Class<?> cls) {
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (!activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }
}
