/*
 * Contract a hosted widget view fulfils so the host can bind it to an item, switch edit mode, pass
 * on lifecycle events and read its id, positions and title.
 */
package com.daldato.launcher2.dxwidgethost;

import android.view.View;

public interface AppWidgetCallback {
    
    public void setEditable(boolean isEditMode, View view);
    
    public boolean isSelected();
    
    public void onAttach();
    
    public void onResume();
    
    public void onPause();
    
    public void onDestroy();

    public void bindItem(AppWidgetItem item);
    
    public int getItemId();
    
    public int[] getPositions();
    
    public String getTitle();
}
