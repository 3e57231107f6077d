package com.daldato.launcher.exported;

/** Counts the preview items that a source put among the launcher's items. */
public class FolderPreviewHelper {
    /** The stored preview items whose source is the given one. */
    public static int getPreviewCount(String source) {
        if (source == null) {
            return 0;
        }
        int count = 0;
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            if (item.isPreviewItem() && source.equals(item.getPreviewSource())) {
                count++;
            }
        }
        return count;
    }
}
