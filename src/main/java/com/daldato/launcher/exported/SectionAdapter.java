package com.daldato.launcher.exported;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.launcher.view.container.allapps.AppListItemView;
import com.daldato.launcher.view.container.allapps.WorkspaceListView;
import com.daldato.launcher.view.item.BubbleTextView;
import com.daldato.launcher2.drawer.PinnedHeaderAdapter;

import java.util.List;

/**
 * The rows of the sectioned app list, four apps a row (AppListItemView); the row a section starts
 * on carries its letter, and the pinned header shows the letter of the top row's section.
 */
public class SectionAdapter extends BaseAdapter implements PinnedHeaderAdapter {

    static final int COLUMNS = 4;

    private final WorkspaceListView view;
    private final Context context;
    private SectionPositionMap positionMap;

    public SectionAdapter(WorkspaceListView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public static SectionPositionMap getPositionMap(SectionAdapter adapter) {
        return adapter.positionMap;
    }

    /** Takes the sections of the list's apps and has the letter index follow them. */
    public void setDataSource(AppSectionBuilder dataSource) {
        Bundle bundle = dataSource.getBundle();
        positionMap = new SectionPositionMap(bundle.getStringArray("titles"), bundle.getIntArray("counts"), COLUMNS);
        notifyDataSetChanged();
        WorkspaceListView.refreshSections(view);
    }

    @Override
    public int getCount() {
        return positionMap == null ? 0 : SectionPositionMap.getPositions(positionMap).length;
    }

    @Override
    public Object getItem(int position) {
        return WorkspaceListView.getApps(view).get(SectionPositionMap.getPositions(positionMap)[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppListItemView row = convertView instanceof AppListItemView ? (AppListItemView) convertView
                : AppListItemView.inflate3(context);
        int[] positions = SectionPositionMap.getPositions(positionMap);
        List apps = WorkspaceListView.getApps(view);
        int end = position + 1 < positions.length ? positions[position + 1] : apps.size();
        for (int col = 0; col < COLUMNS; col++) {
            BubbleTextView cell = row.getItem(col);
            int index = positions[position] + col;
            if (index < end) {
                ItemInfo item = (ItemInfo) apps.get(index);
                cell.setVisibility(View.VISIBLE);
                cell.setText(item.model.title);
                cell.setCompoundDrawablesWithIntrinsicBounds(null, iconOf(item.model.component), null, null);
                cell.setTag(item);
                cell.setOnTouchListener(view.touchListener);
            } else {
                cell.setVisibility(View.INVISIBLE);
            }
        }
        row.setTitle(positionMap.sectionStarts[position] ? positionMap.rowTitles[position] : null);
        return row;
    }

    private Drawable iconOf(ComponentName component) {
        if (component != null) {
            try {
                return context.getPackageManager().getActivityIcon(component);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed now: the default icon
            }
        }
        return new BitmapDrawable(context.getResources(), DefaultIconHolder.getDefaultIcon());
    }

    @Override
    public int getHeaderViewType(int position) {
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        return position + 1 < getCount() && positionMap.sectionStarts[position + 1] ? 2 : 1;
    }

    @Override
    public void setHeaderAlpha(View header, int position, int alpha) {
        TextView title = (TextView) header;
        title.setText(positionMap.rowTitles[position]);
        title.setBackgroundColor(WorkspaceListView.getHeaderBackground(view));
        title.setAlpha(alpha / 255f);
    }
}
