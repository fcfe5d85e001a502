/*
 * Lists the user's favorite templates in a two-column staggered grid, or shows an empty layout
 * when there are none. Every onResume starts a background load from FavoriteAEData, which also
 * refills PushRecordStore.mPushIds with the favorites' ufids. onPostExecute then stores the list
 * and calls updateUI. A tap opens the detail screen on the current list at the tapped position and
 * sends two tracking events. onDestroy clears and nulls both the list and the adapter, and a load
 * that completes afterwards checks for this.
 */
package com.dalrivio.lite.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alvaza.base.cache.AsyncTask;
import com.dalrivio.api.BaseSdkEntry;
import com.dalrivio.lite.adapter.AEModeAdapter;
import com.dalrivio.lite.ae.AEDetailActivity;
import com.dalrivio.publik.database.FavoriteAEData;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.publik.model.ae.AETemplateInfo;

import app.support.common.tracking.EventTracker;
import app.billing2.PushRecordStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import magicvideo.videoeditor.videomaker.videocollage.R;

public class AEFavoriteFragment extends BaseFragment {

    private View mEmptyLayout;
    private RecyclerView mRecyclerView;
    private AEModeAdapter mAdapter;
    /**
     * The list starts empty, so the first updateUI shows the empty layout. Each load replaces it,
     * and onDestroy sets it to null.
     */
    private List<AETemplateInfo> mList = new ArrayList<>();
    private void initView() {
        mEmptyLayout = $(R.id.ws);
        mRecyclerView = (RecyclerView) $(com.dalrivio.lite.R.id.recycler_view);

        // Two vertical columns; items of different heights are packed without being forced into
        // rows.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AEModeAdapter(getContext());
        // The cast fixes the lambda's target type so the method reference matches the (position,
        // info) callback.
        mAdapter.setOnItemClickListener((OnItemClickListener<AETemplateInfo>) this::onTemplateItemClick);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadData() {
        new AsyncTask<Void, Void, List<AETemplateInfo>>() {
            @Override
            public List<AETemplateInfo> doInBackground(Void... params) {
                List<AETemplateInfo> list = FavoriteAEData.getInstance().getAll();
                // Keep the shared id store in sync with the favorite templates
                PushRecordStore.getInstance().mPushIds.clear();
                // Because the store was cleared first, afterwards it holds only the ufids of the
                // favorites just loaded. For example, three favorites leave three ids added.
                for (AETemplateInfo info : list) {
                    PushRecordStore.getInstance().mPushIds.add(info.getUfid());
                }
                return list;
            }

            @Override
            public void onPostExecute(List<AETemplateInfo> list) {
                // The page may have been destroyed (adapter recycled) while the favorites loaded.
                if (mAdapter == null) {
                    return;
                }
                // A null result is kept as is; updateUI treats it like an empty list.
                mList = list;
                updateUI();
            }
        }.execute();
    }


    public static AEFavoriteFragment newInstance() {
        Bundle bundle = new Bundle();
        AEFavoriteFragment fragment = new AEFavoriteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void onSelectedImp(int position) {
        // The list is cast to ArrayList, so the loaded list must be an ArrayList, or this throws a
        // ClassCastException. The position indexes the same list the adapter shows.
        AEDetailActivity.gotoAEDetail(getContext(), (ArrayList<AETemplateInfo>) mList, position, false, 700, false);
    }

    private void updateUI() {
        // The adapter is given null rather than an empty list to clear it, and the grid is hidden
        // behind the empty layout.
        if (mList == null || mList.size() == 0) {
            mAdapter.addAll(null);
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.addAll(mList);
        }
    }

    public void onTemplateItemClick(int position, AETemplateInfo info) {
        String name = info.getName();
        // A null or empty name is sent as "none" so the event always carries an item name.
        String itemName = TextUtils.isEmpty(name) ? "none" : name;
        // The detail screen is opened first, then both tracking events are sent.
        onSelectedImp(position);

        EventTracker.getInstance()
                .sendEvent("click_template_thumbnail", null);
        EventTracker tracker = EventTracker.getInstance();
        HashMap<String, Object> params = new HashMap<>();
        params.put("position", position);
        params.put("item_name", itemName);
        params.put("category", info.getGroupId());
        params.put("item_id", info.getUfid());
        tracker.sendEvent("click_ae_template_item", params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The kit is set up here, before onCreateView builds the adapter.
        BaseSdkEntry.initKit(getContext());
        mList.clear();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.eu, container, false);
        initView();
        // This runs before any load has finished, so the page shows its initial, usually empty,
        // state until onResume's load completes.
        updateUI();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        // A load that finishes later finds the adapter null and leaves the page alone.
        if (mList != null) {
            // Clearing the list also drops the references held in it. Setting the field to null
            // makes updateUI treat it as empty.
            mList.clear();
            mList = null;
        }

        if (mAdapter != null) {
            // The adapter is recycled and set to null. loadData's onPostExecute returns early on a
            // null adapter, so a late load leaves the page alone.
            mAdapter.recycle();
            mAdapter = null;
        }

        mRoot = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data is reloaded on every resume, so favorites changed on another screen appear on
        // return, and the id store is rebuilt each time.
        loadData();
    }
}
