/*
 * Builds a folder that lists installed apps in three install-time buckets and lets a slide bar
 * choose which bucket the grid shows. fromXml inflates the layout, then sizes and places it around
 * the folder icon. On every open, onOpen rebuilds the three lists through getShortcutInfos and
 * selects the first non-empty bucket. The slide bar's two listeners share mLists: one swaps the
 * grid adapter to the selected list, and the other rewrites the title with that list's count.
 * Long-pressing an item in a drawer folder starts a copy drag and closes the folder.
 */
package com.daldato.launcher2;

import com.daldato.launcher2.folder.Folder;
import com.daldato.launcher2.folder.MySlideBar;
import com.daldato.launcher2.workspace.CellLayout;
import com.daldato.launcher2.workspace.ShortcutInfo;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class RecentInstallFolder extends Folder {
    /**
     * Slider whose positions 0 to 2 each index one entry of mLists.
     */
    MySlideBar mSlideBar;
    /**
     * Index 0 holds apps installed today, index 1 those from the seven days before today, and
     * index 2 everything older. Entries stay null until loadData first runs, and both slider
     * listeners dereference them.
     */
    ArrayList<ShortcutInfo>[] mLists=new ArrayList[3];
    public RecentInstallFolder(Context context) {
        this(context, null);
    }

    public RecentInstallFolder(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findViewById(R.id.folder_layout).getBackground().setDither(false);
        mSlideBar=(MySlideBar)findViewById(R.id.slide_bar);
        // Runs when the slider settles: the grid gets a fresh ShortcutsAdapter over the selected
        // bucket, so the content is replaced rather than filtered.
        MySlideBar.ChangeListener l=new MySlideBar.ChangeListener(){
            @Override
            public void onChanged(int value, int lastValue) {
                setContentAdapter(new ShortcutsAdapter(mLauncher, mLists[value]));
            }
        };
        mSlideBar.setChangeEndListener(l);
        // Runs on each value change: the title becomes the bucket's label plus its size via
        // Utilities.titleAddNum. For example, value 1 with five apps uses the a_month_install
        // string and the count 5. A value outside 0 to 2 leaves title null.
        mSlideBar.setChangeListener(new MySlideBar.ChangeListener() {

            @Override
            public void onChanged(int value, int lastValue) {
                String title = null;
                switch (value) {
                    case 0:
                        title=Utilities.titleAddNum(getContext().getResources().getString(R.string.a_week_install), mLists[value].size());
                        break;
                    case 1:
                        title=Utilities.titleAddNum(getContext().getResources().getString(R.string.a_month_install), mLists[value].size());
                        break;
                    case 2:
                        title=Utilities.titleAddNum(getContext().getResources().getString(R.string.all_install), mLists[value].size());
                        break;
                }
                mTitleText.setText(title);
            }
        });

    }
    
    /**
     * Only drawer folders get special handling here: the pressed item is dragged as a copy into
     * the drawer, the drawer toolbar appears at the cell under the pressed view, and the folder
     * closes. Folders in other containers use Folder's behaviour. Returning false outside touch
     * mode, or for an item whose id is -10, leaves the press unhandled.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // -300 marks a folder inside the app drawer
        if (mInfo.container != -300L) {
            return super.onItemLongClick(parent, view, position, id);
        }
        if (!view.isInTouchMode()) {
            return false;
        }

        ShortcutInfo app = (ShortcutInfo) parent.getItemAtPosition(position);
        if (app.id == -10)
            return false;

        mDragController.startDrag(view, mLauncher.mDrawer, app, DragController.DRAG_ACTION_COPY);
        
        // temp receives the view's screen x and y, and pointToCellPosition writes the matching
        // cell column and row into pos[0] and pos[1].
        int[] temp = new int[2];
        int[] pos = new int[3];
        view.getLocationOnScreen(temp);
        final CellLayout cellLayout = ((CellLayout) mLauncher.mDrawer.getChildAt(mLauncher.mDrawer.getCurrentScreen()));
        cellLayout.pointToCellPosition(temp[0], temp[1], pos);
        mLauncher.showDrawerToolBar(pos[0], pos[1]);
        
        mLauncher.closeDrawerFolder(false);
        // Stored in the Folder field that holds the item currently being dragged.
        mDragItem = app;
        return true;
    }

    /**
     * Inflates the folder and lays it out for where it opens. pos is the folder icon's position in
     * pixels inside a cell layout of cellLayoutH by cellLayoutW, and container tells dockbar
     * folders apart. Children of the root's first child are used by index: 0 is the frame holding
     * the content and 1 to 3 are pointer images, one of which is shown per branch.
     */
    static RecentInstallFolder fromXml(Context context, FolderInfo info,
            int[] pos,int cellLayoutH,int cellLayoutW,long container) {
            final Resources res = context.getResources();
            int orientation = res.getConfiguration().orientation;
            final RecentInstallFolder number = (RecentInstallFolder) LayoutInflater.from(context).inflate(R.layout.recent_install_folder,
                null);
            
            // The side layout below is chosen when the orientation is neither portrait nor
            // landscape, or when a landscape folder sits on the dockbar. Portrait folders, and
            // landscape folders off the dockbar, use the above/below layout in the else branch.
            final RelativeLayout.LayoutParams triangleLp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            final ViewGroup.LayoutParams gridLp=number.findViewById(R.id.folder_content).getLayoutParams();
            // -200 marks a folder placed on the dockbar
            if (orientation!=Configuration.ORIENTATION_PORTRAIT&&(orientation!=Configuration.ORIENTATION_LANDSCAPE||container==-200L)) {
                int offset=(int) res.getDimension(R.dimen.folder_triangle_right_left_offset);
                // The pointer follows the icon's row while the icon is above mid-height; otherwise
                // it is lifted by folder_triangle_right_top_offset. With cellLayoutH 800, pos[1]
                // 300 gives 340 < 400 and a top margin of 300, while pos[1] 380 gives 420, so the
                // margin is 380 minus that offset.
                if (pos[1]+40<cellLayoutH/2) {
                    triangleLp.setMargins(offset,pos[1],0,0);
                }else {
                    int offsetUp=(int) res.getDimension(R.dimen.folder_triangle_right_top_offset);
                    offsetUp=pos[1]-offsetUp;
                    triangleLp.setMargins(offset, offsetUp, 0, 0);
                }
                ((ImageView)((ViewGroup)number.getChildAt(0)).getChildAt(3)).setLayoutParams(triangleLp);
                // The frame takes the dockbar height and a fixed width, the grid and title editor
                // get the side-layout sizes, and only pointer child 3 is left visible.
                int frameLayoutH=(int) res.getDimension(R.dimen.dockbar_height);
                int frameLayoutW=(int) res.getDimension(R.dimen.folder_width_3d);
                
                final RelativeLayout.LayoutParams folderLp=new RelativeLayout.LayoutParams(frameLayoutW,frameLayoutH);
                ((ViewGroup)((ViewGroup)number.getChildAt(0)).getChildAt(0)).setLayoutParams(folderLp);
                
                int gridH=(int) res.getDimension(R.dimen.folder_grid_height_right);
                int gridW=(int) res.getDimension(R.dimen.folder_grid_width_right);
                ViewGroup.LayoutParams gridUserLp=number.findViewById(R.id.folder_content).getLayoutParams();
                gridUserLp.height=gridH;
                gridUserLp.width=gridW;
                number.findViewById(R.id.folder_content).setLayoutParams(gridUserLp);
                
                int editTextwidth=(int) res.getDimension(R.dimen.folder_edittext_width);
                final ViewGroup.LayoutParams editTextLp=((ViewGroup)((ViewGroup)number.getChildAt(0)).getChildAt(0)).getChildAt(1).getLayoutParams();
                editTextLp.width=editTextwidth;
                ((ViewGroup)((ViewGroup)number.getChildAt(0)).getChildAt(0)).getChildAt(1).setLayoutParams(editTextLp);

                ((ViewGroup)number.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                ((ViewGroup)number.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                ((ViewGroup)number.getChildAt(0)).getChildAt(3).setVisibility(View.VISIBLE);
            }else {
                final int x=info.cellX;
                final int y=info.cellY;
                // Icon in the upper half: pointer child 1 is shown at horizontal margin pos[0].
                // Row 0 uses the _top frame height, grid height and pointer offset, and other rows
                // use the _left ones.
                if (pos[1]+40<cellLayoutH/2) {
                    int frameLayoutH;
                    int topMargin;
                    int gridH;
                    if (y==0) {
                        frameLayoutH=(int) res.getDimension(R.dimen.combine_folder_height_top);
                        topMargin=(int) res.getDimension(R.dimen.folder_triangle_top_top_offset);
                        gridH=(int) res.getDimension(R.dimen.folder_grid_height_top);
                    }else {
                        frameLayoutH=(int) res.getDimension(R.dimen.combine_folder_height_left);
                        topMargin=(int) res.getDimension(R.dimen.folder_triangle_top_left_offset);
                        gridH=(int) res.getDimension(R.dimen.folder_grid_height_left);
                    }
                    triangleLp.setMargins(pos[0], topMargin, 0, 0);
                    RelativeLayout.LayoutParams folderLp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, frameLayoutH);
                    gridLp.height=gridH;
                    ((ImageView)((ViewGroup)number.getChildAt(0)).getChildAt(1)).setLayoutParams(triangleLp);
                    ((ViewGroup)((ViewGroup)number.getChildAt(0)).getChildAt(0)).setLayoutParams(folderLp);
                    number.findViewById(R.id.folder_content).setLayoutParams(gridLp);
                    
                    ((ViewGroup)number.getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
                    ((ViewGroup)number.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    ((ViewGroup)number.getChildAt(0)).getChildAt(3).setVisibility(View.GONE);
                }else {
                    // Icon in the lower half: pointer child 2 is shown at pos[0]. Row 3, or any
                    // dockbar folder, uses the _top sizes with the bottom offset, and other rows
                    // use the _left sizes with the down offset.
                    int frameLayoutH;
                    int bottomMargin;
                    int gridH;
                    if (y==3||container==-200L) {
                        frameLayoutH=(int) res.getDimension(R.dimen.combine_folder_height_top);
                        bottomMargin=(int) res.getDimension(R.dimen.folder_triangle_top_bottom_offset);
                        gridH=(int) res.getDimension(R.dimen.folder_grid_height_top);
                    }else {
                        frameLayoutH=(int) res.getDimension(R.dimen.combine_folder_height_left);
                        bottomMargin=(int) res.getDimension(R.dimen.folder_triangle_top_down_offset);
                        gridH=(int) res.getDimension(R.dimen.folder_grid_height_left);
                    }
                    triangleLp.setMargins(pos[0], bottomMargin, 0, 0);
                    final RelativeLayout.LayoutParams folderLp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, frameLayoutH);
                    gridLp.height=gridH;
                    ((ImageView)((ViewGroup)number.getChildAt(0)).getChildAt(2)).setLayoutParams(triangleLp);
                    ((ViewGroup)((ViewGroup)number.getChildAt(0)).getChildAt(0)).setLayoutParams(folderLp);
                    number.findViewById(R.id.folder_content).setLayoutParams(gridLp);
                    
                    ((ViewGroup)number.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                    ((ViewGroup)number.getChildAt(0)).getChildAt(2).setVisibility(View.VISIBLE);
                    ((ViewGroup)number.getChildAt(0)).getChildAt(3).setVisibility(View.GONE);
                }
            }
            
            
            return number;
        }

    /**
     * Starts with the plain week label; the slider's change listener later replaces it with a
     * label that includes the count.
     */
    @Override
    void bind(FolderInfo info) {
        super.bind(info);
        mTitleText.setText(R.string.a_week_install);
    }
    
    // Visible apps installed between "high" and "low" days ago (-1 = no bound), sorted by install time
    private ArrayList<ShortcutInfo> getShortcutInfos(int low,int high){
        ArrayList<ApplicationInfo> list = mLauncher.mModel.getAllApps();
        ArrayList<ApplicationInfo> temp=new ArrayList<ApplicationInfo>();
        // Bounds are measured from local midnight today: a bound of d days becomes midnight plus 1
        // - d days. So low 0 means tomorrow's midnight, low or high 1 means today's midnight, and
        // 8 means seven days before today's midnight. Both bounds are inclusive.
        Date date=new Date();
        Date now=new Date(date.getYear(), date.getMonth(), date.getDate());
        Calendar calendar = Calendar.getInstance();
        long lowTime=0;
        if (low!=-1) {
            calendar.setTime(now);
            calendar.add(Calendar.DATE, -low+1);
            lowTime=calendar.getTimeInMillis();
        }
        
        long highTime=0;
        if (high!=-1) {
            calendar.setTime(now);
            calendar.add(Calendar.DATE, -high+1);
            highTime=calendar.getTimeInMillis();
        }
        
        
        int count=list.size();
        for (int i = 0; i < count; i++) {
            ApplicationInfo info = list.get(i);
            // Hidden apps never appear in any bucket.
            if (info.mIsHidden)
                continue;
            if (low!=-1&&info.installTime>lowTime) {
                continue;
            }
            if (high!=-1&&info.installTime<highTime) {
                continue;
            }
            
            // Each kept app is inserted at its binary-search position under
            // APP_TIME_UP_COMPARATOR, so temp stays sorted without a final sort. On a tie, the new
            // app goes at the matching index, ahead of the equal entry.
            int index = Collections.binarySearch(temp,
                    info, LauncherModel.APP_TIME_UP_COMPARATOR);
            if (index < 0) {
                index = -(index + 1);
            }
            temp.add(index, info);
        }
        
        ArrayList<ShortcutInfo> shortcuts = new ArrayList<ShortcutInfo>(temp.size());
        final int count2 = temp.size();
        for (int i = 0; i < count2; i++) {
            ApplicationInfo info = temp.get(i);
            // Lays items out four per row, so i = 9 gives row 2, column 1. Each shortcut copies
            // the app's fields and is placed on screen 0 with item type 0.
            int y = i / 4;
            int x = i - y * 4;
            ShortcutInfo shortcut = new ShortcutInfo();
            shortcut.screen = 0;
            shortcut.cellX = x;
            shortcut.cellY = y;
            shortcut.title = info.title;
            shortcut.setIcon(info.iconBitmap);
            shortcut.intent = info.intent;
            shortcut.id = info.id;
            shortcut.spanX = info.spanX;
            shortcut.spanY = info.spanY;
            shortcut.container = info.container;
            shortcut.location = info.location;
            shortcut.itemType = 0;
            shortcuts.add(shortcut);
        }

        return shortcuts;
    }
    
    /**
     * The lists are rebuilt on each open, so installs since the last open are included. The first
     * non-empty bucket in the order 0, 1, 2 is selected, and bucket 0 when all three are empty.
     * The slider listeners read mLists, which is why loadData runs before setValue.
     */
    @Override
    void onOpen() {
        super.onOpen();
        loadData();
        if (mLists[0].size()!=0) {
            mSlideBar.setValue(0, true);
        }else if (mLists[1].size()!=0) {
            mSlideBar.setValue(1, true);
        }else if (mLists[2].size()!=0) {
            mSlideBar.setValue(2, true);
        }else {
            mSlideBar.setValue(0, true);
        }
        requestFocus();
    }
    
    @Override
    void onClose() {
        super.onClose();
        clearData();
    }
    
    /**
     * Bucket bounds: (0, 1) is today, (1, 8) is the seven days before today, and (8, none) is
     * anything older.
     */
    private void loadData(){
        mLists[0]=getShortcutInfos(0, 1);
        mLists[1]=getShortcutInfos(1, 8);
        mLists[2]=getShortcutInfos(8, -1);
    }
    
    /**
     * Detaches the grid's adapter first, then rebuilds all three lists exactly as loadData does.
     */
    private void clearData(){
        setContentAdapter(null);
        mLists[0]=getShortcutInfos(0, 1);
        mLists[1]=getShortcutInfos(1, 8);
        mLists[2]=getShortcutInfos(8, -1);
    }
    
    
}
