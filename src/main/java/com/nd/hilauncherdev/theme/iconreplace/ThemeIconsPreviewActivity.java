package com.nd.hilauncherdev.theme.iconreplace;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.hilauncherdev.kitset.util.BitmapUtils;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The icons of one theme (the "themeId" extra), to pick one for the item being edited: the picked
 * icon goes back as the "icon" extra (PNG bytes).
 */
public class ThemeIconsPreviewActivity extends Activity implements AdapterView.OnItemClickListener {

    Context context;
    String packageName;
    final List<Drawable> iconDrawables = new ArrayList<Drawable>();
    private GridView grid;

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        packageName = getIntent().getStringExtra("themeId");
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            setTitle(name);
        }
        grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new IconAdapter());
        grid.setOnItemClickListener(this);
        setContentView(grid);
        if (packageName != null) {
            ThreadUtil.execute(new IconPreviewLoader(this));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        result.putExtra("icon", BitmapUtils.toBytes(BitmapUtils.drawableToBitmap(iconDrawables.get(position))));
        setResult(RESULT_OK, result);
        finish();
    }

    private class IconAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return iconDrawables.size();
        }

        @Override
        public Object getItem(int position) {
            return iconDrawables.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
            image.setImageDrawable(iconDrawables.get(position));
            return image;
        }
    }
}
