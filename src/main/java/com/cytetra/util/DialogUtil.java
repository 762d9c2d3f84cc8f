/*
 * Builds and shows a styled message dialog in one call, and converts density-independent units to
 * pixels.
 */
package com.cytetra.util;

import android.content.Context;

import com.cytetra.activities.R;
import com.cytetra.view.ActionListener;
import com.cytetra.view.MessageDialog;

/**
 * 弹出提示对话框
 */
public class DialogUtil {

	/**
	 * Shows a MessageDialog; iconRes may be null, cancelable says whether Back closes it.
	 */
	public static MessageDialog showDialog(Context context, Integer iconRes, String title, String message,
			String okText, String cancelText, ActionListener onOk, ActionListener onCancel, boolean cancelable) {
		MessageDialog dialog = new MessageDialog(context, R.style.dialog);
		if (iconRes != null) {
			dialog.setTitleImageResource(iconRes);
		}
		dialog.setTitleText(title).setMessageText(message).setOkButton(okText, onOk)
				.setCancelButton(cancelText, onCancel).setDismissable(cancelable);
		dialog.show();
		return dialog;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
		// example, 10 dip at density 1.5 gives 15.0 + 0.5, which becomes 15, and 3 dip at 1.5
		// gives 4.5 + 0.5, which becomes 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
