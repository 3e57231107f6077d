/*
 * Text watcher that caps an EditText at 50 characters and shows the remaining count in a counter
 * view. When enabled is set, or on API level 14 and later, it only clears the counter and applies
 * no limit.
 */
package com.daldato.launcher2;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class LengthLimitWatcher implements TextWatcher {
    final Launcher launcher;
    final boolean enabled;
    final EditText editText;
    final TextView counterView;

    LengthLimitWatcher(Launcher _launcher, boolean flag, EditText _editText, TextView _counterView) {
        launcher = _launcher;
        enabled = flag;
        editText = _editText;
        counterView = _counterView;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        int length = 0;
        // On this branch the counter is blanked and the text is never trimmed.
        if (enabled || Build.VERSION.SDK_INT >= 14) {
            counterView.setText("");
        } else {
            // Longer text is cut back to 50 characters and the cursor is put at the end. setText
            // triggers onTextChanged again, and that nested call sees the 50 characters.
            if (text != null && text.length() > 50) {
                // cut the input text.
                String cutText = text.substring(0, 50);
                editText.setText(cutText);
                editText.setSelection(cutText.length());
            }
            // Counts from the text as it arrived, not the cut text, and clamps at 0. Example: 42
            // characters show 8, and 60 characters give -10, which shows as 0.
            length = 50 - text.length();
            if (length <= 0) length = 0;

            counterView.setText(String.valueOf(length));
        }
    }
}
