/*
 * Handles taps on the user's own question rows. It clears the row's unread badge and takes its
 * count off the shared unread total, opens ChatActivity with replying allowed, and resets that
 * row's message status. The position indexes both home.myQuestions and home.messageStatuses, so
 * both lists must stay aligned with the adapter rows. Taps on the list footer do nothing.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytetra.model.MessageStatus;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.StringUtils;

class HomeItemClickListener implements AdapterView.OnItemClickListener
{
  final ActivityHome home;

  HomeItemClickListener(ActivityHome home)
  {
    this.home = home;
  }

  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    if (view != home.listFooterView)
    {
      home.contentView = view;

      RelativeLayout layout = (RelativeLayout)view;
      // Each row must be a RelativeLayout whose child at index 1 is a TextView; any other layout
      // throws ClassCastException.
      TextView textView = (TextView)layout.getChildAt(1);
      CharSequence charSequence = textView.getText();

      // The second child shows the unread count of this item
      if (!StringUtils.isEmpty(charSequence.toString()))
      {
        textView.setText("");
        textView.setBackgroundDrawable(null);

        try {

          int value = Integer.parseInt(charSequence.toString());
          // Example: a total of 5 with badge "3" leaves 2 and shows "2"; a badge of "7" gives -2,
          // which the branch below clamps. Text that is not an integer lands in the catch, so the
          // total stays unchanged although the badge is already blank.
          ResultCodes.unreadQuestionCount -= value;

          if (ResultCodes.unreadQuestionCount > 0)
            home.myQuestionReminder.setText(String.valueOf(ResultCodes.unreadQuestionCount));
          else {
            // A total at or below zero is clamped to 0 and the reminder is hidden.
            ResultCodes.unreadQuestionCount = 0;
            home.myQuestionReminder.setText("");
            home.myQuestionReminder.setVisibility(View.GONE);
          }

          // Refreshes the tab so its badge reflects the new unread total.
          MainActivity.instance.refreshCurrentTab();

        }
        catch (NumberFormatException e)
        {
          e.printStackTrace();
        }
      }

      home.currentIndicator = position;
      MessageStatus messageStatus = home.messageStatuses.get(position);

      QuestionVO questionVO = (QuestionVO)home.myQuestions.get(position);
      questionVO.setExtstr1("");
      Intent intent = new Intent(home, ChatActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("selectedQuestion", questionVO);
      bundle.putBoolean("isCanReply", true);
      // The row's isShowGif is read here before it is reset below, so this put must stay ahead of
      // the reset.
      bundle.putBoolean("answering", messageStatus.isShowGif);
      intent.putExtra("bundle", bundle);
      home.startActivity(intent);

      messageStatus.isShowSmsPic = false;
      messageStatus.isShowGif = false;
      messageStatus.showNum = 0;
      home.messageStatuses.set(position, messageStatus);

      home.hideConsultPanel();
    }
  }
}
