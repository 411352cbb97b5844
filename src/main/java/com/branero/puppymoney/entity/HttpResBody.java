/*
 * Bundles an outgoing okhttp request, its body and the server's response, and derives log labels
 * and log text from them. The response is read at once into an HttpResDispose. getReqTag and
 * getResTag build a label prefix, and getReqInfo and getResInfo supply the request and response
 * text. The single-argument constructors leave the other members null. On such instances,
 * getReqBody, getReqInfo or getResInfo dereference a null member and throw NullPointerException.
 */
package com.branero.puppymoney.entity;

import com.branero.puppymoney.callback.JsonResponseCallback;
import com.branero.puppymoney.util.ExceptionLogger;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class HttpResBody {
    private RequestBody requestBody;
    private Request request;

    private HttpResDispose httpResDispose;//响应体数据处理

    private JsonResponseCallback responsObjectLi;

    public HttpResBody(RequestBody requestBody, Request request, Response response, JsonResponseCallback responsObjectLi) {
        this.requestBody = requestBody;
        this.request = request;
        // Creating the HttpResDispose reads the response body into a String right here, which
        // consumes and closes it. The caller must therefore not read that okhttp body again.
        httpResDispose = new HttpResDispose(response);
        this.responsObjectLi = responsObjectLi;
    }
    public HttpResBody(RequestBody requestBody, Request request, ResponseBody response, JsonResponseCallback responsObjectLi) {
        this.requestBody = requestBody;
        this.request = request;
        httpResDispose = new HttpResDispose(response);
        this.responsObjectLi = responsObjectLi;
    }

    public HttpResBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public HttpResBody(ResponseBody response) {
        httpResDispose = new HttpResDispose(response);
    }

    /**
     * Returns the full request URL, query string included, rather than any body content.
     */
    public String getReqBody() {
        return request.url().toString();
    }

    public String getReqTag() {
        return getOpt("L_req");
    }

    public String getResTag() {
        return getOpt("L_res");
    }
    public String getReqInfo(){
        return  requestBody.toString();
    }
    public String getResInfo(){
        return httpResDispose.toJson();
    }
    /**
     * If requestBody is a DogParamsBody whose getOpt() returns login, getOpt("L_req") yields
     * L_req_login===>. Any other body type, or a null body, yields just L_req. If getOpt throws,
     * the error is logged and whatever was already appended is returned.
     */
    private String getOpt(String header) {
        StringBuffer sb = new StringBuffer(header);
        try {
            if (requestBody instanceof DogParamsBody) {
                DogParamsBody b = (DogParamsBody) requestBody;
                sb.append('_');
                sb.append(b.getOpt());
                sb.append("===>");
            }
        } catch (Exception e) {
            ExceptionLogger.logError(e);
        }
        return sb.toString();
    }
    public HttpResDispose getHttpResDispose(){
        return httpResDispose;
    }
}
