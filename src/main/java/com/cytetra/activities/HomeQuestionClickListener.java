/*
 * Opens a tapped question in ChatActivity with replying disabled. Every tap first zeroes the
 * shared new-question count, refreshes the tab and hides the search reminder, even on row 0 or the
 * footer, which open nothing.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytetra.model.QuestionVO;
import com.cytetra.util.ResultCodes;

class HomeQuestionClickListener implements AdapterView.OnItemClickListener
{
  final ActivityHome home;

  HomeQuestionClickListener(ActivityHome home)
  {
    this.home = home;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    ResultCodes.newQuestionCount = 0;
    MainActivity.instance.refreshCurrentTab();
    home.searchQuestionReminder.setVisibility(View.GONE);

    if ((position != 0) && (view != home.listFooterView))
    {
      ListView listview = (ListView)parent;
      // getItemAtPosition takes the ListView position, which counts header rows, so the adapter
      // item matches the tapped row.
      QuestionVO questionVO = (QuestionVO)listview.getItemAtPosition(position);
      // Before opening, the item is given extstr2 "Y" and the shown row's title is recoloured to
      // #666666.
      questionVO.setExtstr2("Y");

      TextView titleText = (TextView)view.findViewById(R.id.myquestion_name);

      titleText.setTextColor(Color.parseColor("#666666"));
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
