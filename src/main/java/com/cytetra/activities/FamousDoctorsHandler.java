/*
 * Main-thread handler for FamousDoctorsActivity that maps result codes from loading doctors and
 * searching questions onto which view is shown. The choices are the doctor list, the
 * search-question list with its "load more" footer, or the no-data layout with a message. Search
 * error codes check searchResults. When results already exist, the list stays visible and the
 * error goes to a toast or the footer. When it is empty, the no-data layout shows the error
 * instead.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cytetra.adapter.QuestionListAdapter;
import com.cytetra.model.FamousDoctorActivityVO;
import com.cytetra.util.ResultCodes;
import com.cytetra.util.StringUtils;

class FamousDoctorsHandler extends Handler {
	final FamousDoctorsActivity activity;

	FamousDoctorsHandler(FamousDoctorsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs before the switch, so every code, including ones without a case, ends the
		// loading spinner and search dialog.
		activity.headProgress.setVisibility(View.GONE);
		if (activity.searchDialog != null) {
			activity.searchDialog.dismiss();
			activity.searchDialog = null;
		}
		switch (msg.what) {
		case 1:
			activity.doctorList.setVisibility(View.VISIBLE);
			activity.noDataLayout.setVisibility(View.GONE);
			// The adapter is created and attached once, then only notified on later loads.
			if (activity.doctorAdapter == null) {
				activity.doctorAdapter = new DoctorListAdapter(activity, activity);
				activity.doctorList.setAdapter(activity.doctorAdapter);
			}
			activity.doctorAdapter.notifyDataSetChanged();
			// When a reservation id is pending, the matching doctor opens JoinActivity. The id is
			// not cleared here, so each later code 1 repeats the lookup while it stays set.
			if (!StringUtils.isEmpty(ResultCodes.pendingReservationId)) {
				FamousDoctorActivityVO vo = activity.findDoctor(ResultCodes.pendingReservationId);
				if (vo != null) {
					Intent intent = new Intent(activity, JoinActivity.class);
					intent.putExtra("activityvo", vo);
					activity.startActivity(intent);
				}
			}
			// MainActivity.instance is a static reference and must be set before this code
			// arrives.
			MainActivity.instance.refreshCurrentTab();
			break;
		case 405:
			activity.doctorList.setVisibility(View.GONE);
			activity.searchQuestionList.setVisibility(View.GONE);
			// Both lists are hidden first. The search list comes back only if earlier results
			// exist, with the network error shown in its footer.
			if (activity.searchResults.size() > 0) {
				activity.searchQuestionList.setVisibility(View.VISIBLE);
				activity.footerMoreText.setText("数据加载失败，网络异常");
				activity.footerProgress.setVisibility(View.GONE);
			} else {
				activity.searchQuestionList.setVisibility(View.GONE);
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.noDataText.setText("数据加载失败，网络异常!\n");
			}
			break;
		case 1009:
			activity.doctorList.setVisibility(View.GONE);
			if (activity.searchResults.size() == 0) {
				activity.searchQuestionList.setVisibility(View.GONE);
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.noDataText.setText("JSon解析异常！");
			} else {
				activity.searchQuestionList.setVisibility(View.VISIBLE);
				activity.footerMoreText.setText("JSon解析异常");
				activity.footerProgress.setVisibility(View.GONE);
			}
			break;
		case 1008:
			activity.doctorList.setVisibility(View.GONE);
			if (activity.searchResults.size() == 0) {
				activity.searchQuestionList.setVisibility(View.GONE);
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.noDataText.setText("无相关咨询!\n");
			} else {
				Toast.makeText(activity, "数据已加载完毕!",
						Toast.LENGTH_LONG).show();
				// Removing the footer after the last page means the footer row can no longer be
				// reached, and the scroll listener compares against the footer's position.
				activity.searchQuestionList.removeFooterView(activity.footerView);
			}
			break;
		case 1006:
			activity.doctorList.setVisibility(View.GONE);
			activity.searchQuestionList.setVisibility(View.VISIBLE);
			// The footer is added before setAdapter, the order older ListView versions require,
			// and only on the first page.
			if (activity.searchAdapter == null) {
				activity.searchAdapter = new QuestionListAdapter(activity, activity.searchResults);
				activity.searchQuestionList.addFooterView(activity.footerView);
				activity.searchQuestionList.setAdapter(activity.searchAdapter);
			}
			activity.searchAdapter.notifyDataSetChanged();
			// When no more pages remain, the footer is dropped right away, even if this page was
			// just added.
			if (!activity.hasMore) {
				activity.searchQuestionList.removeFooterView(activity.footerView);// 已全部加载，将“加载更多”删除
			}
			break;
		case 1005:
			activity.noDataLayout.setVisibility(View.VISIBLE);
			activity.noDataText.setText("无可用网络");
			Toast.makeText(activity, "无可用网络！", Toast.LENGTH_SHORT).show();
			break;
		case 500:
			activity.noDataLayout.setVisibility(View.VISIBLE);
			activity.noDataText.setText("无法访问服务器");
			Toast.makeText(activity, "无法访问服务器", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			activity.doctorList.setVisibility(View.GONE);
			activity.noDataLayout.setVisibility(View.VISIBLE);
			activity.noDataText.setText("即将启动，敬请期待");
			break;
		case -1:// 加载失败
			activity.noDataLayout.setVisibility(View.VISIBLE);
			activity.noDataText.setText("加载失败");
			Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
			break;
		case -2:// 解析出错了
			activity.noDataLayout.setVisibility(View.VISIBLE);
			activity.noDataText.setText("Json解析出错了");
			Toast.makeText(activity, "Json解析出错了！",
					Toast.LENGTH_SHORT).show();
			break;
		case 2000:
			activity.doctorList.setVisibility(View.GONE);
			if (activity.searchResults.size() == 0) {
				activity.searchQuestionList.setVisibility(View.GONE);
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.noDataText.setText("咨询搜索失败!\n");
			} else {
				activity.searchQuestionList.setVisibility(View.VISIBLE);
				Toast.makeText(activity, "咨询搜索失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// Codes 2000 and 1007 show the same search failure. The dialog check here finds it already
		// cleared above.
		case 1007:
			if (activity.searchDialog != null) {
				activity.searchDialog.dismiss();
			}
			activity.doctorList.setVisibility(View.GONE);
			if (activity.searchResults.size() == 0) {
				activity.searchQuestionList.setVisibility(View.GONE);
				activity.noDataLayout.setVisibility(View.VISIBLE);
				activity.noDataText.setText("咨询搜索失败!\n");
			} else {
				activity.searchQuestionList.setVisibility(View.VISIBLE);
				Toast.makeText(activity, "咨询搜索失败",
						Toast.LENGTH_SHORT).show();
			}
			break;
		// After a successful cancellation, the spinner is shown and the doctor list is loaded
		// again.
		case 1000:
			Toast.makeText(activity, "取消成功", Toast.LENGTH_SHORT).show();
			activity.headProgress.setVisibility(View.VISIBLE);
			activity.noDataLayout.setVisibility(View.GONE);
			activity.loadDoctors();
			break;
		case 404:
			// msg.obj supplies a prefix for the toast. With a null obj, codes 404 and 3 show
			// nothing.
			if (msg.obj != null) {
				String message = msg.obj.toString();
				Toast.makeText(activity,
						message + "，网络异常", Toast.LENGTH_LONG)
						.show();
			}

			break;
		case 3:
			if (msg.obj != null) {
				String message = msg.obj.toString();
				Toast.makeText(activity,
						message + ",服务器不可访问", Toast.LENGTH_LONG)
						.show();
			}
			break;
		}
	}

}
