/*
 * Backs a list of photo categories, showing each row as "name(count)" with a thumbnail held in a
 * SoftReference. If the reference has been cleared, the row shows a placeholder and a
 * CategoryLoadTask is started through ThreadUtil. That task posts a CategoryBitmapSetter to this
 * handler, and the setter loads the bitmap and sets it only if the image's tag is still the same
 * item. An item with no reference at all keeps the placeholder and starts no load.
 */
package com.nd.hilauncherdev.myphone.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.lang.ref.SoftReference;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	public static class CategoryItem {
		public String path, name;
		public int count;
		public SoftReference thumbnail;
	}

	/**
	 * Created when the adapter is built, so posted setters run on the constructing thread; that is
	 * the thread where the bitmap is loaded.
	 */
	public Handler handler = new Handler();

	Context context;

	Bitmap placeHolder = null;

	private LayoutInflater inflater;

	private List items;

	public CategoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A list that was never set gives zero rows.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// Rows are reused: a new row is inflated and its views cached in a ViewHolder tag only
		// when no recycled view is passed in.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.myfile_photo_catgory_item, null);
			vh.image = (ImageView) convertView
					.findViewById(R.id.myfile_photo_category_image);
			vh.label = (TextView) convertView
					.findViewById(R.id.myfile_photo_category_text);
			vh.checkIcon = (ImageView) convertView.findViewById(R.id.myfile_check_icon);
			convertView.setTag(vh);
		} else
			vh = (ViewHolder) convertView.getTag();

		CategoryItem item = (CategoryItem) items.get(position);
		vh.label.setText(item.name + "(" + item.count + ")");
		// Marks the item this row now shows; a queued load fills only a row still showing its item.
		vh.image.setTag(item);

		// Unhooks the previous drawable from this view before a new image replaces it.
		Drawable d1 = vh.image.getDrawable();
		if (d1 != null) {
			d1.setCallback(null);
		}
		// Three cases: a live bitmap is shown at once; a cleared reference shows the placeholder
		// and starts a reload; a null reference shows only the placeholder.
		if (item.thumbnail != null) {
			if (item.thumbnail.get() != null) {
				vh.image.setImageBitmap((Bitmap) item.thumbnail.get());
			} else {
				vh.image.setImageResource(R.drawable.personalize_no_find_small);
				// 显示后台加载图片
				ThreadUtil.execute(new CategoryLoadTask(this, item, vh));
			}
		} else {
			vh.image.setImageResource(R.drawable.personalize_no_find_small);
		}
		// The check icon is hidden on every bind, so a recycled row never keeps an earlier check
		// mark.
		vh.checkIcon.setVisibility(View.INVISIBLE);
		return convertView;
	}

	public List getItems() {
		return items;
	}

	/**
	 * Stores the list itself without notifying, so the caller must call notifyDataSetChanged for
	 * the view to refresh.
	 */
	public void setItems(List items) {
		this.items = items;
	}

	class ViewHolder {
		public ImageView image, checkIcon;

		public TextView label;
	}
}
