/*
 * Interface with two no-argument callbacks, onLoadStart and onLoadFinish, neither returning a
 * value.
 */
package com.daldato.launcher2.dxhot;

public interface HotLoadListener {
    void onLoadStart();

    void onLoadFinish();
}
