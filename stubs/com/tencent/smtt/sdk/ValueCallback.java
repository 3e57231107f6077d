// Stand-in for Tencent's X5/TBS browser SDK (closed): its value callback.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
