/*
 * When a plain text bubble is tapped, shows a dialog titled "操作" with the items 复制 and 取消.
 * CopyItemClickListener receives the chosen index, so the order of this array sets index 0 as
 * copy.
 */
package com.cytetra.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

class MessageMenuClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	private final Context context;
	private final String content;

	MessageMenuClickListener(ChatAdapter adapter,Context context, String content) {
		this.adapter = adapter;
		this.context = context;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		String[] items = new String[] { "复制", "取消" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("操作")
				.setItems(items, new CopyItemClickListener(this,context,content));
		Dialog dialog = builder.create();
		dialog.show();
	}
}
