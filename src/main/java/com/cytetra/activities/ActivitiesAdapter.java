/*
 * Binds the owning ShowActivitiesActivity's activities list to list rows, reading that list on
 * every call instead of keeping its own copy. Each row view is inflated once, and its four child
 * views are cached in an ActivityViewHolder stored as the view's tag. On every bind, the row's
 * join and cancel buttons get new listeners that carry the item's title, healthId and position.
 * Those listeners reach back through this adapter to the activity's list, DAO and handler.
 */
package com.cytetra.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cytetra.model.HealthInfoInstanceVO;
import com.cytetra.util.StringUtils;

class ActivitiesAdapter extends BaseAdapter {
	/**
	 * The listeners created in getView reach the activity's list, messageDao, handler and adapter
	 * field through this reference.
	 */
	final ShowActivitiesActivity activity;
	
	private LayoutInflater inflater = null;
	private int layoutResId;

	public ActivitiesAdapter(ShowActivitiesActivity showActivitiesActivity, Context context, int layoutId) {
		activity = showActivitiesActivity;
		layoutResId = layoutId;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * A null list and an empty list both count as zero rows.
	 */
	public int getCount() {
		if (activity.activities == null || activity.activities.size() == 0) {
			return 0;
		}
		return activity.activities.size();
	}

	public Object getItem(int position) {
		if (activity.activities == null || activity.activities.size() == 0) {
			return null;
		}
		return Integer.valueOf(activity.activities.size());
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * If the list is missing or the position is out of range, the recycled view is returned
	 * untouched, and that view is null when none was offered.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (activity.activities == null || activity.activities.size() <= 0 || position >= activity.activities.size())
			return convertView;

		ActivityViewHolder holder;
		// convertView is null only for a new row, so findViewById runs once per row view and
		// reused rows take their holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, null);
			holder = new ActivityViewHolder(activity);

			holder.titleView = ((TextView) convertView.findViewById(R.id.activity_title));
			holder.contentView = ((TextView) convertView.findViewById(R.id.activity_content));
			holder.joinButton = ((Button) convertView.findViewById(R.id.join_activity));
			holder.cancelButton = ((Button) convertView.findViewById(R.id.cancel_activity));
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}

		HealthInfoInstanceVO vo = (HealthInfoInstanceVO) activity.activities.get(position);
		if (vo != null) {
			String title = vo.getTitle();
			String healthId = vo.getHealthId();

			holder.titleView.setText(StringUtils.isEmpty(title) ? "" : title);
			String content = vo.getContent();
			holder.contentView.setText(StringUtils.isEmpty(content) ? "" : content);
			// The listeners are replaced on each bind, so a recycled row's buttons act on the item
			// now shown at this position, not the one shown there before.
			holder.joinButton.setOnClickListener(new JoinActivityListener(this, title, position, healthId));
			holder.cancelButton.setOnClickListener(new CancelActivityListener(this, healthId, position));
		}

		return convertView;
	}
}
