package com.nd.hilauncherdev.widget.cleaner;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis;
import com.nd.hilauncherdev.framework.view.WindowDialog;
import com.nd.hilauncherdev.kitset.advert.AdManager;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

public class CleanerController {
    Context context;
    Handler handler;
    private long cleanTime = 0;
    boolean resultVisible = false;
    private int screenWidth;

    private int cleanType;
    private int cleanValue;
    private int state;
    private CleanerWidget1x1ResultView resultView;
    private WindowDialog resultDialog;

    /**
     * One Runnable instance is reused, so removeCallbacks in cancelHide can find what
     * postHideDelayed posted.
     */
    private Runnable hideTask = new CleanerControllerDismissTask(this);

    public CleanerController(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        screenWidth = DisplayUtils.getScreenWidth(this.context);
    }

    public void dismissResult() {
        try {
            // The page-end event is sent only when the shown result view reports type 3.
            if (resultView != null && resultView.getType() == 3) {
                CvAnalysis.submitPageEndEvent(context, 46030001);
            }
            state = 0;
            if (resultDialog != null) {
                resultDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showResult(float centerX, float centerY) {
        // Example: on a 1080 px wide screen at density 3, width is 1080 - 120 = 960 px, padding is
        // 60 px, and bottom is one fifteenth of the screen height.
        int width = screenWidth - DisplayUtils.dipToPx(context, 40.0F);
        int padding = DisplayUtils.dipToPx(context, 20.0F);
        int bottom = DisplayUtils.getScreenSize()[1] / 15;
        resultView =
                (CleanerWidget1x1ResultView)LayoutInflater.from(context).inflate(R.layout.view_onkeycleaner_result, null);
        // setData uses the values saved by startClean, so startClean is expected to run before
        // showResult.
        resultView.setData(cleanType, cleanValue);
        resultDialog = new WindowDialog(context);
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);
        resultView.setListener(new CleanerResultListener(this));
        resultView.showAt(centerX, centerY);
        resultDialog.show(resultView, width, WindowManager.LayoutParams.WRAP_CONTENT, padding, bottom,
                R.style.cleanerDeepDialogWindowAnim);
    }

    void postHideDelayed(int delayed) {
        if (handler != null) {
            handler.postDelayed(hideTask, delayed);
        }
    }

    final void cancelHide() {
        if (handler != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    public boolean isResultVisible() {
        return resultVisible;
    }

    public void setResultVisible(boolean resultVisible) {
        this.resultVisible = resultVisible;
    }

    public long getCleanTime() {
        return cleanTime;
    }

    public static String formatKey(int cleanType, int level) {
        return cleanType + "|" + level;
    }

    public void startClean(int cleanType, int level) {
        this.cleanType = cleanType;
        cleanValue = level;
        boolean hasMemory = AdManager.getInstance().hasCachedAdvert(context, cleanType);
        ThreadUtil.execute(new CleanerStartTask(this, cleanType, hasMemory, level));
    }
}
