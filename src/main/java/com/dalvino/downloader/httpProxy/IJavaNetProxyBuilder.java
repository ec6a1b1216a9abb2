/*
 * A source of java.net.Proxy objects, handed out by getJavaNetProxy.
 */
package com.dalvino.downloader.httpProxy;

import java.net.Proxy;

public interface IJavaNetProxyBuilder {
    Proxy getJavaNetProxy();
}
