/*
 * Shows the recently opened folder as a full-screen folder view, with a name label and edit button
 * above the cell grid and bars and lines framing it. bindFolder fills the title and grid and posts
 * a layout task; onLayout picks a reference rectangle from the item count and places each child
 * around it. When the item list is empty, dispatchDraw paints a centered title and wrapped prompt
 * text instead. Static accessors expose private fields to outside callers. Clicks on the view or
 * either bar close the folder, and long clicks on tagged cells start a drag.
 */
package com.daldato.launcher.view.container.folder.recentopen;

import com.daldato.dxhome.R;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldato.launcher.exported.LauncherHolder;
import com.daldato.launcher.exported.DragController;
import com.daldato.launcher.exported.FolderController;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.DrawerSettings;
import com.daldato.launcher.exported.CellLayoutTag;
import com.daldato.launcher.exported.RecentOpenedLayoutTask;
import com.daldato.launcher.exported.RecentOpenedDialogClickListener;
import com.daldato.launcher.exported.RecentOpenedItemsTask;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.TaskExecutor;
import com.daldato.launcher.exported.ScreenUtils;
import com.daldato.launcher.exported.ChoiceDialog;
import com.daldato.launcher.folder.drag.FolderBarHome;
import com.daldato.launcher.view.container.celllayout.CellLayout;
import com.daldato.launcher.view.container.folder.FolderView;
import com.daldato.launcher.view.container.folder.FolderWorkspaceView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RecentOpenedFolderView extends FolderView implements
		View.OnLongClickListener {
	private TextView folderNameView;
	private ImageView editFolderView;
	private int iconPadding,lineGap,minTitleGap;
	/**
	 * Current folder entries; onLayout, computeChildRect and dispatchDraw branch on its size,
	 * while getAllItems and updateItemsAsync work on copies of it.
	 */
	private List items = new ArrayList(); // folderItems
	private FolderController folderController;
	private Paint paint = new Paint();
	private final int guideColor;
	private final int titleColor;
	private final float guideTextSize, titleSize;
	/**
	 * Guide text drawn under the title when the folder is empty; changed through setPromptText.
	 */
	private String promptText = "";
	private final String recentPrompt = getResources().getString(R.string.recentopen_prompting);
	private final String emptyText = "";
	private final String folderTitle;
	private final int screenWidth;
	/**
	 * Reused buffer for the on-screen x, y of the current cell layout in dispatchDraw, avoiding an
	 * allocation on each draw.
	 */
	private final int location[] = new int[2];

	public static FolderController getFolderController(RecentOpenedFolderView view) {
		return view.folderController;
	}

	/**
	 * Returns the controller it stored so the call can be used inline.
	 */
	public static FolderController setFolderController(RecentOpenedFolderView view, FolderController controller) {
		view.folderController = controller;
		return controller;
	}

	public static String setPromptText(RecentOpenedFolderView view, String text) {
		view.promptText = text;
		return text;
	}

	/**
	 * Only forwards the list to the inherited setupClickCallback.
	 */
	public static void showRecentOpenedCloseBtn(RecentOpenedFolderView view, List list) {
		view.setupClickCallback(list);
	}

	public static List getItems(RecentOpenedFolderView view) {
		return view.items;
	}

	/**
	 * Starts a background refresh on a snapshot of the current items.
	 */
	public static void requestItemsUpdate(RecentOpenedFolderView view) {
		view.updateItemsAsync();
	}

	public static String getRecentPrompt(RecentOpenedFolderView view) {
		return view.recentPrompt;
	}

	public static TextView getFolderNameView(RecentOpenedFolderView view) {
		return view.folderNameView;
	}

	public static ImageView getEditFolderView(RecentOpenedFolderView view) {
		return view.editFolderView;
	}

	public static FolderBarHome getTopBar(RecentOpenedFolderView view) {
		return view.topBar;
	}

	public static FolderWorkspaceView getFolderWorkspace(RecentOpenedFolderView view) {
		return view.workspace;
	}

	/**
	 * Returns the same workspace as getFolderWorkspace.
	 */
	public static FolderWorkspaceView getContentWorkspace(RecentOpenedFolderView view) {
		return view.workspace;
	}

	/**
	 * Dimensions, colors and the title are read once; screen width is fixed here for dispatchDraw,
	 * while layoutChildren queries it again on each layout.
	 */
	public RecentOpenedFolderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iconPadding = (int) getResources().getDimension(R.dimen.app_icon_drawable_padding);
		lineGap =(int) getResources().getDimension(R.dimen.user_folder_line_gap);
		minTitleGap=(int) getResources().getDimension(R.dimen.user_folder_title_and_edit_min_gap);
		guideTextSize =  getResources().getDimension(R.dimen.guide_message);
		folderTitle = getResources().getString(R.string.itemmanager_recent_opened_folder_title);
		guideColor = getResources().getColor(R.color.guide_message);
		titleColor = getResources().getColor(R.color.folder_title_textcolor);
		titleSize = getResources().getDimension(R.dimen.folder_title_textsize);
		screenWidth = ScreenUtils.getScreenWidth();
		
	}

	/**
	 * Inflates with no parent; onFinishInflate then binds the child views.
	 */
	public static RecentOpenedFolderView fromXML(Context context) {
		return (RecentOpenedFolderView) LayoutInflater.from(context).inflate(
				R.layout.recently_opened_folder, null);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child lookups wait until inflation has finished, since the children are not attached
		// before then.
		bindViews();
	}

	@Override
	public void bindFolder(ItemInfo info) {
		super.bindFolder(info);
		// A null model leaves the previous name text in place.
		if(info.model!=null){
			folderNameView.setText(info.model.title);
		}
		workspace.setCellLayoutItem(info);
		bottomBar.setVisibility(VISIBLE);
		topBar.setVisibility(VISIBLE);
		topLine.setVisibility(GONE);
		bottomLine.setVisibility(GONE);
		editFolderView.setVisibility(VISIBLE);
		folderNameView.setVisibility(VISIBLE);
		// The layout work is posted as a task instead of being done inline.
		postLayoutUpdate();
	}

	private void bindViews() {
		folderNameView = (TextView) findViewById(R.id.folder_name);
		editFolderView = (ImageView) findViewById(R.id.edit_folder_content);
		editFolderView.setOnClickListener(this);
		workspace = (FolderWorkspaceView) findViewById(R.id.folder_content);
		// Grid size comes from the drawer settings; the same counts decide in onLayout when the
		// last row is in use.
		workspace.setup(0, DrawerSettings.getCountX(), DrawerSettings.getCountY());
		workspace.setOnLongClickListener(this);
		// The view is its own click listener, so a tap outside the children reaches onClick with v
		// == this and closes the folder.
		setOnClickListener(this);
	}

	/*
	 * Posts a task that updates the layout.
	 */
	private void postLayoutUpdate() {	
			TaskExecutor.post(new RecentOpenedLayoutTask(this));				
	}
	/**
	 * Layout this view.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		final CellLayout content = workspace.getCurrentLayout();
		if (content != null) {
			// More than countX*(countY-1) items means the last row holds items, so the workspace's
			// visible rect is used instead of the page's; for example a 4x5 grid switches above 16
			// items.
			if (items != null && items.size() > DrawerSettings.getCountX() * (DrawerSettings.getCountY() - 1)) {
				workspace.getGlobalVisibleRect(tempRect);
			} else {
				content.getGlobalVisibleRect(tempRect);
			}
			if (DEBUG) {
				Logger.debug("mRect=" + tempRect);
			}
			// tempRect now holds the reference rectangle that layoutChildren reads for cellsTop
			// and the bottom line.
			layoutChildren(content);
		}
	}

	/**
	 * Adjust the positions of all the children.
	 */
	private void layoutChildren(CellLayout content) {
		// Horizontal offset that centers the measured cell block on screen; for example a 1080
		// screen and 960 of cells gives 60.
		cellsLeft = (ScreenUtils.getScreenWidth() - content.getCellsMeasuredWidth()) / 2;
		cellsTop =  tempRect.top;
		// The name is placed first, then the edit button; the top line and top bar are then hung
		// off the edit button's bottom edge kept in area.
		Rect area =computeChildRect(folderNameView, content);		
		folderNameView.layout(area.left, area.top, area.right, area.bottom);
		area =computeChildRect(editFolderView, content);
		editFolderView.layout(area.left, area.top, area.right, area.bottom);		
		int[] location = new int[2];
		workspace.getLocationInWindow(location);
		int topLineY = location[1] - lineGap;		
		topLine.layout(0, area.bottom - topLine.getMeasuredHeight(), ScreenUtils.getScreenWidth(),area.bottom);
		topBar.layout(0, 0, ScreenUtils.getScreenWidth(),area.bottom - topLine.getMeasuredHeight());
		 // The bottom line sits lineGap below the reference rect, and the bottom bar fills from it
		 // to the screen bottom.
		 int bottomLineTop=tempRect.bottom+lineGap;
		 int bottomLineBottom=bottomLineTop+bottomLine.getMeasuredHeight();
		bottomLine.layout(0, bottomLineTop, ScreenUtils.getScreenWidth(),bottomLineBottom);
	    bottomBar.layout(0, bottomLineBottom, ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
	}
	/*
	 * return the bounds of the folder name or the edit button
	 */
	private Rect computeChildRect(View v, CellLayout content) {		
		Rect pos = new Rect();
		int childWidth =0;
		int childHeight = v.getMeasuredHeight();
		// Row height is 32dp for the edit button and 24dp for the name, raised to the measured
		// height when that is larger.
		int widgetHeight = ((v.getId() == R.id.edit_folder_content ) ? ScreenUtils.dpToPx(32) : ScreenUtils.dpToPx(24));
		widgetHeight =childHeight>=widgetHeight?childHeight:widgetHeight;
		int itemCounts = items.size();
		// With no items both children get an empty rect, leaving room for the text drawn by
		// dispatchDraw.
		if(itemCounts==0){
			pos.set(0, 0, 0, 0);
		}else if (itemCounts < DrawerSettings.getCountX()) {
			// less than one row: center name and button as a group
			pos.top = cellsTop - widgetHeight / 2 - lineHeight;
			pos.bottom = pos.top + widgetHeight;
			childWidth = folderNameView.getMeasuredWidth()
					+ editFolderView.getMeasuredWidth();
			// The gap between name and button is the cell width left over, but never less than
			// minTitleGap; for example cells 600, name 200, button 80 give a gap of 320, a group
			// width of 600, and padding 240 on a 1080 screen.
			int gapAreawidth = content.getCellsMeasuredWidth() - childWidth;
			gapAreawidth=gapAreawidth<minTitleGap?minTitleGap:gapAreawidth;
			childWidth += gapAreawidth;
			int padding = (ScreenUtils.getScreenWidth() - childWidth) / 2;
			if (v.getId() == R.id.folder_name) {
				pos.left = padding;
			} else if (R.id.edit_folder_content == v.getId()) {
				// The button is right-aligned with the same padding, mirroring the name's left
				// edge.
				pos.left = ScreenUtils.getScreenWidth() - padding - v.getMeasuredWidth();
			}			
			pos.right = pos.left + v.getMeasuredWidth();
		} else {
			// first view in the left top offest
			int top = cellsTop- widgetHeight / 2 - lineHeight;
			int left = cellsLeft+iconPadding;
			pos.top=top;
			if (v.getId() == R.id.folder_name) {
				pos.left = left;
			} else if (v.getId() == R.id.edit_folder_content) {
				pos.left = ScreenUtils.getScreenWidth() - left-v.getMeasuredWidth();				
			}	
			pos.right = pos.left + v.getMeasuredWidth();
			pos.bottom = pos.top + widgetHeight;
		}
		return pos;
		}
	

	@Override
	public void onClick(View v) {
		// A background click and a click on either folder bar all close the folder with the same
		// arguments.
		if (v == this) {
			folderManager.closeFolder(true, false);
		} else if (v.getId() == R.id.edit_folder_content) {
			showRecentOpenedDialog();
		}else if(v.getId()==R.id.folder_bar_home_bottom){
			folderManager.closeFolder(true, false);
		}else if(v.getId()==R.id.folder_bar_home_top ){	
			folderManager.closeFolder(true, false);
		}else if(v.getId()==R.id.folder_name){		
		}
	}

	/**
	 * show the confirmation dialog for the recently opened items
	 */
	public void showRecentOpenedDialog() {
		// The positive button gets a RecentOpenedDialogClickListener bound to this view; the
		// negative button gets no listener.
		String strMsg = getContext().getString(R.string.recentopen_dialog_msg);
		ChoiceDialog dialog = new ChoiceDialog(LauncherHolder.getLauncher(), strMsg);
		dialog.setTitle(R.string.recentopen_dialog_title);
		dialog.setPositiveButton(R.string.recentopen_dialog_okbtn, createDialogClickListener(), false);
		dialog.setNegativeButton(R.string.recentopen_dialog_cancelbtn, null, false);
		dialog.show();
	}

	private DialogInterface.OnClickListener createDialogClickListener() {
		return new RecentOpenedDialogClickListener(this);
	}
	@Override
	public boolean onLongClick(View v) {
		// Only views tagged with an ItemInfo start a drag, and only while no drag is running; the
		// drag starts from the current page's tag.
		Object tag = v.getTag();
		if (tag instanceof ItemInfo) {
			CellLayoutTag parent = workspace.getCurrentLayout()
					.getTag();
			// A page without a tag consumes the long click without dragging.
			if (parent == null)
				return true;
			if (!(folderManager.isDragging())) {
				folderManager.forFolder(this).startDrag(
						parent);
				}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		DragController dragCtrl = LauncherHolder.getDragController();
		// The drag controller sees each touch first; if it consumes it, the folder's own handling
		// is skipped by short-circuit.
		return ((dragCtrl != null && dragCtrl.onInterceptTouchEvent(ev)) || super
				.onInterceptTouchEvent(ev));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		DragController dragCtrl = LauncherHolder.getDragController();
		return ((dragCtrl != null && dragCtrl.onTouchEvent(ev)) || super
				.onTouchEvent(ev));
	}

	@Override
	public void onOpen() {

	}

	@Override
	public void onClose() {

	}
	

	@Override
	public void setBarsVisible(boolean visible, boolean animate) {
		// Visible bars hide the name and button and show the lines; hidden bars do the reverse,
		// and with animate the change is faded through animateAlpha instead of set directly.
		super.setBarsVisible(visible, animate);
		if (visible) {
			if (animate) {
				animateAlpha(editFolderView, false, false);
				animateAlpha(folderNameView, false, false);
				animateAlpha(topLine, true,true);
				animateAlpha(bottomLine, true, true);
			} else {
				editFolderView.setVisibility(INVISIBLE);
				folderNameView.setVisibility(INVISIBLE);
				topLine.setVisibility(VISIBLE);
				bottomLine.setVisibility(VISIBLE);
			}

		} else {
			if (animate) {
				animateAlpha(editFolderView, true, true);
				animateAlpha(folderNameView, true, true);
				animateAlpha(topLine, false,false);
				animateAlpha(bottomLine, false, false);
			} else {
				editFolderView.setVisibility(VISIBLE);
				folderNameView.setVisibility(VISIBLE);
				topLine.setVisibility(INVISIBLE);
				bottomLine.setVisibility(INVISIBLE);
			}
		}
	}

	@Override
	protected List getAllItems() {
		// Returns a fresh list so changes to the result do not touch items; a null items gives an
		// empty list.
		final ArrayList result = new ArrayList();
		if (items != null) {
			result.addAll(items);
		}
		return result;
	}
	/**
	 * 
	 * update the folder items Async
	 */
    private void updateItemsAsync() {  	
    	// The task receives a copy, so it does not share the live list with the view.
    	final ArrayList toUpdate =new ArrayList();
		toUpdate.addAll(items);
		TaskExecutor.execute(new RecentOpenedItemsTask(this, toUpdate));    
    }
	
    /**
     * draw info text to show user what to do!
     */
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Empty-state text only; a null list draws nothing extra.
		if (items != null && items.isEmpty()) {
			final CellLayout cellLayout = workspace.getCurrentLayout();
			if (cellLayout != null) {
				cellLayout.getLocationOnScreen(location);// get the first cell
															// location
				paint.setColor(titleColor);
				paint.setAntiAlias(true);
				paint.setTextSize(titleSize);
				canvas.save();
				float x, y;
				// The title is wrapped to the screen width less 22 px and only its first line is
				// drawn, centered, with its baseline at the page's top on screen.
				List titleLines = splitTextToLines(screenWidth - 22, paint, folderTitle,emptyText);
			    x = (screenWidth - paint.measureText(((String) (titleLines.get(0))))) / 2;
				y = location[1];
				canvas.drawText(((String) (titleLines.get(0))), x, y, paint);
				paint.setColor(guideColor);
				paint.setAntiAlias(true);
				paint.setTextSize(guideTextSize);
				// Prompt lines are centered only when there are exactly two, otherwise they start
				// at x = 12; the first baseline is 30dp below the title and each next one 1.5 text
				// sizes lower, so size 20 gives steps of 30.
				List texts = splitTextToLines(screenWidth - 22, paint, promptText,emptyText);
				canvas.save();
				y = 0;
				int i = 0;
				for (; i < texts.size(); i++) {
					x = (texts.size() == 2) ? ((screenWidth - paint
							.measureText(((String) (texts.get(i))))) / 2) : 12;
					if (y == 0) {
						y = location[1] + ScreenUtils.dpToPx(30);
					} else {
						y = (float) (y + guideTextSize * 1.5);
					}
					canvas.drawText((String) texts.get(i), x, y, paint);
				}
				canvas.restore();
			}
		}
	}
	
	/*
	 * split the text to draw into lines that fit the given width
	 */
	private List splitTextToLines(int width, Paint p, String text,String extraText) {
		int length = 0;
		int rc = 0;
		String line = null;
		String temp = null;
		List lines = new LinkedList();

		// If text fits, it becomes the first line and only extraText is wrapped next, returning at
		// once if that fits too; if not, text and extraText are joined with a space and wrapped
		// together.
		if (p.measureText(text) < width) {
			lines.add(text);
			if (p.measureText(extraText) < width) {
				lines.add(extraText);
				return lines;
			}

		} else {
			extraText = text + " " + extraText;
		}
		temp = extraText;
		rc = 0;
		// Each pass takes the longest prefix narrower than width, cuts it back to its last space
		// when one lies past index 0, and keeps the rest, starting at that space, for the next
		// pass.
		while (p.measureText(temp) > width) {
			length = temp.length();
			for (; length > 0; length--) {
				line = temp.substring(0, length);
				if (p.measureText(line) < width) {
					break;
				}
			}

			if (line.lastIndexOf(" ") > 0) {
				rc = line.lastIndexOf(" ");
				line = temp.substring(0, rc);
				temp = temp.substring(rc);
			} else {
				temp = temp.substring(line.length());
			}
			lines.add(line);
		}

		// A blank leftover is dropped rather than added as an empty line.
		if (!temp.trim().equals("")) {
			lines.add(temp);
		}
		return lines;
	}

}
