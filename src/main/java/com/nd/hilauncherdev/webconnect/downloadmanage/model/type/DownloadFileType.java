package com.nd.hilauncherdev.webconnect.downloadmanage.model.type;

/**
 * What a download is: its id (stored with the task) and the extension of the saved file.
 */
public enum DownloadFileType {
    FILE_NONE(-1, ""),
    FILE_APK(0, ".apk"),
    FILE_THEME(1, ".apt"),
    FILE_RING(2, ".mp3"),
    FILE_WALLPAPER(3, ".jpg"),
    FILE_LOCK(4, ".apk"),
    FILE_ICON(5, ".png"),
    FILE_INPUT(6, ".apk"),
    FILE_DYNAMIC_APK(7, ".jar"),
    FILE_VIDEO_PAPER(8, ".mp4"),
    FILE_THEME_SERIES(9, ".apt");

    private final int id;
    private final String extension;

    DownloadFileType(int id, String extension) {
        this.id = id;
        this.extension = extension;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return id;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * The type with this id, or FILE_NONE.
     */
    public static DownloadFileType fromId(int id) {
        for (DownloadFileType t : values()) {
            if (t.id == id) {
                return t;
            }
        }
        return FILE_NONE;
    }
}
