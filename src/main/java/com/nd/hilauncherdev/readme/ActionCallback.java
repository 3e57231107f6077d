/*
 * Package-private single-method callback whose onComplete takes no arguments and returns nothing.
 */
package com.nd.hilauncherdev.readme;

/*package*/interface  ActionCallback {
	void onComplete();
}
