/*
 * Filled by the download source; the task uses it when no size was given.
 */
package com.daldato.launcher2.online;

//下载内容信息（目前只记录了长度）
public class ContentInfo {
    long length;
}
