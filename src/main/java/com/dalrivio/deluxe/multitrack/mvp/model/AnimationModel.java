/*
 * Fetches animation presets in three categories (in, out and group) through a SortModel and keeps
 * the category list and each category's presets in memory. It also turns a preset's corner-point
 * frames into AnimationObject keyframes for a media clip or a sticker. initNewAnim must run first,
 * because it creates the SortModel and the callback that getAnim and loadAnim depend on. A
 * category is served from its cache when that is non-empty; otherwise its presets are requested,
 * and the result arrives through CallBackData.onData. bindAnim and bindStickerAnim use no cached
 * state except the shared matrix.
 */
package com.dalrivio.deluxe.multitrack.mvp.model;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;
import com.alvaza.models.caption.CaptionLiteObject;
import com.dalrivio.deluxe.multitrack.handler.MediaAnimHandler;
import com.dalrivio.deluxe.multitrack.model.AnimInfo;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.MediaAnimParam;
import com.dalrivio.deluxe.multitrack.model.template.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

public class AnimationModel {
    /**
     * These values are also what onData gets by parsing the type string it receives.
     */
    public static final int ANIM_TYPE_IN = 1;
    public static final int ANIM_TYPE_OUT = ANIM_TYPE_IN + 1;
    public static final int ANIM_TYPE_GROUP = ANIM_TYPE_IN + 2;
    /**
     * Scratch list rebuilt on each getTargetAnimation call.
     */
    private final List<AnimInfo> mInfoList = new ArrayList<>();
    /**
     * Shared by every fixAnimationFrame call and reset at the start of each one.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Preset corner coordinates are divided by these to scale them to 0..1.
     */
    private static final float SceneHeight = 1280;
    private static final float SceneWidth = 1280;
    private CallBackData mCallBackData;

    /**
     * Category whose load waits for the category list; 0 means none, so the first onSort only
     * caches.
     */
    private int mType = 0;

    private final ArrayList<ISortApi> mSortList = new ArrayList<>();
    private final ArrayList<AnimInfo> mInAnimInfoList = new ArrayList<>();
    private final ArrayList<AnimInfo> mOutAnimInfoList = new ArrayList<>();
    private final ArrayList<AnimInfo> mGroupAnimInfoList = new ArrayList<>();
    private SortModel mSortModel;
    private Context mContext;

    public AnimationModel(Context context) {
        mContext = context;
    }

    /**
     * 修正 动画帧
     *
     * @param index        第几帧
     * @param size         总共有几帧
     * @param plt          左上点
     * @param prt          右上点
     * @param plb          左下点
     * @param prb          右下点
     * @param oriRatio     比例
     * @param mViewWidth   编辑区宽度
     * @param mViewHeight  编辑区高度
     * @param animObject   AnimationObject
     * @param fixScale     缩放比例
     * @param degree0      初始旋转角度
     * @param translationX X方向移动
     * @param translationY Y方向移动
     * @param showRectF    显示区域
     * @return 左上->右上的角度
     */
    private float fixAnimationFrame(int index, int size,
                                    PointF plt, PointF prt, PointF plb, PointF prb,
                                    float oriRatio,
                                    int mViewWidth, int mViewHeight,
                                    AnimationObject animObject,
                                    float fixScale, int degree0,
                                    float translationX, float translationY, RectF showRectF) {
        // Centers a rectangle with the shown width and the original aspect ratio on the midpoint
        // of the preset's top-left and bottom-right corners. It rotates the rectangle to the angle
        // of the top edge, then scales and translates it, and stores the four corners in
        // animObject as fractions of the view size. It returns that angle; index and size do not
        // affect the result.
        float degree;
        // For example, plt (320,320) and prb (960,960) give a midpoint of (0.5,0.5).
        PointF mid = new PointF(
                (plt.x + prb.x) / SceneWidth / 2,
                (plt.y + prb.y) / SceneHeight / 2);

        // A level top edge gives 0 without calling getDegree.
        if (plt.y == prt.y) {//0度
            degree = 0;
        } else {
            degree = MediaAnimHandler.getDegree((int) plt.x, (int) plt.y, (int) prt.x, (int) prt.y, (int) prt.x, (int) plt.y);
            // The angle is negated when the top-right corner is higher than the top-left (smaller
            // y).
            if (plt.y > prt.y) {
                degree = -degree;
            }
        }

        // Both sizes are cut to whole pixels, and the height keeps the source ratio; for example,
        // width 0.5 of 1080 gives 540, and a ratio of 1.5 gives a height of 360.
        float width0 = (int) (showRectF.width() * mViewWidth);
        float height0 = (int) (width0 / oriRatio);
        float centerX = mid.x * mViewWidth;
        float centerY = mid.y * mViewHeight;

        float ox = centerX - width0 / 2;
        float oy = centerY - height0 / 2;
        RectF rect = new RectF(ox, oy, ox + width0, oy + height0);
        float[] source0 = new float[2];
        source0[0] = rect.left;
        source0[1] = rect.top;

        float[] source1 = new float[2];
        source1[0] = rect.right;
        source1[1] = rect.top;

        float[] source2 = new float[2];
        source2[0] = rect.left;
        source2[1] = rect.bottom;

        float[] source3 = new float[2];
        source3[0] = rect.right;
        source3[1] = rect.bottom;

        float[] dst0 = new float[2];
        float[] dst1 = new float[2];
        float[] dst2 = new float[2];
        float[] dst3 = new float[2];
        matrix.reset();
        //绕自己中心旋转的角度
        float rotateDegrees = degree - degree0;
        matrix.setRotate(rotateDegrees, rect.centerX(), rect.centerY());

        // Scaling is added after rotation about the same center, and translation comes last, so
        // the shift is not scaled or rotated.
        if (fixScale != 1.0f) {
            matrix.postScale(fixScale, fixScale, rect.centerX(), rect.centerY());
        }

        if (translationX != 0 || translationY != 0) {
            matrix.postTranslate(translationX, translationY);
        }
        matrix.mapPoints(dst0, source0);
        matrix.mapPoints(dst1, source1);
        matrix.mapPoints(dst2, source2);
        matrix.mapPoints(dst3, source3);

        // Mapped pixel corners are divided by the view size, so they are stored as fractions.
        animObject.setShowPointFs(
                new PointF(dst0[0] / mViewWidth, dst0[1] / mViewHeight),
                new PointF(dst1[0] / mViewWidth, dst1[1] / mViewHeight),
                new PointF(dst2[0] / mViewWidth, dst2[1] / mViewHeight),
                new PointF(dst3[0] / mViewWidth, dst3[1] / mViewHeight));
        return degree;
    }

    /**
     * onData receives the model's own cached list, not a separate one.
     */
    public interface CallBackData {
        void onData(ArrayList<AnimInfo> mList, int type);

        void onFailed(String msg);
    }

    private void getGroupAnimInfos() {
        // A non-empty cache answers at once; otherwise the category is looked up by its fixed name
        // and loaded.
        if (mGroupAnimInfoList.size() > 0) {
            mCallBackData.onData(mGroupAnimInfoList, ANIM_TYPE_GROUP);
        } else {
            loadAnim(ANIM_TYPE_GROUP, "\u7ec4\u5408");
        }
    }

    private void getInAnimInfos() {
        if (mInAnimInfoList.size() > 0) {
            mCallBackData.onData(mInAnimInfoList, ANIM_TYPE_IN);
        } else {
            loadAnim(ANIM_TYPE_IN, "\u5165\u573a");
        }
    }

    private void getOutAnimInfos() {
        if (mOutAnimInfoList.size() > 0) {
            mCallBackData.onData(mOutAnimInfoList, ANIM_TYPE_OUT);
        } else {
            loadAnim(ANIM_TYPE_OUT, "\u51fa\u573a");
        }
    }

    /**
     * If no categories are known yet, the type is saved and the category list requested, and
     * onSort then calls getAnim again. If no category name matches, nothing is requested and no
     * callback fires.
     */
    private void loadAnim(int type, String sortName) {
        if (mSortList.size() <= 0) {
            mType = type;
            mSortModel.getApiSort();
            return;
        }
        for (int i = 0; i < mSortList.size(); i++) {
            ISortApi sortApi = mSortList.get(i);
            if (sortName.equals(sortApi.getName())) {
                mSortModel.getNewAnim(sortApi.getId(), type);
                break;
            }
        }

    }

    /**
     * Marks the preset downloaded and replaces the entry with the same code in its category cache
     * with a copy. A preset not already cached is not added.
     */
    private void setAnim(AnimInfo animInfo) {
        if (animInfo == null) {
            return;
        }
        int type = animInfo.getAnimType();
        animInfo.setDownloaded(true);
        if (type == ANIM_TYPE_IN) {
            for (int i = 0; i < mInAnimInfoList.size(); i++) {
                AnimInfo info = mInAnimInfoList.get(i);
                if (info.getCode() == animInfo.getCode()) {
                    mInAnimInfoList.set(i, animInfo.copy());
                    return;
                }
            }
        } else if (type == ANIM_TYPE_OUT) {
            for (int i = 0; i < mOutAnimInfoList.size(); i++) {
                AnimInfo info = mOutAnimInfoList.get(i);
                if (info.getCode() == animInfo.getCode()) {
                    mOutAnimInfoList.set(i, animInfo.copy());
                    return;
                }
            }
        } else if (type == ANIM_TYPE_GROUP) {
            for (int i = 0; i < mGroupAnimInfoList.size(); i++) {
                AnimInfo info = mGroupAnimInfoList.get(i);
                if (info.getCode() == animInfo.getCode()) {
                    mGroupAnimInfoList.set(i, animInfo.copy());
                    return;
                }
            }
        }

    }

    public void bindAnim(AnimInfo animInfo, MediaObject mediaObject, MediaAnimParam animParam, float dur, int progW, int progH) {
        // An empty preset leaves the media object and animParam unchanged.
        List<AnimInfo.IRect> list = animInfo.getList();
        int p1 = list.size();
        if (p1 == 0) {
            return;
        }
        ArrayList<AnimationObject> animations = new ArrayList<>();
        float oriRatio0;

        ArrayList<MediaAnimParam.IFrame> frames1 = new ArrayList<>();

        // Stretches preset times so the last frame lands at dur; for example, dur 2.0 and a last
        // time of 40 give 0.05, so a frame at 20 falls at 1.0.
        float dur_bundle_anim = dur / (list.get(list.size() - 1).getTime());
        RectF showRectF = MediaAnimHandler.getShowRectF(mediaObject, progW, progH);
        // Pixel aspect ratio of the area where the media is shown, used to size every frame.
        oriRatio0 = (showRectF.width() * progW) / (showRectF.height() * progH);

        for (int j = 0; j < p1; j++) {//一组预置动画，帧的变化
            AnimInfo.IRect iRect = list.get(j);
            float atTime = iRect.getTime() * dur_bundle_anim;
            // Frames at or past the media duration are dropped, and the remaining frames keep
            // their order.
            if (atTime >= mediaObject.getDuration()) {
                continue;
            }
            AnimationObject animationObject = new AnimationObject();
            animationObject.setAtTime(atTime);
            animationObject.setAlpha(mediaObject.getAlpha());
            float degree=0;

            //竖拍横屏显示的视频，需要再缩小一次
            float fixFullScale = 1.0f;
            if (mediaObject.checkIsLandRotate()) {
                // For example, progW 1280 and progH 720 give a scale of 0.5625.
                fixFullScale = (float) progH / progW;
            }
            degree = fixAnimationFrame(j, p1,
                    iRect.getPlt(),
                    iRect.getPrt(),
                    iRect.getPlb(),
                    iRect.getPrb(),
                    oriRatio0,
                    progW,
                    progH,
                    animationObject,
                    fixFullScale, 0, 0, 0, showRectF);

            animations.add(animationObject);
            // Pairs the computed angle with animationObject.copy() to form the parameter frame.
            MediaAnimParam.IFrame iFrame1 = new MediaAnimParam.IFrame(degree, animationObject.copy());
            frames1.add(iFrame1);
        }

        // Both lists are replaced whole, not merged with earlier frames.
        mediaObject.setAnimationList_2(animations);
        animParam.setList(frames1);
    }

    public void bindStickerAnim(AnimInfo animInfo, CaptionLiteObject stickerObject, MediaAnimParam animParam, float dur, int progW, int progH) {
        // Same as bindAnim, except the cutoff is the sticker's timeline length, alpha is left
        // unset, no extra scale is applied, and the shown area comes from the sticker.
        List<AnimInfo.IRect> list = animInfo.getList();
        int p1 = list.size();
        if (p1 == 0) {
            return;
        }
        ArrayList<AnimationObject> animations = new ArrayList<>();
        float oriRatio0;

        ArrayList<MediaAnimParam.IFrame> frames1 = new ArrayList<>();

        float dur_bundle_anim = dur / (list.get(list.size() - 1).getTime());
        RectF showRectF = stickerObject.getShowRectF();
        oriRatio0 = (showRectF.width() * progW) / (showRectF.height() * progH);

        for (int j = 0; j < p1; j++) {//一组预置动画，帧的变化
            AnimInfo.IRect iRect = list.get(j);
            float atTime = iRect.getTime() * dur_bundle_anim;
            if (atTime >= stickerObject.getTimelineEnd() - stickerObject.getTimelineStart()) {
                continue;
            }
            AnimationObject animationObject = new AnimationObject();
            animationObject.setAtTime(atTime);
            float degree=0;
            degree = fixAnimationFrame(j, p1,
                    iRect.getPlt(),
                    iRect.getPrt(),
                    iRect.getPlb(),
                    iRect.getPrb(),
                    oriRatio0,
                    progW,
                    progH,
                    animationObject,
                    1.0f, 0, 0, 0, showRectF);

            animations.add(animationObject);
            MediaAnimParam.IFrame iFrame1 = new MediaAnimParam.IFrame(degree, animationObject.copy());
            frames1.add(iFrame1);
        }

        stickerObject.setAnimationList_2(animations);
        animParam.setList(frames1);
    }

    public void getAnim(int type) {
        // Any other type, including mType 0 passed from onSort, does nothing.
        if (type == ANIM_TYPE_IN) {
            getInAnimInfos();
        } else if (type == ANIM_TYPE_OUT) {
            getOutAnimInfos();
        } else if (type == ANIM_TYPE_GROUP) {
            getGroupAnimInfos();
        }
    }

    public AnimInfo getTargetAnimation(String name) {
        // Returns the first name match, searching in, then out, then group; null if none is
        // cached.
        mInfoList.clear();
        mInfoList.addAll(mInAnimInfoList);
        mInfoList.addAll(mOutAnimInfoList);
        mInfoList.addAll(mGroupAnimInfoList);
        int size = mInfoList.size();
        for (int i = 0; i < size; i++) {
            AnimInfo info = mInfoList.get(i);
            if (info.getName().equals(name)) {
                return info;
            }
        }
        return null;
    }

    /***
     * 初始化，缓存所有动画分类
     */
    public void initNewAnim(String id, String token, CallBackData callBackData) {
        // The callback is stored before the request, and with mType still 0 the first category
        // result is only cached.
        mCallBackData = callBackData;
        mSortModel = new SortModel(mContext, id, token, "animate", new SortModel.SortAndDataCallBack<AnimInfo>() {
            @Override
            public void onData(List<AnimInfo> data, String type) {
                // A type string that is not a number makes Integer.parseInt throw
                // NumberFormatException.
                int pType = Integer.parseInt(type);
                if (pType == ANIM_TYPE_IN) {
                    mInAnimInfoList.clear();
                    mInAnimInfoList.addAll(data);
                    mCallBackData.onData(mInAnimInfoList, pType);
                } else if (pType == ANIM_TYPE_OUT) {
                    mOutAnimInfoList.clear();
                    mOutAnimInfoList.addAll(data);
                    mCallBackData.onData(mOutAnimInfoList, pType);
                } else if (pType == ANIM_TYPE_GROUP) {
                    mGroupAnimInfoList.clear();
                    mGroupAnimInfoList.addAll(data);
                    mCallBackData.onData(mGroupAnimInfoList, pType);
                }
            }

            @Override
            public void onSort(ArrayList<ISortApi> data) {
                // The old categories are cleared first. An empty result reports failure only while
                // a category load is waiting.
                mSortList.clear();
                if (data != null && data.size() > 0) {
                    mSortList.addAll(data);
                } else if (mType != 0) {
                    mCallBackData.onFailed("empty sort list");
                    return;
                }
                getAnim(mType);
            }

            @Override
            public void onFailed(String msg) {
                mCallBackData.onFailed(msg);
            }
        });
        mSortModel.getApiSort();
    }

    public boolean registered(AnimInfo animInfo) {
        // The cache is updated only when TemplateUtils reports that the preset needs refreshing.
        boolean needFreshAnim = TemplateUtils.registeredAnim(animInfo);
        if (needFreshAnim) {
            setAnim(animInfo);
        }
        return needFreshAnim;
    }

    public void reset() {
        // Releases the SortModel if initNewAnim created one, but leaves the cached lists in place.
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }
}
