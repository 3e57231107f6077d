/*
 * A tile in the screen manager that shows one workspace screen as a thumbnail with overlay icons.
 * After inflation the child views are looked up once and kept in fields. bindScreen reads the
 * workspace's screen count, the saved home screen and the current screen to pick which of the
 * remove, add and home icons show and which frame background applies.
 */
package com.daldato.launcher2.screenmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.R;
import com.daldato.launcher2.util.AppPrefs;

public class DXScreenManagerItem extends FrameLayout {

    View frame;
    private ImageView thumbnail;
    ImageView removeButton;
    ImageView defaultIcon;
    private ImageView addIcon;
    boolean selected = false;

    public DXScreenManagerItem(Context context) {
        this(context, null);
    }

    public DXScreenManagerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DXScreenManagerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain all these ids; without iv_remove, the setTag call below
        // throws a NullPointerException.
        frame = findViewById(R.id.frame_layout);
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
        // Tagging the button with this tile lets a click listener on the button reach the tile
        // through getTag().
        removeButton.setTag(this);
        addIcon = (ImageView) findViewById(R.id.iv_add);
        defaultIcon = (ImageView) findViewById(R.id.iv_default);
    }

    public void bindScreen(Bitmap bitmap, Launcher launcher, int screen) {
        int screenCount = launcher.workspace.getChildCount();
        thumbnail.setImageBitmap(bitmap);
        frame.setVisibility(View.VISIBLE);
        defaultIcon.setVisibility(View.VISIBLE);
        // this slot offers adding a new screen instead of showing an existing one
        if (DXScreenManager.isAddItem(screenCount, screen)) {
            removeButton.setVisibility(View.GONE);
            defaultIcon.setVisibility(View.GONE);
            addIcon.setVisibility(View.VISIBLE);
            frame.setBackgroundResource(R.drawable.screenmanager_add_frame);
        } else {
            // With one screen left, for example screenCount 1, the remove button is hidden, so the
            // last screen offers no remove option.
            removeButton.setVisibility(screenCount > 1 ? View.VISIBLE : View.GONE);
            defaultIcon.setVisibility(View.VISIBLE);
            addIcon.setVisibility(View.GONE);
            // The home marker is on only for the screen saved in the preferences as home.
            if (screen == AppPrefs.getHomeScreen(launcher)) {
                defaultIcon.setImageResource(R.drawable.default_on);
            }
            else {
                defaultIcon.setImageResource(R.drawable.default_off);
            }
            if (screen == launcher.workspace.getCurrentScreen()) {
                frame.setBackgroundResource(R.drawable.screenmanger_selected_frame);
            } else {
                frame.setBackgroundResource(R.drawable.screenmanger_frame);
            }
        }
    }

    /**
     * INVISIBLE keeps the frame and home icon's layout space, unlike GONE. The remove and add
     * icons are left as the last bind set them.
     */
    public void setThumbnail(Bitmap bitmap) {
        thumbnail.setImageBitmap(bitmap);
        frame.setVisibility(View.INVISIBLE);
        defaultIcon.setVisibility(View.INVISIBLE);
    }

}
