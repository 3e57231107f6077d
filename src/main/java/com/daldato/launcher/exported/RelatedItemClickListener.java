package com.daldato.launcher.exported;

import android.app.Activity;

/** A recommended game opens its detail screen. */
public class RelatedItemClickListener extends SearchResultItemClickListener {
	public RelatedItemClickListener(Activity activity) {
		super(activity);
	}
}
