/*
 * Loading dialog built through a static factory that keeps the latest dialog in a shared static
 * field, which create configures and setMessage writes into.
 */
package com.cytetra.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.cytetra.activities.R;

public class LoadingDialog extends Dialog {
	/**
	 * Replaced only when create gets a non-null theme; otherwise the earlier dialog is reused and
	 * reconfigured.
	 */
	private static LoadingDialog instance = null;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建loadingDialog
	 * 
	 * @param ctx
	 *            上下文
	 * @param theme
	 *            theme 不能为空
	 * @param layoutId
	 *            必须是包含{@code id_tv_loadingmsg(TextView)}
	 * @param bgDrawableId
	 *            背景ID 可选
	 * @param isCancel
	 *            是否可以cancel
	 */
	public static LoadingDialog create(Context ctx, Integer theme, int layoutId, Integer bgDrawableId, boolean isCancel) {
		if (theme != null) {
			instance = new LoadingDialog(ctx, theme);
		}
		instance.setContentView(layoutId);
		instance.setCancelable(isCancel);
		// Null, zero or negative ids keep the theme's background.
		if (bgDrawableId != null && bgDrawableId > 0) {
			instance.getWindow().setBackgroundDrawableResource(bgDrawableId);
		}
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;

		return instance;
	}

	public LoadingDialog setMessage(String msg) {
		// Looks up the message view on the shared instance rather than on this, and skips layouts
		// without that view.
		TextView msgTv = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
		if (msgTv != null) {
			msgTv.setText(msg);
		}
		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (instance == null) return;
	}
}
