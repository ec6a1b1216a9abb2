/*
 * Holds the hostname verifier, SSL socket factory and X.509 trust manager that an HTTPS client
 * needs, and lets subclasses fill them lazily. Each getter first calls the abstract
 * ensureSSLBuilder hook and then returns the protected field, so callers need no separate setup
 * step. A field the hook leaves unset comes back as null, and the hook's key-management or
 * algorithm exceptions pass straight through the getters.
 */
package com.dalsaria.www.okhttp.ssl;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * HTTPS 请求构建（提供默认安全和不安全的实现）
 */
public abstract class XHttpSSLBuilder {
    /***
     * 主机名称认证
     */
    protected HostnameVerifier hostnameVerifier;
    /***
     * Socket工厂
     */
    protected SSLSocketFactory sslSocketFactory;
    /****
     * 默认的信任管理器
     */
    protected X509TrustManager x509TrustManager;

    public HostnameVerifier getHostnameVerifier() throws KeyManagementException, NoSuchAlgorithmException {
        ensureSSLBuilder();
        return hostnameVerifier;
    }

    public SSLSocketFactory getSslSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        ensureSSLBuilder();
        return sslSocketFactory;
    }

    public X509TrustManager getX509TrustManager() throws KeyManagementException, NoSuchAlgorithmException {
        ensureSSLBuilder();
        return x509TrustManager;
    }

    //各种实现
    protected abstract void ensureSSLBuilder() throws KeyManagementException, NoSuchAlgorithmException;

}
