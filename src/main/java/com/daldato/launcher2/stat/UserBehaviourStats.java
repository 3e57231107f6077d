/*
 * Collects behaviour events, frame rate and memory samples and sends them through StatManager as
 * UB and FPS entries. The three event counters hold -1 until init loads them from AppPrefs, and
 * save writes them back, so counts carry over only when save runs. record does nothing unless
 * ServerEnvironment.debugEnabled is set, and it builds each entry in one shared buffer that is
 * cleared before every use. updateFps counts frames on each call and refreshes fps, which FPS
 * entries include, and scheduleReport arms a repeating alarm whose interval depends on the test
 * environment.
 */
package com.daldato.launcher2.stat;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;

import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.alarm.AlarmScheduler;
import com.daldato.launcher2.config.ServerEnvironment;
import com.daldato.launcher2.util.AppPrefs;

import dalvik.system.VMRuntime;

/**
 * 1001/1002 FPS fps|detail<br>
 * 
 * [301] DXHome Memory [10|100 Task], MemUsed|FreeMem<br>
 * [308] DXHome MemChange [10|100 Task], MemUsed|FreeMem<br><br>
 * 
 * Other Tasks Produce 1 Log Entry<br>
 */
public class UserBehaviourStats {

    public static int fps;
    public static long totalMemoryUsed;
    public static long freeMemory;
    /**
     * -1 means the count has not been loaded by init yet; record increments whatever value is
     * present.
     */
    public static int totalEventCount = -1;
    public static int type301Count = -1;
    public static int type308Count = -1;
    
    private static long lastFrameTime;
    private static int frameCount;

    private static StringBuffer logBuffer = new StringBuffer();
    
    static final String statDir = Environment.getExternalStorageDirectory().getPath() + "/DX-UB/";
    static final String statDataFile = statDir + "UBDATA.txt";
    
    /**
     * In milliseconds: one minute in the test environment, one day otherwise.
     */
    private static final int reportInterval = 
        (ServerEnvironment.testEnvironment) ? 1000 * 60 : 1000 * 60 * 60 * 24;

    public static void init() {
        totalEventCount = AppPrefs.getTotalEventCount(LauncherApplication.instance);
        type301Count = AppPrefs.getType301Count(LauncherApplication.instance);
        type308Count = AppPrefs.getType308Count(LauncherApplication.instance);
    }
    
    public static void record(int logType, String logDetail) {
        if (ServerEnvironment.debugEnabled) {
            switch (logType) {
                case UserBehaviourCode.TYPE_301_RUNNING:
                    type301Count++;
                    totalEventCount++;
                    logBuffer.delete(0, logBuffer.length());
                    logBuffer.append(logType);
                    // Memory usage is appended on the 10th and 100th occurrence
                    if (type301Count == 10 || type301Count == 100) {
                        sampleMemory();
                        logBuffer.append("|").append(totalMemoryUsed).append("|")
                                .append(freeMemory);
                    }
                    // logDetail follows directly with no separator, so the 10th event gives
                    // <logType>|<used>|<free><detail> while other counts give <logType><detail>.
                    logBuffer.append(logDetail);
                    StatManager.reportUserBehaviour(logBuffer, totalEventCount);
                    break;
                case UserBehaviourCode.TYPE_308_RUNNING:
                    type308Count++;
                    totalEventCount++;
                    logBuffer.delete(0, logBuffer.length());
                    logBuffer.append(logType);
                    if (type308Count == 10 || type308Count == 100) {
                        sampleMemory();
                        logBuffer.append("|").append(totalMemoryUsed).append("|")
                            .append(freeMemory);
                    }
                    logBuffer.append(logDetail);
                    StatManager.reportUserBehaviour(logBuffer, totalEventCount);
                    break;
                // Frame-rate entries bypass the counters: totalEventCount is sent but not
                // incremented.
                case UserBehaviourCode.TYPE_1001_DESKTOP_FPS_PER_MIN:
                case UserBehaviourCode.TYPE_1002_FOLDER_FPS_PER_MIN:
                    recordDetail(logType, logDetail);
                    break;
                // Any other type adds to the total and sends only its code; logDetail is dropped.
                default:
                    totalEventCount++;
                    StatManager.reportUserBehaviourCode(logType, totalEventCount);
                    break;
            }
        }
    }
    
    private static void recordDetail(int logType, String logDetail) {
        switch (logType) {
            case UserBehaviourCode.TYPE_1001_DESKTOP_FPS_PER_MIN:
            case UserBehaviourCode.TYPE_1002_FOLDER_FPS_PER_MIN:
                logBuffer.delete(0, logBuffer.length());
                // Uses the last fps computed by updateFps, for example <logType>|48|<detail>.
                logBuffer.append(logType).append("|").append(fps).append("|").append(logDetail);
                StatManager.reportFrameRate(logBuffer, totalEventCount);
                break;
            default:
                
        }
    }
    
    public static void save() {
        AppPrefs.saveTotalEventCount(LauncherApplication.instance, totalEventCount);
        AppPrefs.saveType301Count(LauncherApplication.instance, type301Count);
        AppPrefs.saveType308Count(LauncherApplication.instance, type308Count);
    }
    
    public static void updateFps(Canvas canvas) {
        long now = 0;
        now = System.nanoTime();
        int delay = 200000000;
        boolean doTickle = false;
        int tickleTime = 1000000000;
        
        frameCount++;
        // Recompute the frame rate once more than 200 ms have passed
        if (lastFrameTime != 0 && (now - lastFrameTime) > delay) {
            // Frames times 1e9 ns over elapsed ns; the long cast keeps the product from
            // overflowing int. For 12 frames in 250,000,000 ns, fps is 48.
            fps = (int) (tickleTime * (long) frameCount / (now - lastFrameTime));
            frameCount = 0;
            doTickle = true;
        }

        // Time spent here is excluded from the next measurement
        long elapsed = System.nanoTime() - now;
        
        // The first call only sets the start time; after that the window restarts only after an
        // fps update, so frames keep adding up until 200 ms have passed.
        if (lastFrameTime == 0 || doTickle) {
            lastFrameTime = now;
        }
        lastFrameTime += elapsed;
    }
    
    public static void sampleMemory() {
        Runtime runtime = Runtime.getRuntime();
        VMRuntime vmRuntime = VMRuntime.getRuntime();
        freeMemory = runtime.freeMemory();
        long totalMemory = runtime.totalMemory();
        long extMemory = vmRuntime.getExternalBytesAllocated();
        // Used is the heap size from totalMemory plus the bytes VMRuntime reports as externally
        // allocated; freeMemory is the free part of the heap.
        totalMemoryUsed = totalMemory + extMemory;
    }
    
    // Report user behaviour data
    public static void scheduleReport(Context context) {
        // The first alarm fires one interval from now and then repeats every interval under the UB
        // intent action, which cancelReport cancels.
        long now = System.currentTimeMillis();
        long firstTime = now + reportInterval;
        AlarmScheduler.getInstance(context).scheduleRepeating("com.daldato.dxhome.intent.UB",
                firstTime, reportInterval);
    }
    
    public static void cancelReport(Context context) {
        // Failures while cancelling are logged and swallowed.
        try {
            AlarmScheduler.getInstance(context).cancelAlarm("com.daldato.dxhome.intent.UB");
        } catch (RuntimeException e) {
            Log.w("KWT", e);
        }
    }
    

}
