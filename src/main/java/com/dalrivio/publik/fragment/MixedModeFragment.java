/*
 * Presents a horizontal strip of blend-mode choices for a clip and reports each pick to an
 * OnMixedModeListener. The adapter list starts with a no-blend entry followed by ten blend covers,
 * while mBlendParameters holds only the ten blends, so adapter position p maps to blend p - 1.
 * setOldBlend records the starting blend and, once the view exists, highlights its row. Back and
 * the cancel button compare the current pick with the starting blend to decide whether to confirm
 * discarding before reporting onCancel, and the confirm button calls onSure.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.BlendParameters;
import com.bumptech.glide.Glide;
import com.dalrivio.publik.R;
import com.dalrivio.deluxe.multitrack.adapter.ImageTextAdapter;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.CoverInfo;
import com.dalrivio.publik.utils.SysAlertDialog;

import app.util.helpers.GeneralHelpers;

import java.util.ArrayList;

/**
 * 混合模式
 */
public class MixedModeFragment extends BaseFragment {
    private RecyclerView mRvData;
    private ImageTextAdapter mAdapter;
    private ArrayList<CoverInfo> mInfos = new ArrayList<>();
    /**
     * mOldBlend is the blend in effect when editing began and is what onCancel reports; mNewBlend
     * is the current pick, where null means no blend.
     */
    private BlendParameters mOldBlend, mNewBlend;
    private OnMixedModeListener mListener;
    /**
     * Runs parallel to mInfos but offset by one, because mInfos begins with the no-blend entry
     * that has no BlendParameters.
     */
    private ArrayList<BlendParameters> mBlendParameters = new ArrayList<>();

    /**
     * Fills both lists in matching order and hands the covers to the adapter, so the adapter must
     * already exist; init creates it before calling this.
     */
    private void getData() {
        mInfos.clear();
        mInfos.add(new CoverInfo(getIcon("none.jpg"), mContext.getString(R.string.none)));
        mInfos.add(new CoverInfo(getIcon("blend_screen.jpg"), mContext.getString(R.string.blend_screen)));
        mInfos.add(new CoverInfo(getIcon("blend_darken.jpg"), mContext.getString(R.string.blend_darken)));
        mInfos.add(new CoverInfo(getIcon("blend_overlay.jpg"), mContext.getString(R.string.blend_overlay)));
        mInfos.add(new CoverInfo(getIcon("blend_multiplay.jpg"), mContext.getString(R.string.blend_multiplay)));
        mInfos.add(new CoverInfo(getIcon("blend_lighten.jpg"), mContext.getString(R.string.blend_lighten)));
        mInfos.add(new CoverInfo(getIcon("blend_hardlight.jpg"), mContext.getString(R.string.blend_hardlight)));
        mInfos.add(new CoverInfo(getIcon("blend_softlight.jpg"), mContext.getString(R.string.blend_softlight)));
        mInfos.add(new CoverInfo(getIcon("blend_linearburn.jpg"), mContext.getString(R.string.blend_linearburn)));
        mInfos.add(new CoverInfo(getIcon("blend_colorburn.jpg"), mContext.getString(R.string.blend_colorburn)));
        mInfos.add(new CoverInfo(getIcon("blend_colordodge.jpg"), mContext.getString(R.string.blend_colordodge)));
        mAdapter.addCoverData(mInfos, 0);

        // Order must match mInfos entries 1 through 10: tapping position 4, the multiply cover,
        // selects index 3, which is Multiply.
        mBlendParameters.clear();
        mBlendParameters.add(new BlendParameters.Screen());
        mBlendParameters.add(new BlendParameters.Darken());
        mBlendParameters.add(new BlendParameters.Overlay());
        mBlendParameters.add(new BlendParameters.Multiply());
        mBlendParameters.add(new BlendParameters.Lighten());
        mBlendParameters.add(new BlendParameters.HardLight());
        mBlendParameters.add(new BlendParameters.SoftLight());
        mBlendParameters.add(new BlendParameters.LinearBurn());
        mBlendParameters.add(new BlendParameters.ColorBurn());
        mBlendParameters.add(new BlendParameters.ColorDodge());
    }

    /**
     * Joins the mixed_mode asset folder URI with the icon file name to give the cover image path
     * handed to the adapter.
     */
    private String getIcon(String icon) {
        return GeneralHelpers.concatTwoStrings("file:///android_asset/mixed_mode/", icon);
    }

    private void init() {
        mRvData.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAdapter = new ImageTextAdapter(Glide.with(this));
        mRvData.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // Position 0 clears the pick. Positions 1 to size pick blend position - 1, and a
                // larger position leaves mNewBlend unchanged while still notifying the listener.
                if (position <= 0) {
                    mNewBlend = null;
                } else if (position <= mBlendParameters.size()) {
                    mNewBlend = mBlendParameters.get(position - 1);
                }
                if (null != mListener) {
                    mListener.onChange(mNewBlend);
                }
            }
        });

        // Must run after the adapter is attached and before the restore loop below, which searches
        // mBlendParameters.
        getData();

        // Restores the highlight when setOldBlend ran before the view existed. Matching uses
        // equals, and the row is shifted by one past the no-blend entry; if nothing matches, no
        // row is checked here.
        if (null != mOldBlend) {
            for (int i = 0; i < mBlendParameters.size(); i++) {
                if (mBlendParameters.get(i).equals(mOldBlend)) {
                    mAdapter.setChecked(i + 1);
                    mRvData.scrollToPosition(i + 1);
                    break;
                }
            }
        }
    }

    private void initView() {
        mRvData = (RecyclerView) $(R.id.rv_data);
        ((TextView) $(R.id.tvBottomTitle)).setText(getString(R.string.mixed_mode));
        $(R.id.ivCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes cancel through onBackPressed so the same unsaved-change check applies.
                onBackPressed();
            }
        });
        $(R.id.ivSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onSure();
                }
            }
        });
    }

    public static MixedModeFragment newInstance() {
        Bundle args = new Bundle();
        MixedModeFragment fragment = new MixedModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cancel button only closes the prompt. Confirm dismisses it and reports onCancel with
     * mOldBlend so the listener can restore the original blend.
     */
    private void onShowAlert() {
        SysAlertDialog.createAlertDialog(mContext, mContext.getString(R.string.dialog_tips), mContext.getString(R.string.cancel_all_changed),
                mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }, mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (null != mListener) {
                            mListener.onCancel(mOldBlend);
                        }
                    }
                }, false, null).show();
    }

    @Override
    public int onBackPressed() {
        // Only a non-null pick that differs from the original triggers the prompt, and -1 is
        // returned instead of the base result. Otherwise the old blend is reported and the base
        // class handles back.
        if (null != mNewBlend && !mNewBlend.equals(mOldBlend)) {
            onShowAlert();
            return -1;
        }
        if (null != mListener) {
            mListener.onCancel(mOldBlend);
        }
        return super.onBackPressed();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_mixed_mode, container, false);
        // initView must run before init because init uses mRvData, which is looked up there.
        initView();
        init();
        return mRoot;
    }

    public void setListener(OnMixedModeListener listener) {
        this.mListener = listener;
    }

    /**
     * Setting both fields to the same blend makes back see no change until the user picks another.
     * If the view exists, this checks the matching row, or row 0 for null; otherwise init applies
     * it later.
     */
    public void setOldBlend(BlendParameters oldBlend) {
        this.mOldBlend = oldBlend;
        this.mNewBlend = mOldBlend;
        if (null != mRvData) {
            if (null != oldBlend) {
                for (int i = 0; i < mBlendParameters.size(); i++) {
                    if (mBlendParameters.get(i).equals(mOldBlend)) {
                        mAdapter.setChecked(i + 1);
                        mRvData.scrollToPosition(i + 1);
                        break;
                    }
                }
            } else {
                mAdapter.setChecked(0);
                mRvData.scrollToPosition(0);
            }
        }
    }

    /**
     * onChange fires on every tap, with null for no blend; onSure comes from the confirm button;
     * onCancel carries the blend to revert to.
     */
    public interface OnMixedModeListener {
        void onChange(BlendParameters newBlend);

        void onSure();

        void onCancel(BlendParameters blend);
    }
}
