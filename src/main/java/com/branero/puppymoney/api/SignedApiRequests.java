/*
 * Builds signed request bodies and hands them to ApiClient or LegacyApiClient. For DogParamsBody,
 * the caller's key-value pairs go in first, then the timestamp "_t", the stored token "SLI" and
 * "ver". The last field is "_s", computed by DeviceIdUtil.md5WithAppKey over the JSON of
 * everything added before it. Each of these methods then picks an ApiClient variant for dialog and
 * failure handling. The DogParamsBody2 methods instead attach a ReqHeader from AppInfoUtil, sign
 * only its client id, opt and timestamp with md5WithSecret, and send through LegacyApiClient.
 */
package com.branero.puppymoney.api;

import android.content.Context;

import com.branero.puppymoney.callback.ActionCallback;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.NetworkStateListener;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.DogParamsBody;
import com.branero.puppymoney.entity.DogParamsBody2;
import com.branero.puppymoney.entity.ReqHeader;
import com.branero.puppymoney.util.AppInfoUtil;
import com.branero.puppymoney.util.DateTime;
import com.branero.puppymoney.util.DeviceIdUtil;
import com.branero.puppymoney.util.ExceptionLogger;

import okhttp3.RequestBody;

import retrofit2.Call;

public class SignedApiRequests {
    private static SignedApiRequests instance;

    private SignedApiRequests() {
    }

    public static SignedApiRequests getInstance() {
        if (instance == null) {
            instance = new SignedApiRequests();
        }
        return instance;
    }

    /**
     * Signs the body and posts it to the services endpoint with a loading dialog and execute's
     * failure handling.
     */
    public Call sendSignedRequest(Context context, String[] keys,
                                  String[] values, final JsonResponseCallback callback) {
        return sendSignedRequestWithTag(context, ApiConfig.servicesUrl, keys, values,
                callback);
    }

    /**
     * Same signing, but failures go to actionCallback through ApiClient.executeWithDialogCallback.
     */
    public Call sendSignedRequestWithDialogCallback(Context context, String[] keys,
                                                    String[] values, final JsonResponseCallback callback, ActionCallback actionCallback) {
        return sendSignedRequestWithTagCallback(context, ApiConfig.servicesUrl, keys, values,
                callback, actionCallback);
    }

    /**
     * Unsigned: the body goes unchanged to ApiClient.postWithKey. value and key are passed to
     * their matching parameters, although the two methods declare them in opposite order.
     */
    public Call sendRequestWithBody(Context context, String value, String key, RequestBody params, final JsonResponseCallback callback) {
        return ApiClient.getInstance().postWithKey(context, key, value, params, callback);
    }

    public Call sendSignedRequestWithTag(Context context, String servicesUrl,
                                         String[] keys, String[] values, final JsonResponseCallback callback) {
        DogParamsBody.Builder builder = new DogParamsBody.Builder();
        String date = DateTime.now().getBeiJingTime();
        String appVersion = "2.1.1";
        String token;
        // The loop runs over keys.length and reads values at the same index. A missing value
        // throws and only that pair is skipped, while extra values are ignored. Null keys or
        // values leave only the fixed fields.
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length; i++) {
                try {
                    builder.add(keys[i], values[i]);
                } catch (Exception e) {
                }
            }
        }
        builder.add("_t", date);
        // The token is read from AppPrefs at send time, so each request carries the token stored
        // at that moment.
        token = AppPrefs.getInstance(context).getToken(context);
        builder.add("SLI", token);
        builder.add("ver", appVersion);
        // Signature over all parameters added so far
        builder.add("_s", DeviceIdUtil.md5WithAppKey(builder.toJsonString()));
        // "_s" signs the builder's JSON as it stood when "_s" was added, so any field added after
        // it would be sent without being covered.
        RequestBody params = builder.build();
        return ApiClient.getInstance().postRequest(context, params, callback);
    }

    /**
     * Same body as sendSignedRequestWithTag, sent through ApiClient.execute, so the caller chooses
     * the dialog and endpoint type 1 or 2.
     */
    public Call sendSignedRequestWithDialog(Context context, boolean isShowDialog, int type, String[] keys,
                                            String[] values, final JsonResponseCallback callback) {
        DogParamsBody.Builder builder = new DogParamsBody.Builder();
        String date = DateTime.now().getBeiJingTime();
        String appVersion = "2.1.1";
        String token;
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length; i++) {
                try {
                    builder.add(keys[i], values[i]);
                } catch (Exception e) {
                }
            }
        }
        builder.add("_t", date);
        token = AppPrefs.getInstance(context).getToken(context);
        builder.add("SLI", token);
        builder.add("ver", appVersion);
        builder.add("_s", DeviceIdUtil.md5WithAppKey(builder.toJsonString()));
        RequestBody params = builder.build();
        return ApiClient.getInstance().execute(context, isShowDialog, type, params, callback);
    }


    /**
     * Same signing as sendSignedRequestWithTag; dialogCallback receives the failure signals of
     * ApiClient.executeWithDialogCallback.
     */
    public Call sendSignedRequestWithTagCallback(Context context, String servicesUrl,
                                                 String[] keys, String[] values, final JsonResponseCallback callback,
                                                 ActionCallback dialogCallback) {
        DogParamsBody.Builder builder = new DogParamsBody.Builder();
        String date = DateTime.now().getBeiJingTime();
        String appVersion = "2.1.1";
        String token;
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length; i++) {
                try {
                    builder.add(keys[i], values[i]);
                } catch (Exception e) {
                }
            }
        }
        builder.add("_t", date);
        token = AppPrefs.getInstance(context).getToken(context);
        builder.add("SLI", token);
        builder.add("ver", appVersion);
        builder.add("_s", DeviceIdUtil.md5WithAppKey(builder.toJsonString()));
        RequestBody params = builder.build();
        return ApiClient.getInstance().executeWithDialogCallback(context, params, callback,
                dialogCallback);
    }

    /**
     * Same signing, sent through executeIfNetworkAvailable, so listener hears about missing
     * network, unhandled replies and transport failures.
     */
    public Call sendSignedRequestWithDialogAndError(Context context, boolean isShowDialog,int type,String[] keys,
                                                    String[] values, final JsonResponseCallback callback, NetworkStateListener listener ) {
        DogParamsBody.Builder builder = new DogParamsBody.Builder();
        String date = DateTime.now().getBeiJingTime();
        String appVersion = "2.1.1";
        String token;
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length; i++) {
                try {
                    builder.add(keys[i], values[i]);
                } catch (Exception e) {
                }
            }
        }
        builder.add("_t", date);
        token = AppPrefs.getInstance(context).getToken(context);
        builder.add("SLI", token);
        builder.add("ver", appVersion);
        builder.add("_s", DeviceIdUtil.md5WithAppKey(builder.toJsonString()));
        RequestBody params = builder.build();
        return ApiClient.getInstance().executeIfNetworkAvailable(context, isShowDialog,type, params, callback,
                listener);
    }

    /**
     * The header goes in first, then the caller's pairs, each added inside its own try so a
     * failing index is skipped.
     */
    public Call sendDogRequest(Context context, String opt, String[] keys,
                               String[] values, final JsonResponseCallback callback) {
        DogParamsBody2.Builder builder = new DogParamsBody2.Builder();
        ReqHeader header = AppInfoUtil.buildReqHeader(context, opt);

        builder.add("header", header);
        if (keys != null && values != null) {
            String key;
            for (int i = 0; i < keys.length; i++) {
                try {
                    key = keys[i];
                    builder.add(key, values[i]);
                } catch (Exception e) {
                }
            }
        }
        // Signature over client id, opt and timestamp of the header
        builder.add("_s", DeviceIdUtil.md5WithSecret(new StringBuffer().append(header.getClientId())
                .append(header.getOpt()).append(header.get_t()).toString()).toLowerCase());
        // Unlike the DogParamsBody methods, the signature covers only the three header fields, not
        // the caller's pairs, and it is lowercased before being added.
        return LegacyApiClient.getInstance()
                .postRequest(context, builder.build(), callback);
    }


    /**
     * Adds "header" and "_s" to the caller's body through put, so the body passed in is changed;
     * the header is read back from the body before signing.
     */
    public Call sendDogBody(Context context, String opt, DogParamsBody2 body, final JsonResponseCallback callback) {
        ReqHeader header = AppInfoUtil.buildReqHeader(context, opt);
        body.put("header", header);
        StringBuffer sb = new StringBuffer();
        ReqHeader reqHeaderBody = (ReqHeader) body.getValue("header");
        sb.append(reqHeaderBody.getClientId()).append(reqHeaderBody.getOpt())
        .append(reqHeaderBody.get_t());
        String keyStr = sb.toString();
        body.put("_s", DeviceIdUtil.md5WithSecret(keyStr).toLowerCase());
        // Only the header's JSON is logged, not the caller's fields.
        ExceptionLogger.logText(reqHeaderBody.toJsonString());
        return LegacyApiClient.getInstance()
                .postRequest(context, body, callback);
    }

}
