/*
 * Shows the wallpapers of one category named in the launching intent. The header shows the
 * category name, and the list loads once with itemType 6, the url and the category id.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.framework.view.commonview.HeaderView;

import java.util.HashMap;

public class WallSpeciaPaperListActivity extends Activity {
    private HeaderView header;
    private WallPaperListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wallpaper_mywallpaper_theme_classify_detail);

        // Concatenating with "" turns a missing extra into the text "null" rather than a null
        // title.
        String catename = "" + getIntent().getStringExtra("catename");
        header = (HeaderView) findViewById(R.id.headerView);
        header.setTitle(catename);
        header.setGoBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE hides the menu while keeping its space in the header.
        header.setMenuVisibility(View.INVISIBLE);
        listView = (WallPaperListView) findViewById(R.id.wplistview);
        // Loads only while the view reports first load. The url and cateid extras are null if the
        // launching intent omits them.
        if (listView != null && listView.isFirstLoad()) {
            HashMap map = new HashMap();
            map.put("itemType", 6);
            map.put("url", getIntent().getStringExtra("url"));
            map.put("cateid", getIntent().getStringExtra("cateid"));
            listView.loadWithParams(map);
        }
    }

}
