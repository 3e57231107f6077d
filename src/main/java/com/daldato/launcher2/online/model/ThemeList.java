package com.daldato.launcher2.online.model;

/** One page of recommended themes with the count the user has not seen yet. */
public class ThemeList {
    public Theme[] items;
    public int unreadCount;
}
