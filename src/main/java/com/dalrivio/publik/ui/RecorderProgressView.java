/*
 * Draws a round record button: one of three bitmaps stretched over the view, and in recording mode
 * (2) a red arc from twelve o'clock showing progress against total time, with short white ticks at
 * each pause mark. Callers set the total time first, which clears progress and marks, then feed
 * progress. addPauseTime stores the current progress as a mark, and delete rolls progress back and
 * drops later marks.
 */
package com.dalrivio.publik.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrivio.publik.R;

import java.util.ArrayList;

/**
 * 视频编辑 录制进度条
 * 
 */
public class RecorderProgressView extends View {
	/** 0 默认 删除模式 1 拍照 2 录制 */
	private int mIsStatue = 0;
	/**
	 * Progress and marks are divided by this, so the arc is skipped while it is zero or less.
	 */
	private float mTotalTime = 0;
	private float mProgress = 0;
	private Paint mPaint;
	private Bitmap mRecorderBitmap;
	private Bitmap mPauseBitmap;
	private Bitmap mPhotoBitmap;
	private static int SHRINK = 5;
	private boolean mIsPause = false;
	/**
	 * Progress values where pauses happened; each becomes a 4-degree white tick.
	 */
	private ArrayList<Float> mPauseTime = new ArrayList<Float>();
	private Context mContext;
	private RectF mBitmapRect;
	private RectF mProgressRect;

	public RecorderProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecorderProgressView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mRecorderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.vepub_btn_shutter_stop_record);
		mPauseBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.vepub_btn_record_n);
		mPhotoBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.vepub_btn_photo_n);
		mBitmapRect = new RectF();
		mProgressRect = new RectF();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.RED);
		mPaint.setStrokeWidth(6);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void addPauseTime() {
		mPauseTime.add(mProgress);
		invalidate();
	}

	public void delete(float progress) {
		mProgress = progress;
		// i is decremented after a removal so the element shifted into slot i is checked too;
		// marks [2, 5, 7] with progress 4 leave [2].
		for (int i = 0; i < mPauseTime.size(); i++) {
			if (mPauseTime.get(i) > mProgress) {
				mPauseTime.remove(i);
				i--;
			}
		}
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Bounds are set on first draw only, inset 4 px for the bitmap and SHRINK px for the arc.
		if (mBitmapRect.width() == 0) {
			mBitmapRect.set(4, 4, getWidth() - 4, getHeight() - 4);
		}

		Bitmap bitmap = null;
		if (mIsStatue == 1) {
			bitmap = mPhotoBitmap;
		} else {
			bitmap = mIsPause ? mPauseBitmap : mRecorderBitmap;
		}
		canvas.drawBitmap(bitmap, null, mBitmapRect, null);
		// Photo or default mode, or no total time, shows only the bitmap.
		if (mTotalTime <= 0 || mIsStatue != 2) {
			return;
		}

		if (mProgressRect.width() == 0) {
			mProgressRect
					.set(SHRINK, SHRINK, getWidth() - SHRINK, getHeight()
							- SHRINK);
		}
		// Progress 15 of 60 gives 90 degrees, swept clockwise from -90 (top).
		int add = (int) (mProgress / mTotalTime * 360);
		mPaint.setColor(Color.RED);
		canvas.drawArc(mProgressRect, -90, add, false, mPaint);
		int pauseAngle;
		for (int i = 0; i < mPauseTime.size(); i++) {
			float time = mPauseTime.get(i);
			// A mark at 30 of 60 gives 90 degrees; the tick spans 88 to 92, centred on it.
			pauseAngle = (int) (time / mTotalTime * 360 - 90);
			mPaint.setColor(0XFFFFFFFF);
			canvas.drawArc(mProgressRect, pauseAngle - 2, 4, false, mPaint);
		}
	}

	public void setPause(boolean mIsPause) {
		this.mIsPause = mIsPause;
		invalidate();
	}

	public void setProgress(float progress) {
		// Negative progress acts as a reset, also clearing all marks.
		if (progress < 0) {
			mProgress = 0;
			mPauseTime.clear();
		} else {
			mProgress = progress;
		}
		invalidate();
	}

	/**
	 * 0 默认 删除模式 1 拍照 2 录制
	 */
	public void setStatue(int statue) {
		mIsStatue = statue;
		invalidate();
	}

	/**
	 * Does not invalidate, so the view redraws only on a later call that does.
	 */
	public void setTotalTime(float totalMime) {
		mTotalTime = totalMime;
		mPauseTime.clear();
		mProgress = 0;
	}

}
