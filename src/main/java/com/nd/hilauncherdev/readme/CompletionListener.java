/*
 * Public callback interface with one method, onFinished, which takes no arguments and returns
 * nothing.
 */
package com.nd.hilauncherdev.readme;

public interface CompletionListener {
	void onFinished();
}
