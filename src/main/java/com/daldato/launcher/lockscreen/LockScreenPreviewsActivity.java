/*
 * Lists lock screen packages in a grid, optionally followed by a "more" entry, and opens their
 * details. Previews are loaded asynchronously through TaskExecutor and kept in bitmapCache, keyed
 * by package under cacheLock because the tasks and the UI thread share it. Each resume queues a
 * reload task and rebinds the visible cells. A result of RESULT_OK for requestCode, as set by the
 * details screen's completeSelection, closes this activity too.
 */
package com.daldato.launcher.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.BackClickListener;
import com.daldato.launcher.localmanage.LocalManager;

import java.util.List;
import java.util.WeakHashMap;

public class LockScreenPreviewsActivity extends Activity {
    /**
     * The static request code is compared in onActivityResult to recognise results from screens
     * started with it.
     */
    public static int requestCode = 1;
    GridView gridView;
    PreviewsAdapter adapter;

    LayoutInflater inflater;

    /**
     * Maps package name to PreviewEntry. Weak keys let entries disappear once nothing else
     * references the key string, such as a cell's tag.
     */
    WeakHashMap bitmapCache = new WeakHashMap();
    Object cacheLock = new Object();

    /**
     * Set first in onDestroy, before cells, items and cache are cleared.
     */
    boolean destroyed = false;

    List items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DebugConfig.DEBUG) {
            Log.e("Pro-LockScreenPreviewsActivity", "onCreate");
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.lockscreen_overview);

        findViewById(R.id.empty_view).setVisibility(View.GONE);
        findViewById(R.id.lockscrenn_clear_sys_btn).setOnClickListener(new ClearSystemLockListener(this));

        gridView = (GridView) findViewById(R.id.lockscreen_overview_previews);
        gridView.setOnItemClickListener(new PreviewItemClickListener(this));

        findViewById(R.id.back_btn).setOnClickListener(new BackClickListener(this));

        loadItems();

        LocalManager.reportStat("2|1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LockScreenPreviewsActivity.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An intent that arrives while the activity is finishing is restarted as a new activity,
        // so it is not lost with this instance.
        if (isFinishing()) {
            startActivity(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    final void openDxhomeWindow() {
        boolean fromCategory = getIntent().getBooleanExtra("fromCategory", false);
        // When started from a category, no extra window is opened.
        if (!fromCategory) {
            Intent intent = new Intent("com.daldato.dxhome.action.openNewWindow");
            intent.setPackage("com.daldato.dxhome");
            intent.putExtra("type", "lockscreen");
            intent.putExtra("webappid", "com.dxweb.ba76c31a.dxlockscreen");
            try {
                startActivity(intent);
            } catch (Exception e) {
                if (DebugConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    final boolean isFromCategory() {
        Intent intent = getIntent();
        boolean fromCategory = intent.getBooleanExtra("fromCategory", false);
        return fromCategory;
    }


    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        int count = gridView.getChildCount();
        for (int i = 0;i < count;i++) {
            if (gridView.getChildAt(i) instanceof LockScreenPreviewItem) {
                ((LockScreenPreviewItem) gridView.getChildAt(i)).recycle();
            }
        }
        // clear empties the list object obtained from LockScreenUtils in place, not a copy made
        // here.
        items.clear();
        synchronized (cacheLock) {
            bitmapCache.clear();
        }
    }

    @Override
    protected void onResume() {
        // Despite its name, registerThemeListener only queues ReloadPreviewsTask on each resume.
        // notifyDataSetChanged then rebinds the visible cells.
        registerThemeListener(this);
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    private void loadItems() {
        // The trailing "more" entry is included unless LocalManager hides it.
        boolean includeMoreLockscreen = !LocalManager.isMoreHidden();
        items = LockScreenUtils.getLockScreenPackages(this, includeMoreLockscreen, true);

        adapter = new PreviewsAdapter(this);
        gridView.setAdapter(adapter);
    }

    protected boolean isLastPosition(int position) {
        // With 6 entries, only position 5 counts as last.
        return adapter.getCount() - 1 == position;
    }

    private void registerThemeListener(final Context context) {
        TaskExecutor.execute(new ReloadPreviewsTask(this));
    }

    public void bindPreview(String pkg, LockScreenPreviewItem child) {
        // The tag lets asynchronous tasks match a finished preview to the cell still showing that
        // package.
        child.setTag(pkg);

        PreviewEntry entry = null;
        // Only the lookup is locked. UI updates happen outside the lock.
        synchronized (cacheLock) {
            entry = (PreviewEntry) bitmapCache.get(pkg);
        }

        child.getCurrentMarker().setVisibility(View.GONE);

        if (entry != null) {
            // A cached preview is shown at once, and CachedPreviewTask still runs for the package.
            // Without a cache entry, the default thumbnail with no title is shown while
            // PreviewLoadTask loads the real preview.
            child.setPreview(new BitmapDrawable(getResources(), entry.bitmap), entry.title);
            TaskExecutor.execute(new CachedPreviewTask(this, pkg));
        } else {
            child.setPreview(getResources().getDrawable(R.drawable.lockscreen_preview_small_default), null);
            TaskExecutor.execute(new PreviewLoadTask(this, pkg));
        }
    }
}
