/*
 * Shows a user folder opened from the drawer as a grid of shortcuts, placed next to the icon that
 * opened it. fromXml inflates the layout, picks sizes from dimension resources by orientation,
 * icon position and cell row, and makes one of three pointer triangles visible; bind then fills
 * the title editor and the grid adapter from the folder's contents. A tap on a shortcut launches
 * it, and a long press starts a copy drag into the drawer; both close the folder. The title is
 * renamed in one of two ways: the title views open a settings activity, and the inline editor's
 * save button writes the new title to the database and to the matching workspace icon.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.ShortcutInfo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;

public class DrawerUserFolder extends Folder{

	/**
	 * Tapping this view or mTitleEditImage opens the rename settings screen; both are shown again
	 * after an inline save.
	 */
	protected TextView mTitleEditText;
	protected ImageView mTitleEditImage;
	/**
	 * The inline title editor: bind fills it with the current title, and its text becomes the
	 * folder title when mSaveButton is pressed.
	 */
	protected EditText mTitleEditor;
	protected ImageButton mSaveButton;
	
	/**
	 * Used only to hide the soft keyboard after an inline title save.
	 */
	private InputMethodManager imm;
	
	public DrawerUserFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	@Override
    protected void onFinishInflate() {
		super.onFinishInflate();

        // Disable dithering on the folder background.
        View folderBackground = findViewById(R.id.folder_drawer_background);
        // The view is fetched and used right away, so a layout without folder_drawer_background
        // would throw here.
        folderBackground.getBackground().setDither(false);

        // These views are kept in fields because the click listeners and bind read them after
        // inflation.
        mTitleEditImage = (ImageView) findViewById(R.id.title_image);
        mTitleEditor = (EditText) findViewById(R.id.title_editor);
        mSaveButton = (ImageButton) findViewById(R.id.save_button);
        mTitleEditText = (TextView) findViewById(R.id.folder_title_edittext);
        
        // The title image and the title text share this one listener.
        OnClickListener editTitleListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				FolderInfo folderInfo = getInfo();
				
				mLauncher.closeDrawerFolder(false);
				
				// Open the folder settings screen for renaming
				final Intent intent = new Intent(mLauncher, DXTwoPartSettingsForFolder.class);
		        // These extras tell the settings activity which folder to rename and how it was
		        // started; the long id is cast to int.
		        intent.putExtra("start_function", 2);
		        intent.putExtra("folder_id", (int)folderInfo.id);
		        intent.putExtra("folder_title", (String)folderInfo.title);
		        intent.putExtra("folder_start_type", 4);
		        // The folder was just closed above, so its info is marked as no longer open before
		        // the activity starts.
		        folderInfo.opened=false;
		        mLauncher.startActivity(intent);
			}
		};
        
        mTitleEditImage.setOnClickListener(editTitleListener);
        mTitleEditText.setOnClickListener(editTitleListener);
        mSaveButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FolderInfo info = getInfo();
				String newTitle = mTitleEditor.getText().toString();
				// The workspace icon is found by its tag. It is null-checked below because no view
				// may match.
				DXFolderIcon folderIcon = (DXFolderIcon) mLauncher.getWorkspace().getViewForTag(info);
				
				// The title is changed in memory, stored, and then rebound, which refills
				// mTitleEditor and the grid adapter.
				info.title = newTitle;
				LauncherModel.updateItemInDatabase(mContext, info);
				bind(info);
				
				if (folderIcon != null) {
					folderIcon.setTitle(newTitle);
					// The workspace is laid out again so it picks up the icon's new label.
					mLauncher.getWorkspace().requestLayout();
				}
				
				// The header goes back from edit mode to display mode: the editor and save button
				// are hidden and the title views are shown.
				mTitleEditor.setVisibility(View.GONE);
				mSaveButton.setVisibility(View.GONE);
				mTitleText.setVisibility(View.VISIBLE);
				mTitleEditText.setVisibility(View.VISIBLE);
				mTitleEditImage.setVisibility(View.VISIBLE);
				
				// The keyboard is hidden through this folder's window token, with no flags.
				imm.hideSoftInputFromWindow(DrawerUserFolder.this.getWindowToken(), 0);
			}
		});
    }
	
	/**
	 * Inflates a folder, then sizes and places it for an icon at screen position xy on a screen of
	 * the given height. The returned folder is not bound, so its grid is empty until bind is
	 * called.
	 */
	static DrawerUserFolder fromXml(Context context, FolderInfo folderInfo, int[] xy, int height, int width, long parentId) {		
		final Resources resources = context.getResources();
		int orientation = resources.getConfiguration().orientation;
		// It is inflated with no parent, so the view comes back detached.
		final DrawerUserFolder openFolder = (DrawerUserFolder) LayoutInflater.from(context).inflate(
                R.layout.folder_drawer_user, null);
		
		ViewGroup folderBackground = (ViewGroup) openFolder.findViewById(R.id.folder_drawer_background);
		TextView titleText = (TextView) openFolder.findViewById(R.id.folder_title_text);
		EditText titleEditor = (EditText) openFolder.findViewById(R.id.title_editor);
		ImageButton saveButton = (ImageButton) openFolder.findViewById(R.id.save_button);
		ImageView titleImage = (ImageView) openFolder.findViewById(R.id.title_image);
		TextView titleEditText = (TextView) openFolder.findViewById(R.id.folder_title_edittext);
		final GridView content = (GridView) openFolder.findViewById(R.id.drawer_user_folder_content);
        final ImageView trianglesUp = (ImageView) openFolder.findViewById(R.id.triangle_up);
        final ImageView trianglesDown = (ImageView) openFolder.findViewById(R.id.triangle_down);
        final ImageView trianglesRight = (ImageView) openFolder.findViewById(R.id.triangle_right);

        // These params are shared by whichever triangle is shown; only their left and top margins
        // are set below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int folderTop, folderHeight, folderWidth;
        // The grid's own params are changed in place and then set back on it.
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        
        // Portrait, or landscape outside container -200: the folder opens above or below the icon;
        // otherwise it opens beside it with the right triangle.
        if (orientation == Configuration.ORIENTATION_PORTRAIT
        		|| (orientation == Configuration.ORIENTATION_LANDSCAPE && parentId != -200L)) {
        	int cellX = folderInfo.cellX;
        	int cellY = folderInfo.cellY;
        	
        	// The icon counts as being in the upper half when its y plus 40 lies above the middle.
        	// For example, with height 800 and xy[1] 300, 340 < 400, so the up-triangle branch
        	// runs.
        	if (xy[1] + 40 < height / 2) {
        		// Row 0 takes the _port dimensions and every other row takes the _land ones,
        		// whatever the real orientation is.
        		if (cellY == 0) {
        			folderHeight = (int)resources.getDimension(R.dimen.dxuser_folder_height_port);
                    folderTop = (int)resources.getDimension(R.dimen.dxuser_folder_icon_top_height_port);
                    lp.height = (int)resources.getDimension(R.dimen.dxuser_folder_cell_height_port);
        		} else {
        			folderHeight = (int)resources.getDimension(R.dimen.dxuser_folder_height_land);
                    folderTop = (int)resources.getDimension(R.dimen.dxuser_folder_icon_top_height_land);
                    lp.height = (int)resources.getDimension(R.dimen.dxuser_folder_cell_height_land);
        		}
                // The triangle uses the icon's x, but its top comes from a resource rather than
                // from xy[1].
                params.setMargins(xy[0], folderTop, 0, 0);
                // The background fills the parent's width and takes the chosen height.
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        folderHeight);
                trianglesUp.setLayoutParams(params);
                folderBackground.setLayoutParams(lp1);
                content.setLayoutParams(lp);
                trianglesUp.setVisibility(View.VISIBLE);
            } else {
            	// In the lower half, row 3 takes the _port set, other rows take the _land set, and
            	// the down triangle is shown.
            	if (cellY == 3) {
        			folderHeight = (int)resources.getDimension(R.dimen.dxuser_folder_height_port);
                    folderTop = (int)resources.getDimension(2131427368);
                    lp.height = (int)resources.getDimension(R.dimen.dxuser_folder_cell_height_port);
        		} else {
        			folderHeight = (int)resources.getDimension(R.dimen.dxuser_folder_height_land);
                    folderTop = (int)resources.getDimension(2131427372);
                    lp.height = (int)resources.getDimension(R.dimen.dxuser_folder_cell_height_land);
        		}
                params.setMargins(xy[0], folderTop, 0, 0);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        folderHeight);
                trianglesDown.setLayoutParams(params);
                folderBackground.setLayoutParams(lp1);
                content.setLayoutParams(lp);
                trianglesDown.setVisibility(View.VISIBLE);
            }
        } else {
        	// In the beside-icon layout, the right triangle sits at a fixed left margin and
        	// follows the icon's y.
        	int folderRight = (int) resources.getDimension(2131427359);
        	if (xy[1] + 40 < height / 2) {
        		params.setMargins(folderRight, xy[1], 0, 0);
        	} else {
        		// In the lower half, the triangle is moved up by an offset from resources.
        		int triangleOffset = (int) resources.getDimension(2131427378);
        		params.setMargins(folderRight, xy[1] - triangleOffset, 0, 0);
        	}
        	trianglesRight.setLayoutParams(params);
        	
        	// This branch gives the background, the grid and the title editor fixed widths as well
        	// as heights; the other branch sets only heights.
        	folderHeight = (int) resources.getDimension(2131427382);
        	folderWidth = (int) resources.getDimension(2131427383);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					folderWidth,
					folderHeight);
			folderBackground.setLayoutParams(lp1);
			
			lp.height = (int) resources.getDimension(2131427384);
			lp.width = (int) resources.getDimension(2131427385);
			content.setLayoutParams(lp);
			
			int editorWidth = (int) resources.getDimension(2131427381);
			ViewGroup.LayoutParams editorLp = titleEditor.getLayoutParams();
			editorLp.width = editorWidth;
			titleEditor.setLayoutParams(editorLp);
			
			trianglesRight.setVisibility(View.VISIBLE);
        }
        // Only one triangle is made visible here; the other two keep the visibility they had in
        // the layout.
        return openFolder;
	}
	
	@Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
		ShortcutInfo info = (ShortcutInfo) parent.getItemAtPosition(position);
		int[] pos = new int[2];
        v.getLocationOnScreen(pos);
        // The source bounds record the tapped view's screen rectangle. For example, a view at
        // (100,200) that is 80x90 gives Rect(100,200,180,290).
        info.intent.setSourceBounds(new Rect(pos[0], pos[1],
                pos[0]+v.getWidth(), pos[1]+v.getHeight()));
        // The folder is closed before the shortcut's activity is started.
        mLauncher.closeDrawerFolder(false);
        mLauncher.startActivitySafely(info.intent, info);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Outside touch mode the long press is not consumed and returns false.
		if (!v.isInTouchMode()) {
            return false;
        }
		
		ShortcutInfo info = (ShortcutInfo)parent.getItemAtPosition(position);
		
        // Items whose id is -10 are not dragged.
        if (info.id == -10) {
            return false;
        }
        
        // The drag uses the copy action, with the drawer as its target.
        mDragController.startDrag(v, mLauncher.mDrawer, info, DragController.DRAG_ACTION_COPY);
        int[] xy = new int[2];
        CellLayout mCellLayout;
        v.getLocationOnScreen(xy);
        // The pressed view's screen position is mapped to a cell on the drawer's current screen.
        // That cell's x and y place the drawer toolbar.
        mCellLayout = (CellLayout) mLauncher.mDrawer.getChildAt(mLauncher.mDrawer.getCurrentScreen());
        final int[] cellXY = new int[3];
        mCellLayout.pointToCellPosition(xy[0], xy[1], cellXY);

        mLauncher.showDrawerToolBar(cellXY[0], cellXY[1]);
        // The folder closes only after the drag has started; mDragItem holds the dragged shortcut.
        mLauncher.closeDrawerFolder(false);
        mDragItem = info;
        return true;
	}

	@Override
	void bind(FolderInfo info) {
        // The info is cast to DrawerUserFolderInfo below, so bind must be given that subtype.
        super.bind(info);
        mTitleEditor.setText(info.title);
        setContentAdapter(new ShortcutsAdapter(mContext, ((DrawerUserFolderInfo) info).contents));
	}

	@Override
	void onOpen() {
		super.onOpen();
		// The folder takes focus once it has opened.
		requestFocus();
	}
}
