package com.daldato.launcher.exported;

/** The replies to the user's feedback that he has not read yet. */
public class AppStateManager {
    private static final AppStateManager INSTANCE = new AppStateManager();

    private int unreadCount;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getUnreadCount() {
        return unreadCount;
    }

    public synchronized void setUnreadCount(int count) {
        unreadCount = count;
    }

    public synchronized void clearUnread() {
        unreadCount = 0;
    }
}
