package com.nd.hilauncherdev.launcher.view.icon.ui.handler;

import java.util.ArrayList;
import java.util.List;

/** The icon handlers (apps, folders...) that the launcher's icon views are drawn through. */
public final class IconHandlerRegistry {

    /** Draws one kind of item's icon. */
    public interface IconHandler {
    }

    private static final IconHandlerRegistry INSTANCE = new IconHandlerRegistry();

    private final List<IconHandler> handlers = new ArrayList<IconHandler>();

    private IconHandlerRegistry() {
    }

    public static IconHandlerRegistry getInstance() {
        return INSTANCE;
    }

    /** A handler of a class already registered replaces it, so a recreated launcher does not add twice. */
    public synchronized void register(IconHandler handler) {
        for (int i = 0; i < handlers.size(); i++) {
            if (handlers.get(i).getClass() == handler.getClass()) {
                handlers.set(i, handler);
                return;
            }
        }
        handlers.add(handler);
    }
}
