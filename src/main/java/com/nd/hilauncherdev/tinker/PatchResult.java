package com.nd.hilauncherdev.tinker;

import android.content.Context;

/** The result of the last patch load, as Tinker's result service stored it: 0 means the patch loaded. */
public final class PatchResult {

    private static final String PREFS = "tinker_state";

    private PatchResult() {
    }

    /** Kept by Tinker's result service (SampleResultService) for the launcher's next start. */
    static void save(Context context, int code, String message) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("patch_result_code", code)
                .putString("patch_result_msg", message).commit();
    }

    public static int getCode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("patch_result_code", 0);
    }

    public static String getMessage(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("patch_result_msg", "");
    }
}
