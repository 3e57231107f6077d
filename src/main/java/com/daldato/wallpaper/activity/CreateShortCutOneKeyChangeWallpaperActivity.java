/*
 * Answers a request to create a home-screen shortcut for the one-key wallpaper change. It returns
 * a shortcut intent that opens OneKeyChangeWallpaperActivity by explicit component, with a name
 * and an icon resource. The activity shows no interface: it sets RESULT_OK with that data and
 * finishes within onCreate.
 */
package com.daldato.wallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.daldato.dxhome.R;

public class CreateShortCutOneKeyChangeWallpaperActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createShortcut();
        finish();
    }

    private void createShortcut() {
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.setClassName("com.daldato.dxhome", OneKeyChangeWallpaperActivity.class.getName());

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.dxhot3_shortcut_onekey_name));
        // The icon is passed as a resource reference in this package, so the receiver resolves the
        // image itself instead of receiving a bitmap.
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
                CreateShortCutOneKeyChangeWallpaperActivity.this, R.drawable.dxhot3_ic_one_key);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        // The result is set before onCreate calls finish, so the caller receives it.
        setResult(RESULT_OK, intent);
    }

}
