package com.nd.hilauncherdev.menu.personal.lucky;

/** One spin's answer: code 0 with the sector index, the prize count and unit (0 maozhua, 1 jijin, 2 limit). */
class WheelResult {
	final LuckyMainActivity activity;
	int code;
	int index;
	int count;
	int unit;
	String msg;
	int dayWheelCount;

	WheelResult(LuckyMainActivity activity) {
		this.activity = activity;
	}
}
