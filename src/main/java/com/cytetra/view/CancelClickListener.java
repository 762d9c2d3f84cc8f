/*
 * Click handler for a message dialog's cancel button: dismisses the owner dialog first, then runs
 * the optional callback.
 */
package com.cytetra.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	private final MessageDialog ownerDialog;
	private final ActionListener listener;
	final MessageDialog dialog;

	CancelClickListener(MessageDialog dialog, MessageDialog ownerDialog, ActionListener listener) {
		this.dialog = dialog;
		this.ownerDialog = ownerDialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		ownerDialog.dismiss();
		// A null callback only dismisses.
		if (listener != null) {
			listener.onClick();
		}

	}
}
