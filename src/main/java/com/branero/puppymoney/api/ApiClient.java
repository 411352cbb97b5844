/*
 * Sends request bodies through Retrofit and turns each JSON reply into a call on a
 * JsonResponseCallback, handling some session codes itself. The client is a lazily created
 * singleton. Its Retrofit instance is built on an OkHttp client from HttpClientManager and shared
 * by all request methods. Each request method creates a service interface, picks an endpoint,
 * optionally shows a loading dialog, enqueues the call and returns it at once. The Retrofit
 * callback dismisses the dialog, parses the body and routes by the "error" field. execute and
 * postWithKey report an unparseable body as empty JSON, executeWithDialogCallback reports failures
 * to an ActionCallback, and executeIfNetworkAvailable reports them to a NetworkStateListener.
 */
package com.branero.puppymoney.api;

import android.content.Context;

import com.branero.puppymoney.callback.ActionCallback;
import com.branero.puppymoney.callback.AppService;
import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.callback.NetworkStateListener;
import com.branero.puppymoney.callback.PhotoUploadApi;
import com.branero.puppymoney.config.ApiConfig;
import com.branero.puppymoney.entity.DogParamsBody;
import com.branero.puppymoney.entity.HttpResBody;
import com.branero.puppymoney.ui.LoadingDialog;
import com.branero.puppymoney.util.AccountHelper2;
import com.branero.puppymoney.util.CommonUtils;
import com.branero.puppymoney.util.DialogUtils;
import com.branero.puppymoney.util.HttpClientManager;
import com.branero.puppymoney.util.ToastUtil;

import java.io.InputStream;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiClient {
   /**
    * Only getInstance(InputStream) assigns this, so the no-argument and boolean lookups return a
    * stored client only after that method has run.
    */
   private static ApiClient instance;
    /**
     * Shared by every request method; each request creates its service interface from it.
     */
    private Retrofit retrofit;
    /**
     * Toast text shown by the onFailure handler of every request method in this class; the offline
     * branch uses its own text.
     */
    private String networkErrorMessage = "网络不给力，请检查网络设置";

   /**
    * Builds the OkHttp client through HttpClientManager.initClient; the no-argument lookup reaches
    * here with a null stream.
    */
   private ApiClient(InputStream is) {
        HttpClientManager hcm = new HttpClientManager();
        hcm.initClient(is);
        this.retrofit = new Retrofit.Builder().baseUrl(ApiConfig.baseUrlSlash).client(hcm.getClient())
                .build();
   }

    /**
     * Same as the one-argument constructor but builds the client through initClientWithCache and
     * passes the flag on; only getInstance(boolean) uses it, and always with a null stream.
     */
    private ApiClient(InputStream is, boolean b) {
        HttpClientManager hcm = new HttpClientManager();
        hcm.initClientWithCache(is, b);
        this.retrofit = new Retrofit.Builder().baseUrl(ApiConfig.baseUrlSlash).client(hcm.getClient())
                .build();
    }

   /**
    * The first call creates and stores the client; later calls ignore their stream and return the
    * stored one.
    */
   public static ApiClient getInstance(InputStream is) {
        if (instance == null) {
           instance = new ApiClient(is);
        }
        return instance;
    }

    // Without a stored instance a fresh, uncached client is returned
    public static ApiClient getInstance() {
        if (instance == null) {
            return new ApiClient(null);
        }
        return instance;
    }

    /**
     * When nothing is stored, builds a client with the cache-aware constructor but does not store
     * it, so each such call builds a new Retrofit instance.
     */
    public static ApiClient getInstance(boolean b) {
        if (instance == null) {
            return new ApiClient(null, b);
        }
        return instance;
    }

    /**
     * Shorthand used by SignedApiRequests.sendSignedRequestWithTag: the dialog is shown and the
     * services endpoint is used.
     */
    public Call postRequest(Context context, RequestBody params, JsonResponseCallback callback) {
        return execute(context, true, 1, params, callback);
    }

    // type 1 posts to the services endpoint, type 2 to the jump endpoint
    public Call execute(final Context context, boolean isShowDialog, int type, RequestBody params, final JsonResponseCallback callback) {
        // Shown before enqueueing so it is visible while the request is in flight; null means no
        // dialog, which is why every dismiss is guarded.
        final LoadingDialog loadingDialog = isShowDialog ? DialogUtils.showLoadingDialog(context) : null;
        AppService appService = retrofit.create(AppService.class);
        Call<ResponseBody> call = null;
        if (type == 1) {
            call = appService.postServices(params);
        } else if (type == 2) {
            call = appService.postJump(params);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    // HttpResBody receives the request, its body, the response and the callback,
                    // and its getHttpResDispose result supplies the text parsed below.
                    HttpResBody httpResBody = new HttpResBody(call.request().body(), call.request(), response, callback);
                    jsonObject = new JSONObject((httpResBody.getHttpResDispose()).string());
                    // Routing by "error": "-1" gives isSuccess true, "-1000" and "-999" are
                    // handled here without calling the callback, and every other code passes msg
                    // with false. For example, {"error":"-1","msg":"ok"} reaches the callback as
                    // (json, "ok", true).
                    if (!jsonObject.has("error")) {
                        // Both branches pass an empty message and false, so a reply without
                        // "error" never counts as success, even when it carries msg.
                        if (jsonObject.has("msg")) {
                            callback.getRespons(jsonObject, "", false);
                        } else {
                            callback.getRespons(jsonObject, "", false);
                        }
                    } else {
                        if (jsonObject.getString("error").equals("-1")) {
                            if (jsonObject.has("msg")) {
                                callback.getRespons(jsonObject, jsonObject.getString("msg"), true);
                            } else {
                                callback.getRespons(jsonObject, "", true);
                            }
                        } else if (jsonObject.getString("error").equals("-1000")) {
                            // Only auto login runs for this code; the callback is not invoked.
                            AccountHelper2.autoLogin(context);
                        } else if (jsonObject.getString("error").equals("-999")) {
                            // Shows the server msg and then logs out; if msg is missing, getString
                            // throws before logout and control lands in the catch with jsonObject
                            // already set.
                            ToastUtil.showToast(context, jsonObject.getString("msg"));
                            AccountHelper2.logout(context);
                        } else if (jsonObject.getString("error").equals("-2")) {
                            // Unlike the generic branch, "-2" reads msg without checking for it,
                            // so a reply without msg ends in the catch.
                            callback.getRespons(jsonObject, jsonObject.getString("msg"), false);
                        } else {
                            if (jsonObject.has("msg")) {
                                callback.getRespons(jsonObject, jsonObject.getString("msg"), false);
                            } else {
                                callback.getRespons(jsonObject, "", false);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A body that is not JSON reaches the caller as a failure.
                    if (jsonObject == null)
                        callback.getRespons(new JSONObject(), "", false);
                    // Bodies built as DogParamsBody are logged with their opt and the calling
                    // context's class name; other bodies log only the exception message.
                    if (params instanceof DogParamsBody) {
                        com.orhanobut.logger.Logger.e(e, ((DogParamsBody) params).getOpt(), context.getClass().getSimpleName());
                    } else {
                        com.orhanobut.logger.Logger.e(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                // Transport failures reach only this toast and the log; the callback is not
                // invoked on this path.
                ToastUtil.showToast(context, networkErrorMessage);
                com.orhanobut.logger.Logger.e(throwable.getMessage());
            }
        });
        return call;
    }

    /**
     * Always shows a dialog and posts to the services endpoint, with the same "error" routing as
     * execute. A handling exception or a transport failure runs dialogCallback instead of
     * delivering empty JSON to the callback.
     */
    public Call executeWithDialogCallback(Context context, RequestBody params,
                                          final JsonResponseCallback callback, final ActionCallback dialogCallback) {
        final LoadingDialog loadingDialog = DialogUtils.showLoadingDialog(context);
        AppService appService = retrofit.create(AppService.class);
        Call<ResponseBody> call = appService.postServices(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loadingDialog.dismiss();
                try {
                    HttpResBody httpResBody = new HttpResBody(call.request().body(), call.request(), response, callback);
                    JSONObject jsonObject = new JSONObject((httpResBody.getHttpResDispose()).string());
                    if (!jsonObject.has("error")) {
                        if (jsonObject.has("msg")) {
                            callback.getRespons(jsonObject, "", false);
                        } else {
                            callback.getRespons(jsonObject, "", false);
                        }
                    } else {
                        if (jsonObject.getString("error").equals("-1")) {
                            if (jsonObject.has("msg")) {
                                callback.getRespons(jsonObject, jsonObject.getString("msg"), true);
                            } else {
                                callback.getRespons(jsonObject, "", true);
                            }
                        } else if (jsonObject.getString("error").equals("-1000")) {
                            AccountHelper2.autoLogin(context);
                        } else if (jsonObject.getString("error").equals("-999")) {
                            ToastUtil.showToast(context, jsonObject.getString("msg"));
                            AccountHelper2.logout(context);
                        } else if (jsonObject.getString("error").equals("-2")) {
                            callback.getRespons(jsonObject, jsonObject.getString("msg"), false);
                        } else {
                            if (jsonObject.has("msg")) {
                                callback.getRespons(jsonObject, jsonObject.getString("msg"), false);
                            } else {
                                callback.getRespons(jsonObject, "", false);
                            }
                        }
                    }
                } catch (Exception e) {
                    // dialogCallback is the only failure signal here; the JSON callback is not
                    // called even when the body failed to parse.
                    if (dialogCallback != null)
                        dialogCallback.execute();
                    if (params instanceof DogParamsBody) {
                        com.orhanobut.logger.Logger.e(e, ((DogParamsBody) params).getOpt(), context.getClass().getSimpleName());
                    } else {
                        com.orhanobut.logger.Logger.e(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Toast first, then dialogCallback, then dismissal; the JSON callback is not
                // called.
                ToastUtil.showToast(context, networkErrorMessage);
                if (dialogCallback != null)
                    dialogCallback.execute();
                loadingDialog.dismiss();
                com.orhanobut.logger.Logger.e(throwable.getMessage());
            }
        });
        return call;
    }

    /**
     * Same routing as execute, but connectivity is checked first. The call is always built from
     * type and returned; when offline it is returned without being enqueued, so no Retrofit
     * callback runs for it.
     */
    public Call executeIfNetworkAvailable(final Context context, boolean isShowDialog, int type, RequestBody params,
                                          final JsonResponseCallback callback, final NetworkStateListener listener) {
        final LoadingDialog loadingDialog = isShowDialog ? DialogUtils.showLoadingDialog(context) : null;
        AppService appService = retrofit.create(AppService.class);
        Call<ResponseBody> call = null;
        if (type == 1) {
            call = appService.postServices(params);
        } else if (type == 2) {
            call = appService.postJump(params);
        }
        // Checked after the dialog is shown, so the offline branch has to dismiss the dialog
        // itself.
        if (CommonUtils.isNetworkConnected(context)) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    try {
                        HttpResBody httpResBody = new HttpResBody(call.request().body(), call.request(), response, callback);
                        JSONObject jsonObject = new JSONObject((httpResBody.getHttpResDispose()).string());
                        if (!jsonObject.has("error")) {
                            if (jsonObject.has("msg")) {
                                callback.getRespons(jsonObject, "", false);
                            } else {
                                callback.getRespons(jsonObject, "", false);
                            }
                        } else {
                            if (jsonObject.getString("error").equals("-1")) {
                                if (jsonObject.has("msg")) {
                                    callback.getRespons(jsonObject, jsonObject.getString("msg"), true);
                                } else {
                                    callback.getRespons(jsonObject, "", true);
                                }
                            } else if (jsonObject.getString("error").equals("-1000")) {
                                AccountHelper2.autoLogin(context);
                            } else if (jsonObject.getString("error").equals("-999")) {
                                ToastUtil.showToast(context, jsonObject.getString("msg"));
                                AccountHelper2.logout(context);
                            } else if (jsonObject.getString("error").equals("-2")) {
                                callback.getRespons(jsonObject, jsonObject.getString("msg"), false);
                            } else {
                                if (jsonObject.has("msg")) {
                                    callback.getRespons(jsonObject, jsonObject.getString("msg"), false);
                                } else {
                                    callback.getRespons(jsonObject, "", false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // onError covers both a reply that cannot be handled and a transport
                        // failure; onNotNet covers only the offline case.
                        if (listener != null)
                            listener.onError();
                        if (params instanceof DogParamsBody) {
                            com.orhanobut.logger.Logger.e(e, ((DogParamsBody) params).getOpt(), context.getClass().getSimpleName());
                        } else {
                            com.orhanobut.logger.Logger.e(e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                    if (loadingDialog != null)
                        loadingDialog.dismiss();
                    ToastUtil.showToast(context, networkErrorMessage);
                    if (listener != null)
                        listener.onError();
                    com.orhanobut.logger.Logger.e(throwable.getMessage());
                }
            });
        } else {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            // The offline case has its own toast text and never reaches the JSON callback.
            ToastUtil.showToast(context, "无网络，请检查网络设置");
            if (listener != null)
                listener.onNotNet();
        }
        return call;
    }

    /**
     * Uploads through PhotoUploadApi and always shows a dialog. An empty key selects
     * uploadPhoto(value, params), and any other key selects uploadUserPhoto(value, key, params).
     */
    public Call postWithKey(Context context, String key, String value, RequestBody params, final JsonResponseCallback callback) {
        final LoadingDialog loadingDialog = DialogUtils.showLoadingDialog(context);
        PhotoUploadApi photoUploadApi = retrofit.create(PhotoUploadApi.class);
        Call<ResponseBody> call;
        if (CommonUtils.isEmpty(key)) {
            call = photoUploadApi.uploadPhoto(value, params);
        } else {
            call = photoUploadApi.uploadUserPhoto(value, key, params);
        }
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                loadingDialog.dismiss();
                JSONObject jsonObject = null;
                try {
                    // Reads response.body() directly instead of going through HttpResBody. For a
                    // non-2xx status Retrofit leaves body() null, so rb.string() throws and the
                    // empty-JSON path in the catch runs.
                    ResponseBody rb = response.body();
                    jsonObject = new JSONObject(rb.string());
                    if (!jsonObject.has("error")) {
                        if (jsonObject.has("msg")) {
                            callback.getRespons(jsonObject, "", false);
                        } else {
                            callback.getRespons(jsonObject, "", false);
                        }
                    } else {
                        if (jsonObject.getString("error").equals("-1")) {
                            if (jsonObject.has("msg")) {
                                callback.getRespons(jsonObject, jsonObject.getString("msg"), true);
                            } else {
                                callback.getRespons(jsonObject, "", true);
                            }
                        } else if (jsonObject.getString("error").equals("-1000")) {
                            AccountHelper2.autoLogin(context);
                        } else {
                            if (jsonObject.has("msg")) {
                                callback.getRespons(jsonObject, jsonObject.getString("msg"), false);
                            } else {
                                callback.getRespons(jsonObject, "", false);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (jsonObject == null)
                        callback.getRespons(new JSONObject(), "", false);
                    if (params instanceof DogParamsBody) {
                        com.orhanobut.logger.Logger.e(e, ((DogParamsBody) params).getOpt(), context.getClass().getSimpleName());
                    } else {
                        com.orhanobut.logger.Logger.e(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                // Toast before dismissing; the callback is not called on transport failure.
                ToastUtil.showToast(context, networkErrorMessage);
                loadingDialog.dismiss();
                com.orhanobut.logger.Logger.e(throwable.getMessage());
            }
        });

        return call;
    }
}
