/*
 * Draws a horizontal audio track and turns taps, handle drags and long-press drags into clip edits
 * that are reported to an OnAudioListener. A time maps to x as half the screen width plus seconds
 * divided by mItemTime times mThumbnailW, so time zero sits at the screen's centre. In NORMAL mode
 * a single prompt bar is drawn; in EDIT mode each AudioData in mAudioDataList is drawn as a clip
 * on one of up to three rows. Each draw stores the clip bounds, and for the selected clip the
 * handle hit areas and mCurrentAudioData; the gesture code later reads these to hit-test and to
 * turn pixel moves back into trim times in milliseconds. Data is loaded through
 * setAudioDataInfoList or addRect, and waveforms are filled in later by background threads that
 * call postInvalidate.
 */
package com.dalrivio.publik.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;
import com.dalrivio.publik.TempVideoParams;
import com.dalrivio.deluxe.multitrack.model.AudioInfo;
import com.dalrivio.deluxe.multitrack.listener.PreviewPositionListener;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.publik.ui.AudioData;
import com.dalrivio.publik.utils.AudioUtils;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AudioView extends View implements PreviewPositionListener {

    private static final int DELAY_DURATION = 500;
    private static final String TAG = "AudioView";
    private final boolean enableDebug = false;
    /**
     * Width in pixels of one timeline step of mItemTime seconds; the pixels-per-second scale is
     * mThumbnailW / mItemTime.
     */
    private int mThumbnailW;
    private Context mContext;
    private Paint mBgPaint, mFramePaint, mDebugPaint;
    private Paint mNormalTextPaint;
    private int mItemHeight;
    /**
     * X offset of timeline time zero; every clip rectangle starts from this offset.
     */
    private int mWidthHalf;
    private Bitmap mAddBitmap, mCollectionBitmap;
    private String mPromptAdd;
    private String mPromptCollection;
    private RectF mNormalRectF;
    /**
     * Upper bound in milliseconds for trim ends, used by addRect, the whole-clip move and the
     * handle drags; defaults to 1000 until setDuration is called.
     */
    private int mDuration = 1000;
    private AudioViewType mAudioViewType = AudioViewType.NORMAL;
    private OnAudioListener mListener;

    /**
     * Clips in drawing order, so later items are painted on top; tap and long-press select an item
     * and then swap it to the end of this list.
     */
    private final List<AudioData> mAudioDataList = new ArrayList<>();
    /**
     * Seconds per mThumbnailW pixels, recomputed at the start of every onDraw.
     */
    private float mItemTime;
    /**
     * The clip that drags act on; set by drawCommon for the selected clip and by tap or long-press
     * selection.
     */
    private AudioData mCurrentAudioData;
    /**
     * Clip picked by the previous tap or long-press; tapping it again deselects it instead of
     * reporting a click.
     */
    private AudioData mLastSelectAudioData;
    private AudioData.Type mCurrentAudioType;

    public void setAudioViewType(AudioViewType audioViewType) {
        mAudioViewType = audioViewType;
        invalidate();
    }

    private Paint mAudioTextPaint;

    private Paint mAudioBgPaint;
    private Paint mAudioBgExtPaint;
    private int mAudioBgNormalColor;
    private int mAudioBgSelectColor;
    private Paint mAudioBorderPaint;
    private Bitmap mMusicBitmap;
    private Bitmap mSoundBitmap;
    private Bitmap mAudioBitmap;

    /**
     * Set by a long-press on a clip; while true, onTouchEvent moves the whole clip with the finger
     * until the gesture ends.
     */
    private boolean mIsWholeMove;

    private float mDownX;
    private float mDownY;
    /**
     * Bounds of the clip captured at the first event of a whole-clip move; each move offsets this
     * base by the total finger travel since mDownX, not by the last step.
     */
    private RectF mMoveBaseRectF;
    /**
     * Hit areas of the selected clip's left and right handles, written by drawCommon and tested in
     * onDown.
     */
    private RectF mLeftRectF, mRightRectF;
    private boolean mHandLeftSelected;
    private Bitmap mLeftBitmap;
    private Bitmap mRightBitmap;
    private boolean mHandRightSelected;
    private GestureDetector mGestureDetector;

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The handle rectangles are allocated before init so they exist before the first draw or
        // touch.
        mLeftRectF = new RectF();
        mRightRectF = new RectF();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The audioViewMode attribute picks the starting mode: 1 gives EDIT, while 0 or any other
        // value gives NORMAL.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioView);
        int audioViewMode = typedArray.getInteger(R.styleable.AudioView_audioViewMode, 0);
        switch (audioViewMode) {
            case 0:
                mAudioViewType = AudioViewType.NORMAL;
                break;
            case 1:
                mAudioViewType = AudioViewType.EDIT;
                break;
            default:
                mAudioViewType = AudioViewType.NORMAL;
                break;
        }
        // The TypedArray is recycled right after its one read.
        typedArray.recycle();

        mContext = context;

        mThumbnailW = EditValueUtils.THUMB_WIDTH;
        mItemHeight = CoreUtils.dip2px(context, 24f);

        // Based on the display width, not on this view's width, so time zero lines up with the
        // centre of the screen.
        mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;


        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(Color.parseColor("#282B2C"));
        mBgPaint.setStyle(Paint.Style.FILL);

        mNormalTextPaint = new Paint();
        mNormalTextPaint.setAntiAlias(true);
        mNormalTextPaint.setColor(Color.WHITE);
        mNormalTextPaint.setTextSize(CoreUtils.dip2px(context, 12f));


        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFramePaint.setColor(ContextCompat.getColor(context, R.color.wave_point));

        mAudioBgPaint = new Paint();
        mAudioBgPaint.setAntiAlias(true);
        mAudioBgPaint.setStyle(Paint.Style.FILL);
        mAudioBgNormalColor = ContextCompat.getColor(context, R.color.audio_normal_bg);
        mAudioBgSelectColor = ContextCompat.getColor(context, R.color.audio_select_bg);

        mAudioBgExtPaint = new Paint();
        mAudioBgExtPaint.setAntiAlias(true);
        mAudioBgExtPaint.setStyle(Paint.Style.FILL);
        mAudioBgExtPaint.setColor(Color.parseColor("#4D000000"));

        mAudioBorderPaint = new Paint();
        mAudioBorderPaint.setAntiAlias(true);
        mAudioBorderPaint.setStyle(Paint.Style.STROKE);
        mAudioBorderPaint.setStrokeWidth(CoreUtils.dip2px(context, 2));
        mAudioBorderPaint.setColor(Color.WHITE);

        mAudioTextPaint = new Paint();
        mAudioTextPaint.setAntiAlias(true);
        mAudioTextPaint.setColor(Color.WHITE);
        mAudioTextPaint.setTextSize(CoreUtils.dip2px(context, 9f));


        mDebugPaint = new Paint();
        mDebugPaint.setAntiAlias(true);
        mDebugPaint.setStyle(Paint.Style.FILL);

        mAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_add_music);
        mCollectionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_music_collection);
        mMusicBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_audio_music);
        mSoundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_audio_sound);
        mAudioBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_audio_audio);
        mLeftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_hand_left);
        mRightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.th_ic_hand_right);
        mPromptAdd = context.getString(R.string.add_music);
        mPromptCollection = context.getString(R.string.sounds_collection);
        // One detector serves the view for its whole life; onTouchEvent feeds it every event that
        // passes its early checks.
        mGestureDetector = new GestureDetector(getContext(), new AudioViewGestureDetector());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Truncates ITEM_TIME to three decimals, e.g. 1.23456 becomes 1234 / 1000 = 1.234, and
        // stores it before any layout math in this pass.
        mItemTime = (int) (EditValueUtils.ITEM_TIME * 1000f) / 1000f;
        switch (mAudioViewType) {
            case NORMAL:
                // In NORMAL mode the bar prompts to add music when no clip exists and shows the
                // collection prompt otherwise.
                if (isDataEmpty()) {
                    drawViewData(canvas, mAddBitmap, mPromptAdd);
                } else
                    drawViewData(canvas, mCollectionBitmap, mPromptCollection);
                break;
            case EDIT:
                drawAudioDataInfo(canvas);
                break;
        }
    }

    /**
     * 绘制 编辑状态
     */
    private void drawAudioDataInfo(Canvas canvas) {
        // Nothing is drawn in EDIT mode when the list is empty.
        if (mAudioDataList.size() == 0)
            return;
        // A first pass records which types are present, so the second pass can pack rows from the
        // top with no empty rows between them.
        boolean drawingMusic = false;
        boolean drawingSound = false;
        for (AudioData audioData : mAudioDataList) {
            switch (audioData.getType()) {
                case MUSIC:
                    drawingMusic = true;
                    break;
                case SOUND:
                    drawingSound = true;
                    break;
            }
        }
        for (AudioData audioData : mAudioDataList) {
            switch (audioData.getType()) {
                case MUSIC:
                    // Music always takes the first row, 7dp from the top.
                    drawCommon(canvas, CoreUtils.dip2px(getContext(), 7), audioData, mMusicBitmap);
                    break;
                case SOUND:
                    // Sound moves down one row (item height plus 7dp spacing, 14dp total) only
                    // when music is present.
                    drawCommon(canvas, drawingMusic ? mItemHeight + CoreUtils.dip2px(getContext(), 14) : CoreUtils.dip2px(getContext(), 7), audioData, mSoundBitmap);
                    break;
                case AUDIO:
                    //背景音乐
                    drawCommon(canvas, drawingSound && drawingMusic ? 2 * mItemHeight + CoreUtils.dip2px(getContext(), 21) : drawingSound || drawingMusic ? mItemHeight + CoreUtils.dip2px(getContext(), 14)
                            : CoreUtils.dip2px(getContext(), 7), audioData, mAudioBitmap);
                    break;
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private void drawCommon(Canvas canvas, float top, AudioData audioData, Bitmap bitmap) {
        String promptName = audioData.getName();
        float trimStart = Utils.ms2s(audioData.getTrimStart());
        float trimEnd = Utils.ms2s(audioData.getTrimEnd());
        List<Float> wavePoints = audioData.getWavePoints();
        // Left edge in pixels; for example, with mWidthHalf 540, mThumbnailW 100, mItemTime 1 and
        // a trim start of 2 seconds, left = 540 + 2 / 1 * 100 = 740.
        float left = mWidthHalf + trimStart / mItemTime * mThumbnailW;
        RectF rectF = audioData.getRectF();
        rectF.set(left, top, mWidthHalf + trimEnd / mItemTime * mThumbnailW,
                top + mItemHeight);
        // A copy of the computed bounds is stored on the clip; taps, long-presses, limitRect and
        // the whole-clip move all hit-test against these stored bounds.
        audioData.setRectF(new RectF(rectF));
        if (mAudioViewType == AudioViewType.EDIT && audioData.isSelected()) {
            Log.e(TAG, "drawCommon wave size: " + wavePoints.size());
            // Drawing the selected clip also makes it the current clip, so later drags act on
            // whatever was last drawn as selected.
            mCurrentAudioData = audioData;
            mAudioBgPaint.setColor(mAudioBgSelectColor);
            canvas.drawRect(rectF, mAudioBgPaint);
            RectF borderRectF = new RectF(rectF);

            // The border is widened horizontally and narrowed vertically by half the stroke width.
            borderRectF.left -= mAudioBorderPaint.getStrokeWidth() / 2;
            borderRectF.top += mAudioBorderPaint.getStrokeWidth() / 2;
            borderRectF.right += mAudioBorderPaint.getStrokeWidth() / 2;
            borderRectF.bottom -= mAudioBorderPaint.getStrokeWidth() / 2;

            // Both handle hit areas use the left bitmap's width and the clip's full height, placed
            // just outside the clip's edges.
            mLeftRectF.set(rectF.left - mLeftBitmap.getWidth(), rectF.top, rectF.left, rectF.bottom);
            mRightRectF.set(rectF.right, rectF.top, rectF.right + mLeftBitmap.getWidth(), rectF.bottom);
            canvas.drawRect(borderRectF, mAudioBorderPaint);
            canvas.drawBitmap(mLeftBitmap, rectF.left - mLeftBitmap.getWidth(), rectF.top, null);
            canvas.drawBitmap(mRightBitmap, rectF.right, rectF.top, null);

            // The waveform spans the clip's line range, which can be wider than the trim range, so
            // the samples stay fixed to the audio while the trim window moves over it.
            float l = mWidthHalf + Utils.ms2s(audioData.getLineStart()) / mItemTime * mThumbnailW;
            float r = mWidthHalf + Utils.ms2s(audioData.getLineEnd()) / mItemTime * mThumbnailW;
            // Each sample gets an equal slice of the line width; e.g. 300 px over 100 samples
            // gives 3 px per line.
            float pointWidth = (r - l) / wavePoints.size();
            for (int i = 0; i < wavePoints.size(); i++) {
                float start = i * pointWidth + l;
                // Only sample lines that fall inside the visible trimmed rectangle are drawn; each
                // is centred vertically with a length equal to its sample value.
                if (start >= rectF.left && start <= rectF.right) {
                    canvas.drawLine(start, rectF.centerY() - wavePoints.get(i) / 2, start, rectF.centerY() + wavePoints.get(i) / 2, mBgPaint);
                }
            }
        } else {
            // Unselected clips, and every clip outside EDIT mode, get a plain rounded rectangle
            // with no handles or waveform.
            mAudioBgPaint.setColor(mAudioBgNormalColor);
            canvas.drawRoundRect(rectF, CoreUtils.dip2px(getContext(), 4), CoreUtils.dip2px(getContext(), 4), mAudioBgPaint);
        }

        if (TextUtils.isEmpty(promptName)) {
            promptName = "";
        }
        Paint.FontMetrics fontMetrics = mAudioTextPaint.getFontMetrics();
        // Offset from the text's vertical centre to its baseline; adding it to a centre y draws
        // the text vertically centred there.
        float baseline = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // 文字宽度
        float promptTextWidth = mAudioTextPaint.measureText(promptName);
        // 文件名绘制
        RectF resRect = new RectF();
        // The label starts 1dp inside the clip's left edge.
        resRect.left = left + CoreUtils.dip2px(mContext, 1f);
        boolean isDisName = false;
        // 如果宽度不够，那么说明不应该显示文字了

        if (TextUtils.isEmpty(promptName)) {
            resRect.right = resRect.left + bitmap.getWidth() + promptTextWidth;
            isDisName = true;
        } else if (resRect.left + bitmap.getWidth() + promptTextWidth > rectF.right) {
            resRect.right = resRect.left + bitmap.getWidth();
            isDisName = false;
        } else {
            resRect.right = resRect.left + bitmap.getWidth() + promptTextWidth + CoreUtils.dip2px(mContext, 2f);
            isDisName = true;
        }

        resRect.top = top + CoreUtils.dip2px(mContext, 2f);
        resRect.bottom = resRect.top + bitmap.getHeight();
        // Semi-transparent backing behind icon and name, sized to the label box worked out above.
        canvas.drawRoundRect(resRect, CoreUtils.dip2px(mContext, 2), CoreUtils.dip2px(mContext, 2), mAudioBgExtPaint);
        canvas.drawBitmap(bitmap, resRect.left, resRect.top, null);
        if (isDisName) {
            // The text is vertically centred on the icon's middle.
            canvas.drawText(promptName, resRect.left + bitmap.getWidth(), bitmap.getHeight() / 2.0f + resRect.top + baseline, mAudioTextPaint);
        }

        //时长

        String time = String.format("%.1fs", trimEnd - trimStart);
        float timeLength = mAudioTextPaint.measureText(time);
        // The badge is right-aligned 2dp inside the clip's right edge, with 4dp of padding added
        // around the measured text width.
        RectF timeBgRectF = new RectF(rectF.right - timeLength - CoreUtils.dip2px(mContext, 6f),
                top + CoreUtils.dip2px(mContext, 2f),
                rectF.right - CoreUtils.dip2px(mContext, 2f),
                top + CoreUtils.dip2px(mContext, 2) + bitmap.getHeight());

        // The duration shows only when the name is shown and the label, a 5dp gap and the text
        // width together stay under the clip width.
        if (isDisName) {
            float space = CoreUtils.dip2px(mContext, 5f);
            if (resRect.width() + space + timeLength < rectF.width()) {
                canvas.drawRoundRect(timeBgRectF, CoreUtils.dip2px(mContext, 2), CoreUtils.dip2px(mContext, 2), mAudioBgExtPaint);
                canvas.drawText(time, timeBgRectF.left + CoreUtils.dip2px(mContext, 2f), bitmap.getHeight() / 2.0f + timeBgRectF.top + baseline, mAudioTextPaint);
            }
        }

    }

    /**
     * Returns the position of the first clip with this id, or -1 when none matches.
     */
    private synchronized int getIndex(int id) {
        int index = -1;
        int size = mAudioDataList.size();
        for (int i = 0; i < size; i++) {
            if (id == mAudioDataList.get(i).getId()) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * 绘制 非编辑状态
     */
    private void drawViewData(Canvas canvas, Bitmap bitmap, String promptString) {
        int left = mWidthHalf;
        float top = CoreUtils.dip2px(mContext, 19f) - bitmap.getHeight() / 2f;
        Paint.FontMetrics fontMetrics = mNormalTextPaint.getFontMetrics();
        float y = CoreUtils.dip2px(mContext, 19f) + (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom;

        // Saved so onSingleTapConfirmed can test whether a NORMAL-mode tap hit the bar.
        mNormalRectF = new RectF(left, top, getWidth() - mWidthHalf, top + bitmap.getHeight());
        canvas.drawRoundRect(mNormalRectF, CoreUtils.dip2px(mContext, 4f), CoreUtils.dip2px(mContext, 5f), mBgPaint);
        canvas.drawBitmap(bitmap, left, top, mNormalTextPaint);
        canvas.drawText(promptString, left + bitmap.getWidth() + CoreUtils.dip2px(mContext, 2), y, mNormalTextPaint);
    }

    private boolean isDataEmpty() {
        return mAudioDataList.isEmpty();
    }

    /**
     * 推算滚动x
     *
     * @param position 毫秒
     */
    private int getScrollX(long position) {
        return (int) (getMeasuredWidth() * position / mDuration);
    }

    @Override
    public void onGetPosition(int position) {
        // Position updates from the preview only get logged.
        Log.d(TAG, "onGetPosition: " + position);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored with no listener or with more than one pointer; nothing is then
        // passed to the gesture detector either.
        if (mListener == null)
            return false;
        int action = event.getAction();
        if (event.getPointerCount() != 1) {
            return false;
        }
        if (mIsWholeMove) {
            if (mCurrentAudioData != null) {
                if (mMoveBaseRectF == null)
                    mMoveBaseRectF = mCurrentAudioData.getRectF();
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        float newDown = event.getX();
                        // Converts the moved edges back to milliseconds: pixel x minus mWidthHalf,
                        // divided by mThumbnailW, times mItemTime, then Utils.s2ms.
                        int trimStart = Utils.s2ms((mMoveBaseRectF.left + newDown - mDownX - mWidthHalf) / mThumbnailW * mItemTime);
                        int trimEnd = Utils.s2ms((mMoveBaseRectF.right + newDown - mDownX - mWidthHalf) / mThumbnailW * mItemTime);
                        // Clamping to 0 and to mDuration keeps the length; e.g. -300..1700 shifts
                        // to 0..2000, and with mDuration 1000 that becomes -1000..1000 after the
                        // second check.
                        if (trimStart <= 0) {
                            trimEnd -= trimStart;
                            trimStart = 0;
                        }
                        if (trimEnd > mDuration) {
                            trimStart = mDuration - (trimEnd - trimStart);
                            trimEnd = mDuration;
                        }
                        // Against each other clip of the same type, a start that lands inside it
                        // jumps to just after its end, and an end that lands inside it jumps back
                        // to its start, with the length kept either way.
                        for (AudioData audioData : mAudioDataList) {
                            if (audioData.equals(mCurrentAudioData))
                                continue;
                            if (audioData.getType() != mCurrentAudioData.getType())
                                continue;
                            long oTrimStart = audioData.getTrimStart();
                            long oTrimEnd = audioData.getTrimEnd();

                            if (trimStart >= oTrimStart && trimStart <= oTrimEnd) {
                                int currentTrimLength = trimEnd - trimStart;
                                trimStart = (int) oTrimEnd;
                                trimEnd = (int) (oTrimEnd + currentTrimLength);
                            } else if (trimEnd >= oTrimStart && trimEnd <= oTrimEnd) {
                                int currentTrimLength = trimEnd - trimStart;
                                trimEnd = (int) oTrimStart;
                                trimStart = (int) (oTrimStart - currentTrimLength);
                            }

                        }
                        // The net shift is applied equally to the trim and line values, so the
                        // audio moves with the clip; e.g. old start 1000 and new start 1200 give
                        // space -200, and all four values gain 200.
                        int space = (int) (mCurrentAudioData.getTrimStart() - trimStart);
                        mCurrentAudioData.setTrimStart(mCurrentAudioData.getTrimStart() - space);
                        mCurrentAudioData.setLineStart(mCurrentAudioData.getLineStart() - space);
                        mCurrentAudioData.setTrimEnd(mCurrentAudioData.getTrimEnd() - space);
                        mCurrentAudioData.setLineEnd(mCurrentAudioData.getLineEnd() - space);

                        if (mListener != null)
                            mListener.updateMoveState(mCurrentAudioData);
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Lifting or cancelling ends the whole-clip move and drops the base rect,
                        // so the next move captures a fresh one.
                        mMoveBaseRectF = null;
                        mIsWholeMove = false;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mMoveBaseRectF = null;
                        mIsWholeMove = false;
                        break;
                }
            }
        }
        // onUp fires for every lift or cancel, even with no current clip, in which case it
        // receives null.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mListener != null)
                mListener.onUp(mCurrentAudioData);
        }
        // The detector gets every event, including those used for whole-clip moves, so taps,
        // scrolls and long-presses are still detected.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Clamps a dragged rect against the stored bounds of other clips of the current clip's type: a
     * left edge inside one moves to its right edge, otherwise a right edge inside one moves to its
     * left edge.
     */
    private void limitRect(RectF rectF) {
        for (AudioData audioData : mAudioDataList) {
            if (audioData.equals(mCurrentAudioData))
                continue;
            if (audioData.getType() != mCurrentAudioData.getType()) {
                continue;
            }
            if (rectF.left <= audioData.getRectF().right && rectF.left >= audioData.getRectF().left) {
                rectF.left = audioData.getRectF().right;
            } else if (rectF.right >= audioData.getRectF().left && rectF.right <= audioData.getRectF().right) {
                rectF.right = audioData.getRectF().left;
            }
        }
    }

    public enum AudioViewType {
        NORMAL, EDIT
    }

    /**
     * 获取选中的音效条目id
     */
    public int getSelectedAudioDataId() {
        // Returns the id of the first selected clip in list order, or -1 when none is selected.
        for (AudioData audioData : mAudioDataList) {
            if (audioData.isSelected()) {
                return audioData.getId();
            }
        }
        return -1;
    }

    public void release() {
        // Undoes the registration made by setListener.
        if (mListener != null)
            mListener.unregisterPositionListener(this);
    }

    public interface OnAudioListener {
        /**
         * Called by setListener with this view so it receives preview positions.
         */
        void registerPositionListener(PreviewPositionListener listener);

        void unregisterPositionListener(PreviewPositionListener listener);

        void onClick();

        void onMusicClick(int id);

        void onSoundClick(int id);

        void onAudioClick(int id);

        void onEditClick();

        /**
         * Reports the current clip after each whole-clip move step or handle drag has changed its
         * times.
         */
        void updateMoveState(AudioData audioData);

        /**
         * Reports the clip picked by a tap or long-press; a tap that deselects reports null.
         */
        void onDown(AudioData audioData);

        void onUp(AudioData audioData);

        void onScroll();
    }

    /**
     * Rebuilds all clips from the shared TempVideoParams lists and redraws, since
     * setAudioDataInfoList does not redraw by itself.
     */
    public void loadData() {
        setAudioDataInfoList(TempVideoParams.getInstance().getMusicInfoList(), TempVideoParams.getInstance().getSoundInfoList(), TempVideoParams.getInstance().getAudios());
        invalidate();
    }

    /**
     * Adds one clip of the given type, starts waveform loading in the background, and sets line
     * times from the info's start and end.
     */
    public void addRect(SoundInfo info, AudioData.Type type) {
        int id = info.getId();
        String promptName = info.getName();
        int trimStart = info.getTrimStart();
        int trimEnd = info.getTrimEnd();
        AudioData audioData = new AudioData(id, type, promptName);
        setWavePoint(info, audioData);
        long start = info.getStart();
        long end = info.getEnd();
        audioData.setLineStart(start);
        audioData.setLineEnd(end);
        // Only the trim end is limited to mDuration; the line end keeps the unclamped end value.
        if (trimEnd > mDuration) {
            trimEnd = mDuration;
        }
        // Placeholder bounds in time units; the next drawCommon replaces them with pixel bounds.
        audioData.setRectF(new RectF(trimStart, 0, trimEnd, 0));
        audioData.setTrimStart(trimStart);
        audioData.setTrimEnd(trimEnd);
        mAudioDataList.add(audioData);
        invalidate();
    }

    public void removeById(int id) {
        int index = getIndex(id);
        // An unknown id removes nothing, but the view still redraws.
        if (-1 < index && index <= mAudioDataList.size() - 1)
            mAudioDataList.remove(index);
        invalidate();
    }

    public void refresh() {
        // Clears selection on every clip; mCurrentAudioData and mLastSelectAudioData keep their
        // values.
        for (AudioData audioData : mAudioDataList) {
            audioData.setSelected(false);
        }
        invalidate();
    }

    public void endRecording(AudioInfo endInfo) {
        int id = endInfo.getId();
        int index = getIndex(id);
        // Reloads the waveform of the clip with this id; an unknown id does nothing.
        if (-1 < index && index <= mAudioDataList.size() - 1) {
            AudioData audioData = mAudioDataList.get(index);
            endInfo.getAudio();
            setWavePoint(endInfo, audioData);
        }
    }

    /**
     * 更新 剪辑信息
     *
     * @param id    id
     * @param start 开始时间
     * @param end   结束时间
     * @return 音效对象
     */
    public AudioData update(int id, long start, long end) {
        // Narrows both times to int by a plain cast before delegating.
        return update(id, (int) start, (int) end);
    }

    /**
     * 更新 剪辑信息
     *
     * @param id    id
     * @param start 开始时间
     * @param end   结束时间
     * @return 音效对象
     */
    public AudioData update(int id, int start, int end) {
        AudioData audioData = null;
        int index = getIndex(id);
        // Line and trim get the same values, so the whole line range becomes visible; an unknown
        // id returns null but still redraws.
        if (-1 < index && index <= mAudioDataList.size() - 1) {
            audioData = mAudioDataList.get(index);
            audioData.setLineStart(start);
            audioData.setTrimStart(start);
            audioData.setLineEnd(end);
            audioData.setTrimEnd(end);
        }
        invalidate();
        return audioData;
    }

    public int[] getCurrent(int id) {
        try {
            // While a clip is current, its values are returned whatever id is passed; the id is
            // used only when no clip is current.
            if (mCurrentAudioData != null)
                return new int[]{
                        (int) mCurrentAudioData.getLineStart(),
                        (int) mCurrentAudioData.getLineEnd(),
                        (int) mCurrentAudioData.getTrimStart(),
                        (int) mCurrentAudioData.getTrimEnd()
                };
            // An unknown id gives index -1, getItem returns null, and so does this method.
            int index = getIndex(id);
            AudioData data = getItem(index);
            if (data == null)
                return null;
            return new int[]{
                    (int) data.getLineStart(),
                    (int) data.getLineEnd(),
                    (int) data.getTrimStart(),
                    (int) data.getTrimEnd()
            };

        } catch (Exception e) {
            // Any exception while reading the values makes the method return null.
            e.printStackTrace();
            return null;
        }
    }

    private AudioData getItem(int index) {
        // Returns null for any index outside the list, including the -1 from getIndex.
        if (-1 < index && index <= mAudioDataList.size() - 1)
            return mAudioDataList.get(index);
        return null;
    }

    public void setDuration(int duration) {
        // Duration in milliseconds, the bound used when clamping trim ends.
        mDuration = duration;
        invalidate();
    }

    /**
     * 多个
     */
    public void setAudioDataInfoList(List<SoundInfo> audioInfoList, List<SoundInfo> soundInfoList, List<AudioInfo> audios) {
        // Replaces all clips and appends music, then sound, then audio, so by default audio clips
        // are painted last and on top.
        mAudioDataList.clear();
        if (audioInfoList != null && audioInfoList.size() > 0) {
            for (SoundInfo audioClip : audioInfoList) {
                audioClip.getMusic();
                AudioData audioData = new AudioData(audioClip.getId(), AudioData.Type.MUSIC, audioClip.getName());
                audioData.setTrimStart(audioClip.getTrimStart());
                audioData.setLineStart(audioClip.getStart());
                audioData.setTrimEnd(audioClip.getTrimEnd());
                audioData.setLineEnd(audioClip.getEnd());
                mAudioDataList.add(audioData);
                // A newly built clip gets its waveform from a background load; until that finishes
                // it is drawn without waveform lines.
                if (audioData.getWavePoints() == null || audioData.getWavePoints().size() <= 0) {
                    setWavePoint(audioClip, audioData);

                }
            }
        }
        if (soundInfoList != null && soundInfoList.size() > 0) {
            for (SoundInfo audioClip : soundInfoList) {
                audioClip.getMusic();
                AudioData audioData = new AudioData(audioClip.getId(), AudioData.Type.SOUND, audioClip.getName());
                audioData.setTrimStart(audioClip.getTrimStart());
                audioData.setLineStart(audioClip.getStart());
                audioData.setTrimEnd(audioClip.getTrimEnd());
                audioData.setLineEnd(audioClip.getEnd());
                mAudioDataList.add(audioData);
                if (audioData.getWavePoints() == null || audioData.getWavePoints().size() <= 0) {
                    setWavePoint(audioClip, audioData);
                }
            }
        }
        if (audios != null && audios.size() > 0) {
            for (AudioInfo audioInfo : audios) {
                audioInfo.getAudio();
                // Audio entries take their label from getFontName and their trim from the start
                // and end trim times.
                AudioData audioData = new AudioData(audioInfo.getId(), AudioData.Type.AUDIO, audioInfo.getFontName());
                audioData.setTrimStart(audioInfo.getStartTrimTime());
                audioData.setLineStart(audioInfo.getStart());
                audioData.setTrimEnd(audioInfo.getEndTrimTime());
                audioData.setLineEnd(audioInfo.getEnd());
                mAudioDataList.add(audioData);
                if (audioData.getWavePoints() == null || audioData.getWavePoints().size() <= 0) {
                    setWavePoint(audioInfo, audioData);

                }
            }
        }
    }

    private void setWavePoint(SoundInfo audioClip, AudioData audioData) {
        // Builds the waveform off the UI thread, sized to the item height that drawCommon uses as
        // the line length budget, then uses postInvalidate because invalidate must be called from
        // the UI thread.
        new Thread(() -> {
            ArrayList<Float> points = AudioUtils.getPointList(audioClip.getPath(), audioClip.getMusic().getIntrinsicDuration(), mItemHeight);
            audioData.setWavePoints(points);
            postInvalidate();
        }).start();
    }

    /**
     * Same background waveform load for AudioInfo sources.
     */
    private void setWavePoint(AudioInfo audioInfo, AudioData audioData) {
        new Thread(() -> {
            ArrayList<Float> points = AudioUtils.getPointList(audioInfo.getPath(), audioInfo.getMusic().getIntrinsicDuration(), mItemHeight);
            audioData.setWavePoints(points);
            postInvalidate();
        }).start();
    }

    public void setCurrentAudioType(AudioData.Type currentAudioType) {
        mCurrentAudioType = currentAudioType;
    }


    public void setListener(OnAudioListener listener) {
        // Registering this view for preview positions only when a listener is set; release must
        // unregister it.
        mListener = listener;
        if (mListener != null)
            mListener.registerPositionListener(this);
    }

    private int getRandomColor() {
        Random random = new Random();
        return Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
    }

    /**
     * Adds a recording clip with an empty name, whose line end is the recording start plus 10.
     */
    public void addRect(AudioInfo info) {
        int id = info.getId();
        AudioData audioData = new AudioData(id, AudioData.Type.AUDIO, "");
        int startRecordTime = info.getStartRecordTime();
        int record_duration = 10;
        int i = startRecordTime + record_duration;
        audioData.setLineStart(startRecordTime);
        audioData.setLineEnd(i);
        // The trim end is clamped to mDuration while the line end is not; e.g. start 995 with
        // mDuration 1000 gives line end 1005 and trim end 1000.
        if (i > mDuration) {
            i = mDuration;
        }
        audioData.setRectF(new RectF(startRecordTime, 0, i, 0));
        audioData.setTrimStart(startRecordTime);
        audioData.setTrimEnd(i);
        mAudioDataList.add(audioData);
        invalidate();
    }

    public class AudioViewGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private AudioViewGestureDetector() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d(TAG, "onDown: ");
            // The down point is kept for tap hit-tests and as the origin of whole-clip moves.
            mDownX = e.getX();
            mDownY = e.getY();
            // Handle hits are decided once per gesture, from the handle areas of the last draw.
            mHandLeftSelected = mLeftRectF.contains(mDownX, mDownY);
            mHandRightSelected = mRightRectF.contains(mDownX, mDownY);
            // Returning true lets the detector go on to report taps, scrolls and long-presses for
            // this gesture.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d(TAG, "onShowPress: ");
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d(TAG, "onSingleTapConfirmed:");
            switch (mAudioViewType) {
                case NORMAL:
                    // In NORMAL mode only a tap inside the prompt bar reports onEditClick; every
                    // tap redraws.
                    if (mNormalRectF != null && mNormalRectF.contains(mDownX, mDownY)) {
                        if (mListener != null) {
                            mListener.onEditClick();
                        }
                    }
                    invalidate();
                    break;
                case EDIT:

                    int index = -1;
                    // Only the first clip in list order under the tap is selected and made
                    // current; all others are deselected.
                    for (int i = 0; i < mAudioDataList.size(); i++) {
                        AudioData audioData = mAudioDataList.get(i);
                        if (audioData.getRectF().contains(mDownX, mDownY)) {
                            if (index == -1) {
                                audioData.setSelected(true);
                                mCurrentAudioData = audioData;
                                index = i;
                            } else {
                                audioData.setSelected(false);
                            }
                        } else
                            audioData.setSelected(false);
                    }
                    if (index != -1) {
                        AudioData audioData = mAudioDataList.get(index);
                        if (mListener != null) {
                            // Tapping the same clip twice in a row deselects it, reports
                            // onDown(null) and returns to the edit state.
                            if (mLastSelectAudioData != null && mLastSelectAudioData.getId() == audioData.getId()) {
                                audioData.setSelected(false);
                                mLastSelectAudioData = null;
                                mListener.onDown(null);
                                mListener.onEditClick();
                            } else {
                                // Otherwise the click callback for the clip's type runs, then
                                // onDown, and the clip is remembered for the toggle.
                                switch (audioData.getType()) {
                                    case MUSIC:
                                        mListener.onMusicClick(audioData.getId());
                                        break;
                                    case SOUND:
                                        mListener.onSoundClick(audioData.getId());
                                        break;
                                    case AUDIO:
                                        mListener.onAudioClick(audioData.getId());
                                        break;
                                }
                                mListener.onDown(audioData);
                                mLastSelectAudioData = audioData;
                            }

                        }
                        // Swaps the picked clip with the last item so it is drawn on top and its
                        // handles are not covered.
                        mAudioDataList.set(index, mAudioDataList.get(mAudioDataList.size() - 1));
                        mAudioDataList.set(mAudioDataList.size() - 1, audioData);
                    } else {
                        if (mListener != null) {
                            // A tap on empty space clears the toggle memory and reports
                            // onEditClick, but only when a listener is set.
                            mLastSelectAudioData = null;
                            mListener.onEditClick();
                        }
                    }
                    invalidate();
                    break;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.d(TAG, "onScroll: ");
            // Only a drag that began on a handle edits the clip; any other drag just reports
            // onScroll.
            if (mHandLeftSelected || mHandRightSelected) {
                RectF rectF = mCurrentAudioData.getRectF();
                if (mHandLeftSelected) {//左
                    // distanceX is the previous x minus the current x, so subtracting it moves the
                    // edge with the finger.
                    rectF.left -= distanceX;
                } else {
                    rectF.right -= distanceX;
                }
                // Minimum clip width in pixels; e.g. mThumbnailW 100 and mItemTime 1 give 32 px,
                // and a narrower rect is pushed out from the fixed edge.
                int minCount = (int) (mThumbnailW * 0.32f / mItemTime);
                if (rectF.right - rectF.left < minCount) {
                    if (mHandLeftSelected) {
                        rectF.left = rectF.right - minCount;
                    } else {
                        rectF.right = rectF.left + minCount;
                    }
                }
                // Stops the dragged edge at same-type neighbours before converting it to time.
                limitRect(rectF);
                int trimStart = Utils.s2ms(mItemTime * ((rectF.left - mWidthHalf) / mThumbnailW));
                int trimEnd = Utils.s2ms(mItemTime * ((rectF.right - mWidthHalf) / mThumbnailW));
                // Trim times are clamped to 0..mDuration and then into the clip's line range, so a
                // handle can never reveal time outside the audio.
                if (trimStart <= 0) {
                    trimStart = 0;
                }
                if (trimEnd >= mDuration) {
                    trimEnd = mDuration;
                }
                if (trimStart <= mCurrentAudioData.getLineStart()) {
                    trimStart = (int) mCurrentAudioData.getLineStart();
                }
                if (trimEnd >= mCurrentAudioData.getLineEnd()) {
                    trimEnd = (int) mCurrentAudioData.getLineEnd();
                }
                // Only trim times change here; the line times, and so the waveform position, stay
                // put.
                mCurrentAudioData.setTrimStart(trimStart);
                mCurrentAudioData.setTrimEnd(trimEnd);
                if (mListener != null)
                    mListener.updateMoveState(mCurrentAudioData);
                postInvalidate();
            } else {
                if (mListener != null)
                    mListener.onScroll();
            }
            // Returns false even when a handle was dragged.
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d(TAG, "onLongPress: ");
            // Long-press acts only in EDIT mode, picking the first clip under the press point as a
            // tap does.
            if (mAudioViewType == AudioViewType.EDIT) {
                int index = -1;
                for (int i = 0; i < mAudioDataList.size(); i++) {
                    AudioData audioData = mAudioDataList.get(i);
                    if (audioData.getRectF().contains(e.getX(), e.getY())) {
                        if (index == -1) {
                            audioData.setSelected(true);
                            mCurrentAudioData = audioData;
                            index = i;
                        } else {
                            audioData.setSelected(false);
                        }
                    } else
                        audioData.setSelected(false);
                }
                if (index != -1) {
                    AudioData audioData = mAudioDataList.get(index);
                    if (mListener != null) {
                        // Unlike a tap, a long-press never toggles off: it always reports the type
                        // click and onDown.
                        switch (audioData.getType()) {
                            case MUSIC:
                                mListener.onMusicClick(audioData.getId());
                                break;
                            case SOUND:
                                mListener.onSoundClick(audioData.getId());
                                break;
                            case AUDIO:
                                mListener.onAudioClick(audioData.getId());
                                break;
                        }
                        mListener.onDown(audioData);
                        mLastSelectAudioData = audioData;
                    }
                    // The picked clip is moved to the top of the drawing order, the device
                    // vibrates, and mIsWholeMove hands the rest of the gesture to onTouchEvent's
                    // move branch.
                    mAudioDataList.set(index, mAudioDataList.get(mAudioDataList.size() - 1));
                    mAudioDataList.set(mAudioDataList.size() - 1, audioData);
                    Utils.onVibrator(getContext());
                    mIsWholeMove = true;
                } else {
                    if (mListener != null) {
                        // A long-press on empty space re-reports the current clip and leaves
                        // whole-clip moving off.
                        mListener.onDown(mCurrentAudioData);
                    }
                    mIsWholeMove = false;
                }
                postInvalidate();
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are not handled.
            return false;
        }
    }
}
