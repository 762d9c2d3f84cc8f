/*
 * Drags and pinch-zooms the dialog's image view by editing a Matrix. On touch down it snapshots
 * the view's matrix. Moving one finger translates from that snapshot. A second finger more than 10
 * px away switches to scaling about the two fingers' midpoint. Lifting any finger ends the
 * gesture.
 */
package com.cytetra.imageviewer;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ZoomTouchListener implements View.OnTouchListener{

	Matrix currentMatrix;
	Matrix savedMatrix;
	/**
	 * 0 means idle, 1 dragging, 2 zooming.
	 */
	int mode;
	PointF startPoint;
	PointF midPoint;
	float oldDist;

	private final ZoomImageDialog dialog;

	public ZoomTouchListener(ZoomImageDialog dialog){
		this.dialog = dialog;
		this.currentMatrix = new Matrix();
		this.savedMatrix = new Matrix();
		this.mode = 0;
		this.startPoint = new PointF();
		this.midPoint = new PointF();
		this.oldDist = 1f;
	}

	private float spacing(MotionEvent event){
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x*x + y*y);
	}

	private void computeMidPoint(PointF point, MotionEvent event){
		point.set((event.getX(0) + event.getX(1))/2,
				(event.getY(0) + event.getY(1))/2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// setImageMatrix only takes effect under the MATRIX scale type.
		dialog.imageView.setScaleType(ImageView.ScaleType.MATRIX);
		ImageView imageView = (ImageView)v;
		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			currentMatrix.set(imageView.getImageMatrix());
			savedMatrix.set(currentMatrix);
			startPoint.set(event.getX(), event.getY());
			mode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			this.oldDist = spacing(event);
			// Fingers 10 px apart or closer leave the mode unchanged, so no zoom starts.
			if(oldDist > 10f){
				savedMatrix.set(currentMatrix);
				computeMidPoint(midPoint, event);
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		// After any finger lifts, moves are ignored until a new down event.
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if(mode == 1){
				// Each move restarts from the snapshot, so the translation is the total distance
				// from the start point, not a sum of steps.
				currentMatrix.set(savedMatrix);
				currentMatrix.postTranslate(event.getX() - startPoint.x,
						event.getY() - startPoint.y);
			}else if(mode == 2){
				float newDist = spacing(event);
				if(newDist > 10f){
					currentMatrix.set(savedMatrix);
					// Scale is relative to the spacing at pointer-down: spacing growing from 100
					// px to 150 px gives 1.5.
					float scale = newDist / oldDist;
					currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		default:
			break;
		}

		imageView.setImageMatrix(currentMatrix);

		return true;
	}
}
