package com.branero.puppymoney.callback;

import org.json.JSONArray;

/**
 *  描述:   JSONArray回调接口
 */
public interface JsonArrayCallback extends BaseCallback {

    /**
     * 网络请求回调  不进行解析  返回JSONArray
     * @param array    结果集
     * @param code     状态码
     * @param success  是否成功
     */
    void onArrayResult(JSONArray array,String code,boolean success);
}
