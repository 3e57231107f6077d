package com.nd.hilauncherdev.menu.topmenu.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.nd.hilauncherdev.agreement.weibo.WeiBoAgreementActivity;
import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;

import com.sohu.android.plugin.app.ProxyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopMenuBoutiqueResLayoutTest {

    @Test
    public void aDownloadStateBroadcastShowsTheCardsProgress() {
        TopMenuBoutiqueResLayout card = new TopMenuBoutiqueResLayout(RuntimeEnvironment.getApplication(), null);
        CampaignItem item = new CampaignItem();
        item.id = 5;
        item.identifier = "com.example.app";
        card.setResource(item);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(card);

        card.getContext().sendBroadcast(new Intent("com.daldato.dxhome_APK_DOWNLOAD_STATE")
                .putExtra("identification", "com.example.app").putExtra("state", 0).putExtra("progress", 42));
        ShadowLooper.idleMainLooper();

        assertEquals("42%", card.newsAppButtonText.getText().toString());
    }

    @Test
    public void theNewsButtonOpensTheChannelInTheNewsPlugin() {
        TopMenuBoutiqueResLayout card = new TopMenuBoutiqueResLayout(RuntimeEnvironment.getApplication(), null);
        CampaignItem item = new CampaignItem();
        item.id = 6;
        item.type = 106;
        item.jumpPrefix = "news/";
        item.jumpUrl = "news/42";
        card.setResource(item);
        card.newsAppButton.performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sohunews://pr/news/42", opened.getDataString());
    }

    @Test
    public void theWeiboAdvertOpensItsAgreementScreenWithoutWeiboAndItsLinkWithIt() {
        TopMenuBoutiqueResLayout card = new TopMenuBoutiqueResLayout(RuntimeEnvironment.getApplication(), null);
        CampaignItem item = new CampaignItem();
        item.id = 7;
        item.type = 107;
        item.adLink = "sinaweibo://userinfo?uid=42";
        card.setResource(item);
        card.wallpaperImage.performClick();
        assertEquals(WeiBoAgreementActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        android.content.pm.PackageInfo weibo = new android.content.pm.PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        card.wallpaperImage.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("sinaweibo://userinfo?uid=42", opened.getDataString());
    }
}
