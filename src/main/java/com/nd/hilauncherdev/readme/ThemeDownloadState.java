/*
 * Plain record of one theme's download: progress, state, sizes kept as strings, ids and two flags.
 * Both sizes start as "0" and both flags start false.
 */
package com.nd.hilauncherdev.readme;

class ThemeDownloadState {
    final ReadMeSlidingView slidingView;
    public int progress;
	public int state;
	public boolean loaded;
	
	public String totalSize;
	public String downloadSize;
	
	public String themeServerId;
	public String themeId;
	public boolean pending;
	
	ThemeDownloadState(ReadMeSlidingView slidingView){
	    this.slidingView = slidingView;
		totalSize = "0";
		downloadSize = "0";
		loaded = false;
		pending = false;
	}
}
