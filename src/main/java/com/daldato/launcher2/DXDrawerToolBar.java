/*
 * A toolbar layout for the app drawer whose two top corner image buttons get their icons and
 * backgrounds only while the bar is visible. The buttons are looked up in onFinishInflate, so
 * showButtons and hideButtons rely on inflation having finished.
 */
package com.daldato.launcher2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;

public class DXDrawerToolBar extends RelativeLayout {

    private Launcher launcher;

    private ImageView rightTopButton;

    private ImageView leftTopButton;

    private Context context;

    public DXDrawerToolBar(Context context) {
        this(context, null);
    }

    public DXDrawerToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        rightTopButton = (ImageView) findViewById(R.id.drawer_right_top);
        leftTopButton = (ImageView) findViewById(R.id.drawer_left_top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A previous width of 0 means the first sizing, so the buttons are filled then even
        // without a visibility change.
        if (oldw == 0) {
            showButtons();
        }

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Any non-visible state, INVISIBLE or GONE, clears both images and backgrounds.
        if (visibility == View.VISIBLE) {
            showButtons();
        } else {
            hideButtons();
        }
    }

    public void showButtons() {
        rightTopButton.setImageResource(R.drawable.dx_drawer_right_home);
        leftTopButton.setImageResource(R.drawable.dx_drawer_left_del);
        rightTopButton.setBackgroundResource(R.drawable.dx_drawer_right_bg);
        leftTopButton.setBackgroundResource(R.drawable.dx_drawer_left_bg);
    }

    public void hideButtons() {
        rightTopButton.setImageDrawable(null);
        leftTopButton.setImageDrawable(null);
        rightTopButton.setBackgroundDrawable(null);
        leftTopButton.setBackgroundDrawable(null);
    }
}
