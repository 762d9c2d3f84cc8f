/*
 * Opens ShowDoctorInfo for the answer at the stored position, passing the user id, full name and
 * head logo in a Bundle under the extra "bundle". The item is read when the tap happens, so the
 * position must still point to an AnswerVO.
 */
package com.cytetra.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytetra.activities.ShowDoctorInfo;
import com.cytetra.model.AnswerVO;

class DoctorInfoClickListener implements View.OnClickListener {
	final ChatAdapter adapter;
	private final int position;

	DoctorInfoClickListener(ChatAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AnswerVO qa = (AnswerVO)this.adapter.items.get(this.position);
		String userFullName = qa.getUserFullName();
		String userId = qa.getUserId();
		String headLogo = qa.getHeadLogo();
		Intent intent = new Intent(this.adapter.context,ShowDoctorInfo.class);
		Bundle bundle = new Bundle();
		bundle.putString("doctorId",userId);
		bundle.putString("doctorName",userFullName);
		bundle.putString("doctorHeadLog",headLogo);
		intent.putExtra("bundle", bundle);
		this.adapter.context.startActivity(intent);
	}
}
