/*
 * Drives the live-room main menu: it binds the menu views, forwards most taps to a
 * LiveMenuListener host, and reads and writes a LiveRoomViewModel. When an activity is attached,
 * that model is scoped to the activity, so other fragments using the same owner get the same
 * instance. Two LiveData observers keep the music label and the segment button in step with the
 * model. The camera-switch button is disabled while a switch runs and re-enabled by a delayed
 * handler message, which onDestroyView cancels. showModel toggles between the full menu and a
 * hidden state, and onBackPressed uses that state to restore the menu.
 */
package com.dalrivio.deluxe.multitrack.demo.live.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.demo.live.LiveRoomViewModel;
import com.dalrivio.deluxe.multitrack.demo.live.listener.LiveMenuListener;
import com.dalrivio.deluxe.multitrack.model.SoundInfo;
import com.dalrivio.deluxe.multitrack.utils.SysAlertDialog;

import app.live.menu.MenuModelClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class MenuMainFragment extends BaseFragment {

    private LiveMenuListener mListener;
    private TextView mTvMusic;
    private ImageView mIvCancel, mIvCamera;
    private ScrollView mSvMore;
    private TextView mTvSwitch, mTvPip, mTvSegment;
    private TextView mTvFilter, mTvBeauty;
    private Drawable mClose;
    private LiveRoomViewModel mViewModel;

    private boolean mIsToast = true;
    /**
     * Bound to the looper of the thread that constructs the fragment. It reacts only to MSG_SWITCH
     * and re-enables the switch button unless the camera was closed meanwhile.
     */
    private final Handler mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_SWITCH) {
                //wait for switching to end and enable button
                if (!mViewModel.isCloseCamera()) {
                    mTvSwitch.setEnabled(true);
                }
            }
            return false;
        }
    });
    public static final int MSG_SWITCH = 101;

    public static MenuMainFragment newInstance() {
        return new MenuMainFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gu;
    }

    @Override
    public void initView(View root) {
        FragmentActivity activity = getActivity();
        // When detached it falls back to the fragment itself, which gives a fragment-private model
        // instead of the shared one.
        ViewModelStoreOwner owner = activity == null ? this : activity;
        mViewModel = new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
        mViewModel.getStatueLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Only the "music" status refreshes the label, and the null check covers events
                // that arrive before the view is bound.
                if (mTvMusic != null && "music".equals(s)) {
                    SoundInfo music = mViewModel.getLiveRoomData().getMusic();
                    // With no music the default text is shown without an icon. With a track, its
                    // name is shown with the mClose drawable on the right.
                    if (music == null) {
                        mTvMusic.setText(getString(R.string.q4));
                        mTvMusic.setCompoundDrawables(null, null, null, null);
                    } else {
                        mTvMusic.setText(music.getName());
                        mTvMusic.setCompoundDrawables(null, null, mClose, null);
                    }
                }
            }
        });
        if (activity != null) {
            mClose = ContextCompat.getDrawable(activity, R.drawable.ap2);
            if (mClose != null) {
                // setCompoundDrawables draws nothing without bounds, so the intrinsic size is
                // applied once here.
                mClose.setBounds(0, 0, mClose.getIntrinsicWidth(), mClose.getIntrinsicHeight());
            }
        }
        mTvMusic = $(R.id.bf1);
        mIvCancel = $(R.id.ahu);
        mSvMore = $(R.id.b6b);
        $(R.id.ai3).setOnClickListener(new MenuModelClickListener(this));
        mTvPip = $(R.id.ai_);
        // Selected whenever the camera is not full screen. The state is re-read after
        // switchCameraSize so it mirrors the model instead of flipping locally.
        mTvPip.setSelected(!mViewModel.isFullScreen());
        mTvPip.setOnClickListener(v -> {
            mViewModel.switchCameraSize();
            mTvPip.setSelected(!mViewModel.isFullScreen());
            if (mListener != null) {
                mListener.onHideMenu();
            }
        });
        mTvSegment = $(R.id.aid);
        mTvSegment.setSelected(true);
        mIvCamera = $(R.id.a7h);
        mIvCamera.setOnClickListener(v -> {
            // b is the inverse of the current closed flag and is passed to setCamera. When b is
            // true the switch, filter, beauty, PIP and segment buttons are disabled; otherwise
            // they are enabled. Those fields are assigned below, which works because a click can
            // only happen after initView finishes.
            boolean b = !mViewModel.isCloseCamera();
            mViewModel.setCamera(b);
            mTvSwitch.setEnabled(!b);
            mTvFilter.setEnabled(!b);
            mTvBeauty.setEnabled(!b);
            mTvPip.setEnabled(!b);
            mTvSegment.setEnabled(!b);
            if (b) {
                mIvCamera.setImageResource(R.drawable.avf);
            } else {
                mIvCamera.setImageResource(R.drawable.avg);
            }
        });
        mTvSwitch = $(R.id.aij);
        mTvFilter = $(R.id.ahy);
        mTvBeauty = $(R.id.ahr);
        // onAttach sets the listener only if the host implements LiveMenuListener; otherwise none
        // of these buttons get handlers.
        if (mListener != null) {
            mIvCancel.setOnClickListener(v -> mListener.onCancel());
            mTvSegment.setOnClickListener(v -> mListener.onSegment());
            mTvSwitch.setOnClickListener(v -> {
                // The button disables itself and schedules MSG_SWITCH after 5000 ms, so taps
                // cannot start another switch for five seconds.
                if (!mViewModel.isCloseCamera()) {
                    mTvSwitch.setEnabled(false);
                    mListener.onSwitchCamera();
                    mHandler.sendEmptyMessageDelayed(MSG_SWITCH, 5000);
                }
            });
            mTvFilter.setOnClickListener(v -> {
                if (!mViewModel.isCloseCamera()) {
                    mListener.onFilter();
                }
            });
            mTvBeauty.setOnClickListener(v -> {
                if (!mViewModel.isCloseCamera()) {
                    mListener.onBeauty();
                }
            });
            $(R.id.ahq).setOnClickListener(v -> mListener.onBackground());
            $(R.id.aii).setOnClickListener(v -> mListener.onSubtitle());
            mTvMusic.setOnClickListener(v -> {
                // The label picks a track when none is set and clears the current one otherwise.
                if (mViewModel.getLiveRoomData().getMusic() == null) {
                    mListener.onMusic();
                } else {
                    mViewModel.setMusicInfo(null);
                }
            });
        }
        mViewModel.getSegmentLiveData().observe(this, b -> {
            if (!mViewModel.isCloseCamera()) {
                mTvSegment.setSelected(b);
            }
        });
    }

    public boolean isShow() {
        // VISIBLE and INVISIBLE both count as shown; only GONE, set by showModel(true), means
        // hidden.
        return mSvMore != null && mSvMore.getVisibility() != View.GONE;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LiveMenuListener) {
            mListener = (LiveMenuListener) context;
        }
    }

    @Override
    public int onBackPressed() {
        // When the menu is hidden, back restores it and returns 0 instead of delegating.
        if (mSvMore.getVisibility() == View.GONE) {
            showModel(false);
            return 0;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending MSG_SWITCH so its callback never touches destroyed views.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void showModel(boolean b) {
        if (b) {
            mSvMore.setVisibility(View.GONE);
            mTvMusic.setVisibility(View.GONE);
            mIvCancel.setVisibility(View.GONE);
            mIvCamera.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onHideMenu();
            }
            // The hint dialog appears only the first time the menu is hidden in this fragment
            // instance.
            if (mIsToast) {
                mIsToast = false;
                SysAlertDialog.showAutoHideDialog(getContext(), null,
                        getString(R.string.axm), Toast.LENGTH_SHORT);
            }
        } else {
            mSvMore.setVisibility(View.VISIBLE);
            mTvMusic.setVisibility(View.VISIBLE);
            mIvCancel.setVisibility(View.VISIBLE);
            mIvCamera.setVisibility(View.VISIBLE);
        }
    }

}
