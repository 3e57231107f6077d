/*
 * Refreshes the charging screen from the activity's batteryLevel: wave height, percent text, time
 * text and the opacity of five stage labels. It reads all of its state through the owner's
 * activity, and startTime is the base for the time estimate.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import com.nd.hilauncherdev.myphone.battery.util.BatteryUtils;

class ChargingUpdateTask implements Runnable {

    final BatteryChangedReceiver owner;
    final long startTime;

    ChargingUpdateTask(BatteryChangedReceiver owner, long startTime) {
        this.owner = owner;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        // The wave offset is the empty fraction of the top wave's height. For example, level 40
        // with a 200 px wave gives (100 - 40) / 100 * 200 = 120.
        owner.activity.updateWaves((1.0f * (100 - owner.activity.batteryLevel * 1.0f) / 100) * owner.activity.topWave.getHeight());
        owner.activity.percentText.setText("" + owner.activity.batteryLevel);
        if (owner.activity.isPaused) {
            owner.activity.needTimeText.setText("充电保护中");
        } else {
            // 剩余充电时间（分钟）
            int timeInMilis = 0;

            if (owner.activity.batteryLevel >= 90) {
                // At 90 or above the estimate shrinks from 25 minutes: level 96 gives (100 - 96) /
                // 10 * 25 = 10. Below 90 it stays fixed at 25.
                timeInMilis = (int) (1.0f * (100 - owner.activity.batteryLevel * 1.0f) / 10 * 25);
            } else {
                timeInMilis = 25;
            }
            int[] time = BatteryUtils.getTimeDigits(startTime + timeInMilis * 60 * 1000);
            String timeStr = "";
            // The code reads index 0-1 as hour digits and 2-3 as minute digits, dropping a zero
            // leading digit. For example, {0,7,0,5} gives 7小时5分钟.
            if (time[0] != 0) {
                timeStr = time[0] + "" + time[1] + "小时";
            } else if (time[1] != 0) {
                timeStr = time[1] + "小时";
            }
            if (time[2] != 0) {
                timeStr = timeStr + time[2] + time[3] + "分钟";
            } else if (time[3] != 0) {
                timeStr = timeStr + time[3] + "分钟";
            }
            owner.activity.needTimeText.setText("剩余时间" + timeStr);
        }
        // At 100 all five labels are opaque, from 80 to 99 the first three are, and below 80 only
        // fastText is; the rest get 0.5 alpha.
        if (owner.activity.batteryLevel == 100) {
            owner.setViewAlpha(owner.activity.fastText, 1.0f);
            owner.setViewAlpha(owner.activity.link1Text, 1.0f);
            owner.setViewAlpha(owner.activity.constantText, 1.0f);
            owner.setViewAlpha(owner.activity.link2Text, 1.0f);
            owner.setViewAlpha(owner.activity.trickleText, 1.0f);
        } else if (100 > owner.activity.batteryLevel && owner.activity.batteryLevel >= 80) {
            owner.setViewAlpha(owner.activity.fastText, 1.0f);
            owner.setViewAlpha(owner.activity.link1Text, 1.0f);
            owner.setViewAlpha(owner.activity.constantText, 1.0f);
            owner.setViewAlpha(owner.activity.link2Text, 0.5f);
            owner.setViewAlpha(owner.activity.trickleText, 0.5f);
        } else {
            owner.setViewAlpha(owner.activity.fastText, 1.0f);
            owner.setViewAlpha(owner.activity.link1Text, 0.5f);
            owner.setViewAlpha(owner.activity.constantText, 0.5f);
            owner.setViewAlpha(owner.activity.link2Text, 0.5f);
            owner.setViewAlpha(owner.activity.trickleText, 0.5f);
        }
    }

}
