package com.branero.puppymoney.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * 通用工具类
 */
public class CommonUtils {

    /** 两次点击的最短间隔（毫秒） */
    private static final long CLICK_INTERVAL = 1000;
    /** 关键字高亮颜色 */
    private static final String HIGHLIGHT_COLOR = "#fa5f62";

    private static long lastClickTime;

    /**
     * 字符串是否为空（null或""）
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 列表是否为空（null或无元素）
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 手机号码校验：1开头的11位数字
     */
    public static boolean isMobileNumber(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * json中是否有此key且值不为null
     */
    public static boolean hasNonNullKey(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key);
    }

    /**
     * 防止快速重复点击
     * @return 距上次点击不足间隔时返回true，此次点击应忽略
     */
    public static boolean isThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 两段文字，各自颜色和相对大小；颜色为空串时保留默认颜色
     * @param suffix 附加在后面的文字，不设样式
     */
    public static SpannableStringBuilder buildTwoPartSpan(String text1, String text2, String suffix,
                                                          String color1, String color2,
                                                          float size1, float size2) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(styledText(text1, color1, size1));
        builder.append(styledText(text2, color2, size2));
        builder.append(suffix);
        return builder;
    }

    /**
     * 三段文字，各自颜色和相对大小；颜色为空串时保留默认颜色
     */
    public static SpannableStringBuilder buildThreePartSpan(String text1, String text2, String text3,
                                                            String color1, String color2, String color3,
                                                            float size1, float size2, float size3) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(styledText(text1, color1, size1));
        builder.append(styledText(text2, color2, size2));
        builder.append(styledText(text3, color3, size3));
        return builder;
    }

    /**
     * 四段文字，各自颜色；第四段与第三段大小相同
     */
    public static SpannableStringBuilder buildFourPartSpan(String text1, String text2, String text3, String text4,
                                                           String color1, String color2, String color3, String color4,
                                                           float size1, float size2, float size3) {
        SpannableStringBuilder builder = buildThreePartSpan(text1, text2, text3, color1, color2, color3,
                size1, size2, size3);
        builder.append(styledText(text4, color4, size3));
        return builder;
    }

    private static SpannableString styledText(String text, String color, float size) {
        SpannableString span = new SpannableString(text);
        if (!TextUtils.isEmpty(color)) {
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        span.setSpan(new RelativeSizeSpan(size), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 高亮显示文字中的关键字（每个关键字只标出第一次出现）
     */
    public static void highlightKeywords(TextView textView, String text, String[] keywords) {
        SpannableString span = new SpannableString(text);
        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            int start = text.indexOf(keyword);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(Color.parseColor(HIGHLIGHT_COLOR)), start,
                        start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(span);
    }

    /**
     * 列表项逐个淡入
     */
    public static void playListAnimation(Activity activity, ListView listView) {
        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.2f);
        listView.setLayoutAnimation(controller);
        listView.startLayoutAnimation();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
