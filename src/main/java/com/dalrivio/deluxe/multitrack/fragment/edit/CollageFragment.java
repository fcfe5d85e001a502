/*
 * Lets the user pick a video or photo from a child gallery and place it over the edited video as a
 * draggable collage item, then commits it on back press. Gallery callbacks and picker results lead
 * to onMixAdd, which is guarded by mIsDoing. onMixItemAdd sets the item's display rect and time
 * ranges, then posts MSG_THUMB. The handler runs initDrag, which puts a DragMediaView on the host
 * container and upserts the collage into DataManager. Drag gestures write angle, rect and flip
 * back to mMediaObject. onAddCollage hands the pending collage to the param handler, while
 * deleting the drag view removes it.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.FlipType;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.dalrivio.deluxe.multitrack.activity.SelectMediaActivity2;
import com.dalrivio.deluxe.multitrack.fragment.GalleryFragment;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.DataManager;
import com.dalrivio.deluxe.multitrack.model.CollageInfo;
import com.dalrivio.deluxe.multitrack.model.ImageItem;
import com.dalrivio.deluxe.multitrack.ui.DragBorderLineView;
import com.dalrivio.deluxe.multitrack.ui.DragMediaView;
import com.dalrivio.deluxe.multitrack.ui.ScrollLayout;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.Utils;
import com.dalrivio.lite.R;

import app.util.helpers.GeneralHelpers;

public class CollageFragment extends BaseFragment {

    private ScrollLayout mScrollLayout;
    private GalleryFragment mGalleryFragment;
    private RadioGroup mRadioGroup;
    private VideoHandlerListener mListener;
    private DragMediaView mDragView;
    private DragBorderLineView mDragBorderLineView;

    /**
     * Media object behind the current drag view; onRectChange writes the gesture results into it.
     */
    private MediaObject mMediaObject;
    /**
     * Collage being edited; null when nothing is pending, and cleared after a commit, a delete or
     * a cancelled add.
     */
    private CollageInfo mCollageInfo;
    /**
     * Set when an add starts and cleared by the handler after initDrag, or when the fragment is
     * not running; while true, another pick only shows a loading toast.
     */
    private boolean mIsDoing = false;
    private boolean isPad = false;


    /**
     * 初始化 GalleryFragment
     */
    private void init(ViewGroup container) {
        if (container != null) {
            // The default height is a fraction: the dip2px result for 300 divided by the visible
            // height of the container's parent. For example, 900 over 1800 gives 0.5.
            int height = CoreUtils.dip2px(getContext(), 300);
            Rect parentRect = new Rect();
            container.getGlobalVisibleRect(parentRect);

            Rect fromRect = new Rect();
            // The container's parent must be a View, or this cast fails.
            View f = (View) container.getParent();
            f.getGlobalVisibleRect(fromRect);
            int parentHeight = fromRect.height();
            mScrollLayout.setDefaultHeight(height / (parentHeight + 0f));
        }

        // The gallery fragment is reused across view recreations; only its listeners are set
        // again.
        if (mGalleryFragment == null) {
            mGalleryFragment = GalleryFragment.newInstance();
        }
        mGalleryFragment.setCheckVideo(true);
        // Each size request from the gallery flips the scroll layout between full-parent and not.
        mGalleryFragment.setGallerySizeListener(() -> {
            if (mScrollLayout != null)
                mScrollLayout.setEnableFullParent(!mScrollLayout.isFullParent());
        }, true);
        mGalleryFragment.setCallBack(new GalleryFragment.IGalleryCallBack() {
            @Override
            public void onVideo(ImageItem imageItem) {
                // A null item opens SelectMediaActivity2 for videos under the collage request
                // code; its result arrives in onActivityResult.
                if (imageItem == null) {
                    SelectMediaActivity2.onMixMedia(getContext(), true, EditStaticCode.CODE_FOR_COLLAGE_ADD_MEDIA);
                } else {
                    // Picking the media already in the pending collage does nothing, so the drag
                    // view is not rebuilt for the same file.
                    if (mCollageInfo == null || !imageItem.image.getDataPath().equals(mCollageInfo.getMediaObject().getMediaPath())) {
                        onMixAdd(imageItem.image.getDataPath());
                    }
                }
            }

            @Override
            public void onPhoto(ImageItem imageItem) {
                if (imageItem == null) {
                    SelectMediaActivity2.onMixMedia(getContext(), false, EditStaticCode.CODE_FOR_COLLAGE_ADD_MEDIA);
                } else {
                    String filePath = imageItem.image.getDataPath();
                    try {
                        // Photos go through Utils.scaleMediaObject first, and the comparison uses
                        // the scaled object's path; a constructor failure is only logged.
                        MediaObject mediaObject = Utils.scaleMediaObject(new MediaObject(filePath));
                        if (mCollageInfo == null || !mediaObject.getMediaPath().equals(mCollageInfo.getMediaObject().getMediaPath()))
                            onMixAdd(mediaObject.getMediaPath());
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRGCheck(boolean isVideo) {
                // Keeps the radio group in step with the tab the gallery reports.
                mRadioGroup.check(isVideo ? R.id.rb_video : R.id.rb_photo);
            }
        });
        // replace swaps out any fragment already in that container, so repeated init calls do not
        // stack galleries.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(magicvideo.videoeditor.videomaker.videocollage.R.id.a0l, mGalleryFragment);
        fragmentTransaction.commit();
    }

    /**
     * 初始化DragView
     */
    private void initDrag() {
        // Needs both the media and the collage, which onMixItemAdd sets before posting MSG_THUMB.
        if (mMediaObject == null || mCollageInfo == null) {
            return;
        }
        // Only one drag view lives on the container; the old one is detached and recycled before a
        // new one is built.
        if (mDragView != null) {
            mListener.getContainer().removeView(mDragView);
            mDragView.recycle();
            mDragView = null;
        }
        int[] nSize = {mListener.getContainer().getWidth(),
                mListener.getContainer().getHeight()};
        RectF rectF = mMediaObject.getShowRectF();
        // The show rect is stored as fractions of the container; left 0.1 on a 1080-wide container
        // gives 108 px.
        Rect rectShow = new Rect((int) (rectF.left * nSize[0]), (int) (rectF.top * nSize[1]),
                (int) (rectF.right * nSize[0]), (int) (rectF.bottom * nSize[1]));

        // The angle is negated here and negated back in onRectChange, so the media and the view
        // use opposite rotation signs.
        mDragView = new DragMediaView(mListener.getContainer().getContext(),
                -mMediaObject.getShowAngle(), nSize, rectShow,
                FlipType.FLIP_TYPE_NONE);
        mDragView.setControl(true);
        mDragView.setDelListener(new DragMediaView.onDelListener() {
            @Override
            public void onDelete(DragMediaView dragView) {
                onDeleteMix(dragView);
            }
        });

        mDragView.setTouchListener(new DragMediaView.OnTouchListener() {
            // Per-listener state: a 10 dp snap tolerance, plus the time and center of the last
            // vibration.
            final int OFF_PIXIL = CoreUtils.dpToPixel(10);
            long nLastVibTime = 0;
            int nLastX = 0;
            int nLastY = 0;

            @Override
            public void onTouchUp() {
                if (mDragBorderLineView != null) {
                    mDragBorderLineView.drawHorLine(false);
                    mDragBorderLineView.drawVerLine(false);
                }
            }

            @Override
            public void onRectChange() {
                final RectF rectF = mDragView.getSrcRectF();
                if (mDragBorderLineView != null) {
                    int nWidth = mListener.getContainer().getWidth();
                    Point ptCenter = mDragView.getCenter();
                    // A guide line is drawn while the item's center lies within OFF_PIXIL of the
                    // container's middle on that axis.
                    boolean b1 = Math.abs(ptCenter.x - nWidth / 2) < OFF_PIXIL;
                    mDragBorderLineView.drawHorLine(b1);

                    int nHeight = mListener.getContainer().getHeight();
                    boolean b2 = Math.abs(ptCenter.y - nHeight / 2) < OFF_PIXIL;
                    mDragBorderLineView.drawVerLine(b2);

                    if (b1 || b2) {
                        // Vibrates at most once a second, and only after the center has moved more
                        // than OFF_PIXIL since the last buzz, so resting on a guide does not buzz
                        // again.
                        if (System.currentTimeMillis() - nLastVibTime > 1000 && (Math.abs(nLastX - ptCenter.x) > OFF_PIXIL || Math.abs(nLastY - ptCenter.y) > OFF_PIXIL)) {
                            nLastVibTime = System.currentTimeMillis();
                            nLastX = ptCenter.x;
                            nLastY = ptCenter.y;
                            vibration();
                        }
                    }
                }
                final float angle = mDragView.getRotateAngle();
                final FlipType mirror = mDragView.getFlipType();
                mMediaObject.setShowAngle(-angle);
                mMediaObject.setShowRectF(rectF);
                mMediaObject.setFlipType(mirror);
                // Playback is paused, and both the editor and the media are refreshed, so the
                // preview shows the new placement.
                mListener.onVideoPause();
                mListener.getEditor().refresh();
                mMediaObject.refresh();
            }
        });
        mListener.getContainer().addView(mDragView);
        // The view id matches the collage id. The upsert keeps DataManager in step with the
        // pending collage.
        mDragView.setId(mCollageInfo.getId());
        DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
    }

    private final int MSG_THUMB = 0x78;
    /**
     * The handler is bound to the thread that constructs the fragment, so initDrag runs on a later
     * pass of that thread's loop rather than inside onMixItemAdd.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_THUMB) {
                initDrag();
                mIsDoing = false;
            }
            return false;
        }
    });

    /**
     * 初始化控制按钮
     */
    private void initView() {
        mScrollLayout = $(magicvideo.videoeditor.videomaker.videocollage.R.id.sn);
        mRadioGroup = $(R.id.rg_menu);
        mRadioGroup.setVisibility(View.VISIBLE);
        // The radio buttons only forward to the gallery, which reports back through onRGCheck.
        $(R.id.rb_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGalleryFragment != null) {
                    mGalleryFragment.onVideoClick();
                }
            }
        });

        $(R.id.rb_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGalleryFragment != null) {
                    mGalleryFragment.onPhotoClick();
                }
            }
        });
    }

    public static CollageFragment newInstance() {
        return new CollageFragment();
    }


    @Override
    public int onBackPressed() {
        // Back commits any pending collage before closing.
        onAddCollage();
        return -1;
    }

    private void onDeleteMix(DragMediaView dragView) {
        // Removes and recycles the view, drops the collage from DataManager and refreshes the
        // editor. mDragView is cleared even when no collage was pending.
        if (dragView != null) {
            mListener.getContainer().removeView(dragView);
            dragView.recycle();
        }
        if (mCollageInfo != null) {
            DataManager.removeCollage(mListener.getEditorVideo(), mCollageInfo);
            mListener.getEditor().refresh();
            mCollageInfo = null;
        }
        mDragView = null;
    }

    /**
     * 点击添加混合 判断mix状态
     *
     * @param filePath 文件路径
     */
    private void onMixAdd(@NonNull String filePath) {
        try {
            MediaObject mediaObject = new MediaObject(filePath);
            // Before building the new collage, the pending one is removed from DataManager, so
            // switching media replaces the item instead of adding a second one. An invalid path is
            // only logged and leaves mIsDoing unchanged.
            if (!mIsDoing) {
                mIsDoing = true;
                DataManager.removeCollage(mListener.getEditorVideo(), mCollageInfo);
                onMixItemAdd(mediaObject);
                mScrollLayout.setEnableFullParent(false);
            } else {
                onToast(getString(com.tapjoy.sdk.R.string.loading));
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建混合Item
     */
    private void onMixItemAdd(MediaObject mediaObject) {
        if (isRunning) {
            // The width is fixed at 0.3 of the container. Here height holds that width in pixels
            // and width holds the media's aspect ratio, so bottom keeps the aspect. On a 1080x1920
            // container with 1920x1080 media: 324 px / 1.78 = 182 px, and 182 / 1920 = 0.095.
            RectF rectF = new RectF(0, 0, 0.3f, 0.3f);
            float height = mListener.getContainer().getWidth() * rectF.width();
            float width = mediaObject.getWidth() / (mediaObject.getHeight() + 0f);
            rectF.bottom = height / width / mListener.getContainer().getHeight();

            // The random offset keeps the rect inside 0..1: x is in [0, 0.7) and y is in [0, 1 -
            // bottom).
            rectF.offset((float) (Math.random() * (1 - rectF.right)), (float) (Math.random() * (1 - rectF.bottom)));
            mediaObject.setShowRectF(rectF);
            mediaObject.setBlendEnabled(true);

            // The clip is trimmed to the time left after the playhead, minus the theme tail. With
            // 20000 total, 2000 tail and 5000 position, 13000 ms is converted, and a 30 s clip is
            // cut to that.
            float duration = Utils.ms2s(mListener.getDuration() - mListener.getParamHandler().getThemeLast() - mListener.getCurrentPosition());
            mediaObject.setTimeRange(0, Math.min(mediaObject.getIntrinsicDuration(), duration));

            // 图片清除默认动画
            if (mediaObject.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
                mediaObject.setClearImageDefaultAnimation(true);
            }

            float startTime = Utils.ms2s(mListener.getCurrentPosition());
            // The item starts at the playhead and runs for the trimmed duration.
            mediaObject.setTimelineRange(startTime, startTime + mediaObject.getDuration());
            // An existing CollageInfo is reused, so its id stays the same when the media is
            // swapped.
            if (mCollageInfo == null) {
                mCollageInfo = new CollageInfo(mediaObject, null, null);
            } else {
                mCollageInfo.setMedia(mediaObject, null);
            }

            if (isRunning) {
                mMediaObject = mediaObject;
                mHandler.sendEmptyMessage(MSG_THUMB);
            } else {
                mCollageInfo = null;
            }
        } else {
            // When not running, the guard and the pending collage are cleared and nothing is
            // shown.
            mIsDoing = false;
            mCollageInfo = null;
        }
    }


    /**
     * 添加
     */
    private void onAddCollage() {
        // A pending collage is saved as an undo step under MODE_PIP, added to the param handler,
        // upserted and selected. Without one, the fragment just closes.
        if (mCollageInfo != null) {
            mListener.getParamHandler().onSaveStep(mContext.getString(magicvideo.videoeditor.videomaker.videocollage.R.string.aag), EditStaticCode.MODE_PIP);
            mListener.getParamHandler().addCollage(mCollageInfo, true);
            DataManager.upInsertCollage(mListener.getEditorVideo(), mCollageInfo);
            mListener.onSure(false);
            mListener.onSelectData(mCollageInfo.getId());
        } else {
            mListener.onSure(false);
        }
        // The drag view is only detached here, not recycled. The collage is cleared so the next
        // showing starts empty.
        if (mDragView != null) {
            mListener.getContainer().removeView(mDragView);
        }
        mCollageInfo = null;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, or this cast throws.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pads and phones inflate different layouts. The ids looked up below must exist in both.
        isPad = GeneralHelpers.isPadDevice();
        if (isPad) {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.fr, container, false);
        } else {
            mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.f8, container, false);
        }
        // The header back button takes the same path as system back, so it also commits.
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        $(magicvideo.videoeditor.videomaker.videocollage.R.id.bbv).setVisibility(View.GONE);
        initView();
        // init runs after initView because it uses mScrollLayout.
        init(container);
        return mRoot;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == EditStaticCode.CODE_FOR_COLLAGE_ADD_MEDIA) {
            String path = data.getStringExtra("extra_media_list");
            // isRunning is forced true before onMixAdd, so a result that arrives while the
            // fragment is not running still builds the item.
            if (!TextUtils.isEmpty(path) && (mCollageInfo == null || !path.equals(mCollageInfo.getMediaObject().getMediaPath()))) {
                isRunning = true;
                onMixAdd(path);
            }
        }
    }

    /**
     * 每次展示时重置状态
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again, the scroll layout is reset to full-parent.
            mScrollLayout.setEnableFullParent(true);
        }
    }

    public void setDragBorderLineView(DragBorderLineView view) {
        mDragBorderLineView = view;
    }

    private void vibration() {
        // Gives a 40 ms buzz, through VibrationEffect on API 26 and above and the older long
        // overload below that.
        Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(40);
            }
        }
    }


}
