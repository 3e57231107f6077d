/*
 * Shows web apps as items of a sliding view, building one item view per app id and keeping it in a
 * weak map so a later call for the same id reuses it. Each item gets its title, its icon (from
 * WebAppIconCache, or through an async load into the cache directory) and the app as a tag for
 * click handlers. Any touch the view intercepts first clears the selected item.
 */
package com.nd.hilauncherdev.webapp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.hilauncherdev.framework.view.commonsliding.CommonSlidingView;
import com.nd.hilauncherdev.framework.view.commonsliding.data.CommonSlidingItem;
import com.nd.hilauncherdev.webapp.core.WebAppIconCache;
import com.nd.hilauncherdev.webapp.core.WebAppInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.IconLoadCallback;

import java.util.WeakHashMap;

/**
 * WebApp顶部滑动控件
 * 
 * 
 */
public class SlidingViewWebAppTop extends CommonSlidingView {

	private LayoutInflater inflater;
	/**
	 * Keys are app id strings held weakly, so an entry lasts only while that id string is
	 * referenced elsewhere; once it is dropped, the item is inflated again.
	 */
	private WeakHashMap itemViewCache = new WeakHashMap();
	private View selectedView = null;
    private Context context;

	public SlidingViewWebAppTop(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SlidingViewWebAppTop(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	Handler handler = new Handler();

	@Override
	public View getItemView(CommonSlidingItem page, int position) {
		WebAppInfo webApp = (WebAppInfo) page.getDataList().get(position);

		// 如果前面没有获得相应ID的View，先查找一下有没有可重复使用的指定ID的View，
		// 如果没有在调进资源
		String viewId = webApp.id;
		ItemSlidingViewWebAppTop view = (ItemSlidingViewWebAppTop) itemViewCache
				.get(viewId);
		if (view == null) {
			// inflater is set only in init, which must have run before the first item is built;
			// attachToRoot false leaves adding the view to the caller.
			view = (ItemSlidingViewWebAppTop) inflater.inflate(
					R.layout.item_slid_webapp_top, this, false);
			itemViewCache.put(viewId, view);
		}

		TextView titleText = (TextView) view.findViewById(R.id.webapp_title);
		/*
		 * 将此WebApp放入tag，供点击事件使用。
		 */
		view.setTag(R.id.dot_page_tag, webApp);
		titleText.setText(webApp.title);
		ImageView icon = (ImageView) view.findViewById(R.id.webapp_icon);
		Bitmap bitmap = WebAppIconCache.getIcon(webApp.id);

		// On a cache miss the icon view is left as it is and loading goes to iconLoadCallback,
		// which holds this view.
		if (bitmap == null) {
			WebAppIconCache.loadIcon(webApp.id, WebAppIconCache.cacheDir
					+ webApp.id, webApp.iconUrl, iconLoadCallback);
		} else {
			icon.setImageBitmap(bitmap);
		}
		return view;
	}

	private IconLoadCallback iconLoadCallback = new IconLoadCallbackImpl(this);

	public void clearSelection() {
		if (selectedView != null) {
			selectedView.setSelected(false);
			selectedView = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		clearSelection();
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void init(Context context) {
		inflater = LayoutInflater.from(context);
	}

}
