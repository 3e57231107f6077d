package com.nd.hilauncherdev.menu.topmenu.campaign;

/**
 * State of the campaign service that binds the phone to a campaign account. The service itself is
 * not part of this build, so no phone gets bound until it answers.
 */
class CompaignServiceBridge {

	/** True once the campaign service reported the phone as bound. */
	static boolean bindPhone = false;

	/** Drops the binding, so the next campaign page asks again. */
	static void releaseService() {
		bindPhone = false;
	}
}
