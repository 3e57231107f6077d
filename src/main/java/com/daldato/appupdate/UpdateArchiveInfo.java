package com.daldato.appupdate;

import java.util.Map;

/**
 * This class represents the whole information map that we can parse from the remote update JSON
 * object.
 * 
 * Each field is corresponding to the key in the root JSON object:
 * <ul>
 * <li><tt>vc</tt> has type of {@code int}</li>
 * <li><tt>vn</tt> has type of {@code String}</li>
 * <li><tt>size</tt> has type of {@code long}</li>
 * <li><tt>dspt</tt> has type of {@code String}</li>
 * <li><tt>time</tt> has type of {@code long}</li>
 * <li><tt>extras</tt> has type of {@code Map} which maps {@code String} to {@code String}</li>
 * </ul>
 */
public class UpdateArchiveInfo {
    public int versionCode;
    public String versionName;
    public long filesize;
    public int priority;
    public long timestamp;
    public String description;

    /**
     * Any remaining string keys from the update object.
     */
    public Map<String, String> extras;

    /**
     * Declared alongside the documented keys; the list above does not name a source for it or for
     * priority.
     */
    public String checksum;
}
