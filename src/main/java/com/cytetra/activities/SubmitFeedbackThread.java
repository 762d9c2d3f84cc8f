/*
 * Submits one piece of feedback on a worker thread and reports through the activity's handler,
 * which FeedBackHandler handles. The user id is added only when a session is logged in and holds a
 * non-empty id, so anonymous feedback omits p_userId. The type sent is typeNames at selectedType,
 * the dictionary key rather than the shown label.
 */
package com.cytetra.activities;

import android.os.Message;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;

import java.util.HashMap;
import java.util.Map;

class SubmitFeedbackThread extends Thread {
    private final String suggestionContent;
    final SuggestionFeedBackActivity activity;

    SubmitFeedbackThread( final SuggestionFeedBackActivity parentActivity , String content ) {
        super();
        activity = parentActivity;
        suggestionContent = content;
    }

    public void run() {
        String userId = UserSession.getUserId(activity);
        Map<String, String> param = new HashMap<String, String>();
        if (UserSession.isLoggedIn(activity)) {
            if(!StringUtils.isEmpty(userId)){
                param.put("p_userId", userId);
            }
        }
        param.put("p_suggestionType", activity.typeNames[activity.selectedType]);
        param.put("p_suggestionContent", suggestionContent);

        try {
            String resultJson = HttpUtil.post(StringUtils.buildUrl(activity.url), param);
            if (resultJson == null) {
                activity.handler.sendEmptyMessage(2);
                return;
            }
            // After trimming, "1" sends 1, while "2" or a null reply sends 2; any other reply
            // sends nothing.
            if (resultJson.trim().equals("1")) {
                activity.handler.sendEmptyMessage(1);
            } else if (resultJson.trim().equals("2")) {
                activity.handler.sendEmptyMessage(2);
            }
        } catch (Exception e) {
            Message msg = activity.handler.obtainMessage();
            msg.what = 404;
            activity.handler.sendMessage(msg);
        }
    }
}
