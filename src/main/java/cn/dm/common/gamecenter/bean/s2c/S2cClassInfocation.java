package cn.dm.common.gamecenter.bean.s2c;

import java.io.Serializable;

/**
 * A game category (server to client).
 */
public class S2cClassInfocation implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() { return id; }
	public String getName() { return name; }
	public void setId(int id) { this.id = id; }
	public void setName(String name) { this.name = name; }
}
