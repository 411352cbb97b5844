/*
 * OkHttp interceptor that resends the same request while the response is not 2xx, up to maxRetry
 * extra attempts. It returns the last response, whatever its code.
 */
package com.branero.puppymoney.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求失败（响应码非2xx）时重试
 */
public class RetryInterceptor implements Interceptor {

    /** 最多重试次数 */
    private final int maxRetry;

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int retryCount = 0;
        // With maxRetry 2, a request can go out three times; 0 disables retrying. An IOException
        // from proceed is not caught and ends the loop.
        while (!response.isSuccessful() && retryCount < maxRetry) {
            retryCount++;
            // The failed response is closed before the retry to release its connection.
            response.close();
            response = chain.proceed(request);
        }
        return response;
    }
}
