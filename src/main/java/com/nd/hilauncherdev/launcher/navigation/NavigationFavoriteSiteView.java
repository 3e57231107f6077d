package com.nd.hilauncherdev.launcher.navigation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.hilauncherdev.launcher.navigation.model.NavigationSite;
import com.nd.hilauncherdev.launcher.navigation.view.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation screen's favorite sites in rows of four. In preset mode it shows the suggested
 * sites and a tap adds one to the favorites; editable, it shows the favorites and a tap takes one
 * out (kept at once, the navigation screen refreshed).
 */
public class NavigationFavoriteSiteView extends LinearLayout {

    static final int COLUMNS = 4;

    /** The favorites' edit view on screen, told when a preset site is added. */
    private static NavigationFavoriteSiteView editableView;

    private Handler handler;
    private boolean presetMode;
    private boolean editable;
    private Activity activity;
    private NavigationView navigationView;
    private final List<NavigationSite> sites = new ArrayList<NavigationSite>();

    public NavigationFavoriteSiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setPresetMode(boolean presetMode) {
        this.presetMode = presetMode;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void bind(Activity activity, NavigationView navigationView) {
        this.activity = activity;
        this.navigationView = navigationView;
        if (!presetMode) {
            editableView = this;
        }
    }

    public List<NavigationSite> getSites() {
        return new ArrayList<NavigationSite>(sites);
    }

    /** Reads the sites off the main thread and shows them through the handler. */
    public void load() {
        final Context context = getContext().getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                final List<NavigationSite> loaded = presetMode ? NavigationHelper.getPresetSites(context)
                        : NavigationHelper.getFavoriteSites(context);
                Handler h = handler;
                if (h != null) {
                    h.post(new Runnable() {
                        @Override
                        public void run() {
                            show(loaded);
                        }
                    });
                }
            }
        }.start();
    }

    public void reload() {
        load();
    }

    void show(List<NavigationSite> list) {
        sites.clear();
        sites.addAll(list);
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < sites.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final NavigationSite site = sites.get(i);
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 24, 0, 24);
            cell.setTextColor(editable ? 0xff333333 : 0xff33b5e5);
            cell.setText(editable ? site.getTitle() + " \u00d7" : site.getTitle());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSiteClick(site);
                }
            });
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    void onSiteClick(NavigationSite site) {
        if (editable) {
            sites.remove(site);
            show(new ArrayList<NavigationSite>(sites));
            NavigationHelper.updateFavoriteSites(activity != null ? activity : getContext(), this, navigationView);
        } else if (presetMode && NavigationHelper.addFavoriteSite(getContext(), site)) {
            if (editableView != null && editableView.getContext() == getContext()) {
                editableView.reload();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (editableView == this) {
            editableView = null;
        }
    }
}
