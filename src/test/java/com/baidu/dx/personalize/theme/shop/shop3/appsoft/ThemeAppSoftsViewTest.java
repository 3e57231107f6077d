package com.baidu.dx.personalize.theme.shop.shop3.appsoft;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.app.AppInfo;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV2ThemeDetailNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The theme page's list of the theme's apps. */
@RunWith(RobolectricTestRunner.class)
public class ThemeAppSoftsViewTest {
    @Test
    public void aTapOnAnAppsIconOpensItsDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeShopV2ThemeDetailNewActivity.class)
                .putExtra("themeid", "7");
        Activity activity = Robolectric.buildActivity(ThemeShopV2ThemeDetailNewActivity.class, intent).setup().get();
        ThemeAppSoftsView softs = (ThemeAppSoftsView) activity.findViewById(R.id.theme_app_soft);
        AppInfo app = new AppInfo();
        app.setType(2);
        app.setFileName("sea.apk");
        app.setPackageName("com.example.sea");
        app.setDownloadUrl("http://apps.example/sea.apk");
        app.setFilePath("/sdcard/sea.apk");
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        apps.add(app);
        softs.setAppInfos(apps);

        ListView list = (ListView) softs.findViewById(R.id.theme_app_list);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.themeapp_icon).performClick();

        assertEquals("com.example.sea", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
