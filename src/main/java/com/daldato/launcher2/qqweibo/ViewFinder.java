/*
 * Searches a view tree depth-first, either for a view with a given id or for the first EditText,
 * scanning children from last to first and descending into each nested group before trying the
 * previous sibling.
 */
package com.daldato.launcher2.qqweibo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

public class ViewFinder {
    public static View findViewById(ViewGroup parent, int id) {
        // A null parent yields null instead of throwing.
        if (parent == null) {
            return null;
        }
        
        // Scanning from the highest index means duplicates resolve to the later child; with
        // children A and B both holding id 5, B is checked first and returned.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getId() == id) {
                return child;
            }
            
            if (child instanceof ViewGroup) {
                // A null result from the subtree falls through to the next lower sibling.
                child = findViewById((ViewGroup) child, id);
                if (child != null) {
                    return child;
                }
            }
        }
        
        return null;
    }

    public static View findEditText(ViewGroup parent) {
        if (parent == null) {
            return null;
        }

        // Same reverse depth-first order as findViewById, so the EditText in the last child branch
        // is found first.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof EditText) {
                return child;
            }

            if (child instanceof ViewGroup) {
                child = findEditText((ViewGroup) child);
                if (child != null) {
                    return child;
                }
            }
        }

        return null;
    }    
}
