package com.nd.hilauncherdev.tinker;

/**
 * A patch that the patch server offers: its id, the tinker id it was built for, where to download
 * it and whether it may be used. A downloaded patch is named by its stamp,
 * "tinkerpatch$$[patchId]_[patchTinkerId]", from which toPatchId, toFileName and parse read it back.
 */
public class PatchInfo {

    static final String STAMP_PREFIX = "tinkerpatch$$";

    public int patchId;
    public String patchTinkerId;
    public String downloadUrl;
    /** The network the check ran on; 0 when unknown, which makes the patch unusable. */
    public int networkType;
    /** 1 when the server allows the patch. */
    public int enabled;
    /** Minutes until the next check. */
    public int requestInterval;

    /** "[patchId]_[patchTinkerId]". */
    public String getName() {
        return patchId + "_" + patchTinkerId;
    }

    private static String nameOf(String stamp) {
        return stamp != null && stamp.startsWith(STAMP_PREFIX) ? stamp.substring(STAMP_PREFIX.length()) : stamp;
    }

    /** The patch id in a stamp, 0 when it has none. */
    public static int toPatchId(String stamp) {
        String name = nameOf(stamp);
        if (name == null) {
            return 0;
        }
        int end = name.indexOf('_');
        try {
            return Integer.parseInt(end < 0 ? name : name.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The file a patch with this stamp is downloaded to. */
    public static String toFileName(String stamp) {
        return nameOf(stamp) + ".patch";
    }

    /** The patch id and tinker id that a stamp names. */
    public static PatchInfo parse(String stamp) {
        PatchInfo patch = new PatchInfo();
        patch.patchId = toPatchId(stamp);
        String name = nameOf(stamp);
        int sep = name == null ? -1 : name.indexOf('_');
        patch.patchTinkerId = sep < 0 ? "" : name.substring(sep + 1);
        return patch;
    }
}
