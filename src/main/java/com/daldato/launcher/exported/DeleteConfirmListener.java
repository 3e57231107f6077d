package com.daldato.launcher.exported;

import android.content.DialogInterface;

import com.daldato.launcher.eastereggs.activity.EggsDetailActivity;

import java.io.File;

/** Deletes the GIF and its preview, then shows the GIF that took its place; with none left, closes. */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final EggsDetailActivity activity;
    private final String gifPath;

    public DeleteConfirmListener(EggsDetailActivity activity, String gifPath) {
        this.activity = activity;
        this.gifPath = gifPath;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (gifPath != null) {
            new File(gifPath).delete();
            new File(gifPath.replace(CaptureConfig.gifDir, CaptureConfig.previewDir).replace("gif", "jpg")).delete();
        }
        int left = CaptureConfig.getGifList().size();
        if (left == 0) {
            activity.finish();
            return;
        }
        EggsDetailActivity.accessRefreshLooping(activity);
        int position = Math.min(EggsDetailActivity.getPosition(activity), left - 1);
        EggsDetailActivity.getAdapter(activity).notifyDataSetChanged();
        EggsDetailActivity.getViewPager(activity).setCurrentItem(activity.toVirtualPosition(position), false);
        EggsDetailActivity.accessUpdatePosition(activity, position);
    }
}
