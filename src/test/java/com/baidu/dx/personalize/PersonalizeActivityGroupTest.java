package com.baidu.dx.personalize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalizeActivityGroupTest {

    private static PersonalizeActivityGroup open(int tab) {
        Intent intent = new Intent().putExtra("PERSONALIZE_TAB", tab);
        return Robolectric.buildActivity(PersonalizeActivityGroup.class, intent).setup().get();
    }

    @Test
    public void tabExtraOpensItsSectionAndTheBarSwitches() {
        PersonalizeActivityGroup group = open(PersonalizeActivityGroup.TAB_WALLPAPER);
        assertEquals(PersonalizeActivityGroup.TAB_WALLPAPER, group.getCurrentTab());
        assertTrue(group.findViewById(R.id.personalize_tab_wallpaper).isSelected());

        group.findViewById(R.id.personalize_tab_lock).performClick();
        assertEquals(PersonalizeActivityGroup.TAB_LOCK, group.getCurrentTab());
        assertTrue(group.findViewById(R.id.personalize_tab_lock).isSelected());
    }

    @Test
    public void aMissingSectionShowsANotice() {
        // The lock screens' section is not in the build yet; the themes' section (the shop, an
        // embedded activity) is, and Robolectric can't embed activities of an ActivityGroup.
        PersonalizeActivityGroup group = open(PersonalizeActivityGroup.TAB_LOCK);
        assertEquals(PersonalizeActivityGroup.TAB_LOCK, group.getCurrentTab());
        FrameLayout content = (FrameLayout) group.findViewById(R.id.personalize_content);
        assertEquals(group.getString(R.string.personalize_section_unavailable),
                ((TextView) content.getChildAt(0)).getText().toString());
    }
}
