/*
 * Opens a tapped question in ChatActivity with replying disabled, then hides the consult panel.
 * Footer taps are ignored, and row 0 is opened like any other row.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytetra.model.QuestionVO;

class HomeReplyClickListener implements AdapterView.OnItemClickListener
{
  final ActivityHome home;

  HomeReplyClickListener(ActivityHome home)
  {
    this.home = home;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (view != home.listFooterView)
    {
      ListView listview = (ListView)parent;
      // parent must be a ListView, and the item there must be a QuestionVO, or the casts throw.
      QuestionVO questionVO = (QuestionVO)listview.getItemAtPosition(position);
      Intent intent = new Intent(home, ChatActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("selectedQuestion", questionVO);
      bundle.putBoolean("isCanReply", false);
      intent.putExtra("bundle", bundle);
      home.startActivity(intent);
      home.hideConsultPanel();
    }
  }
}
