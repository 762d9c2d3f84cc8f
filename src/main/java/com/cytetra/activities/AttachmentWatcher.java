package com.cytetra.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.cytetra.util.FileStorage;

class AttachmentWatcher implements TextWatcher {
	final ActivityHome activity;

	AttachmentWatcher(ActivityHome activity) {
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
		String text = "" + s;
		System.out.println("isWhat = " + activity.pendingAttachmentType);
		if (activity.pendingAttachmentType == 0) {
			return;
		}
		if (activity.pendingAttachmentType == 1) {
			if (!text.contains("[photo")) {
				if ((activity.attachmentPaths != null)
						&& (activity.attachmentPaths.size() > 0)) {
					System.out.println("要删除的文件：" + activity.attachmentPaths.toString());
					for (String fileName : activity.attachmentPaths) {
						new FileStorage().deleteMediaFile(fileName);
					}
					activity.attachmentPaths.clear();
				}
				activity.pendingAttachmentType = 0;
			}
		} else if (activity.pendingAttachmentType == 2) {
			if (!text.contains("[sound")) {
				if ((activity.attachmentPaths != null)
						&& (activity.attachmentPaths.size() > 0)) {
					System.out.println("要删除的文件：" + activity.attachmentPaths.toString());
					for (String fileName : activity.attachmentPaths) {
						new FileStorage().deleteMediaFile(fileName);
					}
					activity.attachmentPaths.clear();
				}
				activity.pendingAttachmentType = 0;
			}
		}
	}
}
