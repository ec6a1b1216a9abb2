/*
 * Supplies the TLS pieces for HTTPS connections: a socket factory from an SSLContext, a trust
 * manager and a hostname verifier. Every certificate check made through the shared
 * x509TrustManager fetches the platform's default X509 trust manager again and forwards the call
 * to it. The hostname verifier forwards to HttpsURLConnection's default verifier in the same way.
 * Nothing is cached, so each check repeats the TrustManagerFactory lookup.
 */
package com.dalvino.downloader;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MySSLSocketClient{

    /**
     * 获取这个SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        // Null key managers leave key selection to the provider's defaults. Any failure is printed
        // and the method returns null, so callers must handle a null factory.
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, getTrustManager(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取TrustManager
     */
    public static TrustManager[] getTrustManager() {
        // Each call builds a new one-element array around the same shared x509TrustManager.
        return new TrustManager[]{
                x509TrustManager
        };
    }

    /**
     * 获取HostnameVerifier
     */
    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                // The default is read on every verify call, so a later change to
                // HttpsURLConnection's default verifier takes effect here.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
            }
        };
    }

    // Platform default trust manager that certificate checks are delegated to
    private static X509TrustManager getDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store. The first
            // X509TrustManager found is returned; the method gives null if there is none or setup
            // fails.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When no default manager can be obtained, both check methods throw CertificateException, so
     * the certificates are rejected, not accepted.
     */
    public static X509TrustManager x509TrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            X509TrustManager defaultTrustManager = getDefaultTrustManager();
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkClientTrusted(x509Certificates, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
            X509TrustManager defaultTrustManager = getDefaultTrustManager();
            if (defaultTrustManager == null) {
                throw new CertificateException("No default trust manager");
            }
            defaultTrustManager.checkServerTrusted(x509Certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            X509TrustManager defaultTrustManager = getDefaultTrustManager();
            // Reports no accepted issuers instead of throwing when the default manager is missing.
            return defaultTrustManager == null ? new X509Certificate[0] : defaultTrustManager.getAcceptedIssuers();
        }
    };
}
