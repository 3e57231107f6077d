package com.nd.hilauncherdev.menu.personal.lucky;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.daldato.dxhome.R;

/**
 * The screen's messages: 1 new wheel picture, 2 data loaded (arg1 today's spins), 3 loading
 * failed, 4 a spin's result, 5 a server message, 6 coins put in (arg1 spins, obj tip), 7 hide the
 * tip, 8 ask for a late result.
 */
class LuckyMainHandler extends Handler {
	final LuckyMainActivity activity;

	LuckyMainHandler(LuckyMainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		LuckyMainActivity a = activity;
		switch (msg.what) {
			case 1:
				a.luckyView.init();
				break;
			case 2:
				dismissDialogs();
				a.maoZhuaCoinsValue = a.getMaoZhuaCoins();
				a.jijinCoinsValue = a.getJijinCoins();
				a.updateMaoZhuaText();
				a.updateJijinText();
				a.wheelCountView.setText(String.valueOf(msg.arg1));
				a.hasCoinsToUse = Integer.parseInt(a.maoZhuaCoinsValue) >= a.coinsCost;
				if (a.tipText != null && a.tipText.length() > 0) {
					a.floatingTip = a.tipText;
					a.showFloatingTip();
				}
				break;
			case 3:
				dismissDialogs();
				Toast.makeText(a, R.string.network_not_connected, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				dismissDialogs();
				WheelResult result = (WheelResult) msg.obj;
				if (result.code == 0) {
					a.luckyView.spin(result);
				} else {
					Toast.makeText(a, result.msg, Toast.LENGTH_LONG).show();
				}
				break;
			case 5:
				dismissDialogs();
				Toast.makeText(a, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
				break;
			case 6:
				a.sendCoinsBroadcast();
				a.hasCoinsToUse = Integer.parseInt(a.maoZhuaCoinsValue) >= a.coinsCost;
				a.wheelCountView.setText(String.valueOf(msg.arg1));
				a.floatingTip = String.valueOf(msg.obj);
				a.showFloatingTip();
				break;
			case 7:
				a.hideFloatingTip();
				break;
			case 8:
				a.showWaitDialog(a.deviceKey);
				break;
			default:
				break;
		}
	}

	private void dismissDialogs() {
		LuckyMainActivity a = activity;
		for (android.app.Dialog d : new android.app.Dialog[]{a.loadingDialog, a.progressDialog, a.refreshDialog, a.waitDialog}) {
			if (d != null && d.isShowing()) {
				d.dismiss();
			}
		}
	}
}
