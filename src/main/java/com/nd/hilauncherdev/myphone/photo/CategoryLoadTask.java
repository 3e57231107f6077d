/*
 * Started through ThreadUtil, it only posts a CategoryBitmapSetter to the adapter's handler; the
 * bitmap itself is loaded inside that setter, on the handler's thread.
 */
package com.nd.hilauncherdev.myphone.photo;

class CategoryLoadTask implements Runnable { 

	final CategoryAdapter adapter;
	final CategoryAdapter.CategoryItem item;
	final CategoryAdapter.ViewHolder holder;

	CategoryLoadTask(CategoryAdapter adapter, CategoryAdapter.CategoryItem item,
			CategoryAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	public void run() {
		adapter.handler.post(new CategoryBitmapSetter(this));
	}
}
