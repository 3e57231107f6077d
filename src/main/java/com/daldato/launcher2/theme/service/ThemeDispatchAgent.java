/*
 * Singleton that keeps one request queue and one worker thread per entry in themeTypes, which
 * holds the single type "Theme", and runs theme requests against ThemeService. pushRequest files
 * requests into queue 0, getRequest hands them out by queue index, and dispatch turns a request's
 * type code into a ThemeService call. Each worker thread is built with this agent as its
 * RequestDispatcher, plus its priority and type name. dispatch reports back through the request
 * itself: a status, an error message on failure, then notifyObservers with the result.
 */
package com.daldato.launcher2.theme.service;

import android.content.Context;
import android.util.Log;

import com.daldato.launcher2.theme.common.request.QueueWorkerThread;
import com.daldato.launcher2.theme.libs.async.Request;
import com.daldato.launcher2.theme.libs.async.RequestDispatcher;
import com.daldato.launcher2.theme.common.request.RequestQueue;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.theme.data.OnlineThemeBase;

import java.util.ArrayList;

public class ThemeDispatchAgent implements RequestDispatcher {


	/**
	 * Keeps the application context, so the long-lived singleton does not hold the caller's
	 * activity, then builds and starts the queues and threads.
	 */
	private ThemeDispatchAgent(Context context) {
		mContext = context.getApplicationContext();
		init();
	}
	
	private static ThemeDispatchAgent instance = null;
	
	/**
	 * The first call creates the agent and starts its threads; later calls return that same agent
	 * and ignore their context argument.
	 */
	public static ThemeDispatchAgent getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeDispatchAgent(context);
		}
		
		return instance;
	}
	
	private static final String[] themeTypes = new String[] {"Theme"};
	
	private static final int typeCount = themeTypes.length;
	/**
	 * Index-aligned with themeTypes: entry i gives worker i its priority and name, so both arrays
	 * need typeCount entries.
	 */
	private static final int[] threadPriorities = new int[] {0};
	
	private QueueWorkerThread[] threads;
	private RequestQueue[] queues;
	private Context mContext;
	
	/**
	 * Fills both arrays index by index, creating each queue before starting the thread with the
	 * same index.
	 */
	public void init() {
		queues = new RequestQueue[typeCount];
		threads = new QueueWorkerThread[typeCount];
		
		for (int i = 0; i < typeCount; i++) {
			queues[i] = new RequestQueue();
			
			threads[i] = new QueueWorkerThread(this, threadPriorities[i], themeTypes[i]);
			threads[i].start();
		}
		
	}

	/**
	 * interrupt after quit also breaks any blocking wait or sleep in the thread; the slot is
	 * nulled so a second destroy skips it, and the queues are kept.
	 */
	public void destroy() {
		for (int i = 0; i < typeCount; i++) {
			if (threads[i] != null) {
				threads[i].quit();
				threads[i].interrupt();
				threads[i] = null;
			}
		}
	}

	@Override
	public void finalize() {
		destroy();
	}
	
	public void notifyQueues(String queueName) {
		for (RequestQueue queue : queues) {
			queue.notifyQueue(queueName);
		}
	}

	@Override
	public Request getRequest(int type) {
		// Only type 0 is backed by a queue; any other type yields null without touching the
		// arrays.
		Request myRequest = null;
		switch(type) {
		case 0:
			myRequest = queues[type].takeRequest();
			break;
		}
		
		return myRequest;
	}
	
	public void pushRequest(Request request) {
		// Routing goes by the request id, not its type: only id 1 lands in queue 0, and anything
		// else is logged by its type number and dropped.
		if (request.getId() == 1L) {
			queues[0].addRequest(request);
		} else {
			Log.e("DispatchAgent", "Request #" + request.getType() + " cannot be pushed.");
		}
			
	}
	
	@Override
	public void dispatch(Request request) {
		try {
			// Each handled case sets status 0 before notifying observers with a list or null; an
			// unknown type is only logged, so its observers are never notified.
			switch(request.getType()) {
				case 100: {
					ThemeService ts = ThemeService.getInstance(mContext);
					// Type 100 expects Object[]{Integer, Integer, Integer, String}, passed in that
					// order to getLocalThemeList.
					Object[] data = (Object[]) request.getData();
					ArrayList result = ts.getLocalThemeList(
							(Integer) data[0], (Integer) data[1],
							(Integer) data[2], (String) data[3]);
					request.setStatus(0);
					request.notifyObservers(result);
				}
				break;
				case 104:
				{
					ThemeService ts = ThemeService.getInstance(mContext);
					// Type 104 expects Object[]{String, String, OnlineThemeBase}, and observers
					// get null once the theme is set.
					Object[] data = (Object[]) request.getData();
					ts.setLocalTheme((String)data[0], (String) data[1], (OnlineThemeBase) data[2]);
					request.setStatus(0);
					request.notifyObservers(null);
				}
				break;
				case 101:
				{
					ThemeService ts = ThemeService.getInstance(mContext);
					ArrayList result = ts.getLocalThemeById((OnlineThemeBase) request.getData());
					request.setStatus(0);
					request.notifyObservers(result);
				}
				break;
				case 102: {
					ThemeService ts = ThemeService.getInstance(mContext);
					ArrayList result = ts.getLocalThemeByPackage((OnlineThemeBase)request.getData());
					request.setStatus(0);
					request.notifyObservers(result);
				}
				break;
				case 103: {
					ThemeService ts = ThemeService.getInstance(mContext);
					OnlineThemeBase theme = (OnlineThemeBase) request.getData();
					ts.uninstallTheme(theme);
					request.setStatus(0);
					request.notifyObservers(null);
				}
				break;
				default:
					Log.e("DispatchAgent", "Request #" + request.getType() + " cannot be dispatched.");
					break;
			}
			
		} catch (Exception ex) {
			// Any exception, including a ClassCastException from badly shaped data, ends as status
			// -1 with the exception message, which may be null, and a null result.
			Utils.logException(ex);
			request.setStatus(-1);
			request.setErrorMessage(ex.getMessage());
			request.notifyObservers(null);
		}
	}

}
