/*
 * Application subclass whose onCreate only runs the platform's default startup.
 */
package cn.dm.common.gamecenter;

import android.annotation.SuppressLint;
import android.app.Application;

@SuppressLint("NewApi")
public class DxHomeAppliction extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
