/*
 * Retrofit endpoints that each post a caller-built request body to one of two app paths and return
 * the raw, unparsed response body.
 */
package com.branero.puppymoney.callback;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppService {

    @POST("app/services")
    Call<ResponseBody> postServices(@Body RequestBody array);

    @POST("app/jump")
    Call<ResponseBody> postJump(@Body RequestBody body);
}
