package com.daldato.launcher2.stat;

/** The user behaviour log types that UserBehaviourStats.record treats on their own. */
public class UserBehaviourCode {
    /** The launcher is running (a memory sample goes with the 10th and 100th entry). */
    public static final int TYPE_301_RUNNING = 301;
    /** The drawer is running (a memory sample goes with the 10th and 100th entry). */
    public static final int TYPE_308_RUNNING = 308;
    /** Frames per second on the desktop, once a minute. */
    public static final int TYPE_1001_DESKTOP_FPS_PER_MIN = 1001;
    /** Frames per second in an open folder, once a minute. */
    public static final int TYPE_1002_FOLDER_FPS_PER_MIN = 1002;
}
