/*
 * Dialog button handler that turns off the theme import prompt when the dialog's "don't show
 * again" checkbox is ticked; leaving it unticked changes nothing.
 */
package com.baidu.dx.personalize.theme.assit;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.theme.settings.ThemeSettings;

class DontShowAgainListener implements DialogInterface.OnClickListener {
    final ThemeImportDialog owner;
    private final View checkBoxView;

    DontShowAgainListener(ThemeImportDialog owner, View checkBoxView) {
        this.owner = owner;
        this.checkBoxView = checkBoxView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The checkbox is looked up in the view given at construction, so that view must hold
        // R.id.checkbox_alert.
        CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.checkbox_alert);
        if (checkBox.isChecked()) {
            ThemeSettings.getInstance(owner.scanner.context).setImportPromptEnabled(false);
        }
    }
}
