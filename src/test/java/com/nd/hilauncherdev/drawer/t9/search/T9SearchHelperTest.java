package com.nd.hilauncherdev.drawer.t9.search;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class T9SearchHelperTest {

    private static ShortcutInfo app(String title) {
        ShortcutInfo info = new ShortcutInfo();
        info.title = title;
        info.componentName = new ComponentName("pkg." + title.length(), "Main");
        return info;
    }

    @Test
    public void digitsMatchWordInitialsOrAnyPartOfTheSpelling() {
        ShortcutInfo mail = app("Mail");
        ShortcutInfo mapsGuide = app("Maps Guide");
        ShortcutInfo clock = app("Clock");
        List<ShortcutInfo> apps = Arrays.asList(mail, mapsGuide, clock);

        // "Maps Guide": initials M G = 6 4
        assertEquals(Arrays.asList(mapsGuide), T9SearchHelper.match(apps, "64", false));
        // "ail" = 2 4 5 lies inside "Mail" only
        assertEquals(Arrays.asList(mail), T9SearchHelper.match(apps, "245", false));
        // a suggestion looks at the initials only
        assertEquals(0, T9SearchHelper.match(apps, "245", true).size());
    }

    @Test
    public void chineseNamesAreTypedByTheirPinyin() {
        ShortcutInfo weixin = app("微信");
        // wei xin: initials w x = 9 9, full spelling 934 946
        assertEquals(Arrays.asList(weixin), T9SearchHelper.match(Arrays.asList(weixin), "99", true));
        assertEquals(Arrays.asList(weixin), T9SearchHelper.match(Arrays.asList(weixin), "934946", false));
    }
}
