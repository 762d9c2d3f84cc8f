/*
 * Alert dialog whose title, message, image and two buttons come from one inflated layout. The
 * setters return the dialog so calls can be chained before show, which then sizes the window to
 * 80% of the screen width. Each button click dismisses the dialog and then runs the callback
 * handed to its setter.
 */
package com.cytetra.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetra.activities.R;

public class MessageDialog extends Dialog {

	private View contentView;
	private TextView titleView;
	private TextView messageView;
	private ImageView titleImageView;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Kept so show can read the screen size; the cast there expects the dialog to have been built
	 * with an Activity.
	 */
	private Context context;

	public MessageDialog(Context context, int resource) {
		super(context, resource);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		contentView = LayoutInflater.from(context).inflate(R.layout.my_alert_dialog, null);
		setContentView(contentView);
		titleView = (TextView) contentView.findViewById(R.id.alertdialog_title_tv);
		messageView = (TextView) contentView.findViewById(R.id.alertdialog_message_tv);
		titleImageView = (ImageView) contentView.findViewById(R.id.alertdialog_title_image);
		okButton = (Button) contentView.findViewById(R.id.dialog_button_ok);
		cancelButton = (Button) contentView.findViewById(R.id.dialog_button_cancel);

		// Makes the window background transparent, so the visible frame comes from the inflated
		// layout.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	/**
	 * 设置标题图片的背景
	 */
	public MessageDialog setTitleImageResource(int resource) {
		titleImageView.setBackgroundResource(resource);
		return this;
	}

	public MessageDialog setTitleText(String title) {
		// Null or empty text keeps the layout's default title; the same rule holds for the message
		// and both button labels.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		return this;
	}

	public MessageDialog setOkButton(String buttonOKText, ActionListener listener) {
		if (!TextUtils.isEmpty(buttonOKText)) {
			okButton.setText(buttonOKText);
		}
		// Until this is called the OK button has no click handler, so it neither dismisses nor
		// calls back.
		okButton.setOnClickListener(new OkClickListener(this, this, listener));
		return this;
	}

	public MessageDialog setDismissable(boolean canDismiss) {
		setCancelable(canDismiss);
		return this;
	}

	public MessageDialog setMessageText(String message) {
		if (!TextUtils.isEmpty(message)) {
			messageView.setText(message);
		}
		return this;
	}

	public MessageDialog setCancelButton(String buttonCancelText, ActionListener listener) {
		if (!TextUtils.isEmpty(buttonCancelText)) {
			cancelButton.setText(buttonCancelText);
		}
		cancelButton.setOnClickListener(new CancelClickListener(this, this, listener));
		return this;
	}

	@Override
	public void show() {
		super.show();
		Activity activity = (Activity) context;
		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			// Example: a 1080-pixel-wide display gives an 864-pixel-wide dialog, while the height
			// follows the content.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			// 设置宽度
			lp.width = (int) (display.getWidth() * 0.8); // 宽度为屏幕宽度的0.8

			// 设置高度
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			getWindow().setAttributes(lp);
		}
	}
}
