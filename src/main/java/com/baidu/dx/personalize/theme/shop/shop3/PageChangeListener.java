/*
 * Relays each position change of the VerticalScrollLayout to that layout's handler as a message
 * with what 0 and the new position in arg1.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.os.Message;

class PageChangeListener implements VerticalScrollLayout.OnPositionChangedListener {
	final VerticalScrollLayout layout;

	PageChangeListener(VerticalScrollLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onPositionChanged(int id) {
		// If no handler is set, the change is dropped.
		if (layout.handler != null) {
			Message message=new Message();
			message.arg1=id;
			layout.handler.sendMessage(message);
		}
	}
}
