package com.baidu.dynamicloader.core.state;

/**
 * What a plug-in check found, and so what the loader has to do before the plug-in can start.
 */
public enum PluginState {
    /** installed and in step with its record */
    NORMAL,
    /** only the copy built into the launcher is there */
    INNER_PLUGIN,
    /** a downloaded copy was copied in */
    OUTTER_PLUGIN,
    /** the installed copy disagrees with its record or the built-in copy */
    OUT_OF_SYNC_FOR_INNER,
    /** a newer downloaded copy was copied in */
    OUT_OF_SYNC_FOR_OUTTER,
    /** a newer version must be downloaded */
    NEED_UPGRADE,
    /** no copy anywhere: download it */
    NEED_DOWNLOAD,
    /** the plug-in needs a newer launcher */
    NEED_UPGRADE_LAUNCHER,
    ERROR
}
