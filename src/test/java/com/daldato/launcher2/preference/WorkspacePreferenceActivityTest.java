package com.daldato.launcher2.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.preference.ListPreference;

import com.daldato.launcher2.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkspacePreferenceActivityTest.AtNameResources.class)
public class WorkspacePreferenceActivityTest {

    /** The effects name their titles "@string/..."; Android reads that form, Robolectric's lookup not. */
    @Implements(Resources.class)
    public static class AtNameResources extends org.robolectric.shadows.ShadowResources {
        @RealObject Resources real;

        @Implementation
        protected int getIdentifier(String name, String defType, String defPackage) {
            return org.robolectric.util.reflector.Reflector.reflector(Direct_.class, real)
                    .getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
        }

        @ForType(Resources.class)
        interface Direct_ {
            @Direct
            int getIdentifier(String name, String defType, String defPackage);
        }
    }

    @Test
    public void dockBarChangeIsStoredOnlyOnceConfirmed() {
        WorkspacePreferenceActivity activity = Robolectric.buildActivity(WorkspacePreferenceActivity.class)
                .setup().get();
        ListPreference dock = (ListPreference) activity.preferenceScreen.findPreference("pref_use_classical_dock_bar");
        assertEquals("Sliding dock bar", dock.getSummary());

        // The list refuses the direct change and asks first.
        assertFalse(dock.getOnPreferenceChangeListener().onPreferenceChange(dock, "true"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AppPrefs.onChanged();
        assertTrue(AppPrefs.isUsingClassicalDockBar(activity));
        assertEquals("Classic dock bar", dock.getSummary());
    }
}
