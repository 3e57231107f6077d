/*
 * Adapter that shows each drawer entry as a TextView with the app icon drawn above its title. The
 * icon comes from the entry's own bitmap when it has one, otherwise from the package manager's
 * activity icon run through IconUtilities.createIconBitmap.
 */
package com.daldato.launcher2.drawer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.icon.IconUtilities;
import com.daldato.launcher2.workspace.AppInfo;

import java.util.ArrayList;

public class DrawerItemAdapter extends ArrayAdapter{

    private final LayoutInflater mInflater;
    private Context mContext;
    private PackageManager mPackageManager;

    public DrawerItemAdapter(Context context, ArrayList list) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        mPackageManager = context.getPackageManager();
    }

    public View getView(int pos, View convert, ViewGroup group) {

        AppInfo appInfo = (AppInfo) getItem(pos);
        View v = convert;

        // Reuses the recycled view when one is given; the inflated layout's root must be a
        // TextView for the cast below.
        if (v == null) {
            v = mInflater.inflate(R.layout.drawer_item, group, false);
        }

        TextView itemView = (TextView) v;
        Drawable icon = null;
        // The instanceof test also skips a null item, which leaves a recycled view's old text and
        // icon in place.
        if (appInfo instanceof AppInfo) {            
            if (appInfo.bm != null) {
                // With DENSITY_NONE the BitmapDrawable keeps the bitmap's pixel size instead of
                // scaling it between densities.
                appInfo.bm.setDensity(Bitmap.DENSITY_NONE);
                icon = new BitmapDrawable(getContext().getResources(), appInfo.bm);
                itemView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            } else if (appInfo.componentName != null) {                
                try {
                    icon = mPackageManager.getActivityIcon(appInfo.componentName);                    
                    Bitmap bm = IconUtilities.createIconBitmap(icon, mContext, true, false);
                    icon = new BitmapDrawable(getContext().getResources(), bm);
                    itemView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                } catch (PackageManager.NameNotFoundException e) {
                    // Clearing the drawable keeps a recycled view from showing another app's icon.
                    itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    e.printStackTrace();
                }
            } else {
                itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            itemView.setText(appInfo.title);
        }

        return v;
    }
}
