package com.daldato.launcher2.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;

import com.daldato.launcher2.util.LauncherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of installed lock screens, newest first, with the "no lock screen" entry last. A tap
 * opens a lock screen's details, or turns the lock screen off.
 */
public class LockScreenPreviewsView extends GridView {
    List<String> packageNames = new ArrayList<String>();

    final LayoutInflater mInflater;

    private final PreviewsAdapter adapter;

    public LockScreenPreviewsView(Context context) {
        this(context, null);
    }

    public LockScreenPreviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        adapter = new PreviewsAdapter(this);
        setAdapter(adapter);
        setOnItemClickListener(new PreviewItemClickListener(this));
        refreshList();
    }

    boolean isNoLockScreenPosition(int position) {
        return "no_lock_screen".equals(packageNames.get(position));
    }

    void refreshList() {
        packageNames = LauncherUtils.getLockScreenPackages(getContext(), true, true);
        adapter.notifyDataSetChanged();
    }

    public void onResume() {
        refreshList();
    }

    public void onDestroy() {
        packageNames = new ArrayList<String>();
        adapter.notifyDataSetChanged();
    }
}
