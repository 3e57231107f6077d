package com.baidu.dx.personalize.theme.assit;

import android.content.DialogInterface;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;
import com.nd.hilauncherdev.theme.settings.ThemeSettings;

/**
 * OK button of the import dialog.
 */
class ImportDialogOkListener implements DialogInterface.OnClickListener {

    final ThemeImportDialog owner;

    ImportDialogOkListener(ThemeImportDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The prompt is turned off before importing, so it stays off even if the import fails. The
        // import itself runs inside ProgressDialog2.
        ThemeSettings.getInstance(owner.scanner.context).setImportPromptEnabled(false);
        String msg = owner.scanner.context.getText(R.string.import_exist_theme_dialog_ing).toString();
        new ProgressDialog2(owner.scanner.context, msg, new ThemeImportClickListener(this), true);
    }

}
