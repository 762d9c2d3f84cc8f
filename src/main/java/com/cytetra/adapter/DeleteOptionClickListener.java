/*
 * When a row's delete icon is tapped, sends a Message with what 7 and the row position under
 * "delIndex" to the handler held by OptionListAdapter; the handler's owner carries out the delete.
 */
package com.cytetra.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class DeleteOptionClickListener implements View.OnClickListener {
	final OptionListAdapter adapter;
	private final int position;

	DeleteOptionClickListener(OptionListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putInt("delIndex", position);
		msg.setData(b);
		msg.what = 7;
		this.adapter.handler.sendMessage(msg);
	}
}
