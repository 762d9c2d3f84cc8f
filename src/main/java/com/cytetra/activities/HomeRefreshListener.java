/*
 * Refreshes the all-questions list from the first page. When offline, it ends the refresh and
 * posts 1005 to the handler. When online, it removes the footer, resets latestPage to 0 with
 * isFirstLoad true, zeroes the new-question count and starts a QuestionLoadTask with true.
 */
package com.cytetra.activities;

import com.cytetra.download.HttpUtil;
import com.cytetra.util.ResultCodes;
import com.cytetra.view.RefreshListener;

class HomeRefreshListener implements RefreshListener
{
  final ActivityHome home;

  HomeRefreshListener(ActivityHome home)
  {
    this.home = home;
  }

  @Override
  public void onRefresh()
  {
    if (!HttpUtil.isNetworkAvailable(home))
    {
      home.allQuestionList.onRefreshComplete();
      home.handler.sendEmptyMessage(1005);
    }
    else
    {
      if ((home.allQuestions.size() > 0) && (home.isFirstLoad)) {
        home.allQuestionList.removeFooterView(home.listFooterView);
      }
      home.latestPage = 0;
      home.isFirstLoad = true;
      ResultCodes.newQuestionCount = 0;
      new QuestionLoadTask(home, true).execute(new Void[0]);
    }
  }
}
