package com.daldato.launcher2.dxhot;

import android.view.View;

/**
 * A hot-apps entry placed on the launcher's workspace: its cell span, label, tracking type, and
 * the calls the host makes as the entry is added, shown, hidden, switched between modes and
 * removed.
 */
public interface DXHotItem {

    int[] getCellSpan();

    String getWidgetLabel();

    int getTrackingType();

    void onAdded();

    void onModeChanged(boolean inFullMode, View cb);

    void onRemoved();

    void releaseListeners();

    void onHidden();

    void clearRightTopIndicator();

    void onShown();

    boolean isResizable();
}
