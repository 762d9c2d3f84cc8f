/*
 * Fetches one page of search results for the given words and reports through home.handler,
 * appending found questions to home.searchResults. It posts the words and home.pageIndex to
 * home.searchUrl. If the page is full it advances pageIndex; if it is shorter than
 * home.minLoadCount it clears home.isFirstSearch. A false isFirstSearch makes later runs do
 * nothing and also stops HomeLoadMoreScrollListener asking for more.
 */
package com.cytetra.activities;

import android.os.Message;

import com.cytetra.download.HttpUtil;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class SearchLoader implements Runnable
{
  final ActivityHome home;
  private final String searchWords;

  SearchLoader(ActivityHome home, String searchWords)
  {
    this.home = home;
    this.searchWords = searchWords;
  }

  @SuppressWarnings("rawtypes")
public void run()
  {
    // With isFirstSearch false the run sends no request and posts no message.
    if (home.isFirstSearch)
    {
      HashMap params = new HashMap();
      params.put("searchwords", searchWords);
      params.put("pageNum", String.valueOf(home.pageIndex));
      String result = null;
      try {
        result = HttpUtil.post(StringUtils.buildUrl(home.searchUrl), params);
      } catch (Exception e) {
        // The list tag is set to 5 on both the failure and success paths; as that is not 2,
        // load-more scrolling stays enabled.
        home.searchQuestionList.setTag(Integer.valueOf(5));
        System.out.println("提交文字信息时，出现的错误信息：" + e.toString());

        Message msg = home.handler.obtainMessage();
        msg.what = 404;
        home.handler.sendMessage(msg);
        return;
      }
      home.searchQuestionList.setTag(Integer.valueOf(5));
      // A null body posts what 5 with arg1 10, the same message as a "[]" body below.
      if (result == null)
      {
        Message msg = home.handler.obtainMessage();
        msg.what = 5;
        msg.arg1 = 10;
        home.handler.sendMessage(msg);
      } else {
        if (result.equals("2")) {
          home.handler.sendEmptyMessage(2);
          return;
        }

        // Only bodies that contain "[{" are parsed; any body that is not "2", does not contain
        // "[{" and is not exactly "[]" posts no message.
        if (result.contains("[{")) {
          JsonParser jsonParser = new JsonParser(result);
          List parsed = new ArrayList();
          List questions = new ArrayList();
          try
          {
            parsed = jsonParser.parseList(QuestionVO.class);

            // A short page means there are no further results
            if ((parsed != null) && (parsed.size() > 0))
            {
              // Example with minLoadCount 10: a page of 10 moves pageIndex from 0 to 1; a page of
              // 7 clears isFirstSearch, and those 7 are still added. An empty page changes
              // neither.
              if (parsed.size() < home.minLoadCount)
                home.isFirstSearch = false;
              else {
                home.pageIndex++;
              }
            }
            // A null parse result throws here and is caught below, so it posts 4 like a parse
            // failure.
            Iterator iterator = parsed.iterator();
            while (iterator.hasNext()) {
              QuestionVO question = (QuestionVO)iterator.next();
              questions.add(question);
            }
          } catch (Exception e) {
            e.printStackTrace();
            System.out.println("解析json 出现异常，" + e.toString());
            home.handler.sendEmptyMessage(4);
            return;
          }

          // Found questions are appended to searchResults before 3 is posted; a parse that yields
          // no items posts 1007 and adds nothing.
          if ((questions != null) && (questions.size() > 0)) {
            home.searchResults.addAll(questions);
            home.handler.sendEmptyMessage(3);
          } else {
            home.handler.sendEmptyMessage(1007);
          }
        } else if (result.equals("[]")) {
          Message msg = home.handler.obtainMessage();
          msg.what = 5;
          msg.arg1 = 10;
          home.handler.sendMessage(msg);
        }
      }
    }
  }
}
