/*
 * Adapter that lists the strings in the owning view's infoArray as gallery rows. It inflates a row
 * layout only when no recycled view is given, and caches each row's title through ItemViewHolder.
 */
package com.nd.hilauncherdev.readme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldato.dxhome.R;

class RecommendAdapter extends BaseAdapter {
    
    private LayoutInflater inflater = null;
    
    final NewUserViewThree userView;
    private Context context;
    
    public RecommendAdapter(NewUserViewThree userView, Context context){
        this.userView = userView;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    
    @Override
    public int getCount() {
        // A null or empty array yields zero rows.
        if(userView.infoArray != null && userView.infoArray.length > 0){
            return userView.infoArray.length;
        }
        return 0;
    }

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
        ItemViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so every row this adapter creates
        // must carry an ItemViewHolder tag.
        if(null == convertView){
            convertView = inflater.inflate(R.layout.newuser_teach_two_gallery_item, null);
            
            holder = new ItemViewHolder(userView ,convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Skips setting text when position is past the array's end, which leaves the row's old
        // text in place.
        if(userView.infoArray.length > position){
            holder.titleView.setText(userView.infoArray[position].replace("", ""));
        }
        
        return convertView;
    }
}
