/*
 * Processes install requests one intent at a time on the IntentService worker thread. For an
 * intent whose "install" extra holds a path, it stores that install id's "apply" and "start_dump"
 * flags in static maps, which other code reads through the getters. It then passes the path, the
 * id and a result handler to Utils.installApkAndGetPackage. activeInstalls counts started
 * installs; here it is lowered only when that call returns null.
 */
package com.daldato.launcher2.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.daldato.launcher2.theme.util.Utils;

import java.util.HashMap;

/**
 * IntentService that handles app installation requests.
 *
 */
public class DXInstallService extends IntentService {
    /**
     * Keys are boxed install ids and values are boxed booleans; nothing here removes entries.
     */
    private static HashMap applyResults = new HashMap();
    private static HashMap startDumpResults = new HashMap();
    public static HashMap getStartDumpResults() {
        return startDumpResults;
    }
    public static HashMap getApplyResults() {
        return applyResults;
    }

    public DXInstallService() {
        super("DXInstallService");
    }

    public DXInstallService(String name) {
        super(name);
    }

    /**
     * Raised once for each install started below.
     */
    public static volatile int activeInstalls = 0;

    /**
     * Created when the service is constructed and passed to every install call as its result
     * target.
     */
    private Handler installHandler = new InstallResultHandler(this);

    @Override
    protected void onHandleIntent(Intent intent) {
        // We don't run parallel for now.
        if (intent.hasExtra("install")) {
            String dir = intent.getStringExtra("install");
            boolean startDump = intent.getBooleanExtra("start_dump", false);
            String installerPkg = intent.getStringExtra("installer_pkg");

            // A null path changes neither the counter nor the maps.
            if (dir != null) {
                activeInstalls ++;
                // get install id & apply setting for this installation
                boolean apply = intent.getBooleanExtra("apply", false);
                // A missing id defaults to 0, so installs without an id share key 0 and overwrite
                // each other's flags.
                int installId = intent.getIntExtra("install_id", 0);
                applyResults.put(installId, apply);
                startDumpResults.put(installId, startDump);
                // A null result undoes the increment; with a non-null result the count stays
                // raised.
                if (Utils.installApkAndGetPackage(this, dir, installHandler, installId) == null) {
                    activeInstalls --;
                }
            }
        }
        if (activeInstalls == 0) {
        }
    }
}
