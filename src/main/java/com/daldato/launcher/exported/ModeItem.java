package com.daldato.launcher.exported;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daldato.launcher.view.item.BubbleTextView;

import java.util.ArrayList;

/** An entry of an add-mode tab: its title, the entries under it (with their parent) and what it starts. */
public class ModeItem {
    public String title;
    public ModeItem parent;
    public ArrayList subItems = new ArrayList();
    /** What choosing the entry starts; null for an entry that only opens its sub-entries. */
    public Intent intent;

    /** The entry's title in the given icon view, else in a new one. */
    public View createView(Context context, View reuse) {
        BubbleTextView v = reuse instanceof BubbleTextView ? (BubbleTextView) reuse : new BubbleTextView(context);
        v.setText(title);
        v.setTag(this);
        return v;
    }

    @Override
    public String toString() {
        return "ModeItem(" + title + ")";
    }
}
