/*
 * Lists the activities that match a target intent, sorted by display name and optionally limited
 * to a set of package names, and returns the chosen one to the caller as an intent result. Extras
 * for the target intent, title and package set are read from the current intent. A new intent
 * replaces it and rebuilds the list, and the static accessors give outside adapter and helper code
 * access to the items and inflater.
 */
package com.daldato.launcher.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.AppListAdapter;
import com.daldato.launcher.exported.ResolveItem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DXPickerActivity extends Activity implements AdapterView.OnItemClickListener{

    private Intent mTargetIntent;
    /**
     * Raw list of ResolveItem entries, filled by loadActivities and cleared before each reload.
     */
    private List mItems = new LinkedList();
    private TextView mTitleView;
    private LayoutInflater mInflater;
    private String mTitleText;
    private ListView mList;

    /**
     * Sets the inflater and returns the same instance, so a caller can assign and use it in one
     * expression.
     */
    public static LayoutInflater setInflater(DXPickerActivity a, LayoutInflater inflater) {
    	a.mInflater = inflater;
    	return inflater;
    }

    public static List getItems(DXPickerActivity a) {
    	return a.mItems;
    }

    public static LayoutInflater getInflater(DXPickerActivity a) {
    	return a.mInflater;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_for_dx);
        setTitle(null);
        mTitleView = ((TextView)findViewById(R.id.dx_picker_title));
        mList = ((ListView)findViewById(R.id.dx_picker_list));
        mList.setOnItemClickListener(this);
        readIntentExtras();
        loadActivities();
        bindList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// The extras are read through getIntent(), so the new intent is kept first.
    	setIntent(intent);
    	// Without clearing, loadActivities would append the matches again and duplicate every
    	// entry.
    	mItems.clear();
    	readIntentExtras();
    	loadActivities();
    	bindList();
    }

    private void readIntentExtras() {
        Parcelable extra = getIntent().getParcelableExtra("android.intent.extra.INTENT");
        // A missing or non-Intent extra falls back to MAIN with the DEFAULT category.
        if ((extra instanceof Intent)) {
            mTargetIntent = (Intent) extra;
        } else {
            mTargetIntent = new Intent("android.intent.action.MAIN");
            mTargetIntent.addCategory("android.intent.category.DEFAULT");
        }
        // Without a title extra, mTitleText keeps its earlier value, so a new intent with no title
        // still shows the old one.
        if (getIntent().hasExtra("android.intent.extra.TITLE")) {
            mTitleText = getIntent().getStringExtra("android.intent.extra.TITLE");
        }
    }

    private void loadActivities() {
        PackageManager packageManager = getPackageManager();
        List activities = packageManager.queryIntentActivities(mTargetIntent, 0);
        // Sorted before filtering, so the kept items stay in display-name order.
        Collections.sort(activities, new ResolveInfo.DisplayNameComparator(packageManager));

        // A null set means no filter; otherwise only activities whose package name is in the list
        // are kept, and an empty list keeps none.
        List pickPaks = getIntent().getStringArrayListExtra("extra_pick_set");
        int size = activities.size();
        for (int i = 0; i < size; i++) {
        	ResolveInfo ri = (ResolveInfo)activities.get(i);
        	if (pickPaks == null || pickPaks.contains(ri.activityInfo.packageName)) {
        		ResolveItem pi = new ResolveItem(packageManager, ri);
        		mItems.add(pi);
        	}
        }
    }

    private void bindList() {
        mTitleView.setText(mTitleText);
        mList.setAdapter(new AppListAdapter(this, null));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	// The item is taken from the adapter at the clicked position rather than from mItems by
    	// index.
    	ResolveItem resolveItem = (ResolveItem)parent.getAdapter().getItem(position);
		// The returned intent is built from the chosen item and the target intent.
		setResult(RESULT_OK, resolveItem.buildIntent(mTargetIntent));
		finish();
	}
}
