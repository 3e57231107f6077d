package com.daldato.webui.util;

import android.net.NetworkInfo;

/** Told when the network or the light-touch state changes. */
public interface NetworkListener {

    void onNetworkChanged(NetworkInfo networkInfo);

    void onLightTouchChanged(boolean enable);
}
