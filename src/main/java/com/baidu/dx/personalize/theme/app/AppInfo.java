package com.baidu.dx.personalize.theme.app;

import java.io.Serializable;

/**
 * One app or widget offered with a theme, as listed by the shop; state and progress track its
 * download/install status (0 downloading, 1 paused, 2 failed, 3 downloaded, 4 waiting,
 * 5 installed, 6 not downloaded).
 */
public class AppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String packageName;
    private String versionCode;
    private String versionName;
    private String size;
    private String description;
    private String iconUrl;
    private String thumbUrl;
    private String downloadUrl;
    private String detailUrl;
    private String fileName;
    private String filePath;
    private int funcId;
    private int type;
    private int state;
    private int progress;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }

    public String getVersionCode() { return versionCode; }
    public void setVersionCode(String versionCode) { this.versionCode = versionCode; }

    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }

    public String getSize() { return size; }
    public void setSize(String size) { this.size = size; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public String getThumbUrl() { return thumbUrl; }
    public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }

    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }

    public String getDetailUrl() { return detailUrl; }
    public void setDetailUrl(String detailUrl) { this.detailUrl = detailUrl; }

    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }

    public int getFuncId() { return funcId; }
    public void setFuncId(int funcId) { this.funcId = funcId; }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }

    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}
