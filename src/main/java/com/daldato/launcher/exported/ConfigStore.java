package com.daldato.launcher.exported;

/** The application's configuration values held in memory; release builds start them afresh. */
public class ConfigStore {
    private final java.util.HashMap<String, Object> values = new java.util.HashMap<String, Object>();

    public void reset() {
        values.clear();
    }
}
