package com.baidu.dx.personalize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
    public void tabExtraOpensItsSectionAndTheBarFollows() {
        PersonalizeActivityGroup group = open(PersonalizeActivityGroup.TAB_WALLPAPER);
        assertEquals(PersonalizeActivityGroup.TAB_WALLPAPER, group.getCurrentTab());
        assertTrue(group.findViewById(R.id.personalize_tab_wallpaper).isSelected());
    }

    @Test
    public void lockTabsSectionIsADeclaredActivity() {
        // Robolectric can't embed the activities of an ActivityGroup: the lock tab's section
        // (opened on its own in LockMainActivityTest) is checked to resolve as the group starts it.
        PersonalizeActivityGroup group = open(PersonalizeActivityGroup.TAB_WALLPAPER);
        Intent section = new Intent().setClassName(group,
                PersonalizeActivityGroup.SECTIONS[PersonalizeActivityGroup.TAB_LOCK]);
        assertEquals("com.baidu.dx.personalize.lock.LockMainActivity",
                section.resolveActivity(group.getPackageManager()).getClassName());
    }
}
