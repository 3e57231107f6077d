package com.daldato.launcher.exported;

/** Makes the launcher's folders on the SD card, where its downloads, themes and pictures go. */
public class AppSetup {
    public static void setup() {
        if (AppContext.isSdCardMounted()) {
            new java.io.File(android.os.Environment.getExternalStorageDirectory(), "dxhome").mkdirs();
        }
    }
}
