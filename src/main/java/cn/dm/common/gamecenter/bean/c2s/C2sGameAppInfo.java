package cn.dm.common.gamecenter.bean.c2s;

import android.content.Context;

import com.daldato.launcher.exported.C2sBaseInfo;

/**
 * Asks for one game's detail by its id.
 */
public class C2sGameAppInfo extends C2sBaseInfo {
	private static final long serialVersionUID = 1L;

	private String id;

	public C2sGameAppInfo(Context context) {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
