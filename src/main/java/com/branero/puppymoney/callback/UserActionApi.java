/*
 * Retrofit endpoint that posts a caller-built body to user/userActionInfo and returns the raw
 * response body.
 */
package com.branero.puppymoney.callback;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserActionApi {
    @POST("user/userActionInfo")
    Call<ResponseBody> postUserActionInfo(@Body RequestBody array);
}
