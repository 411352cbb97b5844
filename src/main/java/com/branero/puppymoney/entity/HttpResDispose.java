/*
 * Reads an HTTP response into strings once and keeps the status code, message, length and media
 * type, so the content can be printed or parsed after the okhttp stream is closed. toJson
 * pretty-prints the body for 2xx codes and returns the stored error text otherwise. toInfo hands
 * the raw body to JsonHelper to convert it into an object of the given class.
 */
package com.branero.puppymoney.entity;

import com.branero.puppymoney.api.JsonHelper;
import com.branero.puppymoney.util.ExceptionLogger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class HttpResDispose {
    private String errorStr;
    private String bodyStr;

    private int code;
    private String message;

    private long contentLength;
    private MediaType contentType;

    /**
     * Code and message are taken from the response even when it has no body. The normal body is
     * read first, then the error body if the call failed. Each read failure is only logged,
     * leaving its string null.
     */
    public HttpResDispose(Response response) {
        this.code = response.code();
        this.message = response.message();

        ResponseBody responseBodyO = (ResponseBody)response.body();
        if (responseBodyO != null) {
            contentLength = responseBodyO.contentLength();
            contentType = responseBodyO.contentType();

            try {
                bodyStr = responseBodyO.string();
            } catch (IOException e) {
                ExceptionLogger.logError(e);
            }
        }
        // a failed response carries no body, only an error body
        if (!response.isSuccessful() && response.errorBody() != null) {
            try {
                this.errorStr = response.errorBody().string();
            } catch (IOException e) {
                ExceptionLogger.logError(e);
            }
        }
    }
    /**
     * Built from a bare body, code stays 0 and errorStr stays null. toJson therefore takes the
     * non-2xx branch and returns null, even when the body holds valid JSON.
     */
    public HttpResDispose(ResponseBody responseBodyO) {
        contentLength = responseBodyO.contentLength();
        contentType = responseBodyO.contentType();
        try {
            bodyStr = responseBodyO.string();
        } catch (IOException e) {
            ExceptionLogger.logError(e);
        }
    }
    public String toJson() {
        String jsonStr = "";
        try {
            // With code 200 and body {"a":1}, this returns the object re-indented by two spaces
            // per level. With code 404 it returns errorStr unchanged. A 2xx body that is not a
            // JSON object, such as an array, makes JSONObject throw, and the method returns ""
            // after logging.
            jsonStr = (code >= 200 && code < 300) ? new JSONObject(this.bodyStr).toString(2) : errorStr;
        } catch (Exception e) {
            ExceptionLogger.logError(e);
        }
        return jsonStr;
    }
    public String string(){
        return bodyStr;
    }
    /**
     * Returns null whenever JsonHelper throws. The result is typed Object, so callers cast it to T
     * themselves.
     */
    public <T> Object toInfo(Class<T>clazz){
        Object o = null;
        try {
            o = JsonHelper.fromJsonString(this.bodyStr,clazz);
        } catch (Exception e) {
            ExceptionLogger.logError(e);
        }
        return o;
    }
}
