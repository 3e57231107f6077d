// Stand-in for the common base library's HTTP answer (closed SDK).
package com.common.base.util;

public class ServerResponse {
	private final int code;
	private final String body;

	ServerResponse(int code, String body) {
		this.code = code;
		this.body = body;
	}

	public boolean isSuccess() {
		return code / 100 == 2;
	}

	/** Server errors and failed connections (code 0) are worth one more try. */
	public boolean shouldRetry() {
		return code == 0 || code / 100 == 5;
	}

	public String getBody() {
		return body;
	}
}
