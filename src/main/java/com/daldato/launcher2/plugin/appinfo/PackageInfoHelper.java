/*
 * Resolves display resources for a package given by name. A drawable or string is first looked up
 * in that package's own context, then in this app's resources, and finally replaced by the
 * package's icon or label from the package manager. Failures in the first step are swallowed so
 * the fallbacks still run, and subclasses also get an update timestamp, an index and an installed
 * check.
 */
package com.daldato.launcher2.plugin.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class PackageInfoHelper {
    public long lastUpdated;
    public int index = -1;

    // Looks the drawable up in the given package, then in this app, and falls back to the package's icon.
    public static Drawable getDrawable2(Context context, String packageName, String iconRes){
        Context remoteCtx = null;
        Drawable icon = null;
        try {
            // CONTEXT_INCLUDE_CODE with CONTEXT_IGNORE_SECURITY gives a context whose resources
            // belong to the target package, so getIdentifier resolves the name in that package.
            remoteCtx = context.createPackageContext(packageName,  Context.CONTEXT_INCLUDE_CODE
                    | Context.CONTEXT_IGNORE_SECURITY);
            int resId =  remoteCtx.getResources().getIdentifier(iconRes,  "drawable", packageName);
            // getIdentifier returns 0 when no drawable of that name exists there, and control then
            // falls through to this app's resources.
            if(resId != 0){
                return remoteCtx.getResources().getDrawable(resId);
            }
        } catch (NameNotFoundException e) {
        } catch (Resources.NotFoundException nfe){
        }

        if(icon == null) {

            // Second try: the same drawable name in this app's own resources.
            String selfPkgName = context.getPackageName();
            int resId =  context.getResources().getIdentifier(iconRes,  "drawable", selfPkgName);
            if(resId != 0){
                icon =  context.getResources().getDrawable(resId);
            }else{
                // Last resort is the package's application icon; if the package is not installed
                // the exception is printed and null is returned.
                PackageManager pm = context.getPackageManager();
                try {
                    ApplicationInfo applicationInfo =   pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    icon = pm.getApplicationIcon(applicationInfo);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return icon;
    }

    // Looks the string up in the given package, then in this app, and falls back to the package's label.
    public static String getLabel(Context context, String packageName, String titleRes){
         Context remoteCtx = null;
        String title = null;
        try {
           // Unlike getDrawable2, a request for this app's own package reuses the given context
           // instead of creating a package context.
           if(!  context.getPackageName().equals(packageName)){
                   remoteCtx =  context.createPackageContext(packageName, Context.CONTEXT_INCLUDE_CODE| Context.CONTEXT_IGNORE_SECURITY);
           }else{
               remoteCtx = context;
           }

            int resId = remoteCtx.getResources().getIdentifier(titleRes, "string", packageName);
            if(resId != 0){
                title = remoteCtx.getResources().getString(resId);
            }
        }catch (NameNotFoundException e){
        }catch (Resources.NotFoundException nfe){
        }

        // Reached when the package is missing, lacks the string, or the lookup threw; the name is
        // then tried in this app, and otherwise the package label is used, or null if the package
        // is not installed.
        if(title == null) {
            String selfPkgName = context.getPackageName();
            int resId =  context.getResources().getIdentifier(titleRes,  "string", selfPkgName);
            if(resId != 0){
                title =  context.getResources().getString(resId);
            }else{
                PackageManager pm = context.getPackageManager();
                try {
                    ApplicationInfo applicationInfo =   pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                    title = pm.getApplicationLabel(applicationInfo).toString();
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return title;
    }

    public static boolean isInstalled(Context context,String packageName){
        PackageManager pm = context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // so false is returned then.
            ApplicationInfo applicationInfo =  pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if( applicationInfo != null){
                return true;
            }
        } catch (NameNotFoundException e) {
        }
        return false;
    }
}
