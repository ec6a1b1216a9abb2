/*
 * Supplies the setup hook; its body assigns none of the inherited fields.
 */
package com.dalsaria.www.okhttp.ssl;

/***
 * 安全https协议
 */
public class XSafeHttpSSLBuilder extends XHttpSSLBuilder {


    @Override
    protected void ensureSSLBuilder() {
        if (hostnameVerifier != null) {
            return;
        }
    }
}
