/*
 * Presents one row of up to three wallpaper slots (left, middle, right), each an ImageView inside
 * a container with its own status tag. The containers, not the images, take clicks and key focus;
 * their focus listener records which slot last gained focus in a static index shared by every row,
 * and setSelected moves focus to that same slot when a row is selected. Setting a slot's bitmap
 * also draws the board background on its container, while resetBoards and updateBoards clear or
 * draw boards across slots. clear returns the row to an empty state by removing boards, images,
 * click listeners and status tags, so it can be filled again for other wallpapers.
 */
package com.daldato.launcher2.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldato.dxhome.R;

public class ListItemWallpaperOverview extends ListItem implements View.OnFocusChangeListener {
    private ImageView imageLeft;
    private ImageView imageMid;
    private ImageView imageRight;

    private Bitmap leftBitmap;
    private Bitmap midBitmap;
    private Bitmap rightBitmap;

    private ViewGroup layoutLeft;
    private ViewGroup layoutMid;
    private ViewGroup layoutRight;

    private ImageView statusTagLeft;
    private ImageView statusTagMid;
    private ImageView statusTagRight;

    /**
     * Index of the last focused board, used to restore focus when the item is selected.
     */
    private static int focusedIndex = 0;

    public ListItemWallpaperOverview(Context context) {
        this(context, null);
    }

    public ListItemWallpaperOverview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemWallpaperOverview(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is accepted for the constructor chain but never used.
        super(context, attrs);

        //设置布局
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.theme_list_item_wallpaper_overview, this, true);

        layoutLeft = (ViewGroup) findViewById(R.id.theme_wallpaper_layout_left);
        layoutMid = (ViewGroup) findViewById(R.id.theme_wallpaper_layout_mid);
        layoutRight = (ViewGroup) findViewById(R.id.theme_wallpaper_layout_right);

        imageLeft = (ImageView) findViewById(R.id.theme_wallpaper_imageview_left);
        imageMid = (ImageView) findViewById(R.id.theme_wallpaper_imageview_mid);
        imageRight = (ImageView) findViewById(R.id.theme_wallpaper_imageview_right);

        statusTagLeft = (ImageView) findViewById(R.id.theme_status_tag_left);
        statusTagMid = (ImageView) findViewById(R.id.theme_status_tag_mid);
        statusTagRight = (ImageView) findViewById(R.id.theme_status_tag_right);

        // Only the containers are clickable and focusable, so touches and key focus land on the
        // views that carry the click and focus listeners.
        layoutLeft.setClickable(true);
        layoutLeft.setFocusable(true);

        layoutMid.setClickable(true);
        layoutMid.setFocusable(true);

        layoutRight.setClickable(true);
        layoutRight.setFocusable(true);

        // Leaving the images non-clickable keeps them from consuming touches, so a tap on a
        // thumbnail reaches its container's click listener.
        imageLeft.setClickable(false);
        imageLeft.setFocusable(false);

        imageMid.setClickable(false);
        imageMid.setFocusable(false);

        imageRight.setClickable(false);
        imageRight.setFocusable(false);


        // listen focus change
        layoutLeft.setOnFocusChangeListener(this);
        layoutMid.setOnFocusChangeListener(this);
        layoutRight.setOnFocusChangeListener(this);
    }

    /**
     * Gives all three containers the same height; their layout params must be
     * LinearLayout.LayoutParams or the cast throws ClassCastException.
     */
    public void setItemHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutLeft.getLayoutParams();
        lp.height = height;
        layoutLeft.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) layoutMid.getLayoutParams();
        lp.height = height;
        layoutMid.setLayoutParams(lp);

        lp = (LinearLayout.LayoutParams) layoutRight.getLayoutParams();
        lp.height = height;
        layoutRight.setLayoutParams(lp);
    }

    /**
     * Drawing the board here means a slot that receives a bitmap always shows its board,
     * independent of updateBoards.
     */
    public void setLeftBitmap(Bitmap bitmap) {
        layoutLeft.setBackgroundResource(R.drawable.theme_wallpaper_board);
        imageLeft.setImageBitmap(bitmap);
    }

    public void setMidBitmap(Bitmap bitmap) {
        layoutMid.setBackgroundResource(R.drawable.theme_wallpaper_board);
        imageMid.setImageBitmap(bitmap);
    }

    public void setRightBitmap(Bitmap bitmap) {
        layoutRight.setBackgroundResource(R.drawable.theme_wallpaper_board);
        imageRight.setImageBitmap(bitmap);
    }

    public void setLeftClickListener(OnClickListener listener) {
        layoutLeft.setOnClickListener(listener);
    }

    public void setMidClickListener(OnClickListener listener) {
        layoutMid.setOnClickListener(listener);
    }

    public void setRightClickListener(OnClickListener listener) {
        layoutRight.setOnClickListener(listener);
    }

    public ImageView getLeftImage() {
        return imageLeft;
    }

    public ImageView getMidImage() {
        return imageMid;
    }

    public ImageView getRightImage() {
        return imageRight;
    }

    public ViewGroup getLeftLayout() {
        return layoutLeft;
    }

    public ViewGroup getMidLayout() {
        return layoutMid;
    }

    public ViewGroup getRightLayout() {
        return layoutRight;
    }

    /**
     * A resource id of 0 removes the background, which is how resetBoards clears all three boards.
     */
    private void setBoardResource(int res) {
        layoutLeft.setBackgroundResource(res);
        layoutMid.setBackgroundResource(res);
        layoutRight.setBackgroundResource(res);
    }

    public void resetBoards() {
        setBoardResource(0);
    }

    /**
     * Draws the board on the first |delta| slots counted from the left, at most three. Example:
     * delta -2 gives 2, so case 2 sets the middle board and falls into case 1 for the left; delta
     * 5 enters default and falls through all three. Delta 0 changes nothing, and boards already
     * drawn are never removed here.
     */
    public void updateBoards(int delta) {
        // falls through: larger deltas draw the board on more slots
        switch (Math.abs(delta)) {
        case 0:
            break;
        default:
            layoutRight.setBackgroundResource(R.drawable.theme_wallpaper_board);
        case 2:
            layoutMid.setBackgroundResource(R.drawable.theme_wallpaper_board);
        case 1:
            layoutLeft.setBackgroundResource(R.drawable.theme_wallpaper_board);
            break;
        }
    }

    /**
     * Leaves the row blank: no boards, images, click listeners or visible tags; the caller must
     * set each of these again when refilling.
     */
    public void clear() {
        resetBoards();

        imageLeft.setImageBitmap(null);
        imageMid.setImageBitmap(null);
        imageRight.setImageBitmap(null);

        setLeftClickListener(null);
        setMidClickListener(null);
        setRightClickListener(null);

        // Status tags start hidden after clear; a caller shows a slot's tag through its getter.
        statusTagLeft.setVisibility(GONE);
        statusTagMid.setVisibility(GONE);
        statusTagRight.setVisibility(GONE);

        // more free unused bitmap
        if (leftBitmap != null) {
            leftBitmap.recycle();
            leftBitmap = null;
        }

        if (midBitmap != null) {
            midBitmap.recycle();
            midBitmap = null;
        }

        if (rightBitmap != null) {
            rightBitmap.recycle();
            rightBitmap = null;
        }
    }

    public ImageView getLeftStatusTag() {
        return statusTagLeft;
    }

    public ImageView getMidStatusTag() {
        return statusTagMid;
    }

    public ImageView getRightStatusTag() {
        return statusTagRight;
    }

    /**
     * Clears the boards' selection and moves focus to the last focused board.
     */
    @Override
    public void setSelected(boolean isFocused) {
        // The containers are deselected so their selected state never marks a slot; because
        // focusedIndex is static, a newly selected row focuses the slot index last focused in any
        // row.
        super.setSelected(isFocused);
        getLeftLayout().setSelected(false);
        getMidLayout().setSelected(false);
        getRightLayout().setSelected(false);

        if (isFocused) {
            // focusedIndex only ever holds 0, 1 or 2, set in onFocusChange or its initial 0, so
            // one case always matches.
            switch (focusedIndex) {
            case 0:
                getLeftLayout().requestFocus();
                break;
            case 1:
                getMidLayout().requestFocus();
                break;
            case 2:
                getRightLayout().requestFocus();
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only gains of focus are recorded; a loss, or focus on a view other than the three
        // containers, keeps the previous index for later restore.
        if (hasFocus) {
            if (view == getLeftLayout()) {
                focusedIndex = 0;
            } else if (view == getMidLayout()) {
                focusedIndex = 1;
            } else if (view == getRightLayout()) {
                focusedIndex = 2;
            }
        }
    }
}
