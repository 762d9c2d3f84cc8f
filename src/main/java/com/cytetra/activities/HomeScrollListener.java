/*
 * Forwards each scroll event to allQuestionList and then pages that list. It hides the consult
 * panel when consultLayout's tag is 0. When the list rests on its last row with home.isFirstLoad
 * true and a list tag other than 2, it calls home.loadAllQuestions, or shows a no-network footer
 * when offline.
 */
package com.cytetra.activities;

import android.view.View;
import android.widget.AbsListView;

import com.cytetra.download.HttpUtil;

class HomeScrollListener implements AbsListView.OnScrollListener
{
  final ActivityHome home;

  HomeScrollListener(ActivityHome home)
  {
    this.home = home;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    home.allQuestionList.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // The list gets the event before the paging check, so its own scroll handling sees every state
    // change.
    home.allQuestionList.onScrollStateChanged(view, scrollState);

    if (((Integer)home.consultLayout.getTag()).intValue() == 0)
      home.hideConsultPanel();

    // Load the next page once the list has come to rest on its last item
    if ((view.getLastVisiblePosition() == view.getCount() - 1) && (scrollState == SCROLL_STATE_IDLE) && (home.isFirstLoad))
    {
      Object tag = home.allQuestionList.getTag();
      if ((tag == null) || (((Integer)tag).intValue() != 2))
      {
        if (!HttpUtil.isNetworkAvailable(home))
        {
          home.footerMoreText.setText("数据加载失败，无可用网络");
          home.footerProgress.setVisibility(View.GONE);
        }
        else
        {
          home.footerMoreText.setText(
            "数据加载中，请稍后...");
          home.footerProgress.setVisibility(View.VISIBLE);

          home.loadAllQuestions();
        }
      }
    }
  }
}
