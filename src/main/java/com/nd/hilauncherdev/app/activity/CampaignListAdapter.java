/*
 * Lists the saved navigation history URLs for the campaign browser, one text row per URL. Row
 * views are reused through a ViewHolder stored as each view's tag. The list is read from
 * NavigationHistory when the adapter is built, and again only when refreshItems is called.
 */
package com.nd.hilauncherdev.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.launcher.navigation.NavigationHistory;

import java.util.List;

class CampaignListAdapter extends BaseAdapter{

    final CampaignBrowserActivity activity;
    private LayoutInflater inflater;
    private Context context;
    private List items;

    public CampaignListAdapter(CampaignBrowserActivity activity, Context context){
        super();
        this.activity=activity;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = NavigationHistory.getUrls(context);
    }

    /**
     * Only replaces the list and sends no change notification, so the rows on screen stay as they
     * were until notifyDataSetChanged is called.
     */
    public void refreshItems() {
        this.items = NavigationHistory.getUrls(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so a row's text can be read only
     * through getItemText.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated without a parent, tagged with its holder, and given the popup list
        // background. A recycled row reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = inflater.inflate(R.layout.campaign_favorite_list_item, null);
            holder.textView = (TextView) convertView.findViewById(R.id.website_list_title);
            convertView.setTag(holder);
            convertView.setBackgroundResource(R.drawable.common_popupmenu_listview_bg);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText((CharSequence) items.get(position));
        return convertView;
    }

    /**
     * Returns "" when the list is null or too short for the position. For example, with 3 items,
     * position 3 gives "" because 3 < 3 + 1.
     */
    public String getItemText(int position){
        return items==null || items.size()<position+1?"":(String) items.get(position);
    }

}
