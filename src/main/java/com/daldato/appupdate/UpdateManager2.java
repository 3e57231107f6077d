/*
 * A lazily created single instance that keeps one callback and the latest update result. When
 * notifyCallback is called, it hands the result's version, description, priority and extras to the
 * callback.
 */
package com.daldato.appupdate;

class UpdateManager2 {

	private static UpdateManager2 instance;

	protected UpdateCallback callback;

	protected UpdateResult updateResult;

	protected static UpdateManager2 getInstance() {
		if (instance == null) {
			instance = new UpdateManager2();
		}
		return instance;
	}

	/**
	 * 设置状态改变回调
	 * 
	 * @param updateCallback
	 */
	protected void setCallback(UpdateCallback updateCallback) {
		this.callback = updateCallback;
	}

	protected void setUpdateResult(UpdateResult result) {
		this.updateResult = result;
	}

	protected void notifyCallback() {
		// Notify the callback.
		if (callback != null && updateResult != null) {
			callback.onUpdateAvailable(updateResult.versionCode, updateResult.versionName, updateResult.description,
					updateResult.priority, updateResult.extras);
		}
	}

}
