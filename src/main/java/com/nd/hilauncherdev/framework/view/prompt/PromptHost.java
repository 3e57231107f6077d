package com.nd.hilauncherdev.framework.view.prompt;

import android.graphics.Canvas;

/** A view that shows a prompt badge kept in the prompt table under a key. */
public interface PromptHost {

    void drawPromptBadge(Canvas canvas);

    void dismissPrompt(int version);

    void showPrompt(String key);

    void invalidate();
}
