package com.nd.hilauncherdev.menu.topmenu.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.nd.hilauncherdev.menu.topmenu.model.CampaignItem;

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
}
