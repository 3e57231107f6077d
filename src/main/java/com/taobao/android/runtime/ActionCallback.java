/*
 * Receives an action's result string, its callback id and success flag.
 */
package com.taobao.android.runtime;

/**
 * Action 回调接口
 */

public interface ActionCallback {

    void onResult(String params, String callbackId, boolean isSuccess);
}
