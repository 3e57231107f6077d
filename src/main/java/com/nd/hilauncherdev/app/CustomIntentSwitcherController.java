/*
 * Routes taps on special shortcut items to registered IntentCommand objects by intent action,
 * through one process-wide instance. Commands are registered once each; dispatch runs the first
 * command whose action equals the item's action, and dispatchSettings asks that command to open
 * its system settings page instead.
 */
package com.nd.hilauncherdev.app;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class CustomIntentSwitcherController {

	/**
	 * Guards the lazy creation of the single instance, so getInstance returns the same object once
	 * it has been built.
	 */
	private static Object lock = new Object();

	private static CustomIntentSwitcherController instance = null;

	private ArrayList commands;

	private CustomIntentSwitcherController() {
		commands = new ArrayList();
	}

	public static CustomIntentSwitcherController getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new CustomIntentSwitcherController();
			}
			return instance;
		}
	}

	/*
	 * 将Command对象保存到一个ArrayList中
	 */
	public void registerCommand(IntentCommand command) {
		// contains() relies on the command's equals, and ShortcutBroadcastCommand compares
		// actions, so a second command whose action is already present is dropped and the first
		// one stays in use.
		if (!commands.contains(command)) {
			commands.add(command);
			Log.e("CustomIntentSwitcherController", "commands:"
					+ commands.size());
		}
	}

	/*
	 * 遍历保存到ArrayList中的Command对象，判断item的Action和其中某个Command对象的Action相同，则调用其execute()方法
	 */
	public void dispatch(Context context, ShortcutInfo itemInfo, int from) {
		// Only items of these two types are dispatched, and a null or empty action returns before
		// any command is looked at.
		if (itemInfo.itemType == 2015
				|| itemInfo.itemType == 2026) {
			IntentCommand command = null;
			String action = itemInfo.intent.getAction();
			if (StringUtil.isEmpty(action)) {
				return;
			}

			Iterator iterator = this.commands.iterator();
			while (iterator.hasNext()) {
				command = (IntentCommand) iterator.next();
				if (command == null || !action.equals(command.getAction())) {
					continue;
				}
				command.execute(context, from);
				// 延迟刷新数据连接状态
				if (action.equalsIgnoreCase("com.daldato.dxhome.SETTING_CONN_DATA")) {
					new Handler().postDelayed(new ConnDataRefresher(this, context), 1500);
				}
				// Only the first matching command runs; any later command with the same action is
				// never reached.
				break;
			}
		}
	}
	
	/*
	 * 遍历保存到ArrayList中的Command对象，判断item的Action和其中某个Command对象的Action相同，则调用其openSettings()方法
	 */
	public boolean dispatchSettings(Context context, ShortcutInfo itemInfo, int from) {
		if (itemInfo.itemType == 2015) {
			IntentCommand command = null;
			String action = itemInfo.intent.getAction();
			if (StringUtil.isEmpty(action)) {
				return true;
			}

			Iterator iterator = this.commands.iterator();
			while (iterator.hasNext()) {
				command = (IntentCommand) iterator.next();
				if (command == null || !action.equals(command.getAction())) {
					continue;
				}
				command.openSettings(context, from);
				break;
			}
		}
		
		// Returns true on every path, including items of other types and empty actions.
		return true;
	}
}
