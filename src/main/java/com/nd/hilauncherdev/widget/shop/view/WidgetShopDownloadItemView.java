/*
 * A download list row that registers its own receiver for download-state broadcasts while it is
 * attached and unregisters it when it is detached. Each broadcast is matched by package name,
 * ignoring case, against the ShopWidgetItem stored in the row's tag_data tag. The state code then
 * picks the status text and background. When the state is 3 and the downloaded apk parses, the
 * install starts.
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
import com.nd.hilauncherdev.widget.shop.WidgetShopInstaller;
import com.nd.hilauncherdev.widget.shop.model.ShopWidgetItem;

/**
 * 小工具商店下载条目视图
 */
public class WidgetShopDownloadItemView extends LinearLayout {
	/**
	 * The context that registers the receiver, also used later to unregister it.
	 */
	private Context context;
	private TextView statusView;
	private BroadcastReceiver receiver;

	public WidgetShopDownloadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		// statusView is only available after inflation; handleDownloadState writes to it.
		statusView = (TextView) this.findViewById(R.id.widget_shop_download_item_status);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 反注册
		context.unregisterReceiver(receiver);
		// Nulled so that the next attach registers a fresh receiver.
		receiver = null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// 给自己注册一个广播监听，用于更新APK状态
		if (receiver == null) {
			// 创建个性化组件下载管理广播接收器
			receiver = new DownloadItemReceiver(this);

			// Each attached row gets every download broadcast, so the filtering happens in
			// handleDownloadState.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.daldato.dxhome_APK_DOWNLOAD_STATE");
			context.registerReceiver(receiver, filter);
		}
	}

	/**
	 * 处理下载状态
	 *
	 * @param intent 下载状态广播
	 */
	final void handleDownloadState(Intent intent) {
		// Only a row tagged with a ShopWidgetItem reacts; any other tag ignores the broadcast.
		Object tag = this.getTag(R.id.tag_data);
		if (tag instanceof ShopWidgetItem) {
			ShopWidgetItem item = (ShopWidgetItem) tag;
			String identifier = intent.getStringExtra("identification");

			// Broadcasts for other packages are ignored, as is a broadcast that has no identifier.
			if (identifier != null && identifier.equalsIgnoreCase(item.getPackageName())) {
				// 获取进度
				int progress = intent.getIntExtra("progress", 0);
				// 获取状态
				int downloadState = intent.getIntExtra("state", 6);

				// 判断下载状态
				switch (downloadState) {
				// Shows the progress as a percentage (37 gives "37%"), but a progress of 100 shows
				// "0%".
				case 0:
					statusView.setBackgroundColor(Color.TRANSPARENT);
					if (progress == 100) {
						statusView.setText("0%");
					} else {
						statusView.setText(new StringBuilder().append(progress)
								.append("%").toString());
					}

					break;
				// Clears the text and sets a fixed drawable, referenced by its resource id.
				case 1:
					statusView.setText("");
					statusView.setBackgroundDrawable(context.getResources().getDrawable(2130839107));
					break;
				// Shows the preinstall button and installs only when ApkArchiveParser returns
				// non-null for the downloaded apk path.
				case 3:
					statusView.setText("");
					statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.hilauncher_preinstall_button));

					// 当自己下载的APK完成的时候, 进行安装
					if (ApkArchiveParser.parse(StoragePaths.DOWNLOAD_DIR
							+ item.getPackageName() + ".apk") != null) {
						WidgetShopInstaller.install(context, item.getPackageName());
					}
					break;
				case 2:
					statusView.setText("");
					statusView.setBackgroundColor(Color.TRANSPARENT);
					break;
				case 4:
					statusView.setBackgroundColor(Color.TRANSPARENT);
					statusView.setText("0%");
					break;
				// Any other state, including the default 6 used when the extra is missing, clears
				// both text and background.
				default:
					statusView.setText("");
					statusView.setBackgroundColor(Color.TRANSPARENT);
					break;
				}
			}
		}
	}
}
