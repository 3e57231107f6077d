/*
 * List adapter for the home-migration screen, with one row per candidate home app. Each row shows
 * the app's icon, its label, a description built from that app's icon count, and a radio button.
 * The text and icon for each position are built once and then cached. The selection lives in the
 * HomeMigrateView's selectedInfo field: row 0 becomes the default when nothing is chosen, and row
 * clicks go back to the view through MigrateItemClickListener.
 */
package com.daldato.launcher2.homemigrate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.daldato.launcher2.R;
import com.daldato.launcher2.icon.IconUtilities;

import java.util.HashMap;
import java.util.List;

class MigrateAppAdapter extends BaseAdapter {
    final HomeMigrateView homeMigrateView;

    /**
     * Holds ResolveInfo entries. appCounts runs parallel to it: appCounts[i] is the count shown
     * for resolveInfos.get(i), so it must be at least as long.
     */
    private List resolveInfos;
    private int appCounts[];
    /**
     * Maps a row position to its built MigrateAppEntry. Nothing in this class clears it, so each
     * position keeps its first entry for the adapter's lifetime.
     */
    private HashMap entryCache = new HashMap();

    public MigrateAppAdapter(HomeMigrateView view, List infos, int[] counts) {
        homeMigrateView = view;
        resolveInfos = infos;
        appCounts = counts;
    }

    @Override
    public int getCount() {
        return resolveInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return resolveInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // Inflates a row only when no recycled view is given. The view's context must be an
        // Activity, because the cast is needed to get its layout inflater.
        if (convertView == null) {
            view = ((Activity) homeMigrateView.getContext()).getLayoutInflater().inflate(R.layout.migrate_list_item,
                    null);
        } else {
            view = convertView;
        }

        ResolveInfo info = (ResolveInfo) resolveInfos.get(position);
        int appCount = appCounts[position];
        Context context = homeMigrateView.getContext();
        PackageManager packageManager = context.getPackageManager();

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView desc = (TextView) view.findViewById(R.id.desc);

        // Loading the icon and label runs only the first time a position is bound. Later binds,
        // including those on recycled rows, reuse the cached entry.
        MigrateAppEntry appEntry = (MigrateAppEntry) entryCache.get(position);
        if (appEntry == null) {
        	appEntry = new MigrateAppEntry();
        	
        	Drawable iconDrawable = info.loadIcon(packageManager);
            // The app icon is converted to a bitmap by IconUtilities and then wrapped back in a
            // BitmapDrawable using the app resources.
            Bitmap iconBitmap = IconUtilities.createIconBitmap(iconDrawable, context, false);
            iconDrawable = new BitmapDrawable(context.getResources(), iconBitmap);
            appEntry.icon = iconDrawable;
            
            String label = "";
			// Any failure while loading the label leaves it as the empty string.
			try {
				label = info.loadLabel(packageManager).toString();
			} catch (Exception e) {}
			// several known labels are shown under one common title
			if (context.getResources().getText(R.string.imei).equals(label)
					|| context.getResources().getText(R.string.msisdn).equals(label)
					|| context.getResources().getText(R.string.imsi).equals(label)
					|| context.getResources().getText(R.string.iccid).equals(label)
					|| context.getResources().getText(R.string.cu).equals(label)
					|| context.getResources().getText(R.string.obd).equals(label)
					) {
				// When the label equals any of the listed strings, the row shows the msims string
				// instead.
				label = context.getResources().getText(R.string.msims).toString();
			}
        	appEntry.title = label;
        	
        	// migrate_desc is a format string filled with this app's count; for example, a count
        	// of 12 puts 12 into its placeholder.
        	appEntry.description = String.format(homeMigrateView.getResources().getString(R.string.migrate_desc), appCount);
        	
        	entryCache.put(position, appEntry);
        }

        icon.setImageDrawable(appEntry.icon);
        name.setText(appEntry.title);
        desc.setText(appEntry.description);
        
        // Each row carries its ResolveInfo as its tag.
        view.setTag(info);

        RadioButton radio = (RadioButton) view.findViewById(R.id.radio_btn);
        // Clicks are handled by the whole row, so the radio button only displays state.
        radio.setClickable(false);
        // If nothing is selected yet, binding row 0 makes it the selection. Otherwise a row is
        // checked when its package name matches the selected app's, so two activities from one
        // package would both show as checked.
        if (homeMigrateView.selectedInfo == null && position == 0) {
            homeMigrateView.selectedInfo = (ResolveInfo) resolveInfos.get(0);
            radio.setChecked(true);
        } else if (homeMigrateView.selectedInfo != null
                && homeMigrateView.selectedInfo.activityInfo.packageName.equals(info.activityInfo.packageName)) {
            radio.setChecked(true);
        } else {
            radio.setChecked(false);
        }

        // A new listener carrying this position is attached on each bind, so a recycled view
        // reports the row it now shows.
        view.setOnClickListener(new MigrateItemClickListener(this, position));
        return view;
    }
}
