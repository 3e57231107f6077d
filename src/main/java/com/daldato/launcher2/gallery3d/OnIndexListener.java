package com.daldato.launcher2.gallery3d;

/**
 * Told which screen the 3D screen gallery has settled on.
 */
public interface OnIndexListener {
    void onIndexChanged(int index);
}
