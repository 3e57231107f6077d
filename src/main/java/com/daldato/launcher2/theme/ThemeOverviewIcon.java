/*
 * Lists icon themes from internalIconDir in one group, marks the theme whose package matches the
 * CURRENT_THEME_PKG_ICON preference, and opens ThemePreviewIcon with the list when a row is
 * tapped. The list is rebuilt in every onResume and themeList is cleared in onPause, so the mark
 * reflects any change made in the preview.
 */
package com.daldato.launcher2.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.IconTheme;
import com.daldato.launcher2.theme.data.ThemeBase;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeOverviewIcon extends Activity implements View.OnClickListener {
    /**
     * Icon themes in display order; passed to the preview together with the tapped theme's index.
     */
    ArrayList themeList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_overview_icon);

        // Reports statistics code 3 for this screen.
        StatManager.reportThemeCode(3);
    }

    @Override
    public void onPause() {
        super.onPause();
        themeList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on each resume so the current-theme mark is up to date.
        refreshList();
    }

    protected void refreshList() {
        reset();

        loadIconThemes();
    }

    /**
     * Clears themeList and the row group, so the rebuild does not duplicate rows.
     */
    private void reset() {
        themeList.clear();

        ((ViewGroup) ((ViewGroup) findViewById(R.id.theme_list_group)).findViewById(R.id.theme_group))
                .removeAllViews();
    }

    private void loadIconThemes() {
        ViewGroup list = (ViewGroup) ((ViewGroup) findViewById(R.id.theme_list_group)).findViewById(R.id.theme_group);
        ArrayList l = ThemeUtils.listIconThemes(this, ThemePaths.internalIconDir, 0);

        populateIconList(list, l);
    }

    /**
     * Adds one row per icon theme, with a divider before every row but the first. Each row's theme
     * is tagged for onClick, and the current theme gets a status mark. The last row gets the
     * bottom background.
     */
    private void populateIconList(ViewGroup list, ArrayList l) {
        themeList.addAll(l);

        if (null != l) {
            ListItemThemeIcon themeItem = null;
            Iterator i = l.iterator();
            while (i.hasNext()) {
                IconTheme t = (IconTheme) i.next();
                // An identity check against the first element skips the divider for the first row.
                if (t != l.get(0)) {
                    View split = new View(this);
                    split.setBackgroundResource(R.drawable.theme_divider);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
                    list.addView(split, lp);
                }

                // Position 3 is set on each listed icon theme.
                t.setPosition(3);
                themeItem = new ListItemThemeIcon(this, t);
                themeItem.setId(R.id.theme_id_holder);
                themeItem.setOnClickListener(this);
                themeItem.setBackgroundResource(R.drawable.theme_list_item_mid);
                themeItem.setTag(t);

                ImageView tag = themeItem.getStatusTag();
                String currentThemePkg = Utils.getPreferenceString(this, "CURRENT_THEME_PKG_ICON", "");
                // The mark is hidden first so only the row whose package equals the stored one
                // shows it.
                tag.setVisibility(View.GONE);
                if (currentThemePkg.equals(t.getPackageName())) {
                    tag.setImageResource(R.drawable.theme_current_item);
                    tag.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                list.addView(themeItem, lp);
            }

            // themeItem is the last row built, so it gets the bottom background.
            if (themeItem != null) {
                themeItem.setBackgroundResource(R.drawable.theme_list_item_bottom);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_id_holder:
                ThemeBase t = (ThemeBase) (v.getTag());

                Intent intent = new Intent(this, ThemePreviewIcon.class);
                intent.putExtra("theme", t);
                // The preview gets the tapped theme, its position type, the list and its index.
                intent.putExtra("pos", ThemeUtils.getPositionType(t, themeList));
                intent.putParcelableArrayListExtra("theme_list", themeList);
                intent.putExtra("theme_index", themeList.indexOf(t));
                startActivity(intent);

                break;
        }
    }
}
