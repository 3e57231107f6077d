/*
 * Redraws the charging screen from the fields BatteryReceiver stored on the activity: wave height,
 * percentage, a status line and the alpha of five stage labels. The remaining time is the charge
 * time computed when the broadcast arrived plus an extra allowance, split into parts by
 * BatteryStateHelper.splitDuration.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

import com.nd.hilauncherdev.myphone.battery.helper.BatteryStateHelper;

class ChargeStatusUpdater implements Runnable {
    final BatteryReceiver owner;
    private final long chargeMillis;

    ChargeStatusUpdater(BatteryReceiver receiver, long chargeMillis) {
        owner = receiver;
        this.chargeMillis = chargeMillis;
    }

    public void run() {
        // The wave offset is the empty share of the view height; at level 40 with a 200 px view it
        // is 0.6 * 200 = 120.
        owner.activity.setWaveLevel(((100F - (owner.activity.batteryLevel * 1.0F))
                / 100F) * owner.activity.rightWaveView.getHeight());
        owner.activity.percentText.setText((new StringBuilder(String.valueOf(owner.activity.batteryLevel))).toString());
        if (owner.activity.isProtecting) {
            owner.activity.statusText.setText("充电保护中");
        } else {
            // Extra minutes are a flat 25 below 90 percent, otherwise 2.5 per missing percent:
            // level 94 gives (100 - 94) / 10 * 25 = 15, and level 100 gives 0.
            int stage10MinCount = owner.activity.batteryLevel >= 90 ?
                    (int) ((100F - (owner.activity.batteryLevel * 1.0F)) / 10F * 25F) : 25;
            int time[] = BatteryStateHelper.splitDuration(
                    chargeMillis + stage10MinCount * 60 * 1000L);
            String chargeTime = "";
            // time[0] and time[1] are appended back to back before the hour unit; when time[0] is
            // zero only time[1] is shown, and when both are zero the hour part is left out.
            // Minutes follow the same rule with time[2] and time[3].
            if (time[0] != 0) {
                chargeTime = (new StringBuilder(String.valueOf(chargeTime))).append(time[0])
                        .append(time[1]).append("小时").toString();
            } else if (time[1] != 0) {
                chargeTime = (new StringBuilder(String.valueOf(chargeTime))).append(time[1])
                        .append("小时").toString();
            }
            if (time[2] != 0) {
                chargeTime = (new StringBuilder(String.valueOf(chargeTime))).append(time[2])
                        .append(time[3]).append("分钟").toString();
            } else if (time[3] != 0) {
                chargeTime = (new StringBuilder(String.valueOf(chargeTime))).append(time[3])
                        .append("分钟").toString();
            }
            owner.activity.statusText.setText("剩余时间" + chargeTime);
        }

        // A full charge lights all five labels, 80 to 99 lights the first three, and anything
        // lower lights only the first; unlit labels get alpha 0.5.
        if (owner.activity.batteryLevel == 100) {
            owner.setViewAlpha(owner.activity.stage1Label, 1F);
            owner.setViewAlpha(owner.activity.stage2Label, 1F);
            owner.setViewAlpha(owner.activity.stage3Label, 1F);
            owner.setViewAlpha(owner.activity.stage4Label, 1F);
            owner.setViewAlpha(owner.activity.stage5Label, 1F);
        } else if (100 > owner.activity.batteryLevel && owner.activity.batteryLevel >= 80) {
            owner.setViewAlpha(owner.activity.stage1Label, 1F);
            owner.setViewAlpha(owner.activity.stage2Label, 1F);
            owner.setViewAlpha(owner.activity.stage3Label, 1F);
            owner.setViewAlpha(owner.activity.stage4Label, 0.5F);
            owner.setViewAlpha(owner.activity.stage5Label, 0.5F);
        } else {
            owner.setViewAlpha(owner.activity.stage1Label, 1F);
            owner.setViewAlpha(owner.activity.stage2Label, 0.5F);
            owner.setViewAlpha(owner.activity.stage3Label, 0.5F);
            owner.setViewAlpha(owner.activity.stage4Label, 0.5F);
            owner.setViewAlpha(owner.activity.stage5Label, 0.5F);
        }
    }
}
