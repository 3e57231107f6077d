/*
 * Shows the local tab of a tabbed screen for icon background themes. Built-in themes from
 * internalIconBkgDir and downloaded themes from externalIconBkgDir appear in separate groups, and
 * each row is marked when its package matches CURRENT_THEME_PKG_ICONBKG. reloadContent clears the
 * screen, then loads the built-in group and then the downloaded group, appending each to themeList
 * in display order. Tapping a row opens ThemePreviewIconBkg with that list and index; the online
 * button and createOnlineIntent both open OnlineThemeOverview with category 4.
 */
package com.daldato.launcher2.theme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.IconBkgTheme;
import com.daldato.launcher2.theme.data.ThemeBase;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeOverviewIconBkg extends BaseTabActivity2 implements View.OnClickListener {
    /**
     * Both groups' themes in display order; cleared on pause and rebuilt by reloadContent.
     */
    ArrayList themeList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLeftTabTextRes(R.string.theme_local_icon_bkg);
        setRightTabTextRes(R.string.theme_online_icon_bkg);

        // Reports statistics code 4 for this screen.
        StatManager.reportThemeCode(4);
    }

    @Override
    public void onPause() {
        super.onPause();
        themeList.clear();
    }

    @Override
    protected void reloadContent() {
        reset();

        // Built-in themes load first, so their indices in themeList come before the downloaded
        // ones.
        loadLocalIconBkgThemes();
        loadDownloadedIconBkgThemes();
    }

    /**
     * Empties themeList and both row groups before a reload.
     */
    private void reset() {
        themeList.clear();

        ((ViewGroup) ((ViewGroup) (getLocalContent().findViewById(R.id.theme_list_group)))
                .findViewById(R.id.theme_group)).removeAllViews();

        ((ViewGroup) ((ViewGroup) (getLocalContent().findViewById(R.id.theme_list_group)))
                .findViewById(R.id.theme_group_download)).removeAllViews();
    }

    private void loadLocalIconBkgThemes() {
        ViewGroup list = (ViewGroup) ((ViewGroup) getLocalContent().findViewById(R.id.theme_list_group))
                .findViewById(R.id.theme_group);
        // Last argument 0 for the built-in directory; the downloaded list uses 1 with the external
        // directory.
        ArrayList l = ThemeUtils.listIconBkgThemes(this, ThemePaths.internalIconBkgDir, 0);

        populateIconBkgList(list, l);
    }

    private void loadDownloadedIconBkgThemes() {
        ViewGroup filter = (ViewGroup) getLocalContent().findViewById(R.id.theme_list_group);
        ViewGroup list = (ViewGroup) filter.findViewById(R.id.theme_group_download);
        ArrayList l = ThemeUtils.listIconBkgThemes(this, ThemePaths.externalIconBkgDir, 1);
        // The download title is hidden only when the list is non-null and empty.
        if (null != l && l.isEmpty()) {
            filter.findViewById(R.id.theme_list_title_download).setVisibility(View.GONE);
        } else {
            filter.findViewById(R.id.theme_list_title_download).setVisibility(View.VISIBLE);
        }

        populateIconBkgList(list, l);
    }

    /**
     * Adds one row per theme, with a divider before every row but the first. Each row's position
     * is set to 4, its theme is kept as the tag, and the current theme's row is marked. The last
     * row gets the bottom background.
     */
    private void populateIconBkgList(ViewGroup list, ArrayList l) {
        themeList.addAll(l);

        if (null != l) {
            ListItemThemeIcon themeItem = null;
            Iterator i = l.iterator();
            while (i.hasNext()) {
                IconBkgTheme t = (IconBkgTheme) i.next();
                // An identity check with the first element skips the first divider.
                if (t != l.get(0)) {
                    View split = new View(this);
                    split.setBackgroundResource(R.drawable.theme_divider);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
                    list.addView(split, lp);
                }

                t.setPosition(4);
                themeItem = new ListItemThemeIcon(this, t);
                themeItem.setId(R.id.theme_id_holder);
                themeItem.setOnClickListener(this);
                themeItem.setBackgroundResource(R.drawable.theme_list_item_mid);
                themeItem.setTag(t);

                ImageView tag = themeItem.getStatusTag();
                String currentThemePkg = Utils.getPreferenceString(this, "CURRENT_THEME_PKG_ICONBKG", "");
                // The mark is hidden unless this row's package equals the stored current package.
                tag.setVisibility(View.GONE);
                if (currentThemePkg.equals(t.getPackageName())) {
                    tag.setImageResource(R.drawable.theme_current_item);
                    tag.setVisibility(View.VISIBLE);
                }

                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                list.addView(themeItem, lp);
            }

            // Only the last row built in this group gets the bottom background.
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

                Intent intent = new Intent(this, ThemePreviewIconBkg.class);
                intent.putExtra("theme", t);
                // The preview gets the tapped theme, its position type, the list and its index.
                intent.putExtra("pos", ThemeUtils.getPositionType(t, themeList));
                intent.putParcelableArrayListExtra("theme_list", themeList);
                intent.putExtra("theme_index", themeList.indexOf(t));
                startActivity(intent);

                break;
            case R.id.theme_by_dianxin:
                intent = new Intent(this, OnlineThemeOverview.class);
                // Category 4 is passed, the same value createOnlineIntent uses.
                intent.putExtra("category", 4);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected Intent createOnlineIntent() {
        // Opens the online overview with category 4.
        Intent r = new Intent(this, OnlineThemeOverview.class);
        r.putExtra("category", 4);
        return r;
    }
}
