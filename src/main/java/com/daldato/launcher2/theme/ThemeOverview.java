/*
 * Builds the local tab of a tabbed theme screen in two groups and opens a preview, the online
 * overview or the import screen on click. The first group holds themes from internalThemeDir, with
 * the current theme added first. The second holds themes from listReceiverThemes, with the current
 * theme removed. reloadContent clears the screen, then loads the local group and then the
 * downloaded group; each load appends to themeList. themeList therefore follows the on-screen
 * order across both groups, and that order is what the preview receives as theme_list and
 * theme_index.
 */
package com.daldato.launcher2.theme;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.ThemeConstants;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.Theme;
import com.daldato.launcher2.theme.data.ThemeBase;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeOverview extends BaseTabActivity2 implements View.OnClickListener {
    /**
     * Every theme shown, in display order; cleared on pause and rebuilt by reloadContent.
     */
    ArrayList themeList = new ArrayList();
    ProgressDialog progressDialog = null;

    /**
     * Receives message 1, sent 600 ms after onCreate when the stored assets version is below 6.
     */
    Handler mHandler = new ThemeOverviewHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeUtils.init(this);

        // An unset preference reads as 0, so that case also schedules the message.
        if (Utils.getPreferenceInt(this, "ASSETS_VERSION", 0) < 6) {
            mHandler.sendEmptyMessageDelayed(1, 600);
        }

        setLeftTabText(getString(R.string.theme_local_theme));
        setRightTabText(getString(R.string.theme_online_theme));

        // Reports statistics code 0 for this screen.
        StatManager.reportThemeCode(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        themeList.clear();
    }

    @Override
    protected void reloadContent() {
        reset();

        loadLocalThemes();
        loadDownloadedThemes();
        // The toolbar button's click goes to onClick, which opens _ImportThemePackage.
        View t = findViewById(R.id.theme_toolbar_btn);
        t.setOnClickListener(this);
    }

    /**
     * Clears themeList and both view groups, so a reload does not duplicate rows.
     */
    private void reset() {
        themeList.clear();

        ((ViewGroup) ((ViewGroup) (getLocalContent().findViewById(R.id.theme_list_group)))
            .findViewById(R.id.theme_group))
            .removeAllViews();

        ((ViewGroup) ((ViewGroup) (getLocalContent().findViewById(R.id.theme_list_group)))
            .findViewById(R.id.theme_group_download))
            .removeAllViews();
    }

    private void loadLocalThemes() {
        ViewGroup list = (ViewGroup) ((ViewGroup) getLocalContent()
                .findViewById(R.id.theme_list_group)).findViewById(R.id.theme_group);
        ArrayList l = ThemeUtils.listThemes(this, ThemePaths.internalThemeDir, 0);

        // put the current theme at the top
        if (ThemeConstants.themePackageName != null && ThemeUtils.isHomeAppInstalled(
                getApplicationContext())) {
            // Runs only when a package name is set and the home app is installed. If no theme is
            // found, the list is left unchanged.
            Theme tt = ThemeUtils.findThemeByPackage(this,
                    ThemeConstants.themePackageName);
            if (tt != null) {
                l.add(0, tt);
            }
        }

        populateThemeList(list, l);
    }

    private void loadDownloadedThemes() {
        ViewGroup filter = (ViewGroup) getLocalContent().findViewById(R.id.theme_list_group);
        ViewGroup list = (ViewGroup) filter.findViewById(R.id.theme_group_download);
        ArrayList l = ThemeUtils.listReceiverThemes(this, 1);
        // The download title is hidden only for an empty, non-null list.
        if (null != l && l.isEmpty()) {
            filter.findViewById(R.id.theme_list_title_download).setVisibility(View.GONE);
        } else {
            filter.findViewById(R.id.theme_list_title_download).setVisibility(View.VISIBLE);
        }

        // remove current theme from list
        if (ThemeConstants.themePackageName != null) {
            // Only the first match is removed. The break is needed because removal shifts later
            // indices and makes size stale.
            int size = l.size();
            for (int i = 0; i < size; i++) {
                String pkgName = ((Theme) (l.get(i))).getPackageName();
                if (ThemeConstants.themePackageName.equals(pkgName)) {
                    l.remove(i);
                    break;
                }
            }
        }

        populateThemeList(list, l);
    }

    /**
     * Appends the themes to themeList, then adds one row per theme, with a 1-pixel divider before
     * every row but the first. Each row's position is set to 0 and its theme is kept as the tag
     * for onClick. The last row gets the bottom background.
     */
    private void populateThemeList(ViewGroup list, ArrayList l) {
        themeList.addAll(l);

        if (null != l) {
            ListItemThemeOverview themeItem = null;
            Iterator i = l.iterator();
            while (i.hasNext()) {
                Theme t = (Theme) i.next();
                // Compares by identity with the first element, so the first row gets no divider.
                if (t != l.get(0)) {
                    View split = new View(this);
                    split.setBackgroundResource(R.drawable.theme_divider);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            1);
                    list.addView(split, lp);
                }

                t.setPosition(0);
                themeItem = new ListItemThemeOverview(this, t);
                themeItem.setId(R.id.theme_id_holder);
                themeItem.setOnClickListener(this);
                themeItem.setBackgroundResource(R.drawable.theme_list_item_mid);
                themeItem.setTag(t);

                ViewGroup.LayoutParams lp =
                        new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                list.addView(themeItem, lp);
            }

            if (themeItem != null) {
                themeItem.setBackgroundResource(R.drawable.theme_list_item_bottom);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.theme_id_holder:
                // The tag is the theme set in populateThemeList.
                ThemeBase t = (ThemeBase) (v.getTag());

                Intent intent = new Intent(this, ThemePreview.class);
                intent.putExtra("theme", t);
                // The preview gets the tapped theme, its position type, the whole list and its
                // index in that list.
                intent.putExtra("pos", ThemeUtils.getPositionType(t, themeList));
                intent.putParcelableArrayListExtra("theme_list", themeList);
                intent.putExtra("theme_index", themeList.indexOf(t));
                startActivity(intent);

                break;
            case R.id.theme_by_dianxin:
                intent = new Intent(this, OnlineThemeOverview.class);
                intent.putExtra("category", 0);
                startActivity(intent);

                break;
            case R.id.theme_toolbar_btn:
                intent = new Intent(this, _ImportThemePackage.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected Intent createOnlineIntent() {
        // Category 0 opens the online overview for full themes.
        Intent r = new Intent(this, OnlineThemeOverview.class);
        r.putExtra("category", 0);
        return r;
    }
}
