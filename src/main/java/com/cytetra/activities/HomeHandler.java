/*
 * Turns numbered messages from background work into screen updates on ActivityHome. The work
 * covered is uploads, question-list paging, search, the recording timer, pushed answers and
 * activity counts. handleMessage switches on msg.what and reads or writes the activity's fields
 * directly: lists, adapters, empty-state texts, page counters, attachmentPaths and
 * messageStatuses. Many failure codes branch first on currentAction, to tell a text upload apart
 * from a list load, and then on listMode. listMode 1 picks the user's own questions, 2 the latest
 * questions and 3 the search results. Case 2000 can post 1004 through home.handler, so a recording
 * that hits its time limit is renamed and marked in the editor on a later pass.
 */
package com.cytetra.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.adapter.QuestionListAdapter;
import com.cytetra.data.LocalDatabase;
import com.cytetra.model.MessageStatus;
import com.cytetra.util.AmrHelper;
import com.cytetra.util.FileStorage;
import com.cytetra.util.HashUtil;
import com.cytetra.util.ResultCodes;
import com.cytetra.view.PowerImageView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Package-private, built with the activity it drives. Messages are handled on the looper of the
 * thread that created it, so the view calls below run on that thread.
 */
class  HomeHandler extends Handler{
		/**
		 * Every case reads or writes ActivityHome state through this reference. No branch checks
		 * it for null, so it is set once in the constructor and never changed.
		 */
		final ActivityHome home;

		HomeHandler(ActivityHome home) {
			this.home = home;
		}

		@Override
		public void handleMessage(Message msg) {
			String audioFilename;
			switch (msg.what) {
			case 25:
				int progress = msg.arg1;
				// A progress of 0 or less leaves the dialog text as it was. For example, arg1 42
				// sets a message ending in "42%".
				if (null != home.progressDialog
						&& progress > 0) {
					home.progressDialog.setMessage("上传进度 "
							+ progress + "%");
				}
				break;
			case 26:
				// Upload succeeded. The names are cleared from attachmentPaths but the files stay on
				// disk. Compare this with 1003.
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				home.attachmentPaths.clear();
				if (null != home.questionEdit) {
					home.questionEdit.setText("");
				}
				Toast.makeText(home,
						"文件上传成功",
						Toast.LENGTH_SHORT).show();
				break;
			case 1003:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				// Failure path. Each recorded attachment file is deleted through FileStorage and
				// the list is emptied, so the next submit starts with no attachments. The null and
				// size checks let an empty or missing list skip the loop.
				if (null != home.attachmentPaths && home.attachmentPaths.size() > 0) {
					for (String fileName : home.attachmentPaths) {
						new FileStorage().deleteMediaFile(fileName);
					}
					home.attachmentPaths.clear();
				}
				if (null != home.questionEdit) {
					home.questionEdit.setText("");
				}
				Toast.makeText(
						home,
						"文件上传出现异常！",
						Toast.LENGTH_SHORT).show();
				break;
			case 1004: // 录音文件重命名后插入语音标记
				// Does nothing when there is no recording. The whole recording is read into
				// imageBytes, and the new file name is the hash of those bytes plus ".amr", so
				// identical recordings get the same name. After renameFile, insertSoundSpan puts
				// the sound bitmap into the editor under that name.
				if (null != home.audioFile) {
					try {
					FileInputStream amrInput = new FileInputStream(home.audioFile);
					home.imageBytes = AmrHelper.readBytes(amrInput);
					audioFilename = HashUtil.getInstance().hash(home.imageBytes).toString() + ".amr";
					home.renameFile(home.audioFile, audioFilename);
					Bitmap bitmap = ((BitmapDrawable) home.getResources().getDrawable(R.drawable.luyin_sound)).getBitmap();
					home.insertSoundSpan(audioFilename, bitmap);
					}catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1005:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				// No-network status. In mode 1, pageNum 0 means no page has been loaded yet. If
				// the first load still left items in myQuestions, pageNum moves to 1, so the next
				// request asks for the following page.
				if (home.listMode == 1) {
					home.myQuestionList.setVisibility(View.VISIBLE);
					home.searchQuestionList.setVisibility(View.GONE);
					home.allQuestionList.setVisibility(View.GONE);
					if (home.pageNum == 0) { // 第一次加载提问数据
						if (home.myQuestions.size() > 0) { // 带有问答的内容
							home.pageNum++;
							if (!home.hasMoreMyQuestions) {
								// With no further pages, the loading footer is taken off so the
								// list no longer offers to load more.
								home.myQuestionList.removeFooterView(home.listFooterView);
							}
						} else { // 没有提问记录
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText
									.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText.setText(
											"请打开网络!\n点击此处重新加载");
						}
					} else { // 不是第一次加载数据，为更多情况
						if(home.myQuestions.size() > 0) {
							home.myQuestionList.setVisibility(View.VISIBLE);
							home.footerProgress.setVisibility(View.GONE);
						} else {
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
							"无可用网络!\n请打开网络连接"
											);
						}
					}
				} else if (home.listMode == 2) {
					home.myQuestionList.setVisibility(View.GONE);
					home.searchQuestionList.setVisibility(View.GONE);
					if (home.latestPage == 0) { // 第一次加载
						if (home.allQuestions.size() > 0) {
							home.latestPage++;
						} else {
							home.allQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
							"请打开网络!\n点击此处重新加载"
											);
						}
					} else { // 不是第一次加载数据，为更多情况
						if (home.allQuestions.size() > 0) {
							home.allQuestionList.setVisibility(View.VISIBLE);
							home.footerProgress.setVisibility(View.GONE);
						} else {
							home.allQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
							"无可用网络!\n请打开网络连接"
											);
						}
					}
				}
				// Shown after the branch for every listMode, including values other than 1 and 2.
				Toast.makeText(home,"无可用网络！",Toast.LENGTH_LONG).show();
				break;
			case 1006:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				// arg1 5 leaves the spinner visible. Any other value hides it.
				if (msg.arg1 != 5) {
					home.myQuestionProgress.setVisibility(View.GONE);
				}
				// The adapter is made on the first data arrival. The footer is added before
				// setAdapter because older ListView versions reject addFooterView once an adapter
				// is set.
				if (null == home.myQuestionAdapter) {
					home.myQuestionAdapter = new QuestionAdapter(home, home);
					if (home.hasMoreMyQuestions) {
						home.myQuestionList.addFooterView(home.listFooterView);
					}
					home.myQuestionList.setAdapter(home.myQuestionAdapter);
				}
				home.myQuestionAdapter.notifyDataSetChanged();
				// Runs on each arrival. When the first arrival already has no more pages, no
				// footer was added, and this removal finds nothing to remove.
				if (!home.hasMoreMyQuestions) {
					home.myQuestionList.removeFooterView(home.listFooterView);
				}
				break;
			// No-data status. In mode 1 with items but no further pages, neither inner branch
			// runs, so only the other lists and the spinner are hidden.
			case 1007:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				if (home.listMode == 1) {
					home.allQuestionList.setVisibility(View.GONE);
					home.searchQuestionList.setVisibility(View.GONE);
					home.myQuestionProgress.setVisibility(View.GONE);
					if (home.myQuestions.size() > 0 && home.hasMoreMyQuestions) { // 带有问答的内容
						home.myQuestionList.setVisibility(View.VISIBLE);
						home.footerMoreText.setText("没有得到数据");
						home.footerProgress.setVisibility(View.GONE);
					} else if (home.myQuestions.size() == 0) { // 没有提问记录
						home.myQuestionList.setVisibility(View.GONE);
						home.emptyMyQuestionText.setVisibility(View.VISIBLE);
						home.emptyMyQuestionText
								.setText(
						"没有得到数据!\n点击此处重新加载数据"
										);
					}
				} else if (home.listMode == 2) {
					home.myQuestionList.setVisibility(View.GONE);
					home.searchQuestionList.setVisibility(View.GONE);
					home.newQuestionProgress.setVisibility(View.GONE);
					if (home.allQuestions.size() > 0) {
						home.allQuestionList.setVisibility(View.VISIBLE);
						home.footerMoreText.setText("没有得到数据");
						home.footerProgress.setVisibility(View.GONE);
					} else {
						home.allQuestionList.setVisibility(View.GONE);
						home.emptyMyQuestionText.setVisibility(View.VISIBLE);
						home.emptyMyQuestionText
								.setText(
						"没有得到数据!\n点击此处重新加载数据"
										);
					}
				} else if (home.listMode == 3) {
					home.myQuestionList.setVisibility(View.GONE);
					home.allQuestionList.setVisibility(View.GONE);
					if (home.searchResults.size() > 0) {
						home.searchQuestionList.setVisibility(View.VISIBLE);
						home.footerMoreText.setText("没有得到数据");
						home.footerProgress.setVisibility(View.GONE);
					} else {
						// An empty search hides the tab strip as well as the list, leaving only
						// the empty-search text.
						home.tabLayout.setVisibility(View.GONE);
						home.searchQuestionList.setVisibility(View.GONE);
						home.emptySearchText.setVisibility(View.VISIBLE);
						home.emptySearchText.setText("没有得到数据!\n");
					}
				} else {
					Toast.makeText(home, "没有得到数据！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1008: // 文件不存在
				Toast.makeText(home,"上传的文件不存在！",Toast.LENGTH_SHORT).show();
				break;
			case 1000:
				// Only re-reads the existing adapter's data. It assumes 1006, 1, 0 or 6 has
				// already created myQuestionAdapter.
				home.myQuestionAdapter.notifyDataSetChanged();
				break;
			case 10021:
				String answeringQuestionId = (String) msg.obj;
				// findQuestionIndex returns -1 for an unknown id, and then nothing changes.
				if (null != answeringQuestionId) {
					int answeringIndex = home.findQuestionIndex(answeringQuestionId);
					if (answeringIndex != -1) {
						// 界面移动到当前聊天界面
						home.myQuestionList.setSelection(answeringIndex);

						View answeringRow = home.rowViews
								.get(answeringIndex);
						// rowViews holds views only for rows that have been built. A null entry
						// leaves the row and its status untouched.
						if (answeringRow != null) {
							PowerImageView answeringImage = (PowerImageView) answeringRow
									.findViewById(R.id.powerImageView);
							answeringImage.setVisibility(View.VISIBLE);

							MessageStatus msgStatus = home.messageStatuses
									.get(answeringIndex);
							// The flag is kept in messageStatuses at the row's index, so the
							// animated-image state lives beyond this one view.
							msgStatus.isShowGif = true;
							home.messageStatuses.set(answeringIndex, msgStatus);
						}
					}
				}
				break;
			case 1002:
				String questionId = (String) msg.obj;
				if (null != questionId) {
					int index = home.findQuestionIndex(questionId);
					if (index != -1) {
						// ResultCodes.unreadQuestionCount is a static counter shared across the app. Each
						// matched message adds one, and the badge shows the running total.
						ResultCodes.unreadQuestionCount++;
						home.myQuestionReminder.setVisibility(View.VISIBLE);
						home.myQuestionReminder.setText(ResultCodes.unreadQuestionCount + "");
						// 界面移动到当前聊天界面
						home.myQuestionList.setSelection(index);
						MainActivity.instance.refreshCurrentTab();

						// Row-level badges update only when the row's view is cached in
						// rowViews. Otherwise only the list position and the global badge
						// change.
						View view = home.rowViews.get(index);
						if (view != null) {
							MessageStatus msgStatus = home.messageStatuses.get(index);
							// isShowSmsPic false means no unread count is showing on this row yet.
							// That is the case after 10022 resets the row. The first message hides
							// the animated image and stores a status with count 1.
							if(!msgStatus.isShowSmsPic){  // 第一次收到信息
								TextView readHint = (TextView) view.findViewById(R.id.im_info_read); 
								((PowerImageView) view.findViewById(R.id.powerImageView)).setVisibility(View.GONE);
								home.messageStatuses
										.set(index, new MessageStatus(true, false, 1));
								readHint.setBackgroundResource(R.drawable.tab_unread_bg);
								readHint.setText("1");
							}else{ // 第2次以后收到信息 hint 显示
								TextView readHint = (TextView) view.findViewById(R.id.im_info_read);
								// Later messages count up from the stored value. For example,
								// showNum 2 becomes 3, and the badge reads "3".
								int showNum = msgStatus.showNum + 1;
								home.messageStatuses.set(index, new MessageStatus(true, showNum));
								readHint.setText(showNum + "");
								readHint.setBackgroundResource(R.drawable.tab_unread_bg);
							}
						}
					}
				}
				break;
			case 333:
				// Same visible effect as 2008. Neither touches ResultCodes.newQuestionCount, which
				// only 334 resets.
				home.searchQuestionReminder.setVisibility(View.VISIBLE);
				MainActivity.instance.refreshCurrentTab();

				break;
			case 334:
				// Hiding the search reminder also resets the shared ResultCodes.newQuestionCount to 0.
				home.searchQuestionReminder.setVisibility(View.GONE);
				ResultCodes.newQuestionCount = 0;

				MainActivity.instance.refreshCurrentTab();
				break;
			// arg1 is the tick count in seconds, and pageSize is the limit in seconds. elapsed is
			// wall-clock time since recordStartTime, in milliseconds. With pageSize 60: tick 55 at
			// 55000 ms shows 5 seconds left, and a tick past 60000 ms stops the recording. Ticks
			// at or below 50 within the limit show the plain count.
			case 2000:
				int timeData = msg.arg1;
				long elapsed = System.currentTimeMillis() - home.recordStartTime;
				if (timeData > home.pageSize - 10 && elapsed <= home.pageSize*1000) {
					home.recordTimeText
							.setText("离录音结束剩下：" + (home.pageSize - timeData) + "秒");
				}else if (elapsed > home.pageSize*1000) { // 录音时长已到
					// The recorder is stopped, released and set to null, in that order. The null
					// check keeps a second overdue tick from calling stop on a released recorder.
					if(home.mediaRecorder != null) {
						home.mediaRecorder.stop();
						home.mediaRecorder.release();
						home.mediaRecorder = null;
					}
					System.out.println("录音时间已经有了一分钟了");
					if(home.recordDialog != null) { home.recordDialog.dismiss();}
					home.isRecording = false;
					// Posting 1004 instead of calling it directly lets the rename and marker
					// insertion run on a later pass, after this tick's cleanup is done.
					home.handler.sendEmptyMessage(1004);
					// Setting 0 marks that no recording is being timed.
					home.recordStartTime = 0;
				} else {
					home.recordTimeText.setText(timeData + "");
				}
				break;
			case 10022:
				// Clears the indicator on the row held in contentView. The row must be a
				// RelativeLayout whose third child is a PowerImageView.
				if (null != home.contentView) {
					((PowerImageView) ((RelativeLayout) home.contentView)
							.getChildAt(2)).setVisibility(View.GONE);

					// The range check skips the status reset when currentIndicator is -1 or past
					// the end of messageStatuses.
					if ((home.currentIndicator >= 0)
							&& (home.currentIndicator < home.messageStatuses
									.size())) {
						MessageStatus msgStatus = home.messageStatuses
								.get(home.currentIndicator);
						msgStatus.isShowSmsPic = false;
						msgStatus.isShowGif = false;
						// With all three fields cleared, the next 1002 for this row takes the
						// first-message branch again and shows "1".
						msgStatus.showNum = 0;

						home.messageStatuses.set(home.currentIndicator,
								msgStatus);
					}
				}

				break;
			case 22: // 新活动数量
				// Counts locally stored rows of that type for the current user. For example, a
				// count of 3 shows the banner with "3" in its text, and 0 hides it.
				int actcount = (new LocalDatabase(home)).countInfos(home.userId,
						"", "MESSAGE_REMINDER_PUSH");
				if (0 < actcount) {
					home.activityLayout.setVisibility(View.VISIBLE);
					home.activityNumberText.setText(actcount + " 个新活动，点击查看详情");
				} else {
					home.activityLayout.setVisibility(View.GONE);
				}
				// Hidden whatever the count is.
				home.newActivityLayout.setVisibility(View.GONE);
				break;
			// Text submission succeeded. The panel is hidden, the dialog dismissed and the input
			// cleared. The own-questions list is rebuilt only when that tab is the current one,
			// checked by reference.
			case 1:
				home.hideConsultPanel();
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				Toast.makeText(home,
						"提交成功",
						Toast.LENGTH_SHORT).show();
				if (null != home.questionEdit) {
					home.questionEdit.setText("");
				}
				if (home.currentTab == home.myQuestionTabText) {
					if (null == home.myQuestionAdapter) {
						home.myQuestionAdapter = new QuestionAdapter(home, home);
						home.myQuestionList.setAdapter(home.myQuestionAdapter);
					} else {
						home.myQuestionAdapter.notifyDataSetChanged();
					}
					home.emptyMyQuestionText.setVisibility(View.GONE);
					home.myQuestionList.setVisibility(View.VISIBLE);
				}
				break;
			// General failure. The constant-first equals lets a null currentAction fall through to
			// the listMode branches. On a first load that still has items, the page counter
			// advances as it does on success.
			case 2:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				// An upload failure only shows a toast and leaves the lists as they are.
				if ("upload_textInfo".equals(home.currentAction)) {
					Toast.makeText(home,
							"提问上传失败",
							Toast.LENGTH_SHORT).show();
				} else if (home.listMode == 1) {
					home.allQuestionList.setVisibility(View.GONE);
					home.searchQuestionList.setVisibility(View.GONE);
					home.myQuestionProgress.setVisibility(View.GONE);
					if (home.pageNum == 0) { // 第一次加载提问数据
						if (home.myQuestions.size() > 0) { // 带有问答的内容
							home.pageNum++;
							home.myQuestionList.setVisibility(View.VISIBLE);
							Toast.makeText(
									home,
									"获取我的咨询失败",
									Toast.LENGTH_SHORT).show();
						} else { // 没有提问记录
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText("获取我的咨询失败!\n点击此处重新加载数据");
						}
					} else { // 不是第一次加载数据，为更多情况
						if (home.myQuestions.size() == 0) {
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText("获取我的咨询失败!\n点击此处重新加载数据");
						} else {
							home.myQuestionList.setVisibility(View.VISIBLE);
							Toast.makeText(
									home,
									"获取我的咨询失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (home.listMode == 2) {
					home.myQuestionList.setVisibility(View.GONE);
					home.searchQuestionList.setVisibility(View.GONE);
					home.newQuestionProgress.setVisibility(View.GONE);
					if (home.latestPage == 0) { // 第一次加载
						if (home.allQuestions.size() > 0) {
							home.latestPage++;
							home.allQuestionList.setVisibility(View.VISIBLE);
							Toast.makeText(
									home,
									"数据加载出现异常",
									Toast.LENGTH_SHORT).show();
						} else {
							home.allQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText("获取咨询失败!\n点击此处重新加载数据");
						}
					} else { // 不是第一次加载数据，为更多情况
						if (home.allQuestions.size() == 0) {
							home.allQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText("获取咨询失败!\n点击此处重新加载数据");
						} else {
							Toast.makeText(
									home,
									"获取最新咨询失败",
									Toast.LENGTH_SHORT).show();
							home.allQuestionList.setVisibility(View.VISIBLE);
						}
					}
				} else if (home.listMode == 3) {
					home.myQuestionList.setVisibility(View.GONE);
					home.allQuestionList.setVisibility(View.GONE);
					// An empty search hides the tab strip. Any other result keeps the list and
					// only adds a toast.
					if (home.searchResults.size() == 0) {
						home.tabLayout.setVisibility(View.GONE);
						home.searchQuestionList.setVisibility(View.GONE);
						home.emptySearchText.setVisibility(View.VISIBLE);
						home.emptySearchText.setText("咨询搜索失败!\n");
					} else {
						home.searchQuestionList.setVisibility(View.VISIBLE);
						Toast.makeText(
								home,
								"咨询搜索失败",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;

			// The user is not logged in. Only the dialog and a toast change.
			case 2002:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				Toast.makeText(
						home,
						"您还没登录，无法获取您的咨询信息",
						Toast.LENGTH_SHORT)
						.show();
				break;
			// Same list refresh as case 1, without the dialog, toast or input clearing.
			case 0:
				home.hideConsultPanel();
				if (home.currentTab == home.myQuestionTabText) {
					if (null == home.myQuestionAdapter) {
						home.myQuestionAdapter = new QuestionAdapter(home, home);
						home.myQuestionList.setAdapter(home.myQuestionAdapter);
					} else {
						home.myQuestionAdapter.notifyDataSetChanged();
					}
					home.emptyMyQuestionText.setVisibility(View.GONE);
					home.myQuestionList.setVisibility(View.VISIBLE);
				}
				break;
			// Unlike 0 and 1, this refreshes and shows the own-questions list whatever tab is
			// current.
			case 6:
				home.hideConsultPanel();
				if (null == home.myQuestionAdapter) {
					home.myQuestionAdapter = new QuestionAdapter(home, home);
					home.myQuestionList.setAdapter(home.myQuestionAdapter);
				} else {
					home.myQuestionAdapter.notifyDataSetChanged();
				}
				home.emptyMyQuestionText.setVisibility(View.GONE);
				home.myQuestionList.setVisibility(View.VISIBLE);
				break;
			// 2003 and 2004 only dismiss the dialog and show a toast.
			case 2003:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				Toast.makeText(
						home, "没有得到数据",
						Toast.LENGTH_SHORT).show();
				break;
			case 2004:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				Toast.makeText(
						home,
						"没有得到响应数据",
						Toast.LENGTH_SHORT).show();
				break;
			// Banner display is left to the activity.
			case 9999:
				home.showActivityBanner();
				break;
			// Request error. The same listMode layout as case 2 is used here. When loading more
			// pages, the footer text is replaced when items exist.
			case 404:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				if ("upload_textInfo".equals(home.currentAction)) {
					Toast.makeText(home, 
							"出现异常，上传失败",
							Toast.LENGTH_SHORT).show();
				} else if (home.listMode == 1) {
					home.allQuestionList.setVisibility(View.GONE);
					home.searchQuestionList.setVisibility(View.GONE);
					home.myQuestionProgress.setVisibility(View.GONE);
					if (home.pageNum == 0) { // 第一次加载提问数据
						if (home.myQuestions.size() > 0) { // 带有问答的内容
							home.pageNum++;
							home.myQuestionList.setVisibility(View.VISIBLE);
							Toast.makeText(
									home,"数据加载出现异常",
									Toast.LENGTH_SHORT)
									.show();
						} else { // 没有提问记录
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
											"数据加载出现异常!\n点击此处重新加载数据"
											);
						}
					} else { // 不是第一次加载数据，为更多情况
						// With items but no further pages, neither branch runs, so the list keeps
						// its visibility and shows no toast.
						if (home.myQuestions.size() > 0
								&& home.hasMoreMyQuestions) { // 带有提问记录的内容
							home.myQuestionList.setVisibility(View.VISIBLE);
							home.footerMoreText
									.setText("数据加载出现异常"
											);
							home.footerProgress.setVisibility(View.GONE);
							Toast.makeText(
									home,
									"数据加载出现异常",
									Toast.LENGTH_SHORT).show();
						} else if (home.myQuestions.size() == 0) {
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
											"数据加载出现异常!\n点击此处重新加载数据"
											);
						}
					}
				} else if (home.listMode == 2) {
					home.myQuestionList.setVisibility(View.GONE);
					home.searchQuestionList.setVisibility(View.GONE);
					home.newQuestionProgress.setVisibility(View.GONE);
					if (home.latestPage == 0) { // 第一次加载
						if (home.allQuestions.size() > 0) { // 带有问答的内容
							home.latestPage++;
							home.allQuestionList.setVisibility(View.VISIBLE);
							Toast.makeText(
									home,
									"数据加载出现异常",
									Toast.LENGTH_SHORT).show();
						} else { // 没有问答记录
							home.allQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText("数据加载出现异常!\n点击此处重新加载数据");
						}
					} else { // 不是第一次加载数据，为更多情况
						if (home.allQuestions.size() > 0) {
							home.allQuestionList.setVisibility(View.VISIBLE);
							home.footerMoreText
									.setText("数据加载出现异常"
											);
							Toast.makeText(
									home,
									"数据加载出现异常",
									Toast.LENGTH_SHORT).show();
							home.footerProgress.setVisibility(View.GONE);
						} else {
							home.allQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText("数据加载出现异常!\n点击此处重新加载数据"
											);
						}
					}
				} else if (home.listMode == 3) {
					home.myQuestionList.setVisibility(View.GONE);
					home.allQuestionList.setVisibility(View.GONE);
					if (home.searchResults.size() > 0) {
						home.searchQuestionList.setVisibility(View.VISIBLE);
						home.footerMoreText
								.setText("数据加载失败，网络异常"
										);
						home.footerProgress.setVisibility(View.GONE);
					} else {
						home.searchQuestionList.setVisibility(View.GONE);
						home.emptySearchText.setVisibility(View.VISIBLE);
						home.emptySearchText.setText("数据加载失败，网络异常!\n"
								);
					}
				}
				break;
			// Actions other than the two named ones only get the dialog dismissed.
			case 405: // access timeout
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				if (home.currentAction.equals("upload_textInfo")) {
					Toast.makeText(home, "上传超时", Toast.LENGTH_SHORT)
							.show();
				} else if (home.currentAction.equals("myquestion")) {
					Toast.makeText(home, "获取问题超时", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 406: // request refused
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				// Always shown. For the question-list action, a second toast follows it.
				Toast.makeText(home, "请求被拒绝", Toast.LENGTH_SHORT).show();
				if (home.currentAction.equals("myquestion")) {
					Toast.makeText(home, "获取问题被拒绝", Toast.LENGTH_SHORT)
							.show();
				}

				break;
			// Search results arrived. The adapter is built once over searchResults, with the
			// footer added before setAdapter.
			case 3:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				home.tabLayout.setVisibility(View.GONE);
				home.emptySearchText.setVisibility(View.GONE);
				home.searchQuestionList.setVisibility(View.VISIBLE);
				if (null == home.searchListAdapter) {
					home.searchListAdapter = new QuestionListAdapter(home, home.searchResults);
					home.searchQuestionList.addFooterView(home.listFooterView);
					home.searchQuestionList.setAdapter(home.searchListAdapter);
				}
				home.searchListAdapter.notifyDataSetChanged();
				// After the first search, the footer is removed on each later arrival.
				if (!home.isFirstSearch) {// 更多情况
					home.searchQuestionList
							.removeFooterView(home.listFooterView);
				}
				break;
			case 2001:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				// Same spinner rule as 1006: arg1 5 keeps newQuestionProgress showing.
				if (msg.arg1 != 5) {
					home.newQuestionProgress.setVisibility(View.GONE);
				}
				if (null == home.allQuestionAdapter) {
					home.allQuestionAdapter = new QuestionListAdapter(home,
							home.allQuestions);
					if (home.isFirstLoad) {
						home.allQuestionList.addFooterView(home.listFooterView);
					}
					home.allQuestionList.setAdapter(home.allQuestionAdapter);
				} else {
					// An existing adapter is given the current allQuestions through setQuestions
					// before the refresh.
					home.allQuestionAdapter.setQuestions(home.allQuestions);
				}
				home.allQuestionAdapter.notifyDataSetChanged();
				// isFirstLoad controls the footer the same way isFirstSearch does for search.
				if (!home.isFirstLoad) {
					home.allQuestionList.removeFooterView(home.listFooterView);
				}
				break;
			// JSON parse failure. The listMode layout matches 404, with the parse-error text in
			// the footer or the empty view.
			case 4:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				if ("upload_textInfo".equals(home.currentAction)) {
					Toast.makeText(home, 
							"上传失败，JSon解析出错了",
							Toast.LENGTH_SHORT).show();
				} else if (home.listMode == 1) {
					home.allQuestionList.setVisibility(View.GONE);
					home.searchQuestionList.setVisibility(View.GONE);
					home.myQuestionProgress.setVisibility(View.GONE);
					if (home.pageNum == 0) { // 第一次加载提问数据
						if (home.myQuestions.size() > 0) { // 带有问答的内容
							home.pageNum++;
							home.myQuestionList.setVisibility(View.VISIBLE);
							Toast.makeText(
									home,
									"JSon解析异常！",
									Toast.LENGTH_SHORT).show();
						} else { // 没有提问记录
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
											"JSon解析异常！"
											);
						}
					} else { // 不是第一次加载数据，为更多情况
						if (home.myQuestions.size() > 0) { // 带有提问记录的内容
							home.myQuestionList.setVisibility(View.VISIBLE);
							home.footerMoreText
									.setText("JSon解析异常!"
											);
							Toast.makeText(
									home,
									"JSon解析异常！",
									Toast.LENGTH_SHORT).show();
							home.footerProgress.setVisibility(View.GONE);
						} else { // 没有提问记录
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
											"JSon解析异常！"
													);
						}
					}
				} else if (home.listMode == 2) {
					home.myQuestionList.setVisibility(View.GONE);
					home.searchQuestionList.setVisibility(View.GONE);
					home.newQuestionProgress.setVisibility(View.GONE);
					if (home.latestPage == 0) {
						if (home.allQuestions.size() > 0) {
							home.latestPage++;
							home.allQuestionList.setVisibility(View.VISIBLE);
							Toast.makeText(
									home,
									"JSon解析异常！",
									Toast.LENGTH_SHORT).show();
						} else {
							home.allQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
											"JSon解析异常！"
											);
						}
					} else { // 不是第一次加载数据，为更多情况
						if (home.allQuestions.size() > 0) {
							home.allQuestionList.setVisibility(View.VISIBLE);
							home.footerMoreText
									.setText("JSon解析异常"
											);
							Toast.makeText(home,
									"JSon解析异常",
									Toast.LENGTH_SHORT).show();
							home.footerProgress.setVisibility(View.GONE);
						} else {
							home.allQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
											"JSon解析异常！"
													);
						}
					}
				} else if (home.listMode == 3) {
					home.myQuestionList.setVisibility(View.GONE);
					home.allQuestionList.setVisibility(View.GONE);
					if (home.searchResults.size() > 0) {
						home.searchQuestionList.setVisibility(View.VISIBLE);
						home.footerMoreText
								.setText("JSon解析异常"
										);
						home.footerProgress.setVisibility(View.GONE);
					} else {
						home.tabLayout.setVisibility(View.GONE);
						home.searchQuestionList.setVisibility(View.GONE);
						home.emptySearchText.setVisibility(View.VISIBLE);
						home.emptySearchText
								.setText("JSon解析异常！"
								);
					}
				}
				break;
			// 221 shows the new-activity layout and sets up its banner. 222 only hides it.
			case 221:
				home.newActivityLayout.setVisibility(View.VISIBLE);
				home.initBanner();
				break;
			case 222:
				home.newActivityLayout.setVisibility(View.GONE);
				break;
			// All data loaded. The mode 1 branch does not hide the other two lists.
			case 5:
				if (null != home.progressDialog) {
					home.progressDialog.dismiss();
				}
				if ("upload_textInfo".equals(home.currentAction)) { // 文本信息上传返回信息
					Toast.makeText(home,
							"上传失败，没有得到返回信息",
							Toast.LENGTH_SHORT).show();
				} else if (home.listMode == 1) {
					home.myQuestionProgress.setVisibility(View.GONE);
					if (home.pageNum == 0) { // 第一次加载提问数据
						if (home.myQuestions.size() > 0) { // 带有提问记录的内容
							home.pageNum++;
							home.myQuestionList.setVisibility(View.VISIBLE);
							Toast.makeText(home,
											"数据已加载完毕",
											Toast.LENGTH_SHORT).show();
						} else { // 没有提问记录
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
											"你还没有提问!\n点击空白处或右\n上角图标咨询医生"
											);
						}
					} else { // 不是第一次加载数据，为更多情况
						// Once the next page returns nothing new, the footer is removed so no
						// further "more" load is offered.
						if (home.myQuestions.size() > 0) {
							home.myQuestionList.removeFooterView(home.listFooterView);
							home.myQuestionList.setVisibility(View.VISIBLE);
							Toast.makeText(
									home,
									"数据已加载完毕",
									Toast.LENGTH_LONG).show();
						} else {
							home.myQuestionList.setVisibility(View.GONE);
							home.emptyMyQuestionText.setVisibility(View.VISIBLE);
							home.emptyMyQuestionText
									.setText(
											"你还没有提问!\n点击空白处或右\n上角图标咨询医生"
											);
						}
					}
				} else if (home.listMode == 2) {
					// Mode 2 ignores latestPage and decides only on whether allQuestions has
					// items.
					home.newQuestionProgress.setVisibility(View.GONE);
					if (home.allQuestions.size() > 0) {
						Toast.makeText(home,
								"数据已加载完毕!",
								Toast.LENGTH_LONG).show();
						home.allQuestionList.removeFooterView(home.listFooterView);
						home.allQuestionList.setVisibility(View.VISIBLE);
					} else {
						home.allQuestionList.setVisibility(View.GONE);
						home.emptyMyQuestionText.setVisibility(View.VISIBLE);
						home.emptyMyQuestionText
								.setText("无咨询信息!"
								);
					}
				} else {
					if (home.searchResults.size() > 0) {
						Toast.makeText(home,
								"数据已加载完毕!",
								Toast.LENGTH_LONG).show();
						home.searchQuestionList.removeFooterView(home.listFooterView);
					} else {
						home.tabLayout.setVisibility(View.GONE);
						home.searchQuestionList.setVisibility(View.GONE);
						home.emptySearchText.setVisibility(View.VISIBLE);
						home.emptySearchText.setText("无相关咨询!\n"
								);
					}
				}

				break;
			case 2008:
				// Shows the search reminder and refreshes the tab, as 333 does.
				home.searchQuestionReminder.setVisibility(View.VISIBLE);
				MainActivity.instance.refreshCurrentTab();
				break;
			default:
				break;
			}
		}
	}
