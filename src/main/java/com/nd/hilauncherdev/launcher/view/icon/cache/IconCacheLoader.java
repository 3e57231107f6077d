package com.nd.hilauncherdev.launcher.view.icon.cache;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Writes icon pictures to the disk cache one after another; a file already waiting is not queued twice. */
public final class IconCacheLoader {

    private static final IconCacheLoader INSTANCE = new IconCacheLoader();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Set<String> pending = new HashSet<String>();

    private IconCacheLoader() {
    }

    public static IconCacheLoader getInstance() {
        return INSTANCE;
    }

    public void enqueue(final String name, final Runnable task) {
        synchronized (pending) {
            if (!pending.add(name)) {
                return;
            }
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (pending) {
                        pending.remove(name);
                    }
                }
            }
        });
    }
}
