/*
 * Image view that plays an animated GIF resource. The movie is decoded once in the constructor;
 * onDraw then redraws it continuously, plays one round after a click, or shows the first frame
 * with a centered placeholder. startTime is shared by onDraw and drawMovieFrame, and the view
 * measures itself to the movie's size.
 */
package com.cytetra.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.cytetra.activities.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 播放Gif动画的ImageView，可循环播放，或点击后播放一次
 */
public class PowerImageView extends ImageView implements View.OnClickListener {
	/**
	 * Null when no resource id was found or decoding failed; the view then draws and measures as a
	 * plain ImageView.
	 */
	private Movie movie;
	/**
	 * Uptime at which the current round began; 0 means the next frame starts a new round.
	 */
	private long startTime;
	private int movieWidth, movieHeight;
	private boolean looping, playing;
	/**
	 * Loaded only when not looping, the only mode whose idle branch draws it.
	 */
	private Bitmap placeholder;

	public PowerImageView(Context context) {
		super(context);
	}

	public PowerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PowerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PowerImageView);
		// Read before getResourceId, which recycles the attributes.
		looping = attributes.getBoolean(R.styleable.PowerImageView_auto_play, false);

		int movieId = getResourceId(attributes, context, attrs);

		if (movieId != 0) {
			// 将资源文件转换成输入流，用来生成Movie对象
			InputStream is = this.getResources().openRawResource(movieId);
			movie = Movie.decodeStream(is);

			if (movie != null) {
				// 读取图片的宽度和高度
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				// The bitmap is needed only for its size, so it is recycled at once.
				movieWidth = bitmap.getWidth();
				movieHeight = bitmap.getHeight();
				bitmap.recycle();

				// 不是循环播放，加载占位图并在点击时播放
				if (!looping) {
					placeholder = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
					setOnClickListener(this);
				}
			}
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通过类反射机制获取movie的资源文件id
	 */
	private int getResourceId(TypedArray attributes, Context context, AttributeSet attrs) {
		try {
			Field field = TypedArray.class.getDeclaredField("mValue");
			field.setAccessible(true);
			// Reads the resource id from the array's private value holder via reflection; any
			// failure returns 0, and the finally block recycles the array on every path.
			return ((TypedValue) field.get(attributes)).resourceId;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (attributes != null) {
				attributes.recycle();
			}
		}

		return 0;
	}

	/**
	 * 绘制当前帧，播放完一轮时返回true
	 */
	private boolean drawMovieFrame(Canvas canvas) {
		long now = SystemClock.uptimeMillis();

		// 用startTime记录第一次的时间
		if (startTime == 0L) {
			startTime = now;
		}

		int duration = movie.duration();

		// A zero duration counts as one second, so the modulo below never divides by zero.
		if (duration == 0) {
			duration = 1000;
		}

		// Example: duration 1500, startTime 1000 and now 2700 give frame time 200 and delta 1700,
		// so that frame is drawn, startTime resets and the round is reported done.
		int time = (int) ((now - startTime) % duration);
		movie.setTime(time);
		movie.draw(canvas, 0.0F, 0.0F);

		// 超过播放总时间则重置起始时间
		long delta = now - startTime;
		if (delta >= duration) {
			startTime = 0L;
			return true;
		}

		return false;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == getId()) {
			playing = true;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
		} else {
			// 无限循环播放
			if (looping) {
				drawMovieFrame(canvas);
				// Invalidating from onDraw schedules the next frame, keeping the animation
				// running.
				invalidate();
			} else if (playing) {
				// 绘制一次后，停止播放动画，修改状态为false
				if (drawMovieFrame(canvas)) {
					playing = false;
				}

				// One more redraw after the round ends lands in the idle branch and brings the
				// placeholder back.
				invalidate();
			} else {
				// 绘制第一帧，并将占位图居中绘制
				movie.setTime(0);
				movie.draw(canvas, 0.0F, 0.0F);
				// Example: a 200x100 movie and a 48x48 placeholder give an offset of 76, 26.
				int px = (movieWidth - placeholder.getWidth()) / 2;
				int py = (movieHeight - placeholder.getHeight()) / 2;

				canvas.drawBitmap(placeholder, px, py, null);
			}
		}
	}

	/**
	 * 有动画时View的尺寸取动画的尺寸
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (movie != null)
			setMeasuredDimension(movieWidth, movieHeight);
	}

}
