/*
 * Action run with a resolved plugin service intent and its record.
 */
package com.sohu.android.plugin.internal;

import android.content.Intent;

abstract interface ServiceIntentCallback
{
  public abstract void handle(Intent intent, ServiceRecord record);
}
