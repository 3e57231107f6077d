package cn.dm.common.gamecenter.bean.s2c;

import java.io.Serializable;

/**
 * A hot search word (server to client).
 */
public class S2cHotSearchInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	public String getName() { return name; }
}
