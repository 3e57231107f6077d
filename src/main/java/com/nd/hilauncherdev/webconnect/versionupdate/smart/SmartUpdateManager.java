package com.nd.hilauncherdev.webconnect.versionupdate.smart;

/**
 * The smart (incremental) update: the strategy that tells whether one is offered and what it
 * offers, and the updater that starts it.
 */
public class SmartUpdateManager {

    private static final SmartUpdateManager INSTANCE = new SmartUpdateManager();

    private DefaultUpdateStrategy strategy = new DefaultUpdateStrategy();

    private final SmartUpdater updater = new SmartUpdater();

    public static SmartUpdateManager getInstance() {
        return INSTANCE;
    }

    public void setStrategy(DefaultUpdateStrategy strategy) {
        this.strategy = strategy;
    }

    public DefaultUpdateStrategy getStrategy() {
        return strategy;
    }

    public SmartUpdater getSmartUpdater() {
        return updater;
    }
}
