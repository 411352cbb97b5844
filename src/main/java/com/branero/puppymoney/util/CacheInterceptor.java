package com.branero.puppymoney.util;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 缓存拦截：响应统一设为可缓存，由OkHttp的Cache保存
 */
public class CacheInterceptor implements Interceptor {

    /** 缓存有效期（秒） */
    private static final int MAX_AGE = 60;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE)
                .build();
    }
}
