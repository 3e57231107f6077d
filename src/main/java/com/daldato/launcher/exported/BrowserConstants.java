package com.daldato.launcher.exported;

/** The browser that web cells open in when they name none. */
public class BrowserConstants {

    /** The launcher's own package, whose built-in browser opens the page. */
    public static final String DEFAULT_BROWSER = "com.daldato.dxhome";
}
