package com.nd.hilauncherdev.menu.personal;

/** One row of the personal-centre settings: a title, and a section header on a section's first row. */
class SettingItem {

    final String title;
    final String section;

    SettingItem(String title) {
        this(title, null);
    }

    SettingItem(String title, String section) {
        this.title = title;
        this.section = section;
    }
}
