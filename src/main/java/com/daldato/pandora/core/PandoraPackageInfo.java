package com.daldato.pandora.core;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageParser;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;

/**
 * This is the package descriptor. It is actually a wrapped {@link PackageInfo} including all the {@link PackageInfo} information and some more extra fields
 * used by Pandora.
 *
 */
public class PandoraPackageInfo {
    /**
     * Intent filter type for Activity-based component.
     */
    public static final int IF_TYPE_ACTIVITY = 1;

    /**
     * Intent filter type for Service-based component.
     */
    public static final int IF_TYPE_SERVICE = 2;

    /**
     * Intent filter type for ContentProvider-based component.
     */
    public static final int IF_TYPE_PROVIDER = 3;

    /**
     * Intent filter type for BroadcastReceiver-based component.
     */
    public static final int IF_TYPE_RECEIVER = 4;

    /**
     * The PackageInfo produced by the platform parser. It may be null, and then intentFilters
     * stays empty.
     */
    public PackageInfo linkedPackageInfo;
    /**
     * Holds one PandoraIntentFilter for each declared filter whose component also appears in
     * linkedPackageInfo. Each entry carries its target component info and an IF_TYPE_* value.
     */
    public ArrayList intentFilters = new ArrayList();

    public PandoraPackageInfo(PackageInfo info, PackageParser.Package pkg) {
        linkedPackageInfo = info;

        // Without a PackageInfo there is nothing to match filters against, so pkg is not read and
        // the list stays empty.
        if (info != null) {
            PackageInfoHelper.init(info, this, pkg);
        }
    }

    private static class PackageInfoHelper {
        /**
         * Walks the parsed activities, receivers and services, keeping only filters whose
         * component name also appears in info. Providers get no filters here. pkg must be
         * non-null. The matching arrays in info must be non-null whenever pkg declares filters of
         * that kind.
         */
        static void init(PackageInfo info, PandoraPackageInfo pinfo,
                PackageParser.Package pkg) {
            for (Object objAct : pkg.activities) {
                PackageParser.Activity act = (PackageParser.Activity) objAct;

                if (act.intents != null) {
                    for (Object objAIF : act.intents) {
                        PackageParser.ActivityIntentInfo actif = (PackageParser.ActivityIntentInfo) objAIF;
                        PandoraIntentFilter pIF = new PandoraIntentFilter(actif);

                        // Components are matched by fully qualified class name, and the first
                        // match ends the search.
                        for (ActivityInfo ainfo : info.activities) {
                            if (ainfo.name.equals(act.info.name)) {
                                pIF.target = ainfo;
                                pIF.targetType = IF_TYPE_ACTIVITY;
                                pinfo.intentFilters.add(pIF);
                                break;
                            }
                        }
                    }
                }
            }

            for (Object objRcvr : pkg.receivers) {
                PackageParser.Activity rcvr = (PackageParser.Activity) objRcvr;

                if (rcvr.intents != null) {
                    for (Object objRIF : rcvr.intents) {
                        PackageParser.ActivityIntentInfo rif = (PackageParser.ActivityIntentInfo) objRIF;
                        PandoraIntentFilter pIF = new PandoraIntentFilter(rif);

                        for (ActivityInfo rinfo : info.receivers) {
                            if (rinfo.name.equals(rcvr.info.name)) {
                                pIF.target = rinfo;
                                pIF.targetType = IF_TYPE_RECEIVER;
                                pinfo.intentFilters.add(pIF);
                                break;
                            }
                        }
                    }
                }
            }

            for (Object objSvc : pkg.services) {
                PackageParser.Service svc = (PackageParser.Service) objSvc;

                if (svc.intents != null) {
                    for (Object objSIF : svc.intents) {
                        PackageParser.ServiceIntentInfo sif = (PackageParser.ServiceIntentInfo) objSIF;
                        PandoraIntentFilter pIF = new PandoraIntentFilter(sif);

                        for (ServiceInfo sinfo : info.services) {
                            if (sinfo.name.equals(svc.info.name)) {
                                pIF.target = sinfo;
                                pIF.targetType = IF_TYPE_SERVICE;
                                pinfo.intentFilters.add(pIF);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Points the application at a new APK path and data directory. Every component info is
         * then given the same applicationInfo object, so all components see these new paths.
         * Component arrays left out by the parse flags are null and are skipped.
         */
        public static void resetDirectories(PackageInfo info, String newPublicSourceDir, String newDataDir) {
            info.applicationInfo.dataDir = newDataDir;
            info.applicationInfo.publicSourceDir = newPublicSourceDir;
            // sourceDir and publicSourceDir always end up as the same path.
            info.applicationInfo.sourceDir = newPublicSourceDir;

            if (info.activities != null) {
                for (ActivityInfo ai : info.activities) {
                    ai.applicationInfo = info.applicationInfo;
                }
            }

            if (info.services != null) {
                for (ServiceInfo si : info.services) {
                    si.applicationInfo = info.applicationInfo;
                }
            }

            if (info.receivers != null) {
                for (ActivityInfo ri : info.receivers) {
                    ri.applicationInfo = info.applicationInfo;
                }
            }

            if (info.providers != null) {
                for (ProviderInfo pi : info.providers) {
                    pi.applicationInfo = info.applicationInfo;
                }
            }
        }
    }

    /**
     * Requires a non-null linkedPackageInfo, which is changed in place.
     */
    public void resetDirectories(String newPublicSourceDir, String newDataDir) {
        PackageInfoHelper.resetDirectories(linkedPackageInfo, newPublicSourceDir, newDataDir);
    }
}
