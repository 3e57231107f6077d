package com.daldato.launcher.exported;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/** A dialog offering a list with one entry picked; the listener gets the entry the user picks. */
public class ChoiceDialog {

    private final AlertDialog.Builder builder;
    private boolean canceledOnTouchOutside = true;

    private AlertDialog shown;

    public ChoiceDialog(Context context, List<String> items, int selectedIndex,
            final DialogInterface.OnClickListener listener) {
        builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(items.toArray(new String[items.size()]), selectedIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClick(dialog, which);
                    }
                });
    }

    /** A dialog showing the view, with buttons. */
    public ChoiceDialog(Context context, android.view.View view) {
        builder = new AlertDialog.Builder(context);
        builder.setView(view);
    }

    public void setHeader(CharSequence title) {
        builder.setTitle(title);
    }

    /** Adds the confirming button with its text. */
    public void setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener, boolean cancelable) {
        builder.setPositiveButton(text, listener);
        builder.setCancelable(cancelable);
    }

    /** Whether a touch outside closes the dialog once shown. */
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    /** A dialog with a message and buttons. */
    public ChoiceDialog(Context context, String message) {
        builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
    }

    /** Adds the confirming button; {@code cancelable} lets Back close the dialog too. */
    public void setPositiveButton(int textId, DialogInterface.OnClickListener listener, boolean cancelable) {
        builder.setPositiveButton(textId, listener);
        builder.setCancelable(cancelable);
    }

    /** Adds the declining button; {@code cancelable} lets Back close the dialog too. */
    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener, boolean cancelable) {
        builder.setNegativeButton(textId, listener);
        builder.setCancelable(cancelable);
    }

    /** Whether the dialog is on screen. */
    public void setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return shown != null && shown.isShowing();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        builder.setOnDismissListener(listener);
    }

    public void setTitle(int titleId) {
        builder.setTitle(titleId);
    }

    public AlertDialog show() {
        shown = builder.show();
        shown.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return shown;
    }
}
