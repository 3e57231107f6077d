package com.baidu.dx.personalize.theme.shop.shop3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ShopConfig;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThemeShopV2ForManageSettingTest {
    private Application app;
    private ThemeShopV2ForManageSetting setting;
    private ListView list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ThemeShopHelper.init(app);
        setting = new ThemeShopV2ForManageSetting(app, null);
        list = new ListView(app);
        list.setId(R.id.theme_shop_manage_configlist);
        setting.addView(list);
        setting.initItems();
    }

    @Test
    public void autoUpdateRowTogglesTheSettingAndItsCheckbox() {
        assertFalse(ThemeShopV2ForManageSetting.isAutoUpgrade(app));
        list.performItemClick(null, 1, 1);
        assertTrue(ThemeShopV2ForManageSetting.isAutoUpgrade(app));
        assertEquals(R.drawable.theme_shop_v2_manage_config_on_checkbox, ((Map) setting.items.get(1)).get("checkImg"));
    }

    @Test
    public void cacheRowEmptiesThePictureCacheAndSaysSo() throws Exception {
        File cached = new File(ShopConfig.imageCacheDir, "a.png");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        list.performItemClick(null, 4, 4);
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(cached.exists());
        assertEquals(app.getString(R.string.theme_shop_v2_manage_setting_cacheclear_succ), ShadowToast.getTextOfLatestToast());
    }
}
