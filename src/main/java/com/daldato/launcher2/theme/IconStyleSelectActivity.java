/*
 * Dialog-styled screen that lets the user pick one of two icon styles. It previews up to four icon
 * pairs taken from system apps that handle common intents. onCreate loads the icons, wires the
 * radios and panels to listener classes and preselects the first style; updateSelectionStyle
 * repaints both panels from the radio state. Confirming shows a progress dialog and starts
 * IconListLoadRunnable on a new thread. applySelection reports the choice, then posts a
 * notification or opens HomeMigrateActivity depending on the list field, and finishes.
 */
package com.daldato.launcher2.theme;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daldato.dxhome.R;
import com.daldato.launcher2.LauncherApplication;
import com.daldato.launcher2.ThemeState;
import com.daldato.launcher2.preference.ThemeSettings;
import com.daldato.launcher2.homemigrate.HomeMigrateActivity;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.tools.AppUtils;
import com.daldato.launcher2.util.ToastUtil;
import com.daldato.launcher2.common.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class IconStyleSelectActivity extends Activity {

    public static boolean sInactive = true;

    RadioButton radioOne;
    RadioButton radioTwo;

    TextView labelOne;
    TextView labelTwo;
    TextView labelOneAlt;
    TextView labelTwoAlt;

    ViewGroup panelOne;
    ViewGroup panelTwo;

    ViewGroup iconsOneRow;
    ViewGroup iconsTwoRow;

    ViewGroup innerOne;
    ViewGroup innerTwo;

    ViewGroup underlineOne;
    ViewGroup underlineTwo;

    /**
     * Read by applySelection to choose between the notification and HomeMigrateActivity; onCreate
     * declares a local list of the same name, so the icons it loads never reach this field.
     */
    List list;

    Handler mHandler = new IconSelectMessageHandler(this);

    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInactive = false;
        setContentView(R.layout.icon_style_select_activity);
        getWindow().setBackgroundDrawableResource(R.drawable.dialog_ugly);
        int resId = DisplayUtils.pickResId(R.string.icon_style_select_dialog_title_we7,
                R.string.icon_style_select_dialog_title);
        TextView dialogTitle = (TextView) findViewById(R.id.icon_style_select_title);
        dialogTitle.setText(resId);

        // View ids of the four preview slots for each style; both arrays are read with the same
        // index, so slot i of one row sits beside slot i of the other.
        final int[] iconsStyleOne = {
                R.id.icon_style_select_icon_one_one,
                R.id.icon_style_select_icon_one_two,
                R.id.icon_style_select_icon_one_three,
                R.id.icon_style_select_icon_one_four
        };
        final int[] iconsStyleTwo = {
                R.id.icon_style_select_icon_two_one,
                R.id.icon_style_select_icon_two_two,
                R.id.icon_style_select_icon_two_three,
                R.id.icon_style_select_icon_two_four
        };

        // Index 0 holds icons loaded from the resolved apps and index 1 holds the theme's
        // replacements. loadIcons grows both lists in step, so they always have equal size.
        List list = loadIcons();
        ArrayList<Drawable> androidIcons = (ArrayList<Drawable>) list.get(1);
        ArrayList<Drawable> dxIcons = (ArrayList<Drawable>) list.get(0);

        panelOne = (ViewGroup) findViewById(R.id.icon_style_select_device);
        panelTwo = (ViewGroup) findViewById(R.id.icon_style_select_dx);

        radioOne = (RadioButton) findViewById(R.id.icon_style_radio_android);
        radioTwo = (RadioButton) findViewById(R.id.icon_style_radio_dx);

        iconsOneRow = (ViewGroup) findViewById(R.id.icon_style_select_icon_one);
        iconsTwoRow = (ViewGroup) findViewById(R.id.icon_style_select_icon_two);

        // labelOne is the dialog title view, the same view as dialogTitle above, so
        // updateSelectionStyle recolors the title.
        labelOne = (TextView) findViewById(R.id.icon_style_select_title);
        labelOneAlt = (TextView) findViewById(R.id.icon_style_select_android_string);
        labelTwo = (TextView) findViewById(R.id.icon_style_select_dx_string);
        labelTwoAlt = (TextView) findViewById(R.id.icon_style_select_default_string);

        innerOne = (ViewGroup) findViewById(R.id.icon_style_select_interior_one);
        underlineOne = (ViewGroup) findViewById(R.id.icon_style_select_underline_one);

        innerTwo = (ViewGroup) findViewById(R.id.icon_style_select_interior_two);
        underlineTwo = (ViewGroup) findViewById(R.id.icon_style_select_underline_two);

        // At most four slots are filled, and the bound checks androidIcons only; that also covers
        // dxIcons because both lists have the same length. For example, if only three intents
        // yield a pair, i stops at 2 and the fourth slot of each row is left unset.
        for (int i = 0; i < iconsStyleOne.length && i < androidIcons.size(); i++) {
            ImageView androidIcon = (ImageView) findViewById(iconsStyleOne[i]);
            ImageView dxIcon = (ImageView) findViewById(iconsStyleTwo[i]);

            androidIcon.setImageDrawable(androidIcons.get(i));
            dxIcon.setImageDrawable(dxIcons.get(i));
        }

        IconCheckChangeListener radioCheckListener = new IconCheckChangeListener(this);
        // Listeners are attached before the performClick below, so that click checks radioOne and
        // runs radioCheckListener once at startup.
        radioOne.setOnCheckedChangeListener(radioCheckListener);
        radioTwo.setOnCheckedChangeListener(radioCheckListener);

        panelOne.setOnClickListener(new IconFirstClickListener(this));
        panelTwo.setOnClickListener(new IconSecondClickListener(this));

        // Make the first style the default selection
        radioOne.performClick();

        findViewById(R.id.icon_style_select_confirm_label).setOnClickListener(new IconOkClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a finishing pause sets sInactive back to true. A pause caused by another window on
        // top leaves it false, as onCreate set it.
        if (isFinishing()) {
            sInactive = true;
        }
    }

    /**
     * Repaints from radioOne alone, so when neither radio is checked the else branch paints side
     * two as selected. The checked side's panel gets the selected drawable, and its main label and
     * underline get the 49,170,220 accent, with its alternate label white. The unchecked side's
     * inner view gets that same drawable, its main label turns white and its alternate label turns
     * grey.
     */
    public void updateSelectionStyle() {
        // update drawables
        int background;

        int padding = DisplayUtils.dipToPixels(this, 8);

        if (radioOne.isChecked()) {
            background = R.drawable.theme_default_item_selected;

            panelOne.setBackgroundResource(background);
            panelTwo.setBackgroundDrawable(null);

            innerOne.setBackgroundDrawable(null);
            innerTwo.setBackgroundResource(background);

            labelOne.setTextColor(Color.rgb(49, 170, 220));
            labelOneAlt.setTextColor(Color.WHITE);
            labelTwo.setTextColor(Color.WHITE);
            labelTwoAlt.setTextColor(Color.rgb(204, 204, 204));

            underlineOne.setBackgroundColor(Color.rgb(49, 170, 220));
            underlineTwo.setBackgroundDrawable(null);
        } else {
            background = R.drawable.theme_default_item_selected;

            panelOne.setBackgroundDrawable(null);
            panelTwo.setBackgroundResource(background);

            innerOne.setBackgroundResource(background);
            innerTwo.setBackgroundDrawable(null);

            labelOne.setTextColor(Color.WHITE);
            labelOneAlt.setTextColor(Color.rgb(204, 204, 204));
            labelTwo.setTextColor(Color.rgb(49, 170, 220));
            labelTwoAlt.setTextColor(Color.WHITE);

            underlineOne.setBackgroundDrawable(null);
            underlineTwo.setBackgroundColor(Color.rgb(49, 170, 220));
        }

        // Padding is set after the backgrounds because setting a background drawable that has its
        // own padding replaces the view's padding; reapplying it keeps both inner views at the
        // dipToPixels(this, 8) value.
        innerOne.setPadding(padding, padding, padding, padding);
        innerTwo.setPadding(padding, padding, padding, padding);
    }

    private void showProgress(String message) {
        // Indeterminate dialog with an empty title; each call overwrites progressDialog with the
        // newest dialog.
        progressDialog = ProgressDialog.show(this, "", message, true);
    }

    public void btnOkClick(View view) {
        showProgress(getString(R.string.loading_list_string));
        // Loading runs off the main thread on a fresh Thread per press; a second press before the
        // first finishes starts another thread and shows another dialog.
        new Thread(new IconListLoadRunnable(this)).start();
    }

    /**
     * Reads the dx radio directly, so the reported style and the use_system_icon extra match its
     * checked state at the time of the call. With a null or empty list it posts the migrate
     * notification and, for the dx style, applies the system icon style and signals the change.
     * Otherwise it hands the choice to HomeMigrateActivity. Both paths finish this screen.
     */
    final void applySelection() {
        RadioButton replaceSysIcon = (RadioButton) findViewById(R.id.icon_style_radio_dx);
        if (replaceSysIcon.isChecked()) {
            StatManager.reportIconStyle("dx");
        } else {
            StatManager.reportIconStyle("android");
        }
        ToastUtil.showToastResource(this, R.string.set_default_ok, Toast.LENGTH_SHORT);
        if (list == null || list.size() == 0) {
            showMigrateNotification();
            if (replaceSysIcon.isChecked()) {
                DisplayUtils.applySystemIconStyle(IconStyleSelectActivity.this);
                AppUtils.notifyIconStyleChanged();
            }
        } else {
            Intent i = new Intent(IconStyleSelectActivity.this, HomeMigrateActivity.class);
            i.putExtra("use_system_icon", replaceSysIcon.isChecked());
            startActivity(i);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() starts finishing the activity, but the rest still runs: back
        // always counts as the "android" style, HomeMigrateActivity gets use_system_icon false,
        // and the home-app list comes from findHomeApps() instead of the list field.
        super.onBackPressed();
        StatManager.reportIconStyle("android");
        RadioButton replaceSysIcon = (RadioButton) findViewById(R.id.icon_style_radio_dx);
        List list = HomeMigrateActivity.findHomeApps();
        if (list == null || list.size() == 0) {
            showMigrateNotification();
        } else {
            Intent i = new Intent(IconStyleSelectActivity.this, HomeMigrateActivity.class);
            i.putExtra("use_system_icon", false);
            startActivity(i);
        }
        finish();
    }

    /**
     * Null and "default" both mean the built-in theme, whose icons come from this app's own
     * drawables.
     */
    private boolean isDefaultTheme() {
        return ThemeState.themePackage == null || "default".equals(ThemeState.themePackage);
    }

    // Returns two lists: the icons of the first matching system apps, then the current theme's icons for them.
    private List loadIcons() {
        ArrayList<Drawable> dxIcons = new ArrayList<Drawable>();
        ArrayList<Drawable> androidIcons = new ArrayList<Drawable>();
        PackageManager pm = getPackageManager();
        // For a non-default theme these are the theme package's resources, obtained through
        // getThemeContext. That call also saves the theme preference and clears the theme caches.
        Resources ret = getThemeContext().getResources();
        Intent[] activities = createResolveIntents();
        // Index i selects both the intent and the switch case below, so the order in
        // createResolveIntents must match the cases: 0 dial, 1 settings, 2 messaging, 3 contacts,
        // 4 camera, 5 gallery, 6 music, 7 email.
        for (int i = 0; i < activities.length; i++) {
            Intent intent = activities[i];
            List<ResolveInfo> resolves = pm.queryIntentActivities(intent, 0);
            int N = resolves.size();
            if (N == 0) {
                continue;
            }
            for (int j = 0; j < N; j++) {
                ResolveInfo resolve = resolves.get(j);
                // Only apps with FLAG_SYSTEM qualify; the first such app whose intent also has a
                // theme icon supplies the pair.
                if ((resolve.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    Drawable icon = null;
                    switch (i) {
                        case 0:
                            if (isDefaultTheme()) {
                                icon = ret.getDrawable(R.drawable.stat_sys_phone_call);
                            } else {
                                // Themed icons are looked up by name in the theme package;
                                // getIdentifier returns 0 for an absent name, which leaves icon
                                // null.
                                int iconId = ret.getIdentifier(
                                        "com_android_contacts2", "drawable",
                                        ThemeState.themePackage);
                                if (iconId != 0) {
                                    icon = ret.getDrawable(iconId);
                                }
                            }
                            // continue moves the inner loop to the next resolved app without
                            // adding to either list, which keeps the two lists the same size. The
                            // lookup does not depend on the app, so every later app for this
                            // intent misses too, and the intent adds nothing.
                            if (icon == null) {
                                continue;
                            }
                            androidIcons.add(icon);
                            break;
                        case 1:
                            if (isDefaultTheme()) {
                                icon = ret.getDrawable(R.drawable.icon_settings);
                            } else {
                                int iconId = ret.getIdentifier(
                                        "com_android_settings", "drawable",
                                        ThemeState.themePackage);
                                if (iconId != 0) {
                                    icon = ret.getDrawable(iconId);
                                }
                            }
                            if (icon == null) {
                                continue;
                            }
                            androidIcons.add(icon);
                            break;
                        case 2:
                            if (isDefaultTheme()) {
                                icon = ret.getDrawable(R.drawable.stat_sys_phone_sms);
                            } else {
                                int iconId = ret.getIdentifier(
                                        "com_android_mms", "drawable",
                                        ThemeState.themePackage);
                                if (iconId != 0) {
                                    icon = ret.getDrawable(iconId);
                                }
                            }
                            if (icon == null) {
                                continue;
                            }
                            androidIcons.add(icon);
                            break;
                        case 3:
                            if (isDefaultTheme()) {
                                icon = ret.getDrawable(R.drawable.stat_sys_phone);
                            } else {
                                int iconId = ret.getIdentifier(
                                        "com_android_contacts", "drawable",
                                        ThemeState.themePackage);
                                if (iconId != 0) {
                                    icon = ret.getDrawable(iconId);
                                }
                            }
                            if (icon == null) {
                                continue;
                            }
                            androidIcons.add(icon);
                            break;
                        case 4:
                            if (isDefaultTheme()) {
                                icon = ret.getDrawable(R.drawable.icon_camera);
                            } else {
                                int iconId = ret.getIdentifier(
                                        "com_android_camera", "drawable",
                                        ThemeState.themePackage);
                                if (iconId != 0) {
                                    icon = ret.getDrawable(iconId);
                                }
                            }
                            if (icon == null) {
                                continue;
                            }
                            androidIcons.add(icon);
                            break;
                        case 5:
                            if (isDefaultTheme()) {
                                icon = ret.getDrawable(R.drawable.icon_gallery);
                            } else {
                                int iconId = ret.getIdentifier(
                                        "com_cooliris_media", "drawable",
                                        ThemeState.themePackage);
                                if (iconId != 0) {
                                    icon = ret.getDrawable(iconId);
                                }
                            }
                            if (icon == null) {
                                continue;
                            }
                            androidIcons.add(icon);
                            break;
                        case 6:
                            if (isDefaultTheme()) {
                                icon = ret.getDrawable(R.drawable.icon_music);
                            } else {
                                int iconId = ret.getIdentifier(
                                        "com_android_music", "drawable",
                                        ThemeState.themePackage);
                                if (iconId != 0) {
                                    icon = ret.getDrawable(iconId);
                                }
                            }
                            if (icon == null) {
                                continue;
                            }
                            androidIcons.add(icon);
                            break;
                        case 7:
                            if (isDefaultTheme()) {
                                icon = ret.getDrawable(R.drawable.icon_email);
                            } else {
                                int iconId = ret.getIdentifier(
                                        "com_android_email", "drawable",
                                        ThemeState.themePackage);
                                if (iconId != 0) {
                                    icon = ret.getDrawable(iconId);
                                }
                            }
                            if (icon == null) {
                                continue;
                            }
                            androidIcons.add(icon);
                            break;
                    }
                    // resolves.get(j) is the same entry as resolve; the app's own icon is paired
                    // with the themed icon added just above.
                    Drawable loadedIcon = resolves.get(j).loadIcon(pm);
                    dxIcons.add(loadedIcon);
                    // Leaves the inner loop after one pair, so each intent adds at most one icon
                    // to each list, and no more than eight in total.
                    break;
                }
            }
        }
        ArrayList result = new ArrayList();
        result.add(dxIcons);
        result.add(androidIcons);
        return result;
    }

    private Intent[] createResolveIntents() {
        // One slot per switch case in loadIcons. An index with no matching case there would add to
        // dxIcons only and break the equal-size pairing that onCreate relies on.
        Intent[] activities = new Intent[8];
        Uri callTo = Uri.parse("tel:xxx-xxx-xxxx");
        activities[0] = new Intent(Intent.ACTION_DIAL, callTo);
        activities[1] = new Intent("android.settings.SETTINGS");
        Intent smsIntent = new Intent("android.intent.action.MAIN");
        smsIntent.setType("vnd.android-dir/mms-sms");
        activities[2] = smsIntent;
        Intent contactIntent = new Intent(Intent.ACTION_VIEW);
        contactIntent.setType("vnd.android.cursor.dir/contact");
        activities[3] = contactIntent;
        activities[4] = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        activities[5] = galleryIntent;
        activities[6] = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
        Uri emailTo = Uri.parse("mailto:xxx@abc.com");
        activities[7] = new Intent(Intent.ACTION_SENDTO, emailTo);
        return activities;
    }

    private Context getThemeContext() {
        Context themeContext = this;
        // For a non-default theme it saves the package under CURRENT_THEME_PKG, clears
        // ThemeSettings' theme and icon caches and opens the theme package as a context. The
        // default theme, or a package that is not installed, falls back to this activity.
        if (ThemeState.themePackage != null && !ThemeState.themePackage.equals("default")) {
            ThemeState.themePackage = ThemeState.themePackage;
            Utils.putPreferenceString(this, "CURRENT_THEME_PKG", ThemeState.themePackage);
            ThemeSettings.themeCache = null;
            ThemeSettings.themeIconCache = null;
            try {
                themeContext = createPackageContext(ThemeState.themePackage, CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return themeContext;
    }

    public void showMigrateNotification() {
        // Uses the application instance, so the notification does not depend on this activity,
        // which finishes right after posting it.
        Context context = LauncherApplication.instance;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        int title_res_id_we7 = DisplayUtils.pickResId(R.string.icon_style_restore_notification_title_we7,
                R.string.icon_style_restore_notification_title);
        String title = context.getString(title_res_id_we7);
        long when = System.currentTimeMillis();

        Intent notificationIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because the picker is started from the notification,
        // outside any existing activity task.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("isFromStausbar", true);
        notificationIntent.setClassName("com.daldato.dxhome", "com.daldato.launcher2.DXActivityPicker");

        // With request code 0 and flags 0, a later call with an equal intent reuses the existing
        // PendingIntent instead of creating a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        Notification notification = new Notification(R.drawable.icon_notification2, title, when);
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        String text = context.getString(R.string.icon_style_restore_notification_content);
        notification.setLatestEventInfo(context, title, text, contentIntent);
        // The fixed id 13 means a repeat post replaces the earlier notification instead of adding
        // a second one.
        notificationManager.notify(13, notification);
    }
}
