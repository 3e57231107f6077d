/*
 * Callback interface with one no-argument, no-result method.
 */
package com.nd.hilauncherdev.myphone.battery.charging;

public abstract interface CompletionListener
{
  public abstract void onComplete();
}
