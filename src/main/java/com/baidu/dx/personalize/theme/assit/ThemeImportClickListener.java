/*
 * Imports every theme folder left in the scanner's pending list, started from the import progress
 * dialog. Thumbnail parsing runs on its own thread while the themes import on the calling thread.
 * The method waits for that thread, clears the pending list, applies the pending theme when the
 * scanner asks for it, and then posts the done callback to the scanner's handler.
 */
package com.baidu.dx.personalize.theme.assit;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.PendingThemeHelper;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.model.ThemeActions;
import com.nd.hilauncherdev.theme.parse.thumbnail.ThumbnailParseThread;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ThemeImportClickListener implements View.OnClickListener {

    final ImportDialogOkListener owner;

    ThemeImportClickListener(ImportDialogOkListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            List<Thread> parseThreadList = new ArrayList<Thread>();
            Thread parseThumbnailsThread = new ThumbnailParseThread();
            parseThumbnailsThread.start();
            parseThreadList.add(parseThumbnailsThread);
            for (File pendingImport : owner.owner.scanner.pendingFiles) {
                ThemeManager.getInstance().importTheme(owner.owner.scanner.context, pendingImport);
            }
            if (parseThreadList != null && parseThreadList.size() != 0) {
                for (Thread thread : parseThreadList) {
                    thread.join();
                }
            }
            // Nulling the list marks the import as used up; code that reads pendingFiles
            // afterwards must handle null.
            owner.owner.scanner.pendingFiles = null;
            if (owner.owner.scanner.applyAfterScan) {
                String theme = PendingThemeHelper.getPendingThemeId(owner.owner.scanner.context);
                // A pending id of "0" skips the apply step.
                if (!"0".equals(theme)) {
                    PendingThemeHelper.applyTheme(owner.owner.scanner.context, theme, true, true, false);
                }
            }
            owner.owner.scanner.handler.post(new ImportDoneRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The list-changed broadcast is sent in finally, so it goes out even when an import
            // throws and the done runnable is never posted.
            Intent intentBind = new Intent(ThemeActions.THEME_LIST_CHANGED);
            owner.owner.scanner.context.sendBroadcast(intentBind);
        }
    }
}
