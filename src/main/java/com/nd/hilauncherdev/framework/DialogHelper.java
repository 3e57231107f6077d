package com.nd.hilauncherdev.framework;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;

/**
 * Builds the launcher's dialogs and inline message views. The dialogs are returned unshown: the
 * caller shows them.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** Title, message, and confirm/cancel buttons; cancel just closes unless it has a listener. */
    public static CustomDialog createConfirmDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        return createCommonDialog(context, -1, title, message,
                context.getText(com.daldato.dxhome.R.string.common_button_confirm),
                context.getText(com.daldato.dxhome.R.string.common_button_cancel), confirm, cancel);
    }

    public static CustomDialog createConfirmDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener confirm) {
        return createConfirmDialog(context, title, message, confirm, null);
    }

    public static CustomDialog createDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener confirm) {
        return createConfirmDialog(context, title, message, confirm, null);
    }

    /** A dialog with an icon (or -1 for none) and two named buttons. */
    public static CustomDialog createDialog(Context context, int iconId, CharSequence title, CharSequence message,
            CharSequence okText, CharSequence cancelText, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        return createDialog(context, iconId, title, message, null, okText, cancelText, ok, cancel);
    }

    /** A dialog with an icon (or -1 for none), a content view and two named buttons. */
    public static CustomDialog createDialog(Context context, int iconId, CharSequence title, CharSequence message,
            View view, CharSequence okText, CharSequence cancelText, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(context)
                .setTitle(title).setMessage(message).setContentView(view);
        if (iconId > 0) {
            builder.setIcon(iconId);
        }
        if (okText != null) {
            builder.setPositiveButton(okText, ok);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, cancel);
        }
        return builder.create();
    }

    public static CustomDialog createCommonDialog(Context context, int iconId, CharSequence title, CharSequence message,
            CharSequence okText, CharSequence cancelText, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        return createDialog(context, iconId, title, message, null, okText, cancelText, ok, cancel);
    }

    public static CustomDialog showDialog(Context context, int iconId, CharSequence title, CharSequence message,
            CharSequence okText, CharSequence cancelText, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener cancel) {
        return createDialog(context, iconId, title, message, null, okText, cancelText, ok, cancel);
    }

    /** A message with one confirm button; cancelable tells whether back closes it. */
    public static CustomDialog createMessageDialog(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener ok, boolean cancelable) {
        CustomDialog dialog = new CustomDialog.CustomDialogBuilder(context).setTitle(title).setMessage(message)
                .setPositiveButton(context.getText(com.daldato.dxhome.R.string.common_button_confirm), ok)
                .setCancelable(cancelable).create();
        return dialog;
    }

    public static CustomDialog a(Context context, CharSequence title, CharSequence message,
            DialogInterface.OnClickListener ok) {
        return createConfirmDialog(context, title, message, ok, null);
    }

    /** A centred text that fills a screen with nothing else to show. */
    public static View createMessageView(int messageId, Context context) {
        TextView view = new TextView(context);
        view.setText(messageId);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** A message view added into the parent (when it is a view group) in place of its content. */
    public static View createErrorView(Context context, View parent, int type) {
        return addMessageView(context, parent, com.daldato.dxhome.R.string.frame_listview_data_init_error);
    }

    public static View showNoNetworkView(Activity activity, View parent, int type) {
        return addMessageView(activity, parent, com.daldato.dxhome.R.string.frame_listview_data_init_error);
    }

    public static View a(Context context, View parent, int type) {
        return addMessageView(context, parent, com.daldato.dxhome.R.string.frame_listview_data_init_error);
    }

    public static View a(Context context, View parent, int type, int messageId) {
        return addMessageView(context, parent, messageId);
    }

    private static View addMessageView(Context context, View parent, int messageId) {
        View view = createMessageView(messageId, context);
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }
}
