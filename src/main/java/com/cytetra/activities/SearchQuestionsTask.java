/*
 * Fetches one page of question search results on a worker thread, appends them to the activity's
 * searchResults and advances the paging state. It reads and updates activity.hasMore and
 * activity.pageIndex, so pages are requested in order and searching stops once a short page
 * arrives. Results go to the activity handler: 1006 for new rows, 1008 for none (with arg1 10 when
 * the body is null or exactly []), 1007 for a body of "2", 1009 for a parse error and 405 for a
 * failed request.
 */
package com.cytetra.activities;

import android.os.Message;

import com.cytetra.download.HttpUtil;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SearchQuestionsTask implements Runnable {
    final FamousDoctorsActivity activity;

    private final String searchWords;

    SearchQuestionsTask(FamousDoctorsActivity activity, String searchWords) {
        this.activity = activity;
        this.searchWords = searchWords;
    }

    @Override
    public void run() {
        // Once a short page has cleared hasMore, later calls return without sending a request or a
        // message.
        if (!activity.hasMore) {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("searchwords", searchWords);
        // pageIndex is sent as a string, and it advances only after a full page.
        params.put("pageNum", activity.pageIndex + "");

        String json = null;
        try {
            json = HttpUtil.post(StringUtils.buildUrl(activity.searchUrl), params);
        } catch (Exception e) {
            // The list's tag is set to 5 on the failure path here and on the response path below,
            // in both cases before any message is sent.
            activity.searchQuestionList.setTag(5);
            System.out.println("获取咨询搜索时，出现的错误信息：" + e.toString());
            Message message = activity.handler.obtainMessage();
            message.what = 405;
            activity.handler.sendMessage(message);
            return;
        }
        activity.searchQuestionList.setTag(5);
        if (json == null) {
            Message message = activity.handler.obtainMessage();
            message.what = 1008;
            message.arg1 = 10;
            activity.handler.sendMessage(message);
            return;
        } else if (json.equals("2")) {
            activity.handler.sendEmptyMessage(1007);
            return;
        } else if (json.contains("[{")) {
            JsonParser parser = new JsonParser(json);
            List<QuestionVO> questions = new ArrayList<QuestionVO>();
            List<QuestionVO> results = new ArrayList<QuestionVO>();

            try {
                questions = parser.parseList(QuestionVO.class);

                // 修改分页标识
                if (questions != null && questions.size() > 0) {
                    // A page smaller than pageSize is the last one: with pageSize 10, a page of 7
                    // rows clears hasMore, while a page of 10 rows moves pageIndex on.
                    if (questions.size() < activity.pageSize) {
                        activity.hasMore = false;
                    } else {
                        activity.pageIndex++;
                    }
                }

                // A null parse result fails in this loop, and the catch below reports it as 1009.
                for (QuestionVO q : questions) {
                    results.add(q);
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("解析json 出现异常，" + e.toString());
                activity.handler.sendEmptyMessage(1009);
                return;
            }

            // An empty parse result reports 1008 without arg1.
            if (results != null && results.size() > 0) {
                // The rows are appended from the worker thread before 1006 is sent.
                activity.searchResults.addAll(results);
                activity.handler.sendEmptyMessage(1006);
            } else {
                activity.handler.sendEmptyMessage(1008);
                return;
            }
        } else if (json.equals("[]")) {
            Message message = activity.handler.obtainMessage();
            message.what = 1008;
            message.arg1 = 10;
            activity.handler.sendMessage(message);
            return;
        }
    }
}
