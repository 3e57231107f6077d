/*
 * Distributes hot-word items among two or three containers (firstRow, secondRow, thirdRow) inside
 * an inflated content layout, and switches between the data view and a no-network tip.
 * setDataProvider stores the provider and, when the network is up, runs LoadDataTask, which
 * fetches the list off the UI thread and hands it to showHotWords on the UI thread. showHotWords
 * places items by weight (text 1, image 2) and then trims the heavier containers so all end level.
 * Item taps reach itemClickListener through ItemClickHandler, and the refresh view calls
 * setDataProvider again.
 */
package com.nd.hilauncherdev.widget.taobao.hotword;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.framework.TipViewFactory;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TaobaoHotWordBoxView extends LinearLayout {
	private Context context;
	
	/**
	 * Always 2 or 3 after construction; it decides how many containers are filled and whether
	 * thirdRow is shown.
	 */
	private int columnCount;
	
	/**
	 * Package-private so ItemClickHandler can reach it; that handler calls it directly on every
	 * item tap, so it needs to be set before the first tap.
	 */
	ItemClickListener itemClickListener;
	
	private LinearLayout contentView;
	private LinearLayout firstRow;
	private LinearLayout secondRow;
	private LinearLayout thirdRow;
	private LinearLayout refurbishView;
	private LinearLayout dataView;
	private LinearLayout noDataView;
	
	/**
	 * Public so RefreshClickListener can pass it back into setDataProvider; LoadDataTask calls it
	 * from a worker thread.
	 */
	public DataProvider dataProvider;
	
	/**
	 * When false, the offline state shows an empty noDataView without a tip.
	 */
	private boolean showNoDataHint = true;
	
	/**
	 * One listener shared by every item view; it finds the tapped item through the view's tag.
	 */
	private View.OnClickListener itemClickHandler = new ItemClickHandler(this);
	
	public TaobaoHotWordBoxView(Context context, int columnCount, boolean showNoDataHint) {
		super(context);
		
		this.showNoDataHint = showNoDataHint;
		this.context = context;
		
		// Any value outside 2..3 falls back to 3, so 1 or 5 both give three containers.
		if (columnCount < 2 || columnCount > 3) {
			this.columnCount = 3;
		} else {
			this.columnCount = columnCount;
		}
		
		initViews();
	}
	
	private void initViews() {
		contentView = (LinearLayout) 
				View.inflate(context, R.layout.hotword_box_content_layout, null);
		
		firstRow = (LinearLayout) contentView.findViewById(R.id.hotword_box_content_first_row);
		secondRow = (LinearLayout) contentView.findViewById(R.id.hotword_box_content_second_row);
		thirdRow = (LinearLayout) contentView.findViewById(R.id.hotword_box_content_third_row);
		
		refurbishView = (LinearLayout) contentView.findViewById(R.id.hotword_box_refurbish);
		dataView = (LinearLayout) contentView.findViewById(R.id.hotword_box_data_view);
		noDataView = (LinearLayout) contentView.findViewById(R.id.search_no_data_view);
		
		// With two containers the third is hidden once here, and showHotWords never fills it.
		if (columnCount == 2) {
			thirdRow.setVisibility(View.GONE);
		}		
		
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		refurbishView.setOnClickListener(new RefreshClickListener(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Only gaining focus does work; losing focus just reaches the superclass.
		if (hasWindowFocus) {
			if(!BuildUtils.isNetworkAvailable(context)) {
				dataView.setVisibility(View.GONE);
				refurbishView.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
				
				// Clearing first keeps repeated focus changes from stacking several tips.
				noDataView.removeAllViews();
				if(showNoDataHint) {
					TipViewFactory.addTipView(getContext(), noDataView,
							4).setVisibility(View.VISIBLE);
				}		
			} else {
				dataView.setVisibility(View.VISIBLE);
				refurbishView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
				
				// Loads only while nothing is shown, so a box left empty by an offline start or an
				// empty result retries on every focus gain, while a filled box keeps its words.
				if (firstRow.getChildCount() == 0) {
					setDataProvider(dataProvider);
				}
			}
		}

		super.onWindowFocusChanged(hasWindowFocus);
	}

	public void showHotWords(List hotWords) {
		// A null or empty list returns before anything is cleared, so the words already shown
		// stay.
		if (hotWords == null || hotWords.size() == 0) return;
		
		// Clearing first keeps a refresh from appending to the old words.
		firstRow.removeAllViews();
		secondRow.removeAllViews();
		thirdRow.removeAllViews();	
		
		HotWordItem item;
		
		List firstRowItems = new ArrayList();
		List secondRowItems = new ArrayList();
		List thirdRowItems = new ArrayList();
		
		// Text items weigh 1 and image items 2, matching their 48 and 98 dp cell heights.
		if (columnCount == 2) {
			int width1 = 0, width2 = 0;
			
			// Each item goes to the lighter container, with ties going to firstRow, so the weights
			// never differ by more than 2. Example: image then text gives 2 and 1; firstRow has no
			// text item, so trimming clears its image and leaves 1 and 1.
			for (Object obj : hotWords) {
				item = (HotWordItem)obj;
				
				if (width1 <= width2) {
					firstRowItems.add(item);
					if (item.getType() == HotWordItem.TEXT) {
						++width1;
					} else {
						width1 += 2;
					}
					
				} else {
					secondRowItems.add(item);
					if (item.getType() == HotWordItem.TEXT) {
						++width2;
					} else {
						width2 += 2;
					}
				}
			}
			
			/* 校正两列的宽度 */
			if (width1 > width2) {
				if (width1 - width2 == 1) {
					trimItems(firstRowItems, 1);
				} else if (width1 - width2 == 2) {
					trimItems(firstRowItems, 2);
				}
				
			} else if (width1 < width2) {
				if (width2 - width1 == 1) {
					trimItems(secondRowItems, 1);
				} else if (width2 - width1 == 2) {
					trimItems(secondRowItems, 2);
				}
			}
			
		} else {
			int width1 = 0, width2 = 0, width3 = 0, width;
			
			/* 每个关键词放入当前最短的一列 */
			for (Object obj : hotWords) {
				item = (HotWordItem)obj;
				
				// width is the smallest of the three weights; the ifs below pick the first
				// container holding it, so ties go to firstRow, then secondRow.
				width = width1 < width2 ? width1 : width2;
				width = width3 < width ? width3 : width;
				
				if (width == width1) {
					firstRowItems.add(item);
					if (item.getType() == HotWordItem.TEXT) {
						++width1;
					} else {
						width1 += 2;
					}
					
				} else if (width == width2) {
					secondRowItems.add(item);
					if (item.getType() == HotWordItem.TEXT) {
						++width2;
					} else {
						width2 += 2;
					}
					
				} else if (width == width3) {
					thirdRowItems.add(item);
					if (item.getType() == HotWordItem.TEXT) {
						++width3;
					} else {
						width3 += 2;
					}
				}
			}
			
			// The final minimum is the target, and the other containers exceed it by at most 2,
			// which the trims of 1 and 2 cover. Example: four text items give 2, 1, 1; width2
			// matches first, and firstRow loses one text item, leaving 1, 1, 1.
			width = width1 < width2 ? width1 : width2;
			width = width3 < width ? width3 : width;
			
			if (width == width1) {
				if (width2 - width1 == 1) {
					trimItems(secondRowItems, 1);
				} else if (width2 - width1 == 2) {
					trimItems(secondRowItems, 2);
				}
				
				if (width3 - width1 == 1) {
					trimItems(thirdRowItems, 1);
				} else if (width3 - width1 == 2) {
					trimItems(thirdRowItems, 2);
				}
				
			} else if (width == width2) {
				if (width1 - width2 == 1) {
					trimItems(firstRowItems, 1);
				} else if (width1 - width2 == 2) {
					trimItems(firstRowItems, 2);
				}
				
				if (width3 - width2 == 1) {
					trimItems(thirdRowItems, 1);
				} else if (width3 - width2 == 2) {
					trimItems(thirdRowItems, 2);
				}
				
			} else if (width == width3) {
				if (width1 - width3 == 1) {
					trimItems(firstRowItems, 1);
				} else if (width1 - width3 == 2) {
					trimItems(firstRowItems, 2);
				}
				
				if (width2 - width3 == 1) {
					trimItems(secondRowItems, 1);
				} else if (width2 - width3 == 2) {
					trimItems(secondRowItems, 2);
				}
			}
		}
		
		/* 显示关键词 */
		LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, 
				DisplayUtils.dipToPx(context, 48.0F));
		// setMargins takes pixels, so the margins stay 3 px at any density, while the heights are
		// converted from dp.
		textParams.setMargins(3, 3, 3, 3);
		LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				DisplayUtils.dipToPx(context, 98.0F));
		imageParams.setMargins(3, 3, 3, 3);
		
		RelativeLayout view;
		
		for (Object obj : firstRowItems) {
			item = (HotWordItem)obj;
			
			view = item.createView(context);			
			// createView tagged the view with the title; this replaces the tag with the item,
			// which ItemClickHandler casts back.
			view.setTag(item);
			view.setOnClickListener(itemClickHandler);
			
			if (item.getType() == HotWordItem.TEXT) {							
				firstRow.addView(view, textParams);
				
			} else if (item.getType() == HotWordItem.IMAGE) {			
				firstRow.addView(view, imageParams);
			}
		}
		
		for (Object obj : secondRowItems) {
			item = (HotWordItem)obj;
			
			view = item.createView(context);	
			view.setTag(item);
			view.setOnClickListener(itemClickHandler);
			
			if (item.getType() == HotWordItem.TEXT) {							
				secondRow.addView(view, textParams);
				
			} else if (item.getType() == HotWordItem.IMAGE) {			
				secondRow.addView(view, imageParams);
			}
		}
		
		// thirdRowItems is empty with two containers, so this guard only matches the hidden
		// thirdRow.
		if (columnCount == 3) {
			for (Object obj : thirdRowItems) {
				item = (HotWordItem)obj;
				
				view = item.createView(context);			
				view.setTag(item);
				view.setOnClickListener(itemClickHandler);
				
				if (item.getType() == HotWordItem.TEXT) {							
					thirdRow.addView(view, textParams);
					
				} else if (item.getType() == HotWordItem.IMAGE) {			
					thirdRow.addView(view, imageParams);
				}
			}
		}
	}
	
	public void setDataProvider(DataProvider dataProvider) {
		this.dataProvider = dataProvider;
		
		// The network is checked only here; offline, no task starts and the provider is kept for a
		// later refresh or focus gain.
		if(BuildUtils.isNetworkAvailable(context)) {
			dataView.setVisibility(View.VISIBLE);
			refurbishView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
			
			// A new task for every call, since an AsyncTask instance can run only once.
			LoadDataTask task = new LoadDataTask();
			task.execute();
		} else {
			dataView.setVisibility(View.GONE);
			refurbishView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
			
			noDataView.removeAllViews();
			if(showNoDataHint) {
				TipViewFactory.addTipView(getContext(), noDataView,
						4).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/* 去掉一列中多出的宽度：宽度1去掉一个文本关键词（没有则把最后一个图文关键词改为文本），宽度2去掉一个图文关键词 */
	private void trimItems(List items, int width) {
		int index = -1;
		HotWordItem item;
		
		if (width == 1) {
			// Scanning from the end removes or changes the most recently placed matching item.
			for (int i = items.size() - 1; i >= 0; --i) {
				if (((HotWordItem)items.get(i)).getType() == HotWordItem.TEXT) {
					index = i;
					break;
				}
			}
			
			if (index != -1) {
				items.remove(index);
				
			} else {
				for (int i = items.size() - 1; i >= 0; --i) {
					item = (HotWordItem)items.get(i);
					
					if (item.getType() == HotWordItem.IMAGE) {
						// Clearing imageUrl turns the item into a text item of weight 1 in place,
						// so createView hides its image; the item object itself stays changed.
						item.imageUrl = "";
						break;
					}
				}
			}
			
		} else if (width == 2) {
			for (int i = items.size() - 1; i >= 0; --i) {
				if (((HotWordItem)items.get(i)).getType() == HotWordItem.IMAGE) {
					index = i;
					break;
				}
			}
			
			// If the container holds no image, nothing is removed and it stays 2 heavier.
			if (index != -1) {
				items.remove(index);
			}
		}
	}
	
	/**
	 * getData runs in doInBackground on a worker thread, and the result reaches showHotWords in
	 * onPostExecute on the UI thread, where views may be changed.
	 */
	private class LoadDataTask extends AsyncTask<Integer, Integer, List> {
		@Override
		protected List doInBackground(Integer... integers) {
			return loadData(integers);
		}
		
		@Override
		protected void onPostExecute(List data) {
			showData(data);
		}
		
		protected List loadData(Integer... integers) {
			return dataProvider.getData();
		}
		
		protected void showData(List data) { 
			// Any exception from showHotWords, such as a ClassCastException for an element that is
			// not a HotWordItem, is printed instead of propagating.
			try {
				showHotWords(data);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	public interface ItemClickListener {
		void onItemClick(View view, HotWordItem item);
	}
	
	public void setItemClickListener(ItemClickListener itemClickHandler) {
		this.itemClickListener = itemClickHandler;
	}
	
	/* 数据提供类接口 */
	public interface DataProvider {
		/**
		 * Called on a worker thread; every element must be a HotWordItem, since showHotWords casts
		 * each one, and a null or empty result leaves the shown words in place.
		 */
		List getData();
	}
}
