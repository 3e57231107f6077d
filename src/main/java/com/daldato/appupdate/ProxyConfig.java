/*
 * An immutable holder for a proxy server's address, port and credentials, all set once in the
 * constructor.
 */
package com.daldato.appupdate;

/**
 * 应用更新的网络代理配置
 *
 */
public class ProxyConfig {

	/**
	 * 网络服务器地址
	 */
	public final String address;

	/**
	 * 端口
	 */
	public final int port;

	/**
	 * 代理服务器用户名
	 */
	public final String username;

	/**
	 * 代理服务器的密码
	 */
	public final String password;

	/**
	 * No values are checked; a null username or password is stored as given.
	 */
	public ProxyConfig(String proxyAddress, int proxyPort, String proxyUsername, String proxyPassword) {
		this.address = proxyAddress;
		this.port = proxyPort;
		this.username = proxyUsername;
		this.password = proxyPassword;
	}
}
