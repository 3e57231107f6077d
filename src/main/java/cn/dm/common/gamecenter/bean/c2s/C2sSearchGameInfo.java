/*
 * Search request bean that extends C2sBaseInfo with a query string w and the paging values offset
 * and limit.
 */
package cn.dm.common.gamecenter.bean.c2s;

import com.daldato.launcher.exported.C2sBaseInfo;

public class C2sSearchGameInfo extends C2sBaseInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * These are boxed Integer fields, so offset and limit stay null until they are set, rather
	 * than 0.
	 */
	private Integer offset;
	private Integer limit;
	private String w;

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public Integer getOffset() {
		return offset;
	}

	public void setOffset(Integer offset) {
		this.offset = offset;
	}

}
