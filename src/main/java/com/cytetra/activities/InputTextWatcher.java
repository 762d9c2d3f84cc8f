/*
 * Watches the chat input and drops a pending attachment once its placeholder is edited out of the
 * text. If attachType is 1 and the text lacks "[photo", or attachType is 2 and it lacks "[sound",
 * each file in pendingFiles is deleted from media storage. The list is then emptied and attachType
 * reset to 0. While attachType is 0, every change is ignored.
 */
package com.cytetra.activities;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;

import com.cytetra.util.FileStorage;

class InputTextWatcher implements TextWatcher {
	final ChatActivity activity;

	InputTextWatcher(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s + "";
		System.out.println("isWhat = " + activity.attachType);
		if (activity.attachType == 0) {// 不需要附加
			return;
		}
		// For example, "hi [photo x]" keeps the photo, but deleting back to "hi [phot" removes it.
		if (activity.attachType == 1 && !text.contains("[photo")) {// 当前选择的是图片
			if (activity.pendingFiles != null && activity.pendingFiles.size() > 0) {// 有上传的文件，就删除该文件
				System.out.println("要删除的文件：" + activity.pendingFiles.toString());
				for (String fileName : (ArrayList<String>) activity.pendingFiles) {
					new FileStorage().deleteMediaFile(fileName);
				}
				activity.pendingFiles.clear();
			}
			// The reset happens even when pendingFiles was null or empty, so later edits are
			// ignored until a new attachment sets the type.
			activity.attachType = 0;// 重置为不选择

		} else if (activity.attachType == 2 && !text.contains("[sound")) {// 当前选择的是音频
			if (activity.pendingFiles != null && activity.pendingFiles.size() > 0) {
				System.out.println("要删除的文件：" + activity.pendingFiles.toString());
				for (String fileName : (ArrayList<String>) activity.pendingFiles) {
					new FileStorage().deleteMediaFile(fileName);
				}
				activity.pendingFiles.clear();
			}
			activity.attachType = 0;// 重置为不选择
		}

	}
}
