package com.nd.hilauncherdev.analytics.session;

import java.util.UUID;

/** The id of this run of the launcher, sent with the shop's requests to group them. */
public class SessionHelper {

    private static final String sessionId = UUID.randomUUID().toString().replace("-", "");

    public static String getSessionId() {
        return sessionId;
    }
}
