package com.nd.hilauncherdev.launcher.view.icon.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.launcher.config.layout.IconLayoutManager;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/**
 * An icon on the home screen: the item's icon centred at the top with its title below, sized by
 * the icon size and font settings.
 */
public class LauncherIconView extends View {

    /** What this view draws: the icon size in px and whether the label is shown. */
    public static class IconConfig {
        public int iconSize;
        public boolean drawLabel = true;
    }

    /** Where the icon and label go in the view, and the paints they are drawn with. */
    public static class IconLayout {
        public final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        public final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Rect iconRect = new Rect();
        int labelBaseline;

        /** The icon's rect for the view's current size. */
        public Rect getIconRect(IconConfig config) {
            return iconRect;
        }

        void layout(int width, int height, IconConfig config) {
            Paint.FontMetrics fm = labelPaint.getFontMetrics();
            int labelHeight = config.drawLabel ? (int) Math.ceil(fm.descent - fm.ascent) : 0;
            int size = Math.min(config.iconSize, Math.min(width, Math.max(0, height - labelHeight)));
            int top = Math.max(0, (height - size - labelHeight) / 2);
            int left = (width - size) / 2;
            iconRect.set(left, top, left + size, top + size);
            labelBaseline = (int) (iconRect.bottom - fm.ascent);
        }
    }

    protected final IconLayout iconLayout = new IconLayout();
    protected final IconConfig iconConfig = new IconConfig();
    public ShortcutInfo itemInfo;
    protected CharSequence label;
    protected Bitmap iconBitmap;

    public LauncherIconView(Context context) {
        super(context);
        init();
    }

    public LauncherIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LauncherIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        IconLayoutManager settings = IconLayoutManager.getInstance();
        iconConfig.iconSize = (int) (settings.getIconSize() * density);
        iconLayout.labelPaint.setTextSize(settings.getTextSize());
        iconLayout.labelPaint.setColor(settings.getFontColor());
        iconLayout.labelPaint.setShadowLayer(2f, 0f, 1f, Color.argb(0x99, 0, 0, 0));
        setFocusable(true);
        setClickable(true);
        setLongClickable(true);
    }

    /** Binds a shortcut: its title and icon are shown. */
    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        if (tag instanceof ShortcutInfo) {
            itemInfo = (ShortcutInfo) tag;
            if (itemInfo.title != null) {
                label = itemInfo.title;
            }
            loadIcon();
        }
    }

    /** Takes the icon from the bound item: its bitmap, else its drawable. */
    public void loadIcon() {
        if (itemInfo == null) {
            return;
        }
        if (itemInfo.iconBitmap != null) {
            updateIcon(itemInfo.iconBitmap);
        } else if (itemInfo.icon != null) {
            setIcon(itemInfo.icon);
        }
    }

    public void updateIcon(Bitmap bitmap) {
        iconBitmap = bitmap;
        postInvalidate();
    }

    public void updateTitle(CharSequence title) {
        label = title;
        postInvalidate();
    }

    public void setIconBitmap(Bitmap bitmap) {
        iconBitmap = bitmap;
        invalidate();
    }

    public void setIcon(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            setIconBitmap(((BitmapDrawable) drawable).getBitmap());
        } else if (drawable != null) {
            int w = Math.max(1, drawable.getIntrinsicWidth());
            int h = Math.max(1, drawable.getIntrinsicHeight());
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(c);
            setIconBitmap(b);
        }
    }

    public void setLabel(CharSequence label) {
        this.label = label;
        setContentDescription(label);
        invalidate();
    }

    public CharSequence getLabel() {
        return label;
    }

    /** The icon's rect in this view, for its current size. */
    public Rect getIconRect() {
        iconLayout.layout(getWidth(), getHeight(), iconConfig);
        return iconLayout.getIconRect(iconConfig);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = iconLayout.labelPaint.getFontMetrics();
        int pad = iconConfig.iconSize / 8;
        int w = iconConfig.iconSize + 2 * pad;
        int h = iconConfig.iconSize + 2 * pad + (iconConfig.drawLabel ? (int) Math.ceil(fm.descent - fm.ascent) : 0);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        iconLayout.layout(w, h, iconConfig);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        iconLayout.layout(getWidth(), getHeight(), iconConfig);
        drawIcon(canvas, iconLayout.getIconRect(iconConfig));
        if (iconConfig.drawLabel && !TextUtils.isEmpty(label)) {
            drawLabel(canvas, iconLayout.labelPaint);
        }
    }

    protected void drawIcon(Canvas canvas, Rect r) {
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            canvas.drawBitmap(iconBitmap, null, r, iconLayout.iconPaint);
        }
    }

    /** Draws the label centred under the icon, cut to the view's width. */
    protected void drawLabel(Canvas canvas, Paint p) {
        String text = TextUtils.ellipsize(label, new android.text.TextPaint(p), getWidth(),
                TextUtils.TruncateAt.END).toString();
        float x = (getWidth() - p.measureText(text)) / 2f;
        canvas.drawText(text, x, iconLayout.labelBaseline, p);
    }
}
