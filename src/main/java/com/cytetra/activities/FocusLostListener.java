package com.cytetra.activities;

import android.view.View;

class FocusLostListener implements View.OnFocusChangeListener {
	final ActivityHome owner;

	FocusLostListener(ActivityHome owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			System.out.println("输入提问的输入框 失去焦点。");
			owner.hideConsultPanel();
		}
	}
}
