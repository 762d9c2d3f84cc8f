/*
 * Runs on the chat screen's main thread and turns the integer codes posted by background work into
 * changes on the owning ChatActivity. That background work includes answer submission, uploads,
 * question reloads and the recording timer. The changes are closing and clearing its progress
 * dialog, resetting the input box, showing toasts, and refreshing or reloading the answer list.
 * Several codes end by posting code 0 or 1006, and both of those end in refreshList. It reads and
 * writes the activity's package-visible fields directly, the same fields that the listeners and
 * tasks in this package use.
 */
package com.cytetra.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.cytetra.download.HttpUtil;
import com.cytetra.model.AnswerVO;
import com.cytetra.util.AmrHelper;
import com.cytetra.util.FileStorage;
import com.cytetra.util.HashUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

class ChatActivityHandler extends Handler {
	final ChatActivity activity;

	ChatActivityHandler(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshList();
			break;
		case 1:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.editText.setText("");
			// Posting code 0 defers the list refresh to a later pass of the message loop, after
			// this dialog and input cleanup has finished.
			sendEmptyMessage(0);
			break;
		// Same as code 1, but it also empties pendingFiles so the next submission starts without
		// attachments. The files themselves stay on storage, unlike under code 1003.
		case 26:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.pendingFiles.clear();
			activity.editText.setText("");
			sendEmptyMessage(0);
			break;
		case 2:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// The input text is kept here, unlike codes 1 and 3, so the user can submit the same
			// text again.
			Toast.makeText(activity.getBaseContext(), "提交失败",
					Toast.LENGTH_SHORT).show();
			break;
		// SubmitAnswerTask posts this after the server answers "3", having already deleted the
		// pending files.
		case 3:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.editText.setText("");
			Toast.makeText(activity, "该问题已关闭，不能回复了",
					Toast.LENGTH_SHORT).show();
			break;
		case 25: {
			// 上传进度
			int progress = msg.arg1;
			// arg1 is a percentage. A value of 0 or below leaves the dialog's earlier text, and
			// nothing happens once the dialog has been dismissed.
			if (activity.progressDialog != null && progress > 0) {
				activity.progressDialog.setMessage("上传进度  " + progress + "%");
			}
			break;
		}
		case 1003:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// Each pending media file is deleted from storage before the list is cleared, so a
			// failed upload leaves nothing pending.
			if (activity.pendingFiles != null && activity.pendingFiles.size() > 0) {
				for (String fileName : (ArrayList<String>) activity.pendingFiles) {
					new FileStorage().deleteMediaFile(fileName);
				}
				activity.pendingFiles.clear();
			}
			activity.editText.setText("");
			Toast.makeText(activity, "文件上传出现异常！",
					Toast.LENGTH_SHORT).show();
			break;
		case 1005:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.progressBar.setVisibility(View.GONE);
			// Toasts only when fewer than 2 answers are listed. For example, with 3 answers shown,
			// only the bar is hidden. Code 404 uses <= 2, so exactly 2 answers toast there but not
			// here.
			if (activity.answers.size() < 2) {
				Toast.makeText(activity, "无可用网络！", Toast.LENGTH_SHORT)
						.show();
			}

			// An arg1 of 525 asks for a refresh through 1006 after the error. SubmitAnswerTask
			// posts 1005 and 404 as empty messages, so their arg1 is 0 and no refresh follows.
			if (msg.arg1 == 525) {
				sendEmptyMessage(1006);
			}
			break;
		// Sent when a recording ends. The whole audio file is read into photoBytes and renamed to
		// its content hash plus ".amr", so identical recordings get the same name. A sound span
		// with the fixed recording icon is then appended. Any exception is only printed.
		case 1004:
			if (activity.audioFile!=null) {
				try {
					FileInputStream fis=new FileInputStream(activity.audioFile);
					activity.photoBytes=AmrHelper.readBytes(fis);
					String audioName = HashUtil.getInstance().hash(activity.photoBytes)
							.toString()+".amr";
					activity.renameFile(activity.audioFile, audioName);
					Bitmap bitmap = ((BitmapDrawable) activity.getResources()
							.getDrawable(R.drawable.luyin_sound))
							.getBitmap();
					activity.appendSoundSpan(audioName,
							bitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			break;
		case 404:
			activity.progressBar.setVisibility(View.GONE);
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (activity.answers.size() <= 2) {
				Toast.makeText(activity, "出现异常，信息获取失败",
						Toast.LENGTH_SHORT).show();
			}
			if (msg.arg1 == 525) {
				sendEmptyMessage(1006);
			}
			break;
		case 1007:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.progressBar.setVisibility(View.GONE);
			Toast.makeText(activity,
					"没有返回数据，服务器响应异常！", Toast.LENGTH_SHORT).show();
			if (msg.arg1 == 525) {
				sendEmptyMessage(1006);
			}
			break;
		case 2001:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.progressBar.setVisibility(View.GONE);
			Toast.makeText(activity, "解析出错！", Toast.LENGTH_SHORT).show();
			break;
		// Reloads answers only when a network is available. It hides the answering text and image,
		// then starts LoadQuestionTask with false so no progress bar appears. The progress dialog
		// is left untouched.
		case 1008:
			if (!HttpUtil.isNetworkAvailable(activity))// 没有网络
			{
				Toast.makeText(activity, "无可用网络！", Toast.LENGTH_SHORT)
						.show();
			} else {

				activity.doctorAnsweringText.setVisibility(View.GONE);
				activity.powerImageView.setVisibility(View.GONE);
				System.out.println("医生正在回答中，进入了activityHome，准备发送通知");
				new LoadQuestionTask(activity,false).execute(new Void[0]);
			}
			break;
		case 1009:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.progressBar.setVisibility(View.GONE);
			Toast.makeText(activity, "没有得到回复的信息！",
					Toast.LENGTH_SHORT).show();
			break;

		case 1006:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			// Empty messages, including the 1006 posted by this class, carry arg2 0. Only a sender
			// that sets arg2 to 8 hides the bar here.
			if (msg.arg2 == 8) {
				activity.progressBar.setVisibility(View.GONE);
			}
			activity.refreshList();
			break;
		// arg1 is RecordTimerTask's tick count, starting at 0. With recordLimit 60, ticks 0 to 50
		// show the count. From tick 51, while under 60000 ms of wall time, it shows the seconds
		// left, for example 55 shows 5. Once wall time passes 60000 ms the recording is stopped,
		// whatever the tick count.
		case 2000:
			int timer = msg.arg1;
			long currentRecordTime = System.currentTimeMillis();

			if (timer > (activity.recordLimit - 10)
					&& (currentRecordTime - activity.recordStartTime) <= (activity.recordLimit * 1000)) {
				activity.recordTimeText.setText("离录音结束剩下："
						+ (activity.recordLimit - timer) + "秒");
			} else if ((currentRecordTime - activity.recordStartTime) > (activity.recordLimit * 1000)) {
				if (activity.recorder != null) {
					activity.recorder.stop();
					activity.recorder.release();
					activity.recorder = null;
				}
				System.out.println("录音时间已经有了一分钟了");
				// 录音够指定的时间了
				if (activity.recordDialog != null) {
					activity.recordDialog.dismiss();
				}
				// Clearing the flag ends RecordTimerTask's loop after its current sleep. Posting
				// 1004 then attaches the finished audio.
				activity.recording = false;
				activity.handler
						.sendEmptyMessage(1004);
				// A zero start time tells VoiceButtonClickListener and StopRecordClickListener
				// that no recording is running.
				activity.recordStartTime = 0;
			} else {
				activity.recordTimeText.setText(timer + "");
			}
			break;
		case 2005:
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.progressBar.setVisibility(View.GONE);
			Toast.makeText(activity, "没有回复的信息！",
					Toast.LENGTH_SHORT).show();
			break;

		case 2002:
			// msg.obj must be an AnswerVO. The answer is broadcast with action
			// "SHOW_ANSWERING_IN_HOMEACTIVITY" and shown in the answering text, which code 1008
			// hides again.
			AnswerVO answerVO = (AnswerVO) msg.obj;
			Intent intent = new Intent("SHOW_ANSWERING_IN_HOMEACTIVITY");
			intent.putExtra("answer", answerVO);
			activity.sendBroadcast(intent);
			System.out.println("在ChatActivity中发送广播，使activityHome 我的咨询列表里面的动态笔的显示");
			activity.doctorAnsweringText.setVisibility(View.VISIBLE);
			activity.powerImageView.setVisibility(View.VISIBLE);
			activity.doctorAnsweringText.setText(answerVO.getAnswerDesc());
			break;
		}
	}

}
