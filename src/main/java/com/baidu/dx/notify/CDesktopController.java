package com.baidu.dx.notify;

/**
 * The desktop that shows the calendar notice.
 */
public final class CDesktopController {

    /** The desktop's version, as the statistics keys carry it. */
    public static final String DESK_VERSION = "dxhome";

    private CDesktopController() {
    }
}
