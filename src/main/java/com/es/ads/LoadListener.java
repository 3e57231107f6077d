/*
 * Callback receiving a result code and a list when an ad load ends.
 */
package com.es.ads;

import java.util.List;

public interface LoadListener {
    public void onLoaded(int code, List list);
}
