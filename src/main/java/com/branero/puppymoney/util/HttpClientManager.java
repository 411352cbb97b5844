/*
 * Builds and holds one OkHttpClient for the app's HTTP calls. getClient returns null until
 * initClient or initClientWithCache has run, and only the first of them to run takes effect,
 * because both do nothing once client is set. Both can add a client certificate read from a BKS
 * keystore stream through createSslSocketFactory. initClient uses short timeouts with base URL,
 * token and retry interceptors, while initClientWithCache uses long timeouts and can add cache
 * interceptors and a disk cache.
 */
package com.branero.puppymoney.util;


import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import com.branero.puppymoney.api.BaseUrlInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class HttpClientManager {
    private static final int TIMEOUT_SECONDS = 10;
    private OkHttpClient client;

    /**
     * 构造https请求
     */
    public void initClient(InputStream certificate) {
        // Later calls to either init method leave the existing client and its settings untouched.
        if (this.client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            // A keystore failure is swallowed here, so the client is still built, keeping the
            // builder's default socket factory and sending no client certificate.
            if (certificate != null) {
                try {
                    builder.sslSocketFactory(createSslSocketFactory(certificate));
                } catch (Exception e) {
                }
            }

            // Application interceptors run in the order they are added, so the base URL is
            // rewritten before the token interceptor and before RetryInterceptor, built with 2,
            // sees the call.
            builder.addInterceptor(new BaseUrlInterceptor());
            builder.addInterceptor(new TokenInterceptor());
            builder.addInterceptor(new RetryInterceptor(2));
            this.client = builder.build();
        }
    }

    /**
     * 构造带有缓存的https请求
     */
    public void initClientWithCache(InputStream certificate, boolean setHttpCache) {
        if (this.client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Each timeout here is 100 seconds, against 10 in initClient.
            builder.connectTimeout(100, TimeUnit.SECONDS);
            builder.readTimeout(100, TimeUnit.SECONDS);
            builder.writeTimeout(100, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            if (certificate != null) {
                try {
                    builder.sslSocketFactory(createSslSocketFactory(certificate));
                } catch (Exception e) {
                }
            }

            // With setHttpCache false no interceptor is added, not even BaseUrlInterceptor, and no
            // disk cache is set.
            if (setHttpCache) {
                builder.addInterceptor(new BaseUrlInterceptor());
                builder.addInterceptor(new CacheInterceptor());
                // The same interceptor class is added at both levels: the network one sees server
                // responses before they reach the cache, and the application one sees every call,
                // including cache hits.
                builder.addNetworkInterceptor(new CacheInterceptor());
                // The directory is named HttpCache under the JVM temporary directory given by the
                // java.io.tmpdir property.
                File cacheFile = new File(System.getProperty("java.io.tmpdir"), "HttpCache");
                // 31457280 bytes is 30 MiB, kept in HttpCache in the app's private cache directory.
                builder.cache(new Cache(cacheFile, 31457280L));
            }

            this.client = builder.build();
        }
    }

    /**
     * 返回client
     */
    public OkHttpClient getClient() {
        return this.client;
    }

    /**
     * 构造SSL
     */
    private SSLSocketFactory createSslSocketFactory(InputStream inStream) {
        try {
            // Only key managers are supplied; null trust managers and a null SecureRandom make
            // SSLContext fall back to the platform defaults for those parts.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // The same fixed password unlocks both the keystore and the private key inside it.
            keyStore.load(inStream, "1234".toCharArray());
            keyManagerFactory.init(keyStore, "1234".toCharArray());
            KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
            sslContext.init(keyManagers, null, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Both init methods catch this exception and go on building the client without the
            // certificate.
            throw new RuntimeException("init https proxy failed!");
        }
    }
}
