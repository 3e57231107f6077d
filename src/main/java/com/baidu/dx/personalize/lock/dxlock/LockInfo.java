package com.baidu.dx.personalize.lock.dxlock;

/** One installed lock screen in the lock list: its package, its name, and whether it is the one in use. */
public class LockInfo {
	public final String packageName;
	public String name;
	public boolean current;

	public LockInfo(String packageName) {
		this.packageName = packageName;
	}
}
