/*
 * Shows a list of option strings, each row with a text and a delete icon, and reuses rows through
 * OptionViewHolder tags. Each bind attaches a SelectOptionClickListener to the text and a
 * DeleteOptionClickListener to the icon, both given this adapter and the row position. The delete
 * listener reports through the package-visible handler, so deletion is carried out by whoever owns
 * that handler.
 */
package com.cytetra.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetra.activities.R;

import java.util.ArrayList;

public class OptionListAdapter extends BaseAdapter {
	/**
	 * Elements are cast to CharSequence in getView, so each must be a CharSequence such as a
	 * String.
	 */
	private ArrayList options = new ArrayList();
	private Activity activity = null;
	/**
	 * Package-visible so that DeleteOptionClickListener can post to it.
	 */
	Handler handler = null;
	
	public OptionListAdapter(Activity activity,Handler handler,ArrayList options) {
		this.activity = activity;
		this.handler = handler;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionViewHolder holder;
		if (convertView == null) {
			holder = new OptionViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.option_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.item_text);
			holder.deleteIcon = (ImageView)convertView.findViewById(R.id.delImage);
			convertView.setTag(holder);
		}
		else {
			holder = (OptionViewHolder)convertView.getTag();
		}
		holder.text.setText((CharSequence)options.get(position));
		// Listeners are created again on every bind, so a recycled row reports its current
		// position and not the position it was first built for.
		holder.text.setOnClickListener(new SelectOptionClickListener(this,position));
		holder.deleteIcon.setOnClickListener(new DeleteOptionClickListener(this,position));
		return convertView;
	}
}
