/*
 * Screen that shows the wallpapers saved on the device in a WallPaperOneKeyListView, below a title
 * header. The header's back control finishes the activity, and a click on the header opens
 * SwapWallpaperSettingActivity. On creation the list is asked to load once. On destruction the
 * list unregisters the broadcast receiver it registered in its own init.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;
import com.nd.hilauncherdev.wallpaper.swapwallpaper.SwapWallpaperSettingActivity;

import java.util.HashMap;

public class WallPaperOneKeyListActivity extends Activity {
    private HeaderView header;
    private WallPaperOneKeyListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_mywallpaper_theme_onekeylist_detail);

        header = (HeaderView) findViewById(R.id.headerView);
        header.setTitle(getString(R.string.theme_wallpaper_onekey_title));
        header.setGoBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setMenuVisibility(View.VISIBLE);
        header.setMenuImageResource(R.drawable.wallpaper_common_setting);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WallPaperOneKeyListActivity.this,
                        SwapWallpaperSettingActivity.class);
                WallPaperOneKeyListActivity.this.startActivity(intent);

            }
        });
        listView = (WallPaperOneKeyListView) findViewById(R.id.wplistview);
        // isFirstLoad stays true until loadData runs, so this starts loading only once. The empty
        // map is stored as params and reused when a refresh broadcast arrives.
        if (listView != null && listView.isFirstLoad()) {
            HashMap map = new HashMap();
            listView.loadData(map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // listView is null when the layout has no wplistview. Without this call, the receiver the
        // view registered on the context would outlive the activity.
        if (listView != null) {
            listView.onDestroy();
        }

    }

}
