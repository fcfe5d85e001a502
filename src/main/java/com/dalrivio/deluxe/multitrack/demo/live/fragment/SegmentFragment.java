/*
 * Lets the user pick the live segmentation mode from a radio group and writes the choice into the
 * LiveRoomViewModel, which is shared with the host activity when one is attached. Back confirms
 * through the host's OnRecorderFragmentListener.
 */
package com.dalrivio.deluxe.multitrack.demo.live.fragment;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.dalrivio.deluxe.multitrack.base.BaseFragment;
import com.dalrivio.deluxe.multitrack.demo.live.LiveRoomViewModel;
import com.dalrivio.deluxe.multitrack.fragment.recorder.OnRecorderFragmentListener;

import app.live.menu.SegmentBackClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class SegmentFragment extends BaseFragment {

    private OnRecorderFragmentListener mListener;
    private LiveRoomViewModel mViewModel;

    public static SegmentFragment newInstance() {
        return new SegmentFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.gv;
    }

    @Override
    public void initView(View root) {
        // Nothing is wired, and mViewModel stays null, unless the host supplied a listener in
        // onAttach.
        if (mListener != null) {
            $(R.id.a_n).setOnClickListener(new SegmentBackClickListener(this));
            FragmentActivity activity = getActivity();
            ViewModelStoreOwner owner = activity == null ? this : activity;
            mViewModel = new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
            ((RadioGroup) $(R.id.au1)).setOnCheckedChangeListener((group, checkedId) -> {
                // The close option turns segmentation off. The other two both turn it on, after
                // first setting the green-screen flag to true or to false respectively.
                if (checkedId == com.dalrivio.lite.R.id.btn_close) {
                    mViewModel.setSegment(false);
                } else if (checkedId == R.id.l3) {
                    mViewModel.setGreenScreen(true);
                    mViewModel.setSegment(true);
                } else if (checkedId == R.id.i5) {
                    mViewModel.setGreenScreen(false);
                    mViewModel.setSegment(true);
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement OnRecorderFragmentListener, or this cast throws
        // ClassCastException.
        mListener = (OnRecorderFragmentListener) context;
    }

    @Override
    public int onBackPressed() {
        // Back always returns 0, after calling onSure on the host if one is attached.
        if (mListener != null) {
            mListener.onSure();
        }
        return 0;
    }

}
