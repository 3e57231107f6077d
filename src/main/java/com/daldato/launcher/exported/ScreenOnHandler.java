package com.daldato.launcher.exported;

/** The screen came on: the use of the day is counted. */
public class ScreenOnHandler implements BroadcastHandler {
    private final android.content.Context app;

    public ScreenOnHandler(android.content.Context app) {
        this.app = app;
    }

    @Override
    public void onReceive(android.content.Context context, android.content.Intent intent) {
        StatsReporter.report("screen_on");
    }
}
