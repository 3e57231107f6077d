/*
 * Lazily created singleton holding two component names that need special handling. The calendar
 * component comes from the theme component provider when it returns names, otherwise from a fixed
 * default; the battery component is fixed. isSpecialItem and isSpecialComponent test membership
 * through the keys of componentMap. getComponentType maps a component to a type code that
 * handleComponentClick switches on. The day of month and day of week are captured once, when the
 * instance is built.
 */
package com.nd.hilauncherdev.app;

import android.content.ComponentName;
import android.content.Context;

import com.nd.hilauncherdev.launcher.Launcher;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;
import com.nd.hilauncherdev.launcher.support.LauncherSupport;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 主发需要特殊处理的组件信息
 */
public class SpecialComponents {

    /**
     * Compile-time constants, so handleComponentClick can use them as switch case labels.
     */
    private final int calendarType = 1;
    private final int batteryType = 2;

    /**
     * 统一管理这些组件类的处理
     */
    private HashMap componentMap = new HashMap();

    public final ComponentName calendarComponent;
    public final ComponentName batteryComponent;
    /**
     * Read once in the constructor; nothing shown here refreshes them.
     */
    private int dayOfMonth, dayOfWeek; // 天与星期

    private SpecialComponents() {
        // 这里要增加主题拦截
        componentMap = new HashMap();

        // A non-null result is used as package at index 0 and class at index 1.
        String[] calendarNames = ThemeComponentProvider.getInstance().getComponentNames("com.android.calendar|com.android.calendar.calendaractivity");
        if (calendarNames != null) {
            calendarComponent = new ComponentName(calendarNames[0], calendarNames[1]);
        } else
        {
            calendarComponent = new ComponentName("com.google.android.calendar",
                    "com.android.calendar.AllInOneActivity");
        }
        batteryComponent = new ComponentName("com.daldato.dxhome",
                "com.nd.hilauncherdev.myphone.battery.mybattery.MyBatteryActivity");
        // Only the keys matter; membership checks never read the empty-string values.
        componentMap = new HashMap();
        componentMap.put(calendarComponent, "");
        componentMap.put(batteryComponent, "");

        dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    private static SpecialComponents instance;

    /**
     * Built on first call and reused afterwards; the calendar lookup and day values are fixed at
     * that point.
     */
    public static SpecialComponents getInstance() {
        if (instance == null) {
            instance = new SpecialComponents();
        }
        return instance;
    }

    // 是不是特殊处理的Item呢?有可能传null
    public boolean isSpecialItem(ShortcutInfo shortcutInfo) {
        // A null item or intent counts as not special. A null component from the intent is also
        // not special, since null is never a key.
        if (shortcutInfo == null || shortcutInfo.intent == null) {
            return false;
        }
        return isSpecialComponent(shortcutInfo.intent.getComponent());
    }

    // 判断是不是需要特殊处理的应用包名
    public boolean isSpecialComponent(ComponentName componentName) {
        // ComponentName equality compares package and class, so any equal instance matches.
        return componentMap.containsKey(componentName);
    }

    // 得到每个component对应的类别
    public int getComponentType(ComponentName componentName) {
        // Only the battery component maps to batteryType (2). The calendar component and every
        // other or null component return -1.
        if (componentName != null) {
            // 日历组件不归入特殊类别
            if (calendarComponent.equals(componentName)) {
                return -1;
            }
             if (batteryComponent.equals(componentName)) {
                 return batteryType;
             }
        }
        return -1;
    }

    /**
     * A null component returns at once. A type of -1 matches no case, so nothing happens for it.
     */
    public void handleComponentClick(Context c, LauncherSupport.LauncherSupportListener listener, ComponentName component, boolean withTheme) {
        if (component == null) {
            return;
        }

        switch (getComponentType(component)) {
        case calendarType:
            return;
        case batteryType:

        }
    };

    public void onLauncherReady(Launcher launcher) {
    }

}
