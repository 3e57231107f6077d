package com.nd.hilauncherdev.myphone.mycleaner.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The other apps' running processes, with their memory and the share of CPU time they used. */
public class CpuUsageProvider {

    /** One app that runs: its main process, memory (bytes) and process importance. */
    public static class CleanItem {
        public String packageName;
        public String processName;
        public String label;
        public Drawable icon;
        public long memorySize;
        public int importance;
        int pid;
    }

    private final Context context;
    private final ActivityManager activityManager;

    public CpuUsageProvider(Context context) {
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** One item per app of the running processes, this launcher left out. */
    public List<CleanItem> loadItems() {
        Map<String, CleanItem> items = new LinkedHashMap<String, CleanItem>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return new ArrayList<CleanItem>();
        }
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                if (pkg.equals(context.getPackageName()) || items.containsKey(pkg)) {
                    continue;
                }
                CleanItem item = new CleanItem();
                item.packageName = pkg;
                item.processName = process.processName;
                item.importance = process.importance;
                item.pid = process.pid;
                try {
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    item.label = String.valueOf(pm.getApplicationLabel(info));
                    item.icon = pm.getApplicationIcon(info);
                } catch (PackageManager.NameNotFoundException e) {
                    item.label = pkg;
                }
                Debug.MemoryInfo[] memory = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                if (memory != null && memory.length > 0 && memory[0] != null) {
                    item.memorySize = memory[0].getTotalPss() * 1024L;
                }
                items.put(pkg, item);
            }
        }
        return new ArrayList<CleanItem>(items.values());
    }

    /**
     * Puts each item's CPU use since its process started (percent, as text) under its package:
     * read from /proc; an item whose process can't be read gets none.
     */
    public void loadCpuUsage(List<CleanItem> items, Map<String, String> usage) {
        double uptime = readUptime();
        for (CleanItem item : items) {
            String[] stat = readStat(item.pid);
            if (stat == null || uptime <= 0) {
                continue;
            }
            // utime, stime and starttime in clock ticks (100 a second)
            double busy = (Long.parseLong(stat[13]) + Long.parseLong(stat[14])) / 100.0;
            double alive = uptime - Long.parseLong(stat[21]) / 100.0;
            if (alive > 0) {
                usage.put(item.packageName, String.valueOf(Math.round(busy * 1000 / alive) / 10f));
            }
        }
    }

    /** The usage text as a number; 0 when it is no number. */
    public float getCpuUsage(String usage) {
        try {
            return Float.parseFloat(usage);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double readUptime() {
        String line = readLine("/proc/uptime");
        return line == null ? 0 : Double.parseDouble(line.split(" ")[0]);
    }

    private static String[] readStat(int pid) {
        String line = readLine("/proc/" + pid + "/stat");
        if (line == null || line.lastIndexOf(')') < 0) {
            return null;
        }
        // the name in brackets may hold spaces: count the fields after it
        String[] rest = line.substring(line.lastIndexOf(')') + 2).split(" ");
        if (rest.length < 20) {
            return null;
        }
        String[] stat = new String[rest.length + 2];
        System.arraycopy(rest, 0, stat, 2, rest.length);
        return stat;
    }

    private static String readLine(String path) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
