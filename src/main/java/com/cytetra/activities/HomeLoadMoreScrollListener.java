/*
 * Pages the search result list. On each scroll state change it hides the consult panel when
 * consultLayout's tag is 0. When the list comes to rest on its last row while home.isFirstSearch
 * is true and the list tag is not 2, it asks home to fetch more. If offline, it shows a failure
 * text in the footer instead.
 */
package com.cytetra.activities;

import android.view.View;
import android.widget.AbsListView;

import com.cytetra.download.HttpUtil;

class HomeLoadMoreScrollListener implements AbsListView.OnScrollListener
{
  final ActivityHome home;

  HomeLoadMoreScrollListener(ActivityHome home)
  {
    this.home = home;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // consultLayout's tag must hold an Integer before any scroll event, since a null tag fails on
    // unboxing.
    if (((Integer)home.consultLayout.getTag()).intValue() == 0)
      home.hideConsultPanel();

    // Load the next page of search results once the list has come to rest on its last item
    if ((view.getLastVisiblePosition() == view.getCount() - 1) && (scrollState == SCROLL_STATE_IDLE) && (home.isFirstSearch))
    {
      Object tag = home.searchQuestionList.getTag();
      if ((tag == null) || (((Integer)tag).intValue() != 2))
      {
        if (!HttpUtil.isNetworkAvailable(home))
        {
          home.footerMoreText.setText("数据加载失败，无可用网络");
          home.footerProgress.setVisibility(View.GONE);
        }
        else
        {
          home.footerMoreText.setText("数据加载中，请稍后...");
          // Shows the spinner before the request.
          home.footerProgress.setVisibility(View.VISIBLE);

          home.doSearch();
        }
      }
    }
  }
}
