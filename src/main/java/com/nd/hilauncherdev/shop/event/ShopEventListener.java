/*
 * Callback for local shop events; each call carries an action name and an optional Bundle.
 */
package com.nd.hilauncherdev.shop.event;

import android.os.Bundle;

public abstract interface ShopEventListener {

	public void onEvent(String action, Bundle data);

}
