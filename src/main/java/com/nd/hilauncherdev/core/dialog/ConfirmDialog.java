package com.nd.hilauncherdev.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

/**
 * A confirm dialog that shows itself once built: a title, a message, OK and Cancel. Each button runs
 * its click listener (if any) with the button's view and closes the dialog. Opened from a context
 * that is no activity, it shows as a system alert.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, String title, String message,
            final View.OnClickListener confirm, final View.OnClickListener cancel) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new ButtonListener(confirm));
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), new ButtonListener(cancel));
        if (!(context instanceof Activity)) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        show();
    }

    private class ButtonListener implements DialogInterface.OnClickListener {
        private final View.OnClickListener listener;

        ButtonListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (listener != null) {
                listener.onClick(getButton(which));
            }
        }
    }
}
