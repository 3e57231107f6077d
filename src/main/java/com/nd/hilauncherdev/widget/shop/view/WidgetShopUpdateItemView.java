/*
 * An update list row that follows the same attach-and-detach receiver pattern as the download row,
 * but for AppUpdateItem tags. It checks the state with separate if blocks instead of a switch. The
 * install only starts when progress is 100 and the state is 3. Unregistering goes through a helper
 * that ignores failures.
 */
package com.nd.hilauncherdev.widget.shop.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.datamodel.StoragePaths;
import com.nd.hilauncherdev.drawer.app.data.ApkArchiveParser;
import com.nd.hilauncherdev.drawer.app.data.AppUpdateItem;
import com.nd.hilauncherdev.widget.shop.WidgetShopInstaller;

/**
 * 小工具商店可升级条目视图
 */
public class WidgetShopUpdateItemView extends LinearLayout {
	private Context context;
	private TextView statusView;
	private BroadcastReceiver receiver;

	public WidgetShopUpdateItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		statusView = (TextView) this.findViewById(R.id.widget_shop_update_app_button);
	}

	/**
	 * A null receiver is skipped, and any exception from unregisterReceiver is swallowed, such as
	 * the IllegalArgumentException Android throws for a receiver that is not registered.
	 */
	private void unregisterSafely(BroadcastReceiver receiver) {
		if (receiver != null) {
			try {
				context.unregisterReceiver(receiver);
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 反注册
		unregisterSafely(receiver);
		// Nulled so that the next attach registers a new receiver.
		receiver = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// 给自己注册一个广播监听，用于更新APK状态
		if (receiver == null) {
			// 创建个性化组件下载管理广播接收器
			receiver = new UpdateItemReceiver(this);

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.daldato.dxhome_APK_DOWNLOAD_STATE");
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * Each if block tests its own state. State 3 with a progress below 100 matches none of them,
	 * nor do unknown states such as the default 6, so the row is left unchanged.
	 */
	void handleUpdateState(Intent intent) {
		Object tag = this.getTag(R.id.tag_data);
		if (tag instanceof AppUpdateItem) {
			AppUpdateItem item = (AppUpdateItem) tag;

			String identifier = intent.getStringExtra("identification");
			if (identifier != null
					&& identifier.equalsIgnoreCase(item.getPackageName())) {
				// 获取进度
				int progress = intent.getIntExtra("progress",
						0);
				// 获取状态
				int downloadState = intent.getIntExtra("state",
						6);

				// 下载完毕，更新按钮状态
				if (progress == 100
						&& downloadState == 3) {
					// Shows the preinstall button and installs only when ApkArchiveParser returns
					// non-null for the downloaded apk path.
					statusView.setText("");
					statusView
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											R.drawable.hilauncher_preinstall_button));

					// 当自己下载的文件完成的时候, 进行安装
					if (ApkArchiveParser.parse(StoragePaths.DOWNLOAD_DIR
							+ item.getPackageName() + ".apk") != null) {
						WidgetShopInstaller
								.install(context, item.getPackageName());
					}
				}

				// 清除背景并显示进度
				if (downloadState == 0) {
					// A progress of 100 shows "0%"; any other value shows the number, for example
					// "64%".
					statusView.setBackgroundColor(Color.TRANSPARENT);
					if (progress == 100) {
						statusView.setText("0%");
					} else {
						statusView.setText(new StringBuilder().append(progress)
								.append("%").toString());
					}

				}

				// Unlike the download row, state 4 shows the real percentage here rather than
				// "0%".
				if (downloadState == 4) {
					// 刷新进度
					statusView.setText(new StringBuilder().append(progress)
							.append("%").toString());

					statusView.setBackgroundColor(Color.TRANSPARENT);
				}

				// 更新按钮背景
				if (downloadState == 1) {
					// Clears the text and sets a fixed drawable, referenced by its resource id.
					statusView.setText("");
					statusView
							.setBackgroundDrawable(context.getResources()
									.getDrawable(
											2130839107));
				}

				// 清除按钮状态
				if (downloadState == 2) {
					// Clears both the text and the background.
					statusView.setText("");
					statusView.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		}
	}
}
