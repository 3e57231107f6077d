package com.daldato.launcher2.preference;

import android.content.Intent;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

import com.daldato.dxhome.R;

/** Offers a line recommending the launcher, with its market page, to the apps that send text. */
class ShareClickListener implements OnPreferenceClickListener {
    final LauncherPreferenceActivity activity;

    ShareClickListener(LauncherPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_launcher_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.web_app_choosertitle_sharevia)));
        return true;
    }
}
