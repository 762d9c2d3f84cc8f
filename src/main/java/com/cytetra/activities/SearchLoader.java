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

/**
 * Fetches one page of search results for searchWords and reports the outcome to the handler by
 * message code.
 */
class SearchLoader implements Runnable
{
  final ActivityHome home;
  private final String searchWords;

  SearchLoader(ActivityHome activityHome, String paramString)
  {
    this.home = activityHome;
    this.searchWords = paramString;
  }

  @SuppressWarnings("rawtypes")
public void run()
  {
    // Once isFirstSearch is false, no further pages are requested.
    if (home.isFirstSearch)
    {
      HashMap hashMap = new HashMap();
      hashMap.put("searchwords", searchWords);
      // The page number is sent as a string, and pageIndex rises only after a full page.
      hashMap.put("pageNum", new StringBuilder(String.valueOf(home.pageIndex)).toString());
      String str = null;
      try {
        str = HttpUtil.post(StringUtils.buildUrl(home.searchUrl), hashMap);
      } catch (Exception localException1) {
        // Tag 5 is set on failure and again after any reply, clearing a blocking tag of 2.
        home.searchQuestionList.setTag(Integer.valueOf(5));
        System.out.println("提交文字信息时，出现的错误信息：" + localException1.toString());

        Message localMessage2 = home.handler.obtainMessage();
        // A request exception is reported as 404.
        localMessage2.what = 404;
        home.handler.sendMessage(localMessage2);
        return;
      }
      home.searchQuestionList.setTag(Integer.valueOf(5));
      if (str == null)
      {
        Message localMessage1 = home.handler.obtainMessage();
        // A null reply is reported as code 5 with arg1 10, the same as a "[]" reply.
        localMessage1.what = 5;
        localMessage1.arg1 = 10;
        home.handler.sendMessage(localMessage1);
      } else {
        // A reply of exactly "2" is passed on as message 2.
        if (str.equals("2")) {
          home.handler.sendEmptyMessage(2);
          return;
        }

        // Only a reply holding "[{" is parsed as a list of questions.
        if (str.contains("[{")) {
          JsonParser jsonParser = new JsonParser(str);
          List localObject1 = new ArrayList();
          List localObject2 = new ArrayList();
          try
          {
            localObject1 = jsonParser.parseList(QuestionVO.class);

            // A short page means there are no further results
            if ((localObject1 != null) && (((List)localObject1).size() > 0))
            {
              // For example, with minLoadCount 10, a page of 7 ends paging and a page of 10 moves
              // to the next page.
              if (((List)localObject1).size() < home.minLoadCount)
                home.isFirstSearch = false;
              else {
                ActivityHome tmp193_191 = home; tmp193_191.pageIndex = (tmp193_191.pageIndex + 1);
              }
            }
            Iterator localIterator = ((List)localObject1).iterator();
            while (localIterator.hasNext()) {
              QuestionVO localQuestionVO = (QuestionVO)localIterator.next();
              ((List)localObject2).add(localQuestionVO);
            }
          } catch (Exception localException2) {
            localException2.printStackTrace();
            System.out.println("解析json 出现异常，" + localException2.toString());
            // A parse failure is reported as 4 and adds nothing to searchResults.
            home.handler.sendEmptyMessage(4);
            return;
          }

          if ((localObject2 != null) && (((List)localObject2).size() > 0)) {
            // New results are appended, so earlier pages stay in the list.
            home.searchResults.addAll(localObject2);
            home.handler.sendEmptyMessage(3);
          } else {
            // A list that parses empty is reported as 1007.
            home.handler.sendEmptyMessage(1007);
          }
        } else if (str.equals("[]")) {
          Message localMessage3 = home.handler.obtainMessage();
          localMessage3.what = 5;
          localMessage3.arg1 = 10;
          home.handler.sendMessage(localMessage3);
        }
      }
    }
  }
}
