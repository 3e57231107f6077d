/*
 * Holds a download's settings and decides whether the current network may carry it.
 * getNetworkStatus asks the SystemFacade for the active network type and roaming state, then
 * checks the file size against the mobile limits. It returns a numeric status that
 * getNetworkErrorMessage turns into text, where 1 means the download may proceed.
 */
package com.daldato.appupdate;

import android.content.Context;

public class DownloadNetworkPolicy {
    public String url;
    public String etag;
    public String name;
    public String title;
    public String description;
    public String mimeTypeSource;
    public String mMimeType;
    public boolean allowRoaming;
    public int networkTypeFlags;
    public int runInBackground;
    public int minSdkVersion;
    public int maxSdkVersion;
    public String fileName;
    public boolean wifiOnly;
    public long fileSize;
    public int sizeCheckCount;
    public int priority;
    private Context mContext;
    private SystemFacade networkInfo;

    public DownloadNetworkPolicy(Context context, SystemFacade networkInfoProvider)
    {
        this.mContext = context;
        this.networkInfo = networkInfoProvider;
    }

    /**
     * Order matters. No active network gives 2 before anything else. Type 1 returns 1 at once,
     * skipping the roaming and size checks. Roaming with roaming disabled gives 5 before any size
     * check.
     */
    public int getNetworkStatus()
    {
        Integer networkType = this.networkInfo.getActiveNetworkType();

        if (networkType == null)
            return 2;

        if (networkType.intValue() == 1) {
            return 1;
        }
        if (this.networkInfo.isNetworkRoaming()) {
            boolean isRoamingRestricted = !this.networkInfo.isNetworkRoamingEnabled();
            if (isRoamingRestricted) {
                return 5;
            }
        }

        return checkNetworkType(networkType.intValue());
    }

    public String getNetworkErrorMessage(int errorCode) {
        String errorMsg = null;
        switch (errorCode) {
        // default falls through to case 1, so any code outside 2 to 6 gets the generic message.
        default:
        case 1:
            errorMsg = "unknown error with network connectivity";
            break;
        case 2:
            errorMsg = "no network connection available";
            break;
        case 3:
            errorMsg = "download size exceeds limit for mobile network";
            break;
        case 4:
            errorMsg = "download size exceeds recommended limit for mobile network";
            break;
        case 5:
            errorMsg = "download cannot use the current network connection because it is roaming";
            break;
        case 6:
            errorMsg = "download was requested to not use the current network type";
        }

        return errorMsg;
    }

    private int checkNetworkType(int networkType) {
        return checkFileSizeLimit(networkType);
    }

    private int checkFileSizeLimit(int networkType) {
        // A size of zero or less passes, since there is nothing to compare with the limits.
        if (this.fileSize <= 0L) {
            return 1;
        }

        if (networkType == 1) {
            return 1;
        }

        Long maxSize = this.networkInfo.getMaxBytesOverMobile();
        // The hard limit: a null maximum means no limit. Example: a 50 MB file with a 20 MB
        // maximum gives 3.
        if ((maxSize != null) && (this.fileSize > maxSize.longValue())) {
            return 3;
        }

        // The recommended limit applies only while sizeCheckCount is 0, so a count above zero
        // skips status 4 while the hard limit still applies.
        if (this.sizeCheckCount == 0) {
            Long recommendedMaxBytesOverMobile = this.networkInfo.getRecommendedMaxBytesOverMobile();
            if ((recommendedMaxBytesOverMobile != null) && (this.fileSize > recommendedMaxBytesOverMobile.longValue())) {
                return 4;
            }
        }

        return 1;
    }
}
