/*
 * Holds a proxy type plus host, port and credentials, and turns them into a SocketFactory. The
 * none() and http() factories build instances, and getSocketFactory returns a direct factory for
 * NONE or an HTTP proxy factory that is handed this object.
 */
package com.daldato.dc2dm.net.proxy;

import javax.net.SocketFactory;

/**
 * 持有Proxy信息，并用于生成Proxy了的Socket
 */
public class ProxyInfo {

	/** 使用何种Proxy，目前支持无Proxy和Http */
	private ProxyType type;

	/** Proxy的信息 */
	private String host;
	/**
	 * Only meaningful for HTTP; none() leaves port at 0 and host and credentials null.
	 */
	private int port;
	private String username;
	private String password;

	/**
	 * 构造
	 */
	public ProxyInfo(ProxyType type, String proxyHost, int proxyPort, String username, String password) {
		this.type = type;
		this.host = proxyHost;
		this.port = proxyPort;
		this.username = username;
		this.password = password;
	}

	/**
	 * 表明不使用Proxy
	 */
	public static ProxyInfo none() {
		return new ProxyInfo(ProxyType.NONE, null, 0, null, null);
	}

	/**
	 * 使用HttpProxy
	 */
	public static ProxyInfo http(String proxyHost, int proxyPort, String username, String password) {
		return new ProxyInfo(ProxyType.HTTP, proxyHost, proxyPort, username, password);
	}

	/**
	 * 获得产生Proxy了的Socket的工厂
	 */
	public SocketFactory getSocketFactory() {
		if (type == ProxyType.NONE) {
			return new DirectSocketFactory();
		} else if (type == ProxyType.HTTP) {
			return new HttpProxySocketFactory(this);
		}

		// Reached for a null type or any type other than NONE and HTTP.
		throw new IllegalStateException("Proxy is not supported");
	}

	/**
	 * 获得Proxy主机
	 */
	public String getProxyAddress() {
		return host;
	}

	/**
	 * 获得Proxy端口
	 */
	public int getProxyPort() {
		return port;
	}
}
