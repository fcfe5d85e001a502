/*
 * Overlays freehand doodle strokes and rotatable, resizable text captions on a cropped picture.
 * setInfos loads the crop (as fractions of the original image), the original size and any existing
 * captions and strokes, and must run before the first draw because drawing reads mCropRectF and
 * the original size. onDraw paints strokes first and captions on top, and rebuilds mRects with
 * each caption's unrotated on-screen box. Touch handling uses those boxes for hit testing, so it
 * works against the last drawn frame. mType routes touches to stroke recording or to caption
 * select, move, delete, rotate and scale, and OnSubtitleListener reports these to the host.
 */
package com.dalrivio.lite.demo.editpicture.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrivio.lite.R;
import com.dalrivio.lite.demo.editpicture.EditDataModel;
import com.dalrivio.deluxe.multitrack.demo.picture.model.DoodleInfo;
import com.dalrivio.deluxe.multitrack.demo.picture.model.SubtitleInfo;

import app.util.helpers.GeneralHelpers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SubtitleView extends View {

	/**
	 * setDoodleWidth multiplies its argument by this, so 0.5 gives a 15 px stroke in
	 * original-image pixels.
	 */
	public static final int DOODLE_MAX_WIDTH = 30;
	/**
	 * Added below each text line, used as a margin around each caption box, and doubled to 20 px
	 * as touch slop around the corner icons.
	 */
	public static final int FRAME_PADDING = 10;

	/**
	 * onTouchEvent handles only TYPE_DOODLE and TYPE_TEXT; in TYPE_INITIAL every touch returns
	 * false.
	 */
	public static final int TYPE_INITIAL = 0;
	public static final int TYPE_DOODLE = 1;
	public static final int TYPE_TEXT = 2;

	@Retention(RetentionPolicy.SOURCE)
	public @interface OperatingType {
	}

	/**
	 * 操作类型
	 */
	@OperatingType
	private int mType = TYPE_DOODLE;

	/**
	 * In text mode these hold the press point and serve as the reference radius for scaling and
	 * the drift check; in doodle mode they are overwritten with the pointer position on every
	 * event.
	 */
	private float mDownX;
	private float mDownY;
	/**
	 * Index-aligned with mRects after each draw, so an index picked by a hit test addresses both
	 * lists.
	 */
	private ArrayList<SubtitleInfo> mSubtitleInfos = new ArrayList<>();
	/**
	 * Unrotated screen boxes, one per caption, cleared and refilled in onDraw; a caption with no
	 * lines gets an empty Rect so the indexes stay aligned.
	 */
	private ArrayList<Rect> mRects = new ArrayList<>();
	/**
	 * Scratch list of wrapped lines for the caption currently being drawn, refilled for each
	 * caption.
	 */
	private List<String> mShowText = new ArrayList<>();
	private Paint mTextPaint = new Paint();
	private Paint mFramePaint = new Paint();
	/**
	 * Selected caption index, -1 for none; drawFrame and the move and control gestures act only
	 * when it is in range.
	 */
	private int mIndex;
	private Rect mTextRect = new Rect();

	private Bitmap mRotationImgBtn = null;//点击和旋转导航图标
	private Bitmap mDeleteBitmap = null;//删除图标
	/**
	 * Icon boxes from the last drawFrame, in the same unrotated frame as mRects; judgeStatue
	 * hit-tests against them.
	 */
	private RectF mRotationRectF = new RectF();
	private RectF mDelRectF = new RectF();

	/**
	 * The controller icon's size, also used for the delete icon's box.
	 */
	private int mBitmapW;
	private int mBitmapH;

	private boolean mIsEditing = false;//是否正在编辑文字
	private OnSubtitleListener mListener;

	/**
	 * Pixel size of the original image; the doodle bitmap has this size and all stroke coordinates
	 * are in this space.
	 */
	private int mOriginalW;
	private int mOriginalH;
	/**
	 * Crop as fractions of the original image: with left 0.25 and width 0.5 on a 2000 px image,
	 * the visible part starts at 500 and is 1000 px wide.
	 */
	private RectF mCropRectF;

	/**
	 * Undo and redo stacks: revoke moves the last stroke to mDoodleRevokeInfos, reduction moves it
	 * back, and a new stroke clears the redo stack.
	 */
	private ArrayList<DoodleInfo> mDoodleInfos = new ArrayList<>();
	private ArrayList<DoodleInfo> mDoodleRevokeInfos = new ArrayList<>();
	/**
	 * Brush settings are read by initPaint at each stroke start, so changing them affects only
	 * later strokes.
	 */
	private int mDoodleColor = 0xFF000000;
	private int mDoodleAlpha = 0xFF;
	private float mDoodleWidth = 5f;
	private float mLastX;
	private float mLastY;
	/**
	 * The stroke in progress, non-null only between ACTION_DOWN and ACTION_UP in doodle mode.
	 */
	private Path mPath;
	private Paint mCurrentPaint;
	private Paint mEraserPaint;
	private Bitmap mDrawBit;
	private boolean mIsEraser = false;

	/**
	 * Dirty flag set by any caption or stroke change and cleared only by setInfos.
	 */
	private boolean mIsChange = false;

	/**
	 * Set by judgeStatue on each press to say whether it hit the caption body, the delete icon or
	 * the resize/rotate icon.
	 */
	private boolean mIsMove = false;
	private boolean mIsDelete = false;
	private boolean mIsControl = false;//撸控制点
	/**
	 * Becomes true once the pointer drifts more than 10 px or after a 1 s hold; a release with it
	 * true is not treated as a tap.
	 */
	private boolean mMoved = false;
	/**
	 * Copy of the selected box at press time; its width is the base that control drags scale.
	 */
	private Rect mCurrentRect;
	private float mAngle = 0;
	/**
	 * Snap lock: true for 500 ms after rotation snaps to a multiple of 90 degrees, holding scale
	 * and angle steady unless the drag clearly leaves.
	 */
	private boolean mCorrectAngle = false;
	/**
	 * Previous pointer position, used for move deltas and for the per-event rotation angle.
	 */
	private PointF prePointF = new PointF(0, 0);

	/**
	 * init decodes the icon bitmaps, so the view needs the drawable resources at construction
	 * time.
	 */
	public SubtitleView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		init();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Doodles are drawn first so captions stay on top, and mRects is rebuilt below so hit
		// tests match this frame.
		super.onDraw(canvas);
		// draw doodle
		drawDoodle(canvas);

		// draw subtitle info
		if (mSubtitleInfos != null && mSubtitleInfos.size() > 0) {

			mRects.clear();
			for (SubtitleInfo info : mSubtitleInfos) {

				mShowText.clear();
				String[] content = info.getContent().split("\n");
				for (String s : content) {
					// Lines of 12 or more chars are cut into 12-char pieces: a 30-char line gives
					// 12, 12 and 6, and a 24-char line gives exactly two pieces.
					if (s.length() < 12) {
						mShowText.add(s);
					} else {
						int count = s.length() / 12;
						for (int i = 0; i < count; i++) {
							mShowText.add(s.substring(i * 12, (i + 1) * 12));
						}

						if (s.length() % 12 != 0) {
							mShowText.add(s.substring((count) * 12));
						}
					}
				}
				//绘制文字
				drawText(canvas, info);
			}

			// draw frame and location
			drawFrame(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// While a caption is open for editing, text-mode touches are declined so the host can
		// handle them.
		if (mType == TYPE_TEXT && mIsEditing) {
			return false;
		}

		// Any event with two or more pointers is declined; declining ACTION_DOWN ends the whole
		// gesture for this view.
		if (event.getPointerCount() > 1) {
			return false;
		}

		if (mType == TYPE_TEXT) {
			return onTouchText(event);
		} else if (mType == TYPE_DOODLE) {
			return onTouchDoodle(event);
		}

		return false;
	}

	/**
	 * Forces text mode, and on entering editing drops the selection so no frame or icons are
	 * drawn.
	 */
	public void setEditing(boolean editing) {
		mIsEditing = editing;
		mType = TYPE_TEXT;
		if (mIsEditing && mIndex != -1) {
			mIndex = -1;
			invalidate();
		}
	}

	/**
	 * Returns the live list, so callers see and can change the view's own captions.
	 */
	public ArrayList<SubtitleInfo> getSubtitleInfos() {
		return mSubtitleInfos;
	}

	/**
	 * Wraps nothing itself: it measures the lines already placed in mShowText, sizes and positions
	 * the caption box, records it in mRects, then draws the lines rotated around the box centre.
	 */
	private void drawText(Canvas canvas, SubtitleInfo info) {
		// draw subtitle info
		if (mShowText == null || mShowText.size() <= 0) {
			mRects.add(new Rect());
			return;
		}
		//设置字体大小（需转化为实际尺寸大小）
		mTextPaint.setTextSize(info.getSize() * getWidth() / (mCropRectF.width() * mOriginalW));
		mTextPaint.setColor(info.getColor());
		//设置字体类型
		Typeface tf;
		if (info.isBold() && info.isItalic()) {
			tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
		} else if (info.isBold() && !info.isItalic()) {
			tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		} else if (!info.isBold() && info.isItalic()) {
			tf = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
		} else {
			tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		}
		mTextPaint.setTypeface(tf);

		//获取文字框大小
		mTextRect.set(0, 0, 0, 0);
		//一行字符串的宽
		Rect tempRect = new Rect();
		Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
		// One line's height from the font metrics, used as the minimum height for each line,
		// including blank ones.
		int textHeight = Math.abs(fontMetrics.top) + Math.abs(fontMetrics.bottom);
		//获取所有文字所占面积
		for (int i = 0; i < mShowText.size(); i++) {
			String rectText = mShowText.get(i);
			mTextPaint.getTextBounds(rectText, 0, rectText.length(), tempRect);
			int tempMaxHeight = Math.max(textHeight, tempRect.height());
			// A blank line from a "\n\n" has zero-height bounds, so it is given a line's height to
			// still take up a row.
			if (tempRect.height() <= 0) {
				//防止height()为0时，累加没有高度
				tempRect.set(0, 0, 0, tempMaxHeight);
			}
			rectAddV(mTextRect, tempRect, FRAME_PADDING, textHeight);
		}

		//移动
		int deltaX = (int) ((info.getCenterX() - mCropRectF.left) * getWidth() / mCropRectF.width() - mTextRect.width() / 2);
		int deltaY = (int) ((info.getCenterY() - mCropRectF.top) * getHeight() / mCropRectF.height() - mTextRect.height() / 2);
		mTextRect.offset(deltaX, deltaY);
		//外扩
		mTextRect.set(mTextRect.left - FRAME_PADDING, mTextRect.top - FRAME_PADDING, mTextRect.right + FRAME_PADDING, mTextRect.bottom + FRAME_PADDING);
		// A copy is stored because mTextRect is reused for the next caption.
		mRects.add(new Rect(mTextRect));

		canvas.save();
		// Only the canvas is rotated, so mRects stays axis-aligned and hit tests rotate the touch
		// point back instead.
		canvas.rotate(info.getAngle(), mTextRect.centerX(), mTextRect.centerY());
		// fix text draw area
		float offset = -fontMetrics.bottom + textHeight / 2f;
		// get line Y position
		float animateY = mTextRect.height() / (mShowText.size() + 0.f);
		float yPositionFlag = mTextRect.top + animateY / 2 + offset;
		for (int i = 0; i < mShowText.size(); i++) {
			canvas.drawText(mShowText.get(i), mTextRect.centerX(), yPositionFlag, mTextPaint);
			yPositionFlag += animateY;
		}
		canvas.restore();
	}

	private void rectAddV(Rect collectionRect, Rect rect, int padding, int oneHeight) {
		if (collectionRect == null || rect == null) {
			return;
		}
		int left = collectionRect.left;
		int top = collectionRect.top;
		int right = collectionRect.right;
		int bottom = collectionRect.bottom;
		if (collectionRect.width() <= rect.width()) {
			right = collectionRect.left + rect.width();
		}
		bottom = bottom + Math.max(rect.height(), oneHeight) + padding;
		collectionRect.set(left, top, right, bottom);
	}

	/**
	 * Draws the dashed frame for the selected caption, with the controller icon centred on its
	 * bottom-right corner and the delete icon on its top-left corner.
	 */
	private void drawFrame(Canvas canvas) {
		if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
			SubtitleInfo info = mSubtitleInfos.get(mIndex);
			Rect rect = mRects.get(mIndex);
			canvas.save();

			//绘制外框
			canvas.rotate(info.getAngle(), rect.centerX(), rect.centerY());
			// The frame, icons and stored icon boxes all use the unrotated box, which matches how
			// judgeStatue un-rotates the touch point.
			canvas.drawRoundRect(new RectF(rect), 0, 0, mFramePaint);

			//绘制大小
			mRotationRectF.set(rect.right - mBitmapW / 2, rect.bottom - mBitmapH / 2,
					rect.right + mBitmapW / 2, rect.bottom + mBitmapH / 2);
			canvas.drawBitmap(mRotationImgBtn, null, mRotationRectF, null);

			//绘制删除
			mDelRectF.set(rect.left - mBitmapW / 2, rect.top - mBitmapH / 2,
					rect.left + mBitmapW / 2, rect.top + mBitmapH / 2);
			canvas.drawBitmap(mDeleteBitmap, null, mDelRectF, null);

			canvas.restore();
		}
	}

	/**
	 * mTempAngle collects pointer rotation, in degrees, that a control drag has not yet applied to
	 * the caption.
	 */
	private Context mContext;
	private float mTempAngle;
	private static final int MSG_ANGLE = 101;

	/**
	 * Releases the snap lock when MSG_ANGLE fires, 500 ms after a snap.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == MSG_ANGLE) {
				mCorrectAngle = false;
			}
			return false;
		}
	});

	private void init() {
		mTextPaint.setColor(Color.WHITE);
		// Centre alignment lets drawText pass the box centre as each line's x.
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setAntiAlias(true);

		mFramePaint.setColor(0xFF03A9F4);
		mFramePaint.setStrokeWidth(3f);
		mFramePaint.setPathEffect(new DashPathEffect(new float[]{5f, 3f}, 0));
		mFramePaint.setAntiAlias(true);
		mFramePaint.setStyle(Paint.Style.STROKE);//空心处理

		//旋转和控制大小图标
		mRotationImgBtn = BitmapFactory.decodeResource(getResources(),
				R.drawable.veliteuisdk_subtitle_effect_controller_new);
		//删除图标
		mDeleteBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.veliteuisdk_subtitle_effect_delete_new);

		// The delete icon is drawn into a box of the controller icon's size.
		mBitmapW = mRotationImgBtn.getWidth();//根据图标的宽高修改移动后的范围
		mBitmapH = mRotationImgBtn.getHeight();

		mEraserPaint = new Paint();
		// DST_IN with a zero-alpha source keeps destination pixels only where the source is
		// opaque, so a stroke of this paint clears the doodle bitmap along its path.
		mEraserPaint.setAlpha(0);
		mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mEraserPaint.setAntiAlias(true);
		mEraserPaint.setDither(true);
		mEraserPaint.setStyle(Paint.Style.STROKE);
		mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
		mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
		mEraserPaint.setStrokeWidth(20f);
	}

	/**
	 * Changing mode drops the caption selection.
	 */
	public void setType(int type) {
		mType = type;
		mIndex = -1;
		invalidate();
	}

	public void setListener(OnSubtitleListener listener) {
		mListener = listener;
	}

	/**
	 * Replaces all state with the model's; captions and strokes are added by reference, so later
	 * edits change those same objects.
	 */
	public void setInfos(EditDataModel infos) {
		mSubtitleInfos.clear();
		mDoodleInfos.clear();
		mDoodleRevokeInfos.clear();
		mIsEditing = false;
		mIndex = -1;
		mType = TYPE_DOODLE;

		mCropRectF = new RectF(infos.getCrop());
		mOriginalW = infos.getOriginalW();
		mOriginalH = infos.getOriginalH();

		ArrayList<SubtitleInfo> subtitleInfos = infos.getSubtitleInfos();
		if (subtitleInfos != null && subtitleInfos.size() > 0) {
			mSubtitleInfos.addAll(subtitleInfos);
		}
		ArrayList<DoodleInfo> doodleInfos = infos.getDoodleInfos();
		if (doodleInfos != null && doodleInfos.size() > 0) {
			mDoodleInfos.addAll(doodleInfos);
		}
		mIsChange = false;
		invalidate();
	}

	/**
	 * Puts an edited caption back at the index that onEdit reported, undoing the removal done when
	 * editing began, and selects it.
	 */
	public void setSubInfos(SubtitleInfo info, int index) {
		mSubtitleInfos.add(index, info);
		mIndex = index;
		mIsEditing = false;
		mIsChange = true;
		invalidate();
	}

	public ArrayList<DoodleInfo> getDoodleInfos() {
		return mDoodleInfos;
	}

	/**
	 * Appends the caption and selects it, so its frame and icons show on the next draw.
	 */
	public void addSub(SubtitleInfo subtitleInfo) {
		mSubtitleInfos.add(subtitleInfo);
		mIndex = mSubtitleInfos.size() - 1;
		mIsEditing = false;
		mIsChange = true;
		invalidate();
	}

	/**
	 * Recycles and clears strokes and captions but keeps the crop and original size, so the view
	 * can still draw.
	 */
	public void reset() {
		for (int i = 0; i < mDoodleInfos.size(); i++) {
			mDoodleInfos.get(i).recycle();
		}
		mDoodleInfos.clear();
		mDoodleRevokeInfos.clear();
		mSubtitleInfos.clear();
		mHandler.removeMessages(MSG_ANGLE);
	}

	/**
	 * Nulls both lists, so the view must not draw or take touches after this call.
	 */
	public void recycler() {
		for (int i = 0; i < mDoodleInfos.size(); i++) {
			mDoodleInfos.get(i).recycle();
		}
		mDoodleInfos.clear();
		mDoodleInfos = null;
		mSubtitleInfos.clear();
		mSubtitleInfos = null;
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * onEdit fires on a tap on the selected caption's body, onDouble on a double tap away from it,
	 * and the last three around each doodle stroke.
	 */
	public interface OnSubtitleListener {
		void onEdit(SubtitleInfo subtitleInfo, int index);

		void onDouble();

		void onDown();

		void onMove();

		void onUp();
	}

	//====================doodle====================

	public int getType() {
		return mType;
	}

	public boolean isChange() {
		return mIsChange;
	}

	/**
	 * Every frame replays all strokes into a fresh original-size bitmap, crops it by mCropRectF
	 * and scales it uniformly to the view width; a 1000 px wide crop on a 500 px view is drawn at
	 * scale 0.5 in both directions.
	 */
	private void drawDoodle(Canvas canvas) {
		canvas.save();
		if (mDrawBit != null && !mDrawBit.isRecycled()) {
			// The previous frame's bitmap is recycled before a new one is made, so only one
			// full-size doodle bitmap stays held between frames.
			mDrawBit.recycle();
			mDrawBit = null;
		}

		mDrawBit = Bitmap.createBitmap(mOriginalW, mOriginalH, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(mDrawBit);

		for (int i = 0; i < mDoodleInfos.size(); i++) {
			DoodleInfo doodleInfo = mDoodleInfos.get(i);
			Paint paint = doodleInfo.getPaint();
			Path path = doodleInfo.getPath();
			bitmapCanvas.drawPath(path, paint);
		}

		// draw currentPath
		if (mPath != null) {
			Paint currentPaint = mIsEraser ? mEraserPaint : mCurrentPaint;
			bitmapCanvas.drawPath(mPath, currentPaint);
		}

		int cropW = (int) (mOriginalW * mCropRectF.width());
		int cropH = (int) (mOriginalH * mCropRectF.height());
		int cropX = (int) (mOriginalW * mCropRectF.left);
		int cropY = (int) (mOriginalH * mCropRectF.top);
		Bitmap bitmap = Bitmap.createBitmap(mDrawBit, cropX, cropY, cropW, cropH);
		float scale = getWidth() / (bitmap.getWidth() + 0.f);
		Matrix matrix = GeneralHelpers.createScaleMatrix(scale, scale);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
		}

		canvas.restore();
	}

	private boolean onTouchText(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press starts a new gesture: judgeStatue classifies it, and the 1 s timer marks
				// it as moved if held.
				mMoved = false;
				mCorrectAngle = false;
				prePointF.set(event.getX(), event.getY());
				judgeStatue(event);//判断多态

				//延迟执行
				removeCallbacks(onLongListener);
				postDelayed(onLongListener, 1000);

				// Double taps count only for presses that miss the selected caption;
				// mPreviousUpEvent is recorded only when a release happened with no selection.
				if (!mIsMove && !mIsDelete && !mIsControl) {
					if (mPreviousUpEvent != null && mCurrentDownEvent != null
					        && isDoubleTap(mPreviousUpEvent, event)) {
						if (mListener != null) {
							mListener.onDouble();
						}
					}
				}
				mCurrentDownEvent = MotionEvent.obtain(event);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mIsMove) {
					// Screen deltas become fractions of the original image: a 50 px drag on a 500
					// px view with crop width 0.5 moves the centre by 0.05.
					float dX = event.getX() - prePointF.x;
					float dY = event.getY() - prePointF.y;
					if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
						SubtitleInfo info = mSubtitleInfos.get(mIndex);
						info.setCenterX(info.getCenterX() + mCropRectF.width() * dX / getWidth());
						info.setCenterY(info.getCenterY() + mCropRectF.height() * dY / getHeight());
						mSubtitleInfos.set(mIndex, info);
					}
				} else if (mIsControl) {
					mAngle = mSubtitleInfos.get(mIndex).getAngle();
					SubtitleInfo info = mSubtitleInfos.get(mIndex);
					Rect rect = mRects.get(mIndex);
					// scale is the relative change in distance from the box centre: a press 100 px
					// away dragged to 150 px gives 0.5, so the target box width becomes 1.5 times
					// the original minus the padding.
					double cos = Math.sqrt(Math.pow(mDownX - rect.centerX(), 2) + Math.pow(mDownY - rect.centerY(), 2));
					float scale = (float) ((Math.sqrt(Math.pow(event.getX() - rect.centerX(), 2) + Math.pow(event.getY() - rect.centerY(), 2))
					        - cos) / cos);

					//手抖修正
					if (mCorrectAngle) {
						if (Math.abs(scale) > 0.3) {
							mHandler.removeMessages(MSG_ANGLE);
							mCorrectAngle = false;
						} else {
							scale = mDis;
						}
					}

					//变换的角度
					float tempAngle = (float) ((float) (Math.atan2(event.getY() - rect.centerY(), event.getX() - rect.centerX()) - Math.atan2(prePointF
					        .y - rect.centerY(), prePointF.x - rect.centerX())) * 180 / Math.PI);
					mTempAngle += tempAngle;
					float tempEndAngle = mAngle + mTempAngle;
					//修正旋转角度，10
					//limit 进入修正判断
					if (mCorrectAngle && Math.abs(mTempAngle) > 10f) {
						mHandler.removeMessages(MSG_ANGLE);
						mCorrectAngle = false;
					}
					//direction 进入修正判断
					boolean direction = false;
					// Snapping is tried only when the current angle is 5 to 85 degrees past a
					// multiple of 90 and the new angle lands within 5 of one: 83 turned to 87
					// snaps to 90, and -3 becomes 0.
					if (!mCorrectAngle && Math.abs(mAngle % 90) >= 5 && Math.abs(mAngle % 90) <= 85) {
						float tempUp = tempEndAngle % 90;
						if (Math.abs(tempUp) < 5 || Math.abs(tempUp) > 85) {
							direction = true;
						}
					}

					if (direction) {
						if (tempEndAngle > 0) {
							float tempUp = tempEndAngle % 90;
							if (tempUp < 5) {
								tempEndAngle = (int) (tempEndAngle / 90) * 90;
							} else if (tempUp > 85) {
								tempEndAngle = (int) (tempEndAngle / 90) * 90 + 90;
							}
						} else {
							float tempUp = tempEndAngle % 90;
							if (tempUp > -5) {
								tempEndAngle = (int) (tempEndAngle / 90) * 90;
							} else if (tempUp < -85) {
								tempEndAngle = (int) (tempEndAngle / 90) * 90 - 90;
							}
						}
						//修正旋转角度
						Vibrator vibrator = (Vibrator) (mContext.getSystemService(Context.VIBRATOR_SERVICE));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							VibrationEffect vibrationEffect = VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE);
							vibrator.vibrate(vibrationEffect);
						} else {
							vibrator.vibrate(40);
						}
						mCorrectAngle = true;
						mDis = scale;
						mHandler.sendEmptyMessageDelayed(MSG_ANGLE, 500L);

						// The first 12 chars of the content set the reference width, and
						// adjustTvTextSize finds the largest view-pixel size that fits the target
						// width.
						float dSize = mCurrentRect.width() * (1 + scale) - 2 * FRAME_PADDING;
						//限制最大行字符串数
						String content = info.getContent();
						int textLength = content.length();
						if (textLength > 12) {
							content = content.substring(0, 12);
						}
						float size = adjustTvTextSize(info, dSize, content);

						// These two steps convert view pixels to the stored original-image size,
						// the inverse of the conversion in drawText.
						size *= mOriginalW;

						info.setSize(size * mCropRectF.width() / getWidth());
						info.setAngle(tempEndAngle);
						mTempAngle = 0f;

						mSubtitleInfos.set(mIndex, info);
					}


					// With no snap lock, every drag event applies the current scale and angle.
					if (!mCorrectAngle) {
						float dSize = mCurrentRect.width() * (1 + scale) - 2 * FRAME_PADDING;
						//限制最大行字符串数
						String content = info.getContent();
						int textLength = content.length();
						if (textLength > 12) {
							content = content.substring(0, 12);
						}
						float size = adjustTvTextSize(info, dSize, content);

						size *= mOriginalW;

						info.setSize(size * mCropRectF.width() / getWidth());
						info.setAngle(tempEndAngle);
						mTempAngle = 0f;

						mSubtitleInfos.set(mIndex, info);
					}
				}

				prePointF.set(event.getX(), event.getY());

				if (!mMoved) {
					// A drift over 10 px from the press point turns the gesture into a drag, so
					// release is not a tap.
					if (Math.abs(event.getX() - mDownX) > 10 || Math.abs(event.getY() - mDownY) > 10) {
						mMoved = true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
					// Tap handling: a tap on the delete icon removes the caption, and a tap on the
					// body removes it and hands a copy to onEdit, which blocks text touches until
					// setEditing(false), setSubInfos or addSub runs.
					if (!mMoved) {
						if (mIsDelete) {
							mSubtitleInfos.remove(mIndex);
							mIndex = -1;
							mIsChange = true;
						} else if (mIsMove) {
							if (mListener != null) {
								SubtitleInfo currentInfo = mSubtitleInfos.remove(mIndex);
								mListener.onEdit(new SubtitleInfo(currentInfo), mIndex);
								mIsEditing = true;
								mIndex = -1;
							}
						} else if (!mIsControl) {
							// A tap outside the selected caption clears the selection, then
							// selects whatever caption lies under the tap.
							mIndex = -1;
							judgeSelect(event);
						}
					}
				} else if (!mMoved) {
					judgeSelect(event);
					mPreviousUpEvent = MotionEvent.obtain(event);
				}
				break;
		}
		invalidate();
		return true;
	}

	/**
	 * Screen points map to original-image pixels as origW × (x × cropWidth / viewWidth +
	 * cropLeft): with a 2000 px image, crop left 0.25, width 0.5 and a 500 px view, x = 100 maps
	 * to 700.
	 */
	private boolean onTouchDoodle(MotionEvent event) {
		mDownX = event.getX();
		mDownY = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mListener != null) {
					mListener.onDown();
				}

				mPath = new Path();
				mCurrentPaint = initPaint();

				mPath.moveTo(mOriginalW * (mDownX * mCropRectF.width() / getWidth() + mCropRectF.left), mOriginalH * (mDownY * mCropRectF.height() / getHeight() + mCropRectF.top));
				mLastX = mDownX;
				mLastY = mDownY;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mListener != null) {
					mListener.onMove();
				}
				// Points closer than 5 px to the last control point are skipped; otherwise the
				// curve runs through the midpoint of the last two points to smooth it.
				if (Math.abs(mLastX - mDownX) > 5F || Math.abs(mLastY - mDownY) > 5F) {
					mPath.quadTo(mOriginalW * (mLastX * mCropRectF.width() / getWidth() + mCropRectF.left),
							mOriginalH * (mLastY * mCropRectF.height() / getHeight() + mCropRectF.top),
							mOriginalW * ((mDownX + mLastX) / 2 * mCropRectF.width() / getWidth() + mCropRectF.left),
							mOriginalH * ((mDownY + mLastY) / 2 * mCropRectF.height() / getHeight() + mCropRectF.top));
					mLastX = mDownX;
					mLastY = mDownY;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mListener != null) {
					mListener.onUp();
				}

				// A new stroke makes redo impossible, so the redo stack is cleared first.
				mDoodleRevokeInfos.clear();
				mPath.lineTo(mOriginalW * (mLastX * mCropRectF.width() / getWidth() + mCropRectF.left), mOriginalH * (mLastY * mCropRectF.height() / getHeight() + mCropRectF.top));
				// Copies are stored because mPath is dropped and the eraser paint is shared across
				// strokes.
				mDoodleInfos.add(new DoodleInfo(new Path(mPath), new Paint(mIsEraser ? mEraserPaint : mCurrentPaint)));

				mPath = null;
				mIsChange = true;
				break;
		}
		invalidate();

		return true;
	}

	/**
	 * Picking a colour switches back from eraser to pen.
	 */
	public void setDoodleColor(int color) {
		mDoodleColor = color;
		setEraser(false);
	}

	public void setEraser(boolean eraser) {
		mIsEraser = eraser;
	}

	/**
	 * Maps a 0 to 1 fraction to 0 to 255; 0.5 gives 127.
	 */
	public void setDoodleAlpha(float alpha) {
		mDoodleAlpha = (int) (alpha * 255);
	}

	public void setDoodleWidth(float width) {
		mDoodleWidth = width * DOODLE_MAX_WIDTH;
	}

	/**
	 * Undo: moves the newest stroke to the redo stack; reduction below is the matching redo.
	 */
	public void revoke() {
		if (mDoodleInfos.size() > 0) {
			mIsChange = true;
			mDoodleRevokeInfos.add(mDoodleInfos.remove(mDoodleInfos.size() - 1));
			invalidate();
		}
	}

	public void reduction() {
		if (mDoodleRevokeInfos.size() > 0) {
			mIsChange = true;
			mDoodleInfos.add(mDoodleRevokeInfos.remove(mDoodleRevokeInfos.size() - 1));
			invalidate();
		}
	}

	/**
	 * A fresh Paint per stroke, so later brush changes do not alter strokes already drawn.
	 */
	private Paint initPaint() {
		Paint paint = new Paint(Paint.DITHER_FLAG);
		paint.setColor(mDoodleColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(mDoodleWidth);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setAlpha(mDoodleAlpha);
		return paint;
	}

	//=======================编辑状态=======================
	//旋转坐标
	private Point calcNewPoint(Point p, Point o, float theta) {
		theta = (float) (theta * Math.PI / 180);
		float cos_theta = (float) Math.cos(theta), sin_theta = (float) Math.sin(theta);
		return new Point((int) (o.x + (p.x - o.x) * cos_theta - (p.y - o.y) * sin_theta),
				(int) (o.y + (p.y - o.y) * cos_theta + (p.x - o.x) * sin_theta));
	}

	//自适应矩形框字体大小
	public static float adjustTvTextSize(SubtitleInfo info, float width, String txt_content) {
		Paint mPaint = new Paint();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setAntiAlias(true);
		Typeface tf;
		if (info.isBold() && info.isItalic()) {
			tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
		} else if (info.isBold() && !info.isItalic()) {
			tf = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		} else if (!info.isBold() && info.isItalic()) {
			tf = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
		} else {
			tf = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		}
		mPaint.setTypeface(tf);
		mPaint.setTextSize(1);//参照点字体大小
		//获取参照积
		TextPaint paint = new TextPaint(mPaint);//参照画笔
		float tempSize = paint.getTextSize();
		while (paint.measureText(txt_content) > 0 && paint.measureText(txt_content) < width) {
			tempSize = tempSize + 1;
			paint.setTextSize(tempSize);
		}
		return tempSize - 1;
	}

	/**
	 * A double tap needs the new press within 200 ms of the earlier release and under 100 px away
	 * from it.
	 */
	private boolean isDoubleTap(MotionEvent e1, MotionEvent e2) {
		long delTime = e2.getEventTime() - e1.getEventTime();
		if (delTime > 200) {
			return false;
		}
		int deltaX = (int) e1.getX() - (int) e2.getX();
		int deltaY = (int) e1.getY() - (int) e2.getY();
		return deltaX * deltaX + deltaY * deltaY < 100 * 100;
	}

	//长按后视为已移动
	private Runnable onLongListener = new Runnable() {
		@Override
		public void run() {
			mMoved = true;
		}
	};
	private MotionEvent mCurrentDownEvent;
	private MotionEvent mPreviousUpEvent;
	//判断双击
	private final int DOUBLE_TAP_TIMEOUT = 200;

	/**
	 * The scale value recorded when the snap lock was set.
	 */
	private float mDis;

	/**
	 * Selects the first caption, in list order, whose unrotated box contains the tap; if none
	 * matches, mIndex is left as it is.
	 */
	private void judgeSelect(MotionEvent e) {
		mDownX = e.getX();
		mDownY = e.getY();
		for (int i = 0; i < mSubtitleInfos.size(); i++) {
			SubtitleInfo info = mSubtitleInfos.get(i);
			Rect rect = mRects.get(i);
			Point point = new Point((int) mDownX, (int) mDownY);
			point = calcNewPoint(point, new Point(rect.centerX(), rect.centerY()), -info.getAngle());
			int x = point.x;
			int y = point.y;
			if (x > rect.left && x < rect.right && y > rect.top && y < rect.bottom) {
				mIndex = i;
				return;
			}
		}
	}

	//判断多态
	private void judgeStatue(MotionEvent e) {
		mDownX = e.getX();
		mDownY = e.getY();
		mIsMove = false;
		mIsDelete = false;
		mIsControl = false;
		mDis = 0;
		mTempAngle = 0;//角度重置
		if (mIndex >= 0 && mIndex < mSubtitleInfos.size()) {
			SubtitleInfo info = mSubtitleInfos.get(mIndex);
			Rect rect = mRects.get(mIndex);
			// A copy is kept because mRects is rebuilt on every draw during the drag.
			mCurrentRect = new Rect(rect);
			int x, y;
			Point point = new Point((int) mDownX, (int) mDownY);
			point = calcNewPoint(point, new Point(rect.centerX(), rect.centerY()), -info.getAngle());
			x = point.x;
			y = point.y;

			final int cd = FRAME_PADDING * 2;
			if (x > mDelRectF.left - cd && x < mRotationRectF.right + cd
					&& y > mDelRectF.top - cd && y < mRotationRectF.bottom + cd) {
				if (x < mDelRectF.right + cd && y < mDelRectF.bottom + cd) {
					mIsDelete = true;
				} else if (x > mRotationRectF.left - cd && y > mRotationRectF.top - cd) {
					mIsControl = true;
				} else {
					mIsMove = true;
				}
			}
		}
	}
}
