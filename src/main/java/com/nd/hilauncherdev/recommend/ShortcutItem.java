/*
 * Describes an app offered as a download shortcut and turns it into a launcher ShortcutInfo. The
 * icon is resolved once, badged with a download mark and kept as PNG bytes in iconBytes. The
 * ShortcutInfo is built once and cached, so later calls reuse both.
 */
package com.nd.hilauncherdev.recommend;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShortcutItem {
    
    /**
     * Icon files named by a plain iconPath are read from this directory.
     */
    public final static String ICON_DIR ;
    
    static {
        ICON_DIR = LauncherPaths.getBaseDir() + "/download/icon";
    }

    public String className;

    public String packageName;

    public String label;

    public String iconPath;
    
    /**
     * Holds preset bytes or the badged PNG written by loadIcon. Any non-empty bytes are decoded
     * directly, with no second badge.
     */
    public byte[] iconBytes;

    public String extra;
    
    public String title;
    
    public String subtitle;
    
    public String summary;
    
    public String category;
    
    /** The download source (app store) the item is fetched from, 1..3. */
    public int sourceId;

    /** The size of its apk as the store tells it, e.g. "(4.2M)"; "" when unknown. */
    public String fileSize = "";

    public int flags = 0;
    
    public int index = 0;
    
    public boolean selected = false;
    
    /**
     * Filled by the first toLauncherItemInfo call.
     */
    private ShortcutInfo shortcutInfo;
    
    public ShortcutItem(String packageName, int index) {
    	this.packageName = packageName;
    	this.index = index;
    }
    
    public ShortcutItem() {
        
    }
    
    public ShortcutItem(
            String className,
            String packageName,
            String label,
            String iconPath,
            String extra){
        this.className = className;
        this.packageName = packageName;
        this.label = label;
        this.iconPath = iconPath;
        this.extra = extra;
    }
    
    public Bitmap loadIcon(Context context) {
        Bitmap icon = null;
        if (iconBytes != null && iconBytes.length != 0) {
            icon = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
        } else {
        	// The source icon is picked like this: a null iconPath gives the default icon; a
        	// "drawable:" path names a resource in this app's package; any other path is a file
        	// under ICON_DIR.
        	if (iconPath == null) {
    			icon = BitmapUtils.getDefaultIcon(context.getResources());
			}
        	if (icon == null && iconPath.contains("drawable:")) {
    			// Drops the first 9 characters, the length of "drawable:". For example,
    			// "drawable:foo" gives "foo" and the lookup "<app package>:drawable/foo". An id of
    			// 0 means there is no such resource, and icon stays null.
    			String drawableName = iconPath.substring(9, iconPath.length());
    			int resId = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + drawableName, null, null);
    			if (resId > 0) {
    				icon = BitmapFactory.decodeResource(context.getResources(), resId);
				}
    		} else {
    			if (icon == null) {
    				icon = BitmapFactory.decodeFile(ICON_DIR + "/" + iconPath);
				}
    		}
            //给图标加上下载标记
            Drawable tip = context.getResources().getDrawable(R.drawable.download_tip_icon);

            // The badge is drawn over whatever source icon was found. Storing the PNG afterwards
            // sends the next call down the byte branch.
            icon = BitmapUtils.composeIcon(icon, BitmapUtils.drawableToBitmap(tip, context), context);
            if (icon != null) {
                
                //将icon转化为byte
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                icon.compress(Bitmap.CompressFormat.PNG, 100, baos);
                iconBytes = baos.toByteArray();
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return icon;
    }
    
    public ShortcutInfo toLauncherItemInfo(Context context) {
    	// Later changes to label, packageName or className do not reach a ShortcutInfo that is
    	// already built.
    	if (shortcutInfo != null) {
			return shortcutInfo;
		}
    	
        shortcutInfo = new ShortcutInfo();
        shortcutInfo.title = label;
        shortcutInfo.iconBitmap = loadIcon(context);
        
        // ComponentName needs a non-null packageName and className here.
        ComponentName componentName = new ComponentName(packageName, className);
        shortcutInfo.componentName = componentName;
        shortcutInfo.setActivity(componentName, Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutInfo.fromRecommend = true;
        
        shortcutInfo.intent = IntentUtils.createMainIntent(componentName);
        shortcutInfo.needDownload = true;
        
        return shortcutInfo;
    }
    
}
