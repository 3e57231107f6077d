/*
 * A launcher shortcut view that groups four children: a label that carries the icon above its
 * text, a top-right message badge, a top-left delete mark and a folder mask image. init() looks
 * the children up by id, and most setters call it again while their field is still null, then act
 * only if the lookup found the view. setTag, updateByContent, updateMaskFolder and getDeleteRect
 * do not do this lookup, so init() must already have bound their views. The mask's show and shrink
 * animations share the mMaskHiding flag with the shrink animation's end callback.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 快捷方式控件封装类。
 * 
 */
public class DXShortCut extends RelativeLayout {

    TextView mFavorite;     // 名称
    TextView mRightTop;     // 右上角消息
    ImageView mLeftTop;     // 左上角删除
    ImageView mMaskFolder;
    /**
     * True from the start of the shrink animation until its end callback hides the mask or a show
     * request cancels it; the callback hides the mask only while this is still true.
     */
    private boolean mMaskHiding;

    Context mContext;

    public DXShortCut(Context context) {
        super(context);
        mContext = context;
    }

    public DXShortCut(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DXShortCut(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Searches this view's own descendants; an id that is not found leaves its field null, which
     * the guarded setters check again after calling this.
     */
    public void init() {
        mFavorite = (TextView) findViewById(R.id.favorite);
        mRightTop = (TextView) findViewById(R.id.right_top);
        mLeftTop = (ImageView) findViewById(R.id.left_top);
        mMaskFolder = (ImageView) findViewById(R.id.mask_folder);
    }

    /**
     * Shows the folder mask over the icon while an item hovers over it: dropping there makes a
     * folder of the two.
     */
    public void setMaskFolderVisible(boolean visible) {
        if (mMaskFolder != null) {
            mMaskFolder.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Whether the delete mark in the top-left corner shows. */
    public boolean isDeleteMode() {
        return mLeftTop != null && mLeftTop.getVisibility() == View.VISIBLE;
    }

    /** The delete mark's bounds, in this view's coordinates. */
    public void getDeleteRect(Rect r) {
        // Unlike the setters, this never calls init(), so mLeftTop must already be bound.
        mLeftTop.getHitRect(r);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    public void setLeftTopVisible(int visible) {
        if (mLeftTop != null) {
            mLeftTop.setVisibility(visible);
        } else {
            init();
            if (mLeftTop != null) {
                mLeftTop.setVisibility(visible);
            }
        }
    }

    public void setLeftTopDrawable(Drawable drawable) {
        if (mLeftTop != null) {
            mLeftTop.setImageDrawable(drawable);
        } else {
            init();
            if (mLeftTop != null) {
                mLeftTop.setImageDrawable(drawable);
            }
        }
    }

    public void setLeftTopDrawable(int resId) {
        if (mLeftTop != null) {
            mLeftTop.setImageResource(resId);
        } else {
            init();
            if (mLeftTop != null) {
                mLeftTop.setImageResource(resId);
            }
        }
    }

    public void setLeftTopViewListener(View.OnClickListener listener) {
        if (mLeftTop != null) {
            mLeftTop.setOnClickListener(listener);
        } else {
            init();
            if (mLeftTop != null) {
                mLeftTop.setOnClickListener(listener);
            }
        }
    }

    public void setIcon(Drawable icon) {
        if (mFavorite != null) {
            // Puts the icon above the label text at its intrinsic size; a null icon clears that
            // slot.
            mFavorite.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        } else {
            init();
            if (mFavorite != null) {
                mFavorite.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            }
        }
    }

    public void setTitle(CharSequence title) {
        if (mFavorite != null) {
            mFavorite.setText(title);
        } else {
            init();
            if (mFavorite != null) {
                mFavorite.setText(title);
            }
        }
    }

    @Override
    public void setTag(Object tag) {
        // Copies the tag to the label, badge and delete mark, so a listener handed one of those
        // children can read the same item; the mask is left untagged.
        super.setTag(tag);
        mFavorite.setTag(tag);
        mRightTop.setTag(tag);
        mLeftTop.setTag(tag);
    }

    public void initLeftTopViewForWorkspace(final Launcher launcher) {
        // Any non-zero mode shows the mark; the listener below is attached in every mode, so the
        // mark works if it is shown later.
        if (launcher.mLeftTopMode!=0) {
            setLeftTopDrawable(R.drawable.delete_substep);
            setLeftTopVisible(View.VISIBLE);
        }
        final Launcher lau=launcher;
        final DXShortCut cut=this;
        setLeftTopViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lau.removeItemView(cut, lau.workspace, true);
            }
        });
    }

    /**
     * 根据不同的状态设置快捷方式是否显示左上角的删除图标.
     */
    public void setState(final Launcher launcher, int state) {
        // Hiding first means every state except 4 ends with the mark hidden; for example, state 3
        // also clears its image, and any other value only hides it.
        setLeftTopVisible(View.GONE);
        switch (state) {
            case 3:
                setLeftTopDrawable(null);
                break;
            case 4:
                setLeftTopDrawable(R.drawable.delete_substep);
                setLeftTopVisible(View.VISIBLE);
                final Launcher lau=launcher;
                final DXShortCut cut=this;
                setLeftTopViewListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        lau.removeItemView(cut, lau.workspace, true);
                    }
                });
                break;
        }
    }

    public void updateByContent(String msg) {
        // For example, "5" shows a badge reading 5, while null, "" or "0" hides it.
        if (msg != null && !msg.equals("") && !msg.equals("0")) {
            mRightTop.setText(msg);
            mRightTop.setVisibility(View.VISIBLE);
        } else {
            mRightTop.setVisibility(View.GONE);
        }
    }

    public void updateMaskFolder(boolean isShow) {
        // Acts only when visibility would change or the mask is shrinking, so repeated calls with
        // the same flag do not restart the animation.
        if (isShow && (mMaskFolder.getVisibility() != View.VISIBLE || mMaskHiding)) {
            // Clearing the flag before restarting means that if a pending shrink's end callback
            // still runs, it leaves the mask visible.
            mMaskHiding = false;
            mMaskFolder.setVisibility(View.VISIBLE);
            playShowMaskFolderAnimaiton();
        } else if (!isShow && mMaskFolder.getVisibility() != View.GONE) {
            // The mask stays visible here; it becomes GONE only when the shrink animation ends.
            hideShowMaskFolderAnimaiton();
        }
    }

    private void playShowMaskFolderAnimaiton() {
        Animation toAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.mask_animation_scale_to_large);
        mMaskFolder.startAnimation(toAnim);
    }

    private void hideShowMaskFolderAnimaiton() {
        Animation toAnim = AnimationUtils.loadAnimation(mContext,
                R.anim.mask_animation_scale_to_small);
        toAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Skips hiding when a show request cleared the flag during the shrink.
                if (mMaskHiding) {
                    mMaskHiding = false;
                    mMaskFolder.setVisibility(View.GONE);
                }
            }
        });
        // Set before starting, so the end callback sees it even if the animation finishes at once.
        mMaskHiding = true;
        mMaskFolder.startAnimation(toAnim);
    }

    /** The icon-and-label view's click listener. */
    public void setDefaultViewListener(View.OnClickListener listener) {
        if (mFavorite == null) {
            init();
        }
        if (mFavorite != null) {
            mFavorite.setOnClickListener(listener);
        }
    }

    public void setText(int resId) {
        // Resolves the string through the context, then uses setTitle, which binds the label if
        // needed.
        setTitle(mContext.getText(resId));
    }

    /** The label's text, empty before the label is there. */
    public String getLabelText() {
        if (mFavorite == null) {
            init();
        }
        return mFavorite != null ? mFavorite.getText().toString() : "";
    }

    public void setRightTopVisible(boolean visible) {
        if (mRightTop == null) {
            init();
        }
        if (mRightTop != null) {
            mRightTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setRightTopDrawable(Drawable drawable) {
        if (mRightTop == null) {
            init();
        }
        if (mRightTop != null) {
            // Sets the badge's background, not its text.
            mRightTop.setBackgroundDrawable(drawable);
        }
    }

    /*
     * 父视图已处于按下状态时，不再把按下状态设置到本View
     */
    private static class IconActionHolder extends ImageView {
        public IconActionHolder(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setPressed(boolean pressed) {
            // Only a press that arrives while the parent is already pressed is dropped; releases
            // always pass through to the superclass.
            if (pressed && ((View) getParent()).isPressed()) {
                return;
            }
            super.setPressed(pressed);
        }
    }
}
