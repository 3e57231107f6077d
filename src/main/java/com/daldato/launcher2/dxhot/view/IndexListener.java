/*
 * Callback that receives an integer index each time it changes.
 */
package com.daldato.launcher2.dxhot.view;

public interface IndexListener {
    void onIndexChanged(int index);
}
