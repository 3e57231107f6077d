package com.daldato.launcher2;

import android.content.Context;
import android.widget.ImageView;

/** The drawer's picture while the drawer slides away; clearCache drops it once the move ends. */
public class TransitionCacheView extends ImageView {
    public TransitionCacheView(Context context) {
        super(context);
    }

    public void clearCache() {
        setImageDrawable(null);
    }
}
