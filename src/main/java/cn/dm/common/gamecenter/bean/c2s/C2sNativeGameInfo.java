/*
 * Request bean that extends C2sBaseInfo with one package-name string, pkg, and plain accessors.
 */
package cn.dm.common.gamecenter.bean.c2s;

import com.daldato.launcher.exported.C2sBaseInfo;

public class C2sNativeGameInfo extends C2sBaseInfo {
	private String pkg;

	public String getPkg() {
		return pkg;
	}

	public void setPkg(String pkg) {
		this.pkg = pkg;
	}

}
