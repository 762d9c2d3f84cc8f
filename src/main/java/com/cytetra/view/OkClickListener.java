/*
 * Click handler for a message dialog's OK button: dismisses the owner dialog, then runs the
 * callback if one was given.
 */
package com.cytetra.view;

import android.view.View;

class OkClickListener implements View.OnClickListener {

	private final MessageDialog ownerDialog;
	private final ActionListener listener;
	final MessageDialog dialog;

	OkClickListener(MessageDialog dialog, MessageDialog ownerDialog, ActionListener listener) {
		this.dialog = dialog;
		this.ownerDialog = ownerDialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		ownerDialog.dismiss();
		if (listener != null) {
			listener.onClick();
		}

	}

}
