/*
 * An autocomplete text field used as the title bar's input. Back hides the keyboard, returns the
 * shared TitleBar instance to its indicator state and closes any suggestion popup. Gaining window
 * focus shows the keyboard. A threshold of zero or less allows filtering on empty text. Picking a
 * suggestion leaves the typed text as it is.
 */
package com.daldato.launcher2.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class TitleBar$SearchAutoComplete extends AutoCompleteTextView {
    
    /**
     * Mirrors the threshold that was requested, because the superclass raises values below 1 to 1
     * and so cannot report zero.
     */
    private int threshold;
    
    public TitleBar$SearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        threshold = getThreshold();
    }

    public TitleBar$SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = getThreshold();
    }
    
    public TitleBar$SearchAutoComplete(Context context) {
        super(context);
        threshold = getThreshold();
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back is caught here, before the input method sees it. Only ACTION_UP is consumed;
        // ACTION_DOWN goes on to super and then to onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                TitleBar.setSoftInputVisible(getContext(), this, false);

                // TitleBar.instance is cleared when the bar detaches, so it is checked for null
                // before use.
                if (TitleBar.instance != null) {
                    TitleBar.instance.setInputState(true, true);
                }

                if (isPopupShowing()) {
                    dismissDropDown();
                }
                return true;
            }
           
        }
        return super.onKeyPreIme(keyCode, event);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Showing the soft keyboard whenever the window regains focus keeps typing possible
            // after returning from another window.
            imm.showSoftInput(this, 0);
            if (TitleBar.isLandscape(getContext())) {
            }
        }
    }
    
    @Override
    public void setThreshold(int threshold) {
        super.setThreshold(threshold);
        // Stores the raw value, which can be zero or negative, before the superclass clamps its
        // own copy.
        this.threshold = threshold;
    }
    
    /**
     * Determine whether the user has entered enough characters based on the
     * {@link #setThreshold(int) threshold} value set previously.
     *
     * @return true if the text in the field is long enough
     */
    @Override
    public boolean enoughToFilter() {
        // With a stored threshold of 0 or less, filtering runs even on empty text; otherwise the
        // superclass length test decides.
        return threshold <= 0 || super.enoughToFilter();
    }

    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        boolean handled = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Back on key-down always hides the keyboard and resets the bar, but it is
                    // reported as handled only when a popup was closed; otherwise super also sees
                    // the key.
                    handled = hideInputAndPopup();
                    break;
            }
        }
        if (handled)
            return true;
        return super.onKeyDown(keyCode, event);
    }
    
    private boolean hideInputAndPopup() {
        boolean handled = false;
        TitleBar.setSoftInputVisible(getContext(), this, false);
        if (TitleBar.instance != null) {
            TitleBar.instance.setInputState(true, true);
        }
        if (isPopupShowing()) {
            dismissDropDown();
            handled = true;
        }
        return handled;
    }
    
    @Override
    protected void replaceText(CharSequence text) {
        // Don't replace the text in the AutoCompleteTextView when the user
        // clicks an item in the list.
    }
    
    @Override
    public void performCompletion() {
        // Do nothing.
    }
}
