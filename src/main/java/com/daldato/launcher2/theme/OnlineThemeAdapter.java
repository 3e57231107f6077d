/*
 * List adapter that shows online themes from a caller-supplied list, one ListItemImage per row. A
 * new row is built by reflection from the view class registered for the overview's category. A
 * reused row has its old icon bitmap recycled and is then rebound. Each row then gets a background
 * chosen by whether it is last. Its thumbnail comes from the overview's loadThumbnail. On a miss,
 * message 1 carrying the row position goes to the overview's themeHandler. The constructor also
 * sets the overview's shared inflater.
 */
package com.daldato.launcher2.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.theme.data.ThemeBase;
import com.daldato.launcher2.theme.util.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

/** 在线主题列表数据适配器 */
public class OnlineThemeAdapter extends BaseAdapter {

    final OnlineThemeOverview overview;

    /**
     * Raw list held by reference; getView casts each element to OnlineThemeBase, so any other
     * element type fails there with ClassCastException.
     */
    ArrayList themes;

    /**
     * 在线主题列表数据适配器
     * 
     * @param themesList 主题列表(每个元素实现了OnlineThemeBase)
     */
    public OnlineThemeAdapter(OnlineThemeOverview o, ArrayList themesList) {
        overview = o;
        // Assigns the overview's mInflater as a side effect of building the adapter, not a field
        // of the adapter itself.
        overview.mInflater = (LayoutInflater) overview
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.themes = themesList;
    }

    public int getCount() {
        return this.themes.size();
    }

    public Object getItem(int position) {
        return this.themes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final OnlineThemeBase theme = (OnlineThemeBase) themes
                .get(position);
        // The theme receives the overview as its context each time the row is shown, before any
        // new view is constructed from it.
        theme.setContext(overview);
        // Recycled rows must be ListItemImage instances for this cast; a null convertView means
        // there is no row to reuse.
        final ListItemImage li = (ListItemImage) convertView;
        return updateView(position, theme, li);
    }

    private View updateView(final int position, OnlineThemeBase theme, ListItemImage li) {

        try {
            // A new row gets the theme through its constructor, while a reused row is rebound
            // below through getItem(position), which returns the same theme object.
            if (null == li){
                // typeToClasses maps a category to an Object array whose index 1 holds the
                // item view class, which needs a public (Context, ThemeBase) constructor. With no
                // entry, li stays null and null is returned.
                if (null != OnlineThemeOverview.typeToClasses.get(overview.category)){
                    Constructor<?> c = ((Class<?>) (((Object[]) OnlineThemeOverview.typeToClasses.get(overview.category))[1]))
                            .getConstructor(new Class[]{Context.class, ThemeBase.class});
                    li = (ListItemImage) c.newInstance(overview, theme);
                }
            } else {
                // 复用列表项时回收旧图片，以减少OOM情况
                Drawable d = li.getIcon().getDrawable();
                // Only bitmap-backed icons are recycled, and only once; other drawable types are
                // left untouched before rebinding.
                if (d instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) d).getBitmap();
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
    
                li
                        .bind((OnlineThemeBase) getItem(position));
            }

            // Reached when no view class is registered for the category, so null is handed back to
            // the list as the row.
            if (null == li) {
                 return li;
            }

            li.setClickable(false);
            li.setFocusable(false);

            // 最后一项使用不同的背景
            if (position == getCount() - 1) {
                li.setBackgroundResource(2130838059);
            } else {
                li.setBackgroundResource(2130838063);
            }

            Bitmap bitmap = null;
            // The lookup and assignment share one test: a null thumbnail queues message 1 with the
            // boxed position, and no icon is set here.
            if (null == (bitmap = overview.loadThumbnail(theme))) {
                overview.themeHandler.obtainMessage(1, Integer.valueOf(position)).sendToTarget();
            } else {
                li.setIconBitmap(bitmap);
            }
            // Runs in both cases, so the badge update may receive a null bitmap.
            overview.updateItemBadge(li, bitmap, theme);
            return li;
        } catch (IllegalAccessException e) {
            // Each catch logs and returns li as it stands: null if a new row could not be
            // constructed, otherwise the row as far as it got.
            Utils.logException(e);
            return li;
        } catch (InstantiationException e) {
            Utils.logException(e);
            return li;
        } catch (IllegalArgumentException e) {
            Utils.logException(e);
            return li;
        } catch (SecurityException e) {
            Utils.logException(e);
            return li;
        } catch (InvocationTargetException e) {
            Utils.logException(e);
            return li;
        } catch (NoSuchMethodException e) {
            Utils.logException(e);
            return li;
        }
    }
}
