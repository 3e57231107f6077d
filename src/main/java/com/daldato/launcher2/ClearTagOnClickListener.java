/*
 * Dialog button handler that clears the tag on the given view and sets the given text view to "0".
 * The launcher field is not used.
 */
package com.daldato.launcher2;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

class ClearTagOnClickListener implements DialogInterface.OnClickListener {
    final Launcher launcher;
    final View tagView;
    final TextView textView;

    ClearTagOnClickListener(Launcher _launcher, View _tagView, TextView _textView) {
        launcher = _launcher;
        tagView = _tagView;
        textView = _textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tagView.setTag(null);
        textView.setText("0");
    }
}
