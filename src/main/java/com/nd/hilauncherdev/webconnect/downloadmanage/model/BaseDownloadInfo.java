package com.nd.hilauncherdev.webconnect.downloadmanage.model;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One download task: what is fetched (url, file type), where it is saved (savedDir/savedName),
 * how it is shown (title, icon), its state and progress, and the extra values that callers put
 * on it (statistics flags, package name, ...).
 *
 * States: 0 downloading, 1 paused, 2 failed, 3 finished, 4 waiting, 6 not started.
 */
public class BaseDownloadInfo {

    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_FAILED = 2;
    public static final int STATE_FINISHED = 3;
    public static final int STATE_WAITING = 4;
    public static final int STATE_NONE = 6;

    /** The task's key: one task per identification. */
    public String identification;
    public int fileType;
    public String downloadUrl;
    public String title;
    public String savedDir;
    public String savedName;
    public String iconPath;

    public int resourceType;
    public String versionName;
    public int versionCode;

    /** Percent done, 0 to 100. */
    public int progress;
    /** Sizes as shown, e.g. "1.2MB". */
    public String downloadedSize = "0";
    public String totalSize = "0";

    private int state = STATE_NONE;
    private int status;
    private String packageName;
    private int placeId;
    private int downloadType;
    private int priority;
    private int position;
    private int sourceId;
    private int downloadFlag;
    private int resId;
    private int resType;
    private String extraInfo;
    private int extraType;
    private boolean hidden;
    private boolean autoDelete;
    private boolean silent;
    private Map<String, String> additionalInfo = new HashMap<String, String>();
    private Map extras;
    private List<BaseDownloadInfo> subDownloadList;

    public BaseDownloadInfo(String identification, int fileType, String downloadUrl, String title,
                            String savedDir, String savedName, String iconPath) {
        this.identification = identification;
        this.fileType = fileType;
        this.downloadUrl = downloadUrl;
        this.title = title;
        this.savedDir = savedDir;
        this.savedName = savedName;
        this.iconPath = iconPath;
    }

    /**
     * A copy of the task as it is now, for a screen to show; its package name is read from the
     * downloaded apk when the task has none.
     */
    public BaseDownloadInfo(BaseDownloadInfo other, Context context) {
        this(other.identification, other.fileType, other.downloadUrl, other.title, other.savedDir,
                other.savedName, other.iconPath);
        resourceType = other.resourceType;
        versionName = other.versionName;
        versionCode = other.versionCode;
        progress = other.progress;
        downloadedSize = other.downloadedSize;
        totalSize = other.totalSize;
        state = other.state;
        status = other.status;
        packageName = other.getPackageName(context);
        placeId = other.placeId;
        downloadType = other.downloadType;
        priority = other.priority;
        position = other.position;
        sourceId = other.sourceId;
        downloadFlag = other.downloadFlag;
        resId = other.resId;
        resType = other.resType;
        extraInfo = other.extraInfo;
        extraType = other.extraType;
        hidden = other.hidden;
        autoDelete = other.autoDelete;
        silent = other.silent;
        additionalInfo.putAll(other.additionalInfo);
        extras = other.extras;
        subDownloadList = other.subDownloadList;
    }

    public String getId() {
        return identification;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public int getFileType() {
        return fileType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSavedDir() {
        return savedDir;
    }

    public String getSavedName() {
        return savedName;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * The saved file: savedDir joined with savedName.
     */
    public String getSavedFilePath() {
        if (savedDir == null) {
            return savedName;
        }
        return savedDir.endsWith("/") ? savedDir + savedName : savedDir + "/" + savedName;
    }

    public String getFilePath() {
        return getSavedFilePath();
    }

    public boolean isFileExists() {
        return savedName != null && new File(getSavedFilePath()).exists();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The package of the downloaded apk, or null when it is not there or not an apk.
     */
    public String getApkPackageName(Context context) {
        PackageInfo info = apkInfo(context);
        return info == null ? null : info.packageName;
    }

    /**
     * The version code of the downloaded apk, or -1 when it is not there or not an apk.
     */
    public int getApkVersionCode(Context context) {
        PackageInfo info = apkInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    public int getVersionCode(Context context) {
        return getApkVersionCode(context);
    }

    /**
     * The package name set on the task, else the downloaded apk's.
     */
    public String getPackageName(Context context) {
        return packageName != null ? packageName : getApkPackageName(context);
    }

    private PackageInfo apkInfo(Context context) {
        if (!isFileExists()) {
            return null;
        }
        return context.getPackageManager().getPackageArchiveInfo(getSavedFilePath(), 0);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public int getExtraType() {
        return extraType;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    /** Not shown in the download list. */
    public void setHidden() {
        hidden = true;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** The saved file is deleted once it has been used. */
    public void setAutoDelete() {
        autoDelete = true;
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    /** No notification while downloading. */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Values carried with the task, e.g. the statistics flag "app_analysis_key_flag".
     */
    public void putAdditionInfo(String key, String value) {
        additionalInfo.put(key, value);
    }

    public void putAdditionalInfo(String key, String value) {
        additionalInfo.put(key, value);
    }

    public void putAdditional(String key, String value) {
        additionalInfo.put(key, value);
    }

    public void putExtra(String key, String value) {
        additionalInfo.put(key, value);
    }

    public String getAdditionInfo(String key) {
        return additionalInfo.get(key);
    }

    public Map<String, String> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(Map<String, String> info) {
        additionalInfo = info == null ? new HashMap<String, String>() : new HashMap<String, String>(info);
    }

    public Map getExtras() {
        return extras;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }

    public List<BaseDownloadInfo> getSubDownloadList() {
        return subDownloadList;
    }

    public void setSubDownloadList(List<BaseDownloadInfo> subDownloadList) {
        this.subDownloadList = subDownloadList;
    }

    /** Starts (or goes on with) this task, when the download manager holds it and it is not running. */
    public boolean startDownload(Context context) {
        return DownloadManager.getInstance().start(getId(), true);
    }
}
