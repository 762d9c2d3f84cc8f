/*
 * Renders a chat thread of question and answer records as list rows. AnswerVO rows whose user type
 * is "DOCTOR_USER" use the left layout; every other row uses the right layout. getView inflates a
 * new row on each call, fills a ChatViewHolder and passes the message text to renderMessage.
 * renderMessage turns the first photo or sound marker into an inline image span and attaches a
 * MediaClickListener, or attaches a copy menu for plain text. The playback fields are shared by
 * all rows and are written by MediaClickListener and the two playback listeners, so one
 * MediaPlayer serves the whole list.
 */
package com.cytetra.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetra.activities.R;
import com.cytetra.util.AmrHelper;
import com.cytetra.util.FileStorage;
import com.cytetra.util.ImageLoader;
import com.cytetra.util.StringUtils;
import com.cytetra.model.AnswerVO;
import com.cytetra.model.QuestionVO;

import java.io.File;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
	/**
	 * Holds QuestionVO and AnswerVO objects; DoctorInfoClickListener reads it back by position at
	 * tap time, so a position must still match its item when the avatar is tapped.
	 */
	List items;
	Context context;
	private LayoutInflater inflater;
    /**
     * Set by getView for each row just before renderMessage reads it to pick the sound icon, so it
     * always holds the value of the row being bound.
     */
    private boolean fromDoctor = false;
    private ImageLoader imageLoader;
    private String headUrl;
    private String userName;
  
    /**
     * Their product is passed as the size argument to AmrHelper.decodeBitmap when a downloaded
     * photo is decoded.
     */
    private int photoHeight,photoWidth;
    
    /**
     * Playback state for the whole list: playingText and playingIcon are the views of the row that
     * is sounding, so that a later tap on any row can restore them.
     */
    boolean isPlaying = false;
    AnimationDrawable playingAnimation;
	MediaPlayer player;
	TextView playingText;
	ImageView playingIcon;
	
	public ChatAdapter(Context context,int photoWidth, int photoHeight, List items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        // 缓存头像
        imageLoader = new ImageLoader(context);
        this.photoHeight = photoHeight;
        this.photoWidth = photoWidth;
    }
	
	/**
	 * After this the field is null, and MediaClickListener creates a fresh player on the next
	 * sound tap.
	 */
	public void releasePlayer() {
		if(player!=null) {
			player.release();
			player = null;
		}
	}
	
	/**
	 * 渲染内容（多媒体QA）
	 */
	public void renderMessage(final Context context, final String content,TextView textView,final ImageView imageView) {
		// Made visible before any early return, so even an empty message leaves the content view
		// shown.
		textView.setVisibility(View.VISIBLE);
		// Null or empty content leaves the view without text and without a click listener.
		if(content==null || content.equals("")) {
			return;
		}
		else if(content.contains("[photo-")) {
			Drawable drawable = null;
			final String extension = "photo";
			if(content.indexOf("-photo]")!=-1) {
				// Both markers are 7 characters long: "see [photo-abc-photo] ok" gives tmp "abc",
				// llStr "see " and lrStr " ok".
				String tmp =  content.substring(content.indexOf("[photo-")+7,content.indexOf("-photo]"));
				String llStr = content.substring(0,content.indexOf("[photo-"));
				String lrStr = content.substring(content.indexOf("-photo]")+7);
				FileStorage fs=new FileStorage();
				File file = null;
				// A null result means no local file, and the no_picture drawable is used in its
				// place.
				file = fs.downloadFile("healthcare"+File.separator+"photo"+File.separator, tmp, extension);
				
				if(file!=null) {
					// Resize original image
					Bitmap bitmap = AmrHelper.decodeBitmap(file, photoWidth*photoHeight);
					drawable = new BitmapDrawable(bitmap);
				}
				else {
					drawable = context.getResources().getDrawable(R.drawable.no_picture);
				}
				int dwidth = drawable.getIntrinsicWidth();
				int dheight = drawable.getIntrinsicHeight();
				// Scales to a width of 80 while keeping the aspect ratio: 200x100 gives radio 0.4
				// and bounds of 80x40.
				if(dwidth>80||dheight>80) {
					float radio = (float)80/dwidth;
					dwidth = 80;
					dheight = (int)(radio*dheight);
				}
				// The image span covers the whole content string, so the marker text is drawn as a
				// single image and the text on either side is appended around it.
				SpannableString span = new SpannableString(content);
				//设置指定位置的图片
				drawable.setBounds(0, 0, dwidth, dheight);
				ImageSpan imgspan = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
				span.setSpan(imgspan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				//将指定位置换成该图片
				textView.setText("");
				textView.append(llStr);
				textView.append(span, 0, span.length());
				textView.append(lrStr);
				// The listener goes on the bubble's parent view so that a tap anywhere on the
				// bubble opens the zoom dialog with this bitmap.
				Bitmap bit = ((BitmapDrawable)drawable).getBitmap();
				((View)textView.getParent()).setOnClickListener(new MediaClickListener(this,extension,bit,context,file,textView,imageView));
			}
		}
		else if(content.contains("[sound-")) {
			Drawable drawable = null;
			final String extension = "sound";
			if(content.indexOf("-sound]")!=-1) {
				String tmp =  content.substring(content.indexOf("[sound-")+7,content.indexOf("-sound]"));
				String llStr = content.substring(0,content.indexOf("[sound-"));
				String lrStr = content.substring(content.indexOf("-sound]")+7);
				FileStorage fs = new FileStorage();
				File file = null;
				file = fs.downloadFile("healthcare"+File.separator+"sound"+File.separator, tmp, extension);
				// Four icons, chosen by whether the file exists and whether the row is from a
				// doctor.
				if(file==null) {
					if(this.fromDoctor)	{
						drawable = context.getResources().getDrawable(R.drawable.no_chatfrom_group_voice_playing);
					}
					else {
						drawable = context.getResources().getDrawable(R.drawable.no_chatto_voice_playing);
					}
				}
				else {
					if(this.fromDoctor) {
						drawable = context.getResources().getDrawable(R.drawable.chatfrom_group_voice_playing);
					}
					else {
						drawable = context.getResources().getDrawable(R.drawable.chatto_voice_playing);
					}
				}
				
				// Sound icons keep their intrinsic size; only photos are scaled.
				int dwidth = drawable.getIntrinsicWidth();
				int dheight = drawable.getIntrinsicHeight();
				SpannableString span = new SpannableString(content);
				//设置指定位置的图片
				drawable.setBounds(0, 0, dwidth, dheight);
				ImageSpan imgspan = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
				span.setSpan(imgspan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				//将指定位置换成该图片
				textView.setText("");
				//1. 左侧文字
				textView.append(llStr);
				//2. 声音控件
				textView.append(span, 0, span.length());
				//3. 右侧文字
				textView.append(lrStr);
				
				Bitmap bit = ((BitmapDrawable)drawable).getBitmap();
				((View)textView.getParent()).setOnClickListener(new MediaClickListener(this,extension,bit,context,file,textView,imageView));
			}
		}
		else {
			// A plain text bubble opens the copy or cancel menu when tapped.
			textView.setText(content);
			((View)textView.getParent()).setOnClickListener(new MessageMenuClickListener(this,context,content));
		}
		
	}

	@Override
	public int getCount() {
		return items==null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Empty or null lists give null; otherwise List.get throws for a position out of range.
		return (items==null||items.size()==0) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		Object item = items.get(position);
		if(item == null) return view;
		boolean doctorItem = false;
		// Only answers can go left; a QuestionVO is always drawn on the right.
		if(item instanceof AnswerVO) {
			AnswerVO qa = (AnswerVO)item;
			if(qa!=null && "DOCTOR_USER".equals(qa.getUserType()))
				doctorItem = true;
			else
				doctorItem = false;
		}
		
		if(doctorItem) {
			view = inflater.inflate(R.layout.chatting_item_msg_text_left, null);
		}
		else {
			view = inflater.inflate(R.layout.chatting_item_msg_text_right,null);
		}
		ChatViewHolder chatVH = new ChatViewHolder();
		chatVH.username = (TextView)view.findViewById(R.id.tv_username);
        chatVH.avatar = (ImageView)view.findViewById(R.id.iv_userhead);
        chatVH.time = (TextView)view.findViewById(R.id.tv_sendtime);       // 消息发送时间
        chatVH.content = (TextView)view.findViewById(R.id.tv_chatcontent);  // 消息内容
        chatVH.messageImage = (ImageView)view.findViewById(R.id.message_content_im); // 语音播放动画
        
        String time = "";
        String content = "";
        if(position>=items.size()) {
			return null;
		}
        // Question rows set no username and no avatar and keep the layout defaults.
        if (items.get(position) instanceof QuestionVO) { 
			fromDoctor = false;
			QuestionVO question = (QuestionVO) items.get(position);
			time = question.getQuestionTime();
			content = question.getQuestionDesc();
        }
        else if(items.get(position) instanceof AnswerVO) {
        	AnswerVO answer = (AnswerVO)items.get(position);
        	fromDoctor = "DOCTOR_USER".equals(answer.getUserType()) ? true : false;
        	time = answer.getAnswerTime();
			content = answer.getAnswerDesc();
			if(fromDoctor) {
				userName = answer.getUserFullName();
				if(userName==null) userName = "";
				chatVH.username.setText(userName);
				
				String headLogo = answer.getHeadLogo();
				// Skips null, empty and the literal string "null"; the tag is set to the URL
				// before loading starts, and RoundAvatarCallback leaves the view unchanged when
				// the bitmap is null.
				if(headLogo!=null && !"".equals(headLogo) && !"null".equals(headLogo)) {
					headUrl = StringUtils.buildUrl(headLogo);
					chatVH.avatar.setTag(headUrl);
					// 通过回调获取头像
	                imageLoader.loadBitmapIntoView(headUrl, chatVH.avatar, new RoundAvatarCallback(this));
				}
				// Every doctor row gets the avatar tap except the last row of the list when that
				// answer has an empty answer id.
				if(position != items.size()-1 || (!StringUtils.isEmpty(answer.getAnswerId()))) {
					chatVH.avatar.setOnClickListener(new DoctorInfoClickListener(this,position));
				}
			}
        }
        // INVISIBLE rather than GONE, so the row keeps the space of the time line.
        if(StringUtils.isEmpty(time)) {
            chatVH.time.setVisibility(View.INVISIBLE);
        }
        else {
            chatVH.time.setText(time);
        }
        
        // Uses the adapter's context, not the parent's, for the resources and dialogs created in
        // renderMessage.
        if(content!=null) {
        	renderMessage(context,content,chatVH.content,chatVH.messageImage);
        }
			
		return view;
	}
}
