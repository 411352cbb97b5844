/*
 * Turns a PayOrder into its JSON request text and builds the signing string from it.
 * getSignContent reuses build and parse, so the signed fields are exactly the fields the JSON
 * serializer emits.
 */
package com.branero.puppymoney.util;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.entity.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 支付订单的报文与待签名串
 */
public class PayUtil {

    /**
     * 订单转为支付请求报文（JSON）
     */
    public static String build(PayOrder order) {
        return JsonHelper.toJson(order);
    }

    /**
     * 待签名串：除sign外的非空字段按字段名排序，以 key=value 用&连接
     */
    public static String getSignContent(PayOrder order) {
        // The round trip through JSON makes the names and values match the request text exactly.
        JSONObject json = parse(build(order));
        List<String> keys = new ArrayList<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        // Sorted by String.compareTo, which compares UTF-16 code units, so upper-case names come
        // before lower-case ones.
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            // optString never returns null, so a missing value reads as "".
            String value = json.optString(key);
            // For example, fields {b:"2", a:"1", sign:"x", c:""} give "a=1&b=2".
            if ("sign".equals(key) || CommonUtils.isEmpty(value)) {
                continue;
            }
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(key).append('=').append(value);
        }
        return content.toString();
    }

    /**
     * 解析支付结果报文，格式不对时返回空对象
     */
    public static JSONObject parse(String result) {
        try {
            return new JSONObject(result);
        } catch (JSONException e) {
            // Malformed text yields an empty object, so callers see missing fields instead of an
            // exception.
            return new JSONObject();
        }
    }
}
