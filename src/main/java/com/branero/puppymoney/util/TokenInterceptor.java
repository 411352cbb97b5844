package com.branero.puppymoney.util;

import java.io.IOException;

public class TokenInterceptor implements okhttp3.u
{
	//打印请求地址
	@Override
	public okhttp3.ab a(okhttp3.u.a chain) throws IOException
	{
		okhttp3.z reqest = chain.a();
		okhttp3.ab response = chain.a(reqest);
		com.a.a.j.a((Object)("url...>"+reqest.a()));
		return response;
	}
}
