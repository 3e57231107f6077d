/*
 * Builds and returns the result a launcher expects from a shortcut-creation activity. The shortcut
 * opens the one-key wallpaper-change activity and carries a label and icon from resources. The
 * activity sets RESULT_OK with that description and closes at once without showing any UI.
 */
package com.daldato.dxhot.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.daldato.dxhome.R;

/**
 * 创建快捷方式的Activity。
 */
public class CreateShortCutOneKeyChangeWallpaperActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result has to be set before finish() for the caller to receive it, so createShortcut
        // runs first.
        createShortcut();
        finish();
    }

    /**
     * 创建快捷方式
     */
    private void createShortcut() {
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        // The shortcut targets this class name inside the com.daldato.dxhome package, not inside
        // whatever package this activity runs in.
        shortcutIntent.setClassName("com.daldato.dxhome", OneKeyChangeWallpaperActivity.class.getName());

        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.dxhot3_shortcut_onekey_name));

        // The icon is passed as a resource reference resolved against this context's package, not
        // as a bitmap.
        Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.dxhot3_ic_one_key);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

        setResult(RESULT_OK, intent);
    }

}
