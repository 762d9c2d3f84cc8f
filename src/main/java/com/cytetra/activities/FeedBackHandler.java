/*
 * Applies results posted by the feedback screen's workers, on the thread that created this
 * handler. SubmitFeedbackThread sends 1, 2 or 404 for a submission, and LoadSuggestionTypesTask
 * sends 3, 4 or 5 for the type list. Each submission outcome closes the progress dialog and shows
 * a toast. Type outcomes either wire up the controls or fall back to parseFeedbackTypes.
 */
package com.cytetra.activities;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FeedBackHandler extends Handler {
    final SuggestionFeedBackActivity activity;

    FeedBackHandler( final SuggestionFeedBackActivity parentActivity ) {
        super();
        activity = parentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // Nulling the reference after dismiss keeps a later result from dismissing the same
            // dialog again.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
            activity.contentInput.setText("");
            break;
        case 2:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            Toast.makeText(activity, "反馈信息上传失败", Toast.LENGTH_SHORT).show();
            break;
        case 3:
            // Shows the first type, matching index 0, which FeedBackTypeClickListener marks as
            // checked.
            activity.typeText.setText(activity.typeValues[0]);
            activity.sendButton.setClickable(true);
            activity.typeLayout.setOnClickListener(new FeedBackTypeClickListener(this));
            activity.typeButton.setOnClickListener(activity);
            activity.sendButton.setOnClickListener(activity);
            break;
        case 4:
            activity.parseFeedbackTypes();
            Toast.makeText(activity, "反馈类型获取失败", Toast.LENGTH_SHORT).show();
            break;
        case 5:
            activity.parseFeedbackTypes();
            Toast.makeText(activity, "反馈类型获取解析失败", Toast.LENGTH_SHORT).show();
            break;
        case 404:
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            Toast.makeText(activity, "信息上传出现异常，上传失败", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
