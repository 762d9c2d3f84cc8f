/*
 * Supplies the pages of the home screen's ViewPager. setPageData inflates one pagerchild view per
 * data item and sets the page count. instantiateItem fills a page from the matching entry in the
 * activity's activities list: it sets a title and either a default picture or an asynchronous
 * image load, whose ImageView is kept in pageImages for PagerImageCallback to find. Each page gets
 * a click listener tied to its position, and destroyItem removes the same cached view.
 */
package com.cytetra.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytetra.model.ActivityVO;
import com.cytetra.util.ImageLoader;
import com.cytetra.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityPagerAdapter extends PagerAdapter {

	private List pages;
	Context context;
	private int pageCount = 0;
	/**
	 * Maps the page position as a string, such as "2", to that page's ImageView;
	 * PagerImageCallback reads it with the same key.
	 */
	HashMap pageImages = new HashMap();
	private ImageLoader imageLoader;
	
	final ActivityHome activity;

	public ActivityPagerAdapter(ActivityHome activityHome, Context context) {
		
		activity = activityHome;
		this.context = context;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// Zero until setPageData has run.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View page = (View) pages.get(position);
		// Pages beyond the activity's list keep their inflated layout unfilled, but they still get
		// a click listener and are added.
		if(position < activity.activities.size()){
			ActivityVO vo = (ActivityVO) activity.activities.get(position);
			 String title = vo.getTitle();
			 ImageView imageView = (ImageView) page.findViewById(R.id.picture_item_image);
			TextView titleView =(TextView) page.findViewById(R.id.viewpager_tv_title);
			titleView.setText(title + "");
			String path = vo.getShowPicture();
			// Null, empty and the literal text "null" all fall back to the bundled drawable
			// without a network load.
			if(path==null || "".equals(path) || "null".equals(path)){
				imageView.setImageResource(R.drawable.a);
			}else{
				String url = StringUtils.buildUrl(path);
				pageImages.put(position + "", imageView);
				imageLoader.loadBitmap(url,
						position,new PagerImageCallback(this));
			}
		}
		page.setOnClickListener(new PagerItemClickListener(this,position));
		((ViewPager)container).addView(page);
		return page;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) pages.get(position));
	}

	public void setPageData(List data) {
		pageCount = data.size();
		pages = new ArrayList();
		pages.clear();
		for (int i=0; i<pageCount; i++) {
			View page = View.inflate(context, R.layout.pagerchild, null);
			pages.add(page);
		}
	}

}
