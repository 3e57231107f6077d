package com.nd.hilauncherdev.widget.cleaner;

import android.content.Context;
import android.os.Handler;

import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * The 2x1 cleaner's clean: the result and advert of {@link CleanerController}, and message 0 to
 * the widget's handler, which re-reads the memory and shows the result once the clean has run.
 */
public class CleanerHelper {

    private final Context context;
    private final Handler handler;
    private final CleanerController controller;

    public CleanerHelper(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        controller = new CleanerController(context, handler);
    }

    /** The widget ends the background apps right after this, on the same thread, before message 0 is handled. */
    public void startClean(int cleanType, int level) {
        controller.startClean(cleanType, level);
        handler.sendEmptyMessage(0);
    }

    /** Shows the memory freed (MB) in the result dialog over the middle of the screen. */
    public void showCleanResult(float freed, float total) {
        CleanerWidget1x1.lastFreedMemory = (int) freed;
        int[] size = DisplayUtils.getScreenSize();
        controller.showResult(size[0] / 2f, size[1] / 2f);
    }

    public boolean isShowing() {
        return controller.isResultVisible();
    }

    public void setShowing(boolean showing) {
        controller.setResultVisible(showing);
    }
}
