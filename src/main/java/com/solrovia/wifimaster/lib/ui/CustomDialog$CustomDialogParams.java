/*
 * Plain holder for everything a CustomDialog$Builder collects: texts, icon, three buttons with
 * listener, style and enabled flag, cancel and key behaviour, and a custom view. apply() transfers
 * these to a CustomDialog, skipping null texts, null views and non-positive icon ids, so unset
 * options leave the inflated layout's defaults in place. Both constructors make the dialog
 * cancelable by default and differ only in whether a separate window context is kept.
 */
package com.solrovia.wifimaster.lib.ui;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class CustomDialog$CustomDialogParams {
    public final Context mContext;
    /**
     * Context used for the dialog window; null when not supplied.
     */
    public final Context mActivity;
    public final LayoutInflater mInflater;

    public CharSequence mTitle;
    public CharSequence mMessage;
    
    /**
     * Set warning_text_color to the title.
     */
    public boolean warning;
    public CharSequence mPositiveButtonText;
    public OnClickListener mPositiveButtonListener;
    /**
     * Style defaults to 0, which equals CustomDialog.BTN_STYLE_NORMAL.
     */
    public int mPositiveType;
    /**
     * Buttons start enabled; the builder's setEnabled calls turn them off.
     */
    public boolean mPositiveEnable = true;
    public CharSequence mNegativeButtonText;
    public OnClickListener mNegativeButtonListener;
    public int mNegativeType;
    public boolean mNegativeEnable = true;
    public CharSequence mNeutralButtonText;
    public OnClickListener mNeutralButtonListener;
    public int mNeutralType;
    public boolean mNeutralEnable = true;
    /**
     * 0 means no icon resource; apply ignores it.
     */
    public int mIconId = 0;
    public Drawable mIcon;

    public boolean mCancelable;
    public OnCancelListener mOnCancelListener;
    public OnKeyListener mOnKeyListener;

    /**
     * Custom view to show in the dialog.
     */
    public View mView;

    public CustomDialog$CustomDialogParams(Context context) {
        mContext = context;
        mActivity = null;
        // Dialogs are cancelable unless setCancelable(false) is called on the builder.
        mCancelable = true;
        mInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public CustomDialog$CustomDialogParams(Context context,Context activity) {
        mContext = context;
        mActivity = activity;
        mCancelable = true;
        mInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Apply the supplied parameters to the given CustomDialog
     * 
     * @param dialog The dialog to which to apply the parameters
     */
    public void apply(CustomDialog dialog) {
        //if warning,the title will show on warning_text_color.
        if (mTitle != null) {
            dialog.setTitle(mTitle);
        }
        // Only a true flag is forwarded, so the title keeps its layout colour unless warning is
        // set.
        if (warning) {
            dialog.setWarning(warning);
        }
        if (mIcon != null) {
            dialog.setIcon(mIcon);
        }
        // Runs after the drawable branch, so a positive id replaces a drawable set earlier.
        if (mIconId > 0) {
            dialog.setIcon(mIconId);
        }
        if (mMessage != null) {
            dialog.setMessage(mMessage);
        }
        // A button is shown only when its text is non-null; a null listener then makes the click
        // cancel the dialog instead of calling back.
        if (mPositiveButtonText != null) {
            dialog.setPositiveButton(mPositiveButtonText, mPositiveButtonListener);
            dialog.setPositiveStyle(mPositiveType);
        }
        if (mNegativeButtonText != null) {
            dialog.setNegativeButton(mNegativeButtonText, mNegativeButtonListener);
            dialog.setNegativeStyle(mNegativeType);
        }
        if (mNeutralButtonText != null) {
            dialog.setNeutralButton(mNeutralButtonText, mNeutralButtonListener);
            dialog.setNeutralStyle(mNeutralType);
        }
        // Enabled state is set for all three buttons, whether or not they are shown.
        dialog.setPositiveEnable(mPositiveEnable);
        dialog.setNegativeEnable(mNegativeEnable);
        dialog.setNeutralEnable(mNeutralEnable);
        if (mView != null) {
            dialog.setView(mView);
        }

        dialog.setCancelable(mCancelable);
        // Passed even when null, which leaves the dialog without a cancel listener.
        dialog.setOnCancelListener(mOnCancelListener);
        if (mOnKeyListener != null) {
            dialog.setOnKeyListener(mOnKeyListener);
        }
    }
}
