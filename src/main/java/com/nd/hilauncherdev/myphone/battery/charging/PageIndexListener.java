/*
 * Callback interface with one method that receives an int index.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

public abstract interface PageIndexListener
{
  public abstract void onIndexChanged(int index);
}
