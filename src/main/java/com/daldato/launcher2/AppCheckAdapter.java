/*
 * List adapter for a selection dialog of app entries, where each row shows a label, an icon and a
 * check control. The constructor can move entries whose package appears in
 * Utils.getKnownPackageNames to the front, keeping that list's order. It also seeds one Boolean
 * per entry in checkedStates. getView binds rows to that map, the row listeners react to taps, and
 * updateOkButton enables the positive button only while some entry is checked. Before any row is
 * drawn, either a dialog from setDialog or the AlertController given to the constructor must be
 * there, because updateOkButton reads the button from one of them.
 */
package com.daldato.launcher2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.app.AlertController;
import com.daldato.launcher2.dockbar.MyTextView;
import com.daldato.launcher2.theme.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class AppCheckAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    
    private final List appInfos;
    
    /**
     * Maps each AppEntry to its checked flag. Insertion follows the final list order, so iterating
     * the map matches the order of rows on screen.
     */
    LinkedHashMap checkedStates = new LinkedHashMap();
    private AlertController mAlert = null;
    private AlertDialog dialog = null;
    
    /**
     * Set true the first time getView inflates a row and never set back to false here, so from
     * then on every row takes the MyTextView and image-toggle branch.
     */
    private boolean newViewCreated = false;

    public AppCheckAdapter(Context context, List list, boolean ignoreSort, AlertController alert) {
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        appInfos = list;
        mAlert = alert;
        
        // The known-package list serves both as the sort order and as the set of entries that
        // start checked.
        List sortList = Utils.getKnownPackageNames();
        
        if (!ignoreSort) {
        
            List sortedAppInfos = new ArrayList();
            
            // Sort the user app info.
            List packageNames = new ArrayList();
            for (Object o : appInfos) {
                AppEntry am = (AppEntry)o;
                packageNames.add(am.packageName);
            }
            
            // packageNames runs parallel to appInfos, and each match is removed from both at the
            // same index, so the two lists stay aligned. Example: entries C, A, B with known order
            // B, A give sortedUser B, A and leave C.
            List sortedUser = new ArrayList();
            for (Object o : sortList) {
                String packageName = (String)o;
                if (packageNames.indexOf(packageName) != -1) {
                    sortedUser.add(appInfos.remove(packageNames.indexOf(packageName)));
                    packageNames.remove(packageName);
                }
            }
            
            // Picks up further entries for a known package, such as a second entry with an already
            // matched package, because indexOf moved only the first one.
            for (Iterator it = appInfos.iterator(); it.hasNext();) {
                AppEntry am = (AppEntry)it.next();
                if (sortList.contains(am.packageName)) {
                    sortedUser.add(am);
                    it.remove();
                }
            }
            
            sortedAppInfos.addAll(sortedUser);
            sortedAppInfos.addAll(appInfos);
            
            // The caller's list is rewritten in place, so the caller also sees the new order.
            appInfos.clear();
            appInfos.addAll(sortedAppInfos);
        }
        
        if (appInfos != null && appInfos.size() > 0) {
            for(Object o : appInfos) {
                AppEntry am = (AppEntry)o;
                // With ignoreSort set, every entry starts unchecked. An empty list leaves the map
                // empty, which keeps the OK button disabled.
                boolean state = (sortList.contains(am.packageName) && !ignoreSort);
                checkedStates.put(am, state);
            }
        }
    }
    
    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        final View view;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.app_select_item, parent, false);
            newViewCreated = true;
        } else {
            view = convertView;
        }
        
        final AppEntry entry = (AppEntry) getItem(position);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        if (newViewCreated) {
        	((MyTextView)view.findViewById(R.id.text)).setText(entry.label);        	
        } else {
        	((TextView)view.findViewById(R.id.text)).setText(entry.label);
        }
        	
        icon.setImageDrawable(entry.icon);
        
        // Checkbox rows: the new listener is installed before setChecked, so a recycled box's old
        // listener, which is bound to another entry, is not fired with this entry's state.
        if (!newViewCreated) {
            CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, entry));
            view.setOnClickListener(new CheckBoxClickListener(this, checkBox));
            checkBox.setChecked((Boolean)checkedStates.get(entry));
        } else {
            // Toggle rows store the state twice, once as the background drawable and once as the
            // view's tag.
            ImageView toggle = (ImageView)view.findViewById(R.id.checkbox);
            view.setOnClickListener(new ToggleClickListener(this, toggle, entry));
            toggle.setBackgroundResource(((Boolean)checkedStates.get(entry)).booleanValue() ? R.drawable.checkbox : R.drawable.checkbox_off);
            toggle.setTag(checkedStates.get(entry));
        }
        // Runs on every bind so that the button follows the current map.
        updateOkButton();
        return view;
    }
    
    final void updateOkButton() {
        boolean hasCheckedItem = false;
        // Stops at the first true value. If no entry is checked, including when the map is empty,
        // the button is disabled.
        for (Object o : checkedStates.values()) {
            if (((Boolean)o).booleanValue()) {
                hasCheckedItem = true;
                break;
            }
        }
        
        // A dialog given through setDialog takes precedence over the AlertController.
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasCheckedItem);
        } else {
            mAlert.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(hasCheckedItem);
        }
    }
    
    public List getCheckedItems() {
        List checkedItems = new ArrayList();
        
        Set set = checkedStates.keySet();
        // Returns checked entries in display order, since the map keeps insertion order. Keys
        // whose value is null are skipped.
        for (Object o : set) {
        	if (checkedStates.get(o) != null && ((Boolean)checkedStates.get(o)).booleanValue()) {
                checkedItems.add(o);
            }
        }
        
        return checkedItems;
     
    }
    
}
