/*
 * Loads the feedback-type dictionary on a worker thread. A non-empty reply is parsed into parallel
 * arrays, keys into typeNames and values into typeValues, cached as "suggestDictionary", and
 * reported with code 3. An empty reply reports 4 and falls back to parseFeedbackTypes.
 */
package com.cytetra.activities;

import com.cytetra.util.FileStorage;
import com.cytetra.util.JsonParser;
import com.cytetra.util.UserService;

import java.util.LinkedHashMap;
import java.util.Map;

class LoadSuggestionTypesTask implements Runnable {
    final SuggestionFeedBackActivity activity;

    LoadSuggestionTypesTask( final SuggestionFeedBackActivity parentActivity ) {
        super();
        activity = parentActivity;
    }

    public void run() {
        UserService userService = new UserService(activity, null);
        String resultJson = userService.fetchDictionary("SUGGESTION_TYPE");
        if (resultJson == null || "".equals(resultJson)) {
            activity.handler.sendEmptyMessage(4);
            activity.parseFeedbackTypes();
            return;
        }
        Map<String, String> dictionaries = new LinkedHashMap<String, String>();
        dictionaries = new JsonParser(resultJson).parse();
        // Index i of both arrays pairs the i-th key with the i-th value as the map iterates them.
        // For example, k1→v1 and k2→v2 give typeNames [k1, k2] and typeValues [v1, v2], so
        // choosing index 1 shows v2 and submits k2.
        Object[] dicNames = dictionaries.keySet().toArray();
        Object[] dicValues = dictionaries.values().toArray();
        activity.typeNames = new String[dicNames.length];
        activity.typeValues = new String[dicNames.length];
        for (int i = 0; i < activity.typeNames.length; i++) {
            activity.typeNames[i] = (String) dicNames[i];
            activity.typeValues[i] = (String) dicValues[i];
        }
        if (activity.typeNames != null && activity.typeValues != null) {
            FileStorage.saveTextFile(activity, null, "suggestDictionary", resultJson);
            activity.handler.sendEmptyMessage(3);
        } else {
            activity.handler.sendEmptyMessage(5);
            activity.parseFeedbackTypes();
        }
    }
}
