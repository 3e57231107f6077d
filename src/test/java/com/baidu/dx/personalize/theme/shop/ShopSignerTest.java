package com.baidu.dx.personalize.theme.shop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopSignerTest {

    @Test
    public void refreshIsDueOnceADay() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ShopSigner.shouldRefresh(context));
        assertFalse(ShopSigner.shouldRefresh(context));

        long dayAgo = System.currentTimeMillis() - ShopSigner.REFRESH_INTERVAL - 1;
        context.getSharedPreferences("shop_signer", Context.MODE_PRIVATE).edit().putLong("last_refresh", dayAgo).commit();
        assertTrue(ShopSigner.shouldRefresh(context));
    }
}
