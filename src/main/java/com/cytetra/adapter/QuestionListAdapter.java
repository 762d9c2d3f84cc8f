/*
 * Lists the user's questions and reuses rows through QuestionViewHolder tags. Each row shows the
 * first 11 characters of the question time, a title coloured by extstr2, up to 25 characters of
 * the answer, the doctor's name and an avatar. Avatars load asynchronously by position.
 * avatarViews maps the position string to the ImageView, and QuestionAvatarCallback compares the
 * URL in the view's tag to drop results for a view that has since been reused. setQuestions only
 * swaps the list, so the caller must notify the adapter itself.
 */
package com.cytetra.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetra.activities.R;
import com.cytetra.util.ImageLoader;
import com.cytetra.util.StringUtils;
import com.cytetra.model.QuestionVO;

import java.util.HashMap;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
    private Context context;
    private List questions;
    private ImageLoader imageLoader;
    /**
     * Keys are position strings such as "3"; entries are only ever added here.
     */
    HashMap avatarViews = new HashMap();
    private String headUrl;

    public QuestionListAdapter(Context context,List questions) {
        this.context = context;
        this.imageLoader = new ImageLoader(context);
        // A null list leaves the field null, and getCount then returns 0.
        if( questions != null){
            this.questions = questions;
        }
    }

    public void setQuestions(List questions){
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions!=null ? questions.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return questions!=null && questions.size()>0 ? questions.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        View view;
        if(convertView==null) {
        	view = LayoutInflater.from(context).inflate(R.layout.my_search_question_item,null);
            holder = new QuestionViewHolder();
            holder.title = (TextView)view.findViewById(R.id.myquestion_name);
            holder.time = (TextView)view.findViewById(R.id.myquestion_time);
            holder.avatar = (ImageView)view.findViewById(R.id.iv_doctorhead);
            holder.reply = (TextView)view.findViewById(R.id.tv_replaycontent);
            holder.doctorName = (TextView)view.findViewById(R.id.tv_doctorname);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (QuestionViewHolder) convertView.getTag();
        }
        // Out-of-range positions return the view without binding it.
        if(position<questions.size()) {
        	QuestionVO question = (QuestionVO)questions.get(position);
        	if(question!=null) {
        		String questionTitle = question.getQuestionTitle();
        		String questionTime = question.getQuestionTime();
				// The question time must be non-null and at least 11 characters long, or substring
				// throws.
				holder.time.setText(questionTime.substring(0,11));
				// "Y" uses the lighter grey #817F79; any other value, including null, uses
				// #4a4a4a.
				if("Y".equals(question.getExtstr2())) {
					holder.title.setTextColor(Color.parseColor("#817F79"));
				}
				else {
					holder.title.setTextColor(Color.parseColor("#4a4a4a"));
				}
				holder.title.setText(questionTitle);
				
				String answerdesc = question.getAnswerdesc();
				if(!StringUtils.isEmpty(answerdesc)) {
					// A 30-character answer shows its first 25 characters; 25 or fewer are shown
					// whole.
					if(answerdesc.length()>25)
						holder.reply.setText(answerdesc.substring(0, 25));
					else 
						holder.reply.setText(answerdesc);
				} else {
					// Cleared so a reused row does not keep the previous row's reply.
					holder.reply.setText("");
				}
				
				holder.doctorName.setText(question.getFullname());
				
				// 加载头像
				String headlogo = question.getHeadlogo();
				if(headlogo!=null && !"".equals(headlogo) && !"null".equals(headlogo)) {
					headUrl = StringUtils.buildUrl(headlogo);
					// Keyed by position, so a recycled view can be registered under several
					// positions; the URL in its tag tells the callback which row it shows now.
					avatarViews.put(position+"", holder.avatar);
					holder.avatar.setTag(headUrl);
					imageLoader.loadBitmap(headUrl, position,new QuestionAvatarCallback(this));
				}
				else {
					// A null tag never equals a URL, so a load still pending for this view's old
					// row is dropped by the callback.
					holder.avatar.setTag(null);
					holder.avatar.setImageResource(R.drawable.my_pic);
				}
        	}
        }
        return view;
    }

}
