// Stand-in for the WiFi master SDK's event bus (closed SDK): hands each event to the registered listeners.
package com.solrovia.wifimaster.lib.core;

import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

public class EventCenter {
	public interface EventListener {
		void onEvent(WifiEventType type, Intent data);
	}

	private static final CopyOnWriteArrayList<EventListener> sListeners = new CopyOnWriteArrayList<EventListener>();

	public static void addListener(EventListener listener) {
		sListeners.addIfAbsent(listener);
	}

	public static void removeListener(EventListener listener) {
		sListeners.remove(listener);
	}

	public static void fireEvent(WifiEventType type) {
		fireEvent(type, null);
	}

	public static void fireEvent(WifiEventType type, Intent data) {
		for (EventListener listener : sListeners) {
			listener.onEvent(type, data);
		}
	}
}
