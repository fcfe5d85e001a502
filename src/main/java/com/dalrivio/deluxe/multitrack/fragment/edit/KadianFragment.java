/*
 * Lets the user choose a beat-detection threshold, shows the detected beat times along a zoomable
 * timeline, and on apply sets the length of each scene from the gaps between beats. The seek bar
 * and `init` both go through `getCadence`, which loads the project's music into a private
 * `VirtualVideo` and requests cadence times asynchronously. The callback fills `mTimeList` and
 * posts `MSG_SHOW`, and the Handler then passes the list to `mKadianView`. `mThreshold` is shared
 * between requests and callbacks so that results for an older threshold are dropped. Zoom gestures
 * rescale the beat view and the timeline, and `setThumbWidth` gives the scroll content a matching
 * width.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvaza.Music;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dalrivio.deluxe.multitrack.listener.ScrollViewListener;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.ui.ExtSeekBar2;
import com.dalrivio.deluxe.multitrack.ui.edit.CenterlineView;
import com.dalrivio.deluxe.multitrack.ui.edit.EditZoomRelativeLayout;
import com.dalrivio.deluxe.multitrack.ui.edit.KadianView;
import com.dalrivio.deluxe.multitrack.ui.edit.ThumbHorizontalScrollView;
import com.dalrivio.deluxe.multitrack.ui.edit.TimelineView;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.deluxe.multitrack.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class KadianFragment extends BaseFragment {
    /**
     * 最小间隔 单位 s
     */
    public static final float MIN_DIFF = 0.5f;
    /**
     * Holds the last clamped threshold requested; a cadence callback whose own threshold differs
     * from this value is treated as stale and ignored.
     */
    private float mThreshold = MIN_DIFF;/*当前阈值*/
    /**
     * 临时存储 防抖动
     */
    private final ArrayList<Float> mTimeList = new ArrayList<>();
    /**
     * Makes sure only one undo step is saved per visit to this screen; `onHiddenChanged` clears it
     * when the fragment is shown again.
     */
    private boolean mIsChange = false;
    private Handler mHandler;
    private final int MSG_SHOW = 30;
    private VideoHandlerListener mListener;
    private TimelineView mTimeline;
    private KadianView mKadianView;

    private VirtualVideo mVirtualVideo;
    private ExtSeekBar2 mSeekBar2;
    private ThumbHorizontalScrollView mHsvTime;
    private LinearLayout mRlTimeline;
    private TextView mBtnAssignment;
    /**
     * Set by `scroll` so that the next `onScrollChanged` only clears the flag instead of moving
     * the beat view to the scrolled position.
     */
    private boolean mIsScroll = false;

    public static KadianFragment newInstance() {
        return new KadianFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement `VideoHandlerListener`, otherwise this cast throws
        // `ClassCastException`.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fe, container, false);
        $(R.id.hh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.getParamHandler().onSaveStep(mContext.getString(R.string.o2), EditStaticCode.MODE_MUSIC);
                mListener.onSure(false);
            }
        });
        ((TextView) $(R.id.bbv)).setText(R.string.o2);

        // `initView` must run before `init`, because `init` uses `mBtnAssignment`, and
        // `mVirtualVideo` must exist before `getCadence` is reached.
        initHandler();
        initView();
        mVirtualVideo = new VirtualVideo();
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops queued `MSG_SHOW` messages; setting the field to null makes a late cadence
            // callback skip posting.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    private void initHandler() {
        /**
         * 接收 开启线程 更新的节拍
         */
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == MSG_SHOW) {
                    // The view receives the shared list itself, which the next callback clears and
                    // refills.
                    mKadianView.setTimeList(mTimeList);
                }
                return false;
            }
        });
    }


    /**
     * 确定
     */
    private void assignment() {
        ArrayList<Float> list = mKadianView.getTimeList();
        if (list == null || list.size() <= 0)
            return;
        List<Scene> sceneList = mListener.getSceneList();
        // Beats beyond the number of scenes, or scenes beyond the number of beats, are left
        // untouched.
        int size = Math.min(list.size(), sceneList.size());
        if (!mIsChange) {
            mIsChange = true;
            mListener.getParamHandler().onSaveStep(getString(R.string.o2), EditStaticCode.MODE_SPINDLE);
        }
        float currentTime = 0;
        int jump = 0;
        // Each kept beat ends one scene, for example beats 0.3, 1.2, 1.5, 2.4: 0.3 is skipped
        // (jump 1), scene 0 gets 1.2, 1.5 is skipped (gap 0.3, jump 2), scene 1 gets 1.2. Because
        // the loop runs only to `size`, skipped beats leave later scenes with their old lengths.
        for (int i = 0; i < size; i++) {
            float diff = list.get(i) - currentTime;
            if (diff < MIN_DIFF) {
                //太短屏蔽掉
                jump++;
                continue;
            }
            // `i - jump` maps the beat index back to the scene index once skipped beats are
            // removed. If the media is null, `currentTime` stays put, so the next gap is measured
            // from the previous kept beat.
            MediaObject path = sceneList.get(i - jump).getAllMedia().get(0);
            if (path != null) {
                //修改时长
                path.setIntrinsicDuration(diff);
                //截取整段时长
                path.setTimeRange(0, diff);
                currentTime = list.get(i);
            }
        }
        // Lets the host react to the new scene durations.
        mListener.onKadian();
    }


    private void getCadence(final float value) {
        setThumbWidth(mListener.getDuration());
        // Keeps the threshold inside (0, 1), so progress 0 becomes 0.001 and 1.0 becomes 0.999.
        // The clamped value is stored so the callback's equality check compares identical floats.
        final float threshold = Math.max(0.001f, Math.min(0.999f, value));
        this.mThreshold = threshold;
        // Clearing first stops tracks from piling up across repeated requests.
        mVirtualVideo.clearMusic();
        if (mListener.getParamHandler().getMusicList().size() <= 0)
            return;
        // If adding a track throws, the remaining tracks are not added and the request goes ahead
        // with whatever was added before.
        try {
            for (Music music : mListener.getParamHandler().getMusicList()) {
                mVirtualVideo.addMusic(music);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        if (mVirtualVideo == null)
            return;
        mVirtualVideo.getCadenceTime(threshold, new VirtualAudio.CadenceTimeCallback() {
            @Override
            public void onGetCadenceTime(List<Float> time) {
                // The list is cleared for every result, including empty or stale ones, before
                // those cases return.
                mTimeList.clear();
                if (time == null || time.size() <= 0) {
                    return;
                }
                // 该滑动条状态过期
                if (threshold != mThreshold)
                    return;
                mTimeList.addAll(time);
                Handler handler = mHandler;
                if (handler == null)
                    return;
                // Keeps at most one pending show message, so quick successive results refresh the
                // view once.
                handler.removeMessages(MSG_SHOW);
                handler.sendEmptyMessage(MSG_SHOW);
            }
        });
    }

    /**
     * 初始化
     */
    private void init() {
        // With no music there is nothing to detect: a placeholder view is shown and the apply
        // button is hidden.
        if (mListener.getParamHandler().getMusicList().size() <= 0) {
            $(R.id.bg7).setVisibility(View.VISIBLE);
            mBtnAssignment.setVisibility(View.GONE);
        } else {
            $(R.id.bg7).setVisibility(View.GONE);
            mBtnAssignment.setVisibility(View.VISIBLE);
            getCadence(mThreshold);
        }
    }


    private void initView() {
        mBtnAssignment = $(R.id.fa);
        mBtnAssignment.setText(getString(com.dalrivio.lite.R.string.apply));
        mBtnAssignment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignment();
            }
        });
        mSeekBar2 = $(com.dalrivio.lite.R.id.sb_kadian);
        mSeekBar2.setProportion(100);
        mSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //进度转换
                mThreshold = seekBar.getProgress() / (mSeekBar2.getMax() + 0.0f);
                getCadence(mThreshold);
            }
        });
        mKadianView = $(R.id.aaa);
        mHsvTime = $(R.id.a3c);
        mTimeline = $(com.dalrivio.lite.R.id.timeline);
        mRlTimeline = $(R.id.axd);
        CenterlineView centerlineView = $(R.id.rt);
        centerlineView.setMode(2);
        mHsvTime.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(int dx, boolean touching, boolean flinging) {
                if (!mIsScroll) {
                    int progress = mHsvTime.getProgress();
                    mKadianView.setPosition(progress);
                } else {
                    mIsScroll = false;
                }
            }
        });
        EditZoomRelativeLayout rlZoom = $(R.id.axb);
        rlZoom.setListener(new EditZoomRelativeLayout.OnZoomListener() {
            // The zoom and scroll position captured in `onDown` make every pinch relative to the
            // state at touch down.
            public float time = 1.0f;
            public int currentTime = 0;

            @Override
            public void onDown() {
                time = mKadianView.getZoom();
                currentTime = mHsvTime.getProgress();
            }

            @Override
            public void onUp() {

            }

            @Override
            public void onSingleDown() {

            }

            @Override
            public void onZoom(double scale) {
                // For example, zoom 2 at touch down and a scale of 1.5 give 3, which is then kept
                // within 0.1 to 15.
                float value = (float) (time * scale);
                value = Math.max(0.1f, Math.min(15f, value));
                //设置滑动套件缩放
                mKadianView.setZoom(value);
                mTimeline.setZoom(value);
                // Widths depend on zoom, so they are recomputed before the position from touch
                // down is restored.
                setThumbWidth(mListener.getDuration());
                scroll(currentTime);
            }
        });

    }

    private void scroll(int scroll) {
        mIsScroll = true;
        // `getScrollX` converts the stored progress into a pixel offset at the current zoom.
        mHsvTime.appScrollTo(mHsvTime.getScrollX(scroll), false);
    }


    /**
     * 设置滚动条宽度
     */
    private void setThumbWidth(int duration) {
        //滚动条默认宽度
        final int minWidth = CoreUtils.getMetrics().widthPixels;
        //根据时长计算长度
        int videoShowLength = (int) Math.ceil(Utils.ms2s(duration) / mKadianView.getZoom() * EditValueUtils.THUMB_WIDTH);
        //获取滚动条对应宽度
        int width = minWidth + videoShowLength;
        mHsvTime.setDuration(duration);
        mHsvTime.setLineWidth(videoShowLength);
        //设置控件宽度
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlTimeline.getLayoutParams();
        layoutParams.width = width;
        mRlTimeline.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTimeline.getLayoutParams();
        params.width = width;
        mTimeline.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) mKadianView.getLayoutParams();
        params.width = width;
        mKadianView.setLayoutParams(params);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the undo flag and zoom are reset and the music
        // check and detection run again.
        if (!hidden) {
            mIsChange = false;
            mKadianView.setZoom(1.0f);
            init();
        }
    }
}
