/*
 * Draws a shortcut as a TextView whose only compound drawable is an icon on top, with up to three
 * overlays painted after the normal draw. In drawing order, these are a board chosen by iconType,
 * a paused or downloading mask chosen by iconMaskType, and a checked or unchecked mark at the top
 * right chosen by rightTopType. A type of 0, or any value other than 1 and 2, draws no overlay.
 * Overlay drawables are static, loaded on first use and shared by all instances. Each
 * compound-drawable setter ends in setCompoundDrawables, which keeps only the top drawable as the
 * icon and applies the stored alpha.
 */
package com.daldato.launcher.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class DownloadShortCut extends TextView {
    private Drawable icon = null;
    private int alpha = 255;
    private int iconMaskType = 0;
    private int rightTopType = 0;
    /**
     * Defaults to 1, so the update-folder board is drawn until setIconType changes it.
     */
    private int iconType = 1;

    /**
     * Static caches shared by every instance, each created once from resources with its intrinsic
     * bounds.
     */
    private static Drawable pausedIcon = null;
    private static Drawable downloadingIcon = null;
    private static Drawable updateFolderIcon = null;
    private static Drawable virtualFrontIcon = null;
    private static Drawable checkedIcon = null;
    private static Drawable uncheckedIcon = null;

    public DownloadShortCut(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
    }

    public DownloadShortCut(Context context) {
        super(context);
        setDrawingCacheEnabled(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The overlays are painted after super.draw so they sit above the text and icon, and their
        // order decides which one covers which.
        super.draw(canvas);

        if (iconType != 0) {
            drawIconType(canvas);
        }

        if (iconMaskType != 0) {
            drawIconMask(canvas);
        }

        if (rightTopType != 0) {
            drawRightTopMark(canvas);
        }
    }

    private void drawIconType(Canvas canvas) {
        Drawable iconType_drawable = null;

        if (iconType == 1) {
            if (updateFolderIcon == null) {
                updateFolderIcon = getResources().getDrawable(R.drawable.dx_update_folder_board);
                updateFolderIcon.setBounds(0, 0, updateFolderIcon.getIntrinsicWidth(), updateFolderIcon.getIntrinsicHeight());
            }
            iconType_drawable = updateFolderIcon;
        } else if (iconType == 2) {
            if (virtualFrontIcon == null) {
                virtualFrontIcon = getResources().getDrawable(R.drawable.folder_virtual_front_board);
                virtualFrontIcon.setBounds(0, 0, virtualFrontIcon.getIntrinsicWidth(), virtualFrontIcon.getIntrinsicHeight());
            }
            iconType_drawable = virtualFrontIcon;
        }

        // Nothing is drawn without an icon, because the board is centred on the icon's width.
        if (iconType_drawable != null && icon != null) {
            canvas.save();
            int left = mScrollX + getCompoundPaddingLeft();
            // Despite its name, right holds the content width, and the icon's width is centred
            // within it: a 100-pixel view with 10 pixels of padding on each side and a 48-pixel
            // icon gives 10 + (80 - 48) / 2 = 26.
            int right = mRight - mLeft - getCompoundPaddingRight() - getCompoundPaddingLeft();
            canvas.translate(left + (right - icon.getBounds().width()) / 2, mScrollY + mPaddingTop);
            iconType_drawable.draw(canvas);
            canvas.restore();
        }
    }

    private void drawIconMask(Canvas canvas) {
        Drawable drawable = null;

        if (this.iconMaskType == 1) {
            if (pausedIcon == null) {
                pausedIcon = getResources().getDrawable(R.drawable.dx_update_folder_paused);
                pausedIcon.setBounds(0, 0, pausedIcon.getIntrinsicWidth(), pausedIcon.getIntrinsicHeight());
            }
            drawable = pausedIcon;
        } else if (this.iconMaskType == 2) {
            if (downloadingIcon == null) {
                downloadingIcon = getResources().getDrawable(R.drawable.dx_update_folder_downloading);
                downloadingIcon.setBounds(0, 0, downloadingIcon.getIntrinsicWidth(), downloadingIcon.getIntrinsicHeight());
            }
            drawable = downloadingIcon;
        }

        if (drawable != null) {
            canvas.save();
            int left = mScrollX + getCompoundPaddingLeft();
            int right = mRight - mLeft - getCompoundPaddingRight() - getCompoundPaddingLeft();
            // Uses the same placement as the board, so the mask lines up with it over the icon.
            canvas.translate(left + (right - icon.getBounds().width()) / 2, mScrollY + mPaddingTop);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    private void drawRightTopMark(Canvas canvas) {
        Drawable drawable = null;

        if (rightTopType == 1) {
            if (checkedIcon == null) {
                checkedIcon = getResources().getDrawable(R.drawable.dx_checkbtn_checked);
                checkedIcon.setBounds(0, 0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicHeight());
                checkedIcon.setDither(false);
            }
            drawable = checkedIcon;
        } else if (rightTopType == 2) {
            if (uncheckedIcon == null) {
                uncheckedIcon = getResources().getDrawable(R.drawable.dx_checkbtn_unchecked);
                uncheckedIcon.setBounds(0, 0, uncheckedIcon.getIntrinsicWidth(), uncheckedIcon.getIntrinsicHeight());
                uncheckedIcon.setDither(false);
            }
            drawable = uncheckedIcon;
        }

        if (drawable != null) {
            // x is the gap between the icon and each side of the view. If x exceeds half the
            // mark's width, the mark's centre sits on the icon's right edge: width 100, icon 60
            // and mark 24 give x = 20 and left = 100 - (20 + 12) = 68, centring the mark at 80.
            // Otherwise the mark sits flush with the right edge.
            int x = (getWidth() - icon.getIntrinsicWidth()) / 2;
            int left = (x > (drawable.getIntrinsicWidth() / 2)) ? (getWidth() - (x + drawable.getIntrinsicWidth() / 2)) : (getWidth() - drawable.getIntrinsicWidth());

            canvas.save();
            canvas.translate(mScrollX + left, mScrollY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setIcon(Bitmap bitmap) {
        // Wraps the bitmap and routes it through the override below, so it is sized to the app
        // icon dimension.
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap), null, null);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(
        Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (top != null) {
            // The dimension is rounded to the nearest pixel, and the top drawable is forced to a
            // square of that size whatever its own size; left, right and bottom are discarded.
            int defaultIconSize = (int) (getResources().getDimension(R.dimen.app_icon_size) + 0.5);
            top.setBounds(0, 0, defaultIconSize, defaultIconSize);
        }

        setCompoundDrawables(null, top, null, null);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // Only top is kept, and it takes the alpha last given to setAlpha.
        icon = top;
        if (icon != null) {
            icon.setAlpha(alpha);
        }
        super.setCompoundDrawables(null, icon, null, null);
    }

    public void setIconType(int type) {
        // Redraws only when the value changes; setRightTopType and setIconMaskType follow the same
        // rule.
        if (this.iconType != type) {
            this.iconType = type;
            invalidate();
        }
    }

    public void setAlpha(int alpha) {
        // Unlike the type setters, this does not invalidate. It affects the current icon and any
        // icon set later through setCompoundDrawables.
        this.alpha = alpha;
        if (icon != null) {
            icon.setAlpha(this.alpha);
        }
    }

    public void setRightTopType(int rightTopType) {
        int oldType = this.rightTopType;
        this.rightTopType = rightTopType;
        if (oldType != rightTopType) invalidate();
    }

    public void setIconMaskType(int iconMaskType) {
        int oldType = this.iconMaskType;
        this.iconMaskType = iconMaskType;
        if (oldType != iconMaskType) invalidate();
    }
}
