/*
 * Cached display values for one row of the migration list: icon, title and description.
 */
package com.daldato.launcher2.homemigrate;

import android.graphics.drawable.Drawable;

class MigrateAppEntry {
	Drawable icon;
	String title;
	String description;
}
