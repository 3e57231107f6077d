/*
 * Set by the download source. When true, the task appends to the file and counts the bytes already
 * on disk.
 */
package com.daldato.launcher2.online;

/*
 * 该类用于返回本次下载是否支持断点续传
 */
class DownloadOptions {
    boolean resumable = false;
}
