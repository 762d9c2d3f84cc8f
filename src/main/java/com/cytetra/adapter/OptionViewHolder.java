/*
 * Holds the text and delete icon of an option row, kept as the row's tag.
 */
package com.cytetra.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class OptionViewHolder {
	TextView text;
	ImageView deleteIcon;
}
