/*
 * Checks the three password fields of PersonalManagerActivity's dialog when its confirm button is
 * pressed. Each input is trimmed before the checks. If all checks pass, the listener closes that
 * dialog, shows a progress dialog, and hands the current and new passwords to a
 * PasswordChangeThread.
 */
package com.cytetra.activities;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class PasswordChangeListener implements View.OnClickListener {
	final PersonalManagerActivity activity;
	
	private final EditText originalPasswordInput;
	private final EditText newPasswordInput;
	private final EditText confirmPasswordInput;
	
	PasswordChangeListener(PersonalManagerActivity activity, EditText originalPassword, EditText newPassword, EditText confirmPassword) {
		this.activity = activity;
		originalPasswordInput = originalPassword;
		newPasswordInput = newPassword;
		confirmPasswordInput = confirmPassword;
	}

	public void onClick(View v) {
		String currentPassword = originalPasswordInput.getText().toString().trim();
		String newPassword = newPasswordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString().trim();
		
		// The checks run in this order and stop at the first failure, each with a short toast:
		// current password empty, new password empty, new password under 6 characters,
		// confirmation empty, confirmation different. Length is measured after trimming, so "
		// abc12 " counts as 5 characters and fails even if the confirmation is blank.
		if (activity.isEmpty(currentPassword)) {
			Toast.makeText(activity, "原始密码不能为空！", Toast.LENGTH_SHORT).show();
		} else if (activity.isEmpty(newPassword)) {
			Toast.makeText(activity, "第一次输入的新密码为空！", Toast.LENGTH_SHORT).show();
		} else if (newPassword.length() < 6) {
			Toast.makeText(activity, "密码长度不能少于六位", Toast.LENGTH_SHORT).show();
		} else if (activity.isEmpty(confirmPassword)) {
			Toast.makeText(activity, "第二次输入的新密码为空！", Toast.LENGTH_SHORT).show();
		} else if (!newPassword.equals(confirmPassword)) {
			Toast.makeText(activity, "两次次输入的新密码不一致！", Toast.LENGTH_SHORT).show();
		} else {
			// The progress dialog is kept in activity.progressDialog rather than a local variable,
			// so it stays reachable after this method returns.
			activity.passwordDialog.dismiss();
			activity.progressDialog = ProgressDialog.show(activity, "密码修改", "密码更新提交中...", true, true);
			new PasswordChangeThread(this, currentPassword, newPassword).start();
		}
	}
}
