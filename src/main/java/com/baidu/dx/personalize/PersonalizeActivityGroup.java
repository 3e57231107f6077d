package com.baidu.dx.personalize;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The personalize centre: themes, wallpapers, ringtones and lock screens, one section a tab of the
 * bottom bar, and the search button. The "PERSONALIZE_TAB" extra opens a section (0 themes,
 * 1 wallpapers, 2 ringtones, 3 lock screens); the launching intent's other extras ("SECOND_TAB",
 * "isLocalTheme", ...) go on to the section. A section is an activity hosted in the group, or a
 * view with selectPage(int) for "SECOND_TAB".
 */
public class PersonalizeActivityGroup extends ActivityGroup {

    public static final String EXTRA_PERSONALIZE_TAB = "PERSONALIZE_TAB";
    public static final String EXTRA_SECOND_TAB = "SECOND_TAB";

    public static final int TAB_THEME = 0;
    public static final int TAB_WALLPAPER = 1;
    public static final int TAB_RING = 2;
    public static final int TAB_LOCK = 3;

    /** The section of each tab, by class name. */
    static final String[] SECTIONS = {
            "com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2MainActivity",
            "com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper.WallPaperTabView",
            "com.baidu.dx.personalize.ring.online.OnLineRingActivity",
            "com.baidu.dx.personalize.lock.LockMainActivity"};

    static final String SEARCH_ACTIVITY = "com.baidu.dx.personalize.search.activity.ThemeShopSearchActivity";

    private static final int[] TAB_IDS = {R.id.personalize_tab_theme, R.id.personalize_tab_wallpaper,
            R.id.personalize_tab_ring, R.id.personalize_tab_lock};

    private FrameLayout content;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalize_activitygroup);
        content = (FrameLayout) findViewById(R.id.personalize_content);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectTab(tab, getIntent());
                }
            });
        }
        findViewById(R.id.personalize_tab_search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent search = new Intent();
                search.setClassName(PersonalizeActivityGroup.this, SEARCH_ACTIVITY);
                if (search.resolveActivity(getPackageManager()) != null) {
                    startActivity(search);
                }
            }
        });
        selectTab(getIntent().getIntExtra(EXTRA_PERSONALIZE_TAB, TAB_THEME), getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent.getIntExtra(EXTRA_PERSONALIZE_TAB, TAB_THEME), intent);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows the section of the tab (an unknown tab shows the themes), with the intent's extras. */
    public void selectTab(int tab, Intent from) {
        if (tab < 0 || tab >= SECTIONS.length) {
            tab = TAB_THEME;
        }
        currentTab = tab;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        content.removeAllViews();
        content.addView(createSection(tab, from), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View createSection(int tab, Intent from) {
        Class<?> section;
        try {
            section = Class.forName(SECTIONS[tab]);
        } catch (ClassNotFoundException e) {
            return unavailableView();
        }
        Intent intent = new Intent();
        if (from != null && from.getExtras() != null) {
            intent.putExtras(from.getExtras());
        }
        if (Activity.class.isAssignableFrom(section)) {
            intent.setClass(this, section);
            if (intent.resolveActivity(getPackageManager()) == null) {
                return unavailableView();
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Window window = getLocalActivityManager().startActivity(SECTIONS[tab], intent);
            return window.getDecorView();
        }
        try {
            View view = (View) section.getConstructor(Context.class).newInstance(this);
            section.getMethod("selectPage", int.class).invoke(view, intent.getIntExtra(EXTRA_SECOND_TAB, 0));
            return view;
        } catch (Exception e) {
            return unavailableView();
        }
    }

    private View unavailableView() {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.personalize_section_unavailable);
        return text;
    }
}
