package com.nd.hilauncherdev.framework.view.prompt;

/** How the daily-news entry's prompt shows: 1 while it is shown, 0 (the start) while it is not. */
public final class PromptState {

    public static int displayMode;

    private PromptState() {
    }
}
