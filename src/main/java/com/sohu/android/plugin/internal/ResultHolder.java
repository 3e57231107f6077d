/*
 * Mutable box that lets a callback hand a value back to its caller.
 */
package com.sohu.android.plugin.internal;

final class ResultHolder
{
  Object value;
}
