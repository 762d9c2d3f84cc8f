package com.cytetra.adapter;

import android.os.Message;
import android.view.View;

/**
 * Asks the owning screen to take the option at a position: message 6 with the index in "selIndex".
 */
class SelectOptionClickListener implements View.OnClickListener {
	final OptionListAdapter adapter;
	private final int position;

	SelectOptionClickListener(OptionListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The message is bound to adapter.handler. The position is fixed when the listener is
		// made, so a row reused for another position needs a new listener.
		Message msg = adapter.handler.obtainMessage(6);
		msg.getData().putInt("selIndex", position);
		msg.sendToTarget();
	}
}
