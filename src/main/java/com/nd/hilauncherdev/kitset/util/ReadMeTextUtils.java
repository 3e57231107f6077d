package com.nd.hilauncherdev.kitset.util;

import android.content.Context;

import com.daldato.dxhome.R;

/** Texts of the new-user guide. */
public final class ReadMeTextUtils {

    private ReadMeTextUtils() {
    }

    /** The text of the guide's single page after an update: what this version brings. */
    public static CharSequence getPageText(Context context) {
        return context.getText(R.string.readme_page_text);
    }
}
