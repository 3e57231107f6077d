/*
 * Public callback that receives the index of a selected page.
 */
package com.nd.hilauncherdev.readme;

public interface PageSelectListener {
	void onPageSelected(int selecteIndex);
}
