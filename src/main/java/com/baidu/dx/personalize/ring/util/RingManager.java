package com.baidu.dx.personalize.ring.util;

import android.content.Context;

import org.json.JSONObject;

import com.baidu.dx.personalize.ring.config.RingDownloadState;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;

/**
 * Reads ring downloads from the download manager.
 */
public class RingManager {

    /** The state of the download with this identification, or null when there is none. */
    public static RingDownloadState getDownloadState(Context context, String identification) {
        BaseDownloadInfo info = DownloadManager.getInstance().getTask(identification);
        if (info == null) {
            return null;
        }
        RingDownloadState state = new RingDownloadState();
        state.state = info.getState();
        state.progress = info.progress;
        state.saveDir = info.getSavedDir();
        state.fileName = info.getSavedName();
        state.filePath = info.getSavedFilePath();
        state.extra = new JSONObject(info.getAdditionalInfo()).toString();
        return state;
    }
}
