/*
 * Shows a horizontal list of caption animation choices with circular icons and passes the tapped
 * index to a host callback. onCreateView first builds the list view and adapter, then fills the
 * list. setIn rebuilds the entries for the other mode, where only the sixth entry differs.
 * setChecked marks whichever of two given indices matches the mode. A tap is forwarded directly to
 * the callback set through setIPreviewCaptionAnim.
 */
package com.dalrivio.deluxe.multitrack.fragment.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.ImageTextAdapter;
import com.dalrivio.deluxe.multitrack.base.BaseV4Fragment;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.deluxe.multitrack.model.CoverInfo;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * @Description:动画类型的选择界面
 */
public class SubtitleAnimFragment extends BaseV4Fragment {
    private ImageTextAdapter mImageAdapter;
    private final ArrayList<CoverInfo> mArrayList = new ArrayList<>();
    private IPreviewCaptionAnim mIPreviewCaptionAnim;
    /**
     * When true, the sixth entry is the zoom option; when false, it is the narrow option. The
     * default is true.
     */
    private boolean isIn = true;

    private void getData() {
        // The list is cleared first so that repeated calls from setIn replace the entries instead
        // of appending to them. Both modes yield eight entries, so every index except 5 means the
        // same option in either mode.
        mArrayList.clear();

        // The icon is passed as a drawable resource id converted to a decimal string, not as a
        // file path.
        mArrayList.add(new CoverInfo(Integer.toString(R.drawable.b52), mContext.getString(R.string.ay8)));//none
        mArrayList.add(new CoverInfo(Integer.toString(R.drawable.b50), mContext.getString(com.dalrivio.lite.R.string.caption_anim_push_left)));//pushleft
        mArrayList.add(new CoverInfo(Integer.toString(R.drawable.b53), mContext.getString(com.dalrivio.lite.R.string.caption_anim_push_right)));//pushright
        mArrayList.add(new CoverInfo(Integer.toString(R.drawable.b55), mContext.getString(com.dalrivio.lite.R.string.caption_anim_push_top)));//pushtop
        mArrayList.add(new CoverInfo(Integer.toString(R.drawable.b4y), mContext.getString(com.dalrivio.lite.R.string.caption_anim_push_bottom)));//pushbottom
        if (isIn) {
            mArrayList.add(new CoverInfo(Integer.toString(R.drawable.b56), mContext.getString(com.dalrivio.lite.R.string.caption_anim_zoom)));//zoom
        } else {
            mArrayList.add(new CoverInfo(Integer.toString(R.drawable.b51), mContext.getString(com.dalrivio.lite.R.string.caption_anim_narrow)));//narrow
        }
        mArrayList.add(new CoverInfo(Integer.toString(R.drawable.b54), mContext.getString(com.dalrivio.lite.R.string.caption_anim_scroll)));//scroll
        mArrayList.add(new CoverInfo(Integer.toString(R.drawable.b4z), mContext.getString(com.dalrivio.lite.R.string.caption_anim_fade_in)));//fadein

        // List order becomes the index that the click listener reports to the host, so reordering
        // these entries changes which animation an index selects.
        mImageAdapter.addCoverData(mArrayList, 0);
    }

    private void initView() {
        RecyclerView recyclerView = $(com.dalrivio.lite.R.id.rv_anim);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Glide.with(this) ties icon loading to this fragment's lifecycle.
        mImageAdapter = new ImageTextAdapter(Glide.with(this));
        mImageAdapter.setLocal(true);
        recyclerView.setAdapter(mImageAdapter);
        mImageAdapter.setCircle(true);

        // Only the tapped position is forwarded. The data argument is ignored, and index 0 is the
        // none entry.
        mImageAdapter.setOnItemClickListener((position, data) -> {
            mIPreviewCaptionAnim.previewAnim(position);
        });
    }

    public static SubtitleAnimFragment newInstance() {
        return new SubtitleAnimFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.hh, container, false);

        // initView must run before getData, because getData writes into the adapter that initView
        // creates.
        initView();
        getData();
        return mRoot;
    }


    /**
     * Chooses ins or outs according to the flag and marks that index. This does nothing before the
     * view exists, while the adapter is still null.
     */
    public void setChecked(boolean in, int ins, int outs) {
        if (mImageAdapter != null) {
            mImageAdapter.setChecked(in ? ins : outs);
        }
    }

    public void setIPreviewCaptionAnim(IPreviewCaptionAnim IPreviewCaptionAnim) {
        mIPreviewCaptionAnim = IPreviewCaptionAnim;
    }

    /**
     * Rebuilds the entries for the new mode and redraws them. It uses mImageAdapter directly, so
     * onCreateView must already have run.
     */
    public void setIn(boolean in) {
        isIn = in;
        getData();
        mImageAdapter.notifyDataSetChanged();
    }

    public interface IPreviewCaptionAnim {
        void previewAnim(int position);
    }
}
