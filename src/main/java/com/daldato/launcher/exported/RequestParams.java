package com.daldato.launcher.exported;

/**
 * A game centre request: the server path and the parameters sent as its JSON body.
 */
public class RequestParams {
	public final String url;
	public final String extra;
	public final Object param;
	public final int method;

	public RequestParams(String url, String extra, int method) {
		this(url, extra, null, method);
	}

	public RequestParams(String url, String extra, Object param, int method) {
		this.url = url;
		this.extra = extra;
		this.param = param;
		this.method = method;
	}
}
