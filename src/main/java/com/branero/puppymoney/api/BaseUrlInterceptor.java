/*
 * This OkHttp interceptor sends every request to the configured server. It replaces only the
 * scheme, host and port of the request URL with those from ApiConfig.initBaseUrl(), and keeps the
 * original path, query and fragment.
 */
package com.branero.puppymoney.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import com.branero.puppymoney.config.ApiConfig;

/**
 * 用配置的baseurl替换请求url的协议、主机和端口
 */
public class BaseUrlInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldUrl = request.url();//拿到原来的url
        Request.Builder requestBuilder = request.newBuilder();
        // A "/" is appended before parsing. Only the scheme, host and port of the parsed URL are
        // copied, so any path in the configured base is not applied to the request.
        HttpUrl url = HttpUrl.parse(ApiConfig.initBaseUrl() + "/");
        HttpUrl.Builder builder=oldUrl.newBuilder().scheme(url.scheme())
                .host(url.host()).port(url.port());
        HttpUrl newUrl = builder.build();//获取新的url
        return chain.proceed(requestBuilder.url(newUrl).build());
    }
}
