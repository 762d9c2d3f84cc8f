/*
 * Holds the five views of a chat row that ChatAdapter.getView looks up and fills.
 */
package com.cytetra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChatViewHolder {
	public TextView username;
	public ImageView avatar;
	public TextView time;
	public TextView content;
	public ImageView messageImage;
}
