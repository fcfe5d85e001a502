/*
 * Shows a horizontal row of template categories and, below it, a horizontal row of the AE
 * templates in the chosen category. It downloads a template when the user picks it and passes the
 * ready template to the host editor. When both URLs are non-empty, onCreateView starts a
 * SortModel. Its onSort adds a leading "none" entry, asks MusicAEFragmentModel for the first
 * category's templates and preloads the rest. Template lists are cached per group id in mMap and
 * pushed to MusicAEAdapter, while download progress is tracked by URL in mDownloadMap. Load and
 * download events are posted as message codes to a Handler, and handleWebMessage turns each code
 * into adapter and DownloadAEListener updates.
 */
package com.dalrivio.lite.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownFileListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.dalrivio.lite.ILiteVideoEditorHandler;
import com.dalrivio.lite.R;
import com.dalrivio.lite.adapter.MusicAEAdapter;
import com.dalrivio.lite.mvp.model.MusicAEFragmentModel;
import com.dalrivio.publik.adapter.SortAdapter;
import com.dalrivio.publik.database.MVData;
import com.dalrivio.deluxe.multitrack.fragment.edit.BaseFragment;
import com.dalrivio.deluxe.multitrack.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.dalrivio.publik.listener.OnItemClickListener;
import com.dalrivio.deluxe.multitrack.model.ISortApi;
import com.dalrivio.publik.model.ae.AETemplateInfo;
import com.dalrivio.publik.mvp.model.SortModel;
import com.dalrivio.publik.utils.AETemplateUtils;
import com.dalrivio.publik.utils.SysAlertDialog;

import app.music.fragment.MusicAEHandler;
import app.support.analytics.tracking.EventTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The host Context must implement ILiteVideoEditorHandler. The no-arg constructor leaves both URLs
 * null, which TextUtils.isEmpty treats as empty, so onCreateView takes its failure path.
 */
public class MusicAEFragment extends BaseFragment {

    private static final String TAG = "MusicAEFragment";
    private Context mContext;
    private ILiteVideoEditorHandler mHlrVideoEditor;
    private MusicAEFragmentModel mModel;
    /**
     * Id of the first server category, set in onSort; the model callback puts mDefaultAE at the
     * head of a list only for a group with this id.
     */
    private String nFirstSortId;
    private AETemplateInfo mDefaultAE = null;
    /**
     * 当前选中的分类位置
     */
    private int mTemPoisition = -2;
    /**
     * Id of the category last picked with a position above 0, or the one selected first in onSort;
     * a finished download refreshes the adapter only when its group equals this id.
     */
    private String mTempItem;
    /**
     * Template treated as current: onSortResult preselects it by ufid, and the prepared message
     * preselects it by name.
     */
    private AETemplateInfo mInfo;
    private DownloadAEListener mDownloadAEListener;
    /**
     * Index 0 always holds the "none" entry, so a category-adapter position maps straight to an
     * index here.
     */
    private ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private RecyclerView mRvSort;
    private SortAdapter mSortAdapter;
    private SortModel mSortModel;
    private WrapContentLinearLayoutManager mLayoutManager = new WrapContentLinearLayoutManager(getContext());//特效
    private WrapContentLinearLayoutManager manager;
    /**
     * Cache from group id to its template list, filled by the model callback and onLoadDefault and
     * read through getGroup.
     */
    private HashMap<String, IGroup> mMap = new HashMap<>();
    /**
     * Maps a download URL to its last progress. A present key means the download is in flight and
     * blocks a second download of the same URL; the adapter reads this map through the supplier
     * lambda.
     */
    private HashMap<String, Integer> mDownloadMap = new HashMap<>();
    private MusicAEAdapter mAEAdapter;
    private RecyclerView mRcAE;
    /**
     * Message codes: arg1 carries an adapter position, and obj carries a group id or a URL
     * depending on the code.
     */
    private final int MSG_WEB_PREPARED = 53;
    private final int MSG_WEB_FAILED = 54;
    private final int MSG_WEB_DOWN_START = 55;
    private final int MSG_WEB_DOWN_END = 56;
    private final int MSG_WEB_DOWN_CANCEL = -58;
    private Handler mHanlder = null;
    private String mUrl;
    private String mTypeUrl;

    public MusicAEFragment() {
    }

    @SuppressLint("ValidFragment")
    public MusicAEFragment(String typeUrl, String url) {
        // A null URL becomes "" and other values are trimmed, so onCreateView only has to test for
        // emptiness.
        this.mUrl = TextUtils.isEmpty(url) ? "" : url.trim();
        this.mTypeUrl = TextUtils.isEmpty(typeUrl) ? "" : typeUrl.trim();
    }

    /**
     * Also sets mInfo so the default gets preselected once lists arrive; call it before the view
     * is created so that onSort and the model callback can see it.
     */
    public void setDefaultAE(AETemplateInfo defaultAE) {
        mDefaultAE = defaultAE;
        mInfo = mDefaultAE;

    }

    /**
     * 下载的方法
     */
    private void downAE(final String dataId, final int position, final AETemplateInfo data) {
        // Precondition: dataId is already cached in mMap and position is valid in its list,
        // because getGroup is dereferenced directly.
        final String url = data.getUrl();
        final AETemplateInfo ae = getGroup(dataId).mAETemplateInfoList.get(position);

        // The URL is the download key, so a second click while the download runs only logs.
        if (!mDownloadMap.containsKey(url)) {
            // The download id is url.hashCode(), and the model chooses the target file path for
            // the URL.
            final DownLoadUtils downUtil = new DownLoadUtils(getContext(),
                    url.hashCode(), url, mModel.getAEFilePath(url));
            downUtil.DownFile(new IDownFileListener() {

                @Override
                public void onProgress(long downId, int progress) {
                    // Callbacks after onDestroyView find mHanlder null and are ignored, and the
                    // same guard protects Finished and Canceled.
                    if (isRunning && mHanlder != null) {

                        // Progress is stored so that rebinding rows can show it, then pushed to
                        // the adapter row and to the listener.
                        mDownloadMap.put(url, progress);
                        mAEAdapter.setDownProgress(position, progress);
                        if (ae != null && mDownloadAEListener != null) {
                            mDownloadAEListener.onProgress(ae, position, progress);
                        }
                    }
                }

                @Override
                public void Finished(long downId, String filePath) {
                    LogUtil.i(TAG, "Finished : " + filePath);
                    if (isRunning && mHanlder != null) {
                        mDownloadMap.remove(url);
                        try {
                            // The parsed template gets the list entry's ufid, URLs, name, group,
                            // VIP flag, clips and duration copied onto it so it can replace that
                            // entry.
                            AETemplateInfo info = AETemplateUtils.parseAE(filePath);
                            if (null != info) {
                                info.setUfid(data.getUfid());
                                info.setUrl(data.getUrl());
                                info.setCoverUrl(data.getCoverUrl());
                                info.setName(data.getName());
                                info.setGroupId(dataId);
                                info.setIsVip(data.isVip());
                                info.setClips(data.getClips());
                                info.setDuration(data.getDuration());
                            } else {
                                // On a null parse the URL is already removed from the map and no
                                // end message is sent, so the list entry stays unchanged.
                                Log.w(TAG, "Finished: " + filePath);
                                return;
                            }

                            final IGroup group = getGroup(dataId);
                            if (group != null) {
                                // Replaces the cached entry in place. IGroup holds the list by
                                // reference, so the adapter's next addStyles with this group sees
                                // the new entry.
                                group.mAETemplateInfoList.set(position, info);
                                // If the user has moved to another category, only the cache is
                                // updated and no UI message is posted.
                                if (TextUtils.equals(mTempItem, dataId))
                                    mHanlder.obtainMessage(MSG_WEB_DOWN_END, position,
                                            0, dataId).sendToTarget();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void Canceled(long downId) {
                    Log.e(TAG, "Canceled: " + downId);
                    if (isRunning && mHanlder != null) {
                        mDownloadMap.remove(url);
                        mHanlder.obtainMessage(MSG_WEB_DOWN_CANCEL, position,
                                0, url).sendToTarget();
                    }
                }
            });
            // Marking progress 1 right after DownFile makes the item count as downloading before
            // its first progress callback.
            if (isRunning && mHanlder != null) {
                mDownloadMap.put(url, 1);
                mHanlder.obtainMessage(MSG_WEB_DOWN_START, position, 0, url)
                        .sendToTarget();
            }
        } else {
            Log.e(TAG, "download " + url + "  is mDownloading");
        }
    }

    /**
     * @param who
     * @return 获取当前分组
     */
    private IGroup getGroup(String who) {
        // Returns null for an empty id or an id not cached yet.
        return TextUtils.isEmpty(who) ? null : (mMap.containsKey(who) ? mMap.get(who)
                : null);
    }

    private void initHandler() {
        mHanlder = new Handler(new MusicAEHandler(this));
    }

    /**
     * 加载默认项所在的分组
     *
     * @param ID
     */
    private void onLoadDefault(String ID) {
        // Builds a group that holds only mDefaultAE, or nothing when it is null, then posts a
        // prepared message with the id as obj so that every cached group gets merged into the
        // adapter.
        ArrayList<AETemplateInfo> aetemplateInfos = new ArrayList<>();

        if (null != mDefaultAE) {
            mDefaultAE.setGroupId(ID);
            mDefaultAE.setStartItem(true);
            aetemplateInfos.add(mDefaultAE);
        }
        mMap.put(ID, new IGroup(aetemplateInfos));
        if (isRunning && mHanlder != null) {
            mHanlder.obtainMessage(MSG_WEB_PREPARED, ID).sendToTarget();
        }
    }

    /**
     * @param groupId
     * @param position 调用adapter更改状态
     */
    private void onSelectedImp(String groupId, int position) {
        // A negative position, such as indexOf returning -1 from the click handler, clears the
        // editor's template and checks row 0.
        if (position >= 0) {
            final AETemplateInfo info = getGroup(groupId).mAETemplateInfoList.get(position);
            EventTracker eventTracker = EventTracker.getInstance();
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("category", info.getGroupId());
            paramsMap.put("item_id", info.getUfid());
            eventTracker.logEvent("click_slideshow_item", paramsMap);
            // An empty data path means the template is not on disk: with no network
            // (checkNetworkInfo returns 0) the row is only checked and a toast shown; otherwise
            // the download starts.
            if (TextUtils.isEmpty(info.getDataPath())) {
                if (CoreUtils.checkNetworkInfo(mContext) == 0) {
                    mAEAdapter.setCheckItem(position);
                    onToast(R.string.veliteuisdk_please_open_wifi);
                } else {
                    downAE(groupId, position, info);
                    mAEAdapter.setCheckItem(position);
                }
            } else {
                // A template already on disk goes to the editor only if it is the adapter's
                // lastPosition; mInfo is updated in every case.
                if (mAEAdapter.lastPosition == position) {
                    mHlrVideoEditor.setAETemplateInfo(info);
                }
            }
            mInfo = info;
        } else {
            mHlrVideoEditor.setAETemplateInfo(null);
            mAEAdapter.setCheckItem(0);
        }
    }

    /**
     * @param list 网络请求结果赋值
     */
    private void onSortResult(List<AETemplateInfo> list) {
        // Stays -1 when mInfo is null or no ufid matches; for example, if mInfo's ufid equals that
        // of item 2, addStyles gets (list, 2).
        int s = -1;
        if (mInfo != null) {
            for (int i = 0; i < list.size(); i++) {
                String ufid = list.get(i).getUfid();
                if (ufid != null && ufid.equals(mInfo.getUfid())) {
                    s = i;
                    break;
                }
            }
        }
        mAEAdapter.addStyles(list, s);
    }

    public boolean handleWebMessage(Message msg) {
        switch (msg.what) {
            // When obj is set, all cached groups are merged in HashMap iteration order and the
            // first template whose name equals mInfo's is selected, or -1 if none matches. When
            // obj is null, as from the model's onFailed, only the loading views are switched.
            case MSG_WEB_PREPARED: {
                SysAlertDialog.cancelLoadingDialog();
                int curIndex = -1;
                if (null != msg.obj && mInfo != null) {
                    ArrayList<AETemplateInfo> aetemplateInfos = new ArrayList<>();
                    for (Map.Entry<String, IGroup> entry : mMap.entrySet()) {
                        aetemplateInfos.addAll(entry.getValue().mAETemplateInfoList);
                    }
                    for (int i = 0; i < aetemplateInfos.size(); i++) {
                        // Requires every cached template to have a non-null name.
                        if (aetemplateInfos.get(i).getName().equals(mInfo.getName())) {
                            curIndex = i;
                            break;
                        }
                    }
                    mAEAdapter.addStyles(aetemplateInfos, curIndex);
                }
                $(R.id.ll_ae).setVisibility(View.VISIBLE);
                $(R.id.tvLoading).setVisibility(View.GONE);

            }
            break;
            // Leaves the loading text visible with a failure message in place of the lists.
            case MSG_WEB_FAILED: {
                ((TextView) $(R.id.tvLoading)).setText(getString(magicvideo.videoeditor.videomaker.videocollage.R.string.as2));
                break;
            }

            // onStart receives the adapter's item at that position, not the cached group entry.
            case MSG_WEB_DOWN_START://下载开始的方法
                int downStartPos = msg.arg1;
                mAEAdapter.setDownStart(downStartPos);
                AETemplateInfo ae = mAEAdapter.getItem(downStartPos);
                if (null != mDownloadAEListener) {
                    mDownloadAEListener.onStart(ae);
                }
                break;
            case MSG_WEB_DOWN_END://下载结束
                int downEndPos = msg.arg1;
                String dataId = (String) msg.obj;
                // Shows the group list with the downloaded row selected, marks the download done,
                // then reruns onSelectedImp on the replaced entry so it can be handed to the
                // editor.
                mAEAdapter.addStyles(getGroup(dataId).mAETemplateInfoList, downEndPos);
                mAEAdapter.setDownEnd(downEndPos);
                onSelectedImp(dataId, downEndPos);
                if (null != mDownloadAEListener) {
                    mDownloadAEListener.onComplete();
                }
                break;
            // Here obj is the URL, and only the position is used.
            case MSG_WEB_DOWN_CANCEL://下载取消
                int posC = msg.arg1;
                mAEAdapter.setDownFailed(posC);
                if (null != mDownloadAEListener) {
                    mDownloadAEListener.onCancel();
                }
                break;
        }
        // Returns false for every message code.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException if the host does not implement
        // ILiteVideoEditorHandler.
        mHlrVideoEditor = (ILiteVideoEditorHandler) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mModel = new MusicAEFragmentModel(getContext(), new MusicAEFragmentModel.IAECallBack<AETemplateInfo>() {

            @Override
            @Deprecated
            public void onSuccess(List<AETemplateInfo> list) {
                // The single-list form only logs; results arrive through the groupId form below.
                Log.i(TAG, "list===>" + list.size());
            }

            @Override
            public void onFailed() {
                if (isRunning && mHanlder != null) {
                    // Posts prepared with no obj, so the loading UI is dismissed without changing
                    // the lists.
                    mHanlder.obtainMessage(MSG_WEB_PREPARED).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String groupId, List<AETemplateInfo> list) {
                // The default template is inserted at index 0 of the first category's list, which
                // mutates the received list, so it must be modifiable.
                if (TextUtils.equals(nFirstSortId, groupId)
                        && !TextUtils.isEmpty(nFirstSortId)&& mDefaultAE!=null) {
                    //默认项放在第一个分组列表的首位
                    mDefaultAE.setGroupId(nFirstSortId);
                    mDefaultAE.setStartItem(true);
                    list.add(0, mDefaultAE);
                }
                mMap.put(groupId, new IGroup(list));
                // After caching, the list is shown straight away through onSortResult.
                onSortResult(list);
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The handler must exist before any model or sort callback posts to it.
        initHandler();
        mRoot = inflater.inflate(magicvideo.videoeditor.videomaker.videocollage.R.layout.ho, container, false);

        $(magicvideo.videoeditor.videomaker.videocollage.R.id.auw).setVisibility(View.GONE);
        $(R.id.lvListView).setVisibility(View.GONE);


        mSortModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> data) {
                // The "none" entry has id "0" and carries its two drawable resource ids as
                // strings.
                mISortApis.clear();
                //add none item
                mISortApis.add(0, new ISortApi("0",
                        Integer.toString(R.drawable.vepub_ve_edit_none_p),
                        Integer.toString(R.drawable.vepub_ve_edit_none_n)));
                if (data != null && data.size() > 0) {
                    //替换分类名称
                    for (int i = 0; i < data.size(); i++) {
                        ISortApi iSortApi = data.get(i);
                        // A category whose name equals this literal, ignoring case, is renamed to
                        // the localized square-category string.
                        if (iSortApi.getName().equalsIgnoreCase("方形")) {
                            iSortApi.setName(getString(R.string.veliteuisdk_music_ae_category_square));
                        }
                    }
                    mISortApis.addAll(data);

                    // nFirstSortId is assigned inside the call, so the model callback can
                    // recognise the first category's result.
                    mModel.getWebData(mUrl, nFirstSortId = data.get(0).getId());

                    // Categories from index 1 onward are only preloaded, and they are fetched into
                    // mMap when selected.
                    for (int i = 1, size = data.size(); i < size; i++) {
                        final ISortApi iSortApi = data.get(i);
                        mSortModel.preLoad(iSortApi.getId(), "mvae2");
                    }
                }
                // Selects the first real category when one exists, otherwise "none"; for example,
                // 3 server categories give 4 entries and select index 1.
                mSortAdapter.addAll(mISortApis, mISortApis.size() > 1 ? 1 : 0);
                mTempItem = mISortApis.get(mISortApis.size() > 1 ? 1 : 0).getId();
                //设置选中
                if (mDefaultAE != null)
                    onLoadDefault("0");
            }

            @Override
            public void onData(List list, String groupId) {

            }

            @Override
            public void onSuccess(List list) {
            }

            @Override
            public void onFailed() {
                // Unlike the other posts there is no isRunning check, only a non-null handler.
                if (mHanlder != null) {
                    mHanlder.obtainMessage(MSG_WEB_FAILED).sendToTarget();
                }
            }
        }, mTypeUrl, mUrl, "mvae2");

        mRvSort = (RecyclerView) $(R.id.rv_ae_sort);
        manager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRvSort.setLayoutManager(manager);
        mSortAdapter = new SortAdapter();
        mRvSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, item) -> {
            // Position 0 is "none", so mTempItem keeps the last real category.
            if (position > 0) {
                mTempItem = item;
            }
            mTemPoisition = position;
            if (position <= 0) {//如果用户点击“无”置空list，并且取消选中状态
                mHlrVideoEditor.setAETemplateInfo(null);
                mAEAdapter.clearChecked();
            } else {
                String id = mISortApis.get(position).getId();
                // A cached category shows at once; otherwise the model fetches it, and the result
                // appears through the model callback.
                if (mMap.containsKey(id)) {
                    onSortResult(mMap.get(id).mAETemplateInfoList);
                } else {
                    mModel.getWebData(mUrl, id);
                }
            }
        });


        mRcAE = (RecyclerView) $(R.id.rv_ae);
        mRcAE.setVisibility(View.VISIBLE);
        mAEAdapter = new MusicAEAdapter(getContext(), () -> mDownloadMap);

        mLayoutManager.setAutoMeasureEnabled(true);
        mLayoutManager.setReverseLayout(false);
        mLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRcAE.setLayoutManager(mLayoutManager);
        mRcAE.setAdapter(mAEAdapter);
        mAEAdapter.setOnItemClickListener((OnItemClickListener<AETemplateInfo>) (position, item) -> {
            // After "none" was chosen, the category bar is moved back to mTempItem.
            if (mTemPoisition == 0) {
                mSortAdapter.setCurrent(mTempItem);
            }
            // The adapter may show the merged list, so the position is mapped to the item's own
            // group list, which is then shown.
            final List<AETemplateInfo> groupList = getGroup(item.getGroupId()).mAETemplateInfoList;
            // Positions from the merged list differ from positions in the group, so the item's own
            // index is used from here on; it is -1 if the item is not in its group.
            final int index = groupList.indexOf(item);
            if (index != position) {
                mAEAdapter.addStyles(groupList, index);
            }
            onSelectedImp(item.getGroupId(), index);
            // Highlights every category whose id matches the item's group.
            for (int i = 0; i < mSortAdapter.getmISortApis().size(); i++) {
                if (item.getGroupId().equals(mSortAdapter.getmISortApis().get(i).getId())) {
                    mSortAdapter.selectSort(i);
                }
            }

        });

        // Both URLs are needed to load; otherwise the failure text and a toast are shown.
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mUrl)) {
            mSortModel.getApiSort();

        } else {
            // Safe to post because initHandler ran at the top of this method.
            mHanlder.obtainMessage(MSG_WEB_FAILED).sendToTarget();
            onToast(R.string.veliteuisdk_net_url_error);
        }
        return mRoot;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            // recycle is also called in onDestroyView, so it runs twice when both callbacks fire.
            mModel.recycle();
        }
        if (null != mISortApis) {
            mISortApis.clear();
        }
        mHanlder = null;
        // Closes the shared MVData instance when this fragment is destroyed.
        MVData.getInstance().close();

        if (mMap != null) {
            mMap.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mModel != null) {
            mModel.recycle();
        }
        if (mDownloadMap != null) {
            // Cancels downloads through DownLoadUtils' static forceCancelAll before clearing the
            // progress map.
            DownLoadUtils.forceCancelAll();
            mDownloadMap.clear();
        }
        if (mHanlder != null) {
            mHanlder.removeMessages(MSG_WEB_PREPARED);
            mHanlder.removeMessages(MSG_WEB_DOWN_START);
            mHanlder.removeMessages(MSG_WEB_DOWN_END);
            mHanlder.removeMessages(MSG_WEB_DOWN_CANCEL);
            // Drops all queued messages before nulling the handler, so no queued update reaches
            // the adapters of the destroyed view.
            mHanlder.removeCallbacksAndMessages(null);
            mHanlder = null;
        }
        // Emptying the cache makes a recreated view fetch its lists again.
        mMap.clear();
    }

    public void setDownloadAEListener(DownloadAEListener downloadAEListener) {
        this.mDownloadAEListener = downloadAEListener;
    }

    /**
     * onStart and onComplete/onCancel come from message handling, while onProgress is called
     * directly from the download callback.
     */
    public interface DownloadAEListener {
        /**
         * 下载开始接口
         *
         * @param data 点击的特效
         */
        void onStart(AETemplateInfo data);

        /**
         * 下载进度接口
         *
         * @param position 点击的位置
         * @param progress 下载进度
         */
        void onProgress(AETemplateInfo data, int position, int progress);

        /**
         * 下载成功结束接口
         */
        void onComplete();

        /**
         * 下载取消结束接口
         */
        void onCancel();
    }

    /**
     * Holds the group's list by reference; finished downloads replace entries in it, and the
     * adapter is given this same list.
     */
    public static class IGroup {
        public List<AETemplateInfo> mAETemplateInfoList;

        public IGroup(List<AETemplateInfo> list) {
            mAETemplateInfoList = (list);
        }

        @Override
        public String toString() {
            // Prints only the list size, not its items.
            return "IGroup{" +
                    ", mAETemplateInfoList=" + mAETemplateInfoList.size() +
                    '}';
        }
    }
}
