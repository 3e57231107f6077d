/*
 * Process-wide store of Period items waiting to be shown, plus an optional pinned item. takeItem
 * hands out items one at a time and starts an ItemPrefetchTask when fewer than half the capacity
 * remain. hasCachedItems can seed the queue from a locally stored period. getItemList builds a
 * batch with the pinned item first.
 */
package com.nd.hilauncherdev.launcher.menu.homemenu;

import android.content.Context;

import com.nd.hilauncherdev.kitset.config.SettingsManager;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.shop.api.model.ShopResponse;
import com.nd.hilauncherdev.youbao.Period;
import com.nd.hilauncherdev.youbao.PeriodApi;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class YoubaoItemCache {
	/**
	 * Written by ItemPrefetchTask. getItemList puts it first only while the pinned-period setting
	 * is on.
	 */
	Period pinnedItem;
	Queue itemQueue = new LinkedList();
	/**
	 * With capacity 10, takeItem prefetches below 5 items, and the task refills at 5 or fewer.
	 */
	int capacity = 10;    //缓存容量
	private int batchSize = 3;
	
	private static YoubaoItemCache instance;
	
	private YoubaoItemCache(){}
	
	public static YoubaoItemCache getInstance(){
		if(instance == null)
			instance = new YoubaoItemCache();
		
		return instance;
	}
	
	/**
	 * 获取待抽奖商品
	 */
	public synchronized Period takeItem(Context context){
		Period item = null;
		
		if(itemQueue.size() > 0)
			item = (Period)itemQueue.poll();
		
		// The check runs even when the queue was already empty, so an empty cache always triggers
		// a fetch and returns null this time.
		if(itemQueue.size() < capacity / 2)
			prefetch(context);
		
		return item;
	}
	
	/**
	 * 添加待抽奖商品
	 * @param response
	 */
	synchronized void addItems(ShopResponse response){
		// Appends in response order.
		itemQueue.addAll(response.items);
	}
	
	/**
	 * 进行商品预获取
	 */
	public void prefetch(Context context){
		ThreadUtil.execute(new ItemPrefetchTask(this, context));
	}
	
	/**
	 * 检查是否有缓存商品数据
	 */
	public boolean hasCachedItems(){
		boolean has =true;
		// Any pinned item counts as cached data. Otherwise an empty queue is seeded with the
		// stored period, if there is one.
		if(pinnedItem == null){
			if(itemQueue.size() == 0){
				Period item = PeriodApi.loadCache();
				if(item != null)
					itemQueue.add(item);
			}

			if(itemQueue.size() <= 0)
				has = false;
		}

		return has;
	}
	
	/**
	 * 将预设项放到第一项
	 * 获取数据（默认获取三项）
	 */
	public List getItemList(Context context){
		List items = new LinkedList();
		if(pinnedItem != null && SettingsManager.getInstance().isPinnedPeriodEnabled()){
			items.add(pinnedItem);
		}
		
		// Takes up to batchSize (3) items; missing ones are skipped, so the list can be shorter or
		// empty.
		for(int i = 0; i < batchSize; ++i){
			Period item = takeItem(context);
			if(item != null)
				items.add(item);
		}
		
		return items;
	}
}
