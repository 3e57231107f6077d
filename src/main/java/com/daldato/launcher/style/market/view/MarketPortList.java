/*
 * A list view that keeps a caller's item list and a controller in public fields and builds its own
 * adapter over itself. The caller must call setData before anything else: it fills the fields and
 * creates the image loader, then hands the list to a new adapter. The static accessor exposes the
 * private loader to outside code. clear empties the stored list and detaches the adapter.
 */
package com.daldato.launcher.style.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.daldato.launcher.exported.AppContext;
import com.daldato.launcher.exported.ImageLoader;
import com.daldato.launcher.exported.IconLoader;
import com.daldato.launcher.exported.LauncherController;
import com.daldato.launcher.exported.MarketPortListAdapter;

import java.util.ArrayList;

public class MarketPortList extends ListView {

    public LauncherController dragHost = null;
    public ArrayList items;

    private ImageLoader imageCache = null;
    public LayoutInflater inflater;
    boolean dirty = false;

    /** INTERNAL AND HELPING METHOD ************************************************************* */
    public static ImageLoader getImageCache(MarketPortList marketPortList) {
        return marketPortList.imageCache;
    }
    /** END ************************************************************* */

    public MarketPortList(Context context) {
        super(context);
    }

    public MarketPortList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ArrayList items, LauncherController launcherController) {
        this.items = items;
        this.dragHost = launcherController;
        this.inflater = LayoutInflater.from(AppContext.getContext());
        // Only the first setData call creates the loader; later calls reuse it.
        if (imageCache == null) {
            imageCache = new IconLoader(AppContext.getContext());
        }
        setAdapter(new MarketPortListAdapter(this));
    }


    public void clear() {
        // The stored reference is the caller's own list, so that list is emptied too. The null
        // check covers clear being called before setData.
        if (items != null) items.clear();
        setAdapter(null);
    }
}
