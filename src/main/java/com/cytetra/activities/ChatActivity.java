/*
 * Shows the answer thread for one question and, when the incoming bundle allows replies, lets a
 * logged-in user type a reply with at most one photo or voice attachment and submit it. onCreate
 * reads the question and flags from the intent's "bundle" extra, updates the local question
 * record, and ends with loadAnswers, which fills the shared answers list from the local "answer"
 * table with the question at index 0 and then either hands local data to the handler or starts
 * LoadQuestionTask. submitAnswer and reloadAnswers post to the server and report their outcomes to
 * the handler as message codes. An attachment lives both as a "[photo-name-photo]" or
 * "[sound-name-sound]" token in the edit text and as a name in pendingFiles, and unsent files are
 * deleted when the user leaves with back. The static smsReceiver and currentQuestionId tie one
 * broadcast receiver to this question from onResume until back or onDestroy.
 */
package com.cytetra.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore.MediaColumns;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytetra.adapter.ChatAdapter;
import com.cytetra.broadcast.SMSreceiver;
import com.cytetra.data.LocalDatabase;
import com.cytetra.download.HttpUtil;
import com.cytetra.model.AnswerVO;
import com.cytetra.model.QuestionVO;
import com.cytetra.util.AmrHelper;
import com.cytetra.util.ImageLoader;
import com.cytetra.util.ImageUploader;
import com.cytetra.util.FileStorage;
import com.cytetra.util.HashUtil;
import com.cytetra.util.JsonParser;
import com.cytetra.util.StringUtils;
import com.cytetra.util.UserSession;
import com.cytetra.view.PowerImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatActivity extends ApplicationActivity implements
		View.OnClickListener {

	/**
	 * Relative action path; reloadAnswers passes it through StringUtils.buildUrl before posting.
	 */
	private String answersUrl = "mobile/getMobileAnswers.action";
	/**
	 * Static so it can be read without an instance; onCreate sets it to the shown question's id,
	 * and the two back paths reset it to null only when a receiver was registered.
	 */
	public static String currentQuestionId;
	/**
	 * Static, so at most one receiver is held at a time: onResume registers only while this is
	 * null, and back and onDestroy unregister it and null it out.
	 */
	public static SMSreceiver smsReceiver;

	/**
	 * Filled by loadScreenMetrics; used to size the adapter rows and the record dialog, and as the
	 * pixel budget when decoding photos.
	 */
	private int screenWidth = 0, screenHeight = 0;
	/**
	 * Multiplies the photo thumbnail bounds in appendPhoto.
	 */
	private float screenDensity;

	private InputMethodManager inputMethodManager;
	private LocalDatabase localDao;

	private ListView listView;
	private TextView soundButton, addTextButton, clearButton;
	TextView doctorAnsweringText;
	AlertDialog recordDialog;
	TextView recordTimeText;
	PowerImageView powerImageView;
	private TextView titleText, completeButton;
	private ImageView backImage;
	/**
	 * Taken from the bundle's "isCanReply"; it decides which views are wired, whether the list
	 * auto-scrolls, and whether a placeholder answer is added.
	 */
	private boolean canReply;
	private ChatAdapter answerAdapter;
	private RelativeLayout bottomLayout;

	/**
	 * 负责控制界面的生命周期
	 */
	Handler handler = new ChatActivityHandler(this);

	/**
	 * Shown by the complete button while SubmitAnswerTask runs.
	 */
	ProgressDialog progressDialog;

	/**
	 * Caches display size in UserSession so later screens skip measuring. A stored width of 0
	 * counts as "not yet saved", so the first call measures and stores all three values, and every
	 * later call reads height and density back.
	 */
	private void loadScreenMetrics() {
		screenWidth = UserSession.getInt(this, "screen_width");
		if (screenWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			screenDensity = dm.density;
			UserSession.putInt(this, "screen_width", screenWidth);
			UserSession.putInt(this, "screen_height", screenHeight);
			UserSession.putFloat(this, "screen_density", screenDensity);
		} else {
			screenHeight = UserSession.getInt(this, "screen_height");
			screenDensity = UserSession.getFloat(this, "screen_density");
		}
	}

	/**
	 * 初始化或刷新列表数据，以及控制listview 自动滚动
	 */
	final void refreshList() {
		// Only the first call creates the adapter, handing it the current answers list; later
		// calls just notify it that the data changed.
		if (answerAdapter == null) {
			answerAdapter = new ChatAdapter(this, screenWidth, screenHeight,
					this.answers);
			listView.setAdapter(answerAdapter);
		} else {
			answerAdapter.notifyDataSetChanged();
		}

		if (canReply) {// 自动滚动到最后一条对话
			// Only in reply mode does the list jump to its last row, so new answers come into
			// view.
			listView.setSelection(listView.getCount() - 1);
		}
	}

	/**
	 * 创建界面后，加载本地数据和网络数据，更新界面
	 */
	private void loadAnswers() {
		// Reads the stored answers for this question from the "answer" table, sorted by answerTime
		// so the oldest comes first.
		answers = localDao.queryList(AnswerVO.class, true, "answer", null,
				"questionId=?", new String[] { this.question.getQuestionId() },
				null, null, "answerTime asc ", null);
		// The question itself is row 0 of the thread; reloadAnswers rebuilds the list in the same
		// layout.
		answers.add(0, question);

		// Size 1 means only the question is present. In read-only mode a placeholder row is then
		// appended; it is filled as a doctor answer from the question's own answerdesc, name and
		// logo only when answerdesc is non-empty, otherwise an empty AnswerVO is still added.
		if (canReply == false && answers.size() == 1) {
			AnswerVO answerVO = new AnswerVO();
			String questionId = question.getQuestionId();
			String headLogoUrl = question.getHeadlogo();
			String answerDesc = question.getAnswerdesc();
			if (!StringUtils.isEmpty(answerDesc)) {
				answerVO.setUserFullName(question.getFullname());
				answerVO.setQuestionId(questionId);
				answerVO.setUserType("DOCTOR_USER");
				answerVO.setHeadLogo(headLogoUrl);
				answerVO.setAnswerDesc(answerDesc);
			}
			answers.add(answerVO);
		}

		// Without network, message 1005 (arg1 525) tells the handler to show the local rows; with
		// network, 1006 refreshes the list at once and LoadQuestionTask then fetches fresh
		// answers.
		if (!HttpUtil.isNetworkAvailable(this)) {
			// 无网络
			Message msg = handler.obtainMessage();
			msg.what = 1005;
			msg.arg1 = 525;
			// 直接使用本地数据
			handler.sendMessage(msg);
		} else {// 网络可用
				// 界面刷新的操作
			handler.sendEmptyMessage(1006);
			new LoadQuestionTask(this, true).execute();
		}

	}

	/**
	 * 检验sdcard是否存在且剩余空间不少于10k
	 * 
	 * @return true 表示可用，false表示不可用
	 */
	private boolean hasSdCard() {
		// Free space in KB is blockSize × availableBlocks / 1024, with the product taken in long.
		// Example: 4096-byte blocks with 2 free give 8192 / 1024 = 8 KB, under 10, so a toast is
		// shown and false returned. Each false result comes with its own toast.
		boolean available = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) { // 判断sdcard是否存在
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath()); // 取得sdcard文件路径
			long blockSize = sf.getBlockSize();
			long availCount = sf.getAvailableBlocks();
			float availSize = (blockSize * availCount) / 1024f;
			if (availSize < 10) {
				Toast.makeText(this, "sdcard 内存少于10k", Toast.LENGTH_SHORT)
						.show();
			} else {
				available = true;
			}
		} else {
			Toast.makeText(this, "请插入内存卡", Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	/**
	 * 提交回复内容
	 */
	final void submitAnswer() {
		// Sends the question id, the untrimmed edit text including any attachment token, and
		// userId.
		Map<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("questionId", question.getQuestionId());

		mapParam.put("answerDesc", editText.getText().toString());
		mapParam.put("userId", userId);

		String result = "";
		// Any exception from the post sends message 404 and stops, so the answers list is left
		// untouched.
		try {
			result = HttpUtil.post(StringUtils.buildUrl(submitUrl),
					mapParam);
		} catch (Exception e) {
			Message msg = handler.obtainMessage();
			msg.what = 404;
			handler.sendMessage(msg);
			return;
		}
		// A null reply and the reply "2" are both reported as message 2.
		if (result == null) {
			handler.sendEmptyMessage(2);
		} else if (result.trim().equals("2")) {
			handler.sendEmptyMessage(2);
		} else {
			// A reply containing "[" is read as a JSON list of AnswerVO: non-empty lists are
			// appended to the shared answers list followed by message 1, an empty or null list
			// gives 1007, and a parse failure gives 2001.
			if (result.trim().contains("[")) {
				JsonParser parser = new JsonParser(result);
				try {
					ArrayList<AnswerVO> newAnswers = parser
							.parseList(AnswerVO.class);
					if (newAnswers != null && newAnswers.size() > 0) {
						answers.addAll(newAnswers);
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(1007);
					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("解析json 出现异常，" + e.toString());
					handler.sendEmptyMessage(2001);// 解析json异常
				}
			} else if (result.trim().contains("3")) {
				handler.sendEmptyMessage(3);
			}

		}
	}

	/**
	 * Builds the target by cutting the old name off the end of the absolute path. Example:
	 * "/sdcard/healthcare/sound/a.amr" renamed to "b.amr" gives "/sdcard/healthcare/sound/b.amr".
	 * The outcome is only printed, not returned.
	 */
	public void renameFile(File file, String newName) {
		String name = file.getName();
		String path = file.getAbsolutePath();
		// Only the file name at the end of the path is replaced; the folders stay as they are.
		String destPath = path.substring(0, path.length() - name.length()) + newName;
		if (file.renameTo(new File(destPath))) {
			System.out.println("文件更名成功!");
		} else {
			System.out.println("文件更名失败");
		}
	}

	/**
	 * 刷新该问题回答列表,同时更新本地数据库
	 * 
	 * @param questionId
	 *            问题id
	 */
	@SuppressWarnings("rawtypes")
	public void reloadAnswers(String questionId) {
		// A null questionId does nothing and sends no message.
		if (questionId != null) {
			String result = "";
			Map<String, String> params = new HashMap<String, String>();
			params.put("questionId", questionId);
			// The server identifies the user by the websiteUserId parameter here, unlike
			// submitAnswer's userId.
			params.put("websiteUserId", userId);
			try {
				result = HttpUtil.post(StringUtils.buildUrl(answersUrl),
						params);
			} catch (Exception e) {
				System.out.println("获取问题回答时，出现的错误信息：" + e.toString());
				Message msg = handler.obtainMessage();
				msg.what = 404;
				handler.sendMessage(msg);
				return;
			}
			// Outcomes: exception gives 404, null gives 1007, "[]" gives 2005, another array is
			// parsed, and any non-array reply gives 1009.
			if (result == null) {
				// 连接服务器失败
				Message msg = handler.obtainMessage();
				msg.what = 1007;
				handler.sendMessage(msg);
			} else {
				if ("[]".equals(result.trim())) {
					handler.sendEmptyMessage(2005);// 问题还未回答
				} else if (result.trim().contains("[")) {
					JsonParser parser = new JsonParser(result);
					try {
						// This local list shadows the answers field; the field is reached through
						// this.answers.
						ArrayList answers = parser
								.parseList(AnswerVO.class);
						if (answers != null && answers.size() > 0) {
							// Server answers are saved to the local table first, then the shared
							// list is rebuilt as question followed by these answers and message
							// 1006 (arg2 8) is sent. An empty parsed list changes nothing and
							// sends no message.
							localDao.saveAll("answer", answers);
							this.answers.clear();
							this.answers.add(0, question);
							this.answers.addAll(answers);
							Message msg = handler.obtainMessage();
							msg.what = 1006;
							msg.arg2 = 8;
							handler.sendMessage(msg);
							// Clearing the parsed list is harmless because addAll has already
							// copied its element references into this.answers.
							answers.clear();
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2001);// 解析json异常
					}
				} else {
					handler.sendEmptyMessage(1009);
				}
			}
		}
	}

	String submitUrl = "mobile/mobileAnswer.action";
	// 该问题的回答
	List answers = new ArrayList();
	/**
	 * Gallery and camera results set 1 and appendSoundSpan sets 2; the complete button resets it
	 * to 0. The back paths delete pendingFiles only while it is non-zero.
	 */
	int attachType = 0;// 0 表示没附件，1表示是照片，2表示是录音

	EditText editText;
	private String answerText;

	/**
	 * Replaces any existing attachment with a voice token: pendingFiles is cleared first so it
	 * tracks only the new file, any sound or photo token is cut out of the text, and the new token
	 * is appended with the given bitmap drawn over it.
	 */
	public void appendSoundSpan(String audioName, Bitmap bitmap) {
		if (pendingFiles != null && pendingFiles.size() > 0) {
			pendingFiles.clear();
		}
		String beforeInsertText = editText.getText().toString();
		if (beforeInsertText != null && beforeInsertText.contains("[sound-")) {
			// Example: "hi [sound-x-sound] yo" splits into "hi " and " yo" and becomes "hi   yo";
			// the + 7 skips the seven characters of "-sound]".
			String before = beforeInsertText.substring(0,
					beforeInsertText.indexOf("[sound-"));
			String after = beforeInsertText.substring(beforeInsertText
					.indexOf("-sound]") + 7);
			editText.setText(before + " " + after);
		}

		if (beforeInsertText != null && beforeInsertText.contains("[photo-")) {
			String before = beforeInsertText.substring(0,
					beforeInsertText.indexOf("[photo-"));
			String after = beforeInsertText.substring(beforeInsertText
					.indexOf("-photo]") + 7);
			editText.setText(before + " " + after);
		}

		String contentStr = "[sound-" + audioName + "-sound]";
		// 把这段语音用编码表示
		SpannableString spannableString = new SpannableString(contentStr);
		// Drawn at the bitmap's intrinsic size; unlike photos, no limit or density scaling is
		// applied.
		Drawable drawable = new BitmapDrawable(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		spannableString.setSpan(span, 0, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 追加在edittext 上面显示
		editText.append(spannableString);
		attachType = 2;
		// Records the bare audioName, the same name placed in the token.
		pendingFiles.add(audioName);
	}

	/**
	 * Limits compared with the drawable's intrinsic pixel size; the chosen size is then multiplied
	 * by screenDensity.
	 */
	private int maxPhotoWidth = 40;
	private int maxPhotoHeight = 40;

	private Bitmap photoBitmap;
	byte[] photoBytes;

	/**
	 * 附加图片到输入框里面，并保存图片文件
	 */
	public void appendPhoto(byte[] bytes, Bitmap bitmap) {
		if (pendingFiles != null && pendingFiles.size() > 0) {
			pendingFiles.clear();
		}

		String beforeInsertText = editText.getText().toString();
		if (beforeInsertText != null && beforeInsertText.contains("[photo-")) {
			String before = beforeInsertText.substring(0,
					beforeInsertText.indexOf("[photo-"));
			String after = beforeInsertText.substring(beforeInsertText
					.indexOf("-photo]") + 7);
			editText.setText(before + " " + after);
		}

		if (beforeInsertText != null && beforeInsertText.contains("[sound-")) {
			String before = beforeInsertText.substring(0,
					beforeInsertText.indexOf("[sound-"));
			String after = beforeInsertText.substring(beforeInsertText
					.indexOf("-sound]") + 7);
			editText.setText(before + " " + after);
		}

		// The file name comes from HashUtil's hash of the JPEG bytes, with a ".jpeg" suffix.
		String photoName = HashUtil.getInstance().hash(bytes).toString() + ".jpeg";
		// 把这张图片用编码表示
		String contentStr = "[photo-" + photoName + "-photo]";
		SpannableString spannableString = new SpannableString(contentStr);
		Drawable drawable = new BitmapDrawable(bitmap);
		int bitmapWidth = drawable.getIntrinsicWidth();
		int bitmapHeight = drawable.getIntrinsicHeight();
		// If either side exceeds 40 the bounds become a fixed 40 × density square, otherwise the
		// real size × density. Example at density 2: a 200 × 100 bitmap shows at 80 × 80, a 30 ×
		// 20 one at 60 × 40.
		if (bitmapWidth > maxPhotoWidth || bitmapHeight > maxPhotoHeight) {
			drawable.setBounds(0, 0, (int) (maxPhotoWidth * screenDensity),
					(int) (maxPhotoHeight * screenDensity));
		} else {
			drawable.setBounds(0, 0, (int) (bitmapWidth * screenDensity),
					(int) (bitmapHeight * screenDensity));
		}

		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
		spannableString.setSpan(span, 0, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 追加在edittext 上面显示

		String beforeText = editText.getText().toString();
		// Re-reads the text after the earlier edits and strips a photo token that is still present
		// before appending the new one.
		if (beforeText.contains("[photo")) {
			String before = beforeText.substring(0,
					beforeText.indexOf("[photo-"));
			String after = beforeText.substring(beforeText.indexOf("-photo]") + 7);
			editText.setText(before + " " + after);
		}

		editText.append(spannableString);
		// Saved under "healthcare/photo/" with photoName; a save failure is only printed, and the
		// token and pendingFiles entry are still added.
		FileStorage fileStorage = new FileStorage();
		if (bytes != null) {
			try {
				fileStorage.saveStream(new ByteArrayInputStream(bytes),
						"healthcare" + File.separator + "photo" + File.separator, photoName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pendingFiles.add(photoName);
	}

	/**
	 * 处理相册选图(0)、拍照(1)和直接返回图片数据(2)的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Gallery result: URIs whose path contains "video" are rejected, and the previous
		// photoBitmap is recycled before a new one is decoded.
		if (requestCode == 0) {
			Uri uri;
			if (intent != null) {
				uri = intent.getData();
			} else {
				uri = null;
			}
			if (uri != null) {
				if (uri.getPath().contains("video")) {
					Toast.makeText(this, "不能选择视频文件！", Toast.LENGTH_LONG).show();
				} else {
					if (photoBitmap != null) {
						photoBitmap.recycle();
						photoBitmap = null;
					}
					// Looks up the DATA column to turn the content URI into a file path.
					Cursor cursor = managedQuery(uri, new String[] { MediaColumns.DATA },
							null, null, null);
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
						cursor.moveToFirst();
						String imagePath = cursor.getString(columnIndex);
						System.out.println("选择图片的路径：" + imagePath);
						File file = new File(imagePath);
						// Up to three decode attempts on OutOfMemoryError: full size; then a
						// bounds-only read and a sample size from computeSampleSize with a budget
						// of screenWidth × screenHeight (1080 × 1920 gives 2,073,600 pixels); then
						// inSampleSize 2. If all fail, photoBitmap stays null and nothing is
						// attached.
						try {
							photoBitmap = BitmapFactory.decodeFile(file.getPath());
						} catch (OutOfMemoryError e) {
							System.out.println("MySubQuestionActivity 在上传图库图片时出现了OutOfMemoryError，下面开始降低图片的质量 ");
							// 先只读取图片尺寸，再按屏幕大小计算缩放比例
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(file.getPath(), options);
							options.inSampleSize = ImageLoader.computeSampleSize(
									options, -1, screenWidth * screenHeight);
							options.inJustDecodeBounds = false;
							try {
								photoBitmap = BitmapFactory.decodeFile(file.getPath(), options);
							} catch (OutOfMemoryError e1) {
								System.out.println("MySubQuestionActivity  第二次处理上传图库图片时还报OutOfMemoryError 错误，就将图片的质量减少为原来的一半");
								options.inSampleSize = 2;
								try {
									photoBitmap = BitmapFactory.decodeFile(file.getPath(), options);
								} catch (OutOfMemoryError e2) {
									System.out.println("MySubQuestionActivity 第三次上传图库图片时仍报OutOfMemoryError 错误，不处理了");
								}
							}
						}
						// Compresses to JPEG at quality 50; these bytes are what appendPhoto
						// hashes and saves.
						if (photoBitmap != null) {
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
							photoBytes = stream.toByteArray();
							attachType = 1;
							appendPhoto(photoBytes, photoBitmap);
						}
					}
				}
			}
		} else if (requestCode == 1) {
			// The camera writes to ImageUploader.tempImagePath. That temporary file is always deleted
			// once read, and only the compressed copy saved under healthcare/photo is kept.
			File file = new File(ImageUploader.tempImagePath);
			if (file.exists()) {
				// Decodes the camera file within the same screen-pixel budget used for gallery
				// images.
				Bitmap bitmap = AmrHelper.decodeBitmap(file, screenWidth * screenHeight);
				if (bitmap != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
					photoBytes = stream.toByteArray();
					attachType = 1;
					appendPhoto(photoBytes, bitmap);
				}
				file.delete();
			}
		} else if (requestCode == 2 && intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				Bitmap bitmap = (Bitmap) extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
				photoBytes = stream.toByteArray();
				appendPhoto(photoBytes, bitmap);
			}
		}
	}

	/**
	 * 点击back,complete,sound,add,clear部件的处理事件
	 */
	@Override
	public void onClick(View v) {
		// 录音
		if (v == soundButton) {
		
			// Only one attachment per reply: any photo or sound token already in the text blocks
			// recording.
			String editTextValue = editText.getText().toString();
			if (editTextValue != null
					&& (editTextValue.contains("[photo") || editTextValue
							.contains("[sound"))) {
				Toast.makeText(this, "不能同时发送两个文件，请先删除输入框中的一个！",
						Toast.LENGTH_LONG).show();
			} else {
				LayoutInflater factory = LayoutInflater.from(this);
				final View recordView = factory.inflate(R.layout.luyin, null);
				ImageView recordImage = (ImageView) recordView
						.findViewById(R.id.luyin_pic);
				recordButton = (Button) recordView
						.findViewById(R.id.luyin_btn);
				Button cancelButton = (Button) recordView
						.findViewById(R.id.cancle_btn);
				recordTimeText = (TextView) recordView
						.findViewById(R.id.time_luyin);

				if (hasSdCard()) {
					String path = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					String soundDirPath = path + File.separator
							+ "healthcare" + File.separator + "sound";
					// The recording goes to healthcare/sound/<audioName>.amr on external storage;
					// the folder is created when missing.
					audioName = StringUtils.generateFileName();
					// 判断文件夹是否存在
					File soundDir = new File(soundDirPath);
					if (!soundDir.exists()) {
						soundDir.mkdirs();
					}
					audioFile = new File(soundDir, audioName + ".amr");
					try {
						audioFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}

					recorder = new MediaRecorder();
					try {
						// 这里是直接访问的麦克风
						recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
						recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
						recorder.setOutputFile(audioFile.getAbsolutePath());

						// The start time is set before prepare; if prepare or start throws,
						// recording is false and recordStartTime is reset to 0.
						recordStartTime = System.currentTimeMillis();
						recorder.prepare();

						recording = true;
						recorder.start();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						recording = false;
						recordStartTime = 0;
					} catch (IOException e) {
						e.printStackTrace();
						recording = false;
						recordStartTime = 0;
					}

					// The timer thread is started whether or not recording began.
					new Thread(new RecordTimerTask(this))
							.start();

					// Not cancelable, so the dialog closes only through its record and cancel
					// buttons; it is stretched to the cached screen size.
					recordDialog = new AlertDialog.Builder(this)
							.setView(recordView).setCancelable(false)
							.create();
					recordDialog.show();
					recordDialog.getWindow().setLayout(screenWidth, screenHeight);
					recordButton
							.setOnClickListener(new VoiceButtonClickListener(this,recordImage));
					cancelButton.setOnClickListener(new StopRecordClickListener(this));
				} else {
					Toast.makeText(this, "无内存卡", Toast.LENGTH_SHORT).show();
				}

			}

		}
		// 选择照片
		else if (v == addTextButton) {
			String editTextValue = editText.getText().toString();
			if (editTextValue != null
					&& (editTextValue.contains("[photo") || editTextValue
							.contains("[sound"))) {
				Toast.makeText(this, "不能同时发送两个文件，请先删除输入框中的一个！",
						Toast.LENGTH_LONG).show();
			} else {
				// Index 0 is the album and 1 the camera; PickImageListener acts on the choice.
				CharSequence[] items = { "相册", "拍照" };
				new AlertDialog.Builder(this)
						.setTitle("选择图片")
						.setItems(items, new PickImageListener(this)).create().show();
			}

		} else if (v == completeButton) {
			// Hides the keyboard first, then requires login and non-blank trimmed text.
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (!UserSession.isLoggedIn(this)) {// 用户没有登录
				Toast.makeText(ChatActivity.this, "登录后再提交信息", Toast.LENGTH_SHORT)
						.show();
			} else {
				answerText = editText.getText().toString().trim();
				if ("".equals(answerText)) {
					Toast.makeText(getBaseContext(), "写点什么吧", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Resetting to 0 before sending means a later back press skips deleting the
					// files that are being submitted.
					attachType = 0;
					progressDialog = ProgressDialog.show(
							ChatActivity.this, "",
							"正在提交...", true, true);
					new SubmitAnswerTask(this).execute();
				}
			}
		} else if (v == backImage) {
			// Drops the broadcast link for this question before leaving.
			if (smsReceiver != null) {
				unregisterReceiver(smsReceiver);
				System.out.println("back 销毁smsReceiver");
				smsReceiver = null;
				currentQuestionId = null;
			}

			if (attachType != 0) {// 要删除没发送的文件
				if (pendingFiles != null && pendingFiles.size() > 0) {
					String path = "";
					System.out.println("要删除的文件：" + pendingFiles.toString());
					// The list holds bare file names as appended, and each is passed to
					// deleteMediaFile.
					for (String key : (ArrayList<String>) pendingFiles) {
						path = key;
						FileStorage fileStorage = new FileStorage();
						fileStorage.deleteMediaFile(path);
					}
					pendingFiles.clear();
				}
				attachType = 0;
			}
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
		}

		else if (v == clearButton) {
			// Empties the text and the pending list but leaves attachType unchanged.
			editText.setText("");
			pendingFiles.clear();
		}

	}

	/**
	 * Names of attachment files referenced by the current text; each append clears it first, so it
	 * holds at most one name.
	 */
	ArrayList pendingFiles = new ArrayList();
	String userId;
	QuestionVO question;
	private String hintContent;

	/**
	 * 创建界面时，若网络可用,则使用LoadQuestionTask来更新网络中回答列表数据，
	 * 否则直接使用本地数据
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_activity);
		System.out.println("ssssssssssssssssssss ChatActivity onCreate()");

		localDao = new LocalDatabase(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// 接收传递过来的问题对象、提示内容及是否可回复
		Intent intent = getIntent();
		// The starting intent must carry a "bundle" extra holding the question and the flags.
		Bundle bundle = intent.getBundleExtra("bundle");
		question = (QuestionVO) bundle.getSerializable("selectedQuestion");
		hintContent = bundle.getString("hintContent");
		canReply = bundle.getBoolean("isCanReply");
		boolean answering = bundle.getBoolean("answering");

		// With no question the screen finishes before any views are bound or any data is loaded.
		if (question == null) {
			Toast.makeText(this, "该问题为空", Toast.LENGTH_SHORT).show();
			finish();
		} else {

			loadScreenMetrics();

			listView = (ListView) findViewById(R.id.chat_listview);
			doctorAnsweringText = (TextView) findViewById(R.id.doctor_answering_tv);
			powerImageView = (PowerImageView) findViewById(R.id.chat_powerImageView);
			if (answering) {
				doctorAnsweringText.setVisibility(View.VISIBLE);
				powerImageView.setVisibility(View.VISIBLE);
			}
			progressBar = (ProgressBar) findViewById(R.id.head_progress);

			titleText = (TextView) findViewById(R.id.titleText);
			// 界面和smsReceiver对应上。
			currentQuestionId = question.getQuestionId();

			backImage = (ImageView) findViewById(R.id.titleLeftImageview);
			backImage.setVisibility(View.VISIBLE);
			backImage.setOnClickListener(this);
			titleText.setText("提问详情");
			// Reply mode: wires the input buttons and clears extstr1 on both the question and its
			// myquestion row. That row is matched by questionId and extstr2 equal to userId, both
			// quoted with sqlEscapeString.
			if (canReply) {
				soundButton = (TextView) findViewById(R.id.sound_im);
				soundButton.setOnClickListener(this);

				clearButton = (TextView) findViewById(R.id.clear_edittext);
				clearButton.setOnClickListener(this);

				addTextButton = (TextView) findViewById(R.id.add_text_im);
				addTextButton.setOnClickListener(this);

				completeButton = (TextView) findViewById(R.id.complete);
				completeButton.setOnClickListener(this);

				editText = (EditText) findViewById(R.id.ed_question);
				if (!StringUtils.isEmpty(hintContent)) {
					editText.setHint(hintContent);
				}
				editText.addTextChangedListener(new InputTextWatcher(this));
				// 清空extstr1
				question.setExtstr1("");
				ContentValues values = new ContentValues();
				values.put("extstr1", "");
				// A user who is not logged in is sent to the login screen and this screen
				// finishes, though the update below still runs.
				if (UserSession.isLoggedIn(this)) {
					userId = UserSession.getUserId(this);
				} else {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
					Intent loginIntent = new Intent(this, ActivityLogin.class);
					loginIntent.putExtra("onlyFinish", true);
					startActivity(loginIntent);
					finish();
				}
				String whereClause = "questionId="
						+ DatabaseUtils.sqlEscapeString(String.valueOf(question.getQuestionId()))
						+ " and extstr2=" + DatabaseUtils.sqlEscapeString(String.valueOf(userId));
				new LocalDatabase(this).updateValues("myquestion", values,
						whereClause);
			} else {
				// Read-only mode: the question row is updated by id and the input bar is hidden.
				question.setExtstr2("Y");

				ContentValues values = new ContentValues();
				values.put("extstr2", question.getExtstr2());

				new LocalDatabase(this).updateValues("question", values,
						"questionId=" + DatabaseUtils.sqlEscapeString(String.valueOf(question.getQuestionId())));// 标记已经看过了

				bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout_askquestions);
				bottomLayout.setVisibility(View.GONE);
			}

			// Runs last, once canReply, views and screen metrics are all set.
			loadAnswers();
		}

	}

	@Override
	protected void onDestroy() {
		// Unlike the back paths, this leaves currentQuestionId as it is.
		super.onDestroy();
		// 界面被系统销毁（如旋转屏幕）时也注销，新的界面才会注册自己的接收器
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
	}

	/**
	 * 按返回键时注销广播接收器，删除未发送的文件并关闭界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back-image path without hiding the keyboard; returning true for back keeps
		// the default handling from also running.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (smsReceiver != null) {
				unregisterReceiver(smsReceiver);
				System.out.println("onKeyDown 销毁smsReceiver");
				smsReceiver = null;
				currentQuestionId = null;
			}

			if (attachType != 0) {// 要删除没发送的文件
				if (pendingFiles != null && pendingFiles.size() > 0) {
					String path = "";
					System.out.println("要删除的文件：" + pendingFiles.toString());
					for (String key : (ArrayList<String>) pendingFiles) {
						path = key;
						FileStorage fileStorage = new FileStorage();
						fileStorage.deleteMediaFile(path);
					}
					pendingFiles.clear();
				}
				attachType = 0;
			}
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// The adapter exists only after refreshList has run, hence the null check.
		if (answerAdapter != null) {
			/**
			 * 界面暂停时，释放音频播放资源
			 */
			answerAdapter.releasePlayer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		System.out.println("ssssssssssssssssssss ChatActivity onResume()");
		// 有问题且尚未注册时，注册接收该问题回答的广播
		if (this.smsReceiver == null && question != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("SHOW_IN_MYSUBQUESIONACTIVITY");
			filter.addAction("SHOW_ANSWERING_IN_MYSUBQUESIONACTIVITY");
			smsReceiver = new SMSreceiver(question.getQuestionId(), handler);
			registerReceiver(smsReceiver, filter);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("ssssssssssssssssssss ChatActivity onstop()方法");
	}


	// list loading state
	ProgressBar progressBar;

	// 录音按钮
	private Button recordButton;
	
	// record msg
	AnimationDrawable recordAnimation;
	/**
	 * Epoch milliseconds when recording started, or 0 if it failed to start.
	 */
	long recordStartTime;
	File audioFile;
	// record voice msg
	MediaRecorder recorder;
	private String audioName;

	/**
	 * Set true only after prepare succeeds, just before start.
	 */
	boolean recording = false;
	int recordLimit = 60;

}
