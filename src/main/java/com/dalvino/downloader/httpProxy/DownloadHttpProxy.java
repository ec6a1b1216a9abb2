/*
 * Holder that passes proxy lookups on to a pluggable IJavaNetProxyBuilder and returns a null Proxy
 * when no builder is set.
 */
package com.dalvino.downloader.httpProxy;

import java.net.Proxy;

/**
 * 下载代理
 */
public class DownloadHttpProxy implements IJavaNetProxyBuilder {
	private IJavaNetProxyBuilder iBuilder;
	private static DownloadHttpProxy instance;

	public DownloadHttpProxy() {
	}

	public DownloadHttpProxy(IJavaNetProxyBuilder iBuilder) {
		this.iBuilder = iBuilder;
	}

	/**
	 * The shared instance starts without a builder; getJavaNetProxy returns null until
	 * setIJavaNetProxyBuilder has been called on it.
	 */
	public static DownloadHttpProxy getInstance() {
		if (instance == null) {
			synchronized (DownloadHttpProxy.class) {
				if (instance == null) {
					instance = new DownloadHttpProxy();
				}
			}
		}
		return instance;
	}

	@Override
	public Proxy getJavaNetProxy() {
		return iBuilder == null ? null : iBuilder.getJavaNetProxy();
	}

	public void setIJavaNetProxyBuilder(IJavaNetProxyBuilder iJavaNetProxyBuilder) {
		iBuilder = iJavaNetProxyBuilder;
	}
}
