package com.cytetra.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the typed search text: on the home screen as the pending search that the one-second timer
 * runs while the text stays the same, on the famous-doctor screen as its keyword.
 */
class SearchTextWatcher implements TextWatcher {
	private ActivityHome home;
	private FamousDoctorsActivity famousDoctors;

	SearchTextWatcher(ActivityHome home) {
		this.home = home;
	}

	SearchTextWatcher(FamousDoctorsActivity famousDoctors) {
		this.famousDoctors = famousDoctors;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Only one of home and famousDoctors is set, by the constructor used; the other stays
		// null.
		if (home != null) {
			// The text is only stored here; the search runs from the timer.
			home.pendingSearchText = s.toString();
		} else {
			famousDoctors.keyword = s.toString();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
