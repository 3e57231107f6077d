/*
 * Backs the theme tab's list with ThemeDownloadInfo entries read from ThemeDownloadStore. Each row
 * is bound through a ThemeViewHolder and has a rename button and a delete button that opens the
 * activity's confirm dialog. Its thumbnail is loaded by ThemeImageLoader and placed later by
 * ThumbnailLoadCallback, which matches the url tag. Every notifyDataSetChanged call also updates
 * TAB_THEME's empty state.
 */
package com.nd.hilauncherdev.menu.personal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.dx.personalize.theme.shop.shop3.ThemeImageLoader;
import com.nd.hilauncherdev.R;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeDownloadInfo;

import java.util.ArrayList;

class DownloadListAdapter extends BaseAdapter
{
  final AllDownloadManagerActivity activity;
  /**
   * Shared by reference with DeleteThemeClickListener, which removes rows from it directly.
   */
  ArrayList<ThemeDownloadInfo> items = new ArrayList<ThemeDownloadInfo>();
  Context context;
  private ThemeImageLoader imageLoader;

  DownloadListAdapter(AllDownloadManagerActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
    this.imageLoader = new ThemeImageLoader();
  }

  /**
   * A null list is ignored; otherwise the entries are copied into this adapter's own list, so
   * later changes to the caller's list do not reach it.
   */
  public void setItems(ArrayList<ThemeDownloadInfo> list)
  {
    if (list != null)
    {
      this.items.clear();
      this.items.addAll(list);
    }
  }

  @Override
  public void notifyDataSetChanged()
  {
    super.notifyDataSetChanged();
    // TAB_THEME is updated whichever tab holds this adapter, and an empty list shows its empty
    // view.
    DownloadTab.TAB_THEME.updateEmptyState(getCount() == 0);
  }

  @Override
  public int getCount()
  {
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ThemeViewHolder holder;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.context).inflate(R.layout.all_downloadmanager_themetab_list_item, null);
      holder = new ThemeViewHolder(this, convertView);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ThemeViewHolder)convertView.getTag();
    }
    ThemeDownloadInfo themeInfo = this.items.get(position);
    holder.themeInfo = themeInfo;
    holder.titleView.setText(themeInfo.title);
    String sizeText = String.format(this.activity.getString(R.string.theme_size), Integer.valueOf(themeInfo.size));
    holder.sizeView.setText(sizeText);
    // Every bind resets these states, because rows are recycled and may still carry another
    // theme's settings.
    holder.statusView.setVisibility(View.INVISIBLE);
    holder.progressBar.setVisibility(View.INVISIBLE);
    holder.deleteButton.setVisibility(View.VISIBLE);
    holder.renameButton.setText(R.string.popup_rename);
    holder.renameButton.setBackgroundResource(R.drawable.downloadmanager_btn_setting_selector);
    holder.deleteButton.setEnabled(true);
    holder.renameButton.setOnClickListener(new RenameClickListener(this, themeInfo));
    holder.deleteButton.setTag(holder);
    // position is captured at bind time, and DeleteThemeClickListener later uses it to remove the
    // row.
    holder.deleteButton.setOnClickListener(new ThemeDeleteClickListener(this, themeInfo, position));
    // The url tag lets ThumbnailLoadCallback find this icon once the image arrives. A recycled row
    // gets the new url, so a late image for the old url no longer matches.
    holder.icon.setTag(themeInfo.thumbnailUrl);
    // A null result means no drawable is ready yet, so the default thumbnail shows until the
    // callback replaces it.
    Drawable drawable = this.imageLoader.loadDrawable(themeInfo.thumbnailUrl, new ThumbnailLoadCallback(this));
    if (drawable == null)
      holder.icon.setImageResource(R.drawable.theme_default_thumb);
    else
      holder.icon.setImageDrawable(drawable);
    return convertView;
  }
}
