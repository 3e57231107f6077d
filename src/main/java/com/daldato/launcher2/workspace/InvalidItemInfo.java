/*
 * Pooled-bitmap placeholder that matches no object and always reports itself invalid.
 */
package com.daldato.launcher2.workspace;

class InvalidItemInfo extends PooledBitmap {

    InvalidItemInfo(BitmapPool pool) {
        super(pool);
    }

    @Override
    public boolean matches(Object info) {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
