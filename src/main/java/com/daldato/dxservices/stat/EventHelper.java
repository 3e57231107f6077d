/*
 * Static helpers for the stat package: converting times to day numbers in a fixed GMT+8 zone,
 * reading the OS version from a system file, looking up "lc" from a system property, assets or
 * manifest meta-data, and gzip-compressing text. When reading fails, the lookups return an empty
 * string or null.
 */
package com.daldato.dxservices.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.FileUtils;
import android.os.SystemProperties;

import com.daldato.dxservices.utils.Helper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

final class EventHelper {

    public static long milliSecToSec(long milliSec) {
        return milliSec / 1000L;
    }

    /**
     * Adds the GMT+8 offset before dividing by 86,400,000 ms, so days roll over at midnight in
     * that zone; for example 16:00 UTC already counts as the next day.
     */
    public static long milliSecToDay(long milliSecs) {
        return (milliSecs + DEFAULT_TIMEZONE.getOffset(milliSecs))
                / 86400000L;
    }

    public static String getOsVersion() {
        String osv = "";
        try {
            osv = FileUtils.readTextFile(new File("/system/dxversion"), 0, null);
        } catch (IOException e) {
            // Nothing
        }

        return osv;
    }

    public static String getLc(Context context) {
        String lc = "";
        try {
            lc = SystemProperties.get("ro.daldato.os.lc");
        } catch (Throwable t) {
            // Nothing
        }
        return lc;
    }

    /**
     * Reads only the first line of lc.txt and trims it; a missing file or an empty or blank line
     * gives null.
     */
    public static String getLcFromAssets(Context context) {
        BufferedReader br = null;
        String lc = null;
        try {
            // try assets file
            br = new BufferedReader(new InputStreamReader(context.getResources().getAssets()
                    .open("lc.txt")));
            lc = br.readLine();
            if (lc != null) {
                lc = lc.trim();
            }

            return (lc != null && lc.length() != 0) ? lc : null;
        } catch (Throwable t) {
            return null;
        } finally {
            Helper.closeQuietly(br);
        }
    }

    /**
     * Returns null when the "LC" key is absent, or when the app has no meta-data bundle and the
     * resulting exception is caught.
     */
    public static String getLcFromManifest(Context context) {
        String lc = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            lc = ai.metaData.getString("LC");
        } catch (Throwable t) {
            // Ignore
        }

        return lc;
    }

    /**
     * Closing the writer flushes and closes the gzip stream, so the byte array read afterwards
     * holds complete gzip output of the UTF-8 text.
     */
    public static byte[] zipContent(String content) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzipos = new GZIPOutputStream(baos);
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipos, "UTF-8"));

        writer.write(content);
        writer.flush();
        writer.close();

        gzipos.finish();

        return baos.toByteArray();
    }

    /**
     * Fixed zone used by milliSecToDay, independent of the device's zone.
     */
    public static final TimeZone DEFAULT_TIMEZONE = TimeZone.getTimeZone("GMT+8");
}
