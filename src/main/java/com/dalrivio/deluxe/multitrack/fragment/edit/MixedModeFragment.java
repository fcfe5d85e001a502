/*
 * Shows a horizontal strip of blend-mode previews for one media object and applies the chosen
 * blend to it. getData fills two parallel lists: eleven covers, where the first means no blend,
 * and ten BlendParameters matching covers one to ten. A click maps the cover position onto a
 * blend, or null, stores it on the MediaObject and refreshes it. The media object must be set
 * through setMediaObject before the view is created, because init reads it without a null check to
 * preselect the current blend. Back saves a draft through the host listener and closes the panel.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvaza.models.BlendParameters;
import com.alvaza.models.MediaObject;
import com.dalrivio.deluxe.multitrack.adapter.ImageTextAdapter;
import com.dalrivio.deluxe.multitrack.listener.VideoHandlerListener;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.CoverInfo;
import com.dalrivio.deluxe.multitrack.utils.EditStaticCode;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class MixedModeFragment extends BaseFragment {

    private VideoHandlerListener mListener;
    /**
     * Cover at adapter position p pairs with mBlendParameters index p - 1; position 0 has no blend
     * entry.
     */
    private final ArrayList<CoverInfo> mCoverList = new ArrayList<>();
    private RecyclerView mRvData;
    private ImageTextAdapter mAdapter;
    private final ArrayList<BlendParameters> mBlendParameters = new ArrayList<>();
    private MediaObject mMediaObject;

    /**
     * 获取数据
     */
    private void getData() {
        mCoverList.clear();
        mCoverList.add(new CoverInfo(getIcon("none.jpg"), mContext.getString(R.string.ay8)));
        mCoverList.add(new CoverInfo(getIcon("blend_screen.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_screen)));
        mCoverList.add(new CoverInfo(getIcon("blend_darken.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_darken)));
        mCoverList.add(new CoverInfo(getIcon("blend_overlay.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_overlay)));
        mCoverList.add(new CoverInfo(getIcon("blend_multiplay.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_multiplay)));
        mCoverList.add(new CoverInfo(getIcon("blend_lighten.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_lighten)));
        mCoverList.add(new CoverInfo(getIcon("blend_hardlight.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_hardlight)));
        mCoverList.add(new CoverInfo(getIcon("blend_softlight.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_softlight)));
        mCoverList.add(new CoverInfo(getIcon("blend_linearburn.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_linearburn)));
        mCoverList.add(new CoverInfo(getIcon("blend_colorburn.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_colorburn)));
        mCoverList.add(new CoverInfo(getIcon("blend_colordodge.jpg"), mContext.getString(com.dalrivio.lite.R.string.blend_colordodge)));
        // The cover list is fully built before being handed to the adapter in one call.
        mAdapter.addCoverData(mCoverList, 0);

        // This order must match covers 1 to 10 above, or clicks and preselection will pick the
        // wrong blend.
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
     * 获取icon 地址
     *
     * @param url 地址
     * @return String
     */
    private String getIcon(String url) {
        return "file:///android_asset/mixed_mode/" + url;
    }

    /**
     * 返回
     */
    @Override
    public int onBackPressed() {
        // The draft is saved before onSure so the current blend choice is kept when the panel
        // closes.
        mListener.getParamHandler().onSaveDraft(EditStaticCode.MODE_PIP);
        mListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fi, container, false);
        $(R.id.hh).setOnClickListener(v -> onBackPressed());
        ((TextView) $(R.id.bbv)).setText(R.string.o_);

        init();
        return mRoot;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoHandlerListener, otherwise this cast throws
        // ClassCastException.
        mListener = (VideoHandlerListener) context;
    }

    /**
     * 初始化
     */
    private void init() {

        mRvData = $(R.id.ayp);

        mRvData.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new ImageTextAdapter(Glide.with(this));
        mRvData.setAdapter(mAdapter);

        // Position 0, or any position past the list, clears the blend with null; for example
        // position 3 (overlay) maps to index 2, Overlay.
        mAdapter.setOnItemClickListener((position, mCoverInfo) -> {
            BlendParameters blendParameters;
            if (position <= 0 || position > mBlendParameters.size()) {
                blendParameters = null;
            } else {
                blendParameters = mBlendParameters.get(position - 1);
            }
            // Refresh is needed after setting the blend so the change shows up.
            if (mMediaObject != null) {
                mMediaObject.setBlendParameters(blendParameters);
                mMediaObject.refresh();
            }
        });

        // getData has to run after mAdapter exists, since it calls addCoverData.
        getData();
        // Searches for a blend equal to the object's current one and checks cover index + 1; if
        // none matches, no item is checked.
        if (mMediaObject.getBlendMode() != null) {
            for (int index = 0; index < mBlendParameters.size(); index++) {
                if (mBlendParameters.get(index).equals(mMediaObject.getBlendParameters())) {
                    mAdapter.setChecked(index + 1);
                    mRvData.scrollToPosition(index + 1);
                    break;
                }
            }
        }
    }

    public static MixedModeFragment newInstance() {
        return new MixedModeFragment();
    }

    /**
     * Before the view exists this only stores the object and init does the preselection later;
     * afterwards it re-checks and scrolls to the matching cover right away.
     */
    public void setMediaObject(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        if (null != mAdapter) {
            for (int index = 0; index < mBlendParameters.size(); index++) {
                if (mBlendParameters.get(index).equals(mMediaObject.getBlendParameters())) {
                    mAdapter.setChecked(index + 1);
                    mRvData.scrollToPosition(index + 1);
                    break;
                }
            }
        }
    }
}
