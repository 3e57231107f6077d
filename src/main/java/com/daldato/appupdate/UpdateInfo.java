/*
 * A plain holder for the result of an update check, with available false and priority 0 until a
 * caller sets them.
 */
package com.daldato.appupdate;

import java.util.List;
import java.util.Map;

public class UpdateInfo {

	public boolean available = false;

	public String name;

	public String description;

    public String versionName;

	public String versionNameText;

	public int versionCode;

	public int priority = 0;

	public String downloadUrl;

	public Map extras;

	public List updateItems;

}
