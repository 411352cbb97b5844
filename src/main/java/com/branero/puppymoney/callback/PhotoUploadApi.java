/*
 * Retrofit multipart endpoints that each upload one image body tagged by a type query parameter;
 * the profile variant also sends a userId query parameter.
 */
package com.branero.puppymoney.callback;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface PhotoUploadApi {

    /**
     * Placing quotes inside the part name puts a filename into the Content-Disposition header, so
     * the server sees field imgFile with file cropped.png.
     */
    @Multipart
    @POST("app/uploadUserPhoto")
    Call<ResponseBody> uploadUserPhoto(
            @Query("type") String proposal,
            @Query("userId") String userId,
            @Part("imgFile\"; filename=\"cropped.png") RequestBody imageRequestBody);

    @Multipart
    @POST("app/uploadPhoto")
    Call<ResponseBody> uploadPhoto(
            @Query("type") String proposal,
            @Part("imgFile\"; filename=\"crop_img.png") RequestBody imageRequestBody);
}
