/*
 * Passes each request on unchanged, logs its URL at debug level once the response returns, and
 * returns that response.
 */
package com.branero.puppymoney.util;

import java.io.IOException;

public class TokenInterceptor implements okhttp3.Interceptor
{
	//打印请求地址
	@Override
	public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException
	{
		okhttp3.Request reqest = chain.request();
		okhttp3.Response response = chain.proceed(reqest);
		com.orhanobut.logger.Logger.d((Object)("url...>"+reqest.url()));
		return response;
	}
}
