package com.nd.hilauncherdev.framework.view;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.dialog.CustomDialog;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

/**
 * Tells the user that an action needs a rooted phone, with one or two buttons.
 */
public class NoRootTipDialog extends CustomDialog {

    private final TextView messageText;

    public NoRootTipDialog(Context context) {
        super(context);
        messageText = new TextView(context);
        setView(messageText);
    }

    /** Gives the message area this height in dp. */
    public void setContentHeight(int heightDp) {
        messageText.setMinHeight(DisplayUtils.dipToPx(getContext(), heightDp));
    }

    public void showSingleButton(CharSequence message, CharSequence button, DialogInterface.OnClickListener listener) {
        messageText.setText(message);
        addButton(button, DialogInterface.BUTTON_POSITIVE, listener);
        show();
    }

    public void showTwoButtons(CharSequence message, CharSequence button1, DialogInterface.OnClickListener listener1,
            CharSequence button2, DialogInterface.OnClickListener listener2) {
        messageText.setText(message);
        addButton(button1, DialogInterface.BUTTON_POSITIVE, listener1);
        addButton(button2, DialogInterface.BUTTON_NEGATIVE, listener2);
        show();
    }
}
