/*
 * Dialog that, when shown from an Activity context, resizes its window to 85% of the screen width
 * with content-wrapped height and lets outside touches cancel it.
 */
package com.cytetra.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class BlueDialog extends Dialog {

	/**
	 * Null unless the constructor got an Activity, in which case show skips both the window sizing
	 * and the outside-touch setting.
	 */
	private Activity activity;

	public BlueDialog(Context context, int resource) {
		super(context, resource);

		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	@Override
	public void show() {
		super.show();

		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// 设置宽度
			lp.width = (int) (display.getWidth() * 0.85); // 宽度为屏幕宽度的0.85
			// 设置高度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(lp);

			setCanceledOnTouchOutside(true);
		}
	}
}
