/*
 * Handles the choice made in the message menu dialog. Index 0, the copy item, puts the message
 * text on the clipboard and shows a toast; any other index dismisses the dialog.
 */
package com.cytetra.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

class CopyItemClickListener implements DialogInterface.OnClickListener {
	final MessageMenuClickListener menu;
	private final Context context;
	private final String content;

	CopyItemClickListener(MessageMenuClickListener menu, Context context,
			String content) {
		this.menu = menu;
		this.context = context;
		this.content = content;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The index follows the order of the items built in MessageMenuClickListener: 0 is copy, 1
		// is cancel.
		if (which == 0) {
			
			ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
			Toast toast = Toast.makeText(context, "信息已经复制", Toast.LENGTH_SHORT);
			toast.show();
		} else {
			dialog.dismiss();
		}
	}
}
