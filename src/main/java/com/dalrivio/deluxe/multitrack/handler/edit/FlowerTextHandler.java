/*
 * Fills a four-column grid with a fixed set of styled-text presets and reports the chosen preset
 * to an OnFlowerListener. The constructor sets up the grid and adapter and loads the presets
 * immediately. Position 0 is a "none" entry, reported to the listener as null. setCheck moves the
 * highlight to a given preset and scrolls to it. setFlowerListener must be called before the first
 * tap, because the click handler calls the listener without a null check.
 */
package com.dalrivio.deluxe.multitrack.handler.edit;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.deluxe.multitrack.adapter.FlowerTextAdapter;
import com.dalrivio.deluxe.multitrack.listener.OnFlowerListener;
import com.dalrivio.deluxe.multitrack.model.FlowerTextInfo;

import app.image.loader.ContextResourceHelper;

import java.util.ArrayList;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class FlowerTextHandler {
    private final Context mContext;
    private final RecyclerView mRvFlower;
    /**
     * Assigned in init, which the constructor calls, so it is set for every method after
     * construction.
     */
    private FlowerTextAdapter mFlowerTextAdapter;

    /**
     * Not set by the constructor; it must be supplied before any item is tapped.
     */
    private OnFlowerListener mFlowerListener;

    public FlowerTextHandler(Context context, RecyclerView flowerRv) {
        mContext = context;
        mRvFlower = flowerRv;
        init();
    }

    private void init() {
        // Four columns, scrolling vertically.
        mRvFlower.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false));
        mFlowerTextAdapter = new FlowerTextAdapter(mContext, ContextResourceHelper.with(mContext));
        mRvFlower.setAdapter(mFlowerTextAdapter);
        mFlowerTextAdapter.setOnItemClickListener((position, name) -> {
            // Position 0 is the first entry built in initData; selecting it clears the style by
            // passing null.
            if (position == 0) {
                mFlowerListener.onSelect(null);
            } else {
                // Other items arrive as Object and are cast back to FlowerTextInfo.
                FlowerTextInfo info = (FlowerTextInfo) name;
                mFlowerListener.onSelect(info);
            }
        });
        initData();
    }


    private void initData() {
        // Presets in adapter order; each setIndex value equals the entry's position in the list,
        // from 0 to 16.
        ArrayList<FlowerTextInfo> list = new ArrayList<>();
        // Entry 0 is built from a drawable resource instead of an asset image.
        FlowerTextInfo info = new FlowerTextInfo(
                0, R.drawable.b3q);
        info.setIndex(0);
        list.add(info);
        // Each asset entry passes a two-colour array with matching positions {0, 1}, two further
        // colours and a flag.
        info = new FlowerTextInfo("file:///android_asset/flower/flower_1.png",
                new int[]{Color.RED, Color.YELLOW}, new float[]{0, 1}, Color.BLUE, Color.WHITE, false);
        info.setIndex(1);
        list.add(info);
        info = new FlowerTextInfo("file:///android_asset/flower/flower_2.png", new int[]{Color.WHITE, Color.BLUE}, new float[]{0, 1}, Color.BLACK, Color.WHITE, false);
        info.setIndex(2);
        list.add(info);
        info = new FlowerTextInfo("file:///android_asset/flower/flower_3.png", new int[]{Color.parseColor("#FF00FF"), Color.BLUE}, new float[]{0, 1}, Color.WHITE, Color.BLUE, true);
        info.setIndex(3);
        list.add(info);
        info = new FlowerTextInfo("file:///android_asset/flower/flower_4.png",
                new int[]{Color.WHITE, Color.WHITE}, new float[]{0, 1}, Color.BLACK, Color.TRANSPARENT, false);
        info.setIndex(4);
        list.add(info);


        info = new FlowerTextInfo("file:///android_asset/flower/flower_5.png", new int[]{Color.YELLOW, Color.YELLOW}, new float[]{0, 1}, Color.GRAY, Color.WHITE, false);
        info.setIndex(5);
        list.add(info);

        info = new FlowerTextInfo("file:///android_asset/flower/flower_6.png", new int[]{Color.parseColor("#db7093"), Color.parseColor("#db7093")}, new float[]{0, 1}, Color.BLACK, Color.TRANSPARENT, false);
        // Only entries 6, 7, 11, 13, 14 and 15 get a shadow.
        info.setShadow(Color.parseColor("#db7093"), Color.BLACK, 1, new float[]{0.12f, 0});
        info.setIndex(6);
        list.add(info);

        info = new FlowerTextInfo("file:///android_asset/flower/flower_7.png", new int[]{Color.parseColor("#7fff00"), Color.parseColor("#7fff00")}, new float[]{0, 1}, Color.parseColor("#db7093"), Color.TRANSPARENT, false);
        info.setShadow(Color.parseColor("#db7093"), Color.parseColor("#db7093"), 1, new float[]{0, 0.12f});
        info.setIndex(7);
        list.add(info);

        info = new FlowerTextInfo("file:///android_asset/flower/flower_8.png",
                new int[]{Color.BLUE, Color.BLUE}, new float[]{0, 1}, Color.WHITE, Color.BLUE, true);
        info.setIndex(8);
        list.add(info);

        info = new FlowerTextInfo("file:///android_asset/flower/flower_9.png",
                new int[]{Color.GREEN, Color.GREEN}, new float[]{0, 1}, Color.WHITE, Color.GREEN, true);
        info.setIndex(9);
        list.add(info);

        info = new FlowerTextInfo("file:///android_asset/flower/flower_10.png",
                new int[]{Color.YELLOW, Color.parseColor("#FFD700")}, new float[]{0, 1}, Color.BLACK, Color.WHITE, true);
        info.setIndex(10);
        list.add(info);


        info = new FlowerTextInfo("file:///android_asset/flower/flower_11.png",
                new int[]{Color.WHITE, Color.parseColor("#007500")}, new float[]{0, 1}, Color.BLUE, Color.TRANSPARENT, false);
        info.setShadow(Color.parseColor("#F5D4D9"), Color.BLUE, 1, new float[]{0.15f, -0.08f});
        info.setIndex(11);
        list.add(info);


        // Eight-digit hex colours are ARGB, so #59EEBD11 is the colour EEBD11 with alpha 0x59.
        info = new FlowerTextInfo("file:///android_asset/flower/flower_12.png",
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT}, new float[]{0, 1}, Color.WHITE, Color.parseColor("#59EEBD11"), true);
        info.setIndex(12);
        list.add(info);

        info = new FlowerTextInfo("file:///android_asset/flower/flower_13.png",
                new int[]{Color.BLACK, Color.BLACK}, new float[]{0, 1}, Color.BLACK, Color.TRANSPARENT, false);
        info.setShadow(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), 1, new float[]{0.15f, 0});
        info.setIndex(13);
        list.add(info);

        // #7012D61A has the same RGB as the #12D61A before it, with alpha 0x70; entry 15 pairs its
        // colours the same way.
        info = new FlowerTextInfo("file:///android_asset/flower/flower_14.png",
                new int[]{Color.WHITE, Color.WHITE}, new float[]{0, 1}, Color.parseColor("#12D61A"), Color.parseColor("#7012D61A"), true);
        info.setShadow(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), 1, new float[]{0, 0.12f});
        info.setIndex(14);
        list.add(info);

        info = new FlowerTextInfo("file:///android_asset/flower/flower_15.png",
                new int[]{Color.WHITE, Color.WHITE}, new float[]{0, 1}, Color.parseColor("#FE8CC7"), Color.parseColor("#70FE8CC7"), true);
        info.setShadow(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"), 1, new float[]{0, 0.12f});
        info.setIndex(15);
        list.add(info);


        // The same colour is used for both array entries, as in several entries above.
        int color = Color.parseColor("#FFBD16");
        info = new FlowerTextInfo("file:///android_asset/flower/flower_16.png",
                new int[]{color, color}, new float[]{0, 1}, Color.BLACK, Color.WHITE, false);
        info.setIndex(16);
        list.add(info);


        // Loads all 17 entries in one call, passing 0 to the adapter along with the list.
        mFlowerTextAdapter.addAll(list, 0);
    }


    /**
     * Does nothing until both the adapter and the list exist.
     */
    public void setCheck(FlowerTextInfo info) {
        if (mFlowerTextAdapter == null || mRvFlower == null) {
            return;
        }
        if (info == null) {
            // Null selects the "none" entry at position 0.
            mFlowerTextAdapter.setIndex(0);
        } else {
            // Any other preset is matched by its id, then the list scrolls to whatever position
            // the adapter now reports as checked.
            mFlowerTextAdapter.setCheckItem(info.getId());
        }
        mRvFlower.scrollToPosition(mFlowerTextAdapter.getChecked());
    }

    public void setEnableRepeat(boolean flag) {
        // Passes the flag to the adapter's repeat-click setting; the adapter always exists here
        // because the constructor builds it.
        mFlowerTextAdapter.setEnableRepeatClick(flag);
    }

    public void setFlowerListener(OnFlowerListener flowerListener) {
        // Replaces any earlier listener; taps go to the listener set most recently.
        mFlowerListener = flowerListener;
    }
}
