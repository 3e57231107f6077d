package com.daldato.webui.fragment;

/** Gives the fragment the page's new session id. */
class SessionIdTask implements Runnable {

    private final WebUIFragment fragment;
    private final String sessionId;

    SessionIdTask(WebUIFragment fragment, String sessionId) {
        this.fragment = fragment;
        this.sessionId = sessionId;
    }

    public void run() {
        fragment.setSessionId(sessionId);
    }
}
