package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeCategory;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;
import com.nd.hilauncherdev.widget.shop.view.CommonAppView;

import java.util.ArrayList;

/**
 * The shop's classify tab: the list of theme categories, loaded once; a category opens its themes
 * (ThemeShopV2TagActivity).
 */
public class ThemeShopV2ForCategoryView extends CommonAppView implements AdapterView.OnItemClickListener {

	private final Context context;
	private final Handler handler = new Handler();
	private final ListView listView;
	private final TextView stateView;
	private final ArrayAdapter<ThemeCategory> adapter;
	private boolean loading;

	public ThemeShopV2ForCategoryView(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		stateView = new TextView(context);
		stateView.setText(R.string.txt_loading);
		addView(stateView);
		listView = new ListView(context);
		adapter = new ArrayAdapter<ThemeCategory>(context, android.R.layout.simple_list_item_1, new ArrayList<ThemeCategory>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		addView(listView);
		load();
	}

	/** Loads the categories in the background (again after a failed load). */
	void load() {
		if (loading)
			return;
		loading = true;
		stateView.setVisibility(View.VISIBLE);
		stateView.setText(R.string.txt_loading);
		ThreadUtil.execute(new Runnable() {
			public void run() {
				final ShopItemDetail detail = ThemeDataLoader.loadCategories(context);
				handler.post(new Runnable() {
					public void run() {
						showCategories(detail);
					}
				});
			}
		});
	}

	void showCategories(ShopItemDetail detail) {
		loading = false;
		adapter.clear();
		if (detail.items.isEmpty()) {
			stateView.setText(R.string.frame_viewfacotry_net_break_text);
			return;
		}
		stateView.setVisibility(View.GONE);
		for (Object item : detail.items) {
			adapter.add((ThemeCategory) item);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ThemeCategory category = adapter.getItem(position);
		Intent intent = new Intent(context, ThemeShopV2TagActivity.class);
		intent.putExtra("catagory_id", category.id);
		intent.putExtra("name", category.name);
		context.startActivity(intent);
	}

	@Override
	public void onLoad() {
		if (adapter.getCount() == 0)
			load();
	}
}
