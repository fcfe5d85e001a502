/*
 * Builds the recorder screen's controls and forwards each tap to the hosting context, which
 * onAttach casts to RecorderMenuListener. onCreateView inflates the layout and, only when that
 * listener is set, runs initView to bind views and handlers and then init to pick the mode from
 * the host's menu status; init must come second because it uses the views initView binds. The
 * overriding setters such as setRecorderUI, setSaveFile, setMusic and screenDuration let other
 * code update the screen. mMenuCurrent, 0 or 1, is the mode shared by every handler: it picks the
 * record button icon, decides whether the speed button shows, and reaches onRecorder as
 * mMenuCurrent == 0.
 */
package com.dalrivio.deluxe.multitrack.fragment.recorder;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.lib.ui.ExtImageView;
import com.alvaza.base.lib.ui.ExtTextView;
import com.dalrivio.deluxe.multitrack.base.BaseV4Fragment;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.ui.CustomMenuView;
import com.dalrivio.deluxe.multitrack.ui.ExtRadioGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * define recorder's UI
 * <p>
 */
public class RecorderFragment extends BaseV4Fragment implements MenuListener {
    private LinearLayout mLlMenuTop;
    private LinearLayout mLlMenuLeft;
    private LinearLayout mLlMenuRight;
    private CustomMenuView mMenuView;
    private TextView mTvTime;
    private ImageView mMenDelay;
    private ImageView mMenFlash;
    private ImageView mIvSpeed;
    private RecyclerView mRvFile;
    private RecorderMenuListener mMenuListener;
    /**
     * Status 2 fixes mode 0 with the speed button hidden, and any other nonzero value fixes mode
     * 1.
     */
    private int mMenuStatue = 0; // 0: mode menu shown, otherwise a single fixed mode
    /**
     * Selected mode index; only mode 1 offers the speed button, and the record tap reports true
     * for mode 0.
     */
    private int mMenuCurrent = 0;
    private SaveFileAdapter mSaveFileAdapter;
    private ExtImageView mBtnRecorder;
    private RelativeLayout mRlTime;
    private ExtTextView mTvMusic;
    private LinearLayout mLlSpeed;
    private ImageView mBtnSure;
    /**
     * Countdown in seconds, cycled by the delay button through 0, 3, 5, 7 and back to 0.
     */
    private int mDelayTime = 0;
    private double mSpeed = 1.d;
    /**
     * Indexed by the id the speed radio group reports, so index 2 is normal speed, 0 is one third
     * and 4 is triple.
     */
    private static final double[] SPEED_DEFINE = {1d / 3, 1 / 2d, 1d, 2d, 3d};
    private TextView mTvFps;

    private void init() {
        // Read again on each view creation, so the host decides the mode every time the layout is
        // rebuilt.
        mMenuStatue = mMenuListener.getMenuStatue();
        if (mMenuStatue != 0) {
            mMenuView.setVisibility(View.GONE);
            if (mMenuStatue == 2) {
                mIvSpeed.setVisibility(View.GONE);
                mMenuCurrent = 0;
                mBtnRecorder.setImageResource(R.drawable.a_9);
            } else {
                mMenuCurrent = 1;
                mBtnRecorder.setImageResource(R.drawable.a_d);
            }
        } else {
            ArrayList<String> data = new ArrayList<>();
            data.add(getString(R.string.af6));
            data.add(getString(R.string.af7));
            mMenuView.addMenu(data, 0);
            mMenuView.setListener(current -> {
                mMenuCurrent = current;
                // Changing mode always closes the speed panel, so it cannot stay open in mode 0.
                mLlSpeed.setVisibility(View.GONE);
                if (current == 0) {
                    mIvSpeed.setVisibility(View.GONE);
                    mBtnRecorder.setImageResource(R.drawable.a_9);
                } else {
                    mIvSpeed.setVisibility(View.VISIBLE);
                    mBtnRecorder.setImageResource(R.drawable.a_d);
                }
            });
        }
    }

    private void initView() {
        $(R.id.ahu).setOnClickListener(v -> mMenuListener.onCancel());
        mMenDelay = $(R.id.ahw);
        mMenDelay.setOnClickListener(v -> {
            // Adding 2 then clamping gives the cycle: 0 becomes 2, raised to 3; 3 to 5; 5 to 7; 7
            // to 9, which wraps to 0.
            mDelayTime += 2;
            if (mDelayTime > 7) {
                mDelayTime = 0;
            } else if (mDelayTime < 3) {
                mDelayTime = 3;
            }
            // The host hears the new delay before the icon changes, and 0 falls to the last
            // branch's icon.
            mMenuListener.onDelay(mDelayTime);
            if (mDelayTime == 3) {
                mMenDelay.setImageResource(R.drawable.a_o);
            } else if (mDelayTime == 5) {
                mMenDelay.setImageResource(R.drawable.a_p);
            } else if (mDelayTime == 7) {
                mMenDelay.setImageResource(R.drawable.a_q);
            } else {
                mMenDelay.setImageResource(R.drawable.a_r);
            }
        });
        mMenFlash = $(R.id.ahz);
        mMenFlash.setOnClickListener(v -> mMenuListener.onFlash());
        $(R.id.ai9).setOnClickListener(v -> mMenuListener.onMusic());
        $(R.id.aij).setOnClickListener(view -> mMenuListener.onSwitch());
        mMenuView = $(R.id.sm);
        mLlMenuTop = $(R.id.ain);
        mLlMenuLeft = $(R.id.ai5);
        mLlMenuRight = $(R.id.aib);
        mRlTime = $(R.id.axc);
        mTvTime = $(R.id.bh5);
        mTvFps = $(R.id.be8);
        mLlSpeed = $(R.id.af1);
        ExtRadioGroup recSpeed = $(R.id.auf);
        recSpeed.setListener(id -> {
            // The id is used straight as an array index, so the group must report ids 0 to 4.
            mSpeed = SPEED_DEFINE[id];
            mMenuListener.onSpeed(mSpeed);
            // Compared with a tolerance rather than equality because the table holds doubles such
            // as 1/3.
            if (Math.abs(mSpeed - 1) < 0.01) {
                mIvSpeed.setImageResource(R.drawable.aol);
            } else {
                mIvSpeed.setImageResource(R.drawable.aom);
            }
        });
        mTvMusic = $(R.id.bf1);
        mTvMusic.setOnClickListener(view -> {
            // The host is told first, then the label hides; its text stays, which setMusic(null)
            // would clear.
            mMenuListener.onDeleteMusic();
            mTvMusic.setVisibility(View.GONE);
        });
        mRvFile = $(R.id.ayu);
        mBtnSure = $(R.id.os);
        mBtnSure.setOnClickListener(v -> mMenuListener.onNext());
        // Saved clips scroll horizontally in a list that is not reversed.
        mRvFile.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSaveFileAdapter = new SaveFileAdapter(Glide.with(this));
        mRvFile.setAdapter(mSaveFileAdapter);
        mSaveFileAdapter.setSaveListener(new SaveFileAdapter.OnSaveListener() {
            @Override
            public void onDelete(int position) {
                // The adapter position goes to the host, which owns removing the file.
                mMenuListener.onDeleteFile(position);
            }

            @Override
            public void onClickItem(int position) {

            }
        });
        $(R.id.ahy).setOnClickListener(view -> mMenuListener.onFilter());
        $(R.id.ahr).setOnClickListener(view -> mMenuListener.onBeauty());

        // Bound after the speed radio listener, which only reads it on a tap, so the order is
        // harmless.
        mIvSpeed = $(R.id.aif);
        mIvSpeed.setOnClickListener(view -> {
            // The panel and its button show in turn: opening the panel hides the button and
            // closing it brings it back.
            if (mLlSpeed.getVisibility() == View.VISIBLE) {
                mLlSpeed.setVisibility(View.GONE);
                mIvSpeed.setVisibility(View.VISIBLE);
            } else {
                mLlSpeed.setVisibility(View.VISIBLE);
                mIvSpeed.setVisibility(View.GONE);
            }
        });
        mBtnRecorder = $(R.id.gr);
        mBtnRecorder.setOnClickListener(v -> mMenuListener.onRecorder(mMenuCurrent == 0));
    }

    public static RecorderFragment newInstance() {
        return new RecorderFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement RecorderMenuListener.
        mMenuListener = ((RecorderMenuListener) context);
    }

    @Override
    public int onBackPress() {
        // Returns 0 after closing an open speed panel, and -1 when there was nothing to close.
        if (mLlSpeed.getVisibility() == View.VISIBLE) {
            mLlSpeed.setVisibility(View.GONE);
            // The speed button comes back only in mode 1, matching the mode menu's rule.
            if (mMenuCurrent == 1) {
                mIvSpeed.setVisibility(View.VISIBLE);
            }
            return 0;
        }
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.ha, container, false);
        // Without a listener the layout is returned with no views bound and no handlers set.
        if (null != mMenuListener) {
            initView();
            init();
        }
        return mRoot;
    }

    @Override
    public void screenDuration(String time, int frameRate) {
        mRlTime.setVisibility(View.VISIBLE);
        mTvTime.setText(time);
        // A fixed locale keeps the number in plain digits; a frame rate of 30 shows as "30fps".
        mTvFps.setText(String.format(Locale.CHINA, "%dfps", frameRate));
    }

    @Override
    public void setEnabledFlash(boolean enabled) {
        if (mMenFlash != null) {
            mMenFlash.setEnabled(enabled);
        }
    }

    @Override
    public void setMusic(String path) {
        if (TextUtils.isEmpty(path)) {
            mTvMusic.setVisibility(View.GONE);
            // Clearing the text matters because setRecorderUI reshows the label only when its text
            // is non-empty.
            mTvMusic.setText(null);
        } else {
            mTvMusic.setVisibility(View.VISIBLE);
            mTvMusic.setText(path);
        }
    }

    @Override
    public void setRecorderUI(boolean isRecorder) {
        if (isRecorder) {
            // While recording, every control but the record button and the time bar hides; the
            // time bar is shown by screenDuration.
            mLlMenuTop.setVisibility(View.GONE);
            mLlMenuLeft.setVisibility(View.GONE);
            mLlMenuRight.setVisibility(View.GONE);
            mLlSpeed.setVisibility(View.GONE);
            mIvSpeed.setVisibility(View.GONE);
            mRvFile.setVisibility(View.GONE);
            mTvMusic.setVisibility(View.GONE);
            mMenuView.setVisibility(View.GONE);
            mBtnRecorder.setImageResource(R.drawable.a_a);
        } else {
            mLlMenuTop.setVisibility(View.VISIBLE);
            mLlMenuLeft.setVisibility(View.VISIBLE);
            mLlMenuRight.setVisibility(View.VISIBLE);
            // The time bar hides once recording stops, until the next duration update.
            mRlTime.setVisibility(View.GONE);
            // The clip list comes back only if the adapter holds at least one item.
            if (mSaveFileAdapter != null && mSaveFileAdapter.getItemCount() > 0)
                mRvFile.setVisibility(View.VISIBLE);
            if (mTvMusic.getText() != null && !TextUtils.isEmpty(mTvMusic.getText().toString())) {
                mTvMusic.setVisibility(View.VISIBLE);
            }
            // The mode menu returns only when the host allowed choosing a mode.
            if (mMenuStatue == 0)
                mMenuView.setVisibility(View.VISIBLE);
            if (mMenuCurrent == 1)
                mIvSpeed.setVisibility(View.VISIBLE);
            // Stopping always sets the mode 1 icon, even when mode 0 is selected.
            mBtnRecorder.setImageResource(R.drawable.a_d);
        }
    }

    @Override
    public void setSaveFile(ArrayList<String> paths) {
        // A null or empty list counts as no saved files.
        if (paths != null && paths.size() > 0) {
            // Once clips exist the mode menu hides, so the mode cannot change mid-session.
            mMenuView.setVisibility(View.GONE);
            mRvFile.setVisibility(View.VISIBLE);
            // Confirm shows in mode 0 at once, and in mode 1 only when the host's isNext returns
            // true.
            if (mMenuCurrent == 0 || mMenuListener.isNext())
                mBtnSure.setVisibility(View.VISIBLE);
            else
                mBtnSure.setVisibility(View.GONE);
            mSaveFileAdapter.addAll(paths);
        } else {
            // With no files the list and confirm hide, and the mode menu returns if the status
            // allows it.
            mRvFile.setVisibility(View.GONE);
            mBtnSure.setVisibility(View.GONE);
            if (mMenuStatue == 0)
                mMenuView.setVisibility(View.VISIBLE);
        }

    }
}
