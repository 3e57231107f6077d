/*
 * Abstract Activity base holding two shared static coordinates and a direction field.
 */
package com.daldato.launcher2;

import android.app.Activity;

public abstract class DXTwoPartSettingsBase extends Activity {

    static int sTopFirstX = -1;

    static int sTopFirstY = -1;

    int mMoveDirection = 0;
}
