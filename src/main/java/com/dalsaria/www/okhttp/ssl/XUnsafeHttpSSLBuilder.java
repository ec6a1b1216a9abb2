/*
 * Fills the inherited HTTPS fields once, on first request, from platform defaults: the default
 * X.509 trust manager, a TLS context built on it, that context's socket factory, and the default
 * HttpsURLConnection hostname verifier.
 */
package com.dalsaria.www.okhttp.ssl;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/***
 * 非 安全https协议
 */
public class XUnsafeHttpSSLBuilder extends XHttpSSLBuilder {
    @Override
    protected void ensureSSLBuilder() throws KeyManagementException, NoSuchAlgorithmException {
        // Fast path without the lock. hostnameVerifier is assigned last in the block below, so a
        // non-null value means the other two fields were set in the same pass.
        if (hostnameVerifier != null) {
            return;
        }

        synchronized (this) {
            //再次判断
            if (hostnameVerifier == null) {
                //设置证书匹配类
                x509TrustManager = defaultTrustManager();

                // Install the trust manager
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                // Null key managers means no client certificate is offered. If this throws,
                // hostnameVerifier is still null, so the next getter call reruns the whole setup.
                sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());

                // Create an ssl socket factory with the trust manager
                sslSocketFactory = sslContext.getSocketFactory();

                hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            }
        }
    }

    /**
     * Passing a null KeyStore to the factory makes it use the platform's default trust store. The
     * first X509TrustManager it yields is returned.
     */
    private static X509TrustManager defaultTrustManager() throws KeyManagementException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            // Wrapped so that callers only see the two exception types the getters declare.
            throw new KeyManagementException(e);
        }
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new NoSuchAlgorithmException("No X509TrustManager available");
    }

}
