/*
 * Keeps a process-wide table from action strings to the listeners registered for them and calls
 * those listeners back when that action is dispatched. getInstance creates the one shared manager
 * on first use. register adds a weak reference to the action's list, creating the list the first
 * time. dispatch walks that list in registration order, so a listener that is no longer reachable
 * elsewhere is skipped without being removed.
 */
package com.nd.hilauncherdev.shop.event;

import android.os.Bundle;

import com.nd.hilauncherdev.kitset.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * @desc  商店本地事件机制
 */
public class ShopEventManager {
	private static ShopEventManager instance;
	private Map listeners;

	private ShopEventManager() {
		listeners = new HashMap();
	}

	public static ShopEventManager getInstance() {
		if (instance == null)
			instance = new ShopEventManager();

		return instance;
	}

	/**
	 * An empty action or a null listener is ignored; registering the same listener twice adds two
	 * references, so it is then called twice per dispatch.
	 */
	public void register(String action, ShopEventListener listener) {
		if (StringUtils.isEmpty(action))
			return;

		if (listener == null)
			return;

		if (listeners.get(action) == null) {
			List listenerList = new ArrayList();
			WeakReference listenerReference = new WeakReference(listener);
			listenerList.add(listenerReference);
			listeners.put(action, listenerList);
		} else {
			List listenerList = (List) listeners.get(action);
			WeakReference listenerReference = new WeakReference(listener);
			listenerList.add(listenerReference);
		}
	}

	/**
	 * An unknown action does nothing, and data is passed through as given, including null.
	 */
	public void dispatch(String action, Bundle data) {
		if (StringUtils.isEmpty(action))
			return;

		List listenerList = (List) listeners.get(action);
		if (listenerList == null)
			return;

		WeakReference listenerReference;
		ShopEventListener listener;
		for (Iterator iterator = listenerList.iterator(); iterator.hasNext();) {
			listenerReference = (WeakReference) iterator.next();
			listener = (ShopEventListener) listenerReference.get();
			if (listener == null)
				continue;
			// An exception from one listener is printed, and the loop still reaches the listeners
			// after it.
			try {
				listener.onEvent(action, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
