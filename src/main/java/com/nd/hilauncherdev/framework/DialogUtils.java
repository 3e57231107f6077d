package com.nd.hilauncherdev.framework;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldato.dxhome.R;

/**
 * Dialogs (as {@link DialogHelper} builds them) and the state views that lists show while
 * loading, on an error or with nothing to show.
 */
public final class DialogUtils {

    /** State view types: 1 loading, 2 error, 3 empty with a retry button, 4 empty. */
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY_RETRY = 3;
    public static final int STATE_EMPTY = 4;

    private DialogUtils() {
    }

    public static Dialog createDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener ok) {
        return DialogHelper.createConfirmDialog(context, title, message, ok, null);
    }

    public static Dialog createDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        return DialogHelper.createConfirmDialog(context, title, message, ok, cancel);
    }

    /** A message with one button; cancelable tells whether back closes it. */
    public static Dialog createDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener ok, boolean cancelable) {
        return DialogHelper.createMessageDialog(context, title, message, ok, cancelable);
    }

    public static Dialog createConfirmDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener ok) {
        return DialogHelper.createConfirmDialog(context, title, message, ok, null);
    }

    /**
     * A state view of the given type added into the parent (when it is a view group). The retry
     * button of an error or empty-with-retry view is the view's tag.
     */
    public static View createStateView(Context context, View parent, int type) {
        switch (type) {
            case STATE_LOADING:
                return build(context, parent, null, R.string.ndhome_state_loading, true, false);
            case STATE_ERROR:
                return build(context, parent, null, R.string.ndhome_state_error, false, true);
            case STATE_EMPTY_RETRY:
                return build(context, parent, null, R.string.ndhome_state_empty, false, true);
            default:
                return build(context, parent, null, R.string.ndhome_state_empty, false, false);
        }
    }

    /** An empty view with a title and a message. */
    public static View createView(Context context, View parent, int titleId, int messageId) {
        return build(context, parent, context.getText(titleId), messageId, false, false);
    }

    /** An empty view with the given message; the type is kept for the callers' numbering. */
    public static View createNoDataView(Context context, View parent, int type, int messageId) {
        return build(context, parent, null, messageId, false, false);
    }

    private static View build(Context context, View parent, CharSequence title, int messageId, boolean progress,
            boolean retry) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        if (progress) {
            view.addView(new ProgressBar(context));
        }
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            view.addView(titleView);
        }
        TextView message = new TextView(context);
        message.setText(messageId);
        message.setGravity(Gravity.CENTER);
        view.addView(message);
        if (retry) {
            Button button = new Button(context);
            button.setText(R.string.ndhome_state_retry);
            view.addView(button);
            view.setTag(button);
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /** The free bytes on the external storage; 0 when it is not mounted. */
    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
