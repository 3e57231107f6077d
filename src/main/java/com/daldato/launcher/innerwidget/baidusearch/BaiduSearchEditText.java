/*
 * An EditText for the quick search box that decides what gaining focus does. requestFocus refuses
 * focus while the workspace view from ObjectRegistry reports a small or spring-loaded state.
 * Otherwise it opens the owning BaiduQuickSearchView's quick search, or only clears
 * SearchManager's just-searched flag. setContentView must be called first, as the owner does in
 * initViews, because requestFocus dereferences the owner.
 */
package com.daldato.launcher.innerwidget.baidusearch;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.daldato.launcher.exported.SearchManager;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.ObjectRegistry;
import com.daldato.launcher.style.view.WorkspaceView;

public class BaiduSearchEditText extends EditText {

    /**
     * Owning search view, set by setContentView; null until then.
     */
    BaiduQuickSearchView searchView;

    public BaiduSearchEditText(Context context) {
        super(context);
    }

    public BaiduSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduSearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {

        final WorkspaceView workspaceView = (WorkspaceView) ObjectRegistry.getInstance()
                .get("objectIDs.launcher_desk_view");
        if (workspaceView != null && workspaceView.isSmallOrSpringLoaded()) {
            return false;
        } else {

            // Focus that returns right after a search only clears the just-searched flag, so the
            // panel does not open again; the next focus opens it.
            if (!SearchManager.getInstance().isJustSearched()) {
                searchView.openSearch((ItemInfo) searchView.getTag());
            } else {
                SearchManager.getInstance().setJustSearched(false);
            }
            // Focus is still taken either way.
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }

    public void setContentView(BaiduQuickSearchView searchView) {
        this.searchView = searchView;
    }

}
