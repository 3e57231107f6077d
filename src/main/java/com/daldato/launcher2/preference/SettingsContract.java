/*
 * Gives each settings table contract the standard _ID and _COUNT column names.
 */
package com.daldato.launcher2.preference;

import android.provider.BaseColumns;

public interface SettingsContract extends BaseColumns {

}
