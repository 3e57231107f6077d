/*
 * Background scan of the theme directory. It finds theme folders that are not yet installed and
 * drops those whose panda_theme.xml matches one already installed or already picked. Matches are
 * found by the MD5 of that file, and the MD5s of installed folders are collected in a first pass.
 * In interactive mode the picked folders are imported and applied here, and the owner's pending
 * list is then emptied. In silent mode the list is left filled and the owner's handler gets
 * message 0. Because it reads and writes the owner's pendingFiles, no other thread should touch
 * that list while this runs.
 */
package com.baidu.dx.personalize.theme.assit;

import android.os.Process;

import com.baidu.dx.personalize.theme.PendingThemeHelper;
import com.nd.hilauncherdev.kitset.DigestUtil;
import com.nd.hilauncherdev.launcher.config.LauncherEnv;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.parse.thumbnail.ThumbnailParseThread;
import com.nd.hilauncherdev.theme.settings.ThemeSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ThemeScanThread extends Thread {

    final ThemeScanner owner;
    private volatile boolean cancelled = false;

    ThemeScanThread(ThemeScanner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.silent) {
            Process.setThreadPriority(10 /* THREAD_PRIORITY_BACKGROUND */);
        } else {
            Process.setThreadPriority(10 /* THREAD_PRIORITY_BACKGROUND */);
        }
        // When the import prompt is off the scan does nothing, so pendingFiles and scannedNames
        // keep their earlier contents.
        if (!ThemeSettings.getInstance(owner.context).isImportPromptEnabled()) {
            return;
        }

        List<File> themeFiles = new ArrayList<File>();
        List<String> existName = new ArrayList<String>();
        owner.pendingFiles.clear();
        owner.scannedNames.clear();
        File dir = new File(LauncherEnv.THEME_DIR);
        if (dir.exists() && dir.isDirectory()) {
            // listFiles returns null on an I/O error; the scan then stops with both lists already
            // cleared.
            if (dir.listFiles() == null) {
                return;
            }
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    // Folders whose name is not installed become candidates; for installed ones
                    // only the MD5 is kept, as a reference.
                    if (!ThemeManager.getInstance().isThemeInstalled(owner.context, file.getName())) {
                        themeFiles.add(file);
                    } else {
                        String ptxPath = LauncherEnv.THEME_DIR + "/" + file.getName() + "/" + "panda_theme.xml";
                        if (new File(ptxPath).exists()) {
                            try {
                                String md5 = DigestUtil.getFileMd5(ptxPath);
                                existName.add(md5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (cancelled) {
                    return;
                }
            }
        }
        // Example: if uninstalled folders A and B have identical panda_theme.xml files, A (first
        // in listFiles order) joins pendingFiles and adds its MD5, so B goes to
        // ThemeDuplicateThread. A candidate with no panda_theme.xml, or whose hash throws, is
        // ignored.
        for (File themeFile : themeFiles) {
            String ptxPath = LauncherEnv.THEME_DIR + "/" + themeFile.getName() + "/" + "panda_theme.xml";
            if (new File(ptxPath).exists()) {
                try {
                    String md5 = DigestUtil.getFileMd5(ptxPath);
                    if (!existName.contains(md5)) {
                        owner.pendingFiles.add(themeFile);
                        existName.add(md5);
                    } else {
                        String tmpDirPath = LauncherEnv.THEME_DIR + "/" + themeFile.getName();
                        ThemeDuplicateThread cleanTmpThread = new ThemeDuplicateThread(this, tmpDirPath);
                        cleanTmpThread.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (cancelled) {
                return;
            }
        }
        if (cancelled) {
            return;
        }
        if (!owner.silent) {
            try {
                List<Thread> parseThreadList = new ArrayList<Thread>();
                // Thumbnail parsing runs beside the imports and is joined before the apply step.
                Thread parseThumbnailsThread = new ThumbnailParseThread();
                parseThumbnailsThread.start();
                parseThreadList.add(parseThumbnailsThread);
                for (File pendingImport : owner.pendingFiles) {
                    ThemeManager.getInstance().importTheme(owner.context, pendingImport);
                }
                if (parseThreadList != null && parseThreadList.size() != 0) {
                    for (Thread thread : parseThreadList) {
                        thread.join();
                    }
                }
                // Themes are applied only when at least one folder was imported and the pending
                // theme id is not "0".
                if (owner.pendingFiles != null && owner.pendingFiles.size() != 0) {
                    String theme = PendingThemeHelper.getPendingThemeId(owner.context);
                    if (!"0".equals(theme)) {
                        owner.applyImportedThemes();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Emptied even when the import threw.
            owner.pendingFiles.clear();
        } else {
            if (owner.pendingFiles != null && owner.pendingFiles.size() != 0) {
                // Silent mode leaves the import to whatever handles message 0, with pendingFiles
                // still filled.
                owner.handler.sendEmptyMessage(0);
            } else if (owner.pendingFiles != null) {
                owner.pendingFiles.size();
            }
        }
    }
}
