package com.daldato.launcher.exported;

/**
 * The game centre main screen's content helper (the screen holds one and calls none of it).
 */
public class ContentHelper {
}
