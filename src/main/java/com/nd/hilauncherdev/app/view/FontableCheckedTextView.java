/*
 * Shows checkable text in the typeface FontUtil currently supplies and reapplies it when the
 * refresh broadcast arrives. The constructors set the typeface once. Each attach registers a fresh
 * RefreshReceiver for that action, and each detach unregisters and clears it, so the font only
 * follows changes while the view is attached.
 */
package com.nd.hilauncherdev.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import com.nd.hilauncherdev.kitset.util.FontUtil;
import com.nd.hilauncherdev.launcher.broadcast.HiBroadcastReceiver;

public class FontableCheckedTextView extends CheckedTextView {

    private RefreshReceiver refreshReceiver;

    public FontableCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontableCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont() {
        setTypeface(FontUtil.getTypeface());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A new receiver per attach pairs with the unregister in onDetachedFromWindow.
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter("nd.panda.action.internal.refresh.app.name");
        getContext().registerReceiver(refreshReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (refreshReceiver != null) {
            getContext().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    private class RefreshReceiver extends HiBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again even though the filter already limits it, then reapplies the
            // typeface on the main thread.
            if (intent.getAction() != null && "nd.panda.action.internal.refresh.app.name".equals(intent.getAction())) {
                FontableCheckedTextView.this.applyFont();
            }
        }
    }

}
