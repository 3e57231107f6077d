package com.nd.hilauncherdev.widget.shop.model;

/** A shop widget's kind: an apk of its own, or a panda widget (a jar plug-in of the launcher). */
public enum WidgetType {
    UNKNOWN_TYPE(-1), APK_WIDGET(0), PANDA_WIDGET(1);

    private final int value;

    WidgetType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static WidgetType fromValue(int value) {
        for (WidgetType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN_TYPE;
    }
}
