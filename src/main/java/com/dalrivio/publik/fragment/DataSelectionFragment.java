/*
 * Shows one category's style items in a horizontal list and reports loads and taps to an
 * OnSelectionListener. setInit must run before the view is created, because onCreateView calls
 * init, which builds the SortModel from the stored type, URL and category and requests that
 * category's items. Results arrive in the SortModel callback, are copied into mDataList and passed
 * through mHandler, which fills the adapter and forwards the list with this fragment's index. The
 * selection methods return early, or give -1 or null, while the adapter is unset.
 */
package com.dalrivio.publik.fragment;

import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivio.publik.R;
import com.dalrivio.publik.adapter.StyleAdapter;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.deluxe.multitrack.model.StyleInfo;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.ui.RoundProgressBar;
import com.dalrivio.publik.utils.SysAlertDialog;
import com.dalrivio.publik.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DataSelectionFragment extends BaseFragment {

    private static final String TAG = "DataSelectionFragment";
    private RecyclerView mRvData;
    private String mDataUrl;
    /**
     * Index handed back in onData so one listener can tell several of these fragments apart; stays
     * 0 unless setInit sets it.
     */
    private int mCurrentFragment = 0;
    private ISortApi mISortApi;
    private String mType;
    private SortModel mSortModel;

    private StyleAdapter mSubtitleDataAdapter;

    /**
     * Holds only the latest load, replaced on each onData; the handler casts every element to
     * StyleInfo.
     */
    private ArrayList mDataList = new ArrayList();
    private OnSelectionListener mListener;

    private final int MSG_DATA = 0x14;

    /**
     * Created with the fragment, so adapter updates run on that fragment's looper thread rather
     * than on the thread that delivers the SortModel callback.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_DATA:
                    if (mSubtitleDataAdapter != null) {
                        ArrayList<StyleInfo> list = new ArrayList<StyleInfo>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            list.add((StyleInfo) mDataList.get(i));
                        }
                        mSubtitleDataAdapter.addAll(list, -1);
                    }
                    if (mListener != null) {
                        // The listener gets mDataList itself, not the typed copy, so a later load
                        // that clears it also changes what the listener holds.
                        mListener.onData(mCurrentFragment, mDataList);
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    private void init() {
        mRvData = (RecyclerView) $(R.id.rv_data);
        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSuccess(List sortList) {
            }

            @Override
            public void onData(List dataList, String pageDes) {
                // Cleared before the check so a null or empty result still empties the list and
                // still notifies the handler and listener.
                mDataList.clear();
                if (dataList != null && dataList.size() > 0) {
                    mISortApi.setDataList(dataList);
                    mDataList.addAll(dataList);
                }
                // Dropping any pending message folds quick successive loads into one update, which
                // reads mDataList when delivered, so the newest data wins.
                mHandler.removeMessages(MSG_DATA);
                mHandler.sendEmptyMessage(MSG_DATA);
            }

            @Override
            public void onSort(ArrayList<ISortApi> list) {

            }

            @Override
            public void onFailed() {
                // A failed load only dismisses the loading dialog; no message is sent and the list
                // keeps its previous items.
                SysAlertDialog.cancelLoadingDialog();
            }
        }, null, mDataUrl, mType);

        mRvData.setLayoutManager(new WrapContentLinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL,
                false));
        mSubtitleDataAdapter = new StyleAdapter(mContext, true);
        mSubtitleDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int pos, Object selItem) {
                if (mListener != null) {
                    mListener.onItemClick(pos, selItem, mISortApi);
                }
            }
        });
        mSubtitleDataAdapter.setListview(mRvData);
        mRvData.setAdapter(mSubtitleDataAdapter);

        // Without a category from setInit nothing is requested and the list stays empty.
        if (mISortApi == null) {
            Log.e(TAG, "init: mISortApi is null ");
        } else {
            mSortModel.getSubtitle(mISortApi.getId());
        }
    }

    public DataSelectionFragment() {
    }

    public static DataSelectionFragment newInstance() {
        return new DataSelectionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vepub_fragment_data_selection, container, false);

        init();

        return mRoot;
    }

    /**
     * 设置选中项，分类不匹配时取消选中
     */
    public void setCheckItem(String codeName, int pos) {
        if (mSubtitleDataAdapter != null) {
            // mISortApi must be set here; a selection reported for another category, or with no
            // name, becomes -1.
            if (codeName == null || !codeName.equals(mISortApi.getId()))
                pos = -1;

            mSubtitleDataAdapter.setCheckItem(pos);
            // Scrolls to what the adapter reports as checked rather than to pos, so the view
            // follows the adapter's own result.
            scrollToPosition(mSubtitleDataAdapter.getChecked());
        }
    }

    public void setCheckItem(int pos) {
        if (mSubtitleDataAdapter != null) {
            // Unlike the overload above, pos is first mapped through the adapter's getPosition
            // before it is checked.
            mSubtitleDataAdapter.setCheckItem(mSubtitleDataAdapter.getPosition(pos));
            scrollToPosition(mSubtitleDataAdapter.getChecked());
        }
    }

    /**
     * Not a plain getter: it checks and scrolls to index before returning that item.
     */
    public StyleInfo getCurrent(int index) {
        if (mSubtitleDataAdapter == null)
            return null;

        mSubtitleDataAdapter.setCheckItem(index);
        scrollToPosition(index);
        return mSubtitleDataAdapter.getItem(index);
    }

    public int getPosition(int index) {
        if (mSubtitleDataAdapter != null) {
            return mSubtitleDataAdapter.getPosition(index);
        }
        return -1;
    }

    /**
     * Only stores values; they take effect when onCreateView runs init, so call this first.
     */
    public void setInit(String type, String dataUrl, ISortApi iSortApi, int currentFragment) {
        mType = type;
        mDataUrl = dataUrl;
        mISortApi = iSortApi;
        mCurrentFragment = currentFragment;
    }

    public void scrollToPositionLast() {
        // With an empty list this scrolls to -1.
        scrollToPosition(mDataList.size() - 1);
    }

    public interface OnSelectionListener {
        void onItemClick(int pos, Object selItem, ISortApi iSortApi);

        void onData(int pos, ArrayList dataList);
    }

    public void scrollToPosition(int index) {
        if (mRvData != null)
            mRvData.scrollToPosition(index);
    }

    /**
     * Needs init to have run, since mRvData and the adapter are used without null checks.
     */
    public void onDown(int index) {
        // Child views are only the rows on screen, so the adapter index is looked up through the
        // layout manager, which gives null when that row is not currently on screen.
        View view = mRvData.getLayoutManager().findViewByPosition(index);

        if (view != null)
            mSubtitleDataAdapter.onDown(index,
                    (ImageView) Utils.$(view, R.id.ivDown),
                    Utils.$(view, R.id.progressLayout),
                    (RoundProgressBar) Utils.$(view, R.id.progressBar));
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }
}
