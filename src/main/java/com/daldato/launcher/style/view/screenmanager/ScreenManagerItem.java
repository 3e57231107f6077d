/*
 * Shows one workspace page as a thumbnail in the screen manager, and shows or hides its delete,
 * add and home controls according to the page's role. Child views are looked up in
 * onFinishInflate, so updateScreen and setEmptyScreenView need the item to be inflated first.
 * updateScreen styles the item either as the add-screen slot, as ScreenManager.isAddScreen
 * decides, or as a normal page. setEmptyScreenView hides the frame and home control but keeps the
 * item's space.
 */
package com.daldato.launcher.style.view.screenmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.dxhome.R;
import com.daldato.launcher.exported.DeskSettings;
import com.daldato.launcher.exported.AppOperations;
import com.daldato.launcher.view.container.workspace.Workspace;

/**
 * Manage every screen in ScreenManager.
 */
public class ScreenManagerItem extends FrameLayout {
    public View wholeView;
    private ImageView thumbnail;
    public ImageView deleteButton;
    private ImageView addButton;
    public ImageView homeButton;

    public ScreenManagerItem(Context context) {
        this(context, null);
    }

    public ScreenManagerItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenManagerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        wholeView = findViewById(R.id.screen_whole);
        thumbnail = (ImageView) findViewById(R.id.screen_thumbnail);
        deleteButton = (ImageView) findViewById(R.id.screen_delete_btn);
        // The delete button carries this item as its tag, so a shared click handler can get the
        // tapped item from the button alone.
        deleteButton.setTag(this);
        addButton = (ImageView) findViewById(R.id.screen_add);
        homeButton = (ImageView) findViewById(R.id.screen_home);
    }

    /**
     * index is the page position in workspace. The workspace child count decides whether this slot
     * is the add slot and whether deletion is offered.
     */
    public void updateScreen(Bitmap screenView, Workspace workspace, int index) {
        final int childCount = workspace.getChildCount();
        thumbnail.setImageBitmap(screenView);
        // These are made visible first because setEmptyScreenView may have left them INVISIBLE on
        // a reused item.
        AppOperations.setViewVisibility(wholeView, View.VISIBLE);
        AppOperations.setViewVisibility(homeButton, View.VISIBLE);
        if (ScreenManager.isAddScreen(childCount, index)) {
            // Add screen
            AppOperations.setViewVisibility(deleteButton, View.GONE);
            AppOperations.setViewVisibility(homeButton, View.GONE);
            AppOperations.setViewVisibility(addButton, View.VISIBLE);
            wholeView.setBackgroundResource(R.drawable.screen_mask_add);
        } else {
            // Normal screen
            AppOperations.setViewVisibility(deleteButton, childCount > 1? View.VISIBLE: View.GONE);
            AppOperations.setViewVisibility(homeButton, View.VISIBLE);
            AppOperations.setViewVisibility(addButton, View.GONE);
            // The home icon marks the configured main screen, and the mask background separately
            // marks the workspace's current page, so one item can show both.
            if (index == DeskSettings.getMainScreen()) {
                homeButton.setImageResource(R.drawable.screen_home_current);
            } else {
                homeButton.setImageResource(R.drawable.screen_home_normal);
            }
            if (index == workspace.currentPage) {
                wholeView.setBackgroundResource(R.drawable.screen_mask_current);
            } else {
                wholeView.setBackgroundResource(R.drawable.screen_mask_normal);
            }
        }
    }

    public void setEmptyScreenView(Bitmap screenView) {
        thumbnail.setImageBitmap(screenView);
        // INVISIBLE rather than GONE keeps the item's layout size. The delete and add buttons keep
        // whatever visibility they had before.
        AppOperations.setViewVisibility(wholeView, View.INVISIBLE);
        AppOperations.setViewVisibility(homeButton, View.INVISIBLE);
    }
}
