package com.daldato.launcher.exported;

import android.os.Handler;

/**
 * Where a game centre reply goes: the message code, the bean class the JSON is read into and the
 * handler that gets a {@link ServerResult}.
 */
public class ResponseParams {
	public final int code;
	public final String extra;
	public final String className;
	public final Handler handler;

	public ResponseParams(int code, String extra, String className, Handler handler) {
		this.code = code;
		this.extra = extra;
		this.className = className;
		this.handler = handler;
	}
}
