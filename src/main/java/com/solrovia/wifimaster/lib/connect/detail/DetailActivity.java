/*
 * Shows the details of one WifiConnectItem that the caller passes under "CONNECT_ITEM", and hands
 * the user's choice back as a numeric result code with the same item attached. onCreate first
 * decides whether the item is the connected network by comparing its key with ConnectManager's
 * connected item. That flag, together with the item's state and security values, sets the button
 * labels and which buttons are hidden. The click handlers check the same flag and state again, so
 * each visible button maps to exactly one result code. Tapping the password row only opens a
 * dialog about the full edition.
 */
package com.solrovia.wifimaster.lib.connect.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovia.analytics.sdk.core.StatisticsAgent;
import com.solrovia.wifimaster.lib.R;
import com.solrovia.wifimaster.lib.base.BaseActivity;
import com.solrovia.wifimaster.lib.connect.model.WifiConnectItem;
import com.solrovia.wifimaster.lib.ui.CustomDialog$Builder;
import com.solrovia.wifimaster.lib.util.ConnectRecord;
import com.solrovia.wifimaster.lib.util.FullVersionUtils;
import com.solrovia.wifimaster.lib.util.wifi.ConnectManager;

/**
 * 
 * 用来显示连接wifi热点的详细信息。
 */
public class DetailActivity extends BaseActivity {
	/**
	 * Set once in onCreate from the intent; the click listeners read it later, so after a normal
	 * onCreate it is non-null.
	 */
	WifiConnectItem connectItem = null;
	/**
	 * The layout and both button listeners branch on this value, so it must be settled before any
	 * view is configured.
	 */
	boolean isConnected = false;

	private View passwordLayout;
	private TextView connectStateView;
	private TextView connectCountView;
	private TextView passwordTextView;
	private TextView encryptWayView;
	private TextView macAddressView;
	private Button leftButton;
	private Button rightButton;
	private View spaceView;

	private ImageView signalImageView;
	private TextView signalTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail_activity);

		Intent intent = getIntent();
		// With no intent or no item there is nothing to show, so the caller gets RESULT_CANCELED
		// and the screen closes before any view is bound or any event is logged.
		if (intent == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		connectItem = (WifiConnectItem) intent
				.getSerializableExtra("CONNECT_ITEM");
		if (connectItem == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}
		// Runs on every open that carries an item, before the connected check.
		ConnectRecord.Recorder.record(this, connectItem.getSsid(), -1, null);
		WifiConnectItem connectedItem = ConnectManager.getInstance(this)
				.getConnectedItem();
		// An absent connected item, or one with an empty key, counts as not connected. For
		// example, keys "A" and "A" give true, while "A" and "B" give false.
		if (connectedItem != null
				&& !TextUtils.isEmpty(connectedItem.getKey())) {
			if (connectedItem.getKey().equals(connectItem.getKey()))//判断是否为已连接的wifi
				isConnected = true;
			else
				isConnected = false;
		} else {
			isConnected = false;
		}

		passwordLayout = findViewById(R.id.viewPasswordLayout);
		connectStateView = (TextView) findViewById(R.id.connectStateTV);
		connectCountView = (TextView) findViewById(R.id.connectCountTV);
		passwordTextView = (TextView) findViewById(R.id.viewPasswordTV);
		encryptWayView = (TextView) findViewById(R.id.encryptWayTV);
		macAddressView = (TextView) findViewById(R.id.macAddressTV);
		leftButton = (Button) findViewById(R.id.detailLeftBtn);
		rightButton = (Button) findViewById(R.id.detailRightBtn);
		spaceView = findViewById(R.id.spaceView);
		signalImageView = (ImageView) findViewById(R.id.wifiSignalIV);
		signalTextView = (TextView) findViewById(R.id.wifiSignalTV);


		// 根据是否已连接，配置界面元素。
		if (isConnected) {
			connectStateView
					.setText(getString(R.string.mobowifi_detail_connect_state)
							+ getString(R.string.mobowifi_detail_state_connect));
			leftButton.setText(getString(R.string.mobowifi_detail_forget));
			rightButton.setText(getString(R.string.mobowifi_detail_disconnect));
		} else {
			connectStateView
					.setText(getString(R.string.mobowifi_detail_connect_state)
							+ getString(R.string.mobowifi_detail_state_disconnect));
			// Only states 0, 1 and 3 get buttons. Any other state hides both buttons, and both
			// listeners ignore it. The password row is made visible only in state 3; the default
			// case leaves it as the layout declares.
			switch (connectItem.getState()) {
				case 0:
					passwordLayout.setVisibility(View.GONE);
					leftButton.setText(getString(R.string.mobowifi_detail_input_pwd));
					rightButton.setText(getString(R.string.mobowifi_detail_try));
					// In state 0 with security 0, only the right button stays, relabelled as
					// connect. Otherwise only the left input-password button shows. The spacer is
					// hidden in both cases, and the right listener likewise ignores state 0 unless
					// security is 0.
					if(connectItem.getSecurity() == 0)
					{
						rightButton.setVisibility(View.VISIBLE);
						leftButton.setVisibility(View.GONE);
						spaceView.setVisibility(View.GONE);
						rightButton.setText(getString(R.string.mobowifi_detail_connect));
					}
					else
					{
						rightButton.setVisibility(View.GONE);
						spaceView.setVisibility(View.GONE);
					}
					break;
				case 1:
					passwordLayout.setVisibility(View.GONE);
					leftButton.setText(getString(R.string.mobowifi_detail_input_pwd));
					rightButton.setText(getString(R.string.mobowifi_detail_connect));
					break;
				case 3:
					passwordLayout.setVisibility(View.VISIBLE);
					leftButton.setText(getString(R.string.mobowifi_detail_forget));
					rightButton.setText(getString(R.string.mobowifi_detail_connect));
					break;
				default:
					leftButton.setVisibility(View.GONE);
					rightButton.setVisibility(View.GONE);
					break;
			}
		}
		// 设置信号强度
		signalImageView.setImageResource(FullVersionUtils.getSignalIcon(connectItem));
		// The item's signal percent is formatted into the string resource next to an icon chosen
		// from the whole item.
		signalTextView.setText(getString(
				R.string.mobowifi_connect_signal_percent, connectItem.getSignalPercent()));

		// 设置加密方式
		encryptWayView.setText(FullVersionUtils.getEncryptName(connectItem.getEncryptType()));
		// 设置mac地址
		macAddressView.setText(connectItem.getMacAddress());
		// 设置连接次数
		connectCountView.setText(getString(
				R.string.mobowifi_detail_connect_count,
				StatisticsAgent.getConnectCount(connectItem.getKey())));

		// When connected, the left button (labelled forget) returns 12. States 0 and 1 return 11.
		// State 3 logs a "forget" event and also returns 12. Any other state leaves the screen
		// open, matching its hidden button.
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConnected) {
					Intent intent = new Intent();
					intent.putExtra("CONNECT_ITEM", connectItem);
					setResult(12, intent);
					finish();
				} else {
					int state = connectItem.getState();
					Intent intent = new Intent();
					intent.putExtra("CONNECT_ITEM", connectItem);
					switch (state) {
						case 0:
							setResult(11,
									intent);
							finish();
							break;
						case 1:
							setResult(11,
									intent);
							finish();
							break;
						case 3:
							StatisticsAgent.onEvent(DetailActivity.this, "forget");
							setResult(12,
									intent);
							finish();
							break;
						default:
							break;
					}
				}
			}
		});
		// When connected, the right button (labelled disconnect) returns 14. Otherwise states 1
		// and 3 return 13, and state 0 returns 13 only when security is 0. Every other case keeps
		// the screen open.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isConnected) {
					Intent intent = new Intent();
					intent.putExtra("CONNECT_ITEM", connectItem);
					setResult(14, intent);
					finish();
				} else {
					int state = connectItem.getState();
					Intent intent = new Intent();
					intent.putExtra("CONNECT_ITEM", connectItem);
					switch (state) {
						case 0:
							if(connectItem.getSecurity() != 0)
								break;
							setResult(13,
									intent);
							finish();
							break;
						case 1:
							setResult(13,
									intent);
							finish();
							break;
						case 3:
							setResult(13,
									intent);
							finish();
							break;
						default:
							break;
					}
				}
			}
		});
		passwordTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int actionId = 0;
				// The positive label is chosen in priority order: an installed full-edition
				// package first, then an already downloaded file, and otherwise a download.
				if (FullVersionUtils
						.isAppInstalled("com.solrovia.mobowifi")) {
					// 已安装完整版，点击直接打开
					actionId = R.string.mobowifi_full_edition_dialog_action_open;
				} else if (FullVersionUtils.isFullVersionDownloaded()) {
					// 已下载完整版，点击直接安装
					actionId = R.string.mobowifi_full_edition_dialog_action_setup;
				} else {
					// 未安装完整版，点击先下载安装
					actionId = R.string.mobowifi_full_edition_dialog_action_download;
				}
				CustomDialog$Builder builder = new CustomDialog$Builder(
						DetailActivity.this)
						.setTitle(getString(R.string.mobowifi_app_name))
						.setMessage(
								getString(R.string.mobowifi_full_edition_dialog_conent))
						.setPositiveButton(actionId,
								new DialogInterface.OnClickListener() {
									// The positive action only marks the full version as requested
									// and records a click event; it starts no download or install
									// from here.
									public void onClick(DialogInterface dialog,
														int which) {
										FullVersionUtils
												.setFullVersionRequested(true);
										StatisticsAgent.recordEvent(
												DetailActivity.this,
												"FULL_VERSION_CLICK", true);
									}
								}).setPositiveStyle(1);

				builder.create().show();
			}
		});
		// Logged only after setup finishes, so the early-finish paths above record no view event.
		StatisticsAgent.onEvent(DetailActivity.this, "wifi_detail");
	}

}
