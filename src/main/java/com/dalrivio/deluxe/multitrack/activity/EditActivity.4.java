package com.dalrivio.deluxe.multitrack.activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.AnimationGroup;
import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.deluxe.multitrack.handler.EditMenuHandler;
import com.dalrivio.deluxe.multitrack.handler.MediaAnimHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDataHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditDragHandler;
import com.dalrivio.deluxe.multitrack.handler.edit.EditKeyframeHandler;
import com.dalrivio.deluxe.multitrack.listener.ILoading;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.model.ExtSceneParam;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.VideoOb;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.edit.DataGroupView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragMediaView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditDragView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbNailLineGroup;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.melrilix.videoeditor.ads.CommonRewardVideoActivity;
import app.base.mvp.common.presenter.impl.Presenter;
import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class EditActivity extends CommonRewardVideoActivity<Presenter> implements VideoHandlerListener,
        View.OnClickListener, ILoading {
    private EditDragMediaView mDragMediaView;
    private DragBorderLineView mDragBorderView;
    private EditMenuHandler mEditMenuHandler;
    private RelativeLayout mRlFullScreen;
    private ImageView mBtnFullPlay;
    private TextView mTvCurrentTime;
    private TextView mTvTotalTime;
    private ExtSeekBar2 mSbTime;
    private EditKeyframeHandler mKeyframeHandler;

    public FrameLayout mLlContainer;

    private int mDuration = 0;
    public int mIndex;
    private List<Scene> mSceneList = new ArrayList<>();
    private EditDragHandler mDragHandler;
    public EditDataHandler mEditDataHandler;
    private ThumbNailLineGroup mNailLine;
    private float mLastLinePx;
    public DataGroupView mDataGroupView;
    private Handler mHandler;

    private void initDragMedia() {
        mDragMediaView = (EditDragMediaView) $(R.id.vt);
        mDragBorderView = (DragBorderLineView) $(R.id.uh);
        EditDragView dragView = (EditDragView) $(R.id.vv);
        mDragHandler.setDragView(dragView, mDragBorderView);
        mDragHandler.setFrameListener(new EditDragHandler.OnEditFrameListener() {
            @Override
            public void onClickPosition(float downX, float downY) {
                if (!onClickVideo(downX, downY)) {
                    onSelectData(-1);
                }
            }

            @Override
            public void onEdit(boolean isText) {
                if (isText) {
                    mEditMenuHandler.onEditText(true);
                } else {
                    mEditMenuHandler.onEditSticker();
                }
            }

            @Override
            public void onDelete() {
                onClickDelete();
            }

            @Override
            public void onKeyframe(boolean rightKey) {
                keyframeStatue(rightKey);
            }

            @Override
            public void onFreshData() {
                mDataGroupView.invalidate();
            }
        });
        mDragMediaView.setListener(new EditDragMediaView.OnDragListener() {
            public final int TOLERANCE_PIXEL = CoreUtils.dpToPixel(6f);
            public final int TOLERANCE_TIME = 1000;

            public final RectF mShowRectF = new RectF();
            public boolean mDrawHor = false;
            public boolean mDrawVer = false;
            public long mHorTime = 0;
            public long mVerTime = 0;

            private void setData(float angle) {
                if (mIndex >= 0 && mIndex < mSceneList.size()) {
                    Scene scene = mSceneList.get(mIndex);
                    MediaObject mo = scene.getAllMedia().get(0);
                    List<AnimationGroup> groups = mo.getAnimGroupList();
                    // With keyframe animation groups present, the new rect goes through
                    // fixAnimPointF rather than being written straight to the media's show rect
                    // and angle.
                    if (groups != null && groups.size() > 0) {
                        fixAnimPointF(angle, mShowRectF);
                    } else {
                        // The drag view's angle is negated before it is stored on the media. Going
                        // the other way, readers pass -getShowAngle() back to the view.
                        mo.setShowAngle((int) (-angle));
                        mo.setShowRectF(mShowRectF);
                    }
                    Object tagObject = scene.getTag();
                    ExtSceneParam tag;
                    // The background blur is reapplied only when the scene already had an
                    // ExtSceneParam tag. A freshly created tag has no blur to apply.
                    if (tagObject instanceof ExtSceneParam) {
                        tag = (ExtSceneParam) tagObject;
                        Utils.backgroundBlur(mo, scene.getBackground(), tag.getBgBlur(), getWidth(), getHeight());
                    } else {
                        tag = new ExtSceneParam();
                        scene.setTag(tag);
                    }
                    tag.setAngle((int) (-angle));
                    tag.setMediaShowRectF(mShowRectF);

                    // Animated media gets a keyframe at the current time, and the playhead and
                    // thumbnail line are refreshed. Static media only needs a refresh.
                    if (groups != null && groups.size() > 0) {
                        int[] indexTime = getIndexTime(mIndex);
                        mKeyframeHandler.addKeyframeMedia(mo, indexTime, true);
                        mKeyframeHandler.setMediaProgress(getCurrentPosition(), mo, indexTime, mDragMediaView);
                        mNailLine.freshKeyframe(mIndex);
                    } else {
                        mo.refresh();
                    }
                }
            }

            @Override
            public void onDown() {
                // The undo step is saved on touch down, before any move changes the media, so one
                // drag becomes one undo entry.
                mEditDataHandler.onSaveMediaStep(getString(R.string.aap));
                mDrawHor = false;
                mDrawVer = false;
                onVideoPause();
            }

            @Override
            public float getWidth() {
                return mLlContainer.getWidth();
            }

            @Override
            public float getHeight() {
                return mLlContainer.getHeight();
            }

            @Override
            public boolean onPointFChange(ArrayList<PointF> arrayList, float angle) {
                // Index and point list are checked first. Any other case returns false so the
                // caller knows nothing was applied.
                if (mIndex >= 0 && mIndex < mSceneList.size() && arrayList != null && arrayList.size() >= 3) {
                    PointF lt = arrayList.get(0);
                    PointF rt = arrayList.get(1);
                    PointF rb = arrayList.get(2);
                    PointF lb = arrayList.get(3);
                    Scene scene = mSceneList.get(mIndex);
                    MediaObject mo = scene.getAllMedia().get(0);
                    // Corners are stored as fractions of the container. The list order is lt, rt,
                    // rb, lb, while setShowPointFs takes lt, rt, lb, rb.
                    int width = mLlContainer.getWidth();
                    int height = mLlContainer.getHeight();
                    mo.setShowPointFs(
                            new PointF(lt.x / width, lt.y / height),
                            new PointF(rt.x / width, rt.y / height),
                            new PointF(lb.x / width, lb.y / height),
                            new PointF(rb.x / width, rb.y / height));
                    int anchorX = (int) (-angle);
                    mo.setShowAngle(anchorX);
                    Object tagObject = scene.getTag();
                    ExtSceneParam tag;
                    if (tagObject instanceof ExtSceneParam) {
                        tag = (ExtSceneParam) tagObject;
                        Utils.backgroundBlur(mo, scene.getBackground(), tag.getBgBlur(), getWidth(), getHeight());
                    } else {
                        tag = new ExtSceneParam();
                        scene.setTag(tag);
                    }
                    tag.setAngle(anchorX);
                    List<AnimationGroup> groups = mo.getAnimGroupList();
                    if (groups != null && groups.size() > 0) {
                        int[] indexTime = getIndexTime(mIndex);
                        mKeyframeHandler.addKeyframeMedia(mo, indexTime, true);
                        mKeyframeHandler.setMediaProgress(getCurrentPosition(), mo, indexTime, mDragMediaView);
                        mNailLine.freshKeyframe(mIndex);
                    } else {
                        mo.refresh();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public boolean onRectChange(RectF rectF, float angle) {
                // Convert the view-space rect into fractions of the container, so a left edge at
                // 540 px in a 1080 px wide container is stored as 0.5.
                mShowRectF.set(
                        rectF.left / mLlContainer.getWidth(),
                        rectF.top / mLlContainer.getHeight(),
                        rectF.right / mLlContainer.getWidth(),
                        rectF.bottom / mLlContainer.getHeight()
                );
                PointF pointF = mDragMediaView.getCenter();
                int centerLineX = mDragMediaView.getWidth() / 2;
                boolean cx = Math.abs(pointF.x - centerLineX) < TOLERANCE_PIXEL;
                boolean fixLeft = true;
                // Snap to the centre line when it is reached again within the tolerance time
                if (cx && System.currentTimeMillis() - mHorTime < TOLERANCE_TIME) {
                    fixLeft = false;
                    // Centre horizontally while keeping the width. A width of 0.4 becomes left 0.3
                    // and right 0.7.
                    mShowRectF.set((1f - mShowRectF.width()) / 2f, mShowRectF.top,
                            (1f + mShowRectF.width()) / 2f, mShowRectF.bottom);
                    // Push the snapped rect back to the drag view in pixels, so the frame shown
                    // matches the stored fractions.
                    mDragMediaView.setMoveShowRect(
                            mShowRectF.left * mLlContainer.getWidth(),
                            mShowRectF.top * mLlContainer.getHeight(),
                            mShowRectF.right * mLlContainer.getWidth(),
                            mShowRectF.bottom * mLlContainer.getHeight());
                } else {
                    mHorTime = System.currentTimeMillis();
                }
                mDragBorderView.drawHorLine(cx);

                int centerLineY = mDragMediaView.getHeight() / 2;
                boolean cy = Math.abs(pointF.y - centerLineY) < TOLERANCE_PIXEL;
                boolean fixTop = true;
                if (cy && System.currentTimeMillis() - mVerTime < TOLERANCE_TIME) {
                    fixTop = false;
                    // Centre vertically while keeping the height. A height of 0.6 becomes top 0.2
                    // and bottom 0.8.
                    mShowRectF.set(mShowRectF.left, (1f - mShowRectF.height()) / 2f,
                            mShowRectF.right, (1f + mShowRectF.height()) / 2f);
                    mDragMediaView.setMoveShowRect(
                            mShowRectF.left * mLlContainer.getWidth(),
                            mShowRectF.top * mLlContainer.getHeight(),
                            mShowRectF.right * mLlContainer.getWidth(),
                            mShowRectF.bottom * mLlContainer.getHeight());
                } else {
                    mVerTime = System.currentTimeMillis();
                }
                mDragBorderView.drawVerLine(cy);

                // Vibrate only when a centre line is first reached, not on every move event while
                // it stays aligned.
                if ((cx && !mDrawHor) || (cy && !mDrawVer)) {
                    vibration();
                }
                mDrawHor = cx;
                mDrawVer = cy;
                setData(angle);
                // This returns true only when neither axis was snapped. After a snap the drag view
                // has already been given the corrected rect through setMoveShowRect.
                return fixLeft && fixTop;
            }

            @Override
            public void onTouchUp() {
                // Clear both guide lines before saving, so they do not stay drawn after the finger
                // lifts.
                mDragBorderView.drawHorLine(false);
                mDragBorderView.drawVerLine(false);
                // The draft is saved before the media keyframe is added on touch up.
                onSaveDraft(1);
                addMediaKeyframe(true);
            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onClick(float x, float y) {

            }
        });
    }

    private int nFrameIndex;

    private void initDragViewByAnim(MediaObject mediaObject) {
        int width = mLlContainer.getWidth();
        int height = mLlContainer.getHeight();
        int mItemIndex = mIndex;
        int[] indexTime = getIndexTime(mItemIndex);
        float atTime;
        // atTime is the playhead offset inside this clip, in seconds. The clip start,
        // indexTime[0], is subtracted before the conversion.
        atTime = MiscUtils.ms2s(getCurrentPosition() - indexTime[0]);

        Object objectTag = mediaObject.getTag();
        if (!(objectTag instanceof VideoOb)) {
            return;
        }
        VideoOb videoOb = (VideoOb) objectTag;
        MediaAnimParam animParam = videoOb.getAnimParam();
        if (animParam == null) {
            List<AnimationGroup> animGroupList = mediaObject.getAnimGroupList();
            if (animGroupList != null && animGroupList.size() > 0) {
                setprogress(getCurrentPosition());
            } else {
                if (mediaObject.isShowByRectF()) {
                    RectF rectF = mediaObject.getShowRectF();
                    // An empty stored rect falls back to the full frame, 0..1 on both axes. It is
                    // saved and refreshed so the media and the drag view agree.
                    if (rectF.isEmpty()) {
                        rectF = new RectF(0, 0, 1, 1);
                        mediaObject.setShowRectF(rectF);
                        mediaObject.refresh();
                    }
                    RectF rectF2 = new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
                    mDragMediaView.setData(rectF2, -mediaObject.getShowAngle());
                } else {
                    ArrayList<PointF> pointFS = new ArrayList<>();
                    pointFS.add(new PointF(mediaObject.getLt().x * width, mediaObject.getLt().y * height));
                    pointFS.add(new PointF(mediaObject.getRt().x * width, mediaObject.getRt().y * height));
                    pointFS.add(new PointF(mediaObject.getRb().x * width, mediaObject.getRb().y * height));
                    pointFS.add(new PointF(mediaObject.getLb().x * width, mediaObject.getLb().y * height));
                    mDragMediaView.setData(pointFS, -mediaObject.getShowAngle());
                }
            }
            return;
        }
        int size = animParam.getList().size();
        // The loop leaves nFrameIndex at the first frame whose time is after atTime, or at size if
        // there is none.
        for (nFrameIndex = 0; nFrameIndex < size; nFrameIndex++) {
            MediaAnimParam.IFrame frame = animParam.getList().get(nFrameIndex);
            if (frame.getAnimationObject().getAtTime() > atTime) {
                break;
            }
        }
        // Pick the last frame whose time is not after atTime. With frames at 0, 1 and 2 s and
        // atTime 1.5, the loop stops at index 2 and this gives 1. A time before the first frame
        // gives -1, which is clamped to 0. A time past every frame leaves the index at size, which
        // is clamped to size - 1.
        nFrameIndex = Math.max(0, Math.min(size - 1, nFrameIndex - 1));
        final MediaAnimParam.IFrame frame = animParam.getList().get(nFrameIndex);
        final float dstAngle = frame.getDstAngle();
        // The animation object is taken at the same index as the chosen frame. Both lists are
        // assumed to line up one to one.
        AnimationObject object = mediaObject.getAnimGroupList().get(0).getAnimationObjectList().get(nFrameIndex);
        PointF lt = new PointF(object.getLt().x * width, object.getLt().y * height);
        PointF rb = new PointF(object.getRb().x * width, object.getRb().y * height);
        PointF ct = new PointF((lt.x + rb.x) * 0.5f, (lt.y + rb.y) * 0.5f);
        Matrix matrix = new Matrix();
        // Rotate the two corners about the rect centre by the frame's destination angle, so the
        // drag box matches what is drawn.
        matrix.setRotate(-dstAngle, ct.x, ct.y);
        float[] dst0 = new float[2];
        float[] dst1 = new float[2];
        float[] src0 = new float[]{lt.x, lt.y};
        float[] src1 = new float[]{rb.x, rb.y};
        matrix.mapPoints(dst0, src0);
        matrix.mapPoints(dst1, src1);
        final RectF rectF = new RectF(dst0[0], dst0[1], dst1[0], dst1[1]);

        AnimationObject object2 = frame.getAnimationObject();
        PointF lt2 = new PointF(object2.getLt().x * width, object2.getLt().y * height);
        PointF rb2 = new PointF(object2.getRb().x * width, object2.getRb().y * height);
        PointF ct2 = new PointF((lt2.x + rb2.x) * 0.5f, (lt2.y + rb2.y) * 0.5f);
        Matrix matrix2 = new Matrix();
        matrix2.setRotate(-frame.getAngle(), ct2.x, ct2.y);
        float[] dstA = new float[2];
        float[] dstB = new float[2];
        float[] srcA = new float[]{lt2.x, lt2.y};
        float[] srcB = new float[]{rb2.x, rb2.y};
        matrix2.mapPoints(dstA, srcA);
        matrix2.mapPoints(dstB, srcB);
        // mLastLinePx keeps the pixel width of the frame's own rect, rotated by its angle.
        Rect rect2 = new Rect((int) dstA[0], (int) dstA[1], (int) dstB[0], (int) dstB[1]);
        mLastLinePx = rect2.width();
        // The angle passed on is the frame's destination angle relative to the media's own show
        // angle.
        mDragMediaView.setData(rectF, dstAngle - mediaObject.getShowAngle());
    }

    private void initDragViewByRect(MediaObject mediaObject) {
        int width = mLlContainer.getWidth();
        int height = mLlContainer.getHeight();
        if (mediaObject.isShowByRectF()) {
            // The handler's rect is only used to detect an empty result. Otherwise a non-empty
            // stored show rect takes precedence.
            RectF rectF = MediaAnimHandler.getShowRectF(mediaObject, width, height);
            if (rectF.isEmpty()) {
                rectF = new RectF(0, 0, 1, 1);
                mediaObject.setShowRectF(rectF);
                mediaObject.refresh();
            } else {
                RectF show = mediaObject.getShowRectF();
                if (show != null && !show.isEmpty()) {
                    rectF = show;
                }
            }
            RectF rectF2 = new RectF(rectF.left * width, rectF.top * height, rectF.right * width, rectF.bottom * height);
            mDragMediaView.setData(rectF2, -mediaObject.getShowAngle());
        } else {
            ArrayList<PointF> pointFS = new ArrayList<>();
            pointFS.add(new PointF(mediaObject.getLt().x * width, mediaObject.getLt().y * height));
            pointFS.add(new PointF(mediaObject.getRt().x * width, mediaObject.getRt().y * height));
            pointFS.add(new PointF(mediaObject.getRb().x * width, mediaObject.getRb().y * height));
            pointFS.add(new PointF(mediaObject.getLb().x * width, mediaObject.getLb().y * height));
            mDragMediaView.setData(pointFS, -mediaObject.getShowAngle());
        }
    }

    private void initFullScreen() {
        mBtnFullPlay = $(R.id.kz);
        mTvCurrentTime = $(R.id.bdb);
        mTvTotalTime = $(R.id.bha);
        mSbTime = $(R.id.b0u);
        mBtnFullPlay.setOnClickListener(view -> {
            play();
            if (isPlaying()) {
                // Remove any pending message 26 before posting a new one, so only one is queued
                // and it fires 5000 ms after the latest interaction.
                mHandler.removeMessages(26);
                mHandler.sendEmptyMessageDelayed(26, 5000);
            }
        });
        $(R.id.ky).setOnClickListener(view -> {
            onClickFullScreen();
            mHandler.removeMessages(26);
        });

        mSbTime.setHidePrompt();
        mSbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public boolean play = false;

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    // Map seek bar progress to milliseconds. With a max of 100, progress 25 and a
                    // duration of 8000 ms, this gives 2000. Only user drags seek.
                    seekTo((int) (i * 1f / mSbTime.getMax() * mDuration));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remember whether playback was running, so it resumes after the drag only if it
                // was.
                play = isPlaying();
                onVideoPause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (play) {
                    onVideoStart();
                }
                if (isPlaying()) {
                    mHandler.removeMessages(26);
                    mHandler.sendEmptyMessageDelayed(26, 5000);
                }
            }
        });

        $(R.id.adc).setOnClickListener(view -> {
            // A tap hides the full-screen controls only while playing. When they are hidden, a tap
            // always shows them and rearms message 26 if playing.
            if (mRlFullScreen.getVisibility() == View.VISIBLE) {
                if (isPlaying()) {
                    mRlFullScreen.setVisibility(View.GONE);
                }
            } else {
                mRlFullScreen.setVisibility(View.VISIBLE);
                if (isPlaying()) {
                    mHandler.removeMessages(26);
                    mHandler.sendEmptyMessageDelayed(26, 5000);
                }
            }
        });
    }
}
