package com.branero.puppymoney.callback;

import org.json.JSONObject;

/**
 *  描述:   JSONObject回调接口
 */
public interface JsonResponseCallback extends BaseCallback {

    /**
     * 拿到回调的解析好的数据
     *
     * @param response 解析好的JSONObject
     * @param msg      信息
     * @param state    回调状态，成功或者失败
     */
    void getRespons(JSONObject response, String msg, boolean state);
}
