package com.daldato.launcher.exported;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import com.daldato.launcher.slot.SlotMachineActivity;

/** The item's icon was not cached: it is fetched (off the main thread) and the wheels redrawn. */
public class IconRetryTask implements Runnable {

    private final SlotMachineActivity activity;
    private final int index;

    public IconRetryTask(SlotMachineActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        SlotItem item = SlotMachineActivity.getSlotItems(activity)[index];
        Bitmap image = ImageLoader2.getInstance(activity).getBitmap(new CacheKey(item.iconUrl, null));
        if (image != null) {
            item.icon = new BitmapDrawable(activity.getResources(), image);
            TaskExecutor.post(new WheelRedoTask(activity, 0));
        }
    }
}
