/*
 * Deprecated singleton client that posts a body to UserActionApi's user-action endpoint and
 * reports the outcome to a JsonResponseCallback. It uses the same base URL and HttpClientManager
 * as ApiClient but shows no dialog or toast, and success depends on "resutCode" being "0" rather
 * than on an "error" field. In this document, only SignedApiRequests.sendDogRequest and
 * sendDogBody send through it.
 */
package com.branero.puppymoney.api;

import android.content.Context;
import android.util.Log;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.UserActionApi;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.util.HttpClientManager;

import java.io.InputStream;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

@Deprecated
public class LegacyApiClient {
    /**
     * 单例客户端
     */
    private static LegacyApiClient instance;

    private Retrofit retrofit;

    /**
     * Unlike ApiClient.getInstance(), this stores the client it builds with a null stream, so a
     * later getInstance(InputStream) returns it and ignores its stream.
     */
    public static LegacyApiClient getInstance() {
        if (instance == null) {
            instance = new LegacyApiClient(null);
        }
        return instance;
    }

    private LegacyApiClient(InputStream is) {
        HttpClientManager hcm = new HttpClientManager();
        hcm.initClient(is);
        this.retrofit = new Retrofit.Builder().baseUrl(ApiConfig.baseUrlSlash)
                .client(hcm.getClient()).build();
    }

    public static LegacyApiClient getInstance(InputStream is) {
        if (instance == null) {
            instance = new LegacyApiClient(is);
        }
        return instance;
    }

    public Call postRequest(Context context, RequestBody params, final JsonResponseCallback callback) {
        UserActionApi userActionApi = retrofit.create(UserActionApi.class);
        Call<ResponseBody> call = userActionApi.postUserActionInfo(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject jsonObject = new JSONObject();
                try {
                    ResponseBody rb = response.body();
                    jsonObject = new JSONObject(rb.string());
                    // "resutCode" is read as spelled; a missing key or a missing resultMessage
                    // throws into the catch.
                    if (jsonObject.getString("resutCode").equals("0")) {
                        callback.getRespons(jsonObject,
                                jsonObject.getString("resultMessage"), true);
                    } else {
                        callback.getRespons(jsonObject, jsonObject.getString("resultMessage"), false);
                    }
                } catch (Exception e) {
                    // jsonObject is the empty object if the body could not be parsed, or the
                    // parsed reply if a later step threw; the message is null in both cases.
                    callback.getRespons(jsonObject, null, false);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                Log.e("connection", throwable.toString() + "/n");
                callback.getRespons(new JSONObject(), null, false);
            }
        });
        return call;
    }
}
