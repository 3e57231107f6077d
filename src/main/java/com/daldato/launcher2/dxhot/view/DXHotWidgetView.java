/*
 * Launcher shortcut that also acts as a dashboard widget for the hot-content entry. createWidget
 * inflates it, wires the launcher's default and long-click handling and the corner listener, and
 * sets a themed icon and a label. onRemoved undoes the listener wiring. It spans one cell, cannot
 * be resized, and uses the shortcut's label text for both getTitle and getWidgetLabel.
 */
package com.daldato.launcher2.dxhot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldato.dxhome.R;
import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.common.DisplayUtils;
import com.daldato.launcher2.util.LauncherUtils;
import com.daldato.launcher2.dxhot.DXHotItem;
import com.daldato.launcher2.dxwidgethost.DashboardWidget;
import com.daldato.launcher2.dxwidgethost.WidgetHostInfo;
import com.daldato.launcher2.DXShortCut;

public class DXHotWidgetView extends DXShortCut implements DXHotItem, DashboardWidget {

    public DXHotWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static DXHotWidgetView createWidget(Launcher launcher, Context context, ViewGroup parent) {

        LayoutInflater flater = LayoutInflater.from(launcher);

        // Inflated with the parent for its layout parameters but not attached; the caller adds it.
        DXHotWidgetView dxhotws = (DXHotWidgetView) flater.inflate(
                R.layout.dxhot_widget_icon, parent, false);

        dxhotws.setDefaultViewListener(launcher);
        dxhotws.setOnLongClickListener(launcher);
        dxhotws.setLeftTopViewListener(new LeftTopViewListener(launcher, dxhotws));

        dxhotws.setIcon(LauncherUtils.getThemeDrawable(context, "dxhot_icon", R.drawable.dxhot3_ic_launcher));
        dxhotws.setText(DisplayUtils.pickResId(R.string.dxhot_widget_name, R.string.dxhot_widget_name_rom));

        return dxhotws;
    }

    /** The entry as a workspace widget: its view id and its label. */
    public int getAppWidgetId() {
        return getId();
    }

    public String getTitle() {
        return getLabelText();
    }

    @Override
    public int[] getCellSpan() {
        // Returns a new array on each call, so a caller may change it without affecting the
        // widget.
        return new int[] {
            1, 1
        };
    }

    @Override
    public String getWidgetLabel() {
        return getLabelText();
    }

    @Override
    public int getTrackingType() {
        return 27;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onModeChanged(boolean inFullMode, View cb) {
    }

    @Override
    public void onRemoved() {
        // Clears the click, long-click and corner listeners, dropping the references to the
        // launcher that the long-click and corner listeners hold.
        releaseListeners();
    }

    @Override
    public void releaseListeners() {
        setOnClickListener(null);
        setOnLongClickListener(null);
        setLeftTopViewListener(null);
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void clearRightTopIndicator() {

        setRightTopVisible(false);
        setRightTopDrawable(null);
    }

    @Override
    public void onShown() {
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    @Override
    public void setTag(WidgetHostInfo tag) {
        // Narrows the tag to host info; it is stored as the view's ordinary tag.
        super.setTag(tag);
    }
}
