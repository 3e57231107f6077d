package com.nd.hilauncherdev.myphone.appmanager;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Prepares what the root uninstall commands run: nd.jar in the app's files folder. */
class RootEnvironment {

    static final String JAR_NAME = "nd.jar";

    /** Copies nd.jar from the assets into files/ once; without the asset nothing is copied. */
    static void init(Context context) {
        File jar = new File(context.getFilesDir(), JAR_NAME);
        if (jar.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(JAR_NAME);
            out = new FileOutputStream(jar);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            jar.delete();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The app's data folder, the parent of files/. */
    static String getDataDirectory(Context context) {
        return context.getApplicationInfo().dataDir;
    }
}
