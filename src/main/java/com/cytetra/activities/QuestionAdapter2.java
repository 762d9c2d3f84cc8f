/*
 * Adapts the activity's questions list to list rows and reads it live on every call, so the
 * activity must call notifyDataSetChanged after changing it. Rows reuse a QuestionViewHolder2 kept
 * as the view tag, and each row shows the date part of the question time and a title or
 * description.
 */
package com.cytetra.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytetra.model.QuestionVO;

public class QuestionAdapter2 extends BaseAdapter {

	private Context context;
	final AllMyQuestionOrDoctorReplayActivity activity;

	public QuestionAdapter2( AllMyQuestionOrDoctorReplayActivity activity,Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return  activity.questions.size();
	}

	@Override
	public Object getItem(int position) {
		return  activity.questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		QuestionViewHolder2 holder;

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.myquestion_item, null);
			holder = new QuestionViewHolder2( activity);
			holder.nameView = (TextView) view.findViewById(R.id.myquestion_name);
			holder.unreadView = (TextView) view.findViewById(R.id.im_info_read);
			holder.timeView = (TextView) view.findViewById(R.id.question_time);
			view.setTag(holder);// 将holder作为TAG值保存
		} else {
			holder = (QuestionViewHolder2) view.getTag();
		}
		if(position < activity.questions.size()){
			QuestionVO question = (QuestionVO)  activity.questions.get(position);
			String questionTime = question.getQuestionTime();
			// Keeps the first 11 characters, so the time text must be at least that long or
			// substring throws.
			holder.timeView.setText(questionTime.substring(0, 11));
			
			String title = question.getQuestionTitle();
			// With no title, a description containing "photo" shows a picture label and one
			// containing "sound" a sound label, checked in that order; otherwise the description
			// itself is shown.
			if(title==null||title.equals("")){
				String questionDesc = question.getQuestionDesc();
				if (questionDesc.contains("photo")) {
					holder.nameView.setText("图片");
				} else if (questionDesc.contains("sound")) {
					holder.nameView.setText("声音");
				} else {
					holder.nameView.setText(questionDesc);
				}
			}else{
				holder.nameView.setText(title);
			}
		}

		return view;
	}

}
