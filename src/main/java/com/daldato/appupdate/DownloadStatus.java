package com.daldato.appupdate;

public class DownloadStatus {
    /**
     * Returns whether the status is an error.
     */
    public static boolean isStatusError(int status) {
        // HTTP-style 4xx and 5xx codes: 404 and 599 are errors, 399 and 600 are not.
        return (status >= 400 && status < 600);
    }
}
