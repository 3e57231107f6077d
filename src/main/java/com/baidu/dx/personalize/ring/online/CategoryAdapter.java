package com.baidu.dx.personalize.ring.online;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.ring.data.CategoryInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The ring categories; a tap opens the category's rings in RingDetailActivity.
 */
class CategoryAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private final Context context;
    private final List categories;
    private final LayoutInflater inflater;

    CategoryAdapter(Context context, List categories, ListView listView) {
        this.context = context;
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ring_classify_item, parent, false);
        }
        CategoryInfo cat = (CategoryInfo) categories.get(position);
        ((TextView) convertView.findViewById(R.id.classify_name)).setText(cat.getName());
        ((TextView) convertView.findViewById(R.id.classify_summary)).setText(cat.getSummary());
        ((TextView) convertView.findViewById(R.id.classify_count)).setText(String.valueOf(cat.getCount()));
        ImageView icon = (ImageView) convertView.findViewById(R.id.classify_icon);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(cat.getIcon(), icon);
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CategoryInfo cat = (CategoryInfo) categories.get(position);
        Intent intent = new Intent(context, RingDetailActivity.class);
        intent.putExtra("Url", cat.getUrl());
        intent.putExtra("title", cat.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
