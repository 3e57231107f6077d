package com.daldato.launcher.exported;

import android.view.View;

/** Told when an item's view is clicked. */
public interface ClickCallback extends View.OnClickListener {
}
