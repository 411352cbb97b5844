/*
 * Builds TLS settings, a socket factory together with the trust manager it uses, from an optional
 * client key store and optional CA certificate streams. createSslSettings loads key managers from
 * a BKS key store and trust managers from the certificates. It then picks an X509TrustManager and
 * initialises a "TLS" SSLContext with them, in that order. The caller's trust manager wins, then
 * the first X509 one loaded, then the platform default. trustAllManager and allowAllHostnames pass
 * each check to the platform default trust manager and hostname verifier. Failures while loading
 * key or trust material are swallowed and leave that part null.
 */
package com.branero.puppymoney.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * 使用系统默认证书校验的信任管理器
     */
    public static X509TrustManager trustAllManager = new X509TrustManager() {
        // The default trust manager is looked up again on every check; when none can be loaded,
        // requireDefaultTrustManager throws CertificateException, so the check fails rather than
        // passing.
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            requireDefaultTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            requireDefaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509TrustManager tm = loadDefaultTrustManager();
            // Returns an empty array when no default trust manager can be loaded.
            return tm == null ? new X509Certificate[0] : tm.getAcceptedIssuers();
        }
    };
    /**
     * 默认的HostnameVerifier, 使用系统默认的域名校验
     */
    public static HostnameVerifier allowAllHostnames = new HostnameVerifier() {
        @Override
        public boolean verify(String string, SSLSession ssls) {
            // Each hostname check goes to the verifier HttpsURLConnection reports as default when
            // it runs.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(string, ssls);
        }
    };

    /**
     * Turns the null from loadDefaultTrustManager into a CertificateException for the two check
     * methods.
     */
    private static X509TrustManager requireDefaultTrustManager() throws CertificateException {
        X509TrustManager tm = loadDefaultTrustManager();
        if (tm == null) {
            throw new CertificateException("No default X509TrustManager available");
        }
        return tm;
    }

    public static SslSettings createSslSettings(X509TrustManager trustManager, InputStream keyStore,
                                                String keyStorePassword, InputStream[] trustStore) {
        SslSettings settings = new SslSettings();
        try {
            // Null when the stream or password is null or the key store fails to load.
            KeyManager[] keyManagers = loadKeyManagers(keyStore, keyStorePassword);

            TrustManager[] trustManagers = loadTrustManagers(trustStore);

            // Example: with no trust manager passed and certificates given, the first
            // X509TrustManager built from them is used; with neither, the platform default is
            // loaded.
            if (trustManager == null) {
                if (trustManagers != null) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    // 使用系统默认的证书校验
                    trustManager = loadDefaultTrustManager();
                }
            }

            // The two checked exceptions below are rethrown as AssertionError, so callers receive
            // an Error rather than a checked exception.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the chosen trust manager is given to the context; the other entries in
            // trustManagers are not used.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);

            SSLSocketFactory sslFactory = sslContext.getSocketFactory();
            settings.socketFactory = sslFactory;
            settings.trustManager = trustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
        return settings;
    }

    private static X509TrustManager loadDefaultTrustManager() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CAs.
            tmf.init((KeyStore) null);
            return findX509TrustManager(tmf.getTrustManagers());
        } catch (Exception e) {
            return null;
        }
    }

    private static KeyManager[] loadKeyManagers(InputStream keyStore,
                                                String keyPassword) {
        KeyManager[] kms = null;
        if (keyStore == null || keyPassword == null)
            return null;
        try {
            /** Keystore instance */
            KeyStore kks = KeyStore.getInstance("BKS");
            kks.load(keyStore, keyPassword.toCharArray());
            KeyManagerFactory kf = KeyManagerFactory
                    .getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kf.init(kks, keyPassword.toCharArray());
            kms = kf.getKeyManagers();
        } catch (Exception e) {
        }
        return kms;
    }

    private static TrustManager[] loadTrustManagers(InputStream... trustStore) {
        TrustManager[] tms = null;

        // Null or empty input returns null, which sends createSslSettings to the default trust
        // manager.
        if (trustStore == null || trustStore.length <= 0)
            return null;

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int i = 0;

            for (InputStream is : trustStore) {
                // Certificates are stored under the aliases "0", "1", and so on in stream order; a
                // certificate that fails to parse ends the whole load and the method returns null.
                keyStore.setCertificateEntry(Integer.toString(i++),
                        cf.generateCertificate(is));
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {

                    }
                }
            }

            /**
             * trust manager 使用信任的CA证书
             */
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            tms = tmf.getTrustManagers();
        } catch (Exception e) {
        }
        return tms;
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in array order, or null when none is one.
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    /**
     * Result of createSslSettings; both fields are set together once the SSLContext has been
     * initialised.
     */
    public static class SslSettings {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }
}
