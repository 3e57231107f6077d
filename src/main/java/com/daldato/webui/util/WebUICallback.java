package com.daldato.webui.util;

/** What a page asks of the screen holding it. */
public interface WebUICallback {

    void registNativeStateListener(String key);

    void unRegistNativeStateListener(String key);

    void onSessionIdChanged(String sessionID);
}
