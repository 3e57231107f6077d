package com.nd.hilauncherdev.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The launcher's dialog: an icon and title, a message or a content view, and up to three buttons.
 * A button without a listener just closes the dialog; a button with one calls it and then closes.
 */
public class CustomDialog extends Dialog {

    final LinearLayout root;
    final TextView titleView;
    final ImageView iconView;
    final TextView messageView;
    final LinearLayout contentFrame;
    final LinearLayout buttonBar;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout header = new LinearLayout(context);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        header.addView(iconView);
        header.addView(titleView);
        root.addView(header);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        contentFrame = new LinearLayout(context);
        // the custom view's container, which callers look up to pad it
        contentFrame.setId(com.daldato.dxhome.R.id.common_dialog_custom_view_layout);
        root.addView(contentFrame);
        buttonBar = new LinearLayout(context);
        root.addView(buttonBar);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    public void setView(View view) {
        contentFrame.removeAllViews();
        if (view != null) {
            contentFrame.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** Adds a button; which is DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
    public Button addButton(CharSequence text, final int which, final DialogInterface.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTag(which);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(CustomDialog.this, which);
                }
                dismiss();
            }
        });
        buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    /** The button added for which, or null. */
    public Button getButton(int which) {
        for (int i = 0; i < buttonBar.getChildCount(); i++) {
            View child = buttonBar.getChildAt(i);
            if (Integer.valueOf(which).equals(child.getTag())) {
                return (Button) child;
            }
        }
        return null;
    }

    /** Collects the dialog's parts; {@link #create()} builds it. */
    public static class CustomDialogBuilder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private Drawable icon;
        private View view;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener neutralListener;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnKeyListener keyListener;
        private boolean cancelable = true;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public CustomDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public CustomDialogBuilder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public CustomDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CustomDialogBuilder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public CustomDialogBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public CustomDialogBuilder setIcon(int iconId) {
            return setIcon(iconId > 0 ? context.getResources().getDrawable(iconId) : null);
        }

        public CustomDialogBuilder setContentView(View view) {
            this.view = view;
            return this;
        }

        public CustomDialogBuilder setView(View view) {
            return setContentView(view);
        }

        public CustomDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public CustomDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public CustomDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public CustomDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            neutralText = text;
            neutralListener = listener;
            return this;
        }

        public CustomDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setNeutralButton(context.getText(textId), listener);
        }

        public CustomDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public CustomDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
            keyListener = listener;
            return this;
        }

        public CustomDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setIcon(icon);
            dialog.setView(view);
            if (positiveText != null) {
                dialog.addButton(positiveText, DialogInterface.BUTTON_POSITIVE, positiveListener);
            }
            if (neutralText != null) {
                dialog.addButton(neutralText, DialogInterface.BUTTON_NEUTRAL, neutralListener);
            }
            if (negativeText != null) {
                dialog.addButton(negativeText, DialogInterface.BUTTON_NEGATIVE, negativeListener);
            }
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);
            dialog.setOnKeyListener(keyListener);
            return dialog;
        }

        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
