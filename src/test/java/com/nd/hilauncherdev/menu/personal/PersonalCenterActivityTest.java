package com.nd.hilauncherdev.menu.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.menu.personal.icompaign.ForwordCompaignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @Test
    public void theDownloadsRowOpensTheDownloadManager() {
        PersonalCenterActivity activity = Robolectric.setupActivity(PersonalCenterActivity.class);
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.personal_download_view).performClick();

        assertEquals(AllDownloadManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCampaignLinkOpensThePersonalCentreWithTheLink() {
        Intent link = new Intent().putExtra("postUrl", "http://campaign.example/page");
        ForwordCompaignActivity forward = Robolectric.buildActivity(ForwordCompaignActivity.class, link).setup().get();

        Intent started = shadowOf(forward).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://campaign.example/page", started.getStringExtra("postUrl"));
        assertEquals(true, started.getBooleanExtra("fromLauncher", false));
    }
}
