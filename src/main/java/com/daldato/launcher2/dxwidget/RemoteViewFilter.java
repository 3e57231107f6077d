/*
 * Inflater filter that accepts only view classes annotated with RemoteViews.RemoteView.
 */
package com.daldato.launcher2.dxwidget;

import android.view.LayoutInflater;
import android.widget.RemoteViews;

final class RemoteViewFilter implements LayoutInflater.Filter {

    @Override
    public boolean onLoadClass(Class wclass) {
        return wclass.isAnnotationPresent(RemoteViews.RemoteView.class);
    }
}
