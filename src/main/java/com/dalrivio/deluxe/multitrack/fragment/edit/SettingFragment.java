/*
 * Shows the export settings panel and keeps one ExportInfo in step with it: resolution and frame
 * rate come from two ListSeekBarView sliders, and encoder format and profile come from radio
 * buttons. Each user change writes to mExportInfo, refreshes the estimated file size text and
 * pushes the whole object to ExportSettingListener.onChange. setExportInfo and setListener must be
 * called before onCreateView, because showData reads both once while the view is built. Stored
 * values that match no control are normalized in place while the controls are filled.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalrivio.deluxe.multitrack.listener.ExportSettingListener;
import com.dalrivio.deluxe.multitrack.model.ExportInfo;
import com.dalrivio.deluxe.multitrack.ui.SlideContentLayout;
import com.dalrivio.deluxe.multitrack.ui.edit.ListSeekBarView;
import com.dalrivio.deluxe.multitrack.utils.EditValueUtils;
import com.dalrivio.lite.R;

import java.util.ArrayList;

/**
 * 导出设置
 *
 */
public class SettingFragment extends
        BaseFragment {
    private ListSeekBarView mLsbSize, mLsbFps;
    private RadioButton mRbProfile1, mRbProfile2, mRbProfile3;
    private RadioButton mRbFormat264, mRbFormat265;
    private TextView mTvSize;
    /**
     * Shared by every handler and by showData. It is created empty in onCreateView when no info
     * was supplied, and it is edited in place rather than replaced.
     */
    private ExportInfo mExportInfo;
    /**
     * Expected to be non-null once the view exists, since onHide, both slider handlers and
     * showData call it without a check; only changeData tolerates null.
     */
    private ExportSettingListener mListener;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.g9, container, false);
        if (mExportInfo == null) {
            mExportInfo = new ExportInfo();
        }
        initView();
        return mRoot;
    }

    /**
     * Sends the same mutable ExportInfo instance after each edit, so the listener sees the latest
     * values each time.
     */
    private void changeData() {
        if (mListener != null) {
            mListener.onChange(mExportInfo);
        }
    }

    private void initView() {
        SlideContentLayout slide = $(R.id.slide);
        // The checker never intercepts, so the slide layout only reports hiding, which is
        // forwarded to the listener.
        slide.setInterceptChecker(new SlideContentLayout.IInterceptChecker() {
            @Override
            public boolean checkIfIntercept() {
                return false;
            }

            @Override
            public void onHide() {
                mListener.onHide();
            }
        });
        mRbProfile1 = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ari);
        mRbProfile2 = $(magicvideo.videoeditor.videomaker.videocollage.R.id.ark);
        mRbProfile3 = $(magicvideo.videoeditor.videomaker.videocollage.R.id.arj);
        mRbFormat264 = $(magicvideo.videoeditor.videomaker.videocollage.R.id.aqo);
        mRbFormat265 = $(magicvideo.videoeditor.videomaker.videocollage.R.id.aqp);

        // Choosing the first format re-enables the profile buttons and checks the stored profile
        // again. The other buttons are cleared by hand so only one stays checked.
        mRbFormat264.setOnClickListener(v -> {
            mExportInfo.setEncoderType(1);
            mRbProfile1.setEnabled(true);
            mRbProfile2.setEnabled(true);
            mRbProfile3.setEnabled(true);
            mRbFormat264.setChecked(true);
            mRbFormat265.setChecked(false);
            // Profiles 2 and 3 are kept; any other stored value, including 0, is forced to 1 so
            // exactly one profile button shows as checked.
            final int encoderProfile = mExportInfo.getEncoderProfile();
            if (encoderProfile == 2) {
                mRbProfile2.setChecked(true);
            } else if (encoderProfile == 3) {
                mRbProfile3.setChecked(true);
            } else {
                mExportInfo.setEncoderProfile(1);
                mRbProfile1.setChecked(true);
            }
            changeData();
        });

        // The second format greys out the profile buttons but leaves the stored encoder profile
        // unchanged, so switching back restores it.
        mRbFormat265.setOnClickListener(v -> {
            mExportInfo.setEncoderType(2);
            mRbProfile1.setEnabled(false);
            mRbProfile2.setEnabled(false);
            mRbProfile3.setEnabled(false);
            mRbFormat264.setChecked(false);
            mRbFormat265.setChecked(true);
            changeData();
        });

        // Each profile handler checks its own button, clears the other two and stores profile 1, 2
        // or 3.
        mRbProfile1.setOnClickListener(v -> {
            mRbProfile1.setChecked(true);
            mRbProfile2.setChecked(false);
            mRbProfile3.setChecked(false);
            mExportInfo.setEncoderProfile(1);
            changeData();
        });

        mRbProfile2.setOnClickListener(v -> {
            mRbProfile1.setChecked(false);
            mRbProfile2.setChecked(true);
            mRbProfile3.setChecked(false);
            mExportInfo.setEncoderProfile(2);
            changeData();
        });

        mRbProfile3.setOnClickListener(v -> {
            mRbProfile1.setChecked(false);
            mRbProfile2.setChecked(false);
            mRbProfile3.setChecked(true);
            mExportInfo.setEncoderProfile(3);
            changeData();
        });

        mLsbSize = $(magicvideo.videoeditor.videomaker.videocollage.R.id.aft);
        mLsbFps = $(magicvideo.videoeditor.videomaker.videocollage.R.id.afr);
        // The size index is mapped to 480/720/1080/2160 before setMinSide, matching the pixel
        // values that showData maps back when the view is rebuilt.
        mLsbSize.setListener((index, data) -> {
            mExportInfo.setMinSide(new int[]{480, 720, 1080, 2160}[index]);
            // BIT_RATE is indexed as [size index][fps index], so the rate is read again from both
            // sliders' current positions whichever slider moved.
            float rate = EditValueUtils.BIT_RATE[mLsbSize.getIndex()][mLsbFps.getIndex()];
            // Estimate is duration × rate / 1000 / 8, truncated to int; for example a duration of
            // 60000 and a rate of 1000 give 60000 × 1000 / 1000 / 8 = 7500.
            int mb = (int) (mListener.getDuration() * rate / 1000 / 8);
            mTvSize.setText(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.sg, mb));
            mExportInfo.setBitRate(rate);
            changeData();
        });
        mLsbFps.setListener((index, data) -> {
            float rate = EditValueUtils.BIT_RATE[mLsbSize.getIndex()][mLsbFps.getIndex()];
            // The slider entries are the numeric strings set in showData ("24" to "60"), so the
            // parse gives the frame rate directly.
            int fps = Integer.parseInt(mLsbFps.getData());
            int mb = (int) (mListener.getDuration() * rate / 1000 / 8);
            mTvSize.setText(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.sg, mb));
            mExportInfo.setBitRate(rate);
            mExportInfo.setFps(fps);
            changeData();
        });
        // Bound after the slider handlers are set; it is only used when they run or when showData
        // runs just below.
        mTvSize = $(R.id.tv_size);
        showData();
    }

    private void showData() {
        if (mExportInfo == null) {
            mExportInfo = new ExportInfo();
        }
        // Guard for calls before initView has bound the views.
        if (mLsbSize == null) {
            return;
        }
        ArrayList<String> sizes = new ArrayList<>();
        sizes.add("480P");
        sizes.add("720P");
        sizes.add("1080P");
        sizes.add("2K/4K");
        ArrayList<String> fps = new ArrayList<>();
        fps.add("24");
        fps.add("25");
        fps.add("30");
        fps.add("50");
        fps.add("60");

        // Rebuilds both slider lists on every view creation before moving them to the saved values
        // below.
        mLsbSize.setData(sizes, 1);
        mLsbFps.setData(fps, 0);
        // Maps the stored minimum side back to a slider position; any value other than 480, 1080
        // or 2160 is rewritten to 720 (index 1).
        final int minSide = mExportInfo.getMinSide();
        if (minSide == 1080) {
            mLsbSize.setIndex(2);
        } else if (minSide == 480) {
            mLsbSize.setIndex(0);
        } else if (minSide == 2160) {
            mLsbSize.setIndex(3);
        } else {
            mExportInfo.setMinSide(720);
            mLsbSize.setIndex(1);
        }

        // Same mapping for frame rate: 25, 30, 50 and 60 keep their positions, and anything else
        // becomes 24 at index 0.
        final int myFps = mExportInfo.getFps();
        if (myFps == 30) {
            mLsbFps.setIndex(2);
        } else if (myFps == 25) {
            mLsbFps.setIndex(1);
        } else if (myFps == 50) {
            mLsbFps.setIndex(3);
        } else if (myFps == 60) {
            mLsbFps.setIndex(4);
        } else {
            mExportInfo.setFps(24);
            mLsbFps.setIndex(0);
        }

        // Uses the stored bit rate as it is, not a BIT_RATE lookup, so the size shown first
        // reflects whatever rate the ExportInfo already holds.
        float rate = mExportInfo.getBitRate();

        int mb = (int) (rate * mListener.getDuration() / 1000 / 8);
        mTvSize.setText(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.sg, mb));
        mRbProfile1.setEnabled(true);
        mRbProfile2.setEnabled(true);
        mRbProfile3.setEnabled(true);
        final int encoderProfile = mExportInfo.getEncoderProfile();
        if (encoderProfile == 2) {
            mRbProfile2.setChecked(true);
        } else if (encoderProfile == 3) {
            mRbProfile3.setChecked(true);
        } else {
            mExportInfo.setEncoderProfile(1);
            mRbProfile1.setChecked(true);
        }

        // Only encoder type 1 keeps the profile buttons enabled; every other value is stored as 2
        // and disables them, matching the second format's click handler.
        if (mExportInfo.getEncoderType() == 1) {
            mRbFormat264.setChecked(true);
            mRbFormat265.setChecked(false);
        } else {
            mExportInfo.setEncoderType(2);
            mRbFormat264.setChecked(false);
            mRbFormat265.setChecked(true);
            mRbProfile1.setEnabled(false);
            mRbProfile2.setEnabled(false);
            mRbProfile3.setEnabled(false);
        }
    }

    /**
     * 设置导出信息
     */
    public void setExportInfo(ExportInfo info) {
        // Takes effect only if called before the view is created; later calls change the field but
        // the controls are not refreshed.
        mExportInfo = info;
    }

    /**
     * 设置监听器
     */
    public void setListener(ExportSettingListener listener) {
        mListener = listener;
    }
}
