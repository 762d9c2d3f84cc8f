/*
 * Holds the five views of a question row, stored as its tag.
 */
package com.cytetra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class QuestionViewHolder {
	public TextView title;
	public TextView time;
	public ImageView avatar;
	public TextView reply;
	public TextView doctorName;
}
