/*
 * Implements a folder whose contents the user manages: it shows a UserFolderInfo's contents in a
 * grid, lets the title be renamed in place, and accepts dropped apps and shortcuts. fromXml
 * inflates the layout and places it around the folder icon, and bind then fills it. Drops add the
 * item to the grid's ShortcutsAdapter and store it with this folder as its container. A successful
 * drag out removes mDragItem again. Renaming writes the title to the database, rebinds the folder
 * and updates the matching workspace icon.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.drag.DragView;
import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.workspace.ShortcutInfo;
import com.daldato.launcher2.workspace.Workspace;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class UserFolder extends Folder implements DropTarget {
    protected ImageView mTitleEditImage;

    protected EditText mTitleEditor;

    protected ImageButton mSaveButton;

    protected TextView mTitleEditText;

    /**
     * Keyboard service, used to hide the soft keyboard once a title is saved.
     */
    private InputMethodManager imm;

    public UserFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViewById(R.id.folder_layout).getBackground().setDither(false);
        mTitleEditImage = (ImageView) findViewById(R.id.title_edit_image);
        mTitleEditor = (EditText) findViewById(R.id.folder_title_edit);
        mSaveButton = (ImageButton) findViewById(R.id.folder_title_save);
        mTitleEditText = (TextView) findViewById(R.id.title_edit_text);

        // Enters edit mode by hiding the title text, its edit label and its edit image, then
        // showing the editor and the save button; the save listener reverses this.
        OnClickListener editTitleListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                mTitleText.setVisibility(View.GONE);
                mTitleEditText.setVisibility(View.GONE);
                mTitleEditImage.setVisibility(View.GONE);
                mTitleEditor.setVisibility(View.VISIBLE);
                mSaveButton.setVisibility(View.VISIBLE);
            }
        };

        mTitleEditImage.setOnClickListener(editTitleListener);
        mTitleEditText.setOnClickListener(editTitleListener);

        // The new title is first stored on the FolderInfo and in the database. bind then refreshes
        // the editor text and rebuilds the adapter from contents. The workspace icon, if one is
        // found for this info, gets the same title and a relayout. An empty string is saved as it
        // is.
        mSaveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                FolderInfo info = getInfo();
                String str = mTitleEditor.getText().toString();
                // A null result is tolerated below; any non-null view found for the tag must be a
                // DXFolderIcon for this cast to succeed.
                DXFolderIcon icon = (DXFolderIcon) mLauncher.getWorkspace().getViewForTag(info);
                info.title = str;
                LauncherModel.updateItemInDatabase(mContext, info);

                bind(info);
                if (icon != null) {
                    icon.setTitle(str);
                    mLauncher.getWorkspace().requestLayout();
                }

                mTitleEditor.setVisibility(View.GONE);
                mSaveButton.setVisibility(View.GONE);
                mTitleText.setVisibility(View.VISIBLE);
                mTitleEditText.setVisibility(View.VISIBLE);
                mTitleEditImage.setVisibility(View.VISIBLE);

                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        });

    }

    /**
     * Applies the same placement rules as RecentInstallFolder.fromXml, but finds the views by id.
     * The above/below split adds the pos_y_offset dimension instead of a fixed 40. Only the chosen
     * pointer image is made visible here.
     */
    static UserFolder fromXml(Context context, FolderInfo info, int[] pos, int cellLayoutH,
            int cellLayoutW, long container) {
        final Resources res = context.getResources();
        int orientation = res.getConfiguration().orientation;
        final UserFolder number = (UserFolder) LayoutInflater.from(context).inflate(
                R.layout.user_folder, null);
        ViewGroup folderContent = (ViewGroup) number.findViewById(R.id.folder_layout);
        TextView folderTitleText = (TextView) number.findViewById(R.id.folder_title_text);
        EditText folderTitleEditor = (EditText) number.findViewById(R.id.folder_title_edit);
        ImageButton saveButton = (ImageButton) number.findViewById(R.id.folder_title_save);
        ImageView titleEditImage = (ImageView) number.findViewById(R.id.title_edit_image);
        TextView titleEditText = (TextView) number.findViewById(R.id.title_edit_text);
        GridView folderContentGrid = (GridView) number.findViewById(R.id.folder_content);
        ImageView folderTriangleUp = (ImageView) number.findViewById(R.id.folder_triangle_up);
        ImageView folderTriangleDown = (ImageView) number.findViewById(R.id.folder_triangle_down);
        ImageView folderTriangleRight = (ImageView) number.findViewById(R.id.folder_triangle_right);

        final RelativeLayout.LayoutParams triangleLp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The condition below picks the side layout when the orientation is neither portrait nor
        // landscape, or when a landscape folder is on the dockbar.
        final ViewGroup.LayoutParams gridLp = folderContentGrid.getLayoutParams();
        // -200 marks a folder placed on the dockbar
        if (orientation != Configuration.ORIENTATION_PORTRAIT
                && (orientation != Configuration.ORIENTATION_LANDSCAPE || container == -200L)) {
            int offset = (int) res.getDimension(R.dimen.folder_triangle_right_left_offset);
            // With cellLayoutH 800 and pos[1] 300, 340 < 400, so the right pointer sits at top
            // margin 300. At pos[1] 380 it moves up to 380 minus folder_triangle_right_top_offset.
            if (pos[1] + 40 < cellLayoutH / 2) {
                triangleLp.setMargins(offset, pos[1], 0, 0);
            } else {
                int offsetUp = (int) res.getDimension(R.dimen.folder_triangle_right_top_offset);
                offsetUp = pos[1] - offsetUp;
                triangleLp.setMargins(offset, offsetUp, 0, 0);
            }
            folderTriangleRight.setLayoutParams(triangleLp);

            // Side layout: the frame, the grid and the title editor take fixed sizes from
            // dimension resources.
            int frameLayoutH = (int) res.getDimension(R.dimen.dockbar_height);
            int frameLayoutW = (int) res.getDimension(R.dimen.folder_width_3d);
            final RelativeLayout.LayoutParams folderLp = new RelativeLayout.LayoutParams(
                    frameLayoutW, frameLayoutH);
            folderContent.setLayoutParams(folderLp);

            int gridH = (int) res.getDimension(R.dimen.folder_grid_height_right);
            int gridW = (int) res.getDimension(R.dimen.folder_grid_width_right);
            ViewGroup.LayoutParams gridUserLp = folderContentGrid.getLayoutParams();
            gridUserLp.height = gridH;
            gridUserLp.width = gridW;
            folderContentGrid.setLayoutParams(gridUserLp);

            int editTextwidth = (int) res.getDimension(R.dimen.folder_edittext_width);
            final ViewGroup.LayoutParams editTextLp = folderTitleEditor.getLayoutParams();
            editTextLp.width = editTextwidth;
            folderTitleEditor.setLayoutParams(editTextLp);

            folderTriangleRight.setVisibility(View.VISIBLE);
        } else {
            // The icon counts as being in the upper half when pos[1] plus this offset is below
            // half the layout height.
            int positionYoffset = (int) res.getDimension(R.dimen.pos_y_offset);
            final int y = info.cellY;
            if (pos[1] + positionYoffset < cellLayoutH / 2) {
                int frameLayoutH;
                int topMargin;
                int gridH;
                // Row 0 takes the _top sizes and offset, and other rows take the _left ones; the
                // up pointer is placed at pos[0].
                if (y == 0) {
                    frameLayoutH = (int) res.getDimension(R.dimen.combine_folder_height_top);
                    topMargin = (int) res.getDimension(R.dimen.folder_triangle_top_top_offset);
                    gridH = (int) res.getDimension(R.dimen.folder_grid_height_top);
                } else {
                    frameLayoutH = (int) res.getDimension(R.dimen.combine_folder_height_left);
                    topMargin = (int) res.getDimension(R.dimen.folder_triangle_top_left_offset);
                    gridH = (int) res.getDimension(R.dimen.folder_grid_height_left);
                }
                triangleLp.setMargins(pos[0], topMargin, 0, 0);
                RelativeLayout.LayoutParams folderLp = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, frameLayoutH);
                gridLp.height = gridH;

                folderTriangleUp.setLayoutParams(triangleLp);
                folderContent.setLayoutParams(folderLp);
                folderContentGrid.setLayoutParams(gridLp);

                folderTriangleUp.setVisibility(View.VISIBLE);

            } else {
                int frameLayoutH;
                int bottomMargin;
                int gridH;
                // Row 3, or any dockbar folder, takes the _top sizes with the bottom offset, and
                // other rows take the _left sizes with the down offset; the down pointer is placed
                // at pos[0].
                if (y == 3 || container == -200L) {
                    frameLayoutH = (int) res.getDimension(R.dimen.combine_folder_height_top);
                    bottomMargin = (int) res.getDimension(R.dimen.folder_triangle_top_bottom_offset);
                    gridH = (int) res.getDimension(R.dimen.folder_grid_height_top);
                } else {
                    frameLayoutH = (int) res.getDimension(R.dimen.combine_folder_height_left);
                    bottomMargin = (int) res.getDimension(R.dimen.folder_triangle_top_down_offset);
                    gridH = (int) res.getDimension(R.dimen.folder_grid_height_left);
                }
                triangleLp.setMargins(pos[0], bottomMargin, 0, 0);
                final RelativeLayout.LayoutParams folderLp = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, frameLayoutH);
                gridLp.height = gridH;

                folderTriangleDown.setLayoutParams(triangleLp);
                folderContent.setLayoutParams(folderLp);
                folderContentGrid.setLayoutParams(gridLp);

                folderTriangleDown.setVisibility(View.VISIBLE);
            }
        }

        return number;
    }

    @Override
    public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
        // A null drag payload is refused; any other payload must be an ItemInfo for the cast to
        // succeed.
        ItemInfo item = (ItemInfo) dragInfo;
        if (item == null) {
            return false;
        }

        int itemType = item.itemType;
        // Only applications (0) and shortcuts (1) from outside this folder
        return (itemType == 0 || itemType == 1)
                && item.container != mInfo.id;
    }

    /**
     * Adds the dropped item to the grid and stores it with this folder as container, with screen
     * and cell all 0. It then refreshes the folder container's icons when there is one. A payload
     * that is neither an ApplicationInfo nor a ShortcutInfo fails the cast.
     */
    @Override
    public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, DragView dragView,
            Object dragInfo) {
        final ShortcutInfo item;
        if (dragInfo instanceof ApplicationInfo) {
            // Came from all apps -- make a copy
            item = ((ApplicationInfo) dragInfo).makeShortcut();
        } else {
            item = (ShortcutInfo) dragInfo;
        }
        ((ShortcutsAdapter) mContent.getAdapter()).add(item);

        LauncherModel.addOrMoveItemInDatabase(mLauncher, item, mInfo.id, 0, 0, 0);
        if (mFolderContainer != null) {
            mFolderContainer.loadItemIcons();
        }
    }

    /**
     * Handles a drop onto this folder from the preview screen. If the drag came from another
     * UserFolder, that folder's screen preview is refreshed; if it came from the workspace, the
     * original dragged view is removed. This folder's screen preview is then refreshed, and the
     * item is added and stored as in onDrop.
     */
    public void dropByPreview(DragSource source, Object dragInfo) {
        final ShortcutInfo item;
        if (dragInfo instanceof ApplicationInfo) {
            // Came from all apps -- make a copy
            item = ((ApplicationInfo) dragInfo).makeShortcut();
        } else {
            item = (ShortcutInfo) dragInfo;
        }
        if (source instanceof UserFolder) {
            mLauncher.mPreview.updatePreview(((UserFolder) source).getInfo().screen, 0);
        } else if (source instanceof Workspace) {
            mLauncher.mWorkspace.removeOriginDraggedView();
        }
        mLauncher.mPreview.updatePreview(getInfo().screen, 0);
        ((ShortcutsAdapter) mContent.getAdapter()).add(item);
        LauncherModel.addOrMoveItemInDatabase(mLauncher, item, mInfo.id, 0, 0, 0);
    }

    /**
     * The hover callbacks do nothing, so the folder gives no feedback while an item hovers over
     * it.
     */
    @Override
    public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    @Override
    public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

    /**
     * After a drag that started in this folder, a successful drop elsewhere removes mDragItem from
     * the grid and refreshes the container's icons. On failure the item stays where it is.
     */
    @Override
    public void onDropCompleted(View target, boolean success) {
        if (success) {
            final ShortcutsAdapter adapter = (ShortcutsAdapter) mContent.getAdapter();
            adapter.remove(mDragItem);
            if (mFolderContainer != null) {
                mFolderContainer.loadItemIcons();
            }
        }
    }

    /**
     * info must be a UserFolderInfo: each call builds a new ShortcutsAdapter over its contents and
     * prefills the editor with the current title.
     */
    @Override
    void bind(FolderInfo info) {
        super.bind(info);
        mTitleEditor.setText(info.title);
        setContentAdapter(new ShortcutsAdapter(mContext, ((UserFolderInfo) info).contents));
    }

    @Override
    void onOpen() {
        super.onOpen();
        requestFocus();
    }

    /**
     * As with the other hover callbacks, nothing happens when a drag leaves.
     */
    @Override
    public void onDragLeave(DragSource source, int x, int y, int xOffset, int yOffset,
            DragView dragView, Object dragInfo) {
    }

}
