/*
 * A launcher folder icon that opens its folder through the shared DragManager when clicked, and
 * keeps an opened/closed flag whose changes are passed on to the bound item. setTag stores the
 * item as folderInfo, which onClick, isScaleAllowed and updateOpenAnimation all read, so the tag
 * has to be set before they run. applyModel releases the cached icon bitmaps when debugging is
 * off. For item type 35 it also copies the model title into the label.
 */
package com.daldato.launcher.view.container.folder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;
import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DragManager;
import com.daldato.launcher.exported.FolderInfo;
import com.daldato.launcher.exported.ImageLoader2;
import com.daldato.launcher.exported.ItemInfo;
import com.daldato.launcher.exported.WidgetModel;
import com.daldato.launcher.view.item.BubbleTextView;

public abstract class FolderIconView extends BubbleTextView implements View.OnClickListener{
    public ItemInfo folderInfo;
    protected Bitmap defaultIcon = FolderInfo.getDefaultIcon();
    protected boolean opened = false;//开始是否被打开状态
    protected DragManager folderManager = null;

    public FolderIconView(Context u, AttributeSet attrs) {
        super(u, attrs);
        folderManager = DragManager.getInstance();
    }

    public void onClick(View v) {
        // The manager is looked up again here in case the lookup in the constructor returned null.
        // A null result makes the click do nothing.
        if(folderManager==null){
            folderManager = DragManager.getInstance();
        }
        if(folderManager!=null){
            folderManager.openFolder(this.folderInfo, false);
        }
    }

    public void setTag(Object obj) {
        super.setTag(obj);
        // The tag must be an ItemInfo or null; any other object throws ClassCastException after
        // the superclass has already stored it.
        this.folderInfo = (ItemInfo)obj;
    }

    @Override
    public void applyModel(WidgetModel widgetModel) {
        super.applyModel(widgetModel);
        // isScaleAllowed dereferences folderInfo, so setTag must have been called before a model
        // is applied.
        if(!DebugConfig.DEBUG){
            isScaleAllowed();
        }
        if(widgetModel.itemType == 35){
            this.setText(widgetModel.title);
        }
    }

    /**
     * 设置为打开状态
     */
    public void initDrawables() {
        setIconOpened(true);
    }

    /**
     * 设置为关闭状态
     */
    public void updateOverlayAlpha(){
        setIconOpened(false);
    }

    /**
     * 设置文件夹图标打开或关闭状态，如果状态有更改，设置更新图标动画
     * @param open
     */
    public void setIconOpened(boolean open){
        // Only a real change runs updateOpenAnimation, so calling again with the same value does
        // nothing.
        if(opened!=open){
            opened = open;
            updateOpenAnimation();
        }
    }

    /**释放文件夹图标的位图*/
    public void isScaleAllowed() {
        // Both bitmap variants, with the first argument true and then false, go back to the loader
        // before resetIcon, so neither stays cached after the reset.
        ImageLoader2.getInstance(LauncherConfig.getContext()).release(this.folderInfo.getIconBitmap(true, false));
        ImageLoader2.getInstance(LauncherConfig.getContext()).release(this.folderInfo.getIconBitmap(false, false));
        this.folderInfo.resetIcon();
    }

    public void updateOpenAnimation(){
        // If the item's holder exists and is ready, the open state is handed to the item itself.
        // Otherwise the icon is only refreshed, and with no folderInfo nothing happens.
        if(folderInfo!=null&&folderInfo.holder!=null&&folderInfo.holder.isReady()){
            folderInfo.setOpened(opened,true);
        }else if(folderInfo!=null){
            folderInfo.refreshIcon();
        }
    }
}
