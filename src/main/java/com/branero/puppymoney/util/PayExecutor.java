/*
 * The result is posted through the handler's message queue, so the caller receives it later, on
 * the handler's thread, never during execute itself.
 */
package com.branero.puppymoney.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调起支付并把结果报文交给Handler。
 * 构建中没有支付SDK，所以不能付款：结果总是“支付服务不可用”（ret_code 9999）。
 */
public class PayExecutor {

    /**
     * @param request 支付请求报文
     * @param handler 接收结果，msg.obj为结果报文（JSON字符串）
     * @param what 结果消息的what
     * @param testServer 是否使用测试环境
     */
    public void execute(String request, Handler handler, int what, Activity activity, boolean testServer) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret_code", "9999");
            result.put("ret_msg", "支付服务不可用");
        } catch (JSONException e) {
            // put with a non-null key and a string value does not throw here; the catch only
            // satisfies the checked exception.
            throw new IllegalStateException(e);
        }
        // obtainMessage takes a pooled Message with its target set to this handler, and what and
        // obj already filled in.
        Message msg = handler.obtainMessage(what, result.toString());
        handler.sendMessage(msg);
    }
}
