package com.baidu.dx.notify;

/**
 * Statistics keys of the calendar notice.
 */
public final class CommConstant {

    /** The recommendation of the 365 calendar was opened; the desktop version follows. */
    public static final String TONGJI_COCO_CALENDAR = "coco_calendar_";

    private CommConstant() {
    }
}
