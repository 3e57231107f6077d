package com.daldato.launcher2.drawer;

import android.view.View;

/**
 * The list side of a pinned header: it reports whether each position shows a header, and draws
 * that header with a given alpha.
 */
public interface PinnedHeaderAdapter {

    /**
     * Returns 0 when no header is shown, 2 when the header is being pushed up
     * by the next section and 1 otherwise.
     */
    public int getHeaderViewType(int position);

    /**
     * Configures a header view using the details for the given position. If
     * alpha is below 255, you should render the view with a translucent
     * effect. If the implementing class has never seen the header view before,
     * you may need to assign a tag to it so you can quickly recall it later.
     */
    public void setHeaderAlpha(View header, int position, int alpha);
}
