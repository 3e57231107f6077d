/*
 * Shows a loading-state message on a TextView and later reports whether the state shown was a
 * failure, with the view tag as the only state the two methods share. refreshText must run on a
 * label before isStateFailed reads the integer stored under the same tag key.
 */
package com.sohu.android.plugin.widget;

import android.widget.TextView;

public class PluginUpgradeStateTextViewController {

    public static void refreshText(TextView textView, int state) {
        if (textView != null) {
            // Tag key under which the last shown state is kept
            textView.setTag(311981652, state);
            // States 1, 2 and 4 show the syncing text, 6 the starting text, and 3, 5, 7, 8 and 9
            // the retry prompt; any other value leaves the text as it was but still updates the
            // tag.
            switch (state) {
                case 1:
                    textView.setText("正在同步数据...");
                    break;
                case 2:
                    textView.setText("正在同步数据...");
                    break;
                case 3:
                    textView.setText("网络不给力，点击屏幕重试");
                    break;
                case 4:
                    textView.setText("正在同步数据...");
                    break;
                case 5:
                    textView.setText("网络不给力，点击屏幕重试");
                    break;
                case 6:
                    textView.setText("正在启动...");
                    break;
                case 7:
                    textView.setText("网络不给力，点击屏幕重试");
                    break;
                case 8:
                    textView.setText("网络不给力，点击屏幕重试");
                    break;
                case 9:
                    textView.setText("网络不给力，点击屏幕重试");
                    break;
            }
        }
    }

    public static boolean isStateFailed(TextView messageLabel) {
        // Precondition: refreshText has tagged this label, since unboxing a missing (null) tag
        // throws, as does a null label.
        int state = (Integer)messageLabel.getTag(311981652);
        // These are exactly the states for which refreshText shows the retry prompt.
        if (state == 7 || state == 5
                || state == 3 || state == 8 || state == 9) {
            return true;
        }
        return false;
    }

}
