/*
 * The base container shown while a folder is open: a RelativeLayout holding the folder's paged
 * workspace, top and bottom bars, two divider lines and a page indicator. After inflation it finds
 * the lines and bars by id and makes itself the click listener of each bar it finds. bindFolder
 * then attaches the folder's ItemInfo and the icon view that shows it. Subclasses supply the item
 * list through getAllItems, which resetItemViews walks to restore positions and opacity. The back
 * key closes the folder through DragManager, clipping settings are mirrored onto the workspace,
 * and the two lines are drawn with a clipping flag forced on through reflection.
 */
package com.daldato.launcher.view.container.folder;

import com.daldato.dxhome.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daldato.launcher.exported.AnimFlags;
import com.daldato.launcher.exported.AnimationEndListener;
import com.daldato.launcher.exported.AnimationStartListener;
import com.daldato.launcher.exported.BindableItem;
import com.daldato.launcher.exported.ClickCallback;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.FolderClickListener;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.Logger;
import com.nineoldandroids.animation.ObjectAnimator;
import com.daldato.launcher.exported.ReflectUtils;
import com.daldato.launcher.exported.ScreenUtils;
import com.nineoldandroids.view.ViewHelper;
import com.daldato.launcher.folder.drag.FolderBarHome;
import com.daldato.launcher.view.container.folder.user.UserFolderView;
import com.daldato.launcher.view.container.workspace.Workspace;
import com.daldato.launcher.view.indicator.CircleIndicator;

import java.lang.reflect.Field;
import java.util.List;

/**打开文件夹时显示的视图*/
public abstract class FolderView extends RelativeLayout implements View.OnClickListener {
    public final static boolean DEBUG = DebugConfig.DEBUG;

    public ItemInfo boundItem = null;//对应的图标数据
    protected FolderIconView folderIcon = null;//文件夹界面中对应的图标
    protected DragManager folderManager = null;
    protected int anchorX = -1;
    protected int anchorY = -1;
    protected Rect tempRect = new Rect();
    protected FolderWorkspaceView workspace = null;
    protected FolderBarHome bottomBar = null;//底部工具栏
    protected FolderBarHome topBar = null;//顶部工具栏

    protected ImageView topLine = null;
    protected ImageView bottomLine = null;

    protected CircleIndicator pageIndicator;

    public FolderView(Context context, AttributeSet attrs){
        super(context, attrs);
        // lineHeight is static, so it is shared by every instance and computed as 25dp only once,
        // on the first construction outside the layout editor.
        if(!isInEditMode() && lineHeight == -1){
            lineHeight = ScreenUtils.dpToPx(25);
        }
    }

    protected void onFinishInflate(){
        super.onFinishInflate();
        // In the layout editor the singleton lookup and view wiring are skipped, so those fields
        // stay null there.
        if(!isInEditMode()){
            folderManager = DragManager.getInstance();
            topLine = (ImageView)findViewById(R.id.topLine);
            bottomLine = (ImageView)findViewById(R.id.bottomLine);
            bottomBar = (FolderBarHome)findViewById(R.id.folder_bar_home_bottom);
            topBar = (FolderBarHome)findViewById(R.id.folder_bar_home_top);
            // Each bar is optional here, but setBarsVisible dereferences both without checks, so
            // layouts used with it must contain both ids.
            if(bottomBar != null){
                bottomBar.setOnClickListener(this);
            }
            if(topBar != null){
                topBar.setOnClickListener(this);
            }
        }
    }

    public void bindFolder(ItemInfo info) {
        boundItem = info;
        // The item's view must be a FolderIconView or this throws ClassCastException. A null view
        // leaves folderIcon null.
        this.folderIcon = (FolderIconView)info.getView();
    }

    public void setFolderIcon(FolderIconView icon){
        this.folderIcon = icon;
    }

    /**
     * One listener instance, built with this view, is shared by every item that setupClickCallback
     * visits.
     */
    protected ClickCallback clickListener = new FolderClickListener(this);
    protected void setupClickCallback(List items){
        ItemInfo itemInfo = null;
        for(Object item : items){
            itemInfo = (ItemInfo)item;
            // Items without a holder, or whose holder is not a BindableItem, are skipped. Any
            // element that is not an ItemInfo throws ClassCastException.
            if(itemInfo.holder != null && itemInfo.holder instanceof BindableItem){
                itemInfo.holder.setClickCallback(clickListener);
            }
        }
    }

    /**
     * 子类可覆盖，默认不做处理
     */
    protected void clearCallbacks(){
    }

    public Workspace getWorkspace(){
        return this.workspace;
    }

    abstract protected List getAllItems();

    /** The folder was opened. */
    public void onOpen() {
    }

    /** The folder was closed. */
    public void onClose() {
    }

    /** The folder's views go back to their resting state. */
    public void onReset() {
    }

    /**准备还原状态，恢复位置/透明度等*/
    public void resetItemViews() {
        List allItems = getAllItems();
        // getWorkspace must not return null here; the page number is only used for logging.
        int current = getWorkspace().getCurrentPage();
        if(DEBUG){
            Logger.debug("current="+current);
        }
        // A null or empty list leaves every view untouched.
        if(allItems!=null&&allItems.size()>0){
            for(Object item : allItems){
                ItemInfo itemInfo = (ItemInfo)item;
                final View v = itemInfo.getView();
                if(v!=null){
                    // Translation is set back to zero and alpha to fully opaque, undoing any
                    // offset or fade left on each item view.
                    ViewHelper.setTranslationX(v,0.0f);
                    ViewHelper.setTranslationY(v,0.0f);
                    ViewHelper.setAlpha(v, 1.0f);
                }
            }
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean isHandled = true;
        switch(keyCode){
        // Back always closes the folder through the singleton and reports the key as handled.
        // Every other key goes to the superclass.
        case KeyEvent.KEYCODE_BACK:
            DragManager.getInstance().closeFolder(true,false);
            break;
        default:
            isHandled = super.onKeyDown(keyCode, event);
            break;
        }
        return isHandled;
    }

    /**
     * @param enabled
     * @see android.view.ViewGroup#setClipChildren(boolean)
     */
    public void setClipChildren(boolean enabled){
        super.setClipChildren(enabled);
        // workspace must already be assigned or this throws NullPointerException.
        // FolderWorkspaceView passes the setting on to each of its pages.
        workspace.setClipChildren(enabled);
    }

    public void setClipToPadding(boolean enabled){
        super.setClipToPadding(enabled);
        workspace.setClipToPadding(enabled);
    }

    protected static int lineHeight = -1;
    /** The left and top of the folder's cells on screen, -1 until laid out. */
    protected int cellsLeft = -1;
    protected int cellsTop = -1;
    protected Rect mRect = new Rect();
    protected boolean isDebug = DEBUG;
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean more;
        if(child.getId() == R.id.topLine ||
                child.getId() == R.id.bottomLine){
            try {
                // Only the two line children take this path. The flags read from the field are
                // saved, bit 1 is added for the draw, and the saved value is written back at once,
                // so other children keep this view's own clipping setting. For example, flags
                // 0b0100 become 0b0101 for the draw and then 0b0100 again.
                Field field = ReflectUtils.findField(UserFolderView.class,"mGroupFlags");
                if (field!=null) {

                    field.setAccessible(true);
                    final int mGroupFlagsOrig=field.getInt(this);
                    int mGroupFlagsCache=mGroupFlagsOrig;
                    // 1 为 ViewGroup 的 FLAG_CLIP_CHILDREN
                    mGroupFlagsCache|= 1;
                    field.set(this,mGroupFlagsCache);
                    more = super.drawChild(canvas, child, drawingTime);
                    field.set(this,mGroupFlagsOrig);

                }else{
                    // Without the field, the line is not drawn this frame and the method still
                    // reports true.
                    more = true;
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                more = true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                more = true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                more = true;
            }
        }else{
            more = super.drawChild(canvas, child, drawingTime);
        }
        return more;
    }

    public ItemInfo getBindedFolderIconInfo() {
        return this.boundItem;
    }

    public void setBarsVisible(boolean isShow,boolean animate){
        // Hiding only makes both bar backgrounds transparent; showing, and the animate argument,
        // change nothing here.
        if(!isShow){
            bottomBar.setBackgroundColor(Color.TRANSPARENT);
            topBar.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public FolderBarHome getBottomBar(){
        return this.bottomBar;
    }

    public FolderBarHome getTopBar(){
        return this.topBar;
    }

    public void animateAlpha(View target,boolean isOpen,boolean isInit){
        if(target!=null){
            // Opening fades from 0 to 1; closing fades from 1 to 0.
            final float from = isOpen?0.0f:1.0f;
            final float to = isOpen?1.0f:0.0f;
            if(isInit){
                // isInit makes the target visible first, so an opening fade can be seen.
                target.setVisibility(View.VISIBLE);
            }
            // Alpha is zeroed before the animator starts, which then drives it from the from value
            // to the to value.
            ViewHelper.setAlpha(target,0.0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(target,"alpha", new float[]{from, to});
            alpha.setInterpolator(new AccelerateInterpolator());
            alpha.setDuration(250L);
            // The start listener is added only when AnimFlags.ENABLED is set. The end listener is
            // always added and receives isOpen.
            if(AnimFlags.ENABLED){
                alpha.addListener(new AnimationStartListener(this,target));
            }
            alpha.addListener(new AnimationEndListener(this,target,isOpen));
            alpha.start();
        }
    }

}
