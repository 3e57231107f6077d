/*
 * Caches one pinned header's label and its original text colors and background; setHeaderAlpha
 * stores it as the header's tag.
 */
package com.daldato.launcher2.drawer;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

final class SectionHeaderHolder {
    public TextView label;
    public ColorStateList textColors;
    public Drawable background;
}
