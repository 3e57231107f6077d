/*
 * Binds the "more" row of the lock screen list with a fixed icon and label and hides its mark
 * view, so that row never shows a current-choice mark; rows for real packages keep the binding
 * inherited from ListItemView.
 */
package com.daldato.launcher.localmanage.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daldato.dxhome.R;
import com.daldato.launcher.localmanage.ListItemView;

public class LockScreenListItemView extends ListItemView {

    public LockScreenListItemView(Context context) {
        super(context);
    }

    public LockScreenListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindMoreItem(int position) {
        iconView.setImageResource(R.drawable.local_manage_lockscreen_more);
        nameView.setText(R.string.local_manage_lockscreen_more);
        markView.setVisibility(View.GONE);
    }

}
