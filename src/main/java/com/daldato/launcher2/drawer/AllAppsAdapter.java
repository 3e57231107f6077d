/*
 * Shows the drawer's apps as list rows of up to four cells. Each row can carry an inline
 * alphabetic section title, and a pinned header sits over the list. Row boundaries and section
 * lookups come from the AppSectionIndexer in sections, which updateFromIndex rebuilds from an
 * AlphabetIndex bundle. Until then, or when the bundle has no titles, sections is null: getCount
 * returns 0, and the SectionIndexer methods return -1 or one blank section. getView fills each
 * row's cells from appList.appInfos and its icon cache. bindSectionHeader then shows a title only
 * on the row where its section starts.
 */
package com.daldato.launcher2.drawer;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.daldato.launcher2.BitmapHolderDrawable;
import com.daldato.launcher2.workspace.AppInfo;

/**
 * Each list position is one row of up to four apps. sections.positions[position] is the index in
 * appList.appInfos of that row's first app.
 */
final class AllAppsAdapter extends BaseAdapter implements SectionIndexer, PinnedHeaderAdapter {
    /**
     * Supplies appInfos, iconCache, the long-click and touch listeners shared by every cell, and
     * headerColor for the translucent pinned header.
     */
    final DXAllAppList appList;

    /**
     * Null until updateFromIndex finds titles; every row and section lookup below goes through it.
     */
    AppSectionIndexer sections;

    private Context mContext;
    private boolean enabled = true;

    /**
     * One instance is shared by every cell; each cell's AppInfo is set as its tag before this
     * listener is attached.
     */
    private View.OnClickListener mOnClickListener = new DrawerItemClickListener(this);
    /**
     * Attached to the row itself, so it receives taps on the row that no cell handles.
     */
    private View.OnClickListener rowClickListener = new DrawerEmptyClickListener(this);

    public AllAppsAdapter(DXAllAppList appList, Context context) {
        this.appList = appList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The row count equals the number of row start indices, and is 0 while no index is loaded.
        return sections != null && sections.positions != null ? sections.positions.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // A row holds up to four apps, so there is no single item to return; each cell keeps its
        // AppInfo as its tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply row positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final int sectionStart = sections.positions[position];
        // A row ends where the next one starts, and the last row runs to the end of appList.appInfos.
        // Example: with positions {0,4,6} and 9 apps, row 1 covers apps 4 to 5 and row 2 covers
        // apps 6 to 8.
        final int sectionEnd = position < sections.positions.length - 1 ? sections.positions[position + 1]
                : appList.appInfos.size();

        // We need to get a view for the row; try to recycle a current one
        // if possible...
        SectionRowView row = null;
        TextView[] cellViews;

        // A new row caches its four cell views in its tag so that recycled rows skip the lookups;
        // the else branch relies on every convertView having been built here.
        if (convertView == null) {
            row = new SectionRowView(mContext);
            cellViews = new TextView[4];
            for (int col = 0; col < 4; col++) {
                cellViews[col] = row.getCellView(col);
            }
            row.setTag(cellViews);
        } else {
            row = (SectionRowView) convertView;
            cellViews = (TextView[]) row.getTag();
        }

        // Put each item into a column as appropriate
        for (int col = 0; col < 4; col++) {
            // Example: sectionStart 4 and sectionEnd 6 fill columns 0 and 1 and hide columns 2 and
            // 3.
            int item = sectionStart + col;
            if (item < sectionEnd) {
                // Visibility and every property below are set on each bind, because a recycled row
                // still carries the previous row's values.
                cellViews[col].setVisibility(View.VISIBLE);

                // get the app info at position...
                AppInfo info = (AppInfo) appList.appInfos.get(item);
                // Runs before info.iconBitmap is read, so the cache can fill that field in first.
                appList.iconCache.getIconAndFill(info.intent, info);

                cellViews[col].setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    new BitmapHolderDrawable(info.iconBitmap),
                    null,
                    null);
                cellViews[col].setText(info.title);
                cellViews[col].setTag(info);
                cellViews[col].setOnClickListener(mOnClickListener);
                cellViews[col].setOnLongClickListener(appList.longClickListener);
                cellViews[col].setOnTouchListener(appList.touchListener);
            } else {
                // INVISIBLE rather than GONE keeps the remaining cells in their columns.
                cellViews[col].setVisibility(View.INVISIBLE);
            }
        }

        // Empty('free') area of row
        row.setOnClickListener(rowClickListener);

        // The header is looked up by the row's first app index, not by the row's list position.
        bindSectionHeader(row, sectionStart, true);

        return row;
    }

    /**
     * When position is the first index of its section, the row shows the section title and hides
     * the divider; every other row shows only the divider. Example: if section B starts at 12, the
     * row starting at 12 gets the title B, and rows starting at 16 or 20 get just a divider.
     */
    private void bindSectionHeader(View view, int position, boolean displaySectionHeaders) {
        SectionRowView sectionRowView = (SectionRowView) view;
        if (!displaySectionHeaders) {
            sectionRowView.setTitle(null);
            sectionRowView.setDividerVisible(true);
        } else {
            final int section = getSectionForPosition(position);
            if (getPositionForSection(section) == position) {
                String title = (String) sections.getSections()[section];
                sectionRowView.setTitle(title);
                sectionRowView.setDividerVisible(false);
            } else {
                sectionRowView.setDividerVisible(true);
                sectionRowView.setTitle(null);
            }
        }
    }

    @Override
    public int getHeaderViewType(int position) {
        // 0: no header, 1: header shown, 2: header pushed up by the next section
        if (sections == null || appList.appInfos.size() == 0) {
            return 0;
        }

        final int section = getSectionForPosition(position);
        // The last position before the next section returns 2, so the pinned header can be pushed
        // up; -1 means there is no next section. Example: a next section at 8 gives 2 for position
        // 7 and 1 for position 6.
        final int nextSectionPosition = getPositionForSection(section + 1);
        return (nextSectionPosition != -1 && position == nextSectionPosition - 1) ? 2
                : 1;
    }

    @Override
    public void setHeaderAlpha(View header, int position, int alpha) {
        // On first use, the header's label, original text colors and background are cached in its
        // tag, so full alpha can restore them after translucent drawing has changed them.
        SectionHeaderHolder holder = (SectionHeaderHolder) header.getTag();
        if (holder == null) {
            holder = new SectionHeaderHolder();
            holder.label = (TextView) header.findViewById(2131230812);
            holder.textColors = holder.label.getTextColors();
            holder.background = header.getBackground();
            header.setTag(holder);
        }

        final int section = getSectionForPosition(position);
        String title = (String) sections.getSections()[section];
        holder.label.setText(title);

        // Alpha 255 restores the cached look. Below that, the background becomes an opaque
        // appList.headerColor with each channel scaled by alpha/255, which fades it toward black:
        // red 200 at alpha 128 gives 100.
        if (alpha == 0xff) {
            header.setBackgroundDrawable(holder.background);
            holder.label.setTextColor(holder.textColors);
        } else {
            // use translucent background
            header.setBackgroundColor(Color.rgb(
                (Color.red(appList.headerColor) * alpha) / 255,
                (Color.green(appList.headerColor) * alpha) / 255,
                (Color.blue(appList.headerColor) * alpha) / 255));

            // and translucent text
            // use alpha
            final int textColor = holder.textColors.getDefaultColor();
            // Keeps the default text color's RGB and replaces only its alpha.
            holder.label.setTextColor(Color.argb(alpha, Color.red(textColor),
                Color.green(textColor), Color.blue(textColor)));

        }

    }

    /**
     * Builds a new AppSectionIndexer from the bundle's titles and counts arrays. A bundle without
     * titles sets sections to null, which empties the list. appList.updateFolderTitles runs in
     * both cases.
     */
    protected void updateFromIndex(AlphabetIndex i) {
        Bundle extras = i.getExtras();
        if (extras.containsKey("titles")) {
            String[] titles = extras.getStringArray("titles");
            int[] titleCounts = extras.getIntArray("counts");

            sections = new AppSectionIndexer(appList, titles, titleCounts);
        } else {
            sections = null;
        }

        appList.updateFolderTitles();
    }

    //////////////////////////////////////////////////////////////////////////////
    // SectionIndexer
    @Override
    public Object[] getSections() {
        // With no index loaded, returns one blank section rather than an empty array.
        return sections == null ? new String[] { " " } : sections.getSections();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return sections == null ? -1 : sections.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return sections == null ? -1 : sections.getSectionForPosition(position);
    }
}
