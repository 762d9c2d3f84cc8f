package com.cytetra.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytetra.model.QuestionVO;
import com.cytetra.view.PowerImageView;

public class QuestionAdapter extends BaseAdapter {
	final ActivityHome activity;
	private Context context;

	public QuestionAdapter(ActivityHome activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.myQuestions.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.myQuestions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myquestion_item, null);
			holder = new QuestionViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.myquestion_name);
			holder.unreadInfoView = (TextView) convertView
					.findViewById(R.id.im_info_read);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.question_time);
			holder.pictureView = (PowerImageView) convertView
					.findViewById(R.id.powerImageView);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		if (position < activity.myQuestions.size()) {
			QuestionVO question = (QuestionVO) activity.myQuestions.get(position);
			String questionTime = question.getQuestionTime();
			holder.timeView.setText(questionTime.substring(0, 11));
			String text = question.getQuestionTitle();
			if (activity.messageStatuses.get(position).isShowSmsPic) {
				holder.unreadInfoView
						.setBackgroundResource(R.drawable.tab_unread_bg);
				int unreadCount = activity.messageStatuses.get(position).showNum;
				if (unreadCount > 0) {
					holder.unreadInfoView.setText(unreadCount + "");
				} else {
					holder.unreadInfoView.setText("1");
				}
			} else {
				holder.unreadInfoView.setText("");
				holder.unreadInfoView.setBackgroundDrawable(null);
			}

			if (activity.messageStatuses.get(position).isShowGif) {
				holder.pictureView.setVisibility(View.VISIBLE);
			} else {
				holder.pictureView.setVisibility(View.GONE);
			}

			if (text == null || text.equals("")) {
				String desc = question.getQuestionDesc();
				if (desc.contains("photo")) {
					holder.titleView.setText("图片");
				} else if (desc.contains("sound")) {
					holder.titleView.setText("声音");
				} else {
					holder.titleView.setText(desc);
				}
			} else {
				if (text.contains("photo")) {
					holder.titleView.setText("图片");
				} else if (text.contains("sound")) {
					holder.titleView.setText("声音");
				} else {
					holder.titleView.setText(text);
				}
			}
			activity.rowViews.put(position, convertView);
		}
		return convertView;
	}
}
