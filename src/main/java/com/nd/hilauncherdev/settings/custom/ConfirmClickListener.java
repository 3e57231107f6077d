/*
 * Handles the accept button: it takes the picker view's current color, broadcasts a refresh
 * intent, saves the color as the font color in LauncherSettings and dismisses the dialog. It reads
 * fields that buildDialog sets, so the dialog must be built first.
 */
package com.nd.hilauncherdev.settings.custom;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.settings.LauncherSettings;

/**
 * 确定按钮
 */
class ConfirmClickListener implements View.OnClickListener {

    final ColorPickerDialog dialog;

    ConfirmClickListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.selectedColor = dialog.colorPickerView.getColor();

        Intent intent = new Intent("nd.panda.action.internal.refresh.app.name");
        dialog.context.sendBroadcast(intent);
        LauncherSettings.getInstance().setFontColor(dialog.selectedColor);//将选择的颜色存到Settings中

        dialog.getDialog().dismiss();
    }
}
