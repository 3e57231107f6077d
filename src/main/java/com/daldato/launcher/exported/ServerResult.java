package com.daldato.launcher.exported;

import java.util.ArrayList;
import java.util.List;

/**
 * A game centre reply: whether it came, and the bean or list of beans read from it.
 */
public class ServerResult {
	public final int code;
	public final boolean success;
	public final Object data;

	public ServerResult(int code, boolean success, Object data) {
		this.code = code;
		this.success = success;
		this.data = data;
	}

	public List getList() {
		if (data instanceof List) {
			return (List) data;
		}
		List list = new ArrayList();
		if (data != null) {
			list.add(data);
		}
		return list;
	}
}
