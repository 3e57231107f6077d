/*
 * Fluent builder that collects dialog settings into a CustomDialog$CustomDialogParams object and
 * then turns them into a bottom-aligned CustomDialog. Every setter only writes a field of that
 * params object and returns the builder, so calls can be chained in any order. Nothing reaches a
 * dialog until create(), createBottomDialog() or show() runs, and then apply() copies the stored
 * values onto the new dialog. Each create call builds a new dialog from the same params, so one
 * builder can produce several dialogs with identical settings.
 */
package com.solrovia.wifimaster.lib.ui;

import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import com.solrovia.wifimaster.lib.R;


public class CustomDialog$Builder implements CustomDialogBuilderInterface {
    /**
     * Single store shared by all setters; it is read only when a dialog is created.
     */
    private final CustomDialog$CustomDialogParams P;

    /**
     * Constructor using a context for this builder and the {@link CustomDialog} it
     * creates.
     */
    public CustomDialog$Builder(Context context) {
        P = new CustomDialog$CustomDialogParams(context);
    }
    
    /**
     * The second context becomes the dialog's window context, and its presence also picks the
     * input-method theme and the dimmed background in createBottomDialog.
     */
    public CustomDialog$Builder(Context context,Context activityContext){
        P = new CustomDialog$CustomDialogParams(context, activityContext);
    }
    
    public Context getContext() {
        return P.mContext;
    }

    public CustomDialog$Builder setTitle(int titleId) {
        // Resource ids are turned into text at once with the builder's context, so later theme or
        // locale changes do not affect text already set.
        P.mTitle = P.mContext.getText(titleId);
        return this;
    }

    public CustomDialog$Builder setTitle(CharSequence title) {
        P.mTitle = title;
        return this;
    }

    public CustomDialog$Builder setMessage(int messageId) {
        P.mMessage = P.mContext.getText(messageId);
        return this;
    }

    public CustomDialog$Builder setMessage(CharSequence message) {
        P.mMessage = message;
        return this;
    }

    /**
     * A drawable and an id can both be stored; apply sets the drawable first and then the id, so a
     * positive id wins.
     */
    public CustomDialog$Builder setIcon(int iconId) {
        P.mIconId = iconId;
        return this;
    }

    public CustomDialog$Builder setIcon(Drawable icon) {
        P.mIcon = icon;
        return this;
    }

    public CustomDialog$Builder setIconAttribute(int attrId) {
        TypedValue out = new TypedValue();
        // The theme attribute is resolved to a resource id now; an id of 0 is skipped later
        // because apply only uses positive ids.
        P.mContext.getTheme().resolveAttribute(attrId, out, true);
        P.mIconId = out.resourceId;
        return this;
    }

    public CustomDialog$Builder setPositiveButton(int textId, final OnClickListener listener) {
        P.mPositiveButtonText = P.mContext.getText(textId);
        P.mPositiveButtonListener = listener;
        return this;
    }

    /**
     * Style is one of the CustomDialog BTN_STYLE_ values; it is applied only when positive button
     * text has been set.
     */
    public CustomDialog$Builder setPositiveStyle(int style) {
        P.mPositiveType = style;
        return this;
    }

    /**
     * Enabled flags start true and are applied even when the matching button has no text.
     */
    public CustomDialog$Builder setPositiveEnabled(boolean enable) {
        P.mPositiveEnable = enable;
        return this;
    }

    public CustomDialog$Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
        P.mPositiveButtonText = text;
        P.mPositiveButtonListener = listener;
        return this;
    }

    public CustomDialog$Builder setNegativeButton(int textId, final OnClickListener listener) {
        P.mNegativeButtonText = P.mContext.getText(textId);
        P.mNegativeButtonListener = listener;
        return this;
    }

    public CustomDialog$Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
        P.mNegativeButtonText = text;
        P.mNegativeButtonListener = listener;
        return this;
    }

    public CustomDialog$Builder setNegativeStyle(int style) {
        P.mNegativeType = style;
        return this;
    }

    public CustomDialog$Builder setNegativeEnabled(boolean enable) {
        P.mNegativeEnable = enable;
        return this;
    }

    public CustomDialog$Builder setNeutralButton(int textId, final OnClickListener listener) {
        P.mNeutralButtonText = P.mContext.getText(textId);
        P.mNeutralButtonListener = listener;
        return this;
    }

    public CustomDialog$Builder setNeutralButton(CharSequence text, final OnClickListener listener) {
        P.mNeutralButtonText = text;
        P.mNeutralButtonListener = listener;
        return this;
    }

    public CustomDialog$Builder setNeutralStyle(int style) {
        P.mNeutralType = style;
        return this;
    }

    public CustomDialog$Builder setNeutralEnabled(boolean enable) {
        P.mNeutralEnable = enable;
        return this;
    }

    /**
     * Sets whether the dialog is cancelable or not.  Default is true.
     */
    public CustomDialog$Builder setCancelable(boolean cancelable) {
        P.mCancelable = cancelable;
        return this;
    }

    /**
     * Sets the callback that will be called if the dialog is canceled.
     *
     * @see #setCancelable(boolean)
     */
    public CustomDialog$Builder setOnCancelListener(OnCancelListener onCancelListener) {
        P.mOnCancelListener = onCancelListener;
        return this;
    }

    /**
     * Sets the callback that will be called if a key is dispatched to the dialog.
     */
    public CustomDialog$Builder setOnKeyListener(OnKeyListener onKeyListener) {
        P.mOnKeyListener = onKeyListener;
        return this;
    }

    /**
     * Sets the view to display in the dialog.
     */
    public CustomDialog$Builder setView(View view) {
        P.mView = view;
        return this;
    }
    
    public CustomDialog$Builder setWarning(boolean warning){
        P.warning = warning;
        return this;
    }
    
    /**
     * Creates a {@link CustomDialog} with the arguments supplied to this builder.
     */
    public CustomDialog create() {
        // create always produces the bottom-aligned variant.
        return createBottomDialog();
    }

    /**
     * 底部对齐的dialog
     */
    public CustomDialog createBottomDialog(){
        int theme;
        // With an activity context the platform input-method theme is used; otherwise the
        // library's bottom dialog style is used.
        if (P.mActivity != null) {
            theme = android.R.style.Theme_InputMethod;
        }else{
            theme = R.style.libui_BDTheme_Dialog_BottomDialog;
        }
        final CustomDialog dialog = new CustomDialog(P.mContext, P.mActivity, theme,R.layout.custom_bottom_dialog, Gravity.BOTTOM);
        // Params are applied first so the cancel settings below decide the final cancelable state.
        P.apply(dialog);
        dialog.setCancelable(P.mCancelable);
        // Touching outside closes the dialog only when it is cancelable; a non-cancelable dialog
        // keeps the window's default outside-touch behaviour.
        if (P.mCancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

    /**
     * Creates a {@link CustomDialog} with the arguments supplied to this builder and
     * shows the dialog.
     */
    public CustomDialog show() {
        // Convenience wrapper that creates the dialog and shows it in one call.
        CustomDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
