/*
 * Callback run after a dialog's confirm or cancel button dismisses it.
 */
package com.cytetra.view;

/**
 * 点击确定/取消按钮后的回调接口
 */
public interface ActionListener {
	void onClick();
}
