package com.nd.hilauncherdev.widget.baidu;

import android.widget.EditText;
import android.widget.ImageView;

import com.daldato.dxhome.R;

/** Shows the chosen search engine beside a search box: Baidu's logo for engine 0, the system's search sign for the others. */
public final class SearchLogoHelper {

    public static final int ENGINE_BAIDU = 0;

    private SearchLogoHelper() {
    }

    public static void bind(int engine, ImageView logoView, EditText input) {
        logoView.setImageResource(engine == ENGINE_BAIDU ? R.drawable.baidu_logo : android.R.drawable.ic_menu_search);
        input.setTag(Integer.valueOf(engine));
    }
}
